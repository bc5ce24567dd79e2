/*
 * Holds the settings parsed from the config asset plus values set while the app runs. Until init
 * succeeds, config is an empty object, so every opt getter returns an empty string, 0 or false
 * instead of throwing. normalStart records whether the last init parsed the file, and the device
 * id and game start time are plain static fields that callers write.
 */
package com.velvabex.utils;

import android.content.Context;

import com.velvabex.utils.model.AdPlatform;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The settings, read at the app's start from assets/game_config.json, and what is kept at run time.
 */
public class GlobalGameConfig {
    private static JSONObject config = new JSONObject();
    private static boolean normalStart = false;

    private static String deviceId = "";
    private static String userId = "";
    private static long gameStartTimeStamp = 0;

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("game_config.json")) {
            // On any failure config is not reassigned, so it keeps its previous value, which is
            // the empty object on a first run.
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            normalStart = true;
        } catch (Exception e) {
            GLogger.d("读取配置失败：" + e);
            normalStart = false;
        }
    }

    public static boolean isNormalStart() {
        return normalStart;
    }

    public static String getAppId() {
        return config.optString("app_id");
    }

    public static String getAdAppid(AdPlatform platform) {
        JSONObject ids = config.optJSONObject("ad_app_id");
        // The key is the enum constant's declared name, so renaming a constant changes the lookup;
        // a missing object or key gives an empty string.
        return ids == null ? "" : ids.optString(platform.name());
    }

    public static String getGroMoreAppKey() {
        return config.optString("ad_app_key");
    }

    public static int getReportDelayTime() {
        return config.optInt("report_delay");
    }

    public static String getOceanEngineAppId() {
        return config.optString("ocean_engine_app_id");
    }

    public static String getBuglyAppId() {
        return config.optString("bugly_app_id");
    }

    public static String getWeChatAppId() {
        return config.optString("wechat_app_id");
    }

    public static String getLaunchLogo() {
        return config.optString("launch_logo");
    }

    public static boolean isDebug() {
        return config.optBoolean("debug");
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setGameStartTimeStamp(long timeStamp) {
        gameStartTimeStamp = timeStamp;
    }
}
