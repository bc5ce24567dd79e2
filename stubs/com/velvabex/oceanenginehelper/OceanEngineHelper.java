// Stand-in for the Ocean Engine attribution SDK: sends nothing, logs what it is given.
package com.velvabex.oceanenginehelper;

import android.content.Context;
import android.util.Log;

public class OceanEngineHelper {
    private static final String TAG = "OceanEngineHelper";

    public static void readChannel(Context context) {
        Log.d(TAG, "readChannel " + context.getPackageName());
    }

    public static void init(Context context, String appId, boolean debug) {
        Log.d(TAG, "init appId=" + appId + " debug=" + debug);
    }

    public static void onEventRegister(String way, boolean isSuccess) {
        Log.d(TAG, "register " + way + " " + isSuccess);
    }

    public static void onEventPurchase(String things, boolean isSuccess) {
        Log.d(TAG, "purchase " + things + " " + isSuccess);
    }
}
