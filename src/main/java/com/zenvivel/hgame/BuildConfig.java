package com.zenvivel.hgame;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvivel.hgame.qlcs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hdsdk";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.0";
  public static final String GAME = "qlcs";
  public static final String GAME_NAME = "传奇世界-H5";
  public static final String GAME_ID = "100643";
  public static final String APP_ID = "103873";
  public static final String ORIENTATION = "portrait";
  public static final String INDEX_URL = "https://gc.hgame.example/home/game/appid/103873/gameid/100643";
  public static final String PT = "";
  public static final String THIRD_PT = "";
  public static final String FLAG = "single_game";
  public static final boolean EXT_APK = true;
  public static final String PLUGINS = "[{\"type\":\"login\",\"name\":\"wx\",\"key\":\"YOUR_WX_APP_SECRET\",\"id\":\"YOUR_WX_APP_ID\"},{\"type\":\"login\",\"name\":\"qq\",\"key\":\"scheme\",\"id\":\"hdgqlcs\"},{\"channel\":\"test\",\"type\":\"report\",\"name\":\"tt\",\"key\":\"YOUR_TT_REPORT_KEY\",\"id\":\"YOUR_TT_APP_ID\"}]";
  public static final boolean GDT_ENABLE = false;
}
