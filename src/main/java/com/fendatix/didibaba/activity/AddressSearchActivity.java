/*
 * Lets the user type a place keyword, runs an asynchronous AMap POI search held to one city, and
 * lists up to 20 hits. The city comes from the intent extras through searchCity, which both the
 * hint and every query use. The keyboard's search action and onSearchClick both call search, whose
 * callback onPoiSearched refills the shared poiItems list that PoiAdapter reads and then refreshes
 * the list. AddressSearchHelper.selectPoi unwraps a row's context to the hosting activity, sets
 * RESULT_OK with the chosen point under "poi" and finishes.
 */
package com.fendatix.didibaba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介：地址搜索。在地图中心所在城市（没有时用定位城市）内按关键字搜索地点，
 * 点选一项后以 "poi"（LatLonPoint）返回。
 */
public class AddressSearchActivity extends DkBaseActivity implements PoiSearch.OnPoiSearchListener {

  /**
   * Set once in init from the extras; either city may be null, and searchCity turns that into a
   * fallback.
   */
  private String currentCity;
  /**
   * Preferred over currentCity whenever it is non-empty.
   */
  private String cityName;
  private AppCompatEditText keywordEdit;
  private AppCompatTextView emptyText;
  /**
   * Shared by onPoiSearched, which replaces its contents, and PoiAdapter, which reads it; it holds
   * only the latest search's results.
   */
  private final List<PoiItem> poiItems = new ArrayList<>();
  private PoiAdapter adapter;

  /**
   * @param currentCity 定位所在城市，可为 null
   * @param cityName    地图中心所在城市，可为 null
   */
  public static Intent newIntent(String currentCity, String cityName) {
    Intent intent = new Intent(App.getCoreApplication(), AddressSearchActivity.class);
    intent.putExtra("currentCity", currentCity);
    intent.putExtra("cityName", cityName);
    return intent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_address_search;
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    currentCity = getIntent().getStringExtra("currentCity");
    cityName = getIntent().getStringExtra("cityName");
    keywordEdit = (AppCompatEditText) findViewById(R.id.id_edit_address_search);
    emptyText = (AppCompatTextView) findViewById(R.id.id_txt_address_search_empty);
    findViewById(R.id.id_img_address_search_back).setOnClickListener(AddressSearchClickListener.create(this));
    findViewById(R.id.id_txt_address_search).setOnClickListener(AddressSearchClickListener.create(this));
    keywordEdit.setOnEditorActionListener(this::onEditorAction);
    adapter = new PoiAdapter();
    ((ListView) findViewById(R.id.id_list_address_search)).setAdapter(adapter);
    // The hint names the city a search will be limited to; e.g. cityName null and currentCity
    // "杭州市" gives "在杭州市搜索地点", and with no city at all the plain hint is shown.
    String city = searchCity();
    keywordEdit.setHint(TextUtils.isEmpty(city) ? "搜索地点" : "在" + city + "搜索地点");
  }

  /**
   * Handles only the keyboard's search action; returning true consumes it, while any other action
   * returns false so the editor's default handling runs.
   */
  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      search();
      return true;
    }
    return false;
  }

  /**
   * 返回键关闭页面，搜索键按输入的关键字搜索
   */
  void onSearchClick(View view) {
    if (view.getId() == R.id.id_img_address_search_back) {
      finish();
    } else {
      search();
    }
  }

  /**
   * Map-centre city first, then the located city, then "" so callers never get null; e.g. cityName
   * "" and currentCity null gives "".
   */
  private String searchCity() {
    return !TextUtils.isEmpty(cityName) ? cityName : (currentCity == null ? "" : currentCity);
  }

  private void search() {
    // The keyword is trimmed so a blank one counts as empty and no query is sent.
    String keyword = keywordEdit.getText() == null ? "" : keywordEdit.getText().toString().trim();
    if (TextUtils.isEmpty(keyword)) {
      Toast.makeText(this, "请输入要搜索的地点", Toast.LENGTH_SHORT).show();
      return;
    }
    // No category is given; the city argument is the same one shown in the hint.
    PoiSearch.Query query = new PoiSearch.Query(keyword, "", searchCity());
    // Only the first page is requested, so at most 20 places are listed.
    query.setPageSize(20);
    // Results are held to the city only when one is known; with "" the query has no city limit.
    query.setCityLimit(!TextUtils.isEmpty(searchCity()));
    // A new PoiSearch is made per query; its results arrive later in onPoiSearched.
    PoiSearch poiSearch = new PoiSearch(this, query);
    poiSearch.setOnPoiSearchListener(this);
    poiSearch.searchPOIAsyn();
  }

  /**
   * rCode 1000 is AMap's success code.
   */
  @Override
  public void onPoiSearched(PoiResult result, int rCode) {
    // Old results are dropped first, so a failed search leaves an empty list rather than stale
    // hits.
    poiItems.clear();
    if (rCode == 1000 && result != null && result.getPois() != null) {
      poiItems.addAll(result.getPois());
      // Both texts are set, but they are shown only when the list is empty: a successful search
      // with no places reads as not found, while a failed or null result reads as a network
      // failure.
      emptyText.setText("未找到相关地点");
    } else {
      emptyText.setText("搜索失败，请检查网络后重试");
    }
    emptyText.setVisibility(poiItems.isEmpty() ? View.VISIBLE : View.GONE);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onPoiItemSearched(PoiItem item, int rCode) {
  }

  /**
   * 选中地点：把坐标交回打开本页的页面
   */
  static class AddressSearchHelper {

    /**
     * Does nothing when the hosting activity can't be found or the item has no coordinates;
     * otherwise the LatLonPoint goes back as the "poi" extra with RESULT_OK, and the page closes.
     */
    static void selectPoi(PoiItem item, View view) {
      Activity activity = findActivity(view.getContext());
      if (activity == null || item == null || item.getLatLonPoint() == null) {
        return;
      }
      Intent data = new Intent();
      data.putExtra("poi", item.getLatLonPoint());
      activity.setResult(RESULT_OK, data);
      activity.finish();
    }

    /**
     * A view's context may be a ContextWrapper around the activity, so wrappers are peeled off
     * through getBaseContext until an Activity turns up; a context that is no wrapper yields null.
     */
    private static Activity findActivity(Context context) {
      while (context instanceof ContextWrapper) {
        if (context instanceof Activity) {
          return (Activity) context;
        }
        context = ((ContextWrapper) context).getBaseContext();
      }
      return null;
    }
  }

  /**
   * Reads poiItems directly, so the notifyDataSetChanged call after each change is what refreshes
   * the list.
   */
  private class PoiAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
      return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the id because rows have no stable key.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row is reused; only a missing one is inflated.
      View row = convertView != null ? convertView
          : LayoutInflater.from(AddressSearchActivity.this).inflate(R.layout.activity_address_search_item, parent, false);
      PoiItem item = poiItems.get(position);
      ((TextView) row.findViewById(R.id.id_txt_address_item_title)).setText(item.getTitle());
      ((TextView) row.findViewById(R.id.id_txt_address_item_snippet)).setText(item.getSnippet());
      // The listener is set on every bind because a recycled row may have shown another item.
      row.setOnClickListener(PoiItemClickListener.create(item));
      return row;
    }
  }
}
