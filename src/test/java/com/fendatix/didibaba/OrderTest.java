/*
 * Exercises the order screens against a new stub server for each test. Helpers call the server's
 * invoke.do endpoint over HTTP to book, operate, cancel and pay orders, then launch screens on the
 * returned CarOrderModel and click through them. The screens' timers run on RxJava's computation
 * scheduler, which signIn() replaces with a TestScheduler, so countdowns and refreshes move only
 * when a test advances clock. The server's clock is separate and is moved with advanceClock.
 * Activities started for result are followed, and their results are handed back by hand with
 * receiveResult.
 */
package com.fendatix.didibaba;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.common.widget.loadmore.RxRecyclerView;
import com.fendatix.didibaba.activity.failure.FailureActivity;
import com.fendatix.didibaba.activity.order.EvaluateActivity;
import com.fendatix.didibaba.activity.order.OrderActivity;
import com.fendatix.didibaba.activity.order.OrderListActivity;
import com.fendatix.didibaba.activity.pay.DemoPayActivity;
import com.fendatix.didibaba.activity.pay.PayActivity;
import com.fendatix.stubs.PayChannel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import stubs.StubServer;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order lists, the order screen through its statuses, return, pay, evaluate. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppHost {

  /**
   * Virtual time for everything scheduled on the computation scheduler; nothing there runs until
   * triggerActions or advanceTimeBy.
   */
  private final TestScheduler clock = new TestScheduler();
  /**
   * Token of the signed-in user. call() reuses it, so direct server calls act as the same user the
   * screens do. A test that switches user must set both this field and the stored preference.
   */
  private String token;

  /** Each test gets a backend of its own (orders, balance and coupons as seeded) and signs in. */
  @Before
  public void signIn() {
    // Replacing the server throws away orders, balance and coupons changed by earlier tests, and
    // the base.url property is pointed at the new server's address.
    server.stop();
    server = StubServer.start(0);
    System.setProperty("base.url", server.baseUrl());
    token = server.login("13800000001");
    SPUtils.put(app(), "token", token);
    // Every request for the computation scheduler now returns clock, until realClock() clears the
    // hook after the test.
    RxJavaHooks.setOnComputationScheduler(s -> clock);
  }

  @After
  public void realClock() {
    RxJavaHooks.setOnComputationScheduler(null);
  }

  private JsonObject call(String method, String params) throws Exception {
    // Builds a GET to invoke.do with the method, the URL-encoded JSON params and the token.
    URL url = new URL(server.baseUrl() + "invoke.do?method=" + method + "&params="
        + URLEncoder.encode(params, "UTF-8") + "&token=" + token);
    try (InputStream in = url.openStream()) {
      // The "\\A" delimiter makes next() return the whole body up to end of input, which must
      // parse as a JSON object.
      return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }
  }

  private CarOrderModel book() throws Exception {
    // Books car 1001 and maps the response's "data" member to a CarOrderModel.
    return new Gson().fromJson(call("orderSubmit", "{\"carId\":1001}").get("data"), CarOrderModel.class);
  }

  private CarOrderModel operate(CarOrderModel o, String type) throws Exception {
    // order_no is inserted without quotes, so it must be numeric text. In these tests control type
    // "1" unlocks the car and "4" returns it.
    return new Gson().fromJson(call("submitOperation", "{\"orderId\":" + o.order_no + ",\"controlType\":\"" + type + "\"}")
        .get("data"), CarOrderModel.class);
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static String lastToast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /** Confirms an OrderDialogActivity the screen opened and hands its result back. */
  private static void confirmDialog(Activity screen, String controlType) throws Exception {
    // Takes the next for-result start and checks its controlType. It then runs that dialog
    // activity, presses its confirm text and passes the dialog's result code back to the screen
    // with null data.
    Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(controlType, ask.getStringExtra("controlType"));
    Activity dialog = follow(ask);
    dialog.findViewById(R.id.id_txt_order_dialogEnterInfo).performClick();
    shadowOf(screen).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
    idle(0);
  }

  /** Row index of a list fragment's recycler (-1: the last row). */
  private static View row(View fragment, int index) {
    // Measures 1000 by 4000 exactly and lays the recycler out, so it creates row views without a
    // real frame.
    ViewGroup rows = (ViewGroup) fragment.findViewById(R.id.recyclerView);
    rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    rows.layout(0, 0, 1000, 4000);
    java.util.List<View> found = new java.util.ArrayList<>();
    // Only children holding id_txt_title count as rows, so other views among the children are
    // skipped. Index -1 means the last row that fit within the 4000 px layout.
    for (int i = 0; i < rows.getChildCount(); i++) {
      if (rows.getChildAt(i).findViewById(R.id.id_txt_title) != null) found.add(rows.getChildAt(i));
    }
    return found.get(index < 0 ? found.size() - 1 : index);
  }

  private OrderActivity open(CarOrderModel o) {
    OrderActivity screen = launch(OrderActivity.class, OrderActivity.newIntent(o));
    // Runs scheduler work already due at the current virtual time; idle(0) then lets posted UI
    // work finish.
    clock.triggerActions();
    idle(0);
    return screen;
  }

  /** Drags the list up, a screen at a time, until a drag shows no further row. */
  private static void dragToEnd(Activity screen, RxRecyclerView list) {
    LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
    // last starts at -1, so an empty list (last visible -1) is not dragged at all. Each drag moves
    // up by the list's height minus 10 px; with height 800 that is -790. The loop ends when a drag
    // leaves the last visible position unchanged, or after 20 drags, which gives load-more pages
    // time to append.
    for (int last = -1, drag = 0; drag < 20 && rows.findLastVisibleItemPosition() != last; drag++) {
      last = rows.findLastVisibleItemPosition();
      drag(screen, list, 0, 10 - list.getHeight());
    }
  }

  @Test
  public void listsShowCurrentAndHistoryOrdersAndOpenThem() throws Exception {
    for (int i = 0; i < 22; i++) { // with the seeded one, 23 past orders: two pages of 20
      call("cancelOrder", "{\"orderId\":" + book().order_no + "}");
    }
    // This booking stays open as the current order, so the first fragment's first row shows it.
    book();
    OrderListActivity list = launch(OrderListActivity.class, OrderListActivity.createIntent());
    idle(0);
    ViewPager pager = (ViewPager) list.findViewById(R.id.id_view_pager);
    View first = row(list.getSupportFragmentManager().getFragments().get(0).getView(), 0);
    assertEquals("浙A·D1001 北汽EC180", ((TextView) first.findViewById(R.id.id_txt_title)).getText().toString());
    first.performClick();
    Intent order = nextStarted();
    assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
    pager.setCurrentItem(1, false); // Robolectric draws no frames to run the pager's smooth scroll
    idle(0);
    View history = list.getSupportFragmentManager().getFragments().get(1).getView();
    RxRecyclerView rows = (RxRecyclerView) history.findViewById(R.id.recyclerView);
    dragToEnd(list, rows);
    // Dragging through both pages loads all 23 past orders.
    assertEquals(23, rows.getIAdapter().getItemCount());
    View past = row(history, -1);
    assertEquals("浙A·D1002 荣威ERX5", ((TextView) past.findViewById(R.id.id_txt_title)).getText().toString());
    // The last row hides its divider; this row is the seeded order, car 浙A·D1002.
    assertEquals(View.GONE, past.findViewById(R.id.id_divider_for_order).getVisibility());
    past.performClick();
    Activity detail = follow(nextStarted());
    // The seeded past order's detail shows ¥ 56.50 and a used time of 115.
    assertEquals("¥ 56.50", text(detail, R.id.id_txt_money));
    assertEquals("115", text(detail, R.id.id_txt_useTime));
  }

  @Test
  public void aHoldCountsDownAndAtItsEndIsCancelledWithAPenaltyToPay() throws Exception {
    OrderActivity screen = open(book());
    // minutes left by the device's clock (the server's clock runs ahead after other tests)
    int left = Integer.parseInt(text(screen, R.id.id_txt_countDown).replace("分钟后取消", ""));
    // Five virtual minutes lower the countdown by exactly five.
    clock.advanceTimeBy(5, TimeUnit.MINUTES);
    idle(0);
    assertEquals((left - 5) + "分钟后取消", text(screen, R.id.id_txt_countDown));
    // The server is moved past the hold first, so when the device countdown reaches zero the
    // screen finds the hold already cancelled.
    server.advanceClock(16 * 60000);
    for (int i = 5; i < left; i++) { // a minute at a time, as the device's clock would go
      clock.advanceTimeBy(1, TimeUnit.MINUTES);
      idle(0);
    }
    // At that point the screen has started a dialog with controlType "8", changed its title, and
    // shown the 5.00 penalty with the pay button.
    assertEquals("8", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("controlType"));
    assertEquals("支付违约金", text(screen, R.id.id_toolbar_title));
    assertEquals("5.00", text(screen, R.id.id_txt_order_cancel_price));
    assertTrue(screen.findViewById(R.id.id_but_pay).isShown());
  }

  @Test
  public void theCancelButtonAsksThenCancelsAFreeHold() throws Exception {
    OrderActivity screen = open(book());
    // For a held order this button cancels. Confirming controlType "7" shows the cancel toast and
    // finishes the screen.
    screen.findViewById(R.id.id_but_orderDetail).performClick();
    confirmDialog(screen, "7");
    assertEquals("当前订单已取消", lastToast());
    assertTrue(screen.isFinishing());
  }

  @Test
  public void carActionsFindUnlockAndLockTheCar() throws Exception {
    OrderActivity screen = open(book());
    // Of honk, unlock and lock, only unlock asks through a dialog (controlType "1"). After it the
    // same order-detail button reads as return.
    screen.findViewById(R.id.id_but_sing).performClick();
    idle(0);
    assertEquals("鸣笛成功，请留意车辆位置", lastToast());
    screen.findViewById(R.id.id_but_unlock).performClick();
    confirmDialog(screen, "1");
    assertEquals("开锁成功，开始计费", lastToast());
    assertEquals("还车", text(screen, R.id.id_but_orderDetail));
    screen.findViewById(R.id.id_but_lockDoor).performClick();
    idle(0);
    assertEquals("锁门成功", lastToast());
    // The screen picks up the server's later time only once a tick fires on clock, hence the 30
    // virtual seconds after the 10 server minutes.
    server.advanceClock(10 * 60000);
    clock.advanceTimeBy(30, TimeUnit.SECONDS);
    idle(0);
    assertEquals("11", text(screen, R.id.id_txt_useTime));
  }

  @Test
  public void theRunningBillUpdatesAndOpensItsDetail() throws Exception {
    // The order is unlocked through the server before the screen opens, so the screen starts in
    // the running state.
    CarOrderModel o = operate(book(), "1");
    OrderActivity screen = open(o);
    assertEquals("订单", text(screen, R.id.id_toolbar_title));
    // After 60 server minutes and one 30 s tick, time, distance and money read 61, 30.5 and ¥
    // 46.6; the bill opened from the order row shows the same total.
    server.advanceClock(60 * 60000);
    clock.advanceTimeBy(30, TimeUnit.SECONDS);
    idle(0);
    assertEquals("61", text(screen, R.id.id_txt_useTime));
    assertEquals("30.5", text(screen, R.id.id_txt_useDistance));
    assertEquals("¥ 46.6", text(screen, R.id.id_txt_money));
    screen.findViewById(R.id.id_layout_myOrder).performClick();
    Activity bill = follow(nextStarted());
    assertTrue(text(bill, R.id.id_txt_billing_total).contains("46.6"));
  }

  @Test
  public void returningTheCarChecksConfirmsAndShowsThePaymentPanel() throws Exception {
    OrderActivity screen = open(operate(book(), "1"));
    screen.findViewById(R.id.id_but_orderDetail).performClick();
    // The return check screen reports the car inside a return area. Confirming sends controlType
    // "4" and closes it, and the order screen switches to awaiting payment.
    Activity ret = follow(nextStarted());
    idle(0);
    assertEquals("车辆在还车区域内，可以还车", text(ret, R.id.id_txt_return_status));
    ret.findViewById(R.id.id_btn_return_confirm).performClick();
    confirmDialog(ret, "4");
    assertTrue(ret.isFinishing());
    assertEquals("待支付", text(screen, R.id.id_toolbar_title));
    assertTrue(screen.findViewById(R.id.id_but_pay).isShown());
    // The return-area button asks first; confirming opens ReturnCarAreaActivity.
    screen.findViewById(R.id.id_but_revertCarArea).performClick();
    Activity ask = follow(nextStarted());
    ask.findViewById(R.id.id_txt_order_dialogEnterInfo).performClick();
    assertEquals("com.fendatix.didibaba.activity.ReturnCarAreaActivity", nextStarted().getComponent().getClassName());
  }

  private OrderActivity openEnded() throws Exception {
    // Unlock, ten server minutes, then return: leaves an order awaiting payment.
    CarOrderModel o = operate(book(), "1");
    server.advanceClock(10 * 60000);
    return open(operate(o, "4"));
  }

  private static void pay(OrderActivity screen, int channel) {
    // Chooses the channel's layout, presses pay and accepts the confirmation dialog; channels that
    // use a pay screen start it for result.
    screen.findViewById(channel).performClick();
    screen.findViewById(R.id.id_but_pay).performClick();
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    dialog.getActionButton(DialogAction.POSITIVE).performClick();
    idle(0);
  }

  @Test
  public void payingByAlipayWithACouponOpensTheEvaluation() throws Exception {
    OrderActivity screen = openEnded();
    screen.findViewById(R.id.id_layout_pay_coupon).performClick();
    // The coupon picker's default choice takes ¥ 5 off.
    ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
    assertEquals("¥ 5", text(screen, R.id.id_txt_coupon));
    pay(screen, R.id.id_layout_pay_alipay);
    Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
    // This must come before follow(ask), so the pay screen started there answers paid and
    // finishes. Its result then makes the order screen open the evaluation.
    PayChannel.setNextResultPaid(true);
    Activity payScreen = follow(ask);
    idle(0);
    assertTrue(payScreen.isFinishing());
    shadowOf(screen).receiveResult(ask, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
    assertEquals("支付成功", lastToast());
    assertEquals("com.fendatix.didibaba.activity.order.EvaluateActivity", nextStarted().getComponent().getClassName());
  }

  @Test
  public void aPenaltyPaidByWeChatClosesWithoutTheEvaluation() throws Exception {
    // Switches user in both the field and the preference, so direct calls and the screen both act
    // as 13800000003.
    token = server.login("13800000003");
    SPUtils.put(app(), "token", token);
    CarOrderModel o = book();
    // Cancelling after 16 server minutes leaves a penalty. The local copy is given status "3",
    // payment "1" and total "5.00" instead of being re-read from the server.
    server.advanceClock(16 * 60000);
    call("cancelOrder", "{\"orderId\":" + o.order_no + "}");
    o.status = "3";
    o.payment = "1";
    o.total = "5.00";
    OrderActivity screen = open(o);
    pay(screen, R.id.id_layout_pay_weixin);
    Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
    PayChannel.setNextResultPaid(true);
    Activity payScreen = follow(ask);
    idle(0);
    shadowOf(screen).receiveResult(ask, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
    assertEquals("支付成功", lastToast());
    // After this payment the next screen started is PayActivity rather than the evaluation, and
    // the order screen finishes.
    assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(screen.isFinishing());
  }

  private double remain() throws Exception {
    // Reads the user's account balance from getUserInfo.
    return call("getUserInfo", "{}").getAsJsonObject("data").get("remain").getAsDouble();
  }

  @Test
  public void payingFromTheAccountSpendsTheBalanceAndOpensTheEvaluation() throws Exception {
    OrderActivity screen = openEnded();
    String prompt = text(screen, R.id.id_but_pay);
    assertTrue(prompt.startsWith("递递叭叭账户还需支付¥ "));
    double before = remain();
    pay(screen, R.id.id_layout_pay_userAccount);
    assertEquals("支付成功", lastToast());
    // The amount is cut from the prompt two characters after '¥', skipping the symbol and its
    // space: "…¥ 18" gives "18". The balance must drop by that amount, within 0.001.
    assertEquals(before - Double.parseDouble(prompt.substring(prompt.indexOf('¥') + 2)), remain(), 0.001);
    assertEquals(0, call("getCurrentOrderList", "{}").getAsJsonArray("list").size()); // paid: no longer due
    assertEquals(EvaluateActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(screen.isFinishing());
  }

  @Test
  public void anUnpaidChannelPaymentOpensTheFailureScreenAndLeavesTheOrderDue() throws Exception {
    OrderActivity screen = openEnded();
    pay(screen, R.id.id_layout_pay_alipay);
    Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
    Activity payScreen = follow(ask); // the channel answers unpaid
    idle(0);
    shadowOf(screen).receiveResult(ask, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
    assertEquals(FailureActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertFalse(screen.isFinishing());
    // The order is still listed as current with payment "1".
    assertEquals("1", call("getCurrentOrderList", "{}").getAsJsonArray("list").get(0).getAsJsonObject().get("payment").getAsString());
    // A cancelled result with no data also opens the failure screen.
    shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null); // the pay screen ended without an answer
    assertEquals(FailureActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void theAmountFollowsTheCouponLimitAndZeroRefusesTheChannels() throws Exception {
    CarOrderModel o = operate(book(), "1");
    server.advanceClock(19 * 60000 + 30000); // 20 minutes: rent 4.00 + mileage 8.00 + insurance 10.00
    OrderActivity screen = open(operate(o, "4"));
    assertEquals("递递叭叭账户还需支付¥ 18", text(screen, R.id.id_but_pay)); // ¥10 on the rent takes only the rent
    screen.findViewById(R.id.id_layout_pay_coupon).performClick();
    ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_options1)).setValue(1);
    ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
    assertEquals("递递叭叭账户还需支付¥ 17", text(screen, R.id.id_but_pay)); // ¥5 general
    // Paying the first order from the account clears it so a new hold can be booked; cancelling
    // that hold 16 minutes later returns a 5.00 penalty order.
    call("payOrder", "{\"order\":" + o.order_no + ",\"type\":0}");
    CarOrderModel held = book();
    server.advanceClock(16 * 60000);
    CarOrderModel penalty = new Gson().fromJson(call("cancelOrder", "{\"orderId\":" + held.order_no + "}").get("data"), CarOrderModel.class);
    screen = open(penalty);
    screen.findViewById(R.id.id_layout_pay_alipay).performClick();
    assertEquals("支付宝还需支付¥ 0", text(screen, R.id.id_but_pay)); // ¥5 general on the 5.00 penalty
    screen.findViewById(R.id.id_but_pay).performClick();
    assertEquals("当支付金额为零时，只能使用递递叭叭账户支付",
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    // At zero amount the channel is refused: a message dialog appears and no pay screen is
    // started.
    assertNull(shadowOf(screen).getNextStartedActivityForResult());
    offline(() -> open(penalty).findViewById(R.id.id_but_pay).performClick()); // no coupons, no user info
    assertEquals("确定使用递递叭叭账户支付吗", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
  }

  @Test
  public void theEvaluationIsSubmitted() throws Exception {
    CarOrderModel o = operate(book(), "1");
    operate(o, "4");
    call("payOrder", "{\"order\":" + o.order_no + ",\"type\":0}");
    // The order is unlocked, returned and paid through the server first, and its number is parsed
    // to a long for the intent.
    Activity evaluate = launch(EvaluateActivity.class, EvaluateActivity.newIntent(o.car_color, Long.parseLong(o.order_no)));
    ((AppCompatRatingBar) evaluate.findViewById(R.id.id_rating_evaluate)).setRating(5);
    ((EditText) evaluate.findViewById(R.id.id_edit_evaluate)).setText("车很干净");
    evaluate.findViewById(R.id.id_btn_evaluate_submit).performClick();
    idle(0);
    assertEquals("评价成功，感谢您的反馈", lastToast());
    assertTrue(evaluate.isFinishing());
  }

  @Test
  public void theDemoPayScreenShowsACancelledPayment() throws Exception {
    DemoPayActivity demo = launch(DemoPayActivity.class, new Intent(app(), DemoPayActivity.class));
    demo.findViewById(R.id.id_btn_wx_pay).performClick(); // no amount yet
    assertEquals("请输入正确的金额", lastToast());
    // The amount is set through the activity's amountInput field directly.
    demo.amountInput.setText("10");
    demo.findViewById(R.id.id_btn_wx_pay).performClick();
    Intent ask = shadowOf(demo).getNextStartedActivityForResult().intent;
    // No paid result was set, so the pay screen finishes and the demo screen reports the payment
    // as cancelled.
    Activity payScreen = follow(ask);
    idle(0);
    assertTrue(payScreen.isFinishing());
    shadowOf(demo).receiveResult(ask, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
    assertEquals("支付已取消", lastToast());
  }
}
