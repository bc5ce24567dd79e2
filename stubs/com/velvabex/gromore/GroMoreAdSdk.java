// Stand-in for the GroMore ad SDK: loads and shows no real ad; a shown splash ad closes at once.
package com.velvabex.gromore;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.velvabex.admanager.AppAdInfo;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.utils.model.AdType;

public class GroMoreAdSdk extends BaseAdSdk {
    private static final String TAG = "GroMoreAdSdk";

    public GroMoreAdSdk(Application application, AppAdInfo appAdInfo, boolean debug) {
        Log.d(TAG, "init appId=" + appAdInfo.appId + " debug=" + debug);
    }

    @Override
    public void initNextAd(AdType adType, Activity activity) {
        Log.d(TAG, "load " + adType);
    }

    @Override
    public void showSplashAd(Activity activity, BaseSplashAd.AdListener listener) {
        Log.d(TAG, "show " + AdType.SplashAd);
        if (listener != null) {
            listener.onClose();
        }
    }
}
