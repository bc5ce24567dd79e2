package com.velvabex.game;

import static com.velvabex.game.AppDriver.answerPermissions;
import static com.velvabex.game.AppDriver.await;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvabex.statsserver.StatsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test: runs the app under Robolectric as Android's launcher does, with the
 * stats server stand-in, agreeing to the consent dialog and granting the permissions asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        StatsServer.start();
        // Robolectric's device has no ANDROID_ID, which a real one has; the OAID stand-in answers with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        StartActivity start = AppDriver.launch();
        System.out.println("StartActivity shows: " + ((TextView) start.findViewById(R.id.advice)).getText());
        if (AppDriver.consentDialog() != null) {
            System.out.println("Consent dialog shown; agreeing");
            AppDriver.consentDialog().findViewById(R.id.modal_confirm).performClick();
        }
        answerPermissions(start, PackageManager.PERMISSION_GRANTED);
        Intent next = org.robolectric.Shadows.shadowOf(start).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        System.out.println("GameActivity shows: " + ((TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getText());
        await("GLogger", "图片下载");
        StatsServer.stop();
    }
}
