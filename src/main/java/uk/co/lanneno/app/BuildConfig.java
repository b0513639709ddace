package uk.co.lanneno.app;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String MESSAGE_ENDPOINT = "https://www.radio-station.example/app-api/send-message.php";
    public static final String APPLICATION_ID = "uk.co.lanneno.app";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
}
