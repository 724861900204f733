package com.fendatix.corelib.multiprocess;

import com.fendatix.corelib.CoreApplication;

/**
 * Start-up work of one process, created by CoreApplication for the process it was registered
 * under.
 */
public class BaseApplicationLogic {

  protected CoreApplication mApplication;

  public void setApplication(CoreApplication application) {
    mApplication = application;
  }

  public void onCreate() {
  }
}
