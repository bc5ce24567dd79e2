/*
 * Tests the report calls, the fetch helper and the launch logo against the stats server that is
 * started before each test. Results come back on worker threads and are checked as log lines
 * through AppDriver.await, which also runs what those threads post to the main thread.
 */
package com.velvabex.game;

import static com.velvabex.game.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.velvabex.statsserver.StatsServer;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.NetTools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reports and the launch logo, over HTTPS to the stats server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Before
    public void startServer() throws Exception {
        StatsServer.start();
        // enableReport is a static flag that outlives a test, so every test starts with reporting
        // off and turns it on where needed.
        CustomPlatform.enableReport = false;
    }

    @Test
    public void keyActionIsReportedOnlyOnceReportingIsOn() throws Exception {
        // With reporting off the call only logs -9999, and no event_type line appears.
        CustomPlatform.reportKeyAction("x");
        assertEquals(1, count("GLogger", "上报关键行为：-9999"));
        CustomPlatform.enableReport = true;
        CustomPlatform.reportKeyAction("x");
        // The no-argument form reports too: it adds the same event_type=25 line but no
        // key_action=x.
        CustomPlatform.reportKeyAction();
        assertEquals(2, count("GLogger", "event_type=25"));
        assertEquals(1, count("GLogger", "key_action=x"));
        await("GLogger", "上报关键行为：0");
    }

    @Test
    public void activationReportsThenStartsTheSdkAndReportsRegistration() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        CustomPlatform.onOceanEngineInit();
        // Right after onOceanEngineInit, before any delay has passed, a key action still gets
        // -9999.
        CustomPlatform.reportKeyAction("early");
        assertEquals(1, count("GLogger", "上报关键行为：-9999"));
        // Advancing the main looper by the configured delay, read as seconds, lets the delayed
        // activation report go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(GlobalGameConfig.getReportDelayTime()));
        await("GLogger", "激活上报结果：0");
        await("OceanEngineHelper", "init appId=" + GlobalGameConfig.getOceanEngineAppId());
        await("GLogger", "注册上报结果：0");
        await("OceanEngineHelper", "register Android true");
    }

    @Test
    public void purchaseIsReportedThenSentToTheSdk() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        CustomPlatform.enableReport = true;
        // The awaited lines show the report succeeding and the SDK receiving the same item name
        // and flag.
        CustomPlatform.onOceanEnginePurchase("gem", true);
        await("GLogger", "付费上报结果：0");
        await("OceanEngineHelper", "purchase gem true");
    }

    @Test
    public void refusedAndFailedReportsGiveTheirCodes() throws Exception {
        CustomPlatform.enableReport = true;
        // an empty event_type after the real one: the server refuses the report
        CustomPlatform.reportKeyAction("x&event_type=");
        // The server refusing the report gives -1.
        await("GLogger", "上报关键行为：-1");
        // With the server stopped the request can't connect, which gives -2; the finally block
        // restarts the server so no later test finds it down.
        StatsServer.stop();
        try {
            CustomPlatform.reportKeyAction("y");
            await("GLogger", "上报关键行为：-2");
        } finally {
            StatsServer.start();
        }
    }

    @Test
    public void badStatusAndNonJsonBodiesFail() throws Exception {
        // Room for two failures, one from each request.
        BlockingQueue<JSONObject> failures = new ArrayBlockingQueue<>(2);
        NetTools.HttpListener listener = new NetTools.HttpListener() {
            public void onSuccess(JSONObject jsonObject) {
            }

            public void onFail(JSONObject jsonObject) {
                failures.add(jsonObject);
            }
        };
        NetTools.httpGetWithAppid("https://stats.example/missing", listener);
        // An unknown path answers 404, and that status reaches onFail.
        assertEquals(404, failures.poll(10, TimeUnit.SECONDS).getInt("status"));
        NetTools.httpGetWithAppid(GlobalGameConfig.getLaunchLogo(), listener);
        // The logo answers 200 with image bytes, which fail JSON parsing; status already holds 200
        // when the parse throws, so onFail reports 200.
        assertEquals(200, failures.poll(10, TimeUnit.SECONDS).getInt("status"));
    }

    @Test
    public void launchScreenShowsTheDownloadedLogo() throws Exception {
        ImageView bg = Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.bg);
        await("GLogger", "图片下载完成");
        // The download is logged before the bitmap is set; idling runs the main-thread post that
        // sets it, and the width matches the 64-pixel image the server sends.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(64, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
    }
}
