/*
 * Robolectric tests that drive the remaining screens through their views and check what they show,
 * start, toast or log. The screens covered are the charging-pile map and its popup, the owner and
 * renter fragments, the sharing sheet, the recharge and tag screens, the main router provider's
 * actions and the demo presenter's three requests. State is built through AppHost's helpers
 * (grantAll, launch, follow, nextStarted, idle, app) and the shared server. Assertions read
 * Robolectric shadows for toasts, popups, dialogs, permission requests and logs. Where a click
 * leads to server work, idle(0) runs the queued work before anything is asserted.
 */
package com.fendatix.didibaba;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Marker;
import com.fendatix.base.model.ChargerPileListModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.base.widget.CustomRadioGroup;
import com.fendatix.corelib.CoreActionResult;
import com.fendatix.corelib.CoreProvider;
import com.fendatix.corelib.router.LocalRouter;
import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.activity.ChargingPileActivity;
import com.fendatix.didibaba.activity.SharingDialogActivity;
import com.fendatix.didibaba.activity.TestFlowLayout;
import com.fendatix.didibaba.activity.TestMyActivity;
import com.fendatix.didibaba.demo.DemoPresenter;
import com.fendatix.didibaba.home.CarOwnerFragment;
import com.fendatix.didibaba.home.CarRenterFragment;
import com.fendatix.didibaba.view.common.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging piles, owner tabs, sharing, test screens, router actions, demo calls. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest extends AppHost {

  /**
   * Reads the text of the TextView with the given id under root. A view of another type fails with
   * ClassCastException, and an id not found fails with NullPointerException.
   */
  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /**
   * Searches from the activity's decor view, so views in the window's frame are found as well as
   * those in the content layout.
   */
  private static String text(Activity screen, int id) {
    return text(screen.getWindow().getDecorView(), id);
  }

  /**
   * Opens the charging screen from the hub tile and expects three pile markers, the second titled
   * as the east station. Tapping that marker must open a popup with the pile's name, address and
   * booking state. The route button must close the popup, reset the window alpha and, with no
   * location known yet, only show a toast. A location fix must then leave two markers, and the
   * close icon must finish the screen.
   */
  @Test
  @SuppressWarnings("unchecked")
  public void chargingTileShowsThePilesAndTheTappedOnesPopup() throws Exception {
    grantAll();
    AdMainActivity hub = launch(AdMainActivity.class, AdMainActivity.createIntent());
    hub.findViewById(R.id.id_ll_charging_pile).performClick();
    ChargingPileActivity screen = (ChargingPileActivity) follow(nextStarted());
    idle(0);
    // The marker list is read from the private field, not the map. The same list object is checked
    // again after the fix, so the screen must refill this list in place for the later count of two
    // to pass.
    Field field = ChargingPileActivity.class.getDeclaredField("pileMarkers"); // the map draws nothing here
    field.setAccessible(true);
    List<Marker> markers = (List<Marker>) field.get(screen);
    assertEquals(3, markers.size());
    Marker east = markers.get(1);
    assertEquals("东站快充站", east.getTitle());
    assertTrue(screen.onMarkerClick(east));
    // The popup is the latest one Robolectric recorded for the whole application, so it must be
    // the one this marker click opened.
    PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
    View content = popup.getContentView();
    assertEquals("东站快充站", text(content, R.id.id_txt_charging_name));
    assertEquals("杭州市江干区天城路", text(content, R.id.id_txt_charging_address));
    assertEquals("可预约", text(content, R.id.id_txt_charging_appointment));
    content.findViewById(R.id.id_btn_charging_route).performClick();
    assertFalse(popup.isShowing());
    // A delta of 0 demands an alpha of exactly 1 once the popup is gone, meaning any dimming of
    // the window has been lifted.
    assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);
    assertEquals("正在定位，暂时无法规划路线", ShadowToast.getTextOfLatestToast());
    // A fix at latitude 30.28 and longitude 120.17 in the named city; after it, and an idle, the
    // refreshed marker list must hold two piles instead of three.
    AMapLocation fix = new AMapLocation("gps");
    fix.setLatitude(30.28);
    fix.setLongitude(120.17);
    fix.setCity("杭州市");
    screen.onLocationChanged(fix);
    idle(0);
    assertEquals(2, markers.size());
    screen.findViewById(R.id.id_img_charging_close).performClick();
    assertTrue(screen.isFinishing());
  }

  /**
   * With the system set to show a rationale for fine location, opening the charging screen must
   * first put up a MaterialDialog. Its positive button must then request ACCESS_FINE_LOCATION as
   * the first permission of the request.
   */
  @Test
  public void aRefusedLocationIsAskedForAgainThroughTheDialog() {
    shadowOf(app().getPackageManager())
        .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
    ChargingPileActivity screen = launch(ChargingPileActivity.class, ChargingPileActivity.newIntent());
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getActionButton(DialogAction.POSITIVE).performClick();
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
        shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
  }

  /**
   * Logs in a user and fixes a position, then checks three things. CarOwnerFragment.getInstance
   * must return a new fragment once its first host is destroyed. The owner fragment must list this
   * user's cars and, on its third tab, the nearby piles. The renter fragment must show a single
   * text label.
   */
  @Test
  public void ownerTabsListTheOwnersCarsAndNearbyChargers() {
    SPUtils.put(app(), "token", server.login("13800000001"));
    // These are static fields, so they stay set for the rest of this test; the nearby list's
    // distance filter, which is expected to drop the Shanghai pile, depends on them.
    URLHelper.lat = 30.28; // the user's last fix, in Hangzhou
    URLHelper.lng = 120.17;
    ActivityController<TestFlowLayout> left = Robolectric.buildActivity(TestFlowLayout.class, TestFlowLayout.newIntent()).setup();
    Fragment stale = CarOwnerFragment.getInstance();
    // commitNow attaches the fragment synchronously, so it is fully in place before its host is
    // destroyed on the next line.
    left.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, stale).commitNow();
    left.destroy(); // the user leaves; the screen he comes back to gets a fragment of its own
    AppCompatActivity host = launch(TestFlowLayout.class, TestFlowLayout.newIntent());
    Fragment owner = CarOwnerFragment.getInstance();
    assertNotSame(stale, owner);
    host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, owner).commitNow();
    idle(0);
    ListView cars = (ListView) host.findViewById(R.id.id_list_my_car);
    // Each row is a plain string of plate, model and colour joined by two spaces.
    assertEquals(3, cars.getAdapter().getCount()); // 浙A·D1003 is another owner's
    assertEquals("浙A·D1001  北汽EC180  白色", cars.getAdapter().getItem(0));
    assertEquals("沪A·E2001  荣威ERX5  白色", cars.getAdapter().getItem(2));
    TabLayout tabs = (TabLayout) host.findViewById(R.id.tab_layout);
    // Tab index 2 is the third tab. After selecting it and idling, the list must hold two piles
    // and the server must have seen a getChargerPilePage request.
    tabs.getTabAt(2).select();
    idle(0);
    ListView piles = (ListView) host.findViewById(R.id.id_list_nearby_charging);
    assertEquals(2, piles.getAdapter().getCount()); // Shanghai's is too far
    assertEquals("西湖文化广场充电站", ((ChargerPileListModel) piles.getAdapter().getItem(0)).name);
    // The empty-state text has to stay GONE while the list has rows.
    assertEquals(View.GONE, host.findViewById(R.id.id_txt_nearby_charging_empty).getVisibility());
    assertTrue(server.requested("getChargerPilePage"));

    Fragment renter = CarRenterFragment.getInstance();
    host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, renter).commitNow();
    // The renter fragment's root view is a FrameLayout whose first child is a TextView carrying
    // the fixed label.
    assertEquals("租车", ((TextView) ((FrameLayout) renter.getView()).getChildAt(0)).getText().toString());
  }

  /**
   * Each of the two share rows must show its own success toast and finish the sheet. Cancel, and a
   * tap on the top area, must finish it without a toast being checked. A new sheet is launched for
   * each case because the previous one is already finishing.
   */
  @Test
  public void sharingToWechatToastsTheResultAndCloses() {
    grantAll();
    SharingDialogActivity share = launch(SharingDialogActivity.class, SharingDialogActivity.newIntent());
    share.findViewById(R.id.id_ll_sharing_item_one).performClick();
    // idle(0) runs queued work so that a toast posted after the click is in place before it is
    // read.
    idle(0);
    assertEquals("成功分享到微信朋友圈", ShadowToast.getTextOfLatestToast());
    assertTrue(share.isFinishing());

    share = launch(SharingDialogActivity.class, SharingDialogActivity.newIntent());
    share.findViewById(R.id.id_ll_sharing_item_two).performClick();
    idle(0);
    assertEquals("成功分享给微信好友", ShadowToast.getTextOfLatestToast());
    assertTrue(share.isFinishing());

    share = launch(SharingDialogActivity.class, SharingDialogActivity.newIntent());
    share.findViewById(R.id.id_btn_cancel).performClick();
    assertTrue(share.isFinishing());
    share = launch(SharingDialogActivity.class, SharingDialogActivity.newIntent());
    share.findViewById(R.id.id_ll_top).performClick();
    assertTrue(share.isFinishing());
  }

  /**
   * Child 1 of the radio group is a preset tier crediting 500.0, and the last child switches to a
   * typed amount and reveals the input. The assertions fix the bonus by example: 650 credits
   * 1150.0, which is 500 above the amount; 50 credits only 50.0; and "." is read as zero rather
   * than failing.
   */
  @Test
  public void rechargeTiersAndTypedAmountsShowTheBonus() {
    TestMyActivity screen = launch(TestMyActivity.class, TestMyActivity.newIntent());
    CustomRadioGroup group = (CustomRadioGroup) screen.findViewById(R.id.id_my_radio_group);
    ((FrameLayout) group.getChildAt(1)).getChildAt(0).performClick();
    assertEquals("实际到账:500.0元", text(screen, R.id.id_txt_money));
    ((FrameLayout) group.getChildAt(group.getChildCount() - 1)).getChildAt(0).performClick();
    EditText input = (EditText) screen.findViewById(R.id.id_edit_money);
    assertEquals(View.VISIBLE, input.getVisibility());
    // No idle follows setText, so the credited amount must be recomputed synchronously from the
    // text change.
    input.setText("650");
    assertEquals("实际到账:1150.0元", text(screen, R.id.id_txt_money));
    input.setText("50");
    assertEquals("实际到账:50.0元", text(screen, R.id.id_txt_money));
    input.setText(".");
    assertEquals("实际到账:0.0元", text(screen, R.id.id_txt_money));
  }

  /**
   * The flow layout must hold six check boxes and wrap them, so the sixth sits lower than the
   * first. Checking the second and sixth boxes and pressing the button must print their labels in
   * child order as a list string. TestActivity's button must then write one line under the JP tag.
   */
  @Test
  public void tagsWrapAndTheButtonShowsTheCheckedOnes() {
    TestFlowLayout screen = launch(TestFlowLayout.class, TestFlowLayout.newIntent());
    ViewGroup flow = (ViewGroup) screen.findViewById(R.id.id_flow_layout);
    assertEquals(6, flow.getChildCount());
    assertTrue(flow.getChildAt(5).getTop() > flow.getChildAt(0).getTop());
    ((CheckBox) flow.getChildAt(1)).performClick();
    ((CheckBox) flow.getChildAt(5)).performClick();
    screen.findViewById(R.id.id_btn).performClick();
    assertEquals("[车辆故障, 其他]", text(screen, R.id.id_txt_content));

    Activity test = launch(TestActivity.class, new Intent(app(), TestActivity.class));
    test.findViewById(R.id.id_test_btn).performClick();
    // get(0) takes the first JP entry, so any earlier JP log in this test would change which
    // message is compared.
    assertEquals("list---->[play dead]", ShadowLog.getLogsForTag("JP").get(0).msg);
  }

  /**
   * The "main" provider must already be registered with LocalRouter by the app's start. Its sync
   * action joins the two values into "ab" and toasts the result. Async reports itself as
   * asynchronous and returns the same data. Attach returns a map equal to the params as its
   * object.
   */
  @Test
  public void theAppsLogicRegistersActionsThatAnswerInvocations() {
    CoreProvider provider = LocalRouter.getInstance().findProvider("main");
    assertNotNull(provider);
    HashMap<String, String> params = new HashMap<>();
    // With key 1 holding a and key 2 holding b, the expected data "ab" is a followed by b.
    params.put("1", "a");
    params.put("2", "b");
    CoreActionResult sync = provider.findAction("sync").invoke(app(), params);
    assertEquals("ab", sync.getData());
    assertEquals("SyncAction.invoke:ab", ShadowToast.getTextOfLatestToast());
    assertTrue(provider.findAction("async").isAsync(app(), params));
    assertEquals("ab", provider.findAction("async").invoke(app(), params).getData());
    assertEquals(params, provider.findAction("attach").invoke(app(), params).getObject());
  }

  /**
   * Builds the map the presenter's request methods take: the API method name under "method" and an
   * empty JSON object under "params".
   */
  private static HashMap<String, Object> call(String method) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("method", method);
    params.put("params", "{}");
    return params;
  }

  /**
   * A dynamic proxy implements EmptyView and returns null from every call, giving the presenter a
   * view to report to without any screen. Any EmptyView method with a primitive return type would
   * throw NullPointerException on unboxing. After idle(0), the JP log lines must include the
   * onNext output of the first two models and the third call's expected text.
   */
  @Test
  public void demoCallsLogTheStubsAnswers() {
    DemoPresenter demo = new DemoPresenter();
    demo.attachView((EmptyView) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {EmptyView.class}, (proxy, method, args) -> null));
    demo.requestDemo(call("demoApi"));
    demo.requestDemoSecond(call("demoApi2"));
    demo.requestDemoThird(call("demoApi3"));
    idle(0);
    StringBuilder log = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JP")) {
      log.append(item.msg).append('\n');
    }
    // The joined log doubles as the failure message, so a failing check prints every JP line.
    assertTrue(log.toString(), log.toString().contains("onNext:DemoModel{success=true"));
    assertTrue(log.toString(), log.toString().contains("onNext:DemoModel2{success=true"));
    assertTrue(log.toString(), log.toString().contains("西湖"));
  }
}
