package demo;

import android.app.Activity;

/**
 * The bridge between the game's script and the app; it holds the game screen.
 */
public class JSBridge {
    public static Activity mMainActivity = null;
}
