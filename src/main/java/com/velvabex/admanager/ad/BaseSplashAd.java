/*
 * Holds the listener through which a splash ad reports that it closed.
 */
package com.velvabex.admanager.ad;

public abstract class BaseSplashAd {
    public interface AdListener {
        void onClose();
    }
}
