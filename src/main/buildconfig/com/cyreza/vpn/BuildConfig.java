/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.cyreza.vpn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyreza.vpn";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = ${app.versionCode};
  public static final String VERSION_NAME = "${app.versionName}";
  // Field from default config.
  public static final String[] BASE_URL = {${app.baseUrls}};
}
