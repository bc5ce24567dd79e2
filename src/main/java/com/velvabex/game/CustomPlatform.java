/*
 * Wires the GroMore ad SDK, OAID lookup and staged conversion reporting on top of
 * BaseCustomPlatform. initAd registers GroMore with AdManager only when an app id is configured,
 * then reads the channel and runs the callback. onOceanEngineInit waits the configured delay,
 * enables reporting and reports event 1; whatever the result, it then reports event 2, and
 * purchases report event 3. Each OceanEngineHelper call runs only after the server answers 0, and
 * on the game activity's UI thread.
 */
package com.velvabex.game;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.AppAdInfo;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.gromore.GroMoreAdSdk;
import com.velvabex.oceanenginehelper.OceanEngineHelper;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.model.AdPlatform;

public class CustomPlatform extends BaseCustomPlatform {
    /**
     * 初始化广告
     */
    public static void initAd(Application application, BaseAdSdk.InitCallback callback) {
        // AdManager is initialised before any SDK is added to it.
        AdManager.getInstance().init(application);

        //添加GroMore广告到ad管理器
        String groMoreAppId = GlobalGameConfig.getAdAppid(AdPlatform.GroMore);
        // An empty app id skips GroMore entirely, but the channel is still read and the callback
        // still runs.
        if (!groMoreAppId.equals("")) {
            String groMoreAppKey = GlobalGameConfig.getGroMoreAppKey();
            AppAdInfo appAdInfo = new AppAdInfo();
            appAdInfo.appId = groMoreAppId;
            appAdInfo.appKey = groMoreAppKey;
            AdManager.getInstance().addAdSdk(AdPlatform.GroMore, new GroMoreAdSdk(application, appAdInfo,GlobalGameConfig.isDebug()));
        }
        OceanEngineHelper.readChannel(application);
        // Runs synchronously once setup ends, whether or not GroMore was added.
        callback.execute();
    }


    public static void getOAID(Application application, OAIDListener listener) {
        //初始化SDK
        int ret = MdidSdkHelper.InitSdk(application, true, (isSupport, idSupplier) -> {
            if (idSupplier != null && idSupplier.isSupported()) {
                listener.onResult(idSupplier.getOAID());
            } else {
                listener.onResult("");
            }
        });
        // A return of 0 or a realme device answers an empty string right away, so the listener can
        // be called both here and from the callback above.
        if (ret == 0 || Build.BRAND.equals("realme")) {
            listener.onResult("");
        }
    }

    public static void onOceanEngineInit() {
        GLogger.d("上报激活 延迟" + GlobalGameConfig.getReportDelayTime() + "秒");
        // The delay is in seconds; for example, 3 gives 3000 ms. Reports made before this runs
        // answer -9999, because enableReport is still false.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            enableReport = true;
            reportToServer(1, (int i) -> {
                GLogger.d("激活上报结果：" + i);
                if (i == 0) {
                    GLogger.d("巨量引擎SDK上报激活");
                    // Needs GameActivity.onCreate to have run, because getGameActivity returns the
                    // activity stored there.
                    EngineHelper.getGameActivity()
                            .runOnUiThread(() -> OceanEngineHelper.init(GameHelper.getInstance().getApplication(), GlobalGameConfig.getOceanEngineAppId(), GlobalGameConfig.isDebug()));
                }
                // Registration is reported after every activation result, not only after 0.
                onOceanEngineRegister("Android", true);
            });
        }, GlobalGameConfig.getReportDelayTime() * 1000);
    }

    public static void onOceanEngineRegister(String way, boolean is_success) {
        GLogger.d("上报注册");
        reportToServer(2, (int i) -> {
            GLogger.d("注册上报结果：" + i);
            if (i == 0) {
                GLogger.d("巨量引擎SDK上报注册");
                // The SDK gets way and is_success only after the server accepts event 2.
                EngineHelper.getGameActivity().runOnUiThread(() -> OceanEngineHelper.onEventRegister(way, is_success));
            }
        });
    }

    public static void onOceanEnginePurchase(String things, boolean is_success) {
        GLogger.d("上报付费");
        reportToServer(3, (int i) -> {
            GLogger.d("付费上报结果：" + i);
            if (i == 0) {
                GLogger.d("巨量引擎SDK上报付费");
                EngineHelper.getGameActivity().runOnUiThread(() -> OceanEngineHelper.onEventPurchase(things, is_success));
            }
        });
    }
}
