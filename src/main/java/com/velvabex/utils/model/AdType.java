/*
 * The kinds of ad an SDK can be asked to load.
 */
package com.velvabex.utils.model;

public enum AdType {
    SplashAd, RewardVideoAd, FullScreenVideoAd, BannerAd, InterstitialAd, NativeAd
}
