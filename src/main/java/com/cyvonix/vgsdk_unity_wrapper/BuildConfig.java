package com.cyvonix.vgsdk_unity_wrapper;

import app.guard.NativeCrypto;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = null;
  public static final String BUILD_TYPE = null;

  static {
    NativeCrypto.initFields(BuildConfig.class, 21201, 21203);
  }
}
