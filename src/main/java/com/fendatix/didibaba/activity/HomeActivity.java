/*
 * Runs the home map of a car-rental client: the AMap location client feeds the user's position, a
 * marker stays pinned at the screen centre, and each settled camera move is reverse-geocoded,
 * matched to a cached city id and, after a 300 ms debounce, turned into an outlet request drawn as
 * markers titled with a comma-joined outlet record. Tapping an outlet, or the nearest one found on
 * a worker thread, fills NearbyCarFragment, searches a walking route and anchors the sliding
 * panel. Confirming a car fetches user info with submittingOrder set; onUserCompaniesLoaded then
 * checks certification, deposit and refund state before submitOrder, and onOrderLoaded opens the
 * order page.
 */
package com.fendatix.didibaba.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.fendatix.base.activity.DkBasePermissionActivity;
import com.fendatix.base.event.OrderFinishedEvent;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CarModel;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CityModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.LatLngModel;
import com.fendatix.base.model.OutletsModel;
import com.fendatix.base.model.PriceModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.base.support.helper.ConstantHelper;
import com.fendatix.base.support.helper.OrderStatusHelper;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.DensityUtils;
import com.fendatix.base.support.utils.DoubleUtils;
import com.fendatix.base.support.utils.GpsUtils;
import com.fendatix.base.support.utils.NetUtils;
import com.fendatix.base.support.utils.T;
import com.fendatix.base.widget.slidinguppanel.SlidingUpPanelLayout;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.common.utils.java.PreferenceUtils;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.ad.AdSmallDialogActivity;
import com.fendatix.didibaba.activity.login.LoginActivity;
import com.fendatix.didibaba.activity.order.OrderActivity;
import com.fendatix.didibaba.activity.userinfo.AccountActivity;
import com.fendatix.didibaba.activity.userinfo.CouponActivity;
import com.fendatix.didibaba.activity.userinfo.UploadLicenceActivity;
import com.fendatix.didibaba.activity.web.BaseWebActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.home.NearbyCarFragment;
import com.fendatix.didibaba.home2.HomePresenter;
import com.fendatix.didibaba.view.car.CarOrderView;
import com.fendatix.maplib.overlay.CustomWalkRouteOverlay;
import com.fendatix.maplib.utils.AMapUtil;
import com.fendatix.maplib.utils.LatLngUtil;
import com.fendatix.maplib.utils.MarkerAnimationUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends DkBasePermissionActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener,
        AMapLocationListener,
        AMap.OnMarkerClickListener,
        LocationSource,
        GeocodeSearch.OnGeocodeSearchListener,
        RouteSearch.OnRouteSearchListener,
        CarOrderView {

    /**
     * Request code for both the direct permission request and the one started from the rationale
     * dialog; onRequestPermissionsResult starts the map and location only when this code comes
     * back with its first result granted.
     */
    public static final int REQUEST_CODE = 0x01;
    /**
     * Static, so one handler is shared by every instance; all delayed work (outlet loading, order
     * polling, popup ads, opening the order page, panel re-anchoring) is posted here, and
     * onDestroy clears every pending post on it, including any queued by another instance.
     */
    static Handler mainHandler = new Handler();
    /**
     * Taken from the fragment manager on recreation or added in initBottomPanel;
     * HomePanelSlideListener reads it directly, which is why it is package-visible.
     */
    NearbyCarFragment bottomPanelFragment;
    /**
     * Package-visible so HomePanelSlideListener can change its anchor point and state.
     */
    SlidingUpPanelLayout slidingPanel;
    /*地图核心类*/
    private AMap aMap;
    private MapView mapView;
    private AppCompatTextView selectedAddrText;
    private AppCompatTextView orderStatusText;
    private AppCompatTextView orderPriceText;
    private AppCompatTextView orderCarTypeText;
    private AppCompatTextView orderCarNumText;
    private AppCompatImageView orderCarImage;
    private AppCompatImageView closeHomeButton, toolbarRightImage;
    private AppCompatButton confirmUsingCarButton;
    private RelativeLayout topBarLayout, orderLayout;
    private AppCompatImageView initLocationButton;
    private AppCompatImageView usingGuideButton;
    private FrameLayout usingCarLayout;
    private RelativeLayout searchLayout;
    // location fields
    private MyLocationStyle myLocationStyle;
    /**
     * One options object is reused for every outlet marker; onOutletsLoaded creates it lazily, and
     * that must happen before addOutletMarker reads it.
     */
    private MarkerOptions outletMarkerOptions;
    /**
     * Marker of the outlet last tapped or chosen as nearest; updateSelectedMarkerIcon redraws only
     * this marker.
     */
    private Marker selectedMarker;
    /**
     * Scale animation built on first use and then shared by every outlet marker.
     */
    private Animation animationSet;
    /*声明mLocationOption对象*/
    private AMapLocationClientOption locationOption = null;
    /*声明mlocationClient对象*/
    private AMapLocationClient locationClient = null;
    /*当前位置/坐标*/
    private LatLonPoint currentPoint;
    /**
     * Camera target after the last user-driven settle; it is the origin for nearest-outlet
     * distances and the spot animateToCurrentLocation pans back to.
     */
    private LatLng currentLatLng;
    /**
     * Last GPS fix, unlike currentLatLng which follows the camera; the locate button pans here, or
     * rebuilds the map while this is still null or 0,0.
     */
    private LatLng userLatLng = null;
    private LatLngModel latLngModel;
    /**
     * City reported by the location client; passed together with cityName to the address search
     * page.
     */
    private String currentCity;
    /*激活/定位改变事件监听器*/
    private LocationSource.OnLocationChangedListener locationChangedListener;
    // state fields
    /*滑动事件*/
    private long touchDownTime;
    /**
     * True while the panel is in car-selection mode; while set, camera settles do not
     * reverse-geocode and a zoom change returns early.
     */
    private boolean isPanelAnchored = false;
    /**
     * Cleared on resume after the popup ad page was shown, so the next location fix zooms and
     * recentres the camera again.
     */
    private boolean hasLocated = false;
    /*绘制路线规划的元素*/
    private CustomWalkRouteOverlay walkRouteOverlay;
    /**
     * Keeps a single walking-route query in flight; onWalkRouteSearched sets it back on success
     * and failure alike.
     */
    private boolean walkRouteIdle = true;
    /**
     * Set false just before this activity animates the camera itself, so the next
     * onCameraChangeFinish is consumed without geocoding or panning back.
     */
    private boolean cameraMoveEnabled = true;
    /*当前订单的状态*/
    private CarOrderModel currentOrder;
    /**
     * Marks that the pending user-info reply belongs to a confirm-car tap, so
     * onUserCompaniesLoaded runs the order checks instead of only refreshing the panel.
     */
    private boolean submittingOrder = false;
    /**
     * Outlets with at least one car, the candidates for the nearest-outlet search; every access
     * locks the list because findNearestOutlet iterates it on a worker thread.
     */
    private List<OutletsModel> outlets = new ArrayList<>();
    private OutletsModel nearestOutlet = null;
    private GeocodeSearch geocodeSearch;
    private RouteSearch routeSearch;
    /**
     * Screen pixel spot where the centre marker is pinned; exitUsingCarMode puts the marker back
     * here, so addCenterMarker must have run first.
     */
    private Point centerPoint;
    /**
     * Marker pinned to the screen centre; re-added after every aMap.clear and made transparent
     * while a car is being chosen.
     */
    private Marker centerMarker;
    /**
     * City from the last successful reverse geocode; used for the price request's city id and the
     * address search page.
     */
    private String cityName;
    /*正在显示额广告*/
    private CommonListDataModel<Object, AdModel> popupAdData;
    /**
     * Survives recreation through onSaveInstanceState and onRestoreInstanceState under the key
     * "banner".
     */
    private CommonListDataModel<Object, AdModel> bannerList;
    /**
     * Zoom seen at the last camera settle; it stays 0 until the first fix sets 15, and zoom-change
     * detection in the camera listener only runs once it is non-zero.
     */
    private float lastZoom;
    /**
     * Set when a settle changed the zoom; the next successful reverse geocode with a known city
     * skips the outlet reload and clears it.
     */
    private boolean zoomChanged = false;
    private String usingGuideContent;
    /**
     * True once the popup ad page has been started; it stops the ad being queued again and, on the
     * next resume, triggers a recentre.
     */
    private boolean adDialogShown;
    /*任务*/
    private LoadOutletsTask loadOutletsTask;
    /**
     * Pending 45-second order poll, kept so it can be removed before another is queued.
     */
    private OrderRefreshTask orderRefreshTask;
    /*时间*/
    private long lastActionTime = 0L;
    private String lastCityKey;
    /**
     * Set in onDestroy; deactivate releases the location client only once this is true.
     */
    private boolean destroyed = false;
    /**
     * Set by the order-finished event so the following user-info reply shows the coupon and
     * donation dialogs once.
     */
    private boolean orderFinishedPending = false;
    /**
     * True between onResume and onPause; the popup ad opens and order polling is scheduled only
     * while it holds.
     */
    private boolean resumed = false;

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * Nulls both client and option after destroying them so a later startLocation or activate
     * builds a fresh client.
     */
    private void destroyLocationClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Projects the camera target to screen pixels and pins the marker there with
     * setPositionByPixels, so it keeps that screen spot while the map pans under it; runs once the
     * map has loaded and again after each clear.
     */
    private void addCenterMarker() {
        final LatLng center = aMap.getCameraPosition().target;
        final Point p = aMap.getProjection().toScreenLocation(center);
        this.centerPoint = p;
        final MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(LayoutInflater
                        .from(this)
                        .inflate(R.layout.marker_for_map_search_layout, null)));
        this.centerMarker = aMap.addMarker(options);
        this.centerMarker.setPositionByPixels(p.x, p.y);
    }

    /**
     * Needs at least one outlet with cars and a network connection; the distance scan then runs on
     * a new thread and posts its result back to the UI thread.
     */
    private void tryStartUsingCar() {
        if (this.outlets.size() == 0) {
            T.showShort(this, "暂无可用车辆");
            return;
        }
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, "网络连接超时");
            return;
        }
        // find the nearest outlet off the main thread
        new Thread(this::findNearestOutlet).start();
    }

    /**
     * An empty token counts as logged out and sends the user to login, which also wipes the token,
     * avatar and shown order.
     */
    private boolean checkLoggedIn() {
        if (TextUtils.isEmpty(App.getToken())) {
            gotoLogin();
            return false;
        }
        return true;
    }

    /*确认用车*/
    private void confirmUsingCar() {
        // Nothing is sent to the order service here; the order is submitted only after the
        // user-info reply passes the checks in onUserCompaniesLoaded.
        if (!checkLoggedIn())
            return;
        // -1 means no car is selected in the panel; a blank car (while loading, or an empty outlet) has 0.
        if (this.bottomPanelFragment.getSelectedCarId() <= 0L) {
            T.showShort(this, "暂无可用车辆");
            return;
        }
        /*加载用户信息*/
        submittingOrder = true;
        ((HomePresenter) presenter).loadUserInfo(buildUserInfoParams(), true);
    }

    /*用户信息参数*/
    private HashMap<String, Object> buildUserInfoParams() {
        // The request body is an empty JSON object, which URLHelper wraps into the call
        // parameters.
        HashMap<String, Object> paramsMap = new HashMap<>();
        String jsonStr = new Gson().toJson(paramsMap);
        return URLHelper.getUserInfo(jsonStr);
    }

    /*订单参数*/
    private HashMap<String, Object> buildOrderSubmitParams() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Selected car from the panel; confirmUsingCar has already rejected ids of 0 or below.
        paramsMap.put("carId", this.bottomPanelFragment.getSelectedCarId());
        // -1 means personal use, so the unitMember key is sent only when a company is selected.
        if (this.bottomPanelFragment.getSelectedCompanyId() != -1L)
            paramsMap.put("unitMember", this.bottomPanelFragment.getSelectedCompanyId());
        String jsonStr = new Gson().toJson(paramsMap);
        return URLHelper.orderSubmit(jsonStr);
    }

    /*正在退还保证金提示*/
    private void showRefundingToast() {
        T.showShort(HomeActivity.this, "正在申请退还保证金，无法下单");
    }

    /*清除大头针和车辆信息*/
    private void clearMapAndOutlets() {
        // remove all outlet markers
        aMap.clear(true);
        // Locked because findNearestOutlet may be iterating the list on its worker thread.
        synchronized (outlets) {
            outlets.clear();
        }
        // The clear also removed the centre marker, so it is added again at the current camera
        // centre.
        addCenterMarker();
    }

    /*进入用车*/
    private void enterUsingCarMode() {
        // hide center marker
        if (centerMarker != null)
            centerMarker.setAlpha(0);
        // Set before the panel state changes so HomePanelSlideListener sees selection mode when it
        // decides whether to show the close button.
        isPanelAnchored = true;
        // 0.6 is the exact value HomePanelSlideListener checks for; it then re-anchors the panel
        // at 0.75 after 200 ms.
        slidingPanel.setAnchorPoint(0.6f);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        topBarLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        closeHomeButton.setVisibility(View.VISIBLE);
        confirmUsingCarButton.setVisibility(View.VISIBLE);
        usingCarLayout.setVisibility(View.GONE);
    }

    /*移除路线*/
    private void removeWalkRoute() {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
    }

    /*清除当前订单信息*/
    private void clearCurrentOrder() {
        currentOrder = null;
        orderLayout.setVisibility(View.GONE);
    }

    /**
     * register dialog
     */
    private void showRegisterDialog() {
        // Inflated without a parent because the dialog hosts it; sizeDialog edits the built
        // dialog's window, so it runs between build and show.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_user_register_layout, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .build();
        sizeDialog(dialog);
        dialog.show();
        dialogView.findViewById(R.id.id_txt_register_watch).setOnClickListener(v -> openCouponPageFromDialog(dialog, v));
    }

    /**
     * find the nearest outlet in all outlets found
     */
    final void findNearestOutlet() {
        // Linear scan keeping the smallest distance; ties keep the earlier outlet because only a
        // strictly smaller distance replaces it, and any finite distance beats Double.MAX_VALUE on
        // the first step.
        double distance, min = Double.MAX_VALUE;
        synchronized (outlets) {
            for (OutletsModel outlet : outlets) {
                distance = LatLngUtil.getDistance(currentLatLng, new LatLng(Double.valueOf(outlet.lat), Double.valueOf(outlet.lng)));
                if (distance < min) {
                    nearestOutlet = outlet;
                    min = distance;
                }
            }
        }
        // run on ui-thread
        if (this.nearestOutlet != null)
            mainHandler.post(this::onOutletSelected);
    }

    /**
     * on nearest outlet selected, display the nearest car and outlet.
     */
    final void onOutletSelected() {
        // check for distance
        final double distance = LatLngUtil.getDistance(currentLatLng, new LatLng(Double.valueOf(nearestOutlet.lat), Double.valueOf(nearestOutlet.lng)));
        // Beyond 10000 the user is told there is no car within ten kilometres, and nothing is
        // selected, loaded or drawn.
        if (distance > 10000) {
            T.showShort(HomeActivity.this, "附近十公里内暂无可用车辆");
            return;
        }
        final double lng = Double.valueOf(nearestOutlet.lng);
        final double lat = Double.valueOf(nearestOutlet.lat);
        // Rebuilds the title format addOutletMarker stores, "lat,lng,name,address,id,count", so
        // the matching marker can be found by string equality.
        final StringBuilder builder = new StringBuilder();
        builder.append(lat).append(",").append(lng).append(",")
                .append(nearestOutlet.name).append(",")
                .append(nearestOutlet.address).append(",")
                .append(nearestOutlet.id)
                .append(",").append(nearestOutlet.count);
        // find the marker of the nearest outlet
        final List<Marker> markers = aMap.getMapScreenMarkers();
        // Only markers currently on screen are searched; if none matches, selectedMarker keeps its
        // previous value but the outlet is still opened below.
        for (Marker marker : markers) {
            if (marker == null)
                continue;
            if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().equals(builder.toString())) {
                this.selectedMarker = marker;
            }
        }
        // Same path as a marker tap, where onMarkerClick hands the marker title to
        // parseOutletInfo.
        parseOutletInfo(builder.toString());
    }

    /**
     * Map-loaded callback: the centre marker needs a laid-out map to turn the camera target into
     * pixels.
     */
    final void refreshCenterMarker() {
        addCenterMarker();
    }

    public static Intent newIntent() {
        return new Intent(App.getCoreApplication(), HomeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_layout;
    }

    /**
     * Order matters: initViews must find mapView before mapView.onCreate, and the map view must be
     * created before checkLocationPermission may call initMap.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initViews();
        /*使地图自动加载*/
        mapView.onCreate(savedInstanceState);
        checkLocationPermission();
        initGeocodeSearch();
        initRouteSearch();
        initBottomPanel();
        refreshUserInfo();
        loadCityListIfNeeded();
        loadAdPic();
        if (savedInstanceState == null)
            checkNetworkConnection();
    }

    /**
     * Returns null without adding a marker when either coordinate parses to 0; an empty count
     * shows "0" on the icon.
     */
    private Marker addOutletMarker(@NonNull OutletsModel outlet) {
        final double lng = Double.valueOf(outlet.lng);
        final double lat = Double.valueOf(outlet.lat);
        if (lng == 0 || lat == 0)
            return null;
        final LatLng point = new LatLng(lat, lng);
        // Shared options object: position and icon are overwritten for each outlet before
        // addMarker.
        outletMarkerOptions.position(point);
        final View markerView = LayoutInflater
                .from(this)
                .inflate(R.layout.icon_for_map, null);
        ((AppCompatTextView) markerView.findViewById(R.id.id_txt_car_count))
                .setText(!TextUtils.isEmpty(outlet.count) ? outlet.count : "0");
        outletMarkerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        final Marker marker = aMap.addMarker(outletMarkerOptions);
        // Title carries the outlet record, e.g. "30.1,120.2,Name,Address,7,3", which
        // parseOutletInfo later splits back on commas.
        final StringBuilder builder = new StringBuilder();
        builder.append(lat).append(",").append(lng).append(",")
                .append(outlet.name).append(",")
                .append(outlet.address).append(",")
                .append(outlet.id).append(",")
                .append(outlet.count);
        marker.setTitle(builder.toString());
        return marker;
    }

    /**
     * Wraps {"type": type} as JSON for the ad-picture request.
     */
    private HashMap<String, Object> buildAdPicParams(int type) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        String jsonStr = new Gson().toJson(paramsMap);
        return URLHelper.getAdPic(jsonStr);
    }

    /**
     * show coupon dialog after current order finished
     *
     * @param money coupon price
     */
    private void showCouponDialog(double money) {
        // The amount is shown as a double's text, so 5 becomes "5.0".
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_order_finished_layout, null);
        ((AppCompatTextView) dialogView.findViewById(R.id.id_txt_order_coupon_money)).setText(money + "");
        ((AppCompatTextView) dialogView.findViewById(R.id.id_txt_dialog_message)).setText(money + "元租车券已放置在您的账户中");
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .build();
        sizeDialog(dialog);
        dialog.show();

        // The watch link opens the coupon list and dismisses; the close icon only dismisses.
        dialogView.findViewById(R.id.id_txt_order_watch).setOnClickListener(v -> openCouponPage(dialog, v));
        /*关闭弹窗*/
        dialogView.findViewById(R.id.id_img_order_close).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        });
    }

    /**
     * Cancels whatever request the presenter still has pending before asking for this city's
     * outlets.
     */
    private void requestOutlets(long cityId) {
        ((HomePresenter) presenter).cancelRequest();
        ((HomePresenter) presenter).loadOutlets(buildOutletsParams(cityId));
    }

    /**
     * Answers request code 2 from the address search; with a poi the camera moves, and the settle
     * that follows geocodes the spot and reloads outlets. Without one the camera stays put.
     */
    private void onAddressPicked(Intent data) {
        if (data == null)
            return;
        currentPoint = data.getParcelableExtra("poi");
        if (currentPoint != null)
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude())));
    }

    /**
     * to show a card with the user's last order
     */
    private void showOrderCard(CarOrderModel order) {
        if (order == null)
            return;
        orderLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(order.car_img))
            ImageLoaderUtil.getInstance(this).displayImage(orderCarImage, order.car_img);
        orderCarNumText.setText(TextUtils.isEmpty(order.car_no) ? "--" : order.car_no);
        orderCarTypeText.setText(TextUtils.isEmpty(order.car_model) ? "--" : "车型" + order.car_model);
        // Raw status and payment codes become labels; a cancelled order still awaiting payment
        // reads as an unpaid penalty, a completed order not marked paid shows its payment label,
        // and every other order shows its status label.
        final String orderStatus = OrderStatusHelper.getTextByOrderStatus(order.status);
        final String paymentState = OrderStatusHelper.getTextByPayment(order.payment);
        if (orderStatus.equals("已取消") && paymentState.equals("待支付")) {
            orderStatusText.setText("待付违约金");
        } else if (orderStatus.equals("已完成") && !paymentState.equals("已支付")) {
            orderStatusText.setText(paymentState);
        } else {
            orderStatusText.setText(orderStatus);
        }
        if (!TextUtils.isEmpty(order.total)) {
            // The total is parsed as a double and formatted by DoubleUtils.formatTwo behind a ¥
            // sign; an empty total leaves the previous text.
            orderPriceText.setText("¥" + DoubleUtils.formatTwo(Double.parseDouble(order.total)));
        }
    }

    /**
     * Records only the press time; onCameraChangeFinish compares it with the settle time to tell a
     * tap of under 200 ms from a drag.
     */
    void onMapTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * Uses the given view (the avatar layout) as the my-location icon; both accuracy-circle
     * colours have alpha 0, so the circle is not drawn.
     */
    private void setupLocationStyle(View headerView) {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(headerView));
        /*定位精度圈边框颜色*/
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        /*定位精度圈填充颜色*/
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Returns the id of the first cached city whose name is contained in the given text, e.g.
     * "Hangzhou City" matches an entry "Hangzhou"; entries with empty names are skipped. With no
     * cached list, or no match, it asks the presenter to load the city list and returns -1, so a
     * match can only come on a later call.
     */
    private long findCityId(String city) {
        List<CityModel> cityList = App.getCachedCityList();
        if (cityList != null) {
            for (CityModel cityModel : cityList) {
                if (TextUtils.isEmpty(cityModel.city)) {
                    continue;
                }
                if (city.contains(cityModel.city)) {
                    return cityModel.id;
                }
            }
        } else {
            ((HomePresenter) presenter).loadCities(URLHelper.getMapForCityList());
            return -1;
        }
        ((HomePresenter) presenter).loadCities(URLHelper.getMapForCityList());
        return -1;
    }

    /**
     * Needs a built dialog whose window exists: width becomes 250 dp, height wraps its content and
     * the background is the rounded white drawable.
     */
    private void sizeDialog(MaterialDialog dialog) {
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_white_ten));
        params.width = DensityUtils.dp2px(this, 250f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * The dialog and action arguments only fit the onPositive callback shape; the request reuses
     * REQUEST_CODE so the same result handler applies.
     */
    void requestLocationPermission(MaterialDialog dialog, DialogAction action) {
        ActivityCompat.requestPermissions(
                /*当前活动上下文*/
                this,
                /*权限申请数组*/
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                /*请求码*/
                REQUEST_CODE);
    }

    /**
     * Scales from 0.5 to 1 on both axes over 300 ms with a linear interpolator, using the shared
     * animation object.
     */
    private void animateMarker(@NonNull Marker marker) {
        if (marker != null) {
            if (animationSet == null)
                animationSet = MarkerAnimationUtils.getScaleAnimation(
                        0.5f,
                        1f,
                        0.5f,
                        1f,
                        300L, new LinearInterpolator());
            marker.setAnimation(animationSet);
            marker.startAnimation();
        }
    }

    /**
     * Drops the request while another search is running; the origin is currentPoint, the latest
     * settled camera centre or picked address.
     */
    private void searchWalkRoute(LatLonPoint destination) {
        if (walkRouteIdle) {
            walkRouteIdle = false;
            final RouteSearch.FromAndTo from_to = new RouteSearch.FromAndTo(currentPoint, destination);
            final RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(from_to);
            /*异步路径规划步行规划查询*/
            routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * OrderActivity.newIntentWithCompany receives the new order and the company id read when the
     * order reply arrived.
     */
    void openOrderPage(CommonDataModel<CarOrderModel> data, long companyId) {
        final Intent intent = OrderActivity.newIntentWithCompany(data.data, companyId);
        startActivity(intent);
    }

    /**
     * The positive button opens licence upload with this user; the negative one only closes the
     * dialog.
     */
    private void showUnauthDialog(UserModel data) {
        new MaterialDialog.Builder(this)
                .title(getStringResource(R.string.prompt))
                .content(getStringResource(R.string.un_auth_tip))
                .positiveText(getStringResource(R.string.auth_now))
                .negativeText(R.string.know)
                .negativeColor(Color.parseColor("#A9A9A9"))
                .onPositive((dialog, which) -> openLicenceUpload(data, dialog, which))
                .build()
                .show();
    }

    /**
     * A user with no certification record (null user, empty certify or "0") starts a fresh upload;
     * otherwise the page opens with the user's data.
     */
    final void openLicenceUpload(UserModel user, MaterialDialog dialog, DialogAction action) {
        if (user == null || TextUtils.isEmpty(user.certify) || user.certify.equals("0"))
            startActivity(UploadLicenceActivity.newIntent());
        else {
            startActivity(UploadLicenceActivity.newIntentForUser(user));
        }
    }

    /**
     * Every ending (loaded, failed, cancelled, or no avatar URL at all) calls setupLocationStyle,
     * so the location icon is rebuilt once the avatar settles; failures fall back to the default
     * avatar.
     */
    private void loadHeaderImage(final CircleImageView headerView, final View headerContainer) {
        if (!TextUtils.isEmpty(App.getHeader())) {
            ImageLoaderUtil.getInstance(this).displayImage(headerView, App.getHeader(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    headerView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_header_default));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // set user location style
                    setupLocationStyle(headerContainer);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    headerView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_header_default));
                    // set user location style
                    setupLocationStyle(headerContainer);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    headerView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_header_default));
                    // set user location style
                    setupLocationStyle(headerContainer);
                }
            });
        } else {
            headerView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_header_default));
            // set user location style
            setupLocationStyle(headerContainer);
        }
    }

    /**
     * Serves three callers: a plain refresh, the order-finished event and confirm-car. The company
     * list reaches the panel only for users of type "1" and only when no submit is waiting.
     */
    @Override
    public void onUserCompaniesLoaded(CommonListDataModel<UserModel, UserCompanyModel> companies) {
        // show companies
        if (companies != null && companies.list != null && companies.list.size() > 0 && !submittingOrder && companies.data != null && companies.data.type.equals("1")) {
            bottomPanelFragment.setCompanies(companies.list);
        }
        // The coupon and donation dialogs follow only the reply after an order-finished event; the
        // flag is cleared first so later replies do not repeat them, and the donation one also
        // needs App.enabled.
        if (companies != null && companies.data != null && orderFinishedPending) {
            orderFinishedPending = false;
            if (companies.data.couponPrice != 0) {
                showCouponDialog(companies.data.couponPrice);
            }
            if (companies.data.foundation != 0 && App.enabled) {
                showFoundationDialog(companies.data.foundation);
            }
        }
        if (companies != null && companies.data != null) {
            final UserModel user = companies.data;
            // Refreshes the panel's first-order and new-user flags and stores the avatar URL
            // before the location icon is redrawn.
            this.bottomPanelFragment.setFirstOrderFlag(user.orderCount);
            this.bottomPanelFragment.setNewUserFlag(user.orderFourHour);
            App.setHeader(user.header_img);
            // modify current location marker
            createHeaderView();
            // Cleared at once so only this reply runs the checks; each failed check returns before
            // submitOrder.
            if (submittingOrder) {
                submittingOrder = false;
                // check certify state first
                if (TextUtils.isEmpty(user.certify) || !user.certify.equals("1")) {
                    // check certify
                    if ("3".equals(user.certify))
                        T.showShort(this, "证件信息正在审核中，暂无法下单！");
                    else
                        showUnauthDialog(user);
                    // certify "1" passes; "3" means still under review and only shows a toast; any
                    // other value, including empty, opens the unauth dialog.
                    return;
                }
                // check margin
                if (!user.type.equals("1")) {
                    // Skipped for type "1" users. Empty amounts count as 0; e.g. margin "200" and
                    // margin_system "500" gives 200 < 500, so the deposit dialog asks for 300.0.
                    double margin = 0;
                    if (!TextUtils.isEmpty(user.margin))
                        margin = Double.valueOf(user.margin);
                    double marginSystem = 0;
                    if (!TextUtils.isEmpty(user.margin_system))
                        marginSystem = Double.valueOf(user.margin_system);
                    if (margin < marginSystem) {
                        showDepositDialog(user.mobile, marginSystem - margin);
                        return;
                    }
                }
                // check deposit refunding state
                if (user.refunding) {
                    // A deposit refund in progress blocks the order.
                    showRefundingToast();
                    return;
                }
                /*用户信息提交*/
                ((HomePresenter) presenter).submitOrder(buildOrderSubmitParams());
            }
        } else {
            // No user data in the reply ends a waiting submit with a toast; a plain refresh stays
            // silent.
            if (submittingOrder) {
                T.showShort(this, "确认用车失败，无法获取用户信息");
            }
        }
    }

    /**
     * The amount is appended as a double, e.g. 300.0; the charge button opens
     * DepositChargingActivity with the mobile number and amount, then dismisses.
     */
    private void showDepositDialog(final String mobile, final double deposit) {
        final View dialogView =
                LayoutInflater
                        .from(this)
                        .inflate(R.layout.dialog_deposit_charging_layout, null);
        ((AppCompatTextView) dialogView.findViewById(R.id.id_txt_deposit_tip))
                .setText("您的信征认证通过啦！只需要缴纳\n¥" + deposit + "保证金就可以使用我们的服务啦！");
        final MaterialDialog dialog =
                new MaterialDialog.Builder(this)
                        .customView(dialogView, false)
                        .build();
        sizeDialog(dialog);
        dialog.show();
        dialogView
                .findViewById(R.id.id_thinking_more)
                .setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.id_deposit_charging)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(DepositChargingActivity.newIntent(mobile, deposit));
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Not passed through sizeDialog, so the window keeps its default size; the know button
     * dismisses and the charge button opens the account page with the given values.
     */
    private void showBalanceChargingDialog(final String certify, final int foundation, final String orderType, final String carNum) {
        final View dialogView = LayoutInflater
                .from(this)
                .inflate(R.layout.dialog_balance_charging_layout, null);
        final MaterialDialog dialog = new MaterialDialog
                .Builder(this)
                .customView(dialogView, false)
                .build();
        dialog.show();
        dialogView
                .findViewById(R.id.id_know)
                .setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.id_balance_charging).setOnClickListener(v -> openAccountPage(certify, foundation, orderType, carNum, dialog, v));
    }

    final void openAccountPage(String certify, int foundation, String orderType, String carNum, MaterialDialog dialog, View v) {
        startActivity(AccountActivity.newIntent(certify, foundation, orderType, carNum));
        dialog.dismiss();
    }

    /**
     * show outlet markers and keep the outlets that have available cars.
     */
    private void showOutlets(List<OutletsModel> outletsModels) {
        // Each new list fully replaces the old markers and candidates.
        clearMapAndOutlets();
        for (OutletsModel outlet : outletsModels) {
            // Outlets with a null count get no marker; those with "0" get a marker but stay out of
            // the nearest-outlet candidates.
            if (outlet.count != null) {
                if (!outlet.count.equals("0")) {
                    synchronized (outlets) {
                        outlets.add(outlet);
                    }
                }
                Marker marker = addOutletMarker(outlet);
                if (marker != null) {
                    animateMarker(marker);
                }
            }
        }
    }

    /**
     * Easing (InOut) equation.
     */
    static float easeInOutFactor(final float fraction) {
        // Traced: 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5, 0.75 gives about 0.067 and 1 gives
        // 0, so the value rises to 0.5 halfway through and falls back to 0 at the end.
        if (fraction <= 0.5d) {
            return (float) (0.5d - 2 * (0.5d - fraction) * (0.5d - fraction));
        } else {
            return (float) (0.5d - Math.sqrt((fraction - 0.5f) * (1.5f - fraction)));
        }
    }

    /**
     * The city id travels under the "host" key; the parameters are also logged.
     */
    private HashMap<String, Object> buildOutletsParams(long id) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("host", id);
        String jsonStr = new Gson().toJson(paramsMap);

        Log.e("Home", "获取网点的参数:" + paramsMap);

        return URLHelper.getOutletsList(jsonStr);
    }

    /**
     * The amount is shown as a double's text; the watch link opens FoundationActivity and
     * dismisses, the close icon only dismisses.
     */
    private void showFoundationDialog(double foundation) {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_foundation_layout, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .build();
        sizeDialog(dialog);
        dialog.show();
        ((AppCompatTextView) dialogView.findViewById(R.id.id_txt_dialog_message)).setText("感谢您使用悠行共享出行，本次出行所得我们将以您的名义捐赠" + foundation + "元存入公益基金。");
        dialogView.findViewById(R.id.id_txt_order_watch).setOnClickListener(v -> openFoundationPage(dialog, v));
        dialogView.findViewById(R.id.id_img_order_close).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        });
    }

    /**
     * called when the login page finished,
     * user info needs to be refreshed after a successful login
     *
     * @param data intent
     */
    private void onLoginResult(Intent data) {
        // The intent is ignored; user info is reloaded whatever the login result, and only if a
        // token now exists.
        refreshUserInfo();
    }

    void onToolbarBackClick(View view) {
        finish();
    }

    /**
     * A price of 0 means none and yields "", which hides its row; otherwise the double is appended
     * as is, e.g. 99 reads "99.0".
     */
    private String formatWholeDayPrice(double price) {
        return price == 0 ? "" : "租车满24小时享受" + price + "元/天价格";
    }

    private HashMap<String, Object> buildPriceParams(long modelId) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("modelId", modelId);
        // Sends -1 as hostId when cityName is not in the cached city list.
        paramsMap.put("hostId", findCityId(cityName));
        String jsonStr = new Gson().toJson(paramsMap);
        return URLHelper.getPrice(jsonStr);
    }

    void openPersonalOrderPage(CommonDataModel<CarOrderModel> data) {
        startActivity(OrderActivity.newIntent(data.data));
    }

    /**
     * Expects exactly six comma-separated fields; an empty title, or a name or address holding a
     * comma, leaves everything unchanged.
     */
    private void parseOutletInfo(String outletInfo) {
        if (!TextUtils.isEmpty(outletInfo)) {
            // outlet info consists of following data:(eg: lat,lng,name,addr,outlet-id,car-count)
            String[] infos = outletInfo.split(",");
            if (infos == null || infos.length != 6) {
                return;
            }
            /*移除行程路线*/
            removeWalkRoute();
            /*边框布局载入附近车列表*/
            bottomPanelFragment.loadNearbyCars(infos);
            // after location the nearest outlet info to you, we need to get the walking
            // distance and duration, in order to show that to user.
            double lat = Double.valueOf(infos[0]);
            // Distance and time are blanked here until onWalkRouteSearched fills them in.
            double lng = Double.valueOf(infos[1]);
            LatLonPoint point = new LatLonPoint(lat, lng);
            /*显示的距离*/
            bottomPanelFragment.setDistance("");
            /*设置行程时间*/
            bottomPanelFragment.setWalkingTime("");
            searchWalkRoute(point);
            // Enters car-selection mode only once; later taps reuse the open panel.
            if (!isPanelAnchored) {
                isPanelAnchored = true;
                enterUsingCarMode();
            }
        }
    }

    private String formatDaytimePrice(double price) {
        return price == 0 ? "" : "只要在8:00至20:00期间内租金封顶价为:" + price + "元，不满" + price + "元则按正常价格计费";
    }

    private String formatNightPrice(double price) {
        return price == 0 ? "" : "只要在20:00至次日8:00期间内租金封顶价" + price + "元，不满" + price + "元则按正常价格计费";
    }

    /**
     * The ad opens two seconds later, and only if the activity is still resumed then.
     */
    private void showAdDelayed(CommonListDataModel<Object, AdModel> ads) {
        mainHandler.postDelayed(() -> showSmallAd(ads), 2000L);
    }

    final void openFoundationPage(MaterialDialog dialog, View v) {
        startActivity(FoundationActivity.newIntent());
        dialog.dismiss();
    }

    /**
     * Clearing popupAdData makes the ad one-shot until onAdsLoaded supplies another set.
     */
    final void showSmallAd(CommonListDataModel data) {
        if (resumed) {
            adDialogShown = true;
            startActivity(AdSmallDialogActivity.newIntent(data));
            popupAdData = null;
        }
    }

    /**
     * Binds views and click handlers; the toolbar back image finishes the activity, while the
     * other clicks all go through onClick.
     */
    private void initViews() {
        this.mapView = (MapView) findViewById(R.id.id_map);
        this.topBarLayout = (RelativeLayout) findViewById(R.id.id_top_bar_layout);
        final AppCompatImageView toolbarLeft = (AppCompatImageView) this.topBarLayout.findViewById(R.id.id_toolbar_left);
        toolbarLeft.setOnClickListener(this::onToolbarBackClick);
        this.toolbarRightImage = (AppCompatImageView) this.topBarLayout.findViewById(R.id.id_toolbar_right);
        this.selectedAddrText = (AppCompatTextView) this.findViewById(R.id.id_txt_selected_addr);
        this.searchLayout = (RelativeLayout) this.findViewById(R.id.id_rl_search);
        this.searchLayout.setOnClickListener(this);
        this.orderLayout = (RelativeLayout) this.findViewById(R.id.id_rl_order);
        this.orderLayout.setOnClickListener(this);
        this.orderCarNumText = (AppCompatTextView) this.findViewById(R.id.id_txt_order_car_num);
        this.orderCarImage = (AppCompatImageView) this.findViewById(R.id.id_img_order_car);
        this.orderCarTypeText = (AppCompatTextView) this.findViewById(R.id.id_txt_order_car_type);
        this.orderPriceText = (AppCompatTextView) this.findViewById(R.id.id_txt_order_car_price);
        this.orderStatusText = (AppCompatTextView) this.findViewById(R.id.id_txt_order_car_status);
        this.initLocationButton = (AppCompatImageView) this.findViewById(R.id.id_img_init_location);
        this.initLocationButton.setOnClickListener(this);
        this.usingGuideButton = (AppCompatImageView) this.findViewById(R.id.id_img_using_guide);
        this.usingGuideButton.setOnClickListener(this);
        this.usingCarLayout = (FrameLayout) this.findViewById(R.id.id_fl_using_car);
        this.usingCarLayout.setOnClickListener(this);
        this.closeHomeButton = (AppCompatImageView) this.findViewById(R.id.id_img_close_home);
        this.closeHomeButton.setOnClickListener(this);
        this.confirmUsingCarButton = (AppCompatButton) this.findViewById(R.id.id_btn_using_car_confirm);
        this.confirmUsingCarButton.setOnClickListener(this);
    }

    /**
     * With permission already granted, map and location start at once; otherwise the request goes
     * out, after a rationale dialog when the system says one is due, and continues in
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        /*检验当前应用是否获得定位权限*/
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            /*判断应用是否需要向用户解释*/
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                showLocationPermissionTip();
            } else {
                /*activity上下文，string[]权限名称，请求码*/
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE);
            }
        } else {
            initMap();
            startLocation();
        }
    }

    final void openCouponPage(MaterialDialog dialog, View v) {
        startActivity(CouponActivity.createIntent());
        dialog.dismiss();
    }

    private void initGeocodeSearch() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    final void openCouponPageFromDialog(MaterialDialog dialog, View v) {
        startActivity(CouponActivity.createIntent());
        dialog.dismiss();
    }

    private void initRouteSearch() {
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * After recreation the fragment manager may already hold the panel fragment, so a new one is
     * added only when none is found.
     */
    private void initBottomPanel() {
        this.bottomPanelFragment = (NearbyCarFragment) getSupportFragmentManager().findFragmentById(R.id.id_dragView);
        if (bottomPanelFragment == null)
            getSupportFragmentManager().beginTransaction().add(
                    R.id.id_dragView, bottomPanelFragment = new NearbyCarFragment()).commit();
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.id_sliding_layout);
        slidingPanel.addPanelSlideListener(new HomePanelSlideListener(this));
    }

    /**
     * Background refresh with the submit flag off; nothing happens while logged out.
     */
    private void refreshUserInfo() {
        if (!TextUtils.isEmpty(App.getToken())) {
            ((HomePresenter) presenter).loadUserInfo(this.buildUserInfoParams(), false);
        }
    }

    private void loadCityListIfNeeded() {
        if (App.getCachedCityList() == null) {
            ((HomePresenter) presenter).loadCities(URLHelper.getMapForCityList());
        }
    }

    private void checkNetworkConnection() {
        if (!NetUtils.isConnected(this)) {
        }
    }

    /**
     * Skipped when offline; nothing retries it here.
     */
    private void loadAdPic() {
        if (!NetUtils.isConnected(this))
            return;
        ((HomePresenter) presenter).loadAgreement(buildAdPicParams(4));
    }

    /**
     * Shows the close button only while the panel is in car-selection mode.
     */
    final void showClosePanelButton() {
        if (isPanelAnchored) {
            closeHomeButton.setVisibility(View.VISIBLE);
        }
    }

    final void hideClosePanelButton() {
        closeHomeButton.setVisibility(View.GONE);
    }

    /**
     * Drops the local session before login; the result returns through request code 1 to
     * onLoginResult.
     */
    private void gotoLogin() {
        clearCurrentOrder();
        App.setHeader(null);
        App.clearToken();
        startActivityForResult(LoginActivity.newIntent(), 1);
    }

    /**
     * Can run again after aMap is nulled by the locate button: the map is fetched anew and every
     * setting and listener is applied again.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setCustomMapStylePath(ConstantHelper.CUSTOM_MAP_DIR + "map_config.data");
        aMap.setMapCustomEnable(true);
        aMap.setLocationSource(this);
        // Starts at the last saved fix so the first view is near the user before a new fix
        // arrives.
        LatLng userLatLng = PreferenceUtils.getObject(getRxContext(), "userLatLng", LatLng.class);
        if (userLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(userLatLng));
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);
        // Sets the location icon now; loadHeaderImage sets it again once the avatar finishes
        // loading.
        setupLocationStyle(createHeaderView());
        aMap.setOnMapTouchListener(this::onMapTouch);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A settle with a new zoom records it and sets zoomChanged; in car-selection mode
                // nothing else happens.
                if (lastZoom != 0) {
                    if (cameraPosition.zoom != lastZoom) {
                        lastZoom = cameraPosition.zoom;
                        zoomChanged = true;
                        if (isPanelAnchored)
                            return;
                    }
                }
                // Consumes the settle caused by animateToCurrentLocation itself.
                if (!cameraMoveEnabled) {
                    cameraMoveEnabled = true;
                } else {
                    // A press under 200 ms with no zoom change counts as a tap and pans back to
                    // the stored centre; a longer drag stores the new centre and geocodes it
                    // unless a car is being chosen.
                    if (System.currentTimeMillis() - touchDownTime < 200 && !zoomChanged) {
                        animateToCurrentLocation();
                    } else {
                        // reverse geocode according to your location
                        currentPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        currentLatLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        if (!isPanelAnchored)
                            reverseGeocode();
                    }
                }
            }
        });
        aMap.setOnMapLoadedListener(this::refreshCenterMarker);
    }

    /**
     * Returns the layout at once; the avatar inside it may still be loading.
     */
    private View createHeaderView() {
        final View locationLayout = LayoutInflater
                .from(this)
                .inflate(R.layout.icon_location_layout, null);
        final CircleImageView headerView = (CircleImageView) locationLayout.findViewById(R.id.id_img_location_header);
        loadHeaderImage(headerView, locationLayout);
        return locationLayout;
    }

    /**
     * Ignores a null or 0,0 centre; otherwise marks the coming camera settle as self-caused.
     */
    private void animateToCurrentLocation() {
        if (currentLatLng != null && (currentLatLng.latitude != 0 || currentLatLng.longitude != 0)) {
            cameraMoveEnabled = false;
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
        }
    }

    /**
     * called when initialize location client.
     */
    private void startLocation() {
        /*初始化定位*/
        if (locationClient == null)
            locationClient = new AMapLocationClient(getApplicationContext());
        /*初始化定位参数*/
        locationOption = new AMapLocationClientOption();
        /*持续定位*/
        locationOption.setOnceLocation(false);
        /*返回地址信息*/
        locationOption.setNeedAddress(true);
        /*设置发送定位请求的时间间隔*/
        locationOption.setInterval(20 * 1000);
        /*设置网络访问 超时时间*/
        locationOption.setHttpTimeOut(15 * 1000);
        /*GPS是否打开*/
        if (GpsUtils.isOPen(this)) {
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        } else {
            if (NetUtils.isConnected(this)) {
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            } else {
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            }
        }
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        /*定位监听器*/
        locationClient.setLocationListener(this);
        // Reuses an existing client with fresh options: continuous updates every 20 s, addresses
        // included and a 15 s network timeout.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /*如果没有申请权限，提出请求*/
    private void showLocationPermissionTip() {
        // The positive button leads to the system permission request.
        new MaterialDialog
                .Builder(this)
                .title(getStringResource(R.string.prompt))
                .content(getStringResource(R.string.location_permission_tip))
                .positiveText(getStringResource(R.string.sure))
                .onPositive((dialog, which) -> requestLocationPermission(dialog, which))
                .build()
                .show();
    }

    /**
     * Removes any queued poll first so at most one 45 s refresh is pending; onOrdersLoaded decides
     * whether to queue another.
     */
    private void refreshCurrentOrder() {
        if (!TextUtils.isEmpty(App.getToken())) {
            // cancel the order refresh task first
            if (orderRefreshTask != null) {
                mainHandler.removeCallbacks(orderRefreshTask);
            }
            /*显示当前订单*/
            ((HomePresenter) presenter).loadCurrentOrders(buildCurrentOrderParams());
        } else {
            clearCurrentOrder();
        }
    }

    private void showPendingAd() {
        // Queued only when an ad set is waiting and the ad page has not been started yet.
        if (popupAdData != null && !adDialogShown) {
            showAdDelayed(popupAdData);
        }
    }

    private HashMap<String, Object> buildCurrentOrderParams() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        String jsonStr = new Gson().toJson(paramsMap);
        return URLHelper.getCurrentOrderList(jsonStr);
    }

    /**
     * Empty price strings leave that price at 0, which hides its row; showPriceDialog shows
     * nothing when all three are 0.
     */
    public void showCarPrice(CarModel car) {
        if (car != null) {
            PriceModel price = new PriceModel();
            if (!TextUtils.isEmpty(car.priceDay)) {
                price.wholedayPrice = Double.valueOf(car.priceDay);
            }
            if (!TextUtils.isEmpty(car.priceDaytime)) {
                price.daytimePrice = Double.valueOf(car.priceDaytime);
            }
            if (!TextUtils.isEmpty(car.priceNight)) {
                price.nightPrice = Double.valueOf(car.priceNight);
            }
            showPriceDialog(price);
        }
    }

    /**
     * A null reply or missing order shows the server message (or nothing after the comma) and
     * stays in selection mode. Otherwise the order page opens after 100 ms, company or personal by
     * the panel's selection, and the map leaves selection mode now.
     */
    @Override
    public void onOrderLoaded(CommonDataModel<CarOrderModel> order) {
        if (order == null || order.data == null) {
            T.showShort(this, "用车失败, " + (order == null ? "" : order.message));
            return;
        }
        if (bottomPanelFragment.getSelectedCompanyId() != -1L) {
            final long companyId = bottomPanelFragment.getSelectedCompanyId();
            mainHandler.postDelayed(() -> openOrderPage(order, companyId), 100L);
        } else {
            mainHandler.postDelayed(() -> openPersonalOrderPage(order), 100L);
        }
        exitUsingCarMode();
    }

    public void showPriceDialog(PriceModel price) {
        String wholedayPrice = formatWholeDayPrice(price.wholedayPrice);
        String daytimePrice = formatDaytimePrice(price.daytimePrice);
        String nightPrice = formatNightPrice(price.nightPrice);
        // The joined text is empty only when all three prices were 0.
        if (!TextUtils.isEmpty(wholedayPrice + daytimePrice + nightPrice)) {
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_price_layout, null);
            final LinearLayout wholedayPriceLayout = (LinearLayout) dialogView.findViewById(R.id.id_ll_price_whole_day);
            final LinearLayout daytimePriceLayout = (LinearLayout) dialogView.findViewById(R.id.id_ll_price_daytime);
            final LinearLayout nightPriceLayout = (LinearLayout) dialogView.findViewById(R.id.id_ll_price_night);

            final TextView wholedayText = (TextView) dialogView.findViewById(R.id.id_txt_price_whole_day);
            final TextView daytimeText = (TextView) dialogView.findViewById(R.id.id_txt_price_daytime);
            final TextView nightText = (TextView) dialogView.findViewById(R.id.id_txt_price_night);
            if (TextUtils.isEmpty(wholedayPrice)) {
                wholedayPriceLayout.setVisibility(View.GONE);
            } else {
                wholedayText.setText(wholedayPrice);
            }
            if (TextUtils.isEmpty(daytimePrice)) {
                daytimePriceLayout.setVisibility(View.GONE);
            } else {
                daytimeText.setText(daytimePrice);
            }
            if (TextUtils.isEmpty(nightPrice)) {
                nightPriceLayout.setVisibility(View.GONE);
            } else {
                nightText.setText(nightPrice);
            }
            new MaterialDialog.Builder(this)
                    .customView(dialogView, true)
                    .positiveText("知道了")
                    .build()
                    .show();
        }
    }

    /**
     * Rebuilds the outlet icon with the new count, for the selected marker only.
     */
    public void updateSelectedMarkerIcon(String carCount) {
        if (selectedMarker != null) {
            final View markerView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.icon_for_map, null);
            ((AppCompatTextView) markerView.findViewById(R.id.id_txt_car_count))
                    .setText(carCount);
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
        }
    }

    /**
     * Called by the map once this activity is its location source; keeps the listener that
     * onLocationChanged feeds and creates a client only when none exists yet.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void onPriceLoaded(CommonDataModel<PriceModel> price) {
        showPriceDialog(price.data);
    }

    @Override
    public void onOutletsLoaded(CommonListDataModel<Object, OutletsModel> outletsData) {
        // A missing or empty list leaves the current markers as they are.
        if (outletsData != null && outletsData.list != null && outletsData.list.size() != 0) {
            if (outletMarkerOptions == null) {
                outletMarkerOptions = new MarkerOptions();
            }
            showOutlets(outletsData.list);
        }
    }

    /**
     * Shows the searching hint, then queries a radius of 200 around currentPoint with the
     * "autonavi" coordinate type; the reply arrives in onRegeocodeSearched.
     */
    public void reverseGeocode() {
        selectedAddrText.setText(getStringResource(R.string.search_addr_tip));
        RegeocodeQuery query = new RegeocodeQuery(currentPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onOrdersLoaded(CommonListDataModel<Object, CarOrderModel> orders) {
        // Only the first order counts; no order hides the card.
        if (orders == null || orders.list == null || orders.list.size() == 0 || orders.list.get(0) == null) {
            clearCurrentOrder();
        } else {
            // An empty status, "6", or "3" with payment other than "1" hides the card; every other
            // status shows it.
            this.currentOrder = orders.list.get(0);
            // don't need to open current order dialog
            if (TextUtils.isEmpty(this.currentOrder.status) || this.currentOrder.status.equals("6") ||
                    (this.currentOrder.status.equals("3") && !this.currentOrder.payment.equals("1"))) {
                clearCurrentOrder();
            } else {
                showOrderCard(this.currentOrder);
                if (!TextUtils.isEmpty(this.currentOrder.status)) {
                    // Status "1" while resumed queues another check in 45 s; any other status
                    // removes the queued poll.
                    if (this.currentOrder.status.equals("1") && resumed) {
                        // still need to refresh state
                        orderRefreshTask = new OrderRefreshTask();
                        mainHandler.postDelayed(orderRefreshTask, 45000);
                    } else {
                        if (orderRefreshTask != null)
                            mainHandler.removeCallbacks(orderRefreshTask);
                    }
                }
            }
        }
    }

    /**
     * Projects the marker to pixels, moves 20 dp up, converts back to a map position and animates
     * there for 300 ms through easeInOutFactor; runs after each successful geocode.
     */
    public void animateCenterMarker() {
        if (centerMarker != null) {
            LatLng latLng = centerMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtils.dp2px(this, 20f);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            Animation animationTranslate = new TranslateAnimation(target);
            animationTranslate.setInterpolator(HomeActivity::easeInOutFactor);
            animationTranslate.setDuration(300);
            centerMarker.setAnimation(animationTranslate);
            centerMarker.startAnimation();
        }
    }

    /**
     * The first ad decides the use: a guide title stores its content for the guide page, any other
     * title queues the whole set as popup and banner, and an empty title changes only the toolbar
     * image.
     */
    @Override
    public void onAdsLoaded(CommonListDataModel<Object, AdModel> ads) {
        if (ads == null || ads.list == null || ads.list.size() == 0) {
            toolbarRightImage.setVisibility(View.GONE);
        } else {
            toolbarRightImage.setVisibility(View.VISIBLE);
            String title = ads.list.get(0).title;
            if (TextUtils.isEmpty(title))
                return;
            if (title.equals("用车指南")) {
                this.usingGuideContent = ads.list.get(0).content;
            } else {
                bannerList = ads;
                popupAdData = bannerList;
            }
        }
    }

    @Override
    public void deactivate() {
        // Acts only after onDestroy; the call from onPause leaves location updates running.
        if (destroyed) {
            locationChangedListener = null;
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            locationClient = null;
        }
    }

    /**
     * Undoes enterUsingCarMode; the last step assumes centerMarker and centerPoint were set by
     * addCenterMarker.
     */
    public void exitUsingCarMode() {
        if (centerMarker != null)
            centerMarker.setAlpha(1);
        if (slidingPanel != null) {
            isPanelAnchored = false;
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            topBarLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            closeHomeButton.setVisibility(View.GONE);
            confirmUsingCarButton.setVisibility(View.GONE);
            usingCarLayout.setVisibility(View.VISIBLE);
            bottomPanelFragment.showSlideUpButton();
            removeWalkRoute();
            centerMarker.setPositionByPixels(centerPoint.x, centerPoint.y);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the address search and 1 the login page; other codes are ignored.
        switch (requestCode) {
            case 2:
                onAddressPicked(data);
                break;
            case 1:
                onLoginResult(data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Any open panel state, such as anchored, expanded or dragging, leaves selection mode
        // instead of closing the activity.
        if (slidingPanel != null && slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN
                && slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            exitUsingCarMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_close_home:
                exitUsingCarMode();
                break;
            case R.id.id_btn_using_car_confirm:
                confirmUsingCar();
                break;
            case R.id.id_rl_search:
                startActivityForResult(AddressSearchActivity.newIntent(currentCity, cityName), 2);
                break;
            case R.id.id_img_init_location:
                // A real fix pans the camera to it; without one the map is rebuilt and location
                // restarted.
                if (userLatLng != null && (userLatLng.latitude != 0 || userLatLng.longitude != 0)) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(userLatLng));
                } else {
                    aMap = null;
                    initMap();
                    startLocation();
                }
                break;
            case R.id.id_img_using_guide:
                startActivity(BaseWebActivity.newIntent("USING_GUIDE", usingGuideContent));
                break;
            case R.id.id_rl_order:
                // The order card needs a login; with one it opens the current order and leaves
                // selection mode.
                if (TextUtils.isEmpty(App.getToken())) {
                    gotoLogin();
                } else {
                    if (this.currentOrder != null) {
                        startActivity(OrderActivity.newIntent(this.currentOrder));
                        exitUsingCarMode();
                    }
                }
                break;
            case R.id.id_fl_using_car:
                tryStartUsingCar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // destroyed is set so any later deactivate call also tears the client down;
        // destroyLocationClient releases it directly here.
        super.onDestroy();
        mapView.onDestroy();
        destroyed = true;
        destroyLocationClient();
        // Drops every queued task so none runs against this destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are dropped until activate supplies a listener, and any non-zero error code is
        // ignored.
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);
                userLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The saved fix is where initMap starts next time; URLHelper's static coordinates
                // are updated for later requests.
                PreferenceUtils.putObject(getRxContext(), "userLatLng", userLatLng);
                URLHelper.lat = userLatLng.latitude;
                URLHelper.lng = userLatLng.longitude;
                currentCity = amapLocation.getCity();
                // Only the first fix (or the first after the ad page) zooms to 15 and pans;
                // setting lastZoom to 15 turns on zoom detection in the camera listener.
                if (!hasLocated) {
                    hasLocated = true;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                    lastZoom = 15;
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(userLatLng));
                }
            }
        }
    }

    /**
     * Returns true to mark the click handled; the title carries the outlet record parseOutletInfo
     * parses.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        this.selectedMarker = marker;
        parseOutletInfo(marker.getTitle());
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        resumed = false;
        // deactivate does nothing here because destroyed is still false.
        deactivate();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
        // 1000 is the AMap search success code; any other code, or a reply without a formatted
        // address, shows a failure toast.
        if (code == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String province = regeocodeResult.getRegeocodeAddress().getProvince();
                String city = regeocodeResult.getRegeocodeAddress().getCity();
                regeocodeResult.getRegeocodeAddress().getDistrict();

                cityName = city;
                // Province plus city, recorded in lastCityKey when a city id is found.
                String cityKey = province + city;
                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                selectedAddrText.setText(
                        TextUtils.isEmpty(addressName) ? "地址搜索失败..." : addressName);
                animateCenterMarker();

                // to get area and outlets near your location
                String cityTemp = (TextUtils.isEmpty(addressName) || !addressName.startsWith("浙江省杭州市江干区")) ? city : "江干区市";

                // Addresses starting with one fixed district prefix look up the city list by a
                // fixed district key instead of by the city name.
                long cityId = findCityId(cityTemp);

                // -1 means the city is not cached yet; then nothing loads and zoomChanged stays
                // set for the next try.
                if (cityId != -1) {
                    // A zoom-only change skips the reload; otherwise any queued reload is replaced
                    // and fires after 300 ms, so several quick pans send one request.
                    if (!zoomChanged) {
                        if (loadOutletsTask != null) {
                            mainHandler.removeCallbacks(loadOutletsTask);
                        }
                        // load outlets again
                        loadOutletsTask = new LoadOutletsTask(cityId);
                        mainHandler.postDelayed(loadOutletsTask, 300);
                    }
                    zoomChanged = false;
                    if (TextUtils.isEmpty(lastCityKey) || !lastCityKey.equals(cityKey)) {
                        lastCityKey = cityKey;
                    }
                }
            } else {
                Toast.makeText(this, "获取城市服务失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "获取城市服务失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the first result is checked because a single permission is requested; on
                // denial the map is not initialised here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap();
                    startLocation();
                }
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the "banner" value written in onSaveInstanceState.
        bannerList = (CommonListDataModel<Object, AdModel>) savedInstanceState
                .getSerializable("banner");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Each resume reloads the current order and redraws the avatar icon; logged-out users get
        // the panel's company list cleared below.
        refreshCurrentOrder();
        createHeaderView();
        // The ad page was shown while paused; clearing hasLocated makes the next fix recentre the
        // camera.
        if (adDialogShown) {
            adDialogShown = false;
            hasLocated = false;
        }
        resumed = true;
        showPendingAd();
        if (TextUtils.isEmpty(App.getToken())) {
            bottomPanelFragment.setCompanies((List<UserCompanyModel>) null);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("banner", bannerList);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // Reset first so a new search can start even when this one failed.
        walkRouteIdle = true;
        if (result != null && rCode == 1000) {
            List<WalkPath> paths = result.getPaths();
            if (paths == null || paths.size() == 0) {
                T.showShort(this, getStringResource(R.string.cannot_find_route));
                return;
            }
            // the route to current clicked car selected
            WalkPath walkPath = paths.get(0);
            walkPath.getSteps();
            // distance between current place and destination
            float dis = walkPath.getDistance();
            // duration between current place and destination
            long dur = walkPath.getDuration();
            // draw a walk route
            walkRouteOverlay = new CustomWalkRouteOverlay(this, aMap, walkPath,
                    result.getStartPos(),
                    result.getTargetPos());
            // Clears anything this new overlay holds before drawing the path; the previous overlay
            // was removed by parseOutletInfo before the search.
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay.addToMap();
            // convert distance and time
            String disText = AMapUtil.getFriendlyTime((int) dur);
            // The time text built from the duration goes to setWalkingTime, and the length text
            // built from the distance goes to setDistance.
            String durText = AMapUtil.getFriendlyLength((int) dis);
            // show on nearby car fragment
            bottomPanelFragment.setWalkingTime(disText);
            bottomPanelFragment.setDistance(durText);
        } else {
            T.showShort(this, getStringResource(R.string.cannot_find_route));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedOrderFinishedCommand(OrderFinishedEvent event) {
        // Marks the next user-info reply to show the coupon and donation dialogs, then requests
        // that reply.
        if (event != null && event.mIsOrderFinished) {
            orderFinishedPending = true;
            /*用户信息参数*/
            ((HomePresenter) presenter).loadUserInfo(buildUserInfoParams(), true);
        }
    }

    /**
     * Posted by onOrdersLoaded; reruns the order load, which may queue the next poll.
     */
    private class OrderRefreshTask implements Runnable {

        @Override
        public void run() {
            refreshCurrentOrder();
        }
    }

    /**
     * Carries the city id for the debounced outlet request that onRegeocodeSearched posts.
     */
    private class LoadOutletsTask implements Runnable {
        private long id;

        public LoadOutletsTask(long id) {
            this.id = id;
        }

        @Override
        public void run() {
            requestOutlets(id);
        }
    }
}
