package com.branoro.uclean.uclean_config_library;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branoro.uclean.uclean_config_library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String ADS_BASE_URL = "http://ads-staging.service.example/api/";
  public static final String ADS_BASE_H5_URL = "https://api-marketing-staging.service.example/api/";
  public static final String APP_BASE_URL = "http://test-app.platform.example:7000/api/";
  public static final String CONFIG_BASE_URL = "http://test-app.platform.example:9008/api/";
  public static final String INFO_FLOW_BASE_URL = "http://" + System.getProperty("washer.fixed.addr", "203.0.113.10") + ":9020/api/";
  public static final boolean LOG_DEBUG = true;
  public static final String SPLASH_AD_TIME_DATA_REPORT = "http://sstaging.service.example/t/boot";
  public static final String UJING_LOG_URL = "https://b.logs.example:9903/c";
  public static final boolean WEEX_LOCAL_DEBUG = false;
}
