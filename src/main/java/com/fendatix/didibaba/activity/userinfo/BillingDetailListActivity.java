/*
 * Shows the user's billing records page by page on top of the shared list base class, which
 * manages the list, empty and refresh states. init sets up the toolbar and then calls firstLoad,
 * which goes through loadData. loadData builds a page request from the base class's currentPage
 * and hands it to the presenter. The presenter reports the page count back through onMaxPage.
 * loadData casts the inherited presenter field to BillingDetailPresenter, so createPresenter must
 * keep returning that type.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.fendatix.base.activity.RxLceeListActivity;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.adapter.BillingDetailAdapter;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.BillingDetailPresenter;
import com.fendatix.didibaba.view.userinfo.BillingDetailView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class BillingDetailListActivity extends RxLceeListActivity implements BillingDetailView {

    /**
     * Replaced with a new adapter each time getAdapter runs.
     */
    private BillingDetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_billing_detail;
    }

    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), BillingDetailListActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar();
        firstLoad();

    }

    private void initToolBar() {
        AppCompatImageView leftImage = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        leftImage.setOnClickListener(this::onBackClick);

        AppCompatTextView txtTitle = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
        txtTitle.setText("资金明细");
    }

    @Override
    public void firstLoad() {
        // A first load is not a pull-to-refresh, so false is passed.
        loadData(false);
    }

    @Override
    public SuperAdapter getAdapter(List list) {
        adapter = new BillingDetailAdapter(getViewContext(), list, R.layout.recycler_item_billing_layout);
        return adapter;
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // currentPage is read at call time, so the page the base class has set before calling
        // decides which page is fetched.
        HashMap<String, Object> params = buildPageParams();
        ((BillingDetailPresenter) presenter).loadBillingDetails(pullToRefresh, params);
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.icon_no_bill;
    }

    void onBackClick(View view) {
        finish();
    }

    private HashMap<String, Object> buildPageParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // With currentPage 3 the JSON object carries pageNo 3 and pageSize 10. Gson serializes the
        // map, and URLHelper turns that JSON into the request parameters.
        hashMap.put("pageNo", currentPage);
        hashMap.put("pageSize", 10);
        return URLHelper.getBillingDetailList(new Gson().toJson(hashMap));
    }

    @Override
    public String getEmptyMessage() {
        return "目前还没有消费记录";
    }

    @Override
    public void onMaxPage(int maxPage) {
        // Stores the page count reported by the presenter in the base class.
        setMaxPage(maxPage);
    }

    /**
     * A subclass may override this, but the result must still be a BillingDetailPresenter because
     * loadData casts to that type.
     */
    protected BillingDetailPresenter newPresenter() {
        return new BillingDetailPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }
}
