package com.melnolor.firestream;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melnolor.firestream";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 229;
  public static final String VERSION_NAME = "2.2.9";
  public static final String BASE_URL = "https://api.vendor.example";
  public static final String ENDPOINT_VERSION = "/kappa/v2/";
  public static final String BASE_MOBILE_URL = "https://mobile-api.vendor.example";
  public static final String AUTH = "https://api.vendor.example/auth/%s";
  public static final String HEAP = "YOUR_HEAP_APP_ID";
}
