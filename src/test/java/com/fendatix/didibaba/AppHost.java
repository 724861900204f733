package com.fendatix.didibaba;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import com.fendatix.didibaba.app.App;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test base: one stub backend per test class (the app's base URL pointed at it by the {@code base.url} setting),
 * requests run on the calling thread, and helpers to follow the app from screen to screen as the host would.
 */
public abstract class AppHost {

  protected static StubServer server;

  @BeforeClass
  public static void startBackend() {
    server = StubServer.start(0);
    System.setProperty("base.url", server.baseUrl());
    RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
  }

  @AfterClass
  public static void stopBackend() {
    server.stop();
    System.clearProperty("base.url");
    RxJavaHooks.reset();
  }

  /** The network drops while the steps run: the backend stops answering; a fresh one serves what follows. */
  public static void offline(Runnable steps) {
    server.stop();
    try {
      steps.run();
    } finally {
      startBackend();
    }
  }

  /** Each test starts as a new process would: the app's flags at their defaults, and no screens of earlier tests on the event bus. */
  @Before
  public void freshState() throws Exception {
    App.enabled = true;
    App.forced = false;
    App.cachedValue = "";
    Field bus = EventBus.class.getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
  }

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  public static void grantAll() {
    shadowOf(app()).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_PHONE_STATE,
        android.Manifest.permission.CALL_PHONE,
        android.Manifest.permission.CAMERA);
  }

  /** Lets the main thread run for the given time, as the device would. */
  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** A finger drags across a view by (dx, dy), centred on it, is held still (no fling) and lifted; the screen settles. */
  public static void drag(Activity screen, View view, float dx, float dy) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + (view.getWidth() - dx) / 2f;
    float y = at[1] + (view.getHeight() - dy) / 2f;
    long t = SystemClock.uptimeMillis();
    screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int step = 1; step <= 10; step++) {
      screen.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
    }
    screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
    screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    idle(1000);
  }

  /** The intent of the next activity the app started, or null. */
  public static Intent nextStarted() {
    return shadowOf(app()).getNextStartedActivity();
  }

  /** Starts the activity the app asked for last, the way the system would. */
  @SuppressWarnings("unchecked")
  public static Activity follow(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    return launch(cls, intent);
  }

  /** Writes what the activity shows as a PNG. */
  public static void screenshot(Activity activity, File file) throws Exception {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
