package com.torbedex.sport;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torbedex.sport";
  public static final String BUILD_TYPE = "release";
  public static final String ACTIVITY_BASE_URL = "https://events.host.example";
  public static final String API_BASE_URL = "https://gateway.host.example";
  public static final String API_GATEWAY_URL = "https://gateway.host.example";
  public static final boolean skipSignValid = false;
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "6.1.6";
}
