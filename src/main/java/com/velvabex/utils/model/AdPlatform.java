/*
 * Ad platforms; each constant's name is its key under ad_app_id.
 */
package com.velvabex.utils.model;

public enum AdPlatform {
    GroMore
}
