/*
 * Bridges to the Laya runtime: it runs JavaScript through ConchJNI and starts GameActivity on the
 * given activity's UI thread. It also returns the activity GameActivity stores in
 * JSBridge.mMainActivity during onCreate, which is null before that.
 */
package com.velvabex.game;

import android.app.Activity;
import android.content.Intent;

import com.velvabex.utils.GLogger;

import demo.JSBridge;

import layaair.game.browser.ConchJNI;

public class EngineHelper {
    public static void runJsCode(String code) {
        ConchJNI.RunJS(code);
    }

    public static void switchToGameActivity(Activity activity) {
        activity.runOnUiThread(() -> {
            GLogger.d("try to switch to laya activity");
            Intent intent = new Intent(activity, GameActivity.class);
            activity.startActivity(intent);
        });
    }

    public static Activity getGameActivity() {
        return JSBridge.mMainActivity;
    }
}
