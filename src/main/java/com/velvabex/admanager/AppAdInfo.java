package com.velvabex.admanager;

/**
 * An ad platform's app id and app key.
 */
public class AppAdInfo {
    public String appId;
    public String appKey;
}
