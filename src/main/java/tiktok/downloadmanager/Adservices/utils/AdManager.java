package tiktok.downloadmanager.Adservices.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The flags RevenueCheckTask reads from the ad service, kept in preferences: the revenue flag
 * turns ads on everywhere, the update flag shows the update notice.
 */
public class AdManager {
    private final SharedPreferences prefs;

    private AdManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ad_manager", Context.MODE_PRIVATE);
    }

    public static AdManager getInstance(Context context) {
        return new AdManager(context);
    }

    public void setRevenueEnabled(boolean enabled) {
        prefs.edit().putBoolean("revenue", enabled).apply();
    }

    public void setUpdateAvailable(boolean available) {
        prefs.edit().putBoolean("update", available).apply();
    }

    public boolean isAdsEnabled() {
        return prefs.getBoolean("revenue", false);
    }

    public boolean shouldShowAd() {
        return isAdsEnabled();
    }

    public boolean isUpdateAvailable() {
        return prefs.getBoolean("update", false);
    }
}
