package com.cyvonix.tpg.twhk;

import app.guard.NativeCrypto;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = null;
  public static final String BUILD_TYPE = null;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;

  static {
    NativeCrypto.initFields(BuildConfig.class, 21848, 21852);
  }
}
