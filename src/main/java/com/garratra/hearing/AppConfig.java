/*
 * Compile-time build settings: package id, build type, distribution flavor, version code and name,
 * server base address, and the debug and logging switches.
 */
package com.garratra.hearing;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.douting.testonly";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyonghui";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.01.02";
  public static final String SERVER_URL = "http://203.0.113.10:8080";
  public static final boolean LOG_ENABLED = false;
}
