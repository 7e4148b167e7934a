package it.rcs.gazzettaflash.coremodule;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "it.rcs.gazzettaflash.coremodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "readerProduction";
  public static final String FLAVOR_environment = "production";
  public static final String FLAVOR_app = "reader";
  public static final String MASTER = "https://config.example/conf-reader/v11/app-news-conf/config-and.json";
  public static final String BASE_URL = "https://web.example/";
}
