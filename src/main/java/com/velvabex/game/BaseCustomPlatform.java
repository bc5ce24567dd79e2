/*
 * Supplies default platform hooks and a shared conversion-report helper that CustomPlatform hides
 * with its own static versions. reportToServer builds a GET query from the device id, user id,
 * event type and an optional key action, sends it through NetTools, and hands a ReportListener one
 * int. That int is the reply's data field when code is 0, -1 for any other code, -2 on failure,
 * and -9999 when reporting is off. The static enableReport flag gates every request.
 */
package com.velvabex.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCustomPlatform {

    //是否打开上报
    protected static boolean enableReport = false;

    public interface OAIDListener {
        public void onResult(String oaid);
    }

    /**
     * Default answers at once with an empty string; calls made through CustomPlatform reach its
     * own static getOAID instead, since static methods are hidden, not overridden.
     */
    public static void getOAID(Application application, OAIDListener listener) {
        listener.onResult("");
    }


    public interface CustomListener {
        public void onSuccess(JSONObject jsonObject);
    }

    public static void invokeCustomMethod(String methodName, JSONObject jsonObject, CustomListener cb) {

    }

    /**
     * 跳转到专题休闲区域
     */
    public static void jumpLeisureSubject(){

    }

    /**
     * 上报关键行为
     */
    public static void reportKeyAction() {
        // Passes an empty key action, so no key_action parameter is added; the result code is only
        // logged.
        reportToServer(25, (int i) -> {
            GLogger.d("上报关键行为：" + i);
        });
    }

    /**
     * 上报关键行为
     * @param keyAction 关键行为名称
     */
    public static void reportKeyAction(String keyAction) {
        reportToServer(25, keyAction, (int i) -> {
            GLogger.d("上报关键行为：" + i);
        });
    }

    /**
     * @param event     事件id
     * @param keyAction 关键行为名称
     * @param listener  上报回调接口
     */
    protected static void reportToServer(int event, String keyAction, ReportListener listener) {
        if (enableReport) {
            StringBuilder builder = new StringBuilder();
            // For example, event 25 gives a query ending in &event_type=25; the device id is sent
            // under the oaid parameter name.
            builder.append(String.format("https://stats.example/default/put/reportAndroid?oaid=%s&uid=%s&event_type=%d", GlobalGameConfig.getDeviceId(), GlobalGameConfig.getUserId(), event));
            // Null or empty leaves the parameter out, which is always the case for the
            // two-argument overload.
            if (keyAction != null && !keyAction.equals("")) {
                builder.append("&key_action=");
                builder.append(keyAction);
            }
            GLogger.d("上报转化:" + builder.toString());

            NetTools.httpGetWithAppid(builder.toString(), new NetTools.HttpListener() {


                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // If code or data is missing or not an int, getInt throws, the catch below
                        // prints the trace, and the listener is never called.
                        if (jsonObject.getInt("code") == 0) {
                            listener.onSuccess(jsonObject.getInt("data"));
                        } else {
                            listener.onSuccess(-1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(JSONObject jsonObject) {
                    //上报失败
                    try {
                        // Any exception thrown by the listener here is swallowed.
                        listener.onSuccess(-2);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // With reporting off, the listener runs synchronously on the caller's thread before
            // this method returns.
            listener.onSuccess(-9999);
        }

    }

    /**
     * @param event    事件id
     * @param listener 上报回调接口
     */
    protected static void reportToServer(int event, ReportListener listener) {
        reportToServer(event, "", listener);
    }

    /**
     * 上报回调接口
     */
    protected interface ReportListener {
        public void onSuccess(int code);
    }


    /**
     * Empty defaults; CustomPlatform declares versions that report events 1, 2 and 3.
     */
    public static void onOceanEngineInit() {

    }

    public static void onOceanEngineRegister(String way, boolean is_success) {
    }

    public static void onOceanEnginePurchase(String things, boolean is_success) {
    }


    /**
     * Empty lifecycle defaults; GameActivity calls onGameBack through CustomPlatform, which
     * resolves here because CustomPlatform does not declare it.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public static void onGameBack(Activity activity) {
    }

    public static void onGameActivityCreated(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
