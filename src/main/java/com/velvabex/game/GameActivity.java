/*
 * Hosts the full-screen Laya engine view and links it to the helper and ad layers. onCreate
 * registers this activity with JSBridge, builds the engine, gives GameHelper a loading dialog and
 * the vibrator, and preloads five ad types. Pause, resume and destroy are forwarded to the engine
 * plugin once isLoad is set. onStop records whether the app left the foreground, and the next
 * onResume then shows a splash ad. Back presses go to GameHelper and CustomPlatform instead of
 * closing the activity.
 */
package com.velvabex.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.velvabex.admanager.AdManager;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.LoadingDialog;
import com.velvabex.utils.Utils;
import com.velvabex.utils.model.AdType;

import demo.JSBridge;
import demo.RuntimeProxy;

import layaair.game.IMarket.IPlugin;
import layaair.game.Market.GameEngine;

public class GameActivity extends Activity {
    public final static int AR_CHECK_UPDATE = 1;
    private IPlugin mPlugin = null;
    boolean isLoad = false;
    boolean isExit = false;


    private LoadingDialog loadingDialog;
    boolean is_backstage = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GLogger.d("laya gameactivity");

        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The title and fullscreen settings above must precede setContentView in initEngine.
        // Storing this activity first makes EngineHelper.getGameActivity return it from here on.
        JSBridge.mMainActivity = this;
        initEngine();

        Utils.hideNavigation(this);

        // Created before the loading item is registered, because show and hide both use it.
        loadingDialog = new LoadingDialog(this);
        //初始化记载页面
        GameHelper.getInstance().setLoadingItem(new GameHelper.LoadingItem() {
            @Override
            public void show(String content) {
                showLoading(content);
            }

            @Override
            public void hide() {
                hideLoading();
            }
        });
        //初始化震动服务
        GameHelper.getInstance().setGameVibrator((Vibrator) getSystemService(Service.VIBRATOR_SERVICE));
        // Preloads one ad of each type, tied to this activity.
        AdManager.getInstance().initNextAd(AdType.RewardVideoAd, this);
        AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, this);
        AdManager.getInstance().initNextAd(AdType.BannerAd, this);
        AdManager.getInstance().initNextAd(AdType.InterstitialAd, this);
        AdManager.getInstance().initNextAd(AdType.NativeAd, this);

    }

    public void showLoading(String content) {
        // Repeated calls while the dialog is shown only replace its text.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setTextContent(content);
    }

    public void hideLoading() {
        // Hides rather than dismisses, so the same dialog is reused by the next showLoading.
        loadingDialog.hide();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity.
        GameHelper.getInstance().callGameBack(this);
        CustomPlatform.onGameBack(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GLogger.d("on key down " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameHelper.getInstance().callGameBack(this);
            CustomPlatform.onGameBack(this);
            // Returning true consumes the back key here, so game back handling runs on key down.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initEngine() {
        // The runtime proxy and options are set before game_plugin_init, and the engine view can
        // be fetched only after it.
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(new RuntimeProxy(this));

        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        // Guards the lifecycle methods below, so nothing is forwarded to a plugin that was never
        // built.
        isLoad = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad)
            mPlugin.game_plugin_onPause();
        GLogger.d("GameActivity on Pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad)
            mPlugin.game_plugin_onResume();
        Utils.hideNavigation(this);
        GLogger.d("GameActivity on Resume");

        // 从后台回到游戏时展示开屏广告
        if (is_backstage) {
            // Cleared before showing, so each return from the background shows at most one splash
            // ad, with no listener.
            is_backstage = false;
            AdManager.getInstance().showSplashAd(this ,null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad)
            mPlugin.game_plugin_onDestory();
        GLogger.d("GameActivity on Destroy");
    }

    @Override
    protected void onStop() {
        super.onStop();

        GLogger.d("GameActivity on Stop");

        // The game counts as backgrounded when its process no longer holds the top activity, so
        // the home screen or another app is in front; another activity of this app is not.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        // 判断桌面是否在顶层
        is_backstage = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
