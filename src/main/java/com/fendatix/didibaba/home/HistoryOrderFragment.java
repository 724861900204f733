/*
 * Shows finished orders as a paged list, the same way as the current order list. init calls
 * firstLoad, and loadData asks HistoryOrderPresenter with a request for currentPage. The
 * presenter's max page goes to setMaxPage, and tapping a row opens OrderDetailActivity. It reuses
 * the current list's layout and empty message.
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
import com.fendatix.didibaba.activity.order.OrderDetailActivity;
import com.fendatix.didibaba.adapter.HistoryOrderAdapter;
import com.fendatix.didibaba.presenter.user.HistoryOrderPresenter;
import com.fendatix.didibaba.view.user.HistoryOrderView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 历史订单列表
 */
public class HistoryOrderFragment extends RxLceeListFragment implements HistoryOrderView {

    public static HistoryOrderFragment newInstance() {
        HistoryOrderFragment fragment = new HistoryOrderFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private HistoryOrderAdapter adapter;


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
     * createPresenter delegates here, so a subclass can swap the presenter.
     */
    protected HistoryOrderPresenter newPresenter() {
        return new HistoryOrderPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public SuperAdapter getAdapter(List data) {
        // The adapter is stored so onItemClick can fetch the tapped row.
        adapter = new HistoryOrderAdapter(getViewContext(), data, R.layout.recycler_item_order_layout);
        return adapter;
    }

    @Override
    public void loadData(boolean refresh) {
        ((HistoryOrderPresenter) presenter).loadHistoryOrders(refresh, getOrderListRequest());
    }

    private HashMap<String, Object> getOrderListRequest() {
        // Asks for 20 orders per page with type 1. For example, page 3 gives pageNo 3, pageSize 20
        // and type 1. Gson turns this into JSON, and URLHelper.getHistoryOrderList wraps it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", currentPage);
        params.put("pageSize", 20);
        params.put("type", 1);
        return URLHelper.getHistoryOrderList(new Gson().toJson(params));
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.icon_no_order;
    }

    @Override
    public String getEmptyMessage() {
        // Uses the same empty text as the current order list.
        return getString(R.string.current_empty);
    }

    @Override
    public void onMaxPageLoaded(int maxPage) {
        setMaxPage(maxPage);
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        super.onItemClick(view, viewType, position);
        // A null row opens no detail screen.
        CarOrderModel model = (CarOrderModel) adapter.getItem(position);
        if (model != null) {
            startActivity(OrderDetailActivity.createIntent(model));
        }
    }

}
