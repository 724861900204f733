package com.fendatix.didibaba;

import android.app.Activity;
import android.content.Intent;

import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;

/**
 * The app in its host: starts the manifest's launcher activity under Robolectric against the backend named by
 * {@code -Dbase.url}, prints each activity that comes to the front and writes its screen under target/screens/,
 * until the main hub shows. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartInHost {

  @BeforeClass
  public static void requestsOnCallingThread() {
    RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
  }

  @Test
  public void start() throws Exception {
    assertTrue("set -Dbase.url to the running stub backend", System.getProperty("base.url") != null);
    AppHost.grantAll();
    Activity front = AppHost.launch(SplashActivity.class, new Intent(AppHost.app(), SplashActivity.class));
    int shown = 0;
    while (true) {
      System.out.println("front: " + front.getClass().getName());
      AppHost.screenshot(front, new File("target/screens/" + (shown++) + "-" + front.getClass().getSimpleName() + ".png"));
      if (front instanceof AdMainActivity) {
        return;
      }
      Intent next = null;
      for (int i = 0; i < 100 && next == null; i++) {
        AppHost.idle(100);
        next = AppHost.nextStarted();
      }
      assertTrue("no activity came to the front after " + front.getClass().getSimpleName(), next != null);
      front = AppHost.follow(next);
    }
  }
}
