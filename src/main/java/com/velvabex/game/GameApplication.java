package com.velvabex.game;

import android.app.Application;

import com.velvabex.game.helper.GameHelper;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;

/**
 * Starts the app: reads the settings, hands GameHelper the Application and keeps the device id.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GlobalGameConfig.init(this);
        GameHelper.getInstance().setApplication(this);
        CustomPlatform.getOAID(this, oaid -> {
            GLogger.d("OAID : " + oaid);
            GlobalGameConfig.setDeviceId(oaid);
        });
    }
}
