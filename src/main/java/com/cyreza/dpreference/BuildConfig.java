package com.cyreza.dpreference;

public final class BuildConfig {
      public static final boolean DEBUG = false;
      public static final String APPLICATION_ID = "com.cyreza.vpn";
      public static final String BUILD_TYPE = "release";
      public static final String LIBRARY_PACKAGE_NAME = "com.cyreza.dpreference";
}
