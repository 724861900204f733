/*
 * Robolectric tests of the start sequence, from the cities App caches to the main hub. They cover
 * the splash's update check and its delayed move to the ad screen, and the splash closing on a
 * refused location permission. Also covered are the ad screen's countdown and skip, the hub's
 * banner, hotline and user info, and its double back to exit. Timing is checked by running queued
 * work for set numbers of milliseconds with idle, then reading the next started activity.
 */
package com.fendatix.didibaba;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.fendatix.base.model.CityModel;
import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.base.widget.banner.Banner;
import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.activity.SplashActivity;
import com.fendatix.didibaba.activity.ad.AdActivity;
import com.fendatix.didibaba.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, from App.onCreate to the main hub. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {

  /**
   * Counts a Banner's pages through its first child, a ViewPager. A pager with no adapter yet
   * counts as zero pages.
   */
  private static int bannerPages(Banner banner) {
    ViewPager pager = (ViewPager) banner.getChildAt(0);
    return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
  }

  /**
   * The app's start alone, followed by one idle(0), must have cached exactly two cities, with both
   * names asserted in order.
   */
  @Test
  public void appCachesTheBackendsCities() {
    idle(0);
    List<CityModel> cities = App.getCachedCityList();
    assertEquals(2, cities.size());
    assertEquals("杭州", cities.get(0).city);
    assertEquals("上海", cities.get(1).city);
  }

  @Test
  public void splashChecksForAnUpdateThenOpensTheAd() {
    grantAll();
    // With the installed versionCode set to 100, the check must flag a forced update with the
    // download URL; the next test keeps the version unchanged and expects no flag.
    shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 100;
    SplashActivity splash = launch(SplashActivity.class, new Intent(app(), SplashActivity.class));
    idle(0);
    assertTrue(App.forced);
    assertEquals(server.baseUrl() + "download/app.apk", App.cachedValue);
    // The move to the ad screen is timed: nothing has started at 2900 ms and the ad screen has
    // started by 3100 ms, so the delay lies between the two.
    idle(2900);
    assertNull(nextStarted());
    idle(200);
    assertEquals(AdActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void splashWithTheCurrentVersionReportsNoUpdate() {
    grantAll();
    launch(SplashActivity.class, new Intent(app(), SplashActivity.class));
    idle(0);
    assertFalse(App.forced);
  }

  @Test
  public void aRefusedPermissionClosesTheApp() {
    // Without grantAll, the splash first asks for fine location. Answering that request with a
    // denial must finish the splash, and nothing may start in the next 5000 ms.
    SplashActivity splash = launch(SplashActivity.class, new Intent(app(), SplashActivity.class));
    ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    // Draining this start means the later null check only sees starts made after the denial.
    nextStarted(); // the system's permission dialog
    splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertTrue(splash.isFinishing());
    idle(5000);
    assertNull(nextStarted());
  }

  /**
   * Two ad pages must load. The skip label counts down one second at a time, showing 2 at 1000 ms
   * and 1 at 2000 ms. At 3000 ms the hub starts and the ad screen finishes.
   */
  @Test
  public void adShowsTheStartAdsCountsDownAndOpensTheHub() {
    AdActivity ad = launch(AdActivity.class, new Intent(app(), AdActivity.class));
    idle(0);
    assertEquals(2, bannerPages((Banner) ad.findViewById(R.id.banner)));
    Button skip = (Button) ad.findViewById(R.id.id_btn_next);
    idle(1000);
    assertEquals("跳过2秒", skip.getText().toString());
    idle(1000);
    assertEquals("跳过1秒", skip.getText().toString());
    assertNull(nextStarted());
    idle(1000);
    assertEquals(AdMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(ad.isFinishing());
  }

  /**
   * Tapping skip must start the hub at once, and the countdown must not start it a second time
   * within the next 5000 ms.
   */
  @Test
  public void skipOpensTheHubAtOnceAndOnlyOnce() {
    AdActivity ad = launch(AdActivity.class, new Intent(app(), AdActivity.class));
    ad.findViewById(R.id.id_btn_next).performClick();
    assertEquals(AdMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    idle(5000);
    assertNull(nextStarted());
  }

  @Test
  public void hubShowsItsBannerHotlineAndTheUsersInfo() {
    SPUtils.put(app(), "token", server.login("13800000001"));
    AdMainActivity hub = launch(AdMainActivity.class, AdMainActivity.createIntent());
    idle(0);
    assertEquals(2, bannerPages((Banner) hub.findViewById(R.id.id_ad_main_banner)));
    hub.findViewById(R.id.id_ll_contact_us).performClick();
    Intent list = nextStarted();
    assertEquals("com.fendatix.didibaba.activity.PhoneNumListActivity", list.getComponent().getClassName());
    assertNotNull(list.getSerializableExtra("model"));
    assertTrue(server.requested("getUserInfo"));
  }

  /**
   * A second press only exits if it comes within two seconds of the one before. Here the first
   * press arms the exit. The second, 2500 ms later, only arms it again. The third, 1000 ms after
   * that, finishes the hub.
   */
  @Test
  public void backTwiceWithinTwoSecondsClosesTheHub() {
    AdMainActivity hub = launch(AdMainActivity.class, AdMainActivity.createIntent());
    hub.onBackPressed();
    assertFalse(hub.isFinishing());
    idle(2500);
    hub.onBackPressed();
    assertFalse(hub.isFinishing());
    idle(1000);
    hub.onBackPressed();
    assertTrue(hub.isFinishing());
  }
}
