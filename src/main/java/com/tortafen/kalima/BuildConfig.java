package com.tortafen.kalima;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.tortafen.kalima";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final int VERSION_CODE = 25;
    public static final String VERSION_NAME = "3.2.4";
}
