/*
 * Shows the owner's rental cars as one text line each in a plain ListView. init asks MainService
 * directly for page 0 with 20 per page. The subscriber turns each RentalCarModel into "carNo
 * modelName  color" and sets a new ArrayAdapter, and the empty view shows when no line results.
 * getInstance hands out one instance, which onDestroy drops.
 */
package com.fendatix.didibaba.home.owner;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendatix.base.data.MainService;
import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.base.model.BaseListPageModel;
import com.fendatix.base.model.BasePageModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.RentalCarModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主版“我的爱车”页：列出车主的租赁车辆（getRentalCarList 的第一页）。
 */
public class MyCarFragment extends DkBaseFragment {

  /**
   * Static slot for getInstance; onDestroy clears it so the next call builds a new fragment.
   */
  private static MyCarFragment instance;

  /**
   * The same fragment on every call until it is destroyed, with an empty argument bundle.
   */
  public static MyCarFragment getInstance() {
    // Double-checked: the outer test skips the lock once the instance exists, and the inner test
    // stops two threads that both saw null from each creating one.
    if (null == instance) {
      synchronized (MyCarFragment.class) {
        if (null == instance) {
          instance = new MyCarFragment();
          instance.setArguments(new Bundle());
        }
      }
    }
    return instance;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_my_car;
  }

  @Override
  protected BasePresenter createPresenter() {
    // No presenter; init makes the request itself.
    return null;
  }

  @Override
  protected void init() {
    super.init();
    // final so that the subscriber below can set its adapter.
    final ListView list = (ListView) parentView.findViewById(R.id.id_list_my_car);
    // ListView shows this view while the adapter is unset or empty, so it also covers the wait for
    // the reply.
    list.setEmptyView(parentView.findViewById(R.id.id_txt_my_car_empty));
    // The body is a fixed literal, so only the first 20 cars are ever listed.
    ManagerFactory.getFactory().getManager(MainService.class)
        .getRentalCarList(URLHelper.getRentalCarList("{\"pageNo\":0,\"pageSize\":20}"))
        .compose(new ResponseTransformer<CommonDataModel<BaseListPageModel<BasePageModel<RentalCarModel>>>>())
        .subscribe(new ResponseSubscriber<CommonDataModel<BaseListPageModel<BasePageModel<RentalCarModel>>>>(this, true) {
          @Override
          public void onSuccess(CommonDataModel<BaseListPageModel<BasePageModel<RentalCarModel>>> model) {
            List<String> cars = new ArrayList<>();
            // Each level of the reply may be missing; any null gives an empty list, which brings
            // up the empty view.
            if (model.data != null && model.data.page != null && model.data.page.list != null) {
              for (RentalCarModel car : model.data.page.list) {
                // Fields are separated by two spaces, and a null field prints as "null", e.g. "X1
                // null  white".
                cars.add(car.carNo + "  " + car.modelName + "  " + car.color);
              }
            }
            // Each reply gets a new adapter, built on the list's context.
            list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, cars));
          }
        });
  }

  @Override
  protected boolean isBindEventBusHere() {
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the slot so that getInstance never returns a destroyed fragment.
    instance = null;
  }
}
