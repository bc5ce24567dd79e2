package com.velvabex.game.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Vibrator;

import com.velvabex.game.EngineHelper;
import com.velvabex.utils.GLogger;

/**
 * What the game screen and the game's script share: the Application, the loading page and the vibrator.
 */
public class GameHelper {
    private static final GameHelper instance = new GameHelper();

    private Application application;
    private LoadingItem loadingItem;
    private Vibrator gameVibrator;

    public interface LoadingItem {
        void show(String content);

        void hide();
    }

    public interface ReadyCallback {
        void onReady();
    }

    public static GameHelper getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setLoadingItem(LoadingItem loadingItem) {
        this.loadingItem = loadingItem;
    }

    public void setGameVibrator(Vibrator vibrator) {
        this.gameVibrator = vibrator;
    }

    /**
     * Hands the back press to the game's script, which decides what it does.
     */
    public void callGameBack(Activity activity) {
        GLogger.d("返回键交给游戏处理");
        EngineHelper.runJsCode("window.onGameBack && window.onGameBack()");
    }

    public void readyForGame(ReadyCallback callback) {
        GLogger.d("准备进入游戏");
        callback.onReady();
    }
}
