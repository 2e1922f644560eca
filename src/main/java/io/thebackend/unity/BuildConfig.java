package io.thebackend.unity;

import app.guard.NativeCrypto;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  @Deprecated
  public static final String APPLICATION_ID = null;
  public static final String BUILD_TYPE = null;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;
  public static final String LIBRARY_PACKAGE_NAME = null;
  public static final String FLAVOR = null;

  static {
    NativeCrypto.initFields(BuildConfig.class, 24290, 24296);
  }
}
