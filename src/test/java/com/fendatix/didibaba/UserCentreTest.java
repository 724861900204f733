/*
 * Robolectric tests that drive the user centre and the screens reached from it against the backend
 * held in `server`, switching users by storing the token that server issues. Each test logs a
 * phone in, launches or follows an activity, and clicks views by id. It then reads back what
 * shows: the visible texts of the window or the latest dialog, the latest toast, the next started
 * intent, or whether the server saw a method. Screens started for a result are finished by hand
 * with answer(), and PayChannel.setNextResultPaid decides whether the next payment comes back
 * paid.
 */
package com.fendatix.didibaba;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.activity.DepositChargingActivity;
import com.fendatix.didibaba.activity.FoundationActivity;
import com.fendatix.didibaba.activity.userinfo.AccountActivity;
import com.fendatix.didibaba.activity.userinfo.BillingDetailListActivity;
import com.fendatix.didibaba.activity.userinfo.CouponActivity;
import com.fendatix.didibaba.activity.userinfo.MsgListActivity;
import com.fendatix.didibaba.activity.pay.PayActivity;
import android.support.v7.widget.RecyclerView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.didibaba.activity.userinfo.UploadLicenceActivity;
import com.fendatix.didibaba.activity.userinfo.UserInfoActivity;
import com.fendatix.stubs.PayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AppHost {

  /**
   * The token goes into preferences under "token"; calling this again with another phone replaces
   * the stored token, which is how a test changes user partway through.
   */
  private static void login(String mobile) {
    SPUtils.put(app(), "token", server.login(mobile));
  }

  /** Every text the view shows, with a newline after each. */
  private static String texts(View v) {
    StringBuilder sb = new StringBuilder();
    // The walk stops at a view that is INVISIBLE or GONE, so text in hidden subtrees never
    // appears; this lets a test assert that a hidden row's text is absent.
    if (v.getVisibility() != View.VISIBLE) return "";
    // Buttons and EditTexts are TextViews too, so their text is included; a shown layout holding
    // TextViews "A" and "B" gives "A\nB\n", in child order.
    if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
    }
    return sb.toString();
  }

  private static String screen(Activity a) {
    // Idles before reading, so the text is taken after the work idle(0) lets run rather than
    // straight after the preceding call.
    idle(0);
    return texts(a.getWindow().getDecorView());
  }

  private static String dialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    // No dialog, or one already dismissed, gives "", so contains() checks on it fail with an empty
    // message instead of throwing.
    return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
  }

  private static String started() {
    Intent i = nextStarted();
    // An explicit intent is named by its short class name, which is relative to the app package,
    // e.g. ".activity.userinfo.CouponActivity"; an implicit one has no component and is named by
    // its action, e.g. Intent.ACTION_DIAL; no intent gives null.
    return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName();
  }

  private static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    // Idling after the click lets the work the click handler queues finish before the caller
    // asserts.
    idle(0);
  }

  /** Returns the activity's result to it, as the system would on the started screen's finish. */
  private static void answer(Activity from, Activity to) {
    // getNextStartedActivityForResult takes the for-result start recorded on `from`, and
    // receiveResult matches that intent back to its request code; `to` must already have set its
    // result, so this runs after the started screen has done its work.
    Intent req = shadowOf(from).getNextStartedActivityForResult().intent;
    shadowOf(from).receiveResult(req, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    idle(0);
  }

  /** Logged in as the first seed user, the screen the hub's button opens. */
  private static Activity fromHub(int id) throws Exception {
    // Only the first seed user is logged in here, so tests that use this need no login of their
    // own.
    login("13800000001");
    AdMainActivity hub = launch(AdMainActivity.class, AdMainActivity.createIntent());
    idle(0);
    click(hub, id);
    return follow(nextStarted());
  }

  /** The screen the user centre's row opens. */
  private static Activity fromCentre(int id) throws Exception {
    // Unlike fromHub this does not log in; callers log in first.
    UserInfoActivity centre = launch(UserInfoActivity.class, UserInfoActivity.newIntent());
    idle(0);
    click(centre, id);
    return follow(nextStarted());
  }

  @Test
  public void userCentreFromTheHubShowsTheUserAndLeadsOn() throws Exception {
    UserInfoActivity centre = (UserInfoActivity) fromHub(R.id.id_toolbar_left);
    String s = screen(centre);
    assertTrue(s, s.contains("13800000001") && s.contains("¥200.00") && s.contains("¥56.50"));
    click(centre, R.id.id_view_user_info_coupon);
    // Each row is clicked and its started screen checked at once, so every intent is matched to
    // the row that started it.
    assertEquals(".activity.userinfo.CouponActivity", started());
    click(centre, R.id.id_view_user_info_setting);
    assertEquals(".activity.userinfo.SettingActivity", started());
    click(centre, R.id.id_view_user_info_invoice);
    assertEquals(".activity.userinfo.UserInvoiceActivity", started());
    click(centre, R.id.id_view_user_info_certify);
    assertEquals(".activity.userinfo.UploadLicenceActivity", started());
    // the profile pages (profile/*) open over it
    click(centre, R.id.id_img_user_info_header);
    ((EditText) centre.findViewById(R.id.id_edit_personal_info_name)).setText("张小三");
    click(centre, R.id.id_btn_personal_info_save);
    // This is also the message the server's updateUser answers with.
    assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    click(centre, R.id.id_view_user_info_profile);
    click(centre, R.id.id_account_rl);
    assertEquals(".activity.userinfo.AccountActivity", shadowOf(centre).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
    click(centre, R.id.id_driver_licence_auth_rl);
    assertTrue(screen(centre).contains("驾照认证"));
    // Fragment index 1 is taken to be the one whose root view starts the licence upload; adding
    // fragments ahead of it moves this index.
    centre.getSupportFragmentManager().getFragments().get(1).getView().performClick();
    assertEquals(".activity.userinfo.UploadLicenceActivity", started());
    // Back leaves the licence page before logout, which must reach the server's logOut, start the
    // hub again and finish the centre.
    centre.onBackPressed();
    click(centre, R.id.id_btn_logout);
    assertTrue(server.requested("logOut"));
    assertEquals(".activity.AdMainActivity", started());
    assertTrue(centre.isFinishing());
  }

  @Test
  public void accountRechargesThroughPayAndTheCentreReloads() throws Exception {
    login("13800000002");
    // The controller is kept, unlike with launch(), so the centre's lifecycle can be run through
    // again at the end to make it reload.
    ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class, UserInfoActivity.newIntent()).setup();
    UserInfoActivity centre = c.get();
    idle(0);
    click(centre, R.id.id_view_user_info_account);
    // peek leaves the for-result record in place, so answer(centre, account) can still take it
    // later to deliver the account screen's result.
    AccountActivity account = (AccountActivity) follow(shadowOf(centre).peekNextStartedActivityForResult().intent);
    String s = screen(account);
    assertTrue(s, s.contains("100元") && s.contains("满100送20") && s.contains("其他"));
    // a typed amount gets the bonus of the tier it reaches
    View other = account.findViewById(R.id.id_radio_group_money);
    // The last entry of the money group is the typed-amount choice ("其他"); its first child is
    // clicked to select it, so the amount typed below is the one charged.
    ViewGroup group = (ViewGroup) other;
    ((ViewGroup) group.getChildAt(group.getChildCount() - 1)).getChildAt(0).performClick();
    EditText edit = (EditText) account.findViewById(R.id.id_edit_money);
    edit.setText("20000");
    click(account, R.id.id_btn_charge);
    // The app refuses 20000 itself: this toast differs from the server's own message for recharges
    // over 10000, "单次充值不能超过10000元".
    assertEquals("单次充值金额不能超过10000元", ShadowToast.getTextOfLatestToast());
    edit.setText("150");
    // 150 reaches the 100 tier whose bonus is 20 ("满100送20"), so it shows 150 + 20 = 170.0元; the
    // server's payCallBack likewise adds the largest bonus among the tiers at or below the amount
    // paid.
    assertTrue(screen(account).contains("170.0元"));
    // Set just before the charge click, since PayChannel answers paid for one payment only and
    // then falls back to unpaid.
    PayChannel.setNextResultPaid(true);
    click(account, R.id.id_btn_charge);
    Activity pay = follow(shadowOf(account).peekNextStartedActivityForResult().intent);
    idle(0);
    // Results go back in start order: the pay screen's to the account screen, which then finishes,
    // and only then the account screen's to the centre.
    answer(account, pay);
    assertTrue(account.isFinishing());
    answer(centre, account);
    assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    // Stopping and restarting the centre makes it reload, and the balance now includes the 150
    // recharge with its 20 bonus.
    c.pause().stop().restart().start().resume();
    assertTrue(screen(centre).contains("¥170.00"));
  }

  @Test
  public void unpaidRechargeShowsTheFailureScreen() throws Exception {
    login("13800000002");
    // No setNextResultPaid here, so PayChannel answers unpaid and the account screen moves on to
    // the failure screen.
    AccountActivity account = launch(AccountActivity.class, AccountActivity.newIntent("0.00", 1, "0", "400"));
    idle(0);
    ViewGroup group = (ViewGroup) account.findViewById(R.id.id_radio_group_money);
    ((ViewGroup) group.getChildAt(1)).getChildAt(0).performClick();
    click(account, R.id.id_btn_charge);
    Activity pay = follow(shadowOf(account).peekNextStartedActivityForResult().intent);
    idle(0);
    answer(account, pay);
    assertEquals(".activity.failure.FailureActivity", started());
  }

  @Test
  public void depositRefundChecksThenConfirms() {
    login("13800000001");
    AccountActivity account = launch(AccountActivity.class, AccountActivity.newIntent("200.00", 0, "500", "400-000"));
    click(account, R.id.id_toolbar_right);
    // User 1 has an unhandled violation, the case in which the server's depositReturn refuses with
    // this text; the dialog's other button dials instead of refunding.
    assertTrue(dialog(), dialog().contains("您有未处理的违章"));
    ShadowDialog.getLatestDialog().findViewById(R.id.id_not_return_deposit).performClick();
    assertEquals(Intent.ACTION_DIAL, started());
    // User 3 is not blocked this way, so the dialog offers the refund itself.
    login("13800000003");
    account = launch(AccountActivity.class, AccountActivity.newIntent("20.00", 0, "500", "400-000"));
    click(account, R.id.id_toolbar_right);
    ShadowDialog.getLatestDialog().findViewById(R.id.id_return_deposit).performClick();
    idle(0);
    // The server's depositReturn marks the user as refunding, so the next tap meets the "押金正在退还中"
    // refusal, which is checked there before all the others.
    assertTrue(server.requested("depositReturn"));
    Dialog done = ShadowDialog.getLatestDialog();
    assertTrue(done.findViewById(R.id.id_know) != null && done.isShowing());
    click(account, R.id.id_toolbar_right);
    assertTrue(dialog(), dialog().contains("押金正在退还中"));
  }

  @Test
  public void billingDetailsFromTheBalanceRow() throws Exception {
    login("13800000001");
    AccountActivity account = launch(AccountActivity.class, AccountActivity.newIntent("200.00", 0, "500", "400"));
    click(account, R.id.id_view_money);
    Activity bills = follow(nextStarted());
    String s = screen(bills);
    // Amounts are signed: spending shows with "-" and top-ups with "+".
    assertTrue(s, s.contains("订单消费") && s.contains("¥ -56.50") && s.contains("¥ +200.00"));
    login("13800000002");
    // The list is opened straight from its intent as user 2, whose bill list is empty.
    s = screen(follow(BillingDetailListActivity.createIntent()));
    assertTrue(s, s.contains("目前还没有消费记录"));
  }

  @Test
  public void couponsListAndGiftCodes() {
    login("13800000001");
    CouponActivity coupons = launch(CouponActivity.class, CouponActivity.createIntent());
    String s = screen(coupons);
    assertTrue(s, s.contains("通用优惠券") && s.contains("时长优惠券"));
    EditText code = (EditText) coupons.findViewById(R.id.id_edit_coupon_giftCode);
    click(coupons, R.id.id_btn_coupon_exchange);
    // An empty code makes no request at all.
    assertFalse(server.requested("getGiftCode"));
    code.setText("NOPE");
    click(coupons, R.id.id_btn_coupon_exchange);
    // NOPE matches no gift code, so the server's "兑换码无效" is shown.
    assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
    code.setText("WELCOME");
    click(coupons, R.id.id_btn_coupon_exchange);
    assertEquals("兑换成功，获得¥20新人礼包", ShadowToast.getTextOfLatestToast());
    ((RecyclerView) coupons.findViewById(R.id.recyclerView)).scrollToPosition(2);
    // The list is scrolled so that the new coupon at position 2 is bound and its title can be
    // read.
    assertTrue(screen(coupons).contains("新人礼包"));
    // Run offline, the exchange shows the app's network_error string rather than a server message.
    offline(() -> click(coupons, R.id.id_btn_coupon_exchange));
    assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void messagesOpenMarkReadAndDeleteAll() throws Exception {
    MsgListActivity list = (MsgListActivity) fromHub(R.id.id_toolbar_right);
    String s = screen(list);
    assertTrue(s, s.contains("充值活动") && s.contains("欢迎使用递递叭叭"));
    RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
    rv.findViewHolderForAdapterPosition(0).itemView.performClick();
    idle(0);
    // Opening the first message marks it read on the server and starts its detail screen.
    assertTrue(server.requested("readMsg"));
    s = screen(follow(nextStarted()));
    assertTrue(s, s.contains("充100送20"));
    click(list, R.id.id_toolbar_right);
    ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    idle(0);
    s = screen(list);
    // After the confirmed delete-all, the empty text shows and no old message is left.
    assertTrue(s, s.contains("暂无消息") && !s.contains("充值活动"));
  }

  @Test
  public void violationsListAndDial() throws Exception {
    Activity list = fromHub(R.id.id_ll_peccancy);
    String s = screen(list);
    assertTrue(s, s.contains("-3") && s.contains("¥200") && s.contains("机动车不按规定停放") && s.contains("浙A·D1001"));
    click(list, R.id.id_toolbar_right);
    // The phone button asks first; the dial intent starts only on the positive button.
    assertTrue(dialog(), dialog().contains("确认拨打电话:"));
    ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    assertEquals(Intent.ACTION_DIAL, started());
  }

  @Test
  public void licenceUploadPrefillsSubmitsAndPutsTheUserUnderReview() throws Exception {
    login("13800000002");
    Activity next = fromCentre(R.id.id_view_user_info_certify);
    UploadLicenceActivity upload = (UploadLicenceActivity) next;
    // User 2's real name comes pre-filled from the server.
    assertEquals("李四", ((EditText) upload.findViewById(R.id.id_edit_upload_licence_name)).getText().toString());
    login("13900000066");
    upload = launch(UploadLicenceActivity.class, UploadLicenceActivity.newIntent());
    ((EditText) upload.findViewById(R.id.id_edit_upload_licence_name)).setText("钱七");
    ((EditText) upload.findViewById(R.id.id_edit_upload_licence_certify_no)).setText("33010619920303345x");
    // One 40x30 bitmap under the "data" extra serves as the camera result for all three photos.
    Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    for (int id : new int[] {R.id.id_img_upload_licence_certify, R.id.id_img_upload_licence_hold, R.id.id_img_upload_licence_driver}) {
      click(upload, id);
      MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
      assertTrue(texts(choose.getWindow().getDecorView()).contains("从相册选择"));
      // Item 0 of the chooser is the camera, as the ACTION_IMAGE_CAPTURE intent it starts shows.
      choose.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
      idle(0);
      Intent camera = shadowOf(upload).peekNextStartedActivityForResult().intent;
      assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
      // receiveResult matches the capture intent to its request code and hands the bitmap back as
      // that photo.
      shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, photo);
    }
    // The id number typed above is 17 digits and a lower-case x, which the server's submitAuth
    // pattern accepts; the submission sets the user's certify to "3", shown as 审核中 in the centre
    // below.
    click(upload, R.id.id_btn_upload_licence_submit);
    assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
    assertTrue(upload.isFinishing());
    Activity centre = launch(UserInfoActivity.class, UserInfoActivity.newIntent());
    assertTrue(screen(centre).contains("审核中"));
  }

  @Test
  public void depositChargingPaysTheMissingDeposit() {
    login("13800000003");
    DepositChargingActivity deposit = launch(DepositChargingActivity.class, DepositChargingActivity.newIntent("13800000003", 200));
    assertTrue(screen(deposit).contains("¥200.0"));
    click(deposit, R.id.id_view_deposit_charging_ali_pay);
    PayChannel.setNextResultPaid(true);
    click(deposit, R.id.id_btn_deposit_charging_pay);
    Intent payIntent = shadowOf(deposit).peekNextStartedActivityForResult().intent;
    // Choosing Alipay before paying puts 1 into the pay intent's "channel" extra.
    assertEquals(1, payIntent.getIntExtra("channel", 0));
    // The pay screen is launched directly from the captured intent instead of being followed.
    Activity pay = launch(PayActivity.class, payIntent);
    idle(0);
    answer(deposit, pay);
    assertTrue(deposit.isFinishing());
  }

  @Test
  public void foundationShowsTheFundFigures() {
    login("13800000001");
    String s = screen(launch(FoundationActivity.class, FoundationActivity.newIntent()));
    assertTrue(s, s.contains("¥0") && s.contains("已有0人参与捐赠"));
  }

  @Test
  public void invoicesFromTheUserCentre() throws Exception {
    login("13800000001");
    Activity next = fromCentre(R.id.id_view_user_info_invoice);
    String s = screen(next);
    assertTrue(s, s.contains("¥56.50") && s.contains("张三") && s.contains("30.00"));
  }
}
