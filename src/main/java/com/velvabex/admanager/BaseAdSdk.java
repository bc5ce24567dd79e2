package com.velvabex.admanager;

import android.app.Activity;

import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.utils.model.AdType;

/**
 * An ad SDK as AdManager drives it.
 */
public abstract class BaseAdSdk {
    public interface InitCallback {
        void execute();
    }

    /**
     * Loads the next ad of this type, so that it is ready when it is to be shown.
     */
    public abstract void initNextAd(AdType adType, Activity activity);

    /**
     * Shows a splash ad; a non-null listener is told when it closes.
     */
    public abstract void showSplashAd(Activity activity, BaseSplashAd.AdListener listener);
}
