package fun.harshit.keelmail;

public final class BuildConfig {
  public static final String APPLICATION_ID = "fun.example.keelmail";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.5.1";

  public static final int VERSION_CODE = 8;
}
