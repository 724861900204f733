/*
 * Runs the launch splash screen. On start it asks for location, then storage, then phone-state
 * permission; once every check passes it copies a bundled config asset and, after a delay, opens
 * the ad screen and finishes. Any denied permission closes the screen instead. Meanwhile init
 * registers the permission callback and, when the device is online, asks the presenter for app
 * info; an update-flagged result with a URL is stored in App.forced and App.cachedValue. The
 * update dialog downloads an APK with a progress dialog. Navigation shares the static main-thread
 * handler and the navigated flag.
 */
package com.fendatix.didibaba.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.activity.DkBasePermissionActivity;
import com.fendatix.base.model.AppInfoModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.support.helper.ConstantHelper;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.NetUtils;
import com.fendatix.base.support.utils.T;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.download.RetrofitDownloadAdapter;
import com.fendatix.common.download.RetrofitDownloadConfig;
import com.fendatix.common.download.RetrofitDownloadManager;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.ad.AdActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.AppInfoPresenter;
import com.fendatix.didibaba.service.push.DataPushService;
import com.fendatix.didibaba.view.AppInfoView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * desc   : 项目的启动闪屏页面
 * <p>
 */
public class SplashActivity extends DkBasePermissionActivity implements DkBasePermissionActivity.OnSinglePermissionRequestCallBack,AppInfoView {

    private Class pushServiceClass = DataPushService.class;

    /**
     * Static, so one handler serves every instance of this screen; onDestroy clears all of its
     * pending posts, so a delayed gotoNext never runs after the activity is gone.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * gotoNext can be posted more than once, since onStart runs on every start and permission
     * callbacks also schedule it; this flag lets only the first run navigate.
     */
    private boolean navigated = false;

    /**
     * Must return an AppInfoPresenter, because checkUpdate casts the base presenter to that type.
     */
    protected AppInfoPresenter newPresenter() {
        return new AppInfoPresenter();
    }

    @Override
    public void onAppInfoLoaded(CommonDataModel<AppInfoModel> data) {
        // The update flags are set only when the response, its payload, isupdate and a non-empty
        // url are all present; otherwise they are left as they were.
        if (null != data && null != data.data && data.data.isupdate && !TextUtils.isEmpty(data.data.url)) {
            App.forced = true;
            App.cachedValue = data.data.url;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Registers this screen for the per-permission results that drive the chained checks in
        // onPermissionAllowed and onPermissionDenied.
        setSinglePermissionRequestCallBack(this);
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPermissionAllowed(String permission) {
        // Continues the chain from the permission just granted. Location goes on to storage and
        // then phone state; storage goes on to phone state; phone state navigates directly. The &&
        // short-circuits, so a later permission is only checked once the earlier call returns
        // true.
        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (dealWithPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getStringResource(R.string.file_permission_tip))
                    &&
                    dealWithPermission(Manifest.permission.READ_PHONE_STATE, getStringResource(R.string.state_permission_tip))) {
                waitThenNavigate(2000);
            }
        }
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (dealWithPermission(Manifest.permission.READ_PHONE_STATE, getStringResource(R.string.state_permission_tip))) {
                waitThenNavigate(2000);
            }
        }
        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            waitThenNavigate(2000);
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        // Any single denial ends the splash screen without navigating.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //请求定位权限
        if (dealWithPermission(Manifest.permission.ACCESS_FINE_LOCATION, getStringResource(R.string.location_permission_tip)) &&
                dealWithPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getStringResource(R.string.file_permission_tip)) &&
                dealWithPermission(Manifest.permission.READ_PHONE_STATE, getStringResource(R.string.state_permission_tip))) {
            // Reached only when all three checks pass in one go at start; this path waits 3000 ms,
            // while paths that need a grant callback wait 2000 ms.
            waitThenNavigate(3000);
        }
    }

    /**
     * Delegates to skipDelay and then to scheduleNext, which copies the asset config and posts
     * gotoNext after delay milliseconds.
     */
    private void waitThenNavigate(int delay) {
        skipDelay();
        scheduleNext(delay);
    }

    private void skipDelay() {

    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Confirming starts the APK
     * download; cancelling finishes the activity.
     */
    private void showUpdateDialog(String url) {
        new MaterialDialog.Builder(this)
                .content(getStringResource(R.string.update_info_tip))
                .positiveText(getStringResource(R.string.update)).negativeText(getStringResource(R.string.cancel)).cancelable(false)
                .onPositive((dialog, action) -> confirmUpdate(url, dialog, action))
                .onNegative((dialog, action) -> exitOnCancel(dialog, action)).build().show();
    }

    /**
     * The dialog and action arguments are ignored; only the url is used.
     */
    final void confirmUpdate(String url, MaterialDialog materialDialog, DialogAction dialogAction) {
        downloadApk(url);
    }

    void exitOnCancel(MaterialDialog materialDialog, DialogAction dialogAction) {
        finish();
    }

    /**
     * Starts the ad screen and finishes the splash, so the back button does not return here.
     */
    final void gotoNext() {
        if (!navigated) {
            navigated = true;
            prepareSession();
            Intent intent = AdActivity.newIntent();
            startActivity(intent);
            finish();
        }
    }

    private String prepareSession() {
        String url = "";
        return url;
    }


    /**
     * Copies in 1024-byte chunks until read returns -1, then flushes. Both streams are closed in
     * finally, including the caller's input stream. Returns false if copying or closing throws an
     * IOException.
     */
    private boolean copyStream(InputStream is, File file) {
        boolean isCopy = true;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[1024];
            int length = -1;
            os = new FileOutputStream(file);
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (IOException e) {
            isCopy = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
                if (os != null) {
                    os.close();
                    os = null;
                }
            } catch (IOException e) {
                isCopy = false;
            }
        }
        return isCopy;
    }

    /**
     * Saves to didibaba.apk in the app's external files directory, with no notification and
     * setAutoInstallApk(true). The callbacks below report progress and errors on this screen.
     */
    private void downloadApk(String url) {
        // 1、设置下载属性
        RetrofitDownloadConfig retrofitDownloadConfig = new RetrofitDownloadConfig.Builder(this)
                .setSavingFile(new File(getExternalFilesDir(null) + File.separator + "didibaba.apk"))
                .setNotification(null)
                .setAutoInstallApk(true)
                .setRetrofitDownloadAdapter(new RetrofitDownloadAdapter() {
                    @Override
                    public void onDownloadError(Throwable t) {
                        super.onDownloadError(t);
                        Log.e(TAG, "onDownloadError:" + t);
                        T.showShort(SplashActivity.this, getStringResource(R.string.download_failure) + ":" + t);
                        // Both error paths toast the reason and close the progress dialog, and the
                        // splash stays where it is.
                        dismissDownloadDialog();
                    }

                    @Override
                    public void onDownloadFailure(int code, String errorMessage) {
                        super.onDownloadFailure(code, errorMessage);
                        dismissDownloadDialog();
                        Log.e(TAG, "onDownloadFailure:" + errorMessage);
                        T.showShort(SplashActivity.this, getStringResource(R.string.download_failure) + ":" + errorMessage);
                    }

                    @Override
                    public void onDownloadSuccess(int code, String url) {
                        super.onDownloadSuccess(code, url);
                        Log.e(TAG, "onDownloadSuccess:" + url);
                        dismissDownloadDialog();
                    }

                    @Override
                    public void onDownloading(int progress, String url, long total, long current) {
                        super.onDownloading(progress, url, total, current);
                        Log.e(TAG, "downloaded size:" + current + "," + total);
                        // The total > 0 guard avoids dividing by zero when the size is unknown.
                        // For example, current 512000 of total 2048000 gives 0.25 * 100 = 25.
                        if (total > 0) {
                            showDownloadProgress((int) (current * 1.0f / total * 100));
                        }
                    }
                })
                .build();
        // 2、使用管理器下载文件
        RetrofitDownloadManager retrofitDownloadManager = new RetrofitDownloadManager(retrofitDownloadConfig);
        retrofitDownloadManager.downloadFile(url);
    }

    /**
     * The progress dialog and its views are created lazily by showDownloadProgress and then reused
     * for every update.
     */
    private MaterialDialog materialDialog;
    private View dialogView;
    private ProgressBar progressBar;
    private AppCompatTextView percentLeftText;
    private AppCompatTextView percentRightText;

    private void showDownloadProgress(int progress) {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_layout, null);
            progressBar = (ProgressBar) dialogView.findViewById(R.id.id_progress_bar);
            percentLeftText = (AppCompatTextView) dialogView.findViewById(R.id.id_percent_tip_left);
            percentRightText = (AppCompatTextView) dialogView.findViewById(R.id.id_percent_tip_right);
        }

        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this).customView(dialogView, false).cancelable(false).build();
        }

        // On the call that first shows the dialog, the progress value is not applied; the bar and
        // labels update from the next call on.
        boolean showing = true;
        if (!materialDialog.isShowing()) {
            showing = false;
            materialDialog.show();
        }

        if (showing) {
            progressBar.setProgress(progress);
            percentLeftText.setText(progress + "%");
            percentRightText.setText(progress + "/100");
        }
    }

    private void dismissDownloadDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
    }

    private void checkUpdate() {
        // When offline no request is made, so the App update flags keep their previous values.
        if (NetUtils.isConnected(this)) {
            ((AppInfoPresenter) presenter).loadAppInfo(buildAppInfoParams());
        }
    }

    private HashMap<String, Object> buildAppInfoParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The request fields are platform 0, the app name, the app key and the version code as a
        // string; they are serialised to JSON and handed to URLHelper.getAppInfo to build the
        // request parameters.
        params.put("platform", 0);
        params.put("appName", "递递叭叭");
        params.put("appKey", URLHelper.appSecret);
        params.put("appVersion", getVersionCode());

        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);

        return URLHelper.getAppInfo(jsonStr);
    }

    /**
     * Returns the installed versionCode as text, for example "12", or an empty string if the
     * package lookup throws.
     */
    private String getVersionCode() {
        String version = "";

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    private void scheduleNext(int delay) {
        // The asset copy runs on the calling thread before the navigation is posted.
        copyCustomConfig();
        mainHandler.postDelayed(() -> gotoNext(), delay);
    }

    /**
     * Copies the asset custom_config.data to map_config.data under ConstantHelper.CUSTOM_MAP_DIR.
     * It creates the directory if needed and replaces any existing file. Every exception is
     * printed and swallowed, including a missing asset thrown by open.
     */
    private void copyCustomConfig() {
        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream is = assetManager.open("custom_config.data");
            if (is != null) {
                File dir = new File(ConstantHelper.CUSTOM_MAP_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, "map_config.data");
                if (file.exists()) {
                    file.delete();
                }

                try {
                    file.createNewFile();
                    copyStream(is, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Closes the stream here because copyStream, which would otherwise close it,
                    // was not reached.
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
