package com.dalvaria.apex.mall.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lejiduoduo";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "huawei";

  public static final int VERSION_CODE = 7;

  public static final String VERSION_NAME = "1.0.5";

  public static final String DEFAULT_ENV = "prod";

  public static final String TEST_BASE_URL = "https://api.mall.example/app-api/";

  public static final String PROD_BASE_URL = "https://api.mall.example/app-api/";

  public static final String PANGLE_APP_ID = "YOUR_PANGLE_APP_ID";

  public static final String CHANNEL = "huawei";

  public static final String DIVERSION_PROD_BASE_URL = "https://api.diversion.example/app-api/";

  public static final String DIVERSION_TEST_BASE_URL = "https://api.diversion.example/app-api/";

  public static final String DIVERSION_CHANNEL = "ryx_android";
}
