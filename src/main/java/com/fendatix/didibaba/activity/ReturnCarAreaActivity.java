/*
 * Shows on a map the areas where the car of one order may be returned. init sets up the MapView
 * and AMap, reads orderId from the Intent and asks ReturnCarAreaPresenter to load the areas, using
 * request params built from that id. The result arrives in onReturnAreasLoaded, which puts a car
 * marker on the center point and draws each area of at least three vertices as a filled polygon.
 * The MapView lifecycle calls are forwarded from the matching activity callbacks, as the map SDK
 * expects.
 */
package com.fendatix.didibaba.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.fendatix.base.activity.DkBasePermissionActivity;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.LatLngModel;
import com.fendatix.base.model.ReturnCarAreaModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.DensityUtils;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.view.ReturnCarAreaView;
import com.fendatix.didibaba.presenter.ReturnCarAreaPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReturnCarAreaActivity extends DkBasePermissionActivity implements ReturnCarAreaView {

    /**
     * Holds -1 when the Intent carries no orderId, and that value is still sent to the presenter.
     */
    private long orderId;//还车订单id

    private MapView mapView;//地图
    private AMap aMap;//高德地图
    private MarkerOptions markerOptions;//标记点

    public static Intent newIntent(long orderId) {
        Intent intent = new Intent(App.getCoreApplication(), ReturnCarAreaActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * Kept apart from createPresenter, which delegates here, so a subclass can override it to
     * supply another presenter.
     */
    protected ReturnCarAreaPresenter newPresenter() {
        return new ReturnCarAreaPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_return_car_area_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        ((AppCompatImageView) findViewById(R.id.id_img_close)).setOnClickListener(this::onCloseClick);
        mapView = (MapView) findViewById(R.id.id_map);
        // The MapView has to receive onCreate with the saved state before initMap calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);
        initMap();

        // Read before the load request because buildRequestParams uses it. The presenter cast that
        // follows relies on createPresenter having returned a ReturnCarAreaPresenter.
        orderId = getIntent().getLongExtra("orderId", -1);
        ((ReturnCarAreaPresenter) presenter).loadReturnCarArea(buildRequestParams());
    }

    /**
     * 请求的参数
     */
    private HashMap<String, Object> buildRequestParams() {
        // The id is serialized as JSON and handed to URLHelper to build the final parameters. For
        // example, orderId 42 becomes {"orderid":42}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        String json = new Gson().toJson(params);
        return URLHelper.getReturnCarArea(json);
    }

    /**
     * 画多边形
     */
    private void drawPolygon(List<LatLng> latLngList) {
        // Fewer than three points cannot enclose an area, so such lists draw nothing.
        if (latLngList == null || latLngList.size() < 3) {
            return;
        }
        PolygonOptions ooPolygon = new PolygonOptions();
        ooPolygon.addAll(latLngList);
        // The fill is half transparent (alpha 127 of 255) under a darker outline. The stroke width
        // of 2sp is converted to pixels for the screen density.
        ooPolygon.strokeWidth(DensityUtils.sp2px(this, 2)).fillColor(Color.argb(127, 252, 148, 145)).strokeColor(Color.parseColor("#DD551B"));
        aMap.addPolygon(ooPolygon);
    }

    /**
     * 关闭按钮点击事件
     */
    void onCloseClick(View view) {
        finish();
    }

    /**
     * 初始化地图设定
     */
    private void initMap() {
        // The map is fetched once; later calls reuse the same instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zooms to 15 until a center point arrives, and addCarMarker later moves the camera again.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));//初始化一个缩放比例
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止地图旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止地图倾斜
        aMap.setMyLocationEnabled(false);// 隐藏高德小蓝点
    }

    /**
     * 停车位中间标记点
     */
    private Marker addCarMarker(@NonNull LatLng latLng) {
        // A position of (0,0) is treated as no position, so no marker is added and null is
        // returned.
        if (latLng == null || (latLng.longitude == 0 && latLng.latitude == 0)) {
            return null;
        }
        markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_location));
        markerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
        Marker marker = aMap.addMarker(markerOptions);
        // Recenters on the marker at zoom 14, replacing the zoom of 15 set in initMap.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        return marker;
    }

    @Override
    public void onReturnAreasLoaded(CommonListDataModel<LatLngModel, ReturnCarAreaModel> areaModel) {
        // A center point is optional, and when it is absent the camera keeps the zoom set in
        // initMap.
        if (areaModel.data != null) {//停车位中间中心点
            LatLngModel centerLatLng = areaModel.data;
            addCarMarker(new LatLng(Double.valueOf(centerLatLng.lat), Double.valueOf(centerLatLng.lng)));
        }

        if (areaModel.list != null && areaModel.list.size() != 0) {
            for (ReturnCarAreaModel area : areaModel.list) {
                List<LatLngModel> latLngList = area.list;
                // Null vertices are dropped while copying, so the count can fall below three.
                // drawPolygon checks the count again.
                if (latLngList != null && latLngList.size() >= 3) {
                    List<LatLng> latLngs = new ArrayList<>();
                    for (LatLngModel latLngModel : latLngList) {
                        if (latLngModel != null) {
                            latLngs.add(new LatLng(latLngModel.lat, latLngModel.lng));
                        }
                    }
                    drawPolygon(latLngs);//画多边形
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Throwable error) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map resumes rendering together with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the map pauses rendering together with the activity.
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the map releases its resources when the activity is destroyed.
        mapView.onDestroy();
    }
}
