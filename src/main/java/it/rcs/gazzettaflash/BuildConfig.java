package it.rcs.gazzettaflash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.rcs.gazzettadigitaledition";
  public static final int VERSION_CODE = 65100;
  public static final String VERSION_NAME = "5.9.4";
  public static final boolean APPSFLYER_ENABLED = true;
  public static final boolean DE_WALL_ALLOWED = true;
  public static final boolean NIELSEN_DEBUG_MODE = false;
  public static final boolean RATING_DIALOG_ENABLED = true;
  public static final boolean RUNA4EXT_ENABLED = true;
  public static final boolean SHOW_HOMEPAGE_SETTINGS_VIEW = true;
  public static final boolean SIGNUP_ALLOWED = true;
  public static final boolean SILENT_RUNA_APP_ID_SUBSCRIBE_ALLOWED = false;
}
