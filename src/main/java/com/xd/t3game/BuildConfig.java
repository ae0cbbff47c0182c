package com.xd.t3game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xd.t3game";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.42.2327580";
  public static final int VERSION_CODE = 2327580;
}
