/*
 * onCreate stores the instance for getCoreApplication and calls initializeAllProcessRouter when
 * needMultipleProcess returns true. It then runs initializeLogic, where subclasses call
 * registerApplicationLogic. Last, createLogic instantiates the entries keyed by the running
 * process's name. Logic registered under another process name is never created in this process.
 */
package com.fendatix.corelib;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;
import android.support.annotation.CallSuper;

import com.fendatix.corelib.multiprocess.BaseApplicationLogic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application base: subclasses name the routers of their processes and register an application
 * logic class per process; onCreate creates the logic registered for the current process.
 * Everything runs in the current process: no router service is started or bound.
 */
public abstract class CoreApplication extends Application {

  private static CoreApplication sInstance;

  /**
   * Maps a process name to its registered logic classes. It is filled during initializeLogic,
   * before createLogic reads it.
   */
  private final Map<String, List<LogicEntry>> logicEntries = new HashMap<>();

  public static CoreApplication getCoreApplication() {
    return sInstance;
  }

  public abstract void initializeAllProcessRouter();

  protected abstract void initializeLogic();

  public abstract boolean needMultipleProcess();

  /**
   * @return false when logicClass is already registered for processName
   */
  protected boolean registerApplicationLogic(String processName, int priority, Class<? extends BaseApplicationLogic> logicClass) {
    List<LogicEntry> entries = logicEntries.get(processName);
    if (entries == null) {
      entries = new ArrayList<>();
      logicEntries.put(processName, entries);
    }
    for (LogicEntry entry : entries) {
      // Compares classes only, so a second registration with a different priority is refused and
      // the first priority stays.
      if (entry.logicClass == logicClass) {
        return false;
      }
    }
    entries.add(new LogicEntry(priority, logicClass));
    return true;
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Set first, so the router and logic set-up below can already reach the instance through
    // getCoreApplication.
    sInstance = this;
    super.onCreate();
    if (needMultipleProcess()) {
      initializeAllProcessRouter();
    }
    initializeLogic();
    // Must follow initializeLogic; createLogic finds nothing for a process whose entries are not
    // registered yet.
    createLogic(currentProcessName());
  }

  /**
   * Creates the logic registered for processName, highest priority first, and runs onCreate.
   */
  private void createLogic(String processName) {
    List<LogicEntry> entries = logicEntries.get(processName);
    if (entries == null) {
      return;
    }
    List<LogicEntry> sorted = new ArrayList<>(entries);
    // Descending order: priority 10 is created before 5. Equal priorities keep registration order
    // because Collections.sort is stable.
    Collections.sort(sorted, (a, b) -> Integer.compare(b.priority, a.priority));
    for (LogicEntry entry : sorted) {
      BaseApplicationLogic logic;
      try {
        // Needs an accessible no-argument constructor. A missing or throwing constructor stops
        // application start with IllegalStateException.
        logic = entry.logicClass.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + entry.logicClass.getName(), e);
      }
      // The application is handed over before onCreate, so the logic has it when it starts.
      logic.setApplication(this);
      logic.onCreate();
    }
  }

  private String currentProcessName() {
    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    // getRunningAppProcesses may return null. The pid match picks this process's name, and the
    // fallback is the default process name from ApplicationInfo.
    List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
    if (processes != null) {
      int pid = Process.myPid();
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        if (process.pid == pid) {
          return process.processName;
        }
      }
    }
    return getApplicationInfo().processName;
  }

  private static final class LogicEntry {
    final int priority;
    final Class<? extends BaseApplicationLogic> logicClass;

    LogicEntry(int priority, Class<? extends BaseApplicationLogic> logicClass) {
      this.priority = priority;
      this.logicClass = logicClass;
    }
  }
}
