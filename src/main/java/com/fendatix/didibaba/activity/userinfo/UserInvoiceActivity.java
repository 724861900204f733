/*
 * Runs the invoice screen. init asks UserInvoicePresenter for the user info, whose reply fills the
 * invoiceable amount in showResult, then starts the list through the inherited firstLoad. loadData
 * turns the inherited currentPage into a request for 10 invoices. getAdapter builds the rows, and
 * getEmptyImage with getEmptyMessage give the empty state.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import com.fendatix.base.activity.RxLceeListActivity;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.adapter.InvoiceAdapter;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.UserInvoicePresenter;
import com.fendatix.didibaba.view.user.UserInvoiceView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 简介：我的发票。Shows the amount that may still be invoiced (UserModel.invioceMoney) above the
 * paged list of invoices asked for so far (10 a page).
 */
public class UserInvoiceActivity extends RxLceeListActivity implements UserInvoiceView {

    /**
     * Filled only by showResult; until that reply arrives, it keeps the layout's text.
     */
    private AppCompatTextView invoiceMoneyText;

    public static Intent newIntent() {
        return new Intent(App.getCoreApplication(), UserInvoiceActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_invoice_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserInvoicePresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((AppCompatImageView) findViewById(R.id.id_toolbar_left)).setOnClickListener(v -> finish());
        ((AppCompatTextView) findViewById(R.id.id_toolbar_title)).setText(getStringResource(R.string.user_invoice_title));
        invoiceMoneyText = (AppCompatTextView) findViewById(R.id.id_txt_user_invoice_money);

        ((UserInvoicePresenter) presenter).loadUserInfo(URLHelper.getUserInfo(new Gson().toJson(new HashMap<String, Object>())));
        firstLoad();
    }

    @Override
    public void showResult(CommonListDataModel<UserModel, UserCompanyModel> data) {
        // A null reply leaves the amount as it was; an empty amount shows as ¥0.
        if (data == null || data.data == null) return;
        String money = data.data.invioceMoney;
        invoiceMoneyText.setText("¥" + (TextUtils.isEmpty(money) ? "0" : money));
    }

    @Override
    public SuperAdapter getAdapter(List list) {
        return new InvoiceAdapter(getViewContext(), list, R.layout.item_invoice_layout);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        HashMap<String, Object> map = new HashMap<>();
        // pageNo is the inherited currentPage at the time of the call. pullToRefresh is passed on,
        // so the presenter can tell a refresh from a next-page load.
        map.put("pageNo", currentPage);
        map.put("pageSize", 10);
        ((UserInvoicePresenter) presenter).loadInvoices(pullToRefresh, URLHelper.getInvoiceList(new Gson().toJson(map)));
    }

    @Override
    public int getEmptyImage() {
        // Shown together with getEmptyMessage when the list is empty.
        return R.mipmap.icon_no_bill;
    }

    @Override
    public String getEmptyMessage() {
        return getStringResource(R.string.user_invoice_empty);
    }
}
