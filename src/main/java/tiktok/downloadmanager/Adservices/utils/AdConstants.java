package tiktok.downloadmanager.Adservices.utils;

public class AdConstants {
    /**
     * The ad service's address: the system property "adservice.url", by default the stand-in of
     * stubs/server on this machine.
     */
    public static String baseUrl = System.getProperty("adservice.url", "http://127.0.0.1:8765/adservice");
}
