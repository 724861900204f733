/*
 * Drives the draggable panel that shows the cars at one outlet, with a detail area for the
 * selected car and a list of the user's companies. The host HomeActivity calls loadNearbyCars with
 * the outlet's info; that clears the shown car, shows the progress bar and asks CarListPresenter
 * for the outlet's cars. The presenter answers through onCarsLoaded or onLoadFailed. A loaded list
 * fills the snapping RecyclerView, and each snap selection passes through onCarViewSelected to
 * showCar, which fills the detail views. The company list lives in a static field shared with the
 * static CompanyAdapter, whose toggles set the isSelected flags that getSelectedCompanyId reads.
 */
package com.fendatix.didibaba.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.ListView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.base.model.CarModel;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.widget.ToggleButton;
import com.fendatix.base.widget.snappingrecyclerview.SnappingRecyclerView;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.HomeActivity;
import com.fendatix.didibaba.adapter.CarImageAdapter;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.home2.CarListPresenter;
import com.fendatix.didibaba.view.car.CarListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拖拽控制界面
 *
 */
public class NearbyCarFragment extends DkBaseFragment implements CarListView {
    /**
     * 公司的静态对象
     */
    private static List<UserCompanyModel> companyList = new ArrayList<>();

    /**
     * A static Handler created when the class loads; CompanyAdapter uses it to post delayed toggle
     * changes.
     */
    private static Handler handler = new Handler();
    /**
     * 可拖动的布局对象
     */
    private LinearLayout dragLayout;
    /**
     * 价格布局文件
     */
    private LinearLayout priceLayout;
    /**
     * 选中车辆名称
     */
    private AppCompatTextView carNameView;
    /**
     * 选中车辆是否正在充电
     */
    private AppCompatTextView chargingView;
    /**
     * 选中车辆地址
     */
    private AppCompatTextView addressView;
    /**
     * 选中车辆续航里程
     */
    private AppCompatTextView enduranceView;
    /**
     * 选中车辆距离
     */
    private AppCompatTextView distanceView;
    /**
     * 选中车辆步行时间
     */
    private AppCompatTextView walkingTimeView;
    /**
     * 选中车辆颜色
     */
    private AppCompatTextView colorView;
    /**
     * 选中车辆价格
     */
    private AppCompatTextView priceView;
    /**
     * 选中车辆保险
     */
    private AppCompatTextView insuranceView;
    /**
     * 选中车辆按天的价格
     **/
    private AppCompatTextView dayPriceView;
    /**
     * 新用户首次特价icon图标
     */
    private AppCompatImageView dayPriceLeftIcon;
    /**
     * 新用户首次特价右箭头
     */
    private AppCompatImageView dayPriceRightIcon;
    /**
     * 此处车辆临时空白占位
     */
    private AppCompatTextView hintView;
    /**
     * 当前网点下无车辆显示
     */
    private AppCompatTextView emptyView;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 车辆显示的容器
     **/
    private FrameLayout contentFrame;
    /**
     * 关闭按钮
     **/
    private AppCompatImageView closeButton;
    /**
     * 上拉箭头
     **/
    private AppCompatImageView slideUpButton;
    /**
     * 车辆库列表
     **/
    private CarImageAdapter carAdapter;
    /**
     * 公司列表
     **/
    private ListView companyListView;
    /**
     * 车辆列表Recycler View
     **/
    private SnappingRecyclerView carRecyclerView;
    /**
     * 我的单位
     **/
    private AppCompatCheckBox checkBox;
    /**
     * 标识用户类型的变量
     **/
    private int newUserFlag = 0;
    /**
     * 标识是否有过订单的变量
     **/
    private int firstOrderFlag;
    /**
     * 车辆列表
     **/
    private List<CarModel> carList;
    /**
     * 标识车型
     */
    private String carModel;
    /**
     * 选中的车辆
     **/
    private CarModel selectedCar;
    /**
     * 选中车辆ID
     */
    private long selectedCarId = -1L;

    /**
     * 创建集合
     * 获取汽车数据
     *
     * @param outletId 网点ID
     */
    private HashMap<String, Object> buildCarListParams(long outletId) {
        // Requests one page (pageNo 0) of up to 200 cars for the outlet. For example, outletId 57
        // gives pageNo 0, pageSize 200 and outlets 57. Gson serializes this to JSON, which
        // URLHelper.getCarList wraps into the request map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 0);
        params.put("pageSize", 200);
        params.put("outlets", outletId);
        return URLHelper.getCarList(new Gson().toJson(params).toString());
    }

    /**
     * 车辆选择事件
     */
    final void onCarViewSelected(View view, int position) {
        // The size check runs before the clamp, so a negative position passes whenever the list is
        // non-empty and then becomes 0. For example, with 3 cars, position -1 shows car 0 and
        // position 3 shows nothing. A null or empty list shows nothing.
        if (carList != null && carList.size() > position) {
            if (position <= -1) {
                position = 0;
            }
            showCar(carList.get(position));
        }
    }

    /**
     * 车辆数据的填充
     *
     * @param model 车辆模型
     */
    private void showCar(CarModel model) {
        // A null model only resets the selected id to -1 and leaves every view as it was.
        if (model == null) {
            selectedCarId = -1;
            return;
        }
        // These fields feed getSelectedCarId and onCarDetailClick. An empty CarModel, as passed by
        // loadNearbyCars and onCarsLoaded, fills the views with the "- -" placeholders.
        carModel = model.model;
        selectedCar = model;
        selectedCarId = model.id;
        carNameView.setText(textOrDefault(model.modelName) + "/" + textOrDefault(model.carNo));
        if (model.isCharging) {
            chargingView.setVisibility(View.VISIBLE);
        } else {
            chargingView.setVisibility(View.GONE);
        }
        colorView.setText(textOrDefault(model.color));
        enduranceView.setText(textOrDefault(model.endurance) + "公里");
        priceView.setText("¥" + textOrDefault(model.priceMinute) + "/分钟+¥"
                + textOrDefault(model.priceMile) + "/公里");
        insuranceView.setText("无忧畅行保险费 ¥" + textOrDefault(model.priceInsurance) + "/一天");
        // The new user offer shows only when a login token exists, newUserFlag is 1 and
        // firstOrderFlag is 0. The host must set both flags through their setters before the car
        // is shown for them to count.
        if (!TextUtils.isEmpty(App.getToken()) && newUserFlag == 1 && firstOrderFlag == 0) {
            dayPriceRightIcon.setVisibility(View.VISIBLE);
            dayPriceLeftIcon.setVisibility(View.VISIBLE);
            dayPriceView.setText("新用户首单4小时免费 | 时长优惠");
        } else {
            dayPriceLeftIcon.setVisibility(View.GONE);
            String fullDayPrice = "";
            String daytimePrice = "";
            String nightPrice = "";
            // Each price part is added only when its field is non-empty. For example, priceDay
            // "99", an empty priceDaytime and priceNight "50" give "时长优惠(全天价/ ¥ 99 夜间价/ ¥ 50)".
            if (!TextUtils.isEmpty(model.priceDay)) {
                fullDayPrice = "全天价/ ¥ " + model.priceDay;
            }
            if (!TextUtils.isEmpty(model.priceDaytime)) {
                daytimePrice = " 白天价/ ¥ " + textOrDefault(model.priceDaytime);
            }
            if (!TextUtils.isEmpty(model.priceNight)) {
                nightPrice = " 夜间价/ ¥ " + model.priceNight;
            }
            String dayPriceText;
            // When all three parts are empty, a fixed no-discount text is used instead of empty
            // brackets.
            if (TextUtils.isEmpty(fullDayPrice) && TextUtils.isEmpty(daytimePrice) && TextUtils.isEmpty
                    (nightPrice)) {
                dayPriceText = "时长优惠（暂无价格优惠）";
            } else {
                dayPriceText = "时长优惠(" + fullDayPrice + daytimePrice + nightPrice + ")";
            }
            dayPriceView.setText(dayPriceText);
        }
        //切换车辆之后将公司的列表的选中状态设置恢复为默认状态
        if (companyList != null && companyList.size() != 0) {
            // Every company's flag is cleared, so getSelectedCompanyId returns -1 until the user
            // picks a company again for this car.
            for (int i = 0; i < companyList.size(); i++) {
                UserCompanyModel companyModel = companyList.get(i);
                companyModel.isSelected = false;
            }
        }
        // A fresh adapter starts with selectedPosition 0 and rebuilds the rows from the cleared
        // flags.
        CompanyAdapter adapter=new CompanyAdapter(getActivity());
        companyListView.setAdapter(adapter);
        companyListView.deferNotifyDataSetChanged();
    }

    /**
     * 点击车辆详情
     */
    private void onCarDetailClick(View view) {
        // The host must be HomeActivity, since the cast would throw otherwise; the current
        // selectedCar is passed on.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.showCarPrice(selectedCar);
    }

    /**
     * 点击小箭头退出使用界面
     */
    private void onSlideUpClick(View view) {
        // Leaving the panel is left entirely to HomeActivity.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.exitUsingCarMode();
    }

    /**
     * 文本为空时返回占位符
     */
    private String textOrDefault(String text) {
        // Both null and "" give the "- -" placeholder.
        return TextUtils.isEmpty(text) ? "- -" : text;
    }

    /**
     * This is one of three display states (list, loading, empty), each hiding the views of the
     * others.
     */
    private void showCarList() {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        carRecyclerView.setVisibility(View.VISIBLE);
    }

    private void hideCarList() {
        // The adapter is detached as well as the view hidden, so no cars from an earlier outlet
        // stay bound.
        carRecyclerView.setAdapter(null);
        carRecyclerView.setVisibility(View.GONE);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        hideCarList();
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        carRecyclerView.setAdapter(null);
        carRecyclerView.setVisibility(View.GONE);
    }

    /**
     * createPresenter delegates here, so a subclass can provide another CarListPresenter.
     */
    protected CarListPresenter newPresenter() {
        return new CarListPresenter();
    }

    /**
     * 是否有订单的标识
     *
     * @param firstOrderFlag 订单
     */
    public void setFirstOrderFlag(int firstOrderFlag) {
        this.firstOrderFlag = firstOrderFlag;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_drag_layout;
    }

    protected void initViews(View view) {
        // Every view reference must be bound here before any public setter or showCar runs, since
        // they write to these views without null checks.
        dragLayout = (LinearLayout) view.findViewById(R.id.id_ll_home_drag);
        priceLayout = (LinearLayout) view.findViewById(R.id.id_ll_price);
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCarDetailClick(v);
            }
        });
        closeButton = (AppCompatImageView) view.findViewById(R.id.id_img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSlideUpClick(view);
            }
        });
        slideUpButton = (AppCompatImageView) view.findViewById(R.id.id_img_slide_up);
        carNameView = (AppCompatTextView) view.findViewById(R.id.id_item_car_name);
        chargingView = (AppCompatTextView) view.findViewById(R.id.id_item_car_recharging);
        addressView = (AppCompatTextView) view.findViewById(R.id.id_item_car_address);
        emptyView = (AppCompatTextView) view.findViewById(R.id.id_txt_no_car);
        progressBar = (ProgressBar) view.findViewById(R.id.id_outlets_progress_bar);
        enduranceView = (AppCompatTextView) view.findViewById(R.id
                .id_item_car_endurance_mile);
        distanceView = (AppCompatTextView) view.findViewById(R.id.id_item_car_distance_mile);
        walkingTimeView = (AppCompatTextView) view.findViewById(R.id
                .id_item_car_walking_time);
        colorView = (AppCompatTextView) view.findViewById(R.id.id_item_car_color);
        priceView = (AppCompatTextView) view.findViewById(R.id.id_item_car_price);
        dayPriceLeftIcon = (AppCompatImageView) view.findViewById(R.id
                .id_img_item_car_day_price_left);
        dayPriceRightIcon = (AppCompatImageView) view.findViewById(R.id
                .id_img_item_car_day_price_right);
        dayPriceView = (AppCompatTextView) view.findViewById(R.id.id_item_car_day_price);
        insuranceView = (AppCompatTextView) view.findViewById(R.id.id_item_car_insurance);
        carRecyclerView = (SnappingRecyclerView) view.findViewById(R.id.id_snapping_recycler_view);
        // Snap selection is the only path from scrolling to showCar.
        carRecyclerView.enableViewScaling(true);
        carRecyclerView.setOnViewSelectedListener(new SnappingRecyclerView.OnViewSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                onCarViewSelected(view, position);
            }
        });

        companyListView = (ListView) view.findViewById(R.id.id_list_view);
    }

    @Override
    public void onCarsLoaded(CommonListPageDataModel<Object, CarModel> data) {
        // With no cars, the map marker label becomes "0", the empty state is shown and the detail
        // area is reset to placeholders.
        if (data == null || data.list == null || data.list.size() == 0) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.updateSelectedMarkerIcon("0");
            showEmpty();
            showCar(new CarModel());
        } else {
            // The list is stored for onCarViewSelected. For example, 5 cars set the marker label
            // to "5" and show car 0 before the adapter is attached.
            carList = data.list;
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.updateSelectedMarkerIcon(carList.size() + "");
            showCar(carList.get(0));
            showCarList();
            // The RecyclerView is marked as initialized before its adapter is set.
            carRecyclerView.setInitialized(true);
            carAdapter = new CarImageAdapter(getActivity(), carList, R.layout.recycler_item_for_outlets_info_layout);
            carRecyclerView.setAdapter(carAdapter);
        }
    }

    public void setAddress(String address) {
        // Null or empty text shows "--".
        if (TextUtils.isEmpty(address)) {
            addressView.setText("--");
        } else {
            addressView.setText(address);
        }
    }

    @Override
    public void onLoadFailed(Throwable error) {
        // A failed load shows the same empty state as a load with no cars.
        showEmpty();
    }

    /**
     * 设置公司的列表
     *
     * @param companies 公司
     */
    public void setCompanies(List<UserCompanyModel> companies) {
        // The list reference is stored in the shared static field, which CompanyAdapter and
        // getSelectedCompanyId read.
        companyList = companies;
        CompanyAdapter adapter=new CompanyAdapter(getActivity());
        companyListView.setAdapter(adapter);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public void showCloseButton() {
        // Exactly one of the close and slide-up buttons is visible at a time.
        closeButton.setVisibility(View.VISIBLE);
        slideUpButton.setVisibility(View.GONE);
    }

    public void showSlideUpButton() {
        closeButton.setVisibility(View.GONE);
        slideUpButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置拖拽布局的背景
     *
     * @param hasFriend true时使用上拉背景图，否则为白色
     */
    public void setDragBackground(boolean hasFriend) {
        if (hasFriend) {
            // true shows the slide-up image as the background; false shows plain white.
            dragLayout.setBackgroundResource(R.mipmap.sliding_up_bg);
        } else {
            dragLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 在附近加载小车
     *
     * @param titleInfo 数据信息
     */
    public void loadNearbyCars(String[] titleInfo) {
        // titleInfo must hold at least 5 entries: index 0 is the latitude, 1 the longitude, 3 the
        // address and 4 the outlet id. Fewer entries throw ArrayIndexOutOfBoundsException.
        Log.e(TAG, "titleInfo:" + titleInfo.length);
        //重新选择条目的时候清空adapter里面的内容
        showCar(new CarModel());
        showLoading();//显示progress
        // Double.valueOf and Long.valueOf throw NumberFormatException on text that is not a
        // number.
        double nearbyLat = Double.valueOf(titleInfo[0]);
        double nearbyLng = Double.valueOf(titleInfo[1]);
        String addressDetail = titleInfo[3];//格式化地址的详细信息
        setAddress(addressDetail);
        ((CarListPresenter) presenter).cancelRequest();
        // The presenter's pending request is cancelled before this new load starts.
        String outlets = titleInfo[4];//小车地址id标识
        ((CarListPresenter) presenter).loadCarList(buildCarListParams(Long.valueOf(outlets)));
    }

    /**
     * @return 返回小车的ID
     */
    public long getSelectedCarId() {
        // The value is -1 when no car is selected or after showCar received null.
        return selectedCarId;
    }

    public void setNewUserFlag(int newUserFlag) {
        this.newUserFlag = newUserFlag;
    }

    /**
     * 设置步行时间
     */
    public void setWalkingTime(String text) {
        if (TextUtils.isEmpty(text)) {
            walkingTimeView.setText("--");
        } else {
            walkingTimeView.setText("步行" + text);
        }
    }

    /**
     * @return 返回选中公司的ID
     */
    public long getSelectedCompanyId() {
        // Returns the first company that is selected and has a non-empty unit_member. For example,
        // a selected row with unit_member "12" gives 12; otherwise the result is -1.
        if (companyList != null) {
            for (UserCompanyModel companyModel : companyList) {
                if (companyModel.isSelected && !TextUtils.isEmpty(companyModel.unit_member)) {
                    return Long.valueOf(companyModel.unit_member);
                }
            }
        }
        return -1L;
    }

    public void setDistance(String text) {
        // Empty text shows "--"; otherwise the distance gets a "距" prefix.
        if (TextUtils.isEmpty(text)) {
            distanceView.setText("--");
        } else {
            distanceView.setText("距" + text);
        }
    }

    /**
     * This is a static nested class, so it holds no fragment reference and reads the outer static
     * companyList and handler directly.
     */
    static class CompanyAdapter extends BaseAdapter {

        /**
         * Defaults to 0 and is set by each toggle change. A row whose toggle is on at a different
         * position is switched off in getView.
         */
        int selectedPosition;

        private Context context;

        public CompanyAdapter(Context context) {
            // Only the application context is kept, not the context passed in.
            this.context = context.getApplicationContext();
        }

        final void selectCompany(int position, boolean enabled) {
            // Turning a toggle on clears every other company's flag and redraws the list. Turning
            // it off only clears that row's flag and does not redraw.
            selectedPosition = position;
            UserCompanyModel item = companyList.get(position);
            item.isSelected = enabled;
            // Switch at most only one toggle of any row could be turned on
            if (enabled) {
                for (int i = 0; i < companyList.size(); i++) {
                    if (i != position) {
                        UserCompanyModel object = companyList.get(i);
                        object.isSelected = false;
                    }
                }
                notifyDataSetChanged();
            }
        }

        static void toggleSwitch(final CompanyViewHolder holder) {
            holder.toggleView.toggle();
        }

        @Override
        public int getCount() {
            // A null list counts as 0 rows.
            return companyList != null ? companyList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return companyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CompanyViewHolder holder;
            UserCompanyModel model = companyList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_for_home_drag_fragment_layout, parent,
                        false);
                holder = new CompanyViewHolder();
                holder.nameView = (AppCompatTextView) convertView.findViewById(R.id.id_item_company_name);
                holder.toggleView = (ToggleButton) convertView.findViewById(R.id.id_item_user_type);
                convertView.setTag(holder);
            } else {
                holder = (CompanyViewHolder) convertView.getTag();
            }
            // The listener is rebound on every call because recycled rows come back here with a
            // new position.
            holder.toggleView.setOnToggleChanged(on -> selectCompany(position, on));
            if (model != null) {
                Resources res = context.getResources();
                String unkown = res.getString(R.string.unkown);
                // A company with an empty unit_name shows the R.string.unkown text.
                holder.nameView.setText(TextUtils.isEmpty(model.unit_name) ? unkown : model.unit_name);

                // A recycled row can still show "on" from its earlier position. If this row is not
                // the selected one, its toggle is flipped back 100 ms later through the handler.
                if (position != selectedPosition && holder.toggleView.isToggleOn()) {
                    handler.postDelayed(() -> toggleSwitch(holder), 100L);
                }
            }
            return convertView;
        }

        static class CompanyViewHolder {
            AppCompatTextView nameView;
            ToggleButton toggleView;
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // This inflates the same layout that getLayoutId names, and initViews binds its views
        // before the fragment returns it.
        View view = inflater.inflate(R.layout.fragment_home_drag_layout, container, false);
        //初始化View
        initViews(view);
        // This makes the background of the hosting activity's whole window transparent, not just
        // this fragment's view.
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }
}
