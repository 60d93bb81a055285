package tiktok.downloadmanager.Adservices.data;

import java.util.ArrayList;

import tiktok.downloadmanager.Adservices.model.AppInfo;

/**
 * The maker's apps, as GetAllAppsTask last published them.
 */
public class AppStore {
    public static ArrayList<AppInfo> apps = new ArrayList<>();
}
