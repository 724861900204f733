/*
 * Shows charging piles as map markers: first the full list, then, after the first successful
 * location fix, only those of the user's city. init sets up the map and route search, loads the
 * city list and all piles, then asks for location permission; once it is granted, the map takes
 * this activity as its location source, which builds the client in activate and receives fixes in
 * onLocationChanged. Each pile list replaces the markers in onChargingPilesLoaded. Every marker
 * carries its ChargingPileModel, so onMarkerClick can open a dimming popup whose route button gets
 * the pile's position. onPositionClick plans a walking route from currentLatLng, and
 * onWalkRouteSearched draws its first path.
 */
package com.fendatix.didibaba.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.fendatix.base.activity.DkBasePermissionActivity;
import com.fendatix.base.model.ChargingPileModel;
import com.fendatix.base.model.CityModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.ChargingPilePresenter;
import com.fendatix.didibaba.view.ChargingPileView;
import com.fendatix.maplib.overlay.CustomWalkRouteOverlay;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 简介：充电桩地图。先显示全部充电桩，定位后换成所在城市的充电桩；
 * 点一个充电桩弹出它的信息，可规划从当前位置步行过去的路线。
 */
public class ChargingPileActivity extends DkBasePermissionActivity implements ChargingPileView, LocationSource,
    AMapLocationListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

  /**
   * Request code matched in onRequestPermissionsResult to recognise the location permission reply.
   */
  private static final int REQUEST_LOCATION = 0x21;

  private MapView mapView;
  private AMap aMap;
  private AMapLocationClient locationClient;
  /**
   * The map's callback handed over in activate; it is null after deactivate, and fixes are
   * forwarded only while it is set.
   */
  private OnLocationChangedListener locationChangedListener;
  /**
   * Null until the first successful fix; onPositionClick can't plan a route before then.
   */
  private LatLng currentLatLng;
  /**
   * Set by the first successful fix so that centring and narrowing to the city happen once, and so
   * that a later pile list no longer moves the camera.
   */
  private boolean located = false;
  /**
   * Markers currently on the map, kept so the next pile list can remove them before adding its
   * own.
   */
  private final List<Marker> pileMarkers = new ArrayList<>();
  private PopupWindow pileWindow;
  private RouteSearch routeSearch;
  /**
   * The route now drawn, kept so a new route can remove the old one first.
   */
  private CustomWalkRouteOverlay walkOverlay;

  public static Intent newIntent() {
    return new Intent(App.getCoreApplication(), ChargingPileActivity.class);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_charging_pile;
  }

  @Override
  protected BasePresenter createPresenter() {
    return new ChargingPilePresenter();
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    findViewById(R.id.id_img_charging_close).setOnClickListener(ChargingPileClickListener.create(this));
    mapView = (MapView) findViewById(R.id.id_map);
    mapView.onCreate(savedInstanceState);
    aMap = mapView.getMap();
    // Initial zoom before any fix; the first fix zooms in to 14.
    aMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
    aMap.getUiSettings().setCompassEnabled(false);
    aMap.getUiSettings().setMyLocationButtonEnabled(false);
    aMap.getUiSettings().setRotateGesturesEnabled(false);
    aMap.getUiSettings().setTiltGesturesEnabled(false);
    aMap.setOnMarkerClickListener(this);
    routeSearch = new RouteSearch(this);
    routeSearch.setRouteSearchListener(this);
    // The city list serves to find the city of the first fix.
    ((ChargingPilePresenter) presenter).loadCities(URLHelper.getMapForCityList());
    // All piles are requested before permission is asked, so the map has markers even if location
    // is refused.
    loadPiles(-1);
    checkLocationPermission();
  }

  void onCloseClick(View view) {
    finish();
  }

  /**
   * 所有充电桩（cityId 为 -1）或一个城市的充电桩
   */
  private void loadPiles(long cityId) {
    HashMap<String, Object> params = new HashMap<>();
    // A cityId of -1 sends an empty JSON object; a city id goes under "host", e.g. 12 gives
    // {"host":12}.
    if (cityId != -1) {
      params.put("host", cityId);
    }
    ((ChargingPilePresenter) presenter).loadChargingPiles(URLHelper.getChargingPileList(new Gson().toJson(params)));
  }

  /**
   * Three paths: permission already held starts locating at once, a needed rationale shows an
   * explanation dialog first, and otherwise the permission is requested directly.
   */
  private void checkLocationPermission() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      startLocating();
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
      new MaterialDialog.Builder(this)
          .title("提示")
          .content("查看附近的充电桩需要定位权限，请允许")
          .positiveText("确定")
          .onPositive(ChargingPileDialogListener.create(this))
          .build()
          .show();
    } else {
      // There is no rationale to show, so the request goes out directly; onDialogConfirm ignores
      // both arguments, hence the null dialog.
      onDialogConfirm(null, DialogAction.POSITIVE);
    }
  }

  /**
   * 定位权限说明已确认：申请权限
   */
  void onDialogConfirm(MaterialDialog dialog, DialogAction action) {
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is read because a single permission is requested; a denial leaves the
    // map without location and showing all piles.
    if (requestCode == REQUEST_LOCATION && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      startLocating();
    }
  }

  /**
   * Makes this activity the map's location source; enabling my-location makes the map call
   * activate.
   */
  private void startLocating() {
    aMap.setLocationSource(this);
    aMap.setMyLocationEnabled(true);
  }

  @Override
  public void activate(OnLocationChangedListener listener) {
    locationChangedListener = listener;
    // The client is built once and reused; deactivate destroys it and sets it to null, so the next
    // activate builds a new one.
    if (locationClient == null) {
      locationClient = new AMapLocationClient(getApplicationContext());
      AMapLocationClientOption option = new AMapLocationClientOption();
      option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      // The address is needed because onLocationChanged reads getCity to find the city id.
      option.setNeedAddress(true);
      // 20 seconds between fixes, given in milliseconds.
      option.setInterval(20 * 1000);
      locationClient.setLocationListener(this);
      locationClient.setLocationOption(option);
    }
    locationClient.startLocation();
  }

  @Override
  public void deactivate() {
    locationChangedListener = null;
    if (locationClient != null) {
      locationClient.stopLocation();
      locationClient.onDestroy();
      locationClient = null;
    }
  }

  /**
   * The first good fix centres the map on the user and narrows the piles to the user's city.
   */
  @Override
  public void onLocationChanged(AMapLocation location) {
    // Error code 0 marks a good fix; any other code, or a null location, is ignored and leaves
    // currentLatLng as it was.
    if (location == null || location.getErrorCode() != 0) {
      return;
    }
    if (locationChangedListener != null) {
      // Passing the fix on lets the map draw the user's position.
      locationChangedListener.onLocationChanged(location);
    }
    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    if (!located) {
      located = true;
      aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14f));
      long cityId = findCityId(location.getCity());
      // A city that isn't in the cached list keeps the full pile list on the map.
      if (cityId != -1) {
        loadPiles(cityId);
      }
    }
  }

  /**
   * The first cached city whose name occurs in the given one ("杭州" in "杭州市"), or -1.
   */
  private long findCityId(String city) {
    List<CityModel> cityList = App.getCachedCityList();
    // No city name, or no cached list yet, gives -1.
    if (TextUtils.isEmpty(city) || cityList == null) {
      return -1;
    }
    for (CityModel cityModel : cityList) {
      // Empty names are skipped because every string contains "", which would match the first such
      // entry.
      if (!TextUtils.isEmpty(cityModel.city) && city.contains(cityModel.city)) {
        return cityModel.id;
      }
    }
    return -1;
  }

  @Override
  public void onChargingPilesLoaded(CommonListDataModel<Object, ChargingPileModel> model) {
    // Markers are cleared even when the new list is empty, so a city list fully replaces the
    // earlier one.
    for (Marker marker : pileMarkers) {
      marker.remove();
    }
    pileMarkers.clear();
    if (model == null || model.list == null || model.list.isEmpty()) {
      Toast.makeText(this, "附近暂无充电桩", Toast.LENGTH_SHORT).show();
      return;
    }
    for (ChargingPileModel pile : model.list) {
      // A null pile, or one at 0,0, is treated as having no position and gets no marker.
      if (pile == null || (pile.latitude == 0 && pile.longitude == 0)) {
        continue;
      }
      Marker marker = aMap.addMarker(new MarkerOptions()
          .position(new LatLng(pile.latitude, pile.longitude))
          .title(pile.name)
          .snippet(pile.address));
      // The model stored on the marker is how onMarkerClick finds the pile.
      marker.setObject(pile);
      pileMarkers.add(marker);
    }
    // Before the first fix, the camera jumps to the first pile so the markers are in view.
    if (!located && !pileMarkers.isEmpty()) {
      aMap.moveCamera(CameraUpdateFactory.newLatLng(pileMarkers.get(0).getPosition()));
    }
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Only pile markers are handled; returning false for other markers leaves the click to the
    // map's default handling.
    if (marker.getObject() instanceof ChargingPileModel) {
      showPilePopup((ChargingPileModel) marker.getObject());
      return true;
    }
    return false;
  }

  /**
   * 弹出充电桩信息，期间页面变暗，关闭时在 onPopupDismissed 恢复
   */
  void showPilePopup(ChargingPileModel pile) {
    // Only one popup is open at a time: an open one is closed before the new one is built.
    if (pileWindow != null && pileWindow.isShowing()) {
      pileWindow.dismiss();
    }
    // A missing name or address shows "--"; an appointment of "1" means reservable, and any other
    // value, null included, means not.
    View popupView = LayoutInflater.from(this).inflate(R.layout.activity_charging_pile_popup, null);
    ((AppCompatTextView) popupView.findViewById(R.id.id_txt_charging_name)).setText(orDash(pile.name));
    ((AppCompatTextView) popupView.findViewById(R.id.id_txt_charging_address)).setText(orDash(pile.address));
    ((AppCompatTextView) popupView.findViewById(R.id.id_txt_charging_appointment)).setText("1".equals(pile.appointment) ? "可预约" : "不可预约");
    popupView.findViewById(R.id.id_btn_charging_route)
        .setOnClickListener(ChargingPileLatLngClickListener.create(this, new LatLng(pile.latitude, pile.longitude)));
    // The popup is focusable; with the transparent background and outside touch enabled, tapping
    // outside it dismisses it.
    pileWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    pileWindow.setBackgroundDrawable(new ColorDrawable(0));
    pileWindow.setOutsideTouchable(true);
    pileWindow.setOnDismissListener(ChargingPileDismissListener.create(this));
    setWindowAlpha(0.7f);
    pileWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
  }

  /**
   * Null or empty text becomes "--".
   */
  private static String orDash(String text) {
    return TextUtils.isEmpty(text) ? "--" : text;
  }

  void onPopupDismissed() {
    setWindowAlpha(1f);
  }

  /**
   * The alpha applies to the whole activity window, e.g. 0.7 while the popup is up and 1 after it
   * closes.
   */
  private void setWindowAlpha(float alpha) {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.alpha = alpha;
    getWindow().setAttributes(params);
  }

  /**
   * 到这个充电桩去：有定位时规划步行路线，否则只把地图移到充电桩
   */
  void onPositionClick(LatLng position, View view) {
    // The popup is closed first so the map and the route are visible.
    if (pileWindow != null && pileWindow.isShowing()) {
      pileWindow.dismiss();
    }
    if (currentLatLng == null) {
      aMap.moveCamera(CameraUpdateFactory.newLatLng(position));
      Toast.makeText(this, "正在定位，暂时无法规划路线", Toast.LENGTH_SHORT).show();
      return;
    }
    // The start is the latest fix and the end is the pile; the answer arrives in
    // onWalkRouteSearched.
    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
        new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude),
        new LatLonPoint(position.latitude, position.longitude));
    routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
  }

  /**
   * rCode 1000 is the route search success code; the first path is drawn.
   */
  @Override
  public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    if (result == null || rCode != 1000 || result.getPaths() == null || result.getPaths().isEmpty()) {
      Toast.makeText(this, "未找到步行路线", Toast.LENGTH_SHORT).show();
      return;
    }
    // Only one route stays on the map.
    if (walkOverlay != null) {
      walkOverlay.removeFromMap();
    }
    WalkPath walkPath = result.getPaths().get(0);
    walkOverlay = new CustomWalkRouteOverlay(this, aMap, walkPath, result.getStartPos(), result.getTargetPos());
    walkOverlay.addToMap();
    // Zooms so the whole route fits on screen.
    walkOverlay.zoomToSpan();
  }

  /**
   * Only walking routes are requested, so the other route callbacks do nothing.
   */
  @Override
  public void onBusRouteSearched(BusRouteResult result, int rCode) {
  }

  @Override
  public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
  }

  @Override
  public void onRideRouteSearched(RideRouteResult result, int rCode) {
  }

  @Override
  protected void onResume() {
    super.onResume();
    // MapView needs the activity's lifecycle forwarded to it; location updates resume here only if
    // a client exists, which is after activate.
    mapView.onResume();
    if (locationClient != null) {
      locationClient.startLocation();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Fixes stop while the activity is in the background.
    mapView.onPause();
    if (locationClient != null) {
      locationClient.stopLocation();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets the map restore its state through the onCreate call in init.
    mapView.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    // An open popup is closed so it isn't left attached to a window that is going away.
    if (pileWindow != null && pileWindow.isShowing()) {
      pileWindow.dismiss();
    }
    // Stops and releases the location client before the map is destroyed.
    deactivate();
    mapView.onDestroy();
    super.onDestroy();
  }
}
