/*
 * Shows the user's orders in two swipeable tabs, with current orders first and history second.
 * init builds both fragments, hands the shared title and fragment lists to an inner
 * FragmentPagerAdapter, and links the TabLayout to the ViewPager. When an OrderStateChangedEvent
 * is delivered on the main thread, the kept CurrentOrderFragment reloads its orders.
 */
package com.fendatix.didibaba.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.fendatix.base.activity.DkBaseFragmentActivity;
import com.fendatix.base.event.OrderStateChangedEvent;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.home.CurrentOrderFragment;
import com.fendatix.didibaba.home.HistoryOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends DkBaseFragmentActivity implements View.OnClickListener {
    private TextView currentLabel;
    private TextView historyLabel;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept so the event handler can reload the current-order page without looking it up.
     */
    private CurrentOrderFragment currentOrderFragment;

    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), OrderListActivity.class);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initViews();
        // List order sets page order: index 0 holds current orders and index 1 holds history.
        fragments.add(currentOrderFragment = CurrentOrderFragment.newInstance());
        fragments.add(HistoryOrderFragment.newInstance());
        // The adapter keeps these same lists, so titles added after setAdapter are still what
        // getPageTitle reads.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(adapter);
        // Titles must be added before setupWithViewPager, which builds the tabs from the adapter's
        // page titles, and their order matches the fragments above.
        tabTitles.add("当前订单");
        tabTitles.add("历史订单");
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    final void onCancelClicked(View view) {
        finish();
    }

    private void initViews() {
        AppCompatImageView backView = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        backView.setOnClickListener(view -> onCancelClicked(view));
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.id_view_pager);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 订单状态发生了变化,刷新当前订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedOrderStateChangedCommand(OrderStateChangedEvent event) {
        // Guards against a null event, or an event that arrives before init has created the
        // fragment.
        if (event != null && currentOrderFragment != null) {
            currentOrderFragment.reloadOrders();
        }
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public OrderPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count follows fragments, so titles needs at least as many entries or
            // getPageTitle throws IndexOutOfBoundsException.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating a new fragment on each call.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
