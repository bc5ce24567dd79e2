/*
 * Keeps one process-wide registry of ad SDKs keyed by platform and passes ad loading and splash
 * requests to the SDK that currentAdSdk returns. That SDK is the earliest-inserted entry, and
 * adding a platform again replaces its SDK without moving it in the order. With no SDK registered,
 * initNextAd does nothing and showSplashAd closes a non-null listener at once.
 */
package com.velvabex.admanager;

import android.app.Activity;
import android.app.Application;

import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.model.AdPlatform;
import com.velvabex.utils.model.AdType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands ads to the registered ad SDKs; the first one registered shows them.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    /**
     * A LinkedHashMap keeps insertion order, and that order decides which SDK is used; a HashMap
     * would make the choice arbitrary.
     */
    private final Map<AdPlatform, BaseAdSdk> adSdks = new LinkedHashMap<>();
    private Application application;

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void addAdSdk(AdPlatform platform, BaseAdSdk adSdk) {
        GLogger.d("添加广告SDK：" + platform);
        adSdks.put(platform, adSdk);
    }

    public void initNextAd(AdType adType, Activity activity) {
        BaseAdSdk adSdk = currentAdSdk();
        if (adSdk != null) {
            adSdk.initNextAd(adType, activity);
        }
    }

    /**
     * With no ad SDK registered, a non-null listener is closed at once.
     */
    public void showSplashAd(Activity activity, BaseSplashAd.AdListener listener) {
        BaseAdSdk adSdk = currentAdSdk();
        if (adSdk != null) {
            adSdk.showSplashAd(activity, listener);
        } else if (listener != null) {
            GLogger.d("没有广告SDK，跳过开屏广告");
            listener.onClose();
        }
    }

    private BaseAdSdk currentAdSdk() {
        return adSdks.isEmpty() ? null : adSdks.values().iterator().next();
    }
}
