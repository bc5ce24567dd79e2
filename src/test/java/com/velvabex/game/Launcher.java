package com.velvabex.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvabex.statsserver.StatsServer;
import com.velvabex.utils.ModalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The README's start, not a test: runs the app under Robolectric as Android's launcher does, with the
 * stats server stand-in, agreeing to the consent dialog and granting the permissions asked for.
 * mvn test -Dtest=Launcher -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        StatsServer.start();
        // Robolectric's device has no ANDROID_ID, which a real one always has; the OAID stand-in answers with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        System.out.println("StartActivity shows: " + ((TextView) start.findViewById(R.id.advice)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ModalDialog dialog = (ModalDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.modal_confirm).performClick();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            shadowOf(start.getApplication()).grantPermissions(request.requestedPermissions);
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        TextView engineView = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("GameActivity shows: " + engineView.getText());
        ImageView bg = start.findViewById(R.id.bg);
        for (int i = 0; i < 100 && bg.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("StartActivity's logo: " + bg.getDrawable());
        StatsServer.stop();
    }
}
