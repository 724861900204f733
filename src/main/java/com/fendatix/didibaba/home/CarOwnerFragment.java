/*
 * Hosts the car owner home screen: a TabLayout with three tabs switches among three child
 * fragments shown in R.id.id_fragment_content. init builds the tabs, fills the SparseArray with
 * the children keyed by tab id, then shows the car tab. Each tab selection looks up its child by
 * the tab's tag and passes it to showFragment, which hides the other two children. One shared
 * instance is kept in a static field until onDestroy clears it.
 */
package com.fendatix.didibaba.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.home.owner.MyCarFragment;
import com.fendatix.didibaba.home.owner.MyIncomeFragment;
import com.fendatix.didibaba.home.owner.NearbyChargingFragment;

/**
 * 车主版首页主内容Fragment
 *
 */
public class CarOwnerFragment extends DkBaseFragment {
    /**
     * 单例模式
     */
    private static CarOwnerFragment instance;
    /**
     * 缓存用数组
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * TabLayout
     */
    private TabLayout tabLayout;
    /**
     * TabId
     */
    private final static int TAB_MY_CAR = 1;
    /**
     * Each id is both a tab tag and a SparseArray key, so the two must stay equal for a tab to
     * find its fragment.
     */
    private final static int TAB_MY_INCOME = 2;
    private final static int TAB_NEARBY = 3;

    /**
     * 单例获取方法
     */
    public static CarOwnerFragment getInstance() {
        // Returns the same fragment on every call until it is destroyed. The class lock stops two
        // threads from each creating one. The empty Bundle means getArguments() on this instance
        // is never null.
        if (null == instance) {
            synchronized (CarOwnerFragment.class) {
                if (null == instance) {
                    instance = new CarOwnerFragment();
                    Bundle bundle = new Bundle();
                    instance.setArguments(bundle);
                }
            }
        }
        return instance;
    }

    /**
     * 显示当前的Fragment
     */
    private void showFragment(Fragment fragment) {
        // The child fragment manager makes the tab fragments children of this fragment. The add is
        // committed only inside the visibility check below; a fragment not yet added cannot be
        // visible, so its add is always committed. For an already visible fragment nothing is
        // committed.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.id_fragment_content, fragment);
        }
        if (!fragment.isVisible()) {
            // All three children are hidden before the target is shown, so only the target stays
            // shown among them. This relies on initFragments having filled all three keys before
            // any call.
            transaction.hide(fragments.get(TAB_MY_CAR));
            transaction.hide(fragments.get(TAB_MY_INCOME));
            transaction.hide(fragments.get(TAB_NEARBY));
            transaction.show(fragment).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_owner_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used for this screen.
        return null;
    }

    @Override
    protected void init() {
        // The base init runs first; the steps below must keep their order, because showFragment
        // reads the SparseArray that initFragments fills.
        super.init();
        //初始化TabLayout
        initTabs();
        //初始化Fragment
        initFragments();
        //显示默认Fragment
        showFragment(fragments.get(TAB_MY_CAR));
    }

    /**
     * 初始化tabLayout
     */
    private void initTabs() {
        // parentView is the inflated layout kept by DkBaseFragment. Each tab's tag holds its tab
        // id, which the listener uses to pick a fragment.
        tabLayout = (TabLayout) parentView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("我的爱车").setTag(TAB_MY_CAR));
        tabLayout.addTab(tabLayout.newTab().setText("我的收益").setTag(TAB_MY_INCOME));
        tabLayout.addTab(tabLayout.newTab().setText("附近电桩").setTag(TAB_NEARBY));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab added above carries an Integer tag, so the cast and unboxing in this
                // switch always have a value.
                switch ((Integer) tab.getTag()) {
                    case TAB_MY_CAR:
                        showFragment(fragments.get(TAB_MY_CAR));
                        break;
                    case TAB_MY_INCOME:
                        showFragment(fragments.get(TAB_MY_INCOME));
                        break;
                    case TAB_NEARBY:
                        showFragment(fragments.get(TAB_NEARBY));
                        break;
                }
            }

            // Nothing is needed here, since showFragment already hides the other tabs when a new
            // one is selected.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting a tab leaves the visible fragment as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {

        // Keys match the tab tags, so the selection switch and showFragment look children up
        // directly by tab id.
        fragments.append(TAB_MY_CAR, MyCarFragment.getInstance());
        fragments.append(TAB_MY_INCOME, MyIncomeFragment.getInstance());
        fragments.append(TAB_NEARBY, NearbyChargingFragment.getInstance());
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field lets the next getInstance build a fresh fragment instead of
        // returning the destroyed one.
        instance = null;
    }
}
