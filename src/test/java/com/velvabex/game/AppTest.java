/*
 * Robolectric tests that launch the app through AppDriver and check the launch screen, consent
 * dialog, permission request, ad calls and game screen. The launch tests follow this path:
 * consent, the stored AgreeProtocol key, a permission request with code 100, then the start of
 * GameActivity. The game-screen tests build GameActivity directly. Many assertions count log lines
 * by tag, and they rely on Robolectric giving each test a fresh log and fresh preferences.
 */
package com.velvabex.game;

import static com.velvabex.game.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvabex.utils.CustomClickableSpan;
import com.velvabex.utils.CustomSharedPreferences;
import com.velvabex.utils.GlobalGameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the launch screen's advice text; the tests count its lines by splitting on newlines.
     */
    private static String advice(StartActivity start) {
        return ((TextView) start.findViewById(R.id.advice)).getText().toString();
    }

    /** Sets this process's importance, as ActivityManager.getMyMemoryState then reports. */
    private void importance(int importance) {
        // The entry carries this app's package name and pid, so it stands for the running process.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void launchScreenShowsAdviceAndIgnoresBack() {
        StartActivity start = launch();
        assertEquals(5, advice(start).split("\n").length);
        // Back goes through OnBackPressedDispatcher, the path a real back press takes; the screen
        // not finishing shows that launch ignores it.
        start.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(start.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePairsTheAdvice() {
        // The land qualifier picks landscape resources, where the same five items pair up: 2 + 2 +
        // 1 gives three lines.
        assertEquals(3, advice(launch()).split("\n").length);
    }

    @Test
    public void consentIsAskedOnceThenPermissions() {
        StartActivity start = launch();
        // No AgreeProtocol key exists on a first launch, so consent is asked.
        assertEquals("用户协议与隐私政策", ((TextView) consentDialog().findViewById(R.id.modal_title)).getText().toString());
        // Confirming dismisses the dialog, stores the key and moves on to the permission request
        // with code 100.
        consentDialog().findViewById(R.id.modal_confirm).performClick();
        assertNull(consentDialog());
        assertTrue(CustomSharedPreferences.getInstance(app).containKey("AgreeProtocol"));
        assertEquals(100, shadowOf(start).getLastRequestedPermission().requestCode);

        // Clears the record of the latest dialog, so consentDialog below can only see a dialog
        // from the second launch.
        ShadowDialog.reset();
        StartActivity again = launch();
        assertNull(consentDialog());
        // a second onCreate in the process keeps the permission names whole
        assertTrue(Arrays.asList(shadowOf(again).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.INTERNET"));
    }

    @Test
    public void refusingConsentClosesTheLaunchScreen() {
        StartActivity start = launch();
        // Refusing closes the launch screen, and no permission request is ever made.
        consentDialog().findViewById(R.id.modal_cancel).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getLastRequestedPermission());
    }

    @Test
    public void consentLinksOpenThePolicyPages() {
        StartActivity start = launch();
        Spanned content = (Spanned) ((TextView) consentDialog().findViewById(R.id.modal_content)).getText();
        // Two links are expected, matched by index to the user agreement page and the privacy
        // page.
        CustomClickableSpan[] links = content.getSpans(0, content.length(), CustomClickableSpan.class);
        String[] pages = {"yhxy.html", "yszc.html"};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            // Each click records a started intent; building WebViewActivity from that intent
            // checks which page it loads.
            links[i].onClick(null);
            Intent intent = shadowOf(start).getNextStartedActivity();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(shadowOf(view).getLastLoadedUrl().endsWith(pages[i]));
        }
    }

    @Test
    public void missingPermissionsAreAskedAndDenialStillEntersTheGame() {
        // Saving the key first makes launch skip consent and go straight to the permission
        // request.
        CustomSharedPreferences.getInstance(app).saveParam("AgreeProtocol", 1);
        StartActivity start = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(6, request.requestedPermissions.length);
        // Even with all six permissions denied, the game screen still starts.
        answerPermissions(start, PackageManager.PERMISSION_DENIED);
        assertEquals(GameActivity.class.getName(), nextStarted(start));

        Intent settings = start.getAppDetailSettingIntent();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void adSdkShowsTheSplashThenTheGameStarts() {
        CustomSharedPreferences.getInstance(app).saveParam("AgreeProtocol", 1);
        StartActivity start = launch();
        // Each step counts exactly once, so a second SDK init or a repeated splash fails the test.
        answerPermissions(start, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, count("GroMoreAdSdk", "init appId=5000001"));
        assertEquals(1, count("GroMoreAdSdk", "show SplashAd"));
        assertEquals(1, count("GLogger", "准备进入游戏"));
        assertEquals(GameActivity.class.getName(), nextStarted(start));
    }

    @Test
    public void gameScreenHostsTheEngine() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The engine view is the content frame's first child, and its text shows the script URL
        // the engine was given.
        TextView engineView = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(engineView.getText().toString().contains("http://stand.alone.version/index.js"));
        // Creating the screen preloads ads, which shows up as five log lines starting with load.
        assertEquals(5, count("GroMoreAdSdk", "load "));

        game.showLoading("加载中");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("加载中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_text)).getText().toString());
        game.hideLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Walking the lifecycle through to destroy must reach the engine's onDestroy exactly once.
        controller.pause().stop().destroy();
        assertEquals(1, count("GameEngine", "onDestroy"));
    }

    @Test
    public void backGoesToTheGameScript() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The back callback and a back key-down each become one RunJS call, giving two in all;
        // onKeyDown returning true marks the key as consumed.
        game.onBackPressed();
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, count("ConchJNI", "RunJS"));
    }

    @Test
    public void returnFromBackgroundShowsTheSplashOnce() {
        // Ads are initialised first, with an empty callback, so the return path has an SDK to show
        // the splash with.
        CustomPlatform.initAd(app, () -> { });
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // home pressed: another app now holds the top activity
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // A full pause-to-resume cycle while the process looks cached counts as a return from the
        // background.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, count("GroMoreAdSdk", "show SplashAd"));

        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // The same cycle while the process is in the foreground shows no splash, so the count
        // stays at one.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, count("GroMoreAdSdk", "show SplashAd"));
    }

    @Test
    public void deviceIdComesFromTheIdSdk() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The id arrives through the main looper, so the OAID lookup started in GameApplication
        // answers on that thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a1b2c3", GlobalGameConfig.getDeviceId());
    }

    @Test
    public void engineHelperSwitchesToTheGameFromAnyThread() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Thread worker = new Thread(() -> EngineHelper.switchToGameActivity(start));
        worker.start();
        worker.join();
        // Joining and then idling lets any work the call posted to the main thread run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameActivity.class.getName(), nextStarted(start));
    }
}
