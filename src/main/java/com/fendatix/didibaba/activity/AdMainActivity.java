/*
 * Drives the main screen: init wires clicks on the toolbar icons and feature tiles, loads user
 * info when a token exists, and asks MainPresenter for banner ads, the using-guide link and
 * hotline numbers. Presenter replies arrive through the MainDataView callbacks, which fill
 * guideUrl, userModel and phoneNumData; clicks read those fields and, while one is still empty,
 * set guideRequested or dialPending and re-request so the callback finishes the navigation.
 * Login-only taps go through checkLoggedIn, which starts LoginActivity with request code 1. A
 * ReLoginEvent shows a re-login dialog, and a forced update turns the car tile into an
 * update-and-download dialog.
 */
package com.fendatix.didibaba.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.event.ReLoginEvent;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.PhoneNumModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.DensityUtils;
import com.fendatix.base.support.utils.NetUtils;
import com.fendatix.base.support.utils.T;
import com.fendatix.base.widget.RoundAngleImageView;
import com.fendatix.base.widget.banner.Banner;
import com.fendatix.base.widget.banner.loader.ImageLoader;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.download.RetrofitDownloadAdapter;
import com.fendatix.common.download.RetrofitDownloadConfig;
import com.fendatix.common.download.RetrofitDownloadManager;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.login.LoginActivity;
import com.fendatix.didibaba.activity.order.OrderListActivity;
import com.fendatix.didibaba.activity.userinfo.MsgListActivity;
import com.fendatix.didibaba.activity.userinfo.PeccancyListActivity;
import com.fendatix.didibaba.activity.userinfo.UserInfoActivity;
import com.fendatix.didibaba.activity.web.BaseWebActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.MainPresenter;
import com.fendatix.didibaba.view.MainDataView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdMainActivity extends DkBaseActivity implements View.OnClickListener, MainDataView {
    private Banner bannerView;
    private View usingCarLayout, myOrderLayout;
    private AppCompatTextView usingCarText, myOrderText;
    private View chargingPileLayout, usingGuideLayout, peccancyLayout, contactUsLayout;
    /**
     * Set when contact-us is tapped before the hotline list has arrived; onPhoneNumsLoaded clears
     * it and opens the list.
     */
    private boolean dialPending = false;
    private UserModel userModel;
    /**
     * Null until onPhoneNumsLoaded runs; while null, the contact-us tap re-requests instead of
     * opening the list.
     */
    private CommonListDataModel<Object, PhoneNumModel> phoneNumData;
    /**
     * Guide page address taken from the ad reply whose first title matches the guide title; empty
     * until then.
     */
    private String guideUrl;
    /**
     * Set when the guide tile is tapped before guideUrl is known, so onAdsLoaded opens the page as
     * soon as it arrives.
     */
    private boolean guideRequested = false;
    /**
     * Kept so showReLoginDialog can skip building a second dialog while one is still showing.
     */
    private MaterialDialog loginDialog;

    /**
     * The download dialog and its views are built lazily by showDownloadProgress and reused for
     * every later progress update.
     */
    private MaterialDialog downloadDialog;
    private View downloadView;
    private ProgressBar progressBar;
    private AppCompatTextView percentLeftText, percentRightText;

    /**
     * Built from the application context, so callers need no activity of their own.
     */
    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), AdMainActivity.class);
    }

    /**
     * Wraps the ad type in a JSON object, for example {"type":1}, and passes that string to
     * URLHelper.getAdPic, whose map becomes the request params; requestAdPics sends 1 and the
     * guide requests send 4.
     */
    private HashMap<String, Object> buildAdParams(int adType) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("type", adType);
        return URLHelper.getAdPic(new Gson().toJson(m));
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_main_layout;
    }

    private void onLoginResult(Intent intent) {
        loadUserInfo();
    }

    /**
     * Protected so a subclass can supply its own presenter; every presenter call in this class
     * casts to MainPresenter, so any override must still return one.
     */
    protected MainPresenter newPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setEnableDoubleClickExitApplication(true);
        // initViews already calls loadUserInfo, then the ad, guide and hotline requests follow;
        // the guide and hotline requests go out only when the network is connected, the banner
        // request always.
        initViews();
        requestAdPics();
        requestUsingGuide();
        requestHotLine();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录后
        switch (requestCode) {
            // Request code 1 is the one redirectToLogin uses; user info is reloaded whatever the
            // result code, and loadUserInfo itself skips the call if no token was saved.
            case 1:
                onLoginResult(data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_toolbar_left:
                // checkLoggedIn has a side effect: when no token is stored it clears the session
                // and opens login, so the target screen is not started.
                if (checkLoggedIn()) {
                    startActivity(UserInfoActivity.newIntent());
                }
                break;
            case R.id.id_toolbar_right:
                if (checkLoggedIn()) {
                    startActivity(MsgListActivity.createIntent());
                }
                break;
            case R.id.id_rl_using_car:
                // When App.forced is set and App.cachedValue is non-empty, the tile shows the
                // non-cancelable update dialog instead of opening HomeActivity; that cached string
                // is later used as the download address.
                if (App.forced && !TextUtils.isEmpty(App.cachedValue)) {
                    showUpdateDialog(App.cachedValue);
                } else {
                    startActivity(HomeActivity.newIntent());
                }
                break;
            case R.id.id_rl_my_order:
                if (checkLoggedIn()) {
                    startActivity(OrderListActivity.createIntent());
                }
                break;
            case R.id.id_ll_charging_pile:
                startActivity(ChargingPileActivity.newIntent());
                break;
            case R.id.id_ll_using_guidance:
                // With the guide address known the page opens at once; otherwise the tap is
                // remembered and the guide request is sent again, this time without a connectivity
                // check.
                if (!TextUtils.isEmpty(guideUrl)) {
                    startActivity(BaseWebActivity.newIntent("USING_GUIDE", guideUrl));
                } else {
                    guideRequested = true;
                    ((MainPresenter) presenter).loadAgreement(buildAdParams(4));
                }
                break;
            case R.id.id_ll_peccancy:
                if (checkLoggedIn()) {
                    // userModel is null until onUserCompaniesLoaded runs, so an empty phone number
                    // is passed in that case.
                    startActivity(PeccancyListActivity.createIntent(userModel == null ? "" : userModel.tel));
                }
                break;
            case R.id.id_ll_contact_us:
                // Without the hotline data the tap only sets dialPending and re-requests; if
                // offline no request goes out and the flag waits for a later reply.
                if (phoneNumData == null) {
                    dialPending = true;
                    requestHotLine();
                } else {
                    startActivity(PhoneNumListActivity.newIntent(phoneNumData));
                }
                break;
        }
    }

    private void requestAdPics() {
        ((MainPresenter) presenter).loadAd(buildAdParams(1));
    }

    /**
     * Serialises an empty map, giving {}, and hands it to URLHelper.getHotLine for the request
     * params.
     */
    private HashMap<String, Object> buildHotLineParams() {
        HashMap<String, Object> m = new HashMap<>();
        return URLHelper.getHotLine(new Gson().toJson(m));
    }

    private void requestUsingGuide() {
        if (NetUtils.isConnected(this)) {
            ((MainPresenter) presenter).loadAgreement(buildAdParams(4));
        }
    }

    private void requestHotLine() {
        if (NetUtils.isConnected(this)) {
            ((MainPresenter) presenter).loadHotLine(buildHotLineParams());
        }
    }

    private void initViews() {
        AppCompatImageView titleLeftIcon = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        AppCompatImageView titleRightIcon = (AppCompatImageView) findViewById(R.id.id_toolbar_right);

        titleLeftIcon.setOnClickListener(this);
        titleRightIcon.setOnClickListener(this);
        //广告条
        bannerView = (Banner) findViewById(R.id.id_ad_main_banner);
        //用车
        usingCarLayout = findViewById(R.id.id_rl_using_car);
        //订单
        myOrderLayout = findViewById(R.id.id_rl_my_order);
        usingCarLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        usingCarText = (AppCompatTextView) findViewById(R.id.id_txt_using_car);
        myOrderText = (AppCompatTextView) findViewById(R.id.id_txt_my_order);
        usingCarText.setAlpha(0.9f);
        myOrderText.setAlpha(0.9f);
        chargingPileLayout = findViewById(R.id.id_ll_charging_pile);
        usingGuideLayout = findViewById(R.id.id_ll_using_guidance);
        peccancyLayout = findViewById(R.id.id_ll_peccancy);
        contactUsLayout = findViewById(R.id.id_ll_contact_us);
        chargingPileLayout.setOnClickListener(this);
        usingGuideLayout.setOnClickListener(this);
        peccancyLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);

        loadUserInfo();
    }

    /**
     * Requests user info only when a token is stored, so a logged-out start sends nothing and
     * userModel stays null.
     */
    private void loadUserInfo() {
        if (!TextUtils.isEmpty(App.getToken())) {
            ((MainPresenter) presenter).loadUserInfo(buildUserInfoParams(), false);
        }
    }

    private HashMap<String, Object> buildUserInfoParams() {
        HashMap<String, Object> m = new HashMap<>();
        return URLHelper.getUserInfo(new Gson().toJson(m));
    }

    private boolean checkLoggedIn() {
        boolean result = true;
        if (TextUtils.isEmpty(App.getToken())) {
            redirectToLogin();
            result = false;
        }
        return result;
    }

    @Override
    public void onAdsLoaded(CommonListDataModel<Object, AdModel> data) {
        // Ignores a null or empty reply. A first item whose title equals the guide title makes
        // this the guide reply; any other list feeds the banner.
        if (data != null && data.list != null && data.list.size() != 0) {
            String title = data.list.get(0).title;
            if ("用车指南".equals(title)) {
                guideUrl = data.list.get(0).content;
                // Opens the guide only if a tap was waiting for it and the returned content is
                // non-empty.
                if (guideRequested && !TextUtils.isEmpty(guideUrl)) {
                    startActivity(BaseWebActivity.newIntent("USING_GUIDE", guideUrl));
                }
            } else {
                // Images and links are filled in the same order, so a tap at banner position i
                // opens the link of ad i; three ads give three of each.
                List<String> imageUrls = new ArrayList<>();
                List<String> links = new ArrayList<>();
                for (AdModel m : data.list) {
                    imageUrls.add(m.picUrl);
                    links.add(m.content);
                }
                setupBanner(imageUrls, links);
            }
        }
    }

    @Override
    public void onUserCompaniesLoaded(CommonListDataModel<UserModel, UserCompanyModel> data) {
        // Keeps the reply's data part as the user; only the peccancy tap reads it, for the phone
        // number.
        userModel = data.data;
    }

    @Override
    public void onPhoneNumsLoaded(CommonListDataModel<Object, PhoneNumModel> data) {
        phoneNumData = data;
        Log.e("AdMain", "phoen:" + data.list);
        // Cleared before navigating so a later hotline reply does not open the list a second time.
        if (dialPending) {
            dialPending = false;
            startActivity(PhoneNumListActivity.newIntent(phoneNumData));
        }
    }

    private void setupBanner(List<String> images, List<String> links) {
        // Images are passed as strings, which BannerImageLoader casts back when it draws; 3000 is
        // passed as the delay time between slides.
        bannerView.setImageLoader(new BannerImageLoader());
        bannerView.setImages(images);
        bannerView.setDelayTime(3000);
        bannerView.start();
        // The listener captures the links list, and openWebAt ignores a position beyond it or an
        // empty link.
        bannerView.setOnBannerListener(position -> openWebAt(links, position));
    }

    /**
     * EventBus delivers the event on the main thread, so the dialog can be built here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedReLoginCommand(ReLoginEvent event) {
        if (event != null) {
            showReLoginDialog(event.mReLoginTip);
        }
    }

    private void showReLoginDialog(String info) {
        // A new dialog is built only when none exists or the previous one has closed, so repeated
        // events do not stack dialogs.
        if (loginDialog == null || !loginDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(getStringResource(R.string.prompt))
                    .content(info)
                    .positiveText("重新登录")
                    .onPositive((MaterialDialog dialog, DialogAction which) -> onReLoginConfirmed(dialog, which));
            loginDialog = builder.build();
            loginDialog.show();
        }
    }

    /**
     * Clears the header and token before opening login, so the session is reset even if the user
     * backs out; request code 1 routes the return to onLoginResult.
     */
    private void redirectToLogin() {
        App.setHeader(null);
        App.clearToken();
        startActivityForResult(LoginActivity.newIntent(), 1);
    }

    private void showUpdateDialog(String targetVersion) {
        final View updateView = LayoutInflater.from(this).inflate(R.layout.dialog_for_update_layout, null);
        // Not cancelable, so the dialog closes only through its three buttons.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).customView(updateView, false).cancelable(false);
        final MaterialDialog dialog = builder.build();
        // Styling is applied before show: the rect_white_ten drawable as background, a width of
        // 260 dp converted to pixels, and wrap-content height.
        styleDialog(dialog);
        dialog.show();
        // Close and not-update both just dismiss; update dismisses and starts the download with
        // the string given to this method.
        updateView.findViewById(R.id.id_btn_close).setOnClickListener(v -> closeDialog(dialog, v));
        updateView.findViewById(R.id.id_btn_not_update).setOnClickListener(v -> dismissDialog(dialog, v));
        updateView.findViewById(R.id.id_btn_update).setOnClickListener(v -> onUpdateConfirmed(dialog, targetVersion, v));
    }

    private void styleDialog(MaterialDialog dialog) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_white_ten));
        params.width = DensityUtils.dp2px(this, 260.00f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    static void closeDialog(MaterialDialog materialDialog, View v) {
        materialDialog.dismiss();
    }

    static void dismissDialog(MaterialDialog dialog, View v) {
        dialog.dismiss();
    }

    private void downloadApk(String downloadUrl) {
        // The package is saved as didibaba.apk in the app-specific external files directory;
        // auto-install is requested and no notification is configured.
        File outputFile = new File(getExternalFilesDir(null) + File.separator + "didibaba.apk");
        RetrofitDownloadConfig config = new RetrofitDownloadConfig.Builder(this)
                .setSavingFile(outputFile)
                .setNotification(null)
                .setAutoInstallApk(true)
                .setRetrofitDownloadAdapter(new RetrofitDownloadAdapter() {
                    // Both failure callbacks show a short message and close the progress dialog if
                    // one was shown.
                    @Override
                    public void onDownloadError(Throwable error) {
                        super.onDownloadError(error);
                        Log.e(TAG, "onDownloadError:" + error);
                        T.showShort(AdMainActivity.this, getStringResource(R.string.download_failure) + ":" + error);
                        dismissDownloadDialog();
                    }

                    @Override
                    public void onDownloadFailure(int progress, String msg) {
                        super.onDownloadFailure(progress, msg);
                        dismissDownloadDialog();
                        Log.e(TAG, "onDownloadFailure:" + msg);
                        T.showShort(AdMainActivity.this, getStringResource(R.string.download_failure) + ":" + msg);
                    }

                    @Override
                    public void onDownloadSuccess(int progress, String desc) {
                        super.onDownloadSuccess(progress, desc);
                        Log.e(TAG, "onDownloadSuccess:" + desc);
                        dismissDownloadDialog();
                    }

                    @Override
                    public void onDownloading(int progress, String msg, long size, long position) {
                        super.onDownloading(progress, msg, size, position);
                        Log.e(TAG, "downloaded size:" + position + "," + size);
                        // The guard skips progress when size is zero or negative, avoiding
                        // division by zero; position 1048576 of size 4194304 gives (int) 25.0 =
                        // 25.
                        if (size > 0) {
                            showDownloadProgress((int) (position * 1.0f / size * 100.0f));
                        }
                    }

                }).build();
        RetrofitDownloadManager manager = new RetrofitDownloadManager(config);
        manager.downloadFile(downloadUrl);
    }

    /**
     * Shows a confirm dialog only for a non-empty number; confirming calls dialPhone.
     */
    private void showDialDialog(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            new MaterialDialog.Builder(this).content("确认拨打电话:" + phoneNumber)
                    .title("提示")
                    .positiveText("拨打")
                    .negativeText("取消")
                    .onPositive((MaterialDialog dialog, DialogAction which) -> dialPhone(phoneNumber, dialog, which))
                    .build().show();
        }
    }

    void dialPhone(String phoneNumber, MaterialDialog dialog, DialogAction agreement) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so
        // no call permission is needed here.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void openWebAt(List<String> agreements, int target) {
        // Checks bounds and emptiness before opening: with three links, position 3 or an empty
        // link does nothing.
        if (agreements != null && agreements.size() > target && !TextUtils.isEmpty(agreements.get(target))) {
            startActivity(BaseWebActivity.newIntent("TYPE_COMMON", agreements.get(target)));
        }
    }

    /**
     * Bridges the banner to ImageLoaderUtil; paths must be String URLs and views ImageViews, or
     * the casts throw ClassCastException.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, RoundAngleImageView imageView) {

        }

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            ImageLoaderUtil.getInstance(context).displayImage(imageView, (String) path);
        }
    }

    void onReLoginConfirmed(MaterialDialog dialog, DialogAction agreement) {
        redirectToLogin();
    }

    /**
     * targetVersion is the cached string passed from the car tile and is used directly as the
     * download URL.
     */
    void onUpdateConfirmed(MaterialDialog dialog, String targetVersion, View agreement) {
        dialog.dismiss();
        downloadApk(targetVersion);
    }

    /**
     * Does nothing when no download dialog was built or it is already hidden, so every finish
     * callback can call it.
     */
    private void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * The first call inflates the layout and builds a non-cancelable dialog; later calls reuse
     * them, reshow it if hidden, and set the bar and texts, e.g. 25 shows 25% and 25/100.
     */
    private void showDownloadProgress(int progress) {
        if (downloadView == null) {
            downloadView = LayoutInflater.from(this).inflate(R.layout.dialog_download_layout, null);
            progressBar = (ProgressBar) downloadView.findViewById(R.id.id_progress_bar);
            percentLeftText = (AppCompatTextView) downloadView.findViewById(R.id.id_percent_tip_left);
            percentRightText = (AppCompatTextView) downloadView.findViewById(R.id.id_percent_tip_right);
        }
        if (downloadDialog == null) {
            downloadDialog = new MaterialDialog.Builder(this).customView(downloadView, false).cancelable(false).build();
        }
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
        progressBar.setProgress(progress);
        percentLeftText.setText(progress + "%");
        percentRightText.setText(progress + "/100");
    }
}
