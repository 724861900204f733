/*
 * Drives the home screen and the screens it opens under Robolectric against the stub server.
 * home() optionally stores a login token and launches the screen. locate() feeds it a location fix
 * and a reverse-geocode result so it loads outlets, and pick() or tap() then click an outlet
 * marker so its cars load. Nothing is drawn, so map contents are checked by reflectively walking
 * the map SDK's objects. Tests that book orders change server state, and the stored token outlives
 * a screen, so later steps in a test see earlier bookings and logins.
 */
package com.fendatix.didibaba;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.fendatix.base.event.OrderFinishedEvent;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.base.widget.banner.MyBanner;
import com.fendatix.common.utils.java.PreferenceUtils;
import com.fendatix.didibaba.activity.AddressSearchActivity;
import com.fendatix.didibaba.activity.HomeActivity;
import com.fendatix.didibaba.activity.ReturnCarAreaActivity;
import com.fendatix.didibaba.activity.ad.AdSmallDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map, outlets, cars, booking, current order, address search, popup ad, return areas. */
@RunWith(RobolectricTestRunner.class)
public class HomeBookingTest extends AppHost {

  /**
   * The token is stored before launch, so the screen starts as that mobile's seeded user. With
   * null nothing is stored and any token already saved stays in place;
   * theCurrentOrderShowsAsACardThatOpensIt relies on this for its second screen.
   */
  private static HomeActivity home(String mobile) {
    grantAll();
    if (mobile != null) {
      SPUtils.put(app(), "token", server.login(mobile));
    }
    HomeActivity home = launch(HomeActivity.class, HomeActivity.newIntent());
    idle(0);
    return home;
  }

  /** The SDK reports a fix in Hangzhou and the address under the map's centre; outlets follow 300 ms later. */
  private static void locate(HomeActivity home) {
    AMapLocation fix = new AMapLocation("gps");
    fix.setLatitude(30.279);
    fix.setLongitude(120.165);
    fix.setCity("杭州市");
    home.onLocationChanged(fix);
    RegeocodeAddress address = new RegeocodeAddress();
    address.setProvince("浙江省");
    address.setCity("杭州市");
    address.setFormatAddress("浙江省杭州市下城区中山北路");
    // The 1000 passed here and to onWalkRouteSearched is the code these tests use for a successful
    // search; the address search test passes 1804 to get its failure message instead.
    home.onRegeocodeSearched(new RegeocodeResult(
        new RegeocodeQuery(new LatLonPoint(30.279, 120.165), 200, "autonavi"), address), 1000);
    idle(300);
  }

  /**
   * Adds a throwaway marker with the given title to the home's own map and clicks it. This lets a
   * test choose an outlet the server did not list for the fix, such as the Shanghai one with id
   * 201. The title must follow the lat,lng,name,address,id,count layout that outlet() also splits.
   */
  private static void tap(HomeActivity home, String outletTitle) {
    home.onMarkerClick(((MapView) home.findViewById(R.id.id_map)).getMap().addMarker(new MarkerOptions().title(outletTitle)));
    idle(0);
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static String text(Dialog d, int id) {
    return ((TextView) d.findViewById(id)).getText().toString();
  }

  /** What the map holds (it draws nothing here): the objects of a type reachable from the SDK's map. */
  private static <T> List<T> onMap(Object root, Class<T> type) {
    // The set compares by identity, so an object reachable along several paths is counted once and
    // reference cycles in the SDK's object graph end.
    List<T> found = new ArrayList<>();
    walk(root, type, found, Collections.newSetFromMap(new IdentityHashMap<>()), 0);
    return found;
  }

  /**
   * Depth-first search. It collects o when o is an instance of type and still recurses into it. It
   * then descends into array elements, iterable elements, map values (keys are skipped), or, for
   * classes in the map SDK's packages, every non-static, non-primitive field up the superclass
   * chain. Anything else, such as a String or a platform object, is a leaf.
   */
  private static <T> void walk(Object o, Class<T> type, List<T> found, Set<Object> seen, int depth) {
    // Recursion stops at null, at an object already seen, or at depth 16, so anything more than 15
    // references below the root is never found.
    if (o == null || depth > 15 || !seen.add(o)) {
      return;
    }
    if (type.isInstance(o)) {
      found.add(type.cast(o));
    }
    List<Object> next = new ArrayList<>();
    if (o instanceof Object[]) {
      next.addAll(Arrays.asList((Object[]) o));
    } else if (o instanceof Iterable) {
      for (Object e : (Iterable<?>) o) {
        next.add(e);
      }
    } else if (o instanceof Map) {
      next.addAll(((Map<?, ?>) o).values());
    } else if (o.getClass().getName().startsWith("com.amap") || o.getClass().getName().startsWith("com.autonavi")) {
      for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
        for (Field f : c.getDeclaredFields()) {
          // Primitive fields cannot hold the objects searched for, and static fields are left out
          // so only this map's own object graph is searched.
          if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
            // A field that cannot be made accessible, or whose class fails to link, is skipped
            // rather than failing the test.
            try {
              f.setAccessible(true);
              next.add(f.get(o));
            } catch (Exception | LinkageError ignored) {
              // not ours to read
            }
          }
        }
      }
    }
    for (Object n : next) {
      walk(n, type, found, seen, depth + 1);
    }
  }

  /** The outlet marker the app put on the map (title lat,lng,name,address,id,count). */
  private static Marker outlet(HomeActivity home, String id) {
    // The title is split on commas and field 4 is compared. For
    // "31.23042,121.47366,人民广场网点,上海市黄浦区人民大道120号地下停车场,201,1", index 4 is "201". Every titled marker
    // on the map is assumed to have at least five fields.
    for (Marker m : onMap(((MapView) home.findViewById(R.id.id_map)).getMap(), Marker.class)) {
      if (m.getTitle() != null && m.getTitle().split(",")[4].equals(id)) {
        return m;
      }
    }
    // Failing with AssertionError reports an absent outlet as a test failure rather than a test
    // error.
    throw new AssertionError("no marker of outlet " + id);
  }

  private static void pick(HomeActivity home, String outletId) {
    home.onMarkerClick(outlet(home, outletId));
    idle(0);
  }

  /** The position of the car that stands in the carousel's middle, or none. */
  private static int inTheMiddle(RecyclerView carousel) {
    // A child is centred when its left plus right equals the carousel width, i.e. its midpoint is
    // the carousel's. With width 1000, a child spanning 350 to 650 gives 1000. Only laid-out
    // children are checked, and a position off by a single pixel counts as not centred.
    for (int i = 0; i < carousel.getChildCount(); i++) {
      View car = carousel.getChildAt(i);
      if (car.getLeft() + car.getRight() == carousel.getWidth()) {
        return carousel.getChildAdapterPosition(car);
      }
    }
    return RecyclerView.NO_POSITION;
  }

  private static void confirm(HomeActivity home) {
    home.findViewById(R.id.id_btn_using_car_confirm).performClick();
    idle(0);
  }

  private static String started() {
    // Returns the name relative to the app package, e.g. ".activity.login.LoginActivity". It fails
    // with a NullPointerException when nextStarted() has nothing to return.
    return nextStarted().getComponent().getShortClassName();
  }

  @Test
  public void aFixAndTheAddressShowTheCitysOutlets() {
    HomeActivity home = home(null);
    locate(home);
    // The fix is kept twice: in URLHelper's static latitude and in the "userLatLng" preference.
    assertEquals(30.279, URLHelper.lat, 1e-9);
    assertEquals(120.165, PreferenceUtils.getObject(app(), "userLatLng", LatLng.class).longitude, 1e-9);
    assertEquals("浙江省杭州市下城区中山北路", text(home, R.id.id_txt_selected_addr));
    // The last two title fields are the outlet id and its car count: 101 has two cars, 102 one and
    // 103 none.
    assertTrue(outlet(home, "101").getTitle().endsWith("西湖文化广场地下停车场,101,2"));
    assertTrue(outlet(home, "102").getTitle().endsWith(",102,1"));
    assertTrue(outlet(home, "103").getTitle().endsWith(",103,0"));
    // When the car request fails offline, the screen must still hide the progress bar and show the
    // no-car text rather than keep the spinner running.
    offline(() -> pick(home, "101"));
    assertEquals(View.GONE, home.findViewById(R.id.id_outlets_progress_bar).getVisibility());
    assertEquals(View.VISIBLE, home.findViewById(R.id.id_txt_no_car).getVisibility());
  }

  @Test
  @Config(qualifiers = "h640dp") // a phone's height: the anchored panel shows the carousel
  public void tappingAnOutletShowsItsCarsRouteAndPrices() {
    HomeActivity home = home(null);
    locate(home);
    pick(home, "101");
    // Picking an outlet selects its first car, whose name, range and price fill the panel.
    assertEquals("北汽EC180/浙A·D1001", text(home, R.id.id_item_car_name));
    assertEquals("150公里", text(home, R.id.id_item_car_endurance_mile));
    assertEquals("¥0.20/分钟+¥0.80/公里", text(home, R.id.id_item_car_price));
    RecyclerView carousel = (RecyclerView) home.findViewById(R.id.id_snapping_recycler_view);
    idle(300); // the panel reaches its second anchor, which brings the carousel on screen
    assertEquals(0, inTheMiddle(carousel));
    // Dragging left by one child's width brings the next car to the centre, position 1, and the
    // panel's texts switch to that car.
    drag(home, carousel, -carousel.getChildAt(0).getWidth(), 0); // right after the cars load
    assertEquals(1, inTheMiddle(carousel));
    assertEquals("荣威ERX5/浙A·D1002", text(home, R.id.id_item_car_name));
    WalkPath path = new WalkPath();
    path.setDistance(850);
    path.setDuration(660);
    path.setSteps(new ArrayList<>());
    WalkRouteResult route = new WalkRouteResult();
    route.setPaths(Collections.singletonList(path));
    // The route of 850 m and 660 s renders as "距850米" and "步行11分钟": 660 / 60 = 11 minutes.
    home.onWalkRouteSearched(route, 1000);
    assertEquals("距850米", text(home, R.id.id_item_car_distance_mile));
    assertEquals("步行11分钟", text(home, R.id.id_item_car_walking_time));
    // The price row opens a dialog that states the whole-day rate.
    home.findViewById(R.id.id_ll_price).performClick();
    assertEquals("租车满24小时享受150.0元/天价格", text(ShadowDialog.getLatestDialog(), R.id.id_txt_price_whole_day));
  }

  @Test
  public void aCompanyUserSeesHisCompanies() {
    // 13800000002 is seeded with two companies.
    HomeActivity home = home("13800000002");
    ListView companies = (ListView) home.findViewById(R.id.id_list_view);
    assertEquals(2, companies.getAdapter().getCount());
    // Position 1 is requested with the view made for position 0 as convertView. This checks that a
    // recycled row is rebound to the new company, both its name and its click listener.
    View row = companies.getAdapter().getView(1, companies.getAdapter().getView(0, null, companies), companies);
    assertEquals("上海启明贸易有限公司", ((TextView) row.findViewById(R.id.id_item_company_name)).getText().toString());
    row.findViewById(R.id.id_item_user_type).performClick(); // the row first made for the other company
    assertTrue(((UserCompanyModel) companies.getAdapter().getItem(1)).isSelected);
  }

  @Test
  public void confirmingBooksTheSelectedCarAndOpensItsOrder() {
    HomeActivity home = home("13800000001");
    locate(home);
    pick(home, "102");
    confirm(home);
    // The booking request must reach the server before the order screen appears.
    assertTrue(server.requested("orderSubmit"));
    // The order screen is started only after this 100 ms idle. Its intent carries the booked car
    // as a serialized CarOrderModel; outlet 102's single car is 浙A·D1003.
    idle(100);
    Intent order = nextStarted();
    assertEquals(".activity.order.OrderActivity", order.getComponent().getShortClassName());
    assertEquals("浙A·D1003", ((CarOrderModel) order.getSerializableExtra("model")).car_no);
    assertEquals(View.VISIBLE, home.findViewById(R.id.id_fl_using_car).getVisibility());
  }

  @Test
  public void confirmAsksForLoginLicenceOrDepositAndRefusesAnEmptyOutlet() {
    HomeActivity home = home(null);
    locate(home);
    pick(home, "101");
    // Without a token, confirming sends the user to the login screen.
    confirm(home);
    assertEquals(".activity.login.LoginActivity", started());

    // Each later step swaps the stored token for another seeded mobile, and that account's state
    // picks the next gate. 13900000009 lacks a licence, so the dialog's positive button opens the
    // upload screen.
    SPUtils.put(app(), "token", server.login("13900000009"));
    confirm(home);
    ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    assertEquals(".activity.userinfo.UploadLicenceActivity", started());

    // 13800000004 gets the deposit dialog with ¥300.0, and its charging button passes the amount
    // and the mobile on as extras.
    SPUtils.put(app(), "token", server.login("13800000004"));
    confirm(home);
    Dialog deposit = ShadowDialog.getLatestDialog();
    assertTrue(text(deposit, R.id.id_txt_deposit_tip).contains("¥300.0保证金"));
    deposit.findViewById(R.id.id_deposit_charging).performClick();
    Intent charging = nextStarted();
    assertEquals(300.0, charging.getDoubleExtra("deposit", 0), 0);
    assertEquals("13800000004", charging.getStringExtra("mobile"));

    // Outlet 103 has zero cars, so confirming there only shows a toast.
    pick(home, "103");
    confirm(home);
    assertEquals("暂无可用车辆", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void theCurrentOrderShowsAsACardThatOpensIt() {
    HomeActivity booking = home("13800000003");
    locate(booking);
    // The first screen books a car at Shanghai outlet 201 as 13800000003.
    tap(booking, "31.23042,121.47366,人民广场网点,上海市黄浦区人民大道120号地下停车场,201,1");
    confirm(booking);
    idle(100);
    // The order screen started by the booking is consumed here, so the later nextStarted() returns
    // the one opened from the card.
    nextStarted();
    // home(null) keeps the stored token, so this second screen loads the same user's current order
    // and shows it as a card with car, model, status and the ¥0.0 amount so far.
    HomeActivity home = home(null);
    locate(home);
    assertEquals(View.VISIBLE, home.findViewById(R.id.id_rl_order).getVisibility());
    assertEquals("沪A·E2001", text(home, R.id.id_txt_order_car_num));
    assertEquals("车型荣威ERX5", text(home, R.id.id_txt_order_car_type));
    assertEquals("待取车", text(home, R.id.id_txt_order_car_status));
    assertEquals("¥0.0", text(home, R.id.id_txt_order_car_price));
    home.findViewById(R.id.id_rl_order).performClick();
    Intent order = nextStarted();
    assertEquals("沪A·E2001", ((CarOrderModel) order.getSerializableExtra("model")).car_no);
  }

  @Test
  public void aSearchedPlaceIsHandedBackToTheHome() {
    HomeActivity home = home(null);
    locate(home);
    home.findViewById(R.id.id_rl_search).performClick();
    ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
    // The search screen is started for result with request code 2, and that same intent launches
    // the search activity directly.
    assertEquals(2, request.requestCode);
    AddressSearchActivity search = launch(AddressSearchActivity.class, request.intent);
    ((EditText) search.findViewById(R.id.id_edit_address_search)).setText("西湖");
    search.findViewById(R.id.id_txt_address_search).performClick();
    // A null result with code 1804 puts the network failure message in the empty view.
    search.onPoiSearched(null, 1804);
    assertEquals("搜索失败，请检查网络后重试", text(search, R.id.id_txt_address_search_empty));
    PoiItem place = new PoiItem("1", new LatLonPoint(30.25, 120.15), "西湖", "杭州市西湖区");
    // A single-page result holding one place; clicking its row sets RESULT_OK with the place as
    // the "poi" extra.
    search.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("西湖", "", "杭州市"), null, null, null, 20, 1,
        new ArrayList<>(Collections.singletonList(place))), 1000);
    ListView list = (ListView) search.findViewById(R.id.id_list_address_search);
    View row = list.getAdapter().getView(0, null, list);
    assertEquals("西湖", ((TextView) row.findViewById(R.id.id_txt_address_item_title)).getText().toString());
    row.performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    Intent result = shadowOf(search).getResultIntent();
    assertEquals(30.25, ((LatLonPoint) result.getParcelableExtra("poi")).getLatitude(), 0);
    // Handing the result back runs the home's result handling on a real result intent.
    shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);
  }

  @Test
  public void aFinishedOrderShowsTheCouponAndCharityDialogs() {
    HomeActivity home = home("13800000004");
    // Posting OrderFinishedEvent(true) on the default EventBus makes the home show two dialogs.
    // The coupon dialog is second to last and the charity dialog last, so these indexes depend on
    // the order in which they are shown.
    EventBus.getDefault().post(new OrderFinishedEvent(true));
    idle(0);
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    Dialog coupon = dialogs.get(dialogs.size() - 2);
    assertEquals("10.0元租车券已放置在您的账户中", text(coupon, R.id.id_txt_dialog_message));
    coupon.findViewById(R.id.id_txt_order_watch).performClick();
    assertEquals(".activity.userinfo.CouponActivity", started());
    Dialog charity = dialogs.get(dialogs.size() - 1);
    assertTrue(text(charity, R.id.id_txt_dialog_message).contains("捐赠2.0元"));
    charity.findViewById(R.id.id_txt_order_watch).performClick();
    assertEquals(".activity.FoundationActivity", started());
  }

  @Test
  public void theHomeKeepsTheGuideAndShowsAPendingPopupAd() throws Exception {
    HomeActivity home = home(null);
    // The ad picture request is made as soon as the screen launches.
    assertTrue(server.requested("getAdPic"));
    assertEquals(View.VISIBLE, home.findViewById(R.id.id_toolbar_right).getVisibility());
    home.findViewById(R.id.id_img_using_guide).performClick();
    assertEquals(server.baseUrl() + "page/guide.html", nextStarted().getStringExtra("url"));

    // After the ad is published, a second home screen is built and taken through pause and resume.
    server.publishAd(4, "周末特惠", "img/popup_1.png");
    ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class, HomeActivity.newIntent()).setup();
    idle(0);
    second.pause().resume();
    // Nothing is started after 1900 ms of idling, but the popup appears within the next 100 ms, so
    // it shows between 1.9 s and 2 s after the resume.
    idle(1900);
    assertNull(nextStarted());
    idle(100);
    Activity popup = follow(nextStarted());
    assertTrue(popup instanceof AdSmallDialogActivity);
    ViewPager pager = (ViewPager) ((MyBanner) popup.findViewById(R.id.banner_dialog)).getChildAt(0);
    // For the published ad, the banner's pager reports two pages.
    assertEquals(2, pager.getAdapter().getCount());
    popup.findViewById(R.id.id_img_close_ad).performClick();
    assertTrue(popup.isFinishing());
  }

  @Test
  public void returnAreasShowTheCarAndOnePolygonPerArea() {
    // The token is stored directly because no home screen is launched. 2024020001L is the order
    // whose return areas and car position are loaded.
    SPUtils.put(app(), "token", server.login("13800000001"));
    ReturnCarAreaActivity areas = launch(ReturnCarAreaActivity.class, ReturnCarAreaActivity.newIntent(2024020001L));
    idle(0);
    Object map = ((MapView) areas.findViewById(R.id.id_map)).getMap();
    // The map holds one polygon per area, two in all, and a single marker, the car's.
    assertEquals(2, onMap(map, Polygon.class).size());
    List<Marker> car = onMap(map, Marker.class);
    assertEquals(1, car.size());
    assertEquals(30.27882, car.get(0).getPosition().latitude, 1e-9);
    areas.findViewById(R.id.id_img_close).performClick();
    assertTrue(areas.isFinishing());
  }
}
