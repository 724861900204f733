/*
 * Lists the user's coupons and lets the user redeem a gift code. The list follows the shared list
 * base: init builds the toolbar and input views, then firstLoad drives loadData, which sends a
 * type 0 coupon query through CouponPresenter. The exchange button sends the typed code to the
 * same presenter, and the answer comes back to onExchangeResult. A successful exchange broadcasts
 * a refresh event, shows the server message and reloads the list as a pull-to-refresh.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fendatix.base.activity.RxLceeListActivity;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.NormalResponseModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.T;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.support.EventBusHelper;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.adapter.CouponAdapter;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.CouponPresenter;
import com.fendatix.didibaba.view.userinfo.CouponView;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

public class CouponActivity extends RxLceeListActivity
        implements CouponView {
    private EditText giftCodeInput;
    private Button exchangeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), CouponActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar();
        initViews();
        firstLoad();
    }

    private void initViews() {
        giftCodeInput = (EditText) findViewById(R.id.id_edit_coupon_giftCode);
        exchangeButton = (Button) findViewById(R.id.id_btn_coupon_exchange);
        exchangeButton.setOnClickListener(this::onExchangeClick);
    }

    private void initToolBar() {
        AppCompatImageView leftImage = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        leftImage.setOnClickListener(this::onBackClick);

        AppCompatTextView txtTitle = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
        txtTitle.setText("优惠券");
    }

    private HashMap<String, Object> buildCouponParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Only type 0 is sent; this request carries no pageNo or pageSize.
        hashMap.put("type", 0);
        return URLHelper.getCouponList(new Gson().toJson(hashMap));
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        HashMap<String, Object> params = buildCouponParams();
        ((CouponPresenter) presenter).loadCoupons(pullToRefresh, params);
    }

    void onBackClick(View view) {
        finish();
    }

    private HashMap<String, Object> buildExchangeParams(String exchange) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The code is wrapped as a JSON object under "exchangeCode" before URLHelper builds the
        // request parameters.
        hashMap.put("exchangeCode", exchange);
        return URLHelper.getGiftCode(new Gson().toJson(hashMap));
    }

    void onExchangeClick(View view) {
        // The text is taken exactly as typed. An empty field sends nothing, but whitespace-only
        // text is not empty for TextUtils.isEmpty and is still sent.
        String giftCode = giftCodeInput.getText().toString();
        if (!TextUtils.isEmpty(giftCode)) {
            ((CouponPresenter) presenter).exchangeGiftCode(buildExchangeParams(giftCode));
        }
    }

    @Override
    public void onMaxPage(int maxPage) {
        setMaxPage(maxPage);
    }

    @Override
    public void onExchangeResult(CommonDataModel<NormalResponseModel> model) {
        // A failed exchange does nothing here: no message and no reload.
        if (model.success) {
            // 刷新当前界面
                EventBusHelper.post("REFRESH_COMMAND");
            T.showShort(getRxContext(),model.message);
            // true marks this as a refresh, so the coupon list is read again after the exchange.
            loadData(true);
        }
    }

    protected CouponPresenter newPresenter() {
        return new CouponPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public SuperAdapter getAdapter(List list) {
        return new CouponAdapter(getViewContext(), list, R.layout.recycler_item_coupon_layout);
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.icon_nocoupon;
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.coupon_empty_list);
    }


    /**
     * Returns the MD5 digest of the UTF-8 bytes of src as 32 uppercase hex characters. It returns
     * null instead if anything in the try block throws, which includes a null src, since the
     * NullPointerException from getBytes is caught.
     */
    public static String md5Hex(String src) {
        String out = null;
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(src.getBytes("utf-8"));
            char[] chars = new char[bs.length * 2];
            for (int i = 0; i < bs.length; i++) {
                byte value = bs[i];
                // Each byte yields two characters, high nibble first: the byte 0x3C gives
                // HEX_DIGITS[3] and HEX_DIGITS[12], that is "3C". Masking before the shift keeps
                // the index within 0 to 15 for negative bytes: for -1 (0xFF), value & 0xF0 is 240,
                // and shifting right by 4 gives 15.
                chars[i * 2] = HEX_DIGITS[(value & 0xF0) >> 4];
                chars[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
            }
            out = new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Indexed by a nibble value from 0 to 15; md5Hex depends on this order.
     */
    public static char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
