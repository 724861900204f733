/*
 * Robolectric tests of the session and the screens around it. They cover SMS-code login and the
 * result it hands back to the hub, the hub's gated tiles when no token is stored, and the re-login
 * dialog for an expired or replaced token. Settings are checked for the version, the agreement,
 * the about page and logout. Also covered are the web pages, the agreement stored for offline use,
 * the hotline list and the forced-update dialog with its download. Tests tap views, use the shared
 * server for logins, SMS codes and request checks, and read App's static session fields to see
 * what was saved or cleared.
 */
package com.fendatix.didibaba;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.common.cache.ACache;
import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.activity.UserAgreementActivity;
import com.fendatix.didibaba.activity.login.LoginActivity;
import com.fendatix.didibaba.activity.userinfo.SettingActivity;
import com.fendatix.didibaba.activity.web.BaseWebActivity;
import com.fendatix.didibaba.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, re-login, logout, web pages, agreement, about us, contact us, app update. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppHost {

  /**
   * Launches the hub and runs queued work once, so whatever it loads on start has arrived before
   * the test taps anything.
   */
  private static AdMainActivity hub() {
    AdMainActivity hub = launch(AdMainActivity.class, AdMainActivity.createIntent());
    idle(0);
    return hub;
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * Fills a field by setText; casting to TextView also covers EditText, which is a subclass of it.
   */
  private static void type(Activity a, int id, String s) {
    ((TextView) a.findViewById(id)).setText(s);
  }

  /** Asserts the screen asked for the login (request 1). */
  private static void assertLoginAsked(Activity from) {
    // Takes the next activity started for result, so each call consumes one recorded start. The
    // loop in the gating test relies on each tap queuing exactly one start.
    ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
    assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
    assertEquals(1, next.requestCode);
  }

  private static String loadedUrl(Activity a) {
    return shadowOf((WebView) a.findViewById(R.id.id_web_view)).getLastLoadedUrl();
  }

  /**
   * Runs the whole SMS login. An empty number must toast and get no code. A valid number must get
   * a code and start the 60-second resend label. A wrong code must toast and keep the screen open.
   * The right code must finish with RESULT_OK and store the token, header URL and user. Once the
   * result reaches the hub, user info must load so that the peccancy tile passes a non-empty
   * mobile extra.
   */
  @Test
  public void loginBySmsCodeSavesTheSessionAndTheHubLoadsTheUser() {
    AdMainActivity hub = hub();
    hub.findViewById(R.id.id_toolbar_left).performClick();
    ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
    LoginActivity login = launch(LoginActivity.class, asked.intent);
    login.findViewById(R.id.id_btn_login_get_code).performClick();
    assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    // No code may be sent for the empty number, so lastSmsCode for an empty key stays null.
    assertNull(server.lastSmsCode(""));

    type(login, R.id.id_edit_login_mobile, "13800000001");
    login.findViewById(R.id.id_btn_login_get_code).performClick();
    idle(0);
    String code = server.lastSmsCode("13800000001");
    assertNotNull(code);
    assertEquals("60秒后重发", text(login, R.id.id_btn_login_get_code));
    // Chooses a code that cannot match the one sent: 111111 when the real code is 000000, and
    // 000000 otherwise.
    type(login, R.id.id_edit_login_code, code.equals("000000") ? "111111" : "000000");
    login.findViewById(R.id.id_btn_login).performClick();
    idle(0);
    assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
    assertFalse(login.isFinishing());

    type(login, R.id.id_edit_login_code, code);
    login.findViewById(R.id.id_btn_login).performClick();
    idle(0);
    assertTrue(login.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    assertFalse(App.getToken().isEmpty());
    assertEquals(server.baseUrl() + "img/head_1.png", App.getHeader());
    assertEquals("13800000001", App.getLoginUser().mobile);

    // Hands the login's result back to the hub, using the intent the hub started it with and no
    // data.
    shadowOf(hub).receiveResult(asked.intent, Activity.RESULT_OK, null);
    idle(0);
    hub.findViewById(R.id.id_ll_peccancy).performClick(); // needs the user info: the service phone
    Intent peccancy = nextStarted();
    assertEquals("com.fendatix.didibaba.activity.userinfo.PeccancyListActivity", peccancy.getComponent().getClassName());
    assertFalse(peccancy.getStringExtra("mobile").isEmpty());
  }

  /**
   * Every gated tile (both toolbar ends, orders and peccancy) must start the login for result with
   * request code 1 while no token is stored.
   */
  @Test
  public void withoutATokenTheGatedTilesOpenTheLogin() {
    AdMainActivity hub = hub();
    for (int id : new int[] {R.id.id_toolbar_left, R.id.id_toolbar_right, R.id.id_rl_my_order, R.id.id_ll_peccancy}) {
      hub.findViewById(id).performClick();
      assertLoginAsked(hub);
    }
  }

  /**
   * Logging the same number in twice leaves the first token replaced. The two cases therefore
   * cover an unknown token ("stale") and one superseded by a later login. In each case the hub
   * must clear App's token, start a fresh hub, and show a dialog with the matching text; the
   * dialog's positive button must then ask for the login.
   */
  @Test
  public void anExpiredOrReplacedTokenBringsUpTheHubsReLoginDialog() {
    String replaced = server.login("13800000003");
    server.login("13800000003");
    String[][] cases = {{"stale", "登录授权过期\n请重新登录!"}, {replaced, "当前账号已在另一台设备登录\n请重新登录!"}};
    for (String[] c : cases) {
      SPUtils.put(app(), "token", c[0]);
      AdMainActivity hub = hub();
      assertEquals("", App.getToken());
      assertEquals(AdMainActivity.class.getName(), nextStarted().getComponent().getClassName());
      MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
      assertTrue(dialog.isShowing());
      assertEquals(c[1], dialog.getContentView().getText().toString());
      dialog.getActionButton(DialogAction.POSITIVE).performClick();
      assertLoginAsked(hub);
    }
  }

  /**
   * The version item must show v1.2.3, item 2 must open the agreement with type 2, and item 3 must
   * open the about page with the version and profile text. Logout must call the server's logOut,
   * clear the token and header, and start a screen whose order tile asks for login again.
   */
  @Test
  public void settingsShowTheVersionOpenTheirPagesAndLogOut() throws Exception {
    SPUtils.put(app(), "token", server.login("13800000002"));
    // A header is set first, so an empty header after logout shows that logout cleared it rather
    // than that it was never set.
    App.setHeader("h.png");
    SettingActivity settings = launch(SettingActivity.class, SettingActivity.createIntent());
    assertEquals("v1.2.3", ((TextView) settings.findViewById(R.id.id_item_1).findViewById(R.id.id_txt_right)).getText().toString());
    settings.findViewById(R.id.id_item_2).performClick();
    Intent agreement = nextStarted();
    assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
    assertEquals(2, agreement.getIntExtra("type", 0));
    settings.findViewById(R.id.id_item_3).performClick();
    Activity about = follow(nextStarted());
    idle(0);
    assertEquals("版本号v1.2.3", text(about, R.id.id_txt_version));
    assertTrue(text(about, R.id.id_txt_profile).startsWith("递递叭叭是一款新能源共享汽车出行服务"));

    settings.findViewById(R.id.id_btn_log_out).performClick();
    idle(0);
    assertTrue(server.requested("logOut"));
    assertEquals("", App.getToken());
    assertEquals("", App.getHeader());
    Activity hub = follow(nextStarted());
    hub.findViewById(R.id.id_rl_my_order).performClick();
    assertLoginAsked(hub);
  }

  /**
   * The first banner page must open the recharge page, the guide tile must open the guide page
   * with its title, and the FAQ type must open its own page. A link passed to the FAQ page's
   * WebViewClient must then be loaded in that same WebView, as the final URL check shows.
   */
  @Test
  public void webPagesOpenTheBannerLinkTheGuideTheFaqAndTappedLinks() throws Exception {
    AdMainActivity hub = hub();
    idle(100);
    // The banner's first child is its ViewPager, and the pager's child 0 is the page that gets
    // tapped.
    ViewPager pager = (ViewPager) ((android.view.ViewGroup) hub.findViewById(R.id.id_ad_main_banner)).getChildAt(0);
    pager.getChildAt(0).performClick();
    Activity banner = follow(nextStarted());
    assertEquals(server.baseUrl() + "page/recharge.html", loadedUrl(banner));

    hub.findViewById(R.id.id_ll_using_guidance).performClick();
    Activity guide = follow(nextStarted());
    assertEquals("用车指南", text(guide, R.id.id_toolbar_title));
    assertEquals(server.baseUrl() + "page/guide.html", loadedUrl(guide));

    Activity faq = launch(BaseWebActivity.class, BaseWebActivity.newIntent(BaseWebActivity.TYPE_FAQ, null));
    idle(0);
    assertEquals(server.baseUrl() + "page/faq.html", loadedUrl(faq));
    WebView web = (WebView) faq.findViewById(R.id.id_web_view);
    final Uri link = Uri.parse(server.baseUrl() + "page/green.html");
    // The request is built by hand as a main-frame GET with a gesture. Calling this overload
    // exercises the WebResourceRequest version of the client's override.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
      public Uri getUrl() { return link; }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return null; }
    });
    assertEquals(link.toString(), loadedUrl(faq));
  }

  /**
   * While online, the page must fetch the agreement, keep it in ACache under "agreement" and load
   * that HTML with loadDataWithBaseURL; agree must return result code 1 with agree set to true.
   * With no active network, the next launch must show the kept copy, and disagree must return code
   * 1 with agree set to false.
   */
  @Test
  public void agreementIsKeptShownOfflineAndAnswersAgreeOrDisagree() {
    UserAgreementActivity page = launch(UserAgreementActivity.class, UserAgreementActivity.newIntent(2, true));
    idle(0);
    String kept = ACache.get(app()).getAsString("agreement");
    assertTrue(kept.contains("递递叭叭用户协议"));
    assertEquals(kept, shadowOf((WebView) page.findViewById(R.id.id_web_view)).getLastLoadDataWithBaseURL().data);
    page.findViewById(R.id.id_btn_agree).performClick();
    // Both answers use result code 1, so only the agree extra tells them apart.
    assertEquals(1, shadowOf(page).getResultCode());
    // A default of false makes this check fail when the extra is missing as well as when it is
    // false.
    assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("agree", false));

    shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    page = launch(UserAgreementActivity.class, UserAgreementActivity.newIntent(2, true));
    assertEquals(kept, shadowOf((WebView) page.findViewById(R.id.id_web_view)).getLastLoadDataWithBaseURL().data);
    page.findViewById(R.id.id_btn_disagree).performClick();
    assertEquals(1, shadowOf(page).getResultCode());
    // A default of true makes this check fail when the extra is missing, not only when it is true.
    assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("agree", true));
  }

  /**
   * The hub's contact tile must open a list of two hotlines. Tapping the first must start
   * ACTION_DIAL with its tel URI and finish the list.
   */
  @Test
  public void contactUsListsTheHotlinesAndDialsTheOneTapped() throws Exception {
    AdMainActivity hub = hub();
    hub.findViewById(R.id.id_ll_contact_us).performClick();
    Activity list = follow(nextStarted());
    ListView listView = (ListView) list.findViewById(R.id.id_list_view);
    assertEquals(2, listView.getAdapter().getCount());
    // The row is built straight from the adapter and passed to performItemClick, so the click
    // handler sees position 0 without any layout pass.
    android.view.View row = listView.getAdapter().getView(0, null, listView);
    assertEquals("客服热线(08:00-22:00)", ((TextView) row.findViewById(R.id.id_txt_tip)).getText().toString());
    listView.performItemClick(row, 0, 0);
    Intent dial = nextStarted();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:400-800-1234", dial.getDataString());
    assertTrue(list.isFinishing());
  }

  /**
   * Taps the using-car tile, requires that it starts no activity and shows a dialog instead, and
   * returns that dialog for the caller to act on.
   */
  private static Dialog tapUsingCar(AdMainActivity hub) {
    hub.findViewById(R.id.id_rl_using_car).performClick();
    assertNull(nextStarted());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  /**
   * With a forced update and a download URL set in App, the using-car tile must offer the update
   * instead of the map. Not-now and close must both dismiss the offer. Update must write 4096
   * bytes to didibaba.apk in the app's external files directory, close the progress dialog and
   * start the installer through the app's FileProvider authority. A URL the server cannot serve
   * must toast a failure and start nothing.
   */
  @Test
  public void anUpdateIsOfferedInsteadOfTheMapAndDownloadedToTheInstaller() {
    App.forced = true;
    App.cachedValue = server.baseUrl() + "download/app.apk";
    AdMainActivity hub = hub();
    // Dismissing leaves App.forced set, so every later tap on the tile offers the update again.
    for (int id : new int[] {R.id.id_btn_not_update, R.id.id_btn_close}) {
      Dialog dialog = tapUsingCar(hub);
      dialog.findViewById(id).performClick();
      assertFalse(dialog.isShowing());
    }
    tapUsingCar(hub).findViewById(R.id.id_btn_update).performClick();
    idle(0);
    // After the download, the latest dialog is the progress dialog, and it must already be closed.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertNotNull(progress.findViewById(R.id.id_progress_bar));
    assertFalse(progress.isShowing());
    File apk = new File(hub.getExternalFilesDir(null), "didibaba.apk");
    assertEquals(4096, apk.length());
    Intent install = nextStarted();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals("com.fendatix.didibaba.fileprovider", install.getData().getAuthority());

    App.cachedValue = server.baseUrl() + "download/none.apk";
    tapUsingCar(hub).findViewById(R.id.id_btn_update).performClick();
    idle(0);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
    assertNull(nextStarted());
  }
}
