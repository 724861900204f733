/*
 * Lists the user's violation records page by page and adds a toolbar button that dials a phone
 * number given by the caller. createIntent stores that number as the "mobile" extra. initToolBar
 * reads it once and captures it in the button's click listener, which opens a confirmation dialog
 * and launches the dialer on confirm. The list follows the shared list base: firstLoad leads to
 * loadData, which sends currentPage and pageSize 10 through PeccancyPresenter, and onMaxPage
 * stores the page count.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.activity.RxLceeListActivity;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.adapter.PeccancyAdapter;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.PeccancyPresenter;
import com.fendatix.didibaba.view.userinfo.PeccancyView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class PeccancyListActivity extends RxLceeListActivity implements PeccancyView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_peccancy_list_layout;
    }

    public static Intent createIntent(String mobile) {
        Intent intent = new Intent(App.getCoreApplication(), PeccancyListActivity.class);
        // The number travels as a string extra; the callers decide what it is.
        intent.putExtra("mobile", mobile);
        return intent;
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
        txtTitle.setText("我的违章");


        AppCompatTextView rightView = (AppCompatTextView) findViewById(R.id.id_toolbar_right);
        // The right toolbar view shows an icon as its background instead of text.
        rightView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_peccancy_right));
        // Read once when the toolbar is built; a null or empty value makes the button do nothing,
        // because showDialPrompt checks it.
        final String mobile = getIntent().getStringExtra("mobile");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialPrompt(mobile);
            }
        });
    }

    private void showDialPrompt(String mobile) {
        // A null or empty number shows no dialog at all.
        if (!TextUtils.isEmpty(mobile)) {
            new MaterialDialog.Builder(this)
                    .content("确认拨打电话:" + mobile)
                    .title("提示")
                    .positiveText("拨打")
                    .negativeText("取消")
                    .onPositive((dlg, which) -> onDialConfirm(mobile, dlg, which))
                    .build()
                    .show();
        }
    }

    final void onDialConfirm(String mobile, MaterialDialog dlg, DialogAction which) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        // Starts the dialer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void onBackClick(View view) {
        finish();
    }

    protected PeccancyPresenter newPresenter() {
        return new PeccancyPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public SuperAdapter getAdapter(List list) {
        return new PeccancyAdapter(getViewContext(), list, R.layout.recycler_item_peccancy_layout);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        HashMap<String, Object> params = buildPeccancyParams();
        ((PeccancyPresenter) presenter).loadPeccancies(pullToRefresh, params);
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.icon_no_peccancy;
    }

    @Override
    public String getEmptyMessage() {
        return "当前还没有违章哦";
    }

    private HashMap<String, Object> buildPeccancyParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // With currentPage 2 the request holds pageNo 2 and pageSize 10.
        hashMap.put("pageNo", currentPage);
        hashMap.put("pageSize", 10);
        return URLHelper.getPeccancyList(new Gson().toJson(hashMap));
    }

    @Override
    public void onMaxPage(int maxPage) {
        // Stores the page count reported by the presenter in the base class.
        setMaxPage(maxPage);

    }
}
