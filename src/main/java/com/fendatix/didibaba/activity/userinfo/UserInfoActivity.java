/*
 * Runs the user centre: init binds the views and rows, then asks UserInfoPresenter for the user
 * info. Its reply arrives in showResult(CommonListDataModel), which caches it in user and fills
 * the texts. onClick opens the screens that need no user data first and only then requires user to
 * be loaded. The profile fragments call back through their ClickListener methods, which route into
 * onClick or push more fragments. A save on the personal info page goes to updateUserInfo, whose
 * reply reloads the info, as every onRestart does. While the service popup shows, the window is
 * dimmed to half alpha, and onPopupDismissed restores it.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.profile.DriverLicenceFragment;
import com.fendatix.didibaba.profile.ModifyPasswordFragment;
import com.fendatix.didibaba.profile.NameAuthFragment;
import com.fendatix.didibaba.profile.PersonalInfoFragment;
import com.fendatix.didibaba.profile.UserCenterFragment;
import com.fendatix.didibaba.profile.ZhimaCreditFragment;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.T;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.base.RxBaseActivity;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.LogoutPresenter;
import com.fendatix.didibaba.presenter.user.UserInfoPresenter;
import com.fendatix.didibaba.view.user.LogoutView;
import com.fendatix.didibaba.view.user.UserInfoView;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 简介：用户中心。Shows the logged-in user (avatar, mobile, balance, coupons, certification,
 * invoice amount) and leads to the account, coupon, licence upload, invoice and settings screens;
 * the service-phone row opens a bottom popup to dial it. The user info is reloaded whenever the
 * screen comes back to the front.
 */
public class UserInfoActivity extends DkBaseActivity implements View.OnClickListener, UserInfoView,
        UserCenterFragment.ClickListener, PersonalInfoFragment.ClickListener, NameAuthFragment.ClickListener, DriverLicenceFragment.ClickListener, ModifyPasswordFragment.ClickListener {

    /**
     * Request code that links the AccountActivity result to onActivityResult; it is the only
     * request code this screen uses.
     */
    private static final int REQUEST_ACCOUNT = 2;

    /**
     * Looked up once in init and refilled by showResult on every info reply.
     */
    private AppCompatImageView headerImage;
    private AppCompatTextView mobileText;
    private AppCompatTextView remainText;
    private AppCompatTextView couponText;
    private AppCompatTextView certifyText;
    private AppCompatTextView invoiceText;
    private AppCompatTextView telText;

    /**
     * Rebuilt on each showServicePopup and kept so that the dial and cancel handlers and onDestroy
     * can dismiss the current popup.
     */
    private PopupWindow servicePopup;
    /**
     * Null until the first user-info reply arrives; the rows that need it then ask to wait.
     */
    private UserModel user;

    public static Intent newIntent() {
        return new Intent(App.getCoreApplication(), UserInfoActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Cast back to UserInfoPresenter wherever loadUserInfo or updateUserInfo is called, so
        // this type and those casts must stay in step.
        return new UserInfoPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((AppCompatImageView) findViewById(R.id.id_toolbar_left)).setOnClickListener(v -> finish());
        ((AppCompatTextView) findViewById(R.id.id_toolbar_title)).setText(getStringResource(R.string.user_info_title));

        headerImage = (AppCompatImageView) findViewById(R.id.id_img_user_info_header);
        mobileText = (AppCompatTextView) findViewById(R.id.id_txt_user_info_mobile);
        remainText = (AppCompatTextView) findViewById(R.id.id_txt_user_info_remain);
        couponText = (AppCompatTextView) findViewById(R.id.id_txt_user_info_coupon);
        certifyText = (AppCompatTextView) findViewById(R.id.id_txt_user_info_certify);
        invoiceText = (AppCompatTextView) findViewById(R.id.id_txt_user_info_invoice);
        telText = (AppCompatTextView) findViewById(R.id.id_txt_user_info_tel);

        // All seven rows share onClick, which tells them apart by view id.
        findViewById(R.id.id_view_user_info_account).setOnClickListener(this);
        findViewById(R.id.id_view_user_info_coupon).setOnClickListener(this);
        findViewById(R.id.id_view_user_info_certify).setOnClickListener(this);
        findViewById(R.id.id_view_user_info_invoice).setOnClickListener(this);
        findViewById(R.id.id_view_user_info_service).setOnClickListener(this);
        findViewById(R.id.id_view_user_info_setting).setOnClickListener(this);
        findViewById(R.id.id_view_user_info_profile).setOnClickListener(this);
        // The avatar opens the personal info page, not the profile page.
        headerImage.setOnClickListener(this);

        // First load; until its reply arrives, user stays null and the rows after onClick's null
        // check only toast.
        requestUserInfo();
    }

    /**
     * The body is Gson's rendering of an empty map, "{}". Called from init, from the task posted
     * in onRestart and after every update reply.
     */
    private void requestUserInfo() {
        ((UserInfoPresenter) presenter).loadUserInfo(URLHelper.getUserInfo(new Gson().toJson(new HashMap<String, Object>())));
    }

    /**
     * Coming back from a sub-screen (recharge, coupon exchange, licence upload...) may have changed
     * the user, so the info is asked for again once the screen is shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // post queues the task on the decor view's message queue, so the request goes out after
        // onRestart has returned rather than inside the lifecycle call.
        getWindow().getDecorView().post(UserInfoRunnable.create(this));
    }

    /**
     * Package-visible entry for the posted task; it only re-requests the user info.
     */
    final void runScheduledTask() {
        requestUserInfo();
    }

    @Override
    public void showResult(CommonListDataModel<UserModel, UserCompanyModel> data) {
        // A null reply or body leaves the shown values and the cached user unchanged.
        if (data == null || data.data == null) return;
        // Cached for onClick, openLicenceUpload, showServicePopup and onDialClick, which read its
        // fields later.
        user = data.data;
        mobileText.setText(user.mobile);
        // An empty balance shows as ¥0; for example, remain "12.5" shows as ¥12.5.
        remainText.setText("¥" + (TextUtils.isEmpty(user.remain) ? "0" : user.remain));
        // coupon and tel fall back to an empty text, not a placeholder.
        couponText.setText(TextUtils.isEmpty(user.coupon) ? "" : user.coupon);
        certifyText.setText(getCertifyText(user.certify));
        invoiceText.setText("¥" + (TextUtils.isEmpty(user.invioceMoney) ? "0" : user.invioceMoney));
        telText.setText(TextUtils.isEmpty(user.tel) ? "" : user.tel);
        // With no image URL, the avatar keeps what it already shows, which on the first load is
        // the layout's default.
        if (!TextUtils.isEmpty(user.header_img)) {
            ImageLoaderUtil.getInstance(this).displayImage(headerImage, user.header_img);
        }
    }

    /**
     * certify: "1" certified, "3" under review, empty or "0" not yet submitted, anything else
     * rejected.
     */
    private String getCertifyText(String certify) {
        // The checks run in this order, so an unknown code such as "2" falls through to the
        // rejected text, while null counts as not certified.
        if ("1".equals(certify)) return getStringResource(R.string.user_info_certified);
        if ("3".equals(certify)) return getStringResource(R.string.user_info_certifying);
        if (TextUtils.isEmpty(certify) || "0".equals(certify)) return getStringResource(R.string.user_info_not_certified);
        return getStringResource(R.string.user_info_certify_rejected);
    }

    /**
     * Reply to UserInfoPresenter.updateUserInfo: the message is shown and the info reloaded.
     */
    @Override
    public void showResult(CommonDataModel data) {
        // A null reply or an empty message skips the toast, but the reload below still runs.
        if (data != null && !TextUtils.isEmpty(data.message)) {
            T.showShort(this, data.message);
        }
        requestUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Settings, coupon, profile, avatar and invoice are handled before the null check, so they
        // work while the info is still loading.
        if (v.getId() == R.id.id_view_user_info_setting) {
            startActivity(SettingActivity.createIntent());
            return;
        }
        if (v.getId() == R.id.id_view_user_info_coupon) {
            startActivity(CouponActivity.createIntent());
            return;
        }
        if (v.getId() == R.id.id_view_user_info_profile) {
            UserCenterFragment part = new UserCenterFragment();
            part.setListener(this);
            showPart(part);
            return;
        }
        if (v.getId() == R.id.id_img_user_info_header) {
            PersonalInfoFragment part = new PersonalInfoFragment();
            part.setListener(this);
            showPart(part);
            return;
        }
        if (v.getId() == R.id.id_view_user_info_invoice) {
            startActivity(UserInvoiceActivity.newIntent());
            return;
        }
        // The remaining rows read user's fields, so they wait for the first reply.
        if (user == null) {
            T.showShort(this, getStringResource(R.string.user_info_loading_tip));
            return;
        }
        if (v.getId() == R.id.id_view_user_info_account) {
            // The type passes through parseUserType, so "2" becomes 2 and null or "abc" becomes
            // -1; remain, margin and tel pass as strings.
            startActivityForResult(AccountActivity.newIntent(user.remain, parseUserType(user.type), user.margin, user.tel), REQUEST_ACCOUNT);
        } else if (v.getId() == R.id.id_view_user_info_certify) {
            openLicenceUpload();
        } else if (v.getId() == R.id.id_view_user_info_service) {
            showServicePopup();
        }
    }

    /**
     * The profile pages (profile/*) open over the centre; each row leads where the centre's own rows do.
     */
    private void showPart(DkBaseFragment part) {
        // Adds the page over android.R.id.content instead of replacing, so the centre stays
        // underneath. addToBackStack lets back, or a callback's popBackStack, remove it.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).addToBackStack(null).commit();
    }

    /**
     * The account row reuses onClick with the centre's own account row, so the null check and the
     * extras stay in one place. The other rows push another page, and a listener is set wherever
     * that page calls back here.
     */
    @Override
    public void onUserCenterClick(int viewId) {
        if (viewId == R.id.id_account_rl) {
            onClick(findViewById(R.id.id_view_user_info_account));
        } else if (viewId == R.id.id_name_auth_rl) {
            NameAuthFragment part = new NameAuthFragment();
            part.setListener(this);
            showPart(part);
        } else if (viewId == R.id.id_driver_licence_auth_rl) {
            DriverLicenceFragment part = new DriverLicenceFragment();
            part.setListener(this);
            showPart(part);
        } else if (viewId == R.id.id_zhima_credit_rl) {
            showPart(new ZhimaCreditFragment());
        } else if (viewId == R.id.id_modify_password_rl) {
            ModifyPasswordFragment part = new ModifyPasswordFragment();
            part.setListener(this);
            showPart(part);
        } else if (viewId == R.id.id_btn_logout) {
            // As the settings' logout: the request goes out with the saved token, then it is cleared.
            LogoutPresenter logout = new LogoutPresenter();
            logout.attachView(new LogoutView() {
                @Override
                public RxBaseActivity getRxContext() {
                    return UserInfoActivity.this;
                }

                @Override
                public RxBaseActivity getViewContext() {
                    return UserInfoActivity.this;
                }

                @Override
                public void showModalLoading() {
                    UserInfoActivity.this.showModalLoading();
                }

                @Override
                public void showResult(CommonDataModel data) {
                }

                @Override
                public void showError(Throwable e) {
                }
            });
            logout.logOut(URLHelper.logOut(new Gson().toJson(new HashMap<String, Object>())));
            App.clearToken();
            App.setHeader(null);
            // The app then goes to AdMainActivity and this screen finishes, without waiting for
            // the logout reply.
            startActivity(AdMainActivity.createIntent());
            finish();
        }
    }

    /**
     * Save on the personal info page: the typed name goes to updateUserInfo, whose reply reloads the centre.
     */
    @Override
    public void onPersonalInfoClick(int viewId) {
        // Reads the name field through the activity's view tree, which holds the fragment because
        // it was added into android.R.id.content. trim means "  abc " is sent as "abc".
        HashMap<String, Object> map = new HashMap<>();
        map.put("realname", ((TextView) findViewById(R.id.id_edit_personal_info_name)).getText().toString().trim());
        ((UserInfoPresenter) presenter).updateUserInfo(URLHelper.updateUserInfo(new Gson().toJson(map)));
        // Closes the personal info page at once; the update's reply arrives later in
        // showResult(CommonDataModel).
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onNameAuthClick(int viewId) {
        // Both the name page and the licence page lead into the certify row's path, including its
        // wait for the first info reply.
        onClick(findViewById(R.id.id_view_user_info_certify));
    }

    @Override
    public void onDriverLicenceClick(int viewId) {
        // Same path as onNameAuthClick.
        onClick(findViewById(R.id.id_view_user_info_certify));
    }

    @Override
    public void onModifyPasswordClick(int viewId) {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * -1 for a missing or non-numeric type, which AccountActivity treats as "not a personal user".
     */
    private int parseUserType(String type) {
        // Catching Exception covers non-numeric text and a null type alike; " 1" with a leading
        // space also gives -1.
        try {
            return Integer.parseInt(type);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same rule as the home screen: under review only toasts; never submitted opens an empty form;
     * otherwise the form is filled with the user's data.
     */
    private void openLicenceUpload() {
        // Reached only from onClick after its null check, so user is set here.
        if ("3".equals(user.certify)) {
            T.showShort(this, getStringResource(R.string.user_info_certifying_tip));
        } else if (TextUtils.isEmpty(user.certify) || "0".equals(user.certify)) {
            startActivity(UploadLicenceActivity.newIntent());
        } else {
            startActivity(UploadLicenceActivity.newIntentForUser(user));
        }
    }

    private void showServicePopup() {
        // Also reached only after the null check in onClick; without a number, no popup is built.
        if (TextUtils.isEmpty(user.tel)) {
            T.showShort(this, getStringResource(R.string.user_info_no_tel_tip));
            return;
        }
        // Inflated without a parent, so the popup's own size below applies: full width, content
        // height.
        View content = LayoutInflater.from(this).inflate(R.layout.activity_user_info_popup_layout, null);
        ((AppCompatTextView) content.findViewById(R.id.id_txt_user_info_popup_tel)).setText(user.tel);
        content.findViewById(R.id.id_btn_user_info_popup_dial).setOnClickListener(UserInfoClickListener.create(this));
        content.findViewById(R.id.id_btn_user_info_popup_cancel).setOnClickListener(UserInfoSecondClickListener.create(this));
        // focusable true lets the popup take the back press. With outside touch on and a
        // background set, a touch outside also closes it.
        servicePopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        servicePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        servicePopup.setOutsideTouchable(true);
        servicePopup.setOnDismissListener(UserInfoDismissListener.create(this));
        // Anchored to the bottom of the decor view, then the activity window is dimmed to half
        // alpha.
        servicePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * ACTION_DIAL fills in the number and leaves placing the call to the user.
     */
    final void onDialClick(View view) {
        // Closes the popup before the dialer takes over.
        servicePopup.dismiss();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.tel));
        // NEW_TASK is set although an activity starts the intent, so the dialer opens in its own
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    final void onCancelClick(View view) {
        servicePopup.dismiss();
    }

    /**
     * Every dismissal (button, outside touch, back) lifts the dimming.
     */
    final void onPopupDismissed() {
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // Changes the activity window's alpha, not the popup's, which has its own window: 0.5
        // while the popup shows, 1 afterwards.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * A recharge returns RESULT_OK with the "pay" message; the balance itself is reloaded by
     * onRestart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, non-OK results and a missing intent are ignored.
        if (requestCode == REQUEST_ACCOUNT && resultCode == RESULT_OK && data != null) {
            String pay = data.getStringExtra("pay");
            if (!TextUtils.isEmpty(pay)) {
                T.showShort(this, pay);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed is dismissed first, so its window
        // does not outlive the activity.
        if (servicePopup != null && servicePopup.isShowing()) {
            servicePopup.dismiss();
        }
        super.onDestroy();
    }
}
