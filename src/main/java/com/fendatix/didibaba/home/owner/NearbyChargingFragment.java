/*
 * Lists charger piles near the position held in URLHelper. init binds a PileAdapter over the piles
 * list, shows a loading text and asks ChargerPilePresenter for the page with URLHelper.lat and
 * lng. The reply comes back through onChargerPilesLoaded, which refills piles, switches the text
 * to the no-pile message and refreshes the adapter. getInstance keeps one instance until onDestroy
 * clears it.
 */
package com.fendatix.didibaba.home.owner;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.base.model.BaseListModel;
import com.fendatix.base.model.ChargerPileListModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.chargerpile.ChargerPilePresenter;
import com.fendatix.didibaba.view.charger.ChargerPileListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车主版“附近电桩”页：按用户最近一次定位列出附近的充电桩（名称、地址）。
 */
public class NearbyChargingFragment extends DkBaseFragment implements ChargerPileListView {

  /**
   * Static slot for getInstance; onDestroy clears it.
   */
  private static NearbyChargingFragment instance;

  /**
   * Backing list owned by the fragment and read by PileAdapter. It is refilled in place, so the
   * adapter never has to be replaced.
   */
  private final List<ChargerPileListModel> piles = new ArrayList<>();
  private PileAdapter adapter;
  private AppCompatTextView emptyText;

  /**
   * The same fragment on every call until it is destroyed, with an empty argument bundle.
   */
  public static NearbyChargingFragment getInstance() {
    // Double-checked: the outer test avoids the lock once the instance exists, and the inner test
    // prevents a second instance.
    if (null == instance) {
      synchronized (NearbyChargingFragment.class) {
        if (null == instance) {
          instance = new NearbyChargingFragment();
          instance.setArguments(new Bundle());
        }
      }
    }
    return instance;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_nearby_charging;
  }

  @Override
  protected BasePresenter createPresenter() {
    // Cast back in init to call loadChargerPilePage; the reply arrives through the
    // ChargerPileListView callback.
    return new ChargerPilePresenter();
  }

  @Override
  protected boolean isBindEventBusHere() {
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    instance = null;
  }

  @Override
  protected void init() {
    super.init();
    emptyText = (AppCompatTextView) parentView.findViewById(R.id.id_txt_nearby_charging_empty);
    adapter = new PileAdapter();
    ((ListView) parentView.findViewById(R.id.id_list_nearby_charging)).setAdapter(adapter);
    // The same text view first shows the loading text and, after the reply, the no-pile message.
    emptyText.setText("加载中…");
    HashMap<String, Object> params = new HashMap<>();
    // Uses the coordinates held in URLHelper at this moment; they are not re-read while the page
    // is open.
    params.put("lat", URLHelper.lat);
    params.put("lng", URLHelper.lng);
    ((ChargerPilePresenter) presenter).loadChargerPilePage(URLHelper.getChargerPilePage(new Gson().toJson(params)));
  }

  @Override
  public void onChargerPilesLoaded(CommonDataModel<BaseListModel<ChargerPileListModel>> model) {
    // Cleared before adding, so a later reply replaces the list rather than appending to it; a
    // null or partial reply leaves it empty.
    piles.clear();
    if (model != null && model.data != null && model.data.list != null) {
      piles.addAll(model.data.list);
    }
    emptyText.setText("附近暂无充电桩");
    // Any pile hides the text; e.g. 3 piles hide it, 0 shows "附近暂无充电桩".
    emptyText.setVisibility(piles.isEmpty() ? View.VISIBLE : View.GONE);
    adapter.notifyDataSetChanged();
  }

  private class PileAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return piles.size();
    }

    @Override
    public Object getItem(int position) {
      return piles.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the id, since the rows carry no stable key.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled row when one is given, otherwise inflates with attachToRoot false,
      // because the ListView adds the row itself.
      View row = convertView != null ? convertView
          : LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nearby_charging_item, parent, false);
      ChargerPileListModel pile = piles.get(position);
      ((TextView) row.findViewById(R.id.id_txt_nearby_charging_name)).setText(TextUtils.isEmpty(pile.name) ? "--" : pile.name);
      ((TextView) row.findViewById(R.id.id_txt_nearby_charging_address)).setText(TextUtils.isEmpty(pile.address) ? "--" : pile.address);
      return row;
    }
  }
}
