package com.fendatix.didibaba;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fendatix.didibaba";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Baidu";
  public static final int VERSION_CODE = 123;
  public static final String VERSION_NAME = "1.2.3";
  public static final int CHANNEL_ID = 1;
}
