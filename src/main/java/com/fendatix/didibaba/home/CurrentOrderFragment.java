/*
 * Shows the user's current orders as a paged list. init calls firstLoad in RxLceeListFragment,
 * which leads to loadData, and loadData hands CurrentOrderPresenter a request built from
 * currentPage. The presenter reports back through CurrentOrderView; for example, onMaxPageLoaded
 * sets the page limit. Tapping a row opens OrderActivity for that order, and reloadOrders lets the
 * host refresh the list.
 */
package com.fendatix.didibaba.home;

import android.os.Bundle;
import android.view.View;

import com.fendatix.base.fragment.RxLceeListFragment;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.order.OrderActivity;
import com.fendatix.didibaba.adapter.CurrentOrderAdapter;
import com.fendatix.didibaba.presenter.user.CurrentOrderPresenter;
import com.fendatix.didibaba.view.user.CurrentOrderView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 当前订单
 * <p><p>
 * 调用 newInstance() 方法实例化对象
 * 调用 reloadOrders() 刷新列表
 */
public class CurrentOrderFragment extends RxLceeListFragment implements CurrentOrderView {

    /**
     * Each call builds a new fragment; the empty Bundle means getArguments() is never null.
     */
    public static CurrentOrderFragment newInstance() {
        CurrentOrderFragment fragment = new CurrentOrderFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 适配器定义
     */
    private CurrentOrderAdapter adapter;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current_list;
    }

    @Override
    protected void init() {
        super.init();
        firstLoad();
    }

    /**
     * createPresenter delegates here, so a subclass can override this method to supply a different
     * CurrentOrderPresenter.
     */
    protected CurrentOrderPresenter newPresenter() {
        return new CurrentOrderPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public SuperAdapter getAdapter(List data) {
        // The adapter is kept in a field because onItemClick reads rows back from it.
        adapter = new CurrentOrderAdapter(getViewContext(), data, R.layout.recycler_item_order_layout);
        return adapter;
    }

    @Override
    public void loadData(boolean refresh) {
        ((CurrentOrderPresenter) presenter).loadCurrentOrders(refresh, getOrderListRequest());
    }

    private HashMap<String, Object> getOrderListRequest() {
        // Asks for 10 orders per page with type 0. For example, on page 2 the map holds pageNo 2,
        // pageSize 10 and type 0. Gson serializes it to JSON, and URLHelper.getNowOrderList wraps
        // that JSON into the request map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", currentPage);
        params.put("pageSize", 10);
        params.put("type", 0);
        return URLHelper.getNowOrderList(new Gson().toJson(params));
    }

    @Override
    public void onMaxPageLoaded(int maxPage) {
        setMaxPage(maxPage);
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.icon_no_order;
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.current_empty);
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        super.onItemClick(view, viewType, position);
        // Rows are CarOrderModel objects; a null item opens nothing.
        CarOrderModel model = (CarOrderModel) adapter.getItem(position);
        if (model != null) {
            startActivity(OrderActivity.newIntent(model));
        }
    }

    /**
     * 重新加载当前订单列表
     */
    public void reloadOrders() {
        // Skipped until a presenter exists. Otherwise it reloads with refresh false for the
        // current page.
        if (presenter != null) {
            ((CurrentOrderPresenter) presenter).loadCurrentOrders(false, getOrderListRequest());
        }
    }

}
