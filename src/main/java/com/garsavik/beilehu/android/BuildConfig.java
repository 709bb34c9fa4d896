package com.garsavik.beilehu.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garsavik.beilehu.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ucNormalAdNormalActiveModeACustomChannelNormal";
  public static final String FLAVOR_uc = "ucNormal";
  public static final String FLAVOR_adFlavor = "adNormal";
  public static final String FLAVOR_activeFlavor = "activeModeA";
  public static final String FLAVOR_cusomChannelFlavor = "customChannelNormal";
  public static final int VERSION_CODE = 693;
  public static final String VERSION_NAME = "6.9.3";
  public static final boolean DEBUG_MODE = false;
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String SEM_ACTIVE_MODE = "A";
}
