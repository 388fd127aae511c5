package com.melnolor.firestream.streamcore;

public final class BuildConfig {


  public static final boolean DEBUG = false;

  
  public static final String VERSION_NAME = "2.2.9";

  public static final int VERSION_CODE = 229;

  
  public static final String OVERLAY = "https://castservice.example";

  
  public static final String HELIX = "helix";

  
  public static final String TW_CLIENT = "YOUR_TWITCH_CLIENT_ID";

  
public static final String BUILD_TYPE = "release";
public static final String LIBRARY_PACKAGE_NAME = "com.melnolor.firestream.streamcore";

}
