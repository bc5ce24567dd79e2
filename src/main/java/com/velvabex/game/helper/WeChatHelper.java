/*
 * A single shared helper that registers this app with the WeChat SDK. It takes the app id from
 * GlobalGameConfig and logs whether registerApp succeeded; the IWXAPI it creates is a local and is
 * not kept.
 */
package com.velvabex.game.helper;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;

public class WeChatHelper {
    private static final WeChatHelper instance = new WeChatHelper();

    public static WeChatHelper getInstance() {
        return instance;
    }

    /**
     * Registers the app with WeChat under the settings' WeChat app id.
     */
    public void regToWx(Application application) {
        String appId = GlobalGameConfig.getWeChatAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(application, appId, true);
        GLogger.d("微信注册：" + api.registerApp(appId));
    }
}
