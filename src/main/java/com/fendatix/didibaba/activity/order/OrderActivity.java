/*
 * Runs the screen for one car-rental order. It shows the car and the user's position on an AMap
 * map, with a walking route between them. While the order waits for pickup it shows a countdown;
 * while the car is in use it refreshes billing every 30 seconds; when payment is due it shows a
 * payment panel with coupon selection. init reads the order from the launch intent, draws it
 * through updateCarStatus and asks OrderPresenter for billing, user and coupon data as the status
 * requires. The presenter callbacks store each reply in a field and call updateCarStatus again.
 * The countdown and the poll share the countDownSubscription field, so the methods that switch
 * state stop the old one first.
 */
package com.fendatix.didibaba.activity.order;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.fendatix.base.activity.DkBasePermissionActivity;
import com.fendatix.base.event.OrderFinishedEvent;
import com.fendatix.base.event.OrderStateChangedEvent;
import com.fendatix.base.event.ReturnCarEvent;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CouponModel;
import com.fendatix.base.model.OrderBillingModel;
import com.fendatix.base.model.PayRequestModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.DoubleUtils;
import com.fendatix.base.support.utils.GpsUtils;
import com.fendatix.base.support.utils.NetUtils;
import com.fendatix.base.support.utils.T;
import com.fendatix.base.widget.pickerview.OptionsPickerView;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.netstate.NetworkUtils;
import com.fendatix.common.support.EventBusHelper;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.common.utils.java.DateTimeUtils;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.failure.FailureActivity;
import com.fendatix.didibaba.activity.pay.PayActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.order.OrderPresenter;
import com.fendatix.didibaba.view.order.OrderPaymentView;
import com.fendatix.maplib.overlay.CustomWalkRouteOverlay;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own AMap location source, location listener and route-search listener, and as the
 * view that OrderPresenter calls back. The presenter field comes from createPresenter and is cast
 * to OrderPresenter wherever a request is sent.
 */
public class OrderActivity extends DkBasePermissionActivity implements View.OnClickListener, AMapLocationListener, LocationSource
        , RouteSearch.OnRouteSearchListener, OrderPaymentView {

    /**
     * Cleared the first time handleOrderResult sees status "1", so that path requests billing just
     * once.
     */
    private boolean needRefresh = true;
    private View appBarLine;
    private AppBarLayout appBarLayout;
    private AppCompatTextView titleText;
    private AppCompatImageView backImage;
    private LinearLayoutCompat myOrderLayout;
    private AppCompatImageButton singButton;
    private AppCompatImageButton unlockButton;
    private AppCompatImageButton lockDoorButton;
    private AppCompatImageButton revertCarAreaButton;
    private AppCompatImageView carImage;
    private AppCompatTextView countDownText;
    private AppCompatTextView carAddressText;
    private AppCompatButton orderDetailButton;
    private AppCompatTextView cancelPriceText;
    private AppCompatTextView carNumText;
    private AppCompatTextView orderTimeText;
    private AppCompatTextView takeCarTimeText;
    private AppCompatTextView revertCarTimeText;
    private AppCompatTextView useTimeText;
    private AppCompatTextView useDistanceText;
    private AppCompatTextView moneyText;
    private AppCompatImageView arrowImage;
    private AppCompatTextView statusText;
    private LinearLayoutCompat feeNormalLayout;
    private LinearLayoutCompat feeCancelLayout;
    private FrameLayout mapFrame;
    private ScrollView scrollView;
    private LinearLayoutCompat payContentLayout;
    private ImageView weixinSelectedIcon;
    private ImageView aliPaySelectedIcon;
    private ImageView accountSelectedIcon;
    private TextView accountText;
    private TextView couponText;
    private AppCompatTextView mileagePriceText;
    private AppCompatTextView priceMinuteText;
    private AppCompatButton payButton;

    private MapView mapView;
    /**
     * Created either in initLocation or in activate. deactivate and destroyLocation destroy it and
     * set it to null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private AMap aMap;
    private MarkerOptions markerOptions;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private LatLng currentLatLng = null;

    private RouteSearch routeSearch;
    private CustomWalkRouteOverlay walkOverlay;
    /**
     * Set by the first usable location fix that has a car position. After that, onLocationChanged
     * stops searching routes and stops moving the camera.
     */
    private boolean routeSearched = false;
    /**
     * Set once the camera has centred on the user, for the case where no route search was made.
     */
    private boolean cameraMoved = false;

    private long orderNo;
    private CarOrderModel carOrder;
    private OrderBillingModel billing;
    private MyLocationStyle myLocationStyle;
    /**
     * One Intent, created at the end of initViews and reused by openOrderDialog. Its extras are
     * overwritten on each use, so openOrderDialog must not run before initViews.
     */
    private Intent pendingIntent;
    /**
     * Holds the pickup countdown from startCountDown or the 30-second poll from startPolling, but
     * never both, because each starter replaces the value. The methods that change state
     * unsubscribe it first, and onDestroy stops whatever is still running.
     */
    private Subscription countDownSubscription;
    private LatLonPoint carLocationPoint;
    /**
     * Set when the pickup countdown runs out and when updateCarStatus sees status "3" with payment
     * "1". When set, the order dialog opens with control type "8", and the evaluation screen is
     * skipped after payment.
     */
    private boolean orderEnded = false;
    /**
     * Holds one of three labels: the in-app account, WeChat or Alipay. The label is shown as the
     * prefix of the pay prompt and is also the switch key in onPayConfirm, so the literals must
     * match exactly.
     */
    private String payMethod = "递递叭叭账户";
    private OptionsPickerView pickerView;
    /**
     * Coupon amounts sorted from largest to smallest. Element 0 is shown as the default coupon in
     * showPayState.
     */
    private ArrayList<String> couponAmounts;
    /**
     * Sorted by amount, largest first, then followed by one blank CouponModel. Its indices line up
     * with couponOptions, so the picker position can be used directly.
     */
    private List<CouponModel> couponList;
    /**
     * Sent to the server as an integer in account payments and as a long to PayActivity. null
     * means no coupon.
     */
    private String selectedCouponId;
    private List<String> couponOptions;
    private UserModel userInfo;
    /**
     * Written only by computePayPrompt. onPayClick reads it for the zero-amount check, and
     * PayActivity receives it as the amount to charge.
     */
    private double payAmount;
    /**
     * Restriction code of the chosen coupon, used by computePayPrompt to pick a discount rule.
     * null means no coupon is applied.
     */
    private String selectedCouponLimit;

    /**
     * Puts the order in the "model" extra, which initViews reads back with getSerializableExtra.
     * The order model therefore has to be Serializable.
     */
    public static Intent newIntent(CarOrderModel carOrder) {
        Intent intent = new Intent(App.getCoreApplication(), OrderActivity.class);
        intent.putExtra("model", carOrder);
        return intent;
    }

    /**
     * Same as newIntent, plus a "companyId" extra.
     */
    public static Intent newIntentWithCompany(CarOrderModel carOrder, long companyId) {
        Intent intent = new Intent(App.getCoreApplication(), OrderActivity.class);
        intent.putExtra("model", carOrder);
        intent.putExtra("companyId", companyId);
        return intent;
    }

    /**
     * Places the car icon and zooms the camera to level 16 on it. A null position, or one where
     * both coordinates are 0, adds nothing, and the method then returns null. For example, (0, 0)
     * returns null, while (31.2, 121.4) gets a marker.
     */
    private Marker addCarMarker(@NonNull LatLng latLng) {
        Marker marker = null;
        // Exact zero checks: a point where only one coordinate is 0 still counts as a position.
        if (latLng != null && (latLng.longitude != 0 || latLng.latitude != 0)) {
            markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            ImageView carIcon = new ImageView(this);
            carIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_location));
            markerOptions.icon(BitmapDescriptorFactory.fromView(carIcon));
            marker = aMap.addMarker(markerOptions);
            // Moving the camera here means the car is in view before any location fix arrives.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
        return marker;
    }

    // 优惠券金额从大到小排序
    static int compareCouponsDesc(CouponModel first, CouponModel second) {
        // The arguments are swapped to sort in descending order. For first = "20" and second = "5"
        // the result is negative, so 20 comes before 5. A non-numeric amount throws
        // NumberFormatException during the sort.
        return Double.valueOf(second.amount).compareTo(Double.valueOf(first.amount));
    }

    /**
     * Same descending rule as compareCouponsDesc, but for plain amount strings, so the two sorted
     * lists in onCouponsLoaded match position by position.
     */
    static int compareAmountsDesc(String first, String second) {
        return Double.valueOf(second).compareTo(Double.valueOf(first));
    }

    /**
     * Turns the interval tick count into minutes left. With total 11, tick 0 gives 11 and tick 11
     * gives 0.
     */
    static Long subtractElapsed(long total, Long elapsed) {
        return total - elapsed;
    }

    private void showFeeNormal() {
        feeCancelLayout.setVisibility(View.GONE);
        feeNormalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to the toolbar's left image as a method reference; it simply closes the screen.
     */
    void onCloseClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Sets up the toolbar and leaves its title blank until showToolbarTitle fills it.
     */
    private void initToolbar() {
        // 获取toolbar及相关控件
        appBarLayout = (AppBarLayout) findViewById(R.id.id_app_bar_layout);
        appBarLine = findViewById(R.id.id_app_bar_line);
        // This local variable shadows the field; the field backImage is assigned in initViews
        // instead.
        AppCompatImageView backImage = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        backImage.setOnClickListener(this::onCloseClick);
        titleText = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
        titleText.setText("");//初始化为空白
    }

    /**
     * Returns true when Double.parseDouble accepts the string. For example, "12.5" gives true and
     * a text label gives false. Only NumberFormatException is caught, so callers check for empty
     * text first.
     */
    public static boolean isNumeric(String str) {
        boolean result = false;
        try {
            Double.parseDouble(str);
            result = true;
        } catch (NumberFormatException e) {

        }
        return result;
    }

    /**
     * Shows the app bar and its divider, which are made visible only through this method.
     */
    private void showToolbarTitle(String title) {
        appBarLine.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    /**
     * Starts OrderDialogActivity for a result with request code 9. The order id goes under the
     * extra key "oderId", spelled as the dialog expects it. onActivityResult handles the result by
     * its result code.
     */
    private void openOrderDialog(Long orderId, String controlType) {
        pendingIntent.setClass(this, OrderDialogActivity.class);
        pendingIntent.putExtra("oderId", orderId);
        pendingIntent.putExtra("controlType", controlType);
        startActivityForResult(pendingIntent, 9);
    }

    /**
     * Counts down the minutes until 15 minutes after the order's start time. It replaces any
     * running subscription, emits the minutes left once a minute on the main thread, and on
     * completion disables App.enabled, marks the order ended and reloads the current order list.
     */
    private void startCountDown(String startTime) throws ParseException {
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = sdf.parse(startTime);
        // The deadline is the start time plus 15 minutes, measured in the device's local time zone
        // as given by SimpleDateFormat.
        d.setTime(d.getTime() + 15 * 60 * 1000);
        long end = d.getTime();
        long now = new Date().getTime();
        // Whole minutes left, truncated toward zero. For 640 s left this is 10.
        long min = (end - now) / 60L / 1000L;
        // 1 when 30 or more seconds are left in the current minute, otherwise 0. For 640 s left,
        // 640 % 60 = 40, and 40 / 30 = 1.
        long half = (end - now) / 1000L % 60L / 30L;
        // Rounds to the nearest minute, except when the sum would exceed 30. For 640 s left this
        // gives 10 + 1 = 11. For 120 s overdue it gives -2.
        final long remaining = min + (min + half > 30L ? half - 1L : half);
        // interval(0, 60) fires at once and then every minute. take(remaining + 1) yields
        // remaining down to 0, which is 12 values for 11. A negative count is clamped to 0, so an
        // overdue order completes at once.
        countDownSubscription = Observable.interval(0L, 60L, TimeUnit.SECONDS)
                .take((int) (1L + remaining < 0L ? 0L : 1L + remaining))
                .map(elapsed -> subtractElapsed(remaining, elapsed))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                // Runs when the last value has been shown or when the deadline has already passed.
                // The order-list reply then reaches onOrdersLoaded, which sends a cancel request
                // when the status is still "0".
                App.enabled = false;
                orderEnded = true;
                refreshCurrentOrderList();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Long aLong) {
                // Shows the minutes left before the order is cancelled, updated on the main thread
                // because of observeOn.
                countDownText.setText(MessageFormat.format("{0}分钟后取消", aLong));
                Log.e(TAG, MessageFormat.format("{0}分钟后取消", aLong));
            }
        });
    }

    /**
     * Builds the car position from the order's latitude and longitude, draws it and stores it as
     * the end point for the walking route. The route point is kept even when it is (0, 0);
     * onLocationChanged skips it in that case.
     */
    private void locateCar() {
        if (carOrder != null) {
            LatLng latLng = new LatLng(carOrder.car_lat, carOrder.car_lng);
            addCarMarker(latLng);
            // onLocationChanged reads this point to start the route search, so it has to be set
            // before a location fix is useful.
            carLocationPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        }
    }

    /**
     * Gets the map from mapView, so mapView.onCreate must have run first.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Registering this activity as the location source makes AMap call activate and deactivate
        // to start and stop positioning.
        aMap.setLocationSource(this);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        myLocationStyle = new MyLocationStyle();
        ImageView myLocationIcon = new ImageView(this);
        myLocationIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_mark_location));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(myLocationIcon));
        // Both colours have alpha 0, so the accuracy circle around the location icon is invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Configures continuous positioning every 20 seconds with an HTTP timeout of 15 seconds. It
     * does not start positioning; activate calls startLocation.
     */
    private void initLocation() {
        if (locationClient == null)
            locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setOnceLocation(false);

        locationOption.setNeedAddress(true);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(20 * 1000);
        locationOption.setHttpTimeOut(15 * 1000);
        // Picks the most accurate mode available: high accuracy when GPS is on, battery saving
        // when only the network is up, and device sensors otherwise.
        if (GpsUtils.isOPen(this)) {
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        } else if (NetUtils.isConnected(this)) {
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        } else {
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        }
        // Fixes are delivered to onLocationChanged.
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
    }

    private void initRouteSearch() {
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * Sends an asynchronous walking query; the answer comes back in onWalkRouteSearched.
     */
    private void searchWalkRoute(LatLonPoint start, LatLonPoint end) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * Serialises the order id and control type to JSON and lets URLHelper.submitOperation wrap it
     * as request parameters. onClick sends "1" for unlock, "2" for lock door and "3" for the sing
     * button; onActivityResult sends dialog results 1 to 5.
     */
    private HashMap<String, Object> buildOperationParams(String controlType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderNo);
        params.put("controlType", controlType);
        return URLHelper.submitOperation(new Gson().toJson(params));
    }

    /**
     * account is the payment type sent to the server; onPayConfirm uses 0 for the account path.
     * The coupon is included only when one is chosen.
     */
    private HashMap<String, Object> buildPayOrderParams(int account, String couponId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", orderNo);
        params.put("type", account);
        if (couponId != null) {
            // The coupon id must be an integer string, otherwise Integer.parseInt throws
            // NumberFormatException.
            params.put("coupon", Integer.parseInt(couponId));
        }
        return URLHelper.payOrder(new Gson().toJson(params));
    }

    /**
     * Sends an empty JSON object, "{}", since the current-order list needs no fields.
     */
    private HashMap<String, Object> buildOrderListParams() {
        HashMap<String, Object> params = new HashMap<>();
        return URLHelper.getCurrentOrderList(new Gson().toJson(params));
    }

    private HashMap<String, Object> buildCancelParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderNo);
        return URLHelper.cancelOrder(new Gson().toJson(params));
    }

    /**
     * Requests coupons of type 0 for this order.
     */
    private HashMap<String, Object> buildCouponParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("orderId", orderNo);
        return URLHelper.getCouponList(new Gson().toJson(params));
    }

    private HashMap<String, Object> buildUserInfoParams() {
        HashMap<String, Object> params = new HashMap<>();
        return URLHelper.getUserInfo(new Gson().toJson(params));

    }

    private HashMap<String, Object> buildBillingParams(long orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        return URLHelper.getOrderBilling(new Gson().toJson(params));
    }

    /**
     * Posted after each order change so that other screens listening on EventBus can reload.
     */
    private void postOrderStateChanged() {
        EventBusHelper.post(new OrderStateChangedEvent(""));
    }

    /**
     * createPresenter returns this instance, and every presenter cast in this class relies on it
     * being an OrderPresenter.
     */
    protected OrderPresenter newPresenter() {
        return new OrderPresenter();
    }

    /**
     * Handles a full order reply coming from the presenter or from a ReturnCarEvent. It acts only
     * when the reply succeeded and an order is already held. Payment "2" opens the evaluation
     * screen and closes this one. Status "4" fetches user, billing and coupons. Status "1" fetches
     * billing the first time. Then the screen is redrawn.
     */
    private void handleOrderResult(CommonDataModel<CarOrderModel> model) {
        if (model.success) {
            postOrderStateChanged();
            if (!TextUtils.isEmpty(model.message)) {
                Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
            }
            if (carOrder != null) {
                carOrder = null;
                carOrder = model.data;
                // Payment "2" ends the flow on this screen; the status checks below are skipped.
                if (model.data.payment.equals("2")) {
                    startActivity(EvaluateActivity.newIntent(carOrder.car_color, orderNo));
                    finish();
                } else {
                    // Status "4" needs the balance, the bill and the coupons before the payment
                    // panel is useful. After sending the three requests, the calling thread is
                    // paused for 500 ms.
                    if (model.data.status.equals("4")) {
                        ((OrderPresenter) presenter).getUserInfo(buildUserInfoParams());
                        ((OrderPresenter) presenter).getOrder(buildBillingParams(orderNo));
                        ((OrderPresenter) presenter).getCouponList(buildCouponParams());
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Billing is requested here once; later "1" replies rely on the 30-second
                    // poll.
                    if (needRefresh && model.data.status.equals("1")) {
                        needRefresh = false;
                        ((OrderPresenter) presenter).getOrder(buildBillingParams(orderNo));
                    }
                    // Draws with the status of the freshly stored order.
                    updateCarStatus(carOrder.status);
                }
            }
        }
    }

    private void showCancelPrice(String price) {
        feeCancelLayout.setVisibility(View.VISIBLE);
        feeNormalLayout.setVisibility(View.GONE);
        cancelPriceText.setText(price);
    }

    /**
     * Central renderer called from init and from every presenter callback. It fills the times and
     * the amount, then picks the panel by status. Status "0" shows the pending view and "1" the
     * in-use view. "4" and "5" show payment. "7" closes the screen. "3" with payment "1" shows the
     * penalty and payment. Any other value shows the void state.
     */
    private void updateCarStatus(String status) {
        Log.e(TAG, "carStatusInit" + status);
        takeCarTimeText.setText(DateTimeUtils.getTimeInfo(carOrder.take_time));
        revertCarTimeText.setText(DateTimeUtils.getTimeInfo(carOrder.ret_time));
        Log.e("JP", "type:" + status + ",payment:" + carOrder.payment);
        // Status "3" with payment "1" means a fee is due on an order that will not continue. It
        // stops further toggling and shows the order's own total instead of the bill's total.
        if (status.equals("3") && carOrder.payment.equals("1")) {
            App.enabled = false;
            orderEnded = true;
            moneyText.setTextColor(getResources().getColor(R.color.black));
            showToolbarTitle("支付违约金");
            carImage.setVisibility(View.GONE);
            moneyText.setText(MessageFormat.format("¥ {0}", carOrder == null ? "0" : Double.valueOf(DoubleUtils.formatTwo(Double.parseDouble(carOrder.total)))));
        } else {
            // Shows "0" until billing arrives. MessageFormat formats the Double with grouping, so
            // 1234.5 displays as "¥ 1,234.5".
            moneyText.setText(MessageFormat.format("¥ {0}", billing == null ? "0" : Double.valueOf(DoubleUtils.formatTwo(Double.parseDouble(billing.total)))));
        }
        useTimeText.setText(billing == null ? "0" : billing.duration);
        useDistanceText.setText(billing == null ? "0" : billing.mileage);
        // Each call redraws the panel for the current status, which is why callbacks can call this
        // repeatedly.
        switch (status) {
            case "0"://待取
                showPendingState();
                break;
            case "1":
                showToolbarTitle("订单");
                carImage.setVisibility(View.VISIBLE);
                showInProgressState();
                break;
            case "4":
            case "5":
                showToolbarTitle("待支付");
                carImage.setVisibility(View.GONE);
                showPayState();
                break;
            case "7":
                finish();
                break;
            // Status "3" with any payment value other than "1" changes nothing in this switch.
            case "3":
                if (carOrder.payment.equals("1")) {
                    if (carOrder != null && !TextUtils.isEmpty(carOrder.total)) {
                        showCancelPrice(carOrder.total);
                    }
                    showPayState();
                }
                break;
            // Every status not listed above, such as "2" or "6", is shown as cancelled and void.
            default://已取消作废
                countDownText.setVisibility(View.INVISIBLE);
                orderDetailButton.setText("已取消作废");
                break;
        }
    }

    /**
     * Run once from init to load whatever data the starting status needs. Status "1" needs only
     * billing. Status "4", "5", or "3" with payment "1" also need the balance and the coupons.
     * Other statuses send nothing.
     */
    private void refreshByStatus(CarOrderModel carOrder) {
        // The order status is compared as a string, so a null status throws NullPointerException
        // here.
        if (carOrder.status.equals("1"))
            ((OrderPresenter) presenter).getOrder(buildBillingParams(orderNo));
        else if (carOrder.status.equals("4")
                || carOrder.status.equals("5")
                || (carOrder.status.equals("3")
                && carOrder.payment.equals("1"))) {
            ((OrderPresenter) presenter).getOrder(buildBillingParams(orderNo));
            ((OrderPresenter) presenter).getUserInfo(buildUserInfoParams());
            ((OrderPresenter) presenter).getCouponList(buildCouponParams());
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picker callback. position indexes couponList, which matches couponOptions because of the
     * blank CouponModel appended last. A coupon with no amount stands for "no coupon" and clears
     * the selection. The coupon text is updated first, because computePayPrompt reads the discount
     * from it.
     */
    final void onCouponSelected(int position, int option2, int options3, View v) {
        String tx;
        // The blank CouponModel added in onCouponsLoaded has no amount, so it is the one that
        // takes this branch.
        if (couponList.get(position).getAmount() == null) {
            tx = "不使用优惠券";
            selectedCouponId = null;
            selectedCouponLimit = null;
        } else {
            selectedCouponId = couponList.get(position).id;
            tx = "¥ " + couponList.get(position).amount;
            selectedCouponLimit = couponList.get(position).limit;
        }
        couponText.setText(tx);
        // Both branches set the same prompt; the pay method label is already part of the text that
        // computePayPrompt builds.
        switch (payMethod) {
            case "递递叭叭账户":
                payButton.setText(computePayPrompt());
                break;
            default:
                payButton.setText(computePayPrompt());
                break;
        }

    }

    /**
     * Shows the pending pickup state and starts the countdown from the order's start time.
     */
    private void showPendingState() {
        statusText.setText("待取");
        moneyText.setTextColor(getResources().getColor(R.color.gray_500));
        myOrderLayout.setClickable(false);
        arrowImage.setVisibility(View.GONE);
        orderDetailButton.setText("取消订单");
        lockDoorButton.setEnabled(false);
        // A start time that cannot be parsed is only printed, and then no countdown runs.
        try {
            startCountDown(carOrder.start_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用车过程中
     */
    private void showInProgressState() {
        // Hides the map and, over 500 ms, slides the order card to the top-left corner.
        mapFrame.setVisibility(View.GONE);
        backImage.setImageResource(R.drawable.selector_nav_icon_back);
        countDownText.setVisibility(View.INVISIBLE);
        // Animates from the view's current position to 0 on each axis.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(scrollView, "y", scrollView.getY(), 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(scrollView, "x", scrollView.getX(), 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator2, animator1);
        animSet.setDuration(500);
        animSet.start();
        moneyText.setTextColor(getResources().getColor(R.color.black));
        myOrderLayout.setClickable(true);
        arrowImage.setVisibility(View.VISIBLE);
        statusText.setText("计费");
        orderDetailButton.setText("还车");
        lockDoorButton.setEnabled(true);
        // Stops the countdown, or an earlier poll, before startPolling stores a new one. Repeated
        // redraws in status "1" therefore leave a single poll running.
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        startPolling();
    }

    /**
     * Rebuilds the payment panel on every call: the previous content is removed and a fresh layout
     * is inflated, so the fields for the pay button, coupon text and selection icons point at the
     * new views. It shows the balance when the user is known, and preselects the largest coupon
     * unless the bill is made up only of insurance.
     */
    private void showPayState() {
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        mapFrame.setVisibility(View.GONE);
        countDownText.setVisibility(View.INVISIBLE);
        lockDoorButton.setClickable(false);
        // Without clearing first, each redraw would stack another copy of the payment layout.
        payContentLayout.removeAllViews();
        View payLayout = LayoutInflater.from(getRxContext()).inflate(R.layout.layout_order_detail_pay, null);
        payContentLayout.addView(payLayout);
        payLayout.findViewById(R.id.id_layout_pay_userAccount).setOnClickListener(this);
        payLayout.findViewById(R.id.id_layout_pay_alipay).setOnClickListener(this);
        payLayout.findViewById(R.id.id_layout_pay_weixin).setOnClickListener(this);
        // Looked up on the activity after the new layout has been added; before the first call of
        // this method payButton is null.
        payButton = (AppCompatButton) findViewById(R.id.id_but_pay);
        payButton.setOnClickListener(this);
        aliPaySelectedIcon = (ImageView) payLayout.findViewById(R.id.id_img_seltAliPay);
        accountSelectedIcon = (ImageView) payLayout.findViewById(R.id.id_img_seltAccout);
        weixinSelectedIcon = (ImageView) payLayout.findViewById(R.id.id_img_seltWeixin);
        couponText = (TextView) payLayout.findViewById(R.id.id_txt_coupon);
        accountText = (TextView) payLayout.findViewById(R.id.id_txt_account);
        // With no connection, the button shows a failure text and stops taking clicks.
        if (!NetworkUtils.isConnectedByState(getRxContext())) {
            payButton.setText("网络连接失败");
            payButton.setClickable(false);
        }
        if (userInfo != null) {
            accountText.setText(MessageFormat.format("账户可用余额（¥ {0}）", userInfo.remain));
        }
        if (carOrder != null) {
            // This local value only feeds the label below; the field payAmount is set by
            // computePayPrompt.
            double payAmount = Double.parseDouble(carOrder.total);
            payButton.setText(MessageFormat.format("递递叭叭账户还需支付¥ {0}", Double.valueOf(DoubleUtils.formatTwo(payAmount))));
        }
        // When coupons exist, the largest amount is shown and the prompt is recomputed with the
        // account label. Without coupons, the button keeps the plain total set above.
        if (couponList != null && couponList.size() != 0) {
            // When the total string equals the insurance string, the coupon row is left blank and
            // no click listener is attached. For example, total "30.00" and insurance "30.00" hide
            // the coupon. A blank coupon text also makes onPayConfirm send no coupon.
            if (billing != null && !TextUtils.isEmpty(billing.total) && !TextUtils.isEmpty(billing.insurance)
                    && billing.total.equals(billing.insurance)) {
                couponText.setText("");
                couponText.setClickable(false);
            } else {
                payLayout.findViewById(R.id.id_layout_pay_coupon).setOnClickListener(this);
                // Element 0 is the largest amount, matching the coupon preselected in
                // onCouponsLoaded.
                couponText.setText(MessageFormat.format("¥ {0}", couponAmounts.get(0)));
            }
            // Showing payment resets the method to the account, even if another method was picked
            // before the redraw.
            payMethod = "递递叭叭账户";
            payButton.setText(computePayPrompt());
        } else {
            couponText.setText("暂无可用优惠券");
            couponText.setClickable(false);
        }
    }

    /**
     * Computes the amount due and the button text from the order's total, rent, mileage and
     * insurance fees. The discount is parsed from the displayed coupon text, so the text must be
     * up to date before this is called. The coupon's limit code selects the rule. Any of the four
     * fee strings that is null or non-numeric throws here.
     */
    private String computePayPrompt() {
        double amountDue = Double.parseDouble(carOrder.total);
        double amountDueBase = Double.parseDouble(carOrder.rent);
        double amountDueMile = Double.parseDouble(carOrder.kilo);
        double amountDueFee = Double.parseDouble(carOrder.insurance);
        String amountCoupon = null;
        // Removes the "¥ " prefix. A label such as the no-coupon text fails isNumeric and counts
        // as a discount of 0.
        if (!TextUtils.isEmpty(couponText.getText())) {
            amountCoupon = couponText.getText().toString().replaceAll("¥ ", "");
        }
        double discountAmount = 0;
        // Requires couponText to exist, which holds once showPayState has run.
        if (!TextUtils.isEmpty(amountCoupon) && isNumeric(amountCoupon)) {
            discountAmount = Double.parseDouble(amountCoupon);
        }
        String payPrompt;
        // No coupon: the full total is due. payMethod is part of the MessageFormat pattern, so a
        // label with braces or quotes would be read as pattern syntax.
        if (selectedCouponLimit == null) {
            payAmount = amountDue;
            payPrompt = MessageFormat.format(payMethod + "还需支付¥ {0}", Double.valueOf(DoubleUtils.formatTwo(payAmount)));
        } else if (selectedCouponLimit.equals("1")) {
            payAmount = (discountAmount - amountDueBase < 0) ? (amountDue - discountAmount) : (amountDue - amountDueBase);
            payPrompt = MessageFormat.format(payMethod + "还需支付¥ {0}", Double.valueOf(DoubleUtils.formatTwo(payAmount)));
        } else if (selectedCouponLimit.equals("0")) {
            payAmount = discountAmount - amountDue < 0 ? (amountDue - discountAmount) : 0;
            payPrompt = MessageFormat.format(payMethod + "还需支付¥ {0}", Double.valueOf(DoubleUtils.formatTwo(payAmount)));
        } else if (selectedCouponLimit.equals("2")) {
            payAmount = (amountDueFee - discountAmount < 0) ? (amountDue - amountDueFee) : (amountDue - discountAmount);
            payPrompt = MessageFormat.format(payMethod + "还需支付¥ {0}", Double.valueOf(DoubleUtils.formatTwo(payAmount)));
        } else if (selectedCouponLimit.equals("4")) {
            payAmount = (amountDueMile - discountAmount < 0) ? (amountDue - amountDueMile) : (amountDue - discountAmount);
            payPrompt = MessageFormat.format(payMethod + "还需支付¥ {0}", Double.valueOf(DoubleUtils.formatTwo(payAmount)));
        } else if (selectedCouponLimit.equals("5")) {
            payAmount = amountDueMile + amountDueBase - discountAmount > 0 ? (amountDue - discountAmount) : (amountDueFee);
            payPrompt = MessageFormat.format(payMethod + "还需支付¥ {0}", Double.valueOf(DoubleUtils.formatTwo(payAmount)));
        } else {
            payAmount = amountDue;
            payPrompt = "未知金额";
        }
        return payPrompt;
    }

    /**
     * Called by the poll every 30 seconds; the tick value is ignored and the field orderNo is
     * used. The poll has no observeOn, so this runs on RxJava's computation scheduler, not the
     * main thread.
     */
    void refreshOrderStatus(Long orderNo) {
        // Status "2" stops the poll; the billing request below still goes out for this tick.
        if (carOrder.status != null && carOrder.status.equals("2")) {
            countDownSubscription.unsubscribe();
        }
        // The presenter can be null here, so the request is skipped in that case.
        if (presenter != null) {
            ((OrderPresenter) presenter).getOrder(buildBillingParams(this.orderNo));
        }
    }

    /**
     * The reply arrives in onOrdersLoaded.
     */
    private void refreshCurrentOrderList() {
        ((OrderPresenter) presenter).getCurrentOrderList(buildOrderListParams());
    }

    @Override
    public void onOrderLoaded(CommonDataModel<CarOrderModel> model) {
        handleOrderResult(model);
    }

    /**
     * Reply to an order update. It stops any countdown or poll and announces the change. If the
     * countdown had ended, it reopens the dialog with control type "8". Payment "1" keeps the new
     * order and loads the balance and coupons, whose callbacks redraw the screen. Any other
     * payment closes the screen as cancelled.
     */
    @Override
    public void onOrderUpdated(CarOrderModel model) {
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        postOrderStateChanged();
        // This check is independent of the payment branch below, so the dialog can open right
        // before the screen finishes.
        if (orderEnded) {
            openOrderDialog(orderNo, "8");
        }
        // The order is replaced only on this branch; on the other branch the activity finishes.
        if (model.payment.equals("1")) {
            carOrder = model;
            //获取用户信息及优惠券
            ((OrderPresenter) presenter).getUserInfo(buildUserInfoParams());
            ((OrderPresenter) presenter).getCouponList(buildCouponParams());
        } else {
            Toast.makeText(this, "当前订单已取消", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Acts on the first order in the current list. Status "6" closes the screen as void. Status
     * "3" behaves like onOrderUpdated. Status "0", as seen after the pickup countdown runs out,
     * sends a cancel request. Other statuses only announce the change.
     */
    @Override
    public void onOrdersLoaded(CommonListDataModel<Object, CarOrderModel> model) {
        // A missing, empty or null-headed list is reported as an expired order, and nothing else
        // happens.
        if (model == null || model.list == null || model.list.size() == 0 || model.list.get(0) == null) {
            T.showShort(this, "当前订单已失效");
            return;
        }
        // Only element 0 is read, and the list entries are not matched against orderNo.
        CarOrderModel cachedOrderModel = model.list.get(0);
        String status = cachedOrderModel.status;
        String payment = cachedOrderModel.payment;
        if (TextUtils.isEmpty(status) || TextUtils.isEmpty(payment)) {
            T.showShort(this, "订单状态未知，无法取消当前订单");
            return;
        }
        // Runs only after both status and payment are present, so an unknown state posts no event.
        postOrderStateChanged();
        if (status.equals("6")) {
            T.showShort(this, "当前订单已作废");
            finish();
        } else if (status.equals("3")) {
            if (orderEnded) {
                openOrderDialog(orderNo, "8");
            }
            if (payment.equals("1")) {
                carOrder = cachedOrderModel;
                ((OrderPresenter) presenter).getUserInfo(buildUserInfoParams());
                ((OrderPresenter) presenter).getCouponList(buildCouponParams());
            } else {
                Toast.makeText(this, "当前订单已取消", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (status.equals("0")) {
            ((OrderPresenter) presenter).cancelOrder(buildCancelParams());
        }
    }

    /**
     * Stores the bill and redraws. For status "4" it also stops any running countdown or poll
     * first. Both branches below do the same work, so the first reply and later replies behave
     * identically.
     */
    @Override
    public void onBillingLoaded(OrderBillingModel model) {
        // Stopping here keeps a stale poll from running once the order is waiting for payment.
        if (carOrder.status.equals("4"))
            if (countDownSubscription != null && !countDownSubscription.isUnsubscribed())
                countDownSubscription.unsubscribe();
        Log.e(TAG, model.toString());
        // Replacing billing before updateCarStatus means the new duration, mileage and total are
        // shown.
        if (billing == null) {
            billing = model;
            updateCarStatus(carOrder.status);
        } else {
            billing = model;
            updateCarStatus(carOrder.status);
        }
    }

    /**
     * Stores coupons sorted largest first and preselects the first one. It builds picker labels
     * from each coupon's limit code and appends a "no coupon" choice with a matching blank
     * CouponModel. An empty list keeps whatever coupon state was loaded earlier. The screen is
     * redrawn in both cases.
     */
    @Override
    public void onCouponsLoaded(List<CouponModel> model) {
        // A non-empty list is required, because couponList.get(0) below would otherwise throw.
        if (model.size() != 0) {
            couponList = model;
            couponAmounts = new ArrayList<>();
            for (int i = 0; i < model.size(); i++) {
                couponAmounts.add(model.get(i).amount);
            }
            // Both lists are sorted on the same amount, so couponAmounts.get(0) and
            // couponList.get(0) show the same value.
            Collections.sort(couponAmounts, OrderActivity::compareAmountsDesc);
            Collections.sort(couponList, OrderActivity::compareCouponsDesc);
            // The largest coupon becomes the default, matching the amount that showPayState puts
            // into the coupon text.
            selectedCouponId = couponList.get(0).id;
            selectedCouponLimit = couponList.get(0).limit;
            couponOptions = new ArrayList<>();
            // Labels follow the limits used in computePayPrompt: "0" is general, "1" only rent,
            // "2" only insurance, "4" only mileage, and "5" excludes insurance. Any other limit
            // shows just the amount.
            for (int i = 0; i < couponList.size(); i++) {
                String limit = couponList.get(i).limit;
                String amount = couponList.get(i).amount;
                if (limit.equals("0")) {
                    couponOptions.add("¥ " + amount + "(通用优惠券)");
                } else if (limit.equals("1")) {
                    couponOptions.add("¥ " + amount + "(限抵扣时长租金)");
                } else if (limit.equals("2")) {
                    couponOptions.add("¥ " + amount + "(限抵扣保险)");
                } else if (limit.equals("4")) {
                    couponOptions.add("¥ " + amount + "(限抵扣里程费)");
                } else if (limit.equals("5")) {
                    couponOptions.add("¥ " + amount + "(不可抵扣保险)");
                } else {
                    couponOptions.add("¥ " + couponList.get(i).amount);
                }
            }
            // Added after the loop, so it is the last picker row.
            couponOptions.add("不使用优惠券");
            // 空的优惠券对应"不使用优惠券"一项
            CouponModel couponModel = new CouponModel();
            // Added after sorting, so the comparators never see its missing amount, and its index
            // matches the "no coupon" row.
            couponList.add(couponModel);
        }
        // Redraws so showPayState can fill the coupon row and the prompt from the new lists.
        updateCarStatus(carOrder.status);
    }

    /**
     * Creates a high-accuracy client only when none exists, and starts it. deactivate destroys the
     * client and sets it to null, so the next activate builds a fresh one.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // AMap passes this listener in; onLocationChanged forwards fixes to it to draw the user's
        // position.
        this.locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
        }
        // Also starts a client left from initLocation, which keeps that method's mode and
        // 20-second interval.
        locationClient.startLocation();
    }

    /**
     * Reads the order from the launch intent and binds every view. It must run before anything
     * that reads carOrder, orderNo or pendingIntent. A missing "model" extra, or an order_no that
     * is not a number, throws here.
     */
    public void initViews() {
        carOrder = (CarOrderModel) getIntent().getSerializableExtra("model");
        // Long.parseLong requires a numeric order number string.
        orderNo = Long.parseLong(carOrder.order_no);
        AppCompatImageView close = (AppCompatImageView) findViewById(R.id.id_img_close);
        close.setOnClickListener(this::onBackClick);
        backImage = (AppCompatImageView) findViewById(R.id.id_img_close);
        // The same close image gets a second listener, which replaces the lambda set just above,
        // so clicks go to onClick and its id_img_close case.
        backImage.setOnClickListener(this);
        carImage = (AppCompatImageView) findViewById(R.id.id_img_carImg);
        mapFrame = (FrameLayout) findViewById(R.id.id_fl);
        countDownText = (AppCompatTextView) findViewById(R.id.id_txt_countDown);
        feeNormalLayout = (LinearLayoutCompat) findViewById(R.id.id_ll_fee_normal);
        feeCancelLayout = (LinearLayoutCompat) findViewById(R.id.id_ll_fee_cancel);
        cancelPriceText = (AppCompatTextView) findViewById(R.id.id_txt_order_cancel_price);
        statusText = (AppCompatTextView) findViewById(R.id.id_txt_order_status);
        carNumText = (AppCompatTextView) findViewById(R.id.id_txt_carNum);
        orderTimeText = (AppCompatTextView) findViewById(R.id.id_txt_orderTime);
        takeCarTimeText = (AppCompatTextView) findViewById(R.id.id_txt_takeCarTime);
        revertCarTimeText = (AppCompatTextView) findViewById(R.id.id_txt_revertCarTime);
        useTimeText = (AppCompatTextView) findViewById(R.id.id_txt_useTime);
        useDistanceText = (AppCompatTextView) findViewById(R.id.id_txt_useDistance);
        moneyText = (AppCompatTextView) findViewById(R.id.id_txt_money);
        arrowImage = (AppCompatImageView) findViewById(R.id.id_img_arrow_right);
        singButton = (AppCompatImageButton) findViewById(R.id.id_but_sing);
        singButton.setOnClickListener(this);
        unlockButton = (AppCompatImageButton) findViewById(R.id.id_but_unlock);
        unlockButton.setOnClickListener(this);
        lockDoorButton = (AppCompatImageButton) findViewById(R.id.id_but_lockDoor);
        lockDoorButton.setOnClickListener(this);
        revertCarAreaButton = (AppCompatImageButton) findViewById(R.id.id_but_revertCarArea);
        revertCarAreaButton.setOnClickListener(this);
        orderDetailButton = (AppCompatButton) findViewById(R.id.id_but_orderDetail);
        orderDetailButton.setOnClickListener(this);
        myOrderLayout = (LinearLayoutCompat) findViewById(R.id.id_layout_myOrder);
        myOrderLayout.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.id_scroll_order);
        payContentLayout = (LinearLayoutCompat) findViewById(R.id.id_layout_order_content);
        carAddressText = (AppCompatTextView) findViewById(R.id.id_txt_carAddress);
        priceMinuteText = (AppCompatTextView) findViewById(R.id.id_txt_order_price);
        priceMinuteText.setText(carOrder.priceMinute);
        mileagePriceText = (AppCompatTextView) findViewById(R.id.id_txt_order_mileage_price);
        mileagePriceText.setText(carOrder.priceMile);
        ImageLoaderUtil.getInstance(getRxContext()).displayImage(carImage, carOrder.car_img);
        orderTimeText.setText(DateTimeUtils.getTimeInfo(carOrder.start_time));
        carNumText.setText(carOrder.car_model + "/" + carOrder.car_no);
        carAddressText.setText(com.fendatix.base.support.utils.TextUtils.getText(carOrder.outlet_addr) + "·"
                + com.fendatix.base.support.utils.TextUtils.getText(carOrder.outlet));
        // Created last, for openOrderDialog.
        pendingIntent = new Intent();
    }

    /**
     * Stores the user for the balance line, resets the method to the account and redraws. It then
     * recomputes the prompt, which needs payButton and couponText, both created by showPayState.
     */
    @Override
    public void onUserCompaniesLoaded(CommonListDataModel<UserModel, UserCompanyModel> model) {
        // A failed or empty reply only shows a toast and leaves the earlier user data in place.
        if (model == null || !model.success || model.data == null) {
            T.showShort(this, "获取用户信息失败");
        } else {
            // Set before updateCarStatus so the rebuilt panel and the prompt use the account
            // label.
            payMethod = "递递叭叭账户";
            userInfo = model.data;
            updateCarStatus(carOrder.status);
            payButton.setText(computePayPrompt());
        }
    }

    /**
     * Reply to an account payment. On success it announces the change and the finished order,
     * opens the evaluation screen unless the order had already ended, and closes. A failed reply
     * is only logged.
     */
    @Override
    public void onPayRequestLoaded(CommonDataModel<PayRequestModel> model) {
        Log.e(TAG, model.toString());
        if (model.success) {
            postOrderStateChanged();
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            EventBusHelper.post(new OrderFinishedEvent(true));
            // An order that ended through the countdown or the penalty state skips the evaluation
            // screen.
            if (!orderEnded) {
                startActivity(EvaluateActivity.newIntent(carOrder.car_color, orderNo));
            }
            finish();
        }
    }

    /**
     * First tick after 30 seconds, then every 30 seconds, each calling refreshOrderStatus. It is
     * stored in countDownSubscription so that the existing unsubscribe calls also stop the poll.
     */
    public void startPolling() {
        // The subscription has no observeOn, so the callback runs on the interval's own scheduler.
        countDownSubscription = Observable.interval(30L, TimeUnit.SECONDS).subscribe(this::refreshOrderStatus);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Called by AMap and by onPause. It stops and destroys the client, so the next activate builds
     * a new high-accuracy client without the mode selection in initLocation.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Cleared even when it was already null, so activate can rely on the null check.
        locationClient = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_layout;
    }

    /**
     * Sets up the screen in a fixed order. mapView.onCreate comes before initMap reads the map.
     * initViews loads the order before updateCarStatus, refreshByStatus and locateCar read it.
     * locateCar needs aMap from initMap.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.id_map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        // Set at start. The countdown's completion and the penalty state in updateCarStatus set it
        // back to false.
        App.enabled = true;
        initToolbar();
        initMap();
        initLocation();
        initRouteSearch();
        initViews();
        // Draws the starting state from the intent's order before any server reply arrives.
        updateCarStatus(carOrder.status);
        refreshByStatus(carOrder);
        // Runs after initMap so aMap exists for the car marker.
        locateCar();
    }

    /**
     * Handles control-dialog results by result code and payment results by request code. Codes 1
     * to 5 go back to the server as control types. Codes 7 and 8 reload the current order list
     * while the order is still running. Request codes 11 and 12 come from the Alipay and WeChat
     * launches in onPayConfirm.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, resultCode + "resultCode");
        // Android's RESULT_OK is -1 and RESULT_CANCELED is 0, so payment results never match these
        // cases.
        switch (resultCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ((OrderPresenter) presenter).submitOperation(buildOperationParams(resultCode + ""));
                break;
            // Skipped once the order has ended, since the countdown's completion already reloads
            // the list.
            case 7:
            case 8:
                if (orderEnded == false) {
                    refreshCurrentOrderList();
                }
                break;
        }

        // The single bar evaluates both comparisons; either request code enters the block.
        if (requestCode == 11 | requestCode == 12) {
            // A successful external payment follows the same steps as a successful account payment
            // in onPayRequestLoaded.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                postOrderStateChanged();
                EventBusHelper.post(new OrderFinishedEvent(true));
                if (!orderEnded) {
                    startActivity(EvaluateActivity.newIntent(carOrder.car_color, orderNo));
                }
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                String msg = data == null ? null : data.getStringExtra("result");
                Log.e(TAG, "pay failure:" + msg);
                startActivity(FailureActivity.newIntent());
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    /**
     * Sends click events to controls, dialogs, billing and payment. Each of the car, order and
     * payment controls below reads carOrder, so initViews must already have run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_but_pay:
                onPayClick();
                break;
            case R.id.id_but_sing:
                ((OrderPresenter) presenter).submitOperation(buildOperationParams("3"));
                break;
            // While the car is in use, unlock is sent directly; in any other status the dialog
            // asks first with control type "1".
            case R.id.id_but_unlock:
                if (carOrder.status.equals("1")) {
                    ((OrderPresenter) presenter).submitOperation(buildOperationParams("1"));
                } else {
                    openOrderDialog(orderNo, "1");
                }
                break;
            case R.id.id_but_lockDoor:
                ((OrderPresenter) presenter).submitOperation(buildOperationParams("2"));
                break;
            // Started without a result, so no result code comes back from this dialog.
            case R.id.id_but_revertCarArea:
                startActivity(OrderDialogActivity.createIntent(orderNo, "5"));
                break;
            // For a pending order this opens the dialog with code "7", whose result reloads the
            // order list. For any other status it opens the return confirmation.
            case R.id.id_but_orderDetail:
                if (carOrder.status.equals("0")) {
                    openOrderDialog(orderNo, "7");
                } else {
                    startActivity(ReturnConfirmActivity.newIntent(orderNo));
                }
                break;
            // In the penalty state, billing opens even when the bill is still null. Otherwise a
            // missing bill triggers a request and a wait message.
            case R.id.id_layout_myOrder:
                if (carOrder.status.equals("3") && carOrder.payment.equals("1")) {
                    startActivity(OrderBillingActivity.newIntentWithModel(billing));
                } else {
                    if (billing == null) {
                        Toast.makeText(this, "订单生成中，请稍后", Toast.LENGTH_SHORT).show();
                        ((OrderPresenter) presenter).getOrder(buildBillingParams(orderNo));
                    } else {
                        startActivity(OrderBillingActivity.newIntentWithModel(billing));
                    }
                }
                break;
            case R.id.id_img_close:
                finish();
                break;
            // The listener is attached only by showPayState, and only when coupons exist.
            case R.id.id_layout_pay_coupon://点击优惠券
                if (couponList == null) {
                    couponText.setText("暂无可用优惠券");
                } else {
                    // A new picker is built on each click, so it always lists the current
                    // couponOptions.
                    pickerView = new OptionsPickerView.Builder(getRxContext(), this::onCouponSelected).setTitleText("选择优惠券").build();
                    pickerView.setPicker(couponOptions);
                    pickerView.show();
                }
                break;
            // The three payment rows switch the check icons and the label, then recompute the
            // prompt, whose text begins with the label.
            case R.id.id_layout_pay_userAccount:
                accountSelectedIcon.setVisibility(View.VISIBLE);
                aliPaySelectedIcon.setVisibility(View.INVISIBLE);
                weixinSelectedIcon.setVisibility(View.INVISIBLE);
                payMethod = "递递叭叭账户";
                payButton.setText(computePayPrompt());
                break;
            case R.id.id_layout_pay_weixin:
                accountSelectedIcon.setVisibility(View.INVISIBLE);
                aliPaySelectedIcon.setVisibility(View.INVISIBLE);
                weixinSelectedIcon.setVisibility(View.VISIBLE);
                payMethod = "微信";
                payButton.setText(computePayPrompt());
                break;
            case R.id.id_layout_pay_alipay:
                accountSelectedIcon.setVisibility(View.INVISIBLE);
                aliPaySelectedIcon.setVisibility(View.VISIBLE);
                weixinSelectedIcon.setVisibility(View.INVISIBLE);
                payMethod = "支付宝";
                String payPrompt = computePayPrompt();
                payButton.setText(payPrompt);
                break;
        }
    }

    /**
     * Blocks Alipay and WeChat when the amount due is exactly 0, since such a payment must go
     * through the account. Otherwise it asks for confirmation, and the positive button leads to
     * onPayConfirm.
     */
    private void onPayClick() {
        // payAmount is the value from the last computePayPrompt, so for example a general coupon
        // of 60 on a total of 50 gives 0 and triggers this dialog.
        if ((payMethod.equals("支付宝") | payMethod.equals("微信")) && payAmount == 0) {
            new MaterialDialog.Builder(this).title(getStringResource(R.string.prompt)).content("当支付金额为零时，只能使用递递叭叭账户支付").positiveText(getStringResource(R.string.sure)).build().show();
        } else {
            new MaterialDialog.Builder(this).title(getStringResource(R.string.prompt)).content(MessageFormat.format("确定使用{0}支付吗", payMethod)).positiveText(getStringResource(R.string.sure))
                    .onPositive(this::onPayConfirm)
                    .onNegative(OrderActivity::onDialogCancel).negativeText("取消").build().show();
        }
    }

    /**
     * Used as the negative-button callback; it does no work.
     */
    static void onDialogCancel(MaterialDialog dialog, DialogAction which) {

    }

    /**
     * Starts payment with the chosen method and coupon. Account payments go to the presenter with
     * type 0. Alipay and WeChat open PayActivity with method 1 or 2 and request code 11 or 12,
     * passing -1 when there is no coupon.
     */
    final void onPayConfirm(MaterialDialog dialog, DialogAction which) {
        // A blank coupon text, as in the insurance-only case of showPayState, means no coupon is
        // sent even if one was preselected.
        if (TextUtils.isEmpty(couponText.getText())) {
            selectedCouponId = null;
            selectedCouponLimit = null;
        }
        // Matches the exact label strings assigned in onClick, onUserCompaniesLoaded and
        // showPayState.
        switch (payMethod) {
            case "递递叭叭账户":
                ((OrderPresenter) presenter).requestPay(buildPayOrderParams(0, selectedCouponId));
                break;
            case "支付宝":
                // The coupon id must parse as a long here.
                startActivityForResult(PayActivity.newIntent(payAmount, 1, 2, orderNo, selectedCouponId == null ? -1 : Long.parseLong(selectedCouponId)), 11);
                break;
            case "微信":
                startActivityForResult(PayActivity.newIntent(payAmount, 2, 2, orderNo, selectedCouponId == null ? -1 : Long.parseLong(selectedCouponId)), 12);
                break;
        }
    }

    /**
     * Releases the map and the location client, and stops the countdown or poll so no timer keeps
     * calling into the closed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        destroyLocation();
        // Covers both the countdown and the poll, since they share this field.
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }

    /**
     * Uses only fixes with error code 0. Each good fix moves the user's dot. The first good fix,
     * if the car's point has non-zero coordinates, starts one walking-route search from the user
     * to the car. Without a usable car point, the first non-zero fix centres the camera on the
     * user once.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            // A failed fix is dropped without any message.
            if (amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Both car coordinates must be non-zero here, which is stricter than the check in
                // addCarMarker.
                if (!routeSearched && carLocationPoint != null && carLocationPoint.getLatitude() != 0 && carLocationPoint.getLongitude() != 0) {
                    routeSearched = true;//只计算一次线路
                    searchWalkRoute(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), carLocationPoint);
                } else if (!cameraMoved && !routeSearched && amapLocation.getLongitude() != 0 && amapLocation.getLatitude() != 0) {
                    cameraMoved = true;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 16f));
                }
            }
        }
    }

    /**
     * Stops positioning while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate destroys the client, so positioning has to be started again through activate.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    /**
     * Destroys the client and clears both the client and its options.
     */
    private void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Draws the first walking path only when the result is not null, rCode is 1000 and at least
     * one path exists. Other results leave the map unchanged.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (result != null && rCode == 1000) {
            List<WalkPath> paths = result.getPaths();
            boolean valid = paths != null && paths.size() != 0;
            if (valid) {
                WalkPath walkPath = paths.get(0);
                walkOverlay = new CustomWalkRouteOverlay(this, aMap, walkPath, result.getStartPos(), result.getTargetPos());
                // Removing first clears anything this overlay had drawn before the path is added.
                walkOverlay.removeFromMap();
                walkOverlay.addToMap();
                walkOverlay.zoomToSpan();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; a return-car event that carries an order reply is
     * handled like onOrderLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedReturnCarEvent(ReturnCarEvent event) {
        if (event != null && event.mModel != null) {
            handleOrderResult(event.mModel);
        }
    }
}
