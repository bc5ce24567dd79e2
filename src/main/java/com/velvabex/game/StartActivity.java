/*
 * The launch screen that runs before the game starts. After a normal-start check it sets up crash
 * reporting and regToWx, shows the health advice text and a remote logo, then waits one second. If
 * the AgreeProtocol key is missing it shows the agreement dialog first; otherwise it goes straight
 * to the permission request. Once permissions are answered, or none are missing,
 * hasGrantNecessaryPermission initialises ads and shows a splash ad. When the splash ad closes,
 * GameHelper gets the game ready and EngineHelper opens the game activity. The static permission
 * arrays are normalised in onCreate, before any check below reads them.
 */
package com.velvabex.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.game.helper.WeChatHelper;
import com.velvabex.utils.CustomClickableSpan;
import com.velvabex.utils.CustomSharedPreferences;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.ModalDialog;
import com.velvabex.utils.NetTools;
import com.velvabex.utils.Utils;
import com.velvabex.utils.model.AdType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends FragmentActivity {

    private static final String TAG = "StartActivity";

    /**
     * When true, the next onResume clears it and runs requestPermissions again.
     */
    private boolean jumpToSetting = false;

    /**
     * Set one second after onCreate: false if the agreement key is already stored, true when the
     * dialog is about to be shown.
     */
    private boolean isFirstLaunch = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // On an abnormal start the launch screen closes before crash reporting, the layout or the
        // launch flow are set up.
        if (!GlobalGameConfig.isNormalStart()) {
            GLogger.d("启动异常，退出程序");
            finish();
            return;
        }
        CrashReport.initCrashReport(getApplicationContext(), GlobalGameConfig.getBuglyAppId(), false);

        WeChatHelper.getInstance().regToWx(getApplication());

        Utils.hideNavigation(this);

        setContentView(R.layout.activity_start);

        // Portrait puts each of the four advice lines on its own line, while landscape joins them
        // in pairs so the text fits in two lines under the heading.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            TextView advise = findViewById(R.id.advice);
            advise.setText("健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。");
        } else {
            TextView advise = findViewById(R.id.advice);
            advise.setText("健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。");
        }

        ImageView bg = findViewById(R.id.bg);
        // The bitmap is set through runOnUiThread because an ImageView may only be changed on the
        // main thread, and the callback's thread is not fixed here.
        NetTools.requestImage(GlobalGameConfig.getLaunchLogo(), ImageView.ScaleType.FIT_CENTER, imageBitmap -> {
            StartActivity.this.runOnUiThread(() -> bg.setImageBitmap(imageBitmap));
        });

        // An enabled callback that does nothing but log, so back presses on the launch screen are
        // consumed instead of closing it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d(TAG, "OnBackPressedCallback");
            }
        });

        // The static permission arrays are rewritten in place to full names, e.g. "CAMERA" becomes
        // "android.permission.CAMERA"; every check below expects the full form. They outlive this
        // activity, so a name already in full form (a second onCreate in the process) is left as it is.
        for (int i = 0; i < BuildConfig.NecessaryPermission.length; i++) {
            if (!BuildConfig.NecessaryPermission[i].startsWith("android.permission.")) {
                BuildConfig.NecessaryPermission[i] = "android.permission." + BuildConfig.NecessaryPermission[i];
            }
        }

        for (int i = 0; i < BuildConfig.OptionalPermission.length; i++) {
            if (!BuildConfig.OptionalPermission[i].startsWith("android.permission.")) {
                BuildConfig.OptionalPermission[i] = "android.permission." + BuildConfig.OptionalPermission[i];
            }
        }

        // Only the presence of the AgreeProtocol key counts as agreement, not its value;
        // showProtocolDialog writes it as 1 when the user agrees.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            if (CustomSharedPreferences.getInstance(getApplication()).containKey("AgreeProtocol")) {
                isFirstLaunch = false;
                //已经同意
                requestPermissions();
            } else {
                isFirstLaunch = true;
                showProtocolDialog();
            }

        }, 1000);

    }


    /**
     * Gathers every necessary and optional permission not yet granted and asks for all of them in
     * one request with code 100, answered in onRequestPermissionsResult. Checks run only above API
     * 22, since runtime permissions start at API 23; on older systems the list stays empty and the
     * flow goes straight to ad setup.
     */
    private void requestPermissions() {
        List<String> toApplyList = new ArrayList<>();
        List<String> showList = new ArrayList<>();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String perm : BuildConfig.NecessaryPermission) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(perm);
                    // showList only feeds the log below, with a prefix marking each entry as
                    // necessary or optional, e.g. "必要 android.permission.CAMERA".
                    showList.add("必要 " + perm);
                }
            }
            for (String perm : BuildConfig.OptionalPermission) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(perm);
                    showList.add("可选 " + perm);
                }
            }
        }

        if (toApplyList.size() > 0) {
            GLogger.d("*************** 尝试获取以下权限 ***************");
            for (String str : showList) {
                GLogger.d(str);
            }
            GLogger.d("**********************************************");
            String[] tmpList = new String[toApplyList.size()];
            toApplyList.toArray(tmpList);
            // The code 100 must match the check in onRequestPermissionsResult, or the launch flow
            // would stop after the system dialog.
            ActivityCompat.requestPermissions(this, tmpList, 100);
        } else {
            // Nothing is missing, so the system dialog is skipped and ad setup starts at once.
            hasGrantNecessaryPermission();
        }
    }

    /**
     * Returns false if any necessary permission is denied, except READ_PHONE_STATE on API 29 and
     * above. Denied optional permissions are logged but never change the result. E.g. a denied
     * necessary CAMERA gives false; if only an optional permission is denied, it gives true.
     */
    private boolean hasNecessaryPMSGranted() {
        List<String> lackedPermission = new ArrayList<>();
        boolean allGet = true;
        // 必要权限判断
        for (String necessary : BuildConfig.NecessaryPermission) {
            if (ActivityCompat.checkSelfPermission(this, necessary) != PackageManager.PERMISSION_GRANTED) {
                if (necessary.equals("android.permission.READ_PHONE_STATE") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // not counted; allGet keeps its value
                } else {
                    lackedPermission.add("必要 " + necessary);
                    allGet = false;
                }
            }
        }
        // 可选权限
        for (String optional : BuildConfig.OptionalPermission) {
            if (ActivityCompat.checkSelfPermission(this, optional) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add("可选 " + optional);
            }
        }

        // 输出未获取的权限信息
        if (lackedPermission.size() > 0) {
            GLogger.d("*************** 未获取到以下权限 ***************");
            for (String str : lackedPermission) {
                GLogger.d(str);
            }
            GLogger.d("**********************************************");
        }

        return allGet;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            // This check only decides whether the success line is logged;
            // hasGrantNecessaryPermission runs next either way.
            if (hasNecessaryPMSGranted()) {
                GLogger.d("已获取所有必要权限");
            }

            hasGrantNecessaryPermission();
        } else {
            GLogger.d("权限获取回调:" + requestCode);
        }
    }

    /**
     * Builds an intent for this app's page in system settings, identified by a "package" URI
     * holding this package name; NEW_TASK allows starting it from outside an activity task.
     */
    public Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 前往应用详情页
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        localIntent.setData(uri);
        return localIntent;
    }


    /**
     * 权限处理完成后初始化广告，然后展示开屏广告并进入游戏
     */

    private void hasGrantNecessaryPermission() {

        // Runs once CustomPlatform has finished ad setup: AdManager is asked to prepare the next
        // splash ad for this activity before switchToGameActivity(true) shows one.
        CustomPlatform.initAd(getApplication(), () -> {
            AdManager.getInstance().initNextAd(AdType.SplashAd, StartActivity.this);
            GLogger.d("DeviceId : %s", GlobalGameConfig.getDeviceId());

            switchToGameActivity(true);
        });

    }

    private void switchToGameActivity(boolean launchSplash) {
        // Both paths meet in this listener. With launchSplash it is handed to the splash ad, which
        // calls it on close; otherwise it is called at once. The game activity opens only from
        // GameHelper's ready callback.
        BaseSplashAd.AdListener adListener = () -> {
            GameHelper.getInstance().readyForGame(() -> {
                EngineHelper.switchToGameActivity(this);
            });
            GlobalGameConfig.setGameStartTimeStamp(System.currentTimeMillis());

        };
        if (launchSplash) {
            AdManager.getInstance().showSplashAd(this, adListener);
        } else {
            adListener.onClose();
        }
    }


    public void showProtocolDialog() {
        ModalDialog modalDialog = new ModalDialog(this);
        modalDialog.setTitle("用户协议与隐私政策");
        // Agreeing stores the key that onCreate checks, so later launches skip this dialog, and
        // then moves on to the permission request.
        modalDialog.setConfirm("同意并继续", Color.parseColor("#2A87E6"), view -> {
            CustomSharedPreferences.getInstance(getApplication()).saveParam("AgreeProtocol", 1);
            requestPermissions();
            modalDialog.dismiss();
        });

        // Refusing closes both the dialog and the launch screen; nothing is stored, so the dialog
        // appears again on the next launch.
        modalDialog.setCancel("不同意", Color.parseColor("#FC2020"), view -> {
            modalDialog.dismiss();
            this.finish();
        });
        String content = "\n感谢您选择" + Utils.getAppName(this) + "!\n" +
                "\t\t我们非常重视您的个人信息和隐私保护" +
                "为了更好地保护您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》、《隐私政策》内的所有条款，" +
                "如您对以上协议有任何疑问，可与我们客户服务部门联系，我们会给予您必要的帮助。\n";
        content += "\t\t联系方式：\n";
        content += "\t\t客服邮箱：service@mail.example\n";
        content += "\t\t客服电话：000-00000000\n";
        content += "\t\t如您同意以上协议，请点击\"同意并继续\"开始进行游戏\n";

        SpannableString ss = new SpannableString(content);

        // indexOf finds the first occurrence of the title; each title appears once in content, so
        // the span covers exactly its six characters, brackets included.
        int start = content.indexOf("《用户协议》");
        int end = start + "《用户协议》".length();

        // Each title gets a clickable span that opens WebViewActivity with the page address under
        // the "URL" key, plus a white background span over the same range.
        ss.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                GLogger.d("点击用户协议");

                Bundle bundle = new Bundle();
                bundle.putString("URL", "https://agreement.example:6081/yhxy.html");
                Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                // The same bundle is passed both as intent extras and as the options argument of
                // startActivity.
                startActivity(intent, bundle);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new BackgroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // start and end are reused for the second title, so the first title's spans must already
        // be set at this point.
        start = content.indexOf("《隐私政策》");
        end = start + "《隐私政策》".length();
        ss.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                GLogger.d("点击隐私政策");

                Bundle bundle = new Bundle();
                bundle.putString("URL", "https://agreement.example:6081/yszc.html");
                Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent, bundle);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new BackgroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        modalDialog.setContent(ss);
        modalDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        GLogger.d(" start activity on pause");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation is hidden again on each resume, since leaving and returning to the activity
        // can bring it back.
        Utils.hideNavigation(this);
        if (jumpToSetting) {
            // The flag is cleared before the request so that a later resume does not repeat it.
            jumpToSetting = false;
            requestPermissions();
        }
    }
}
