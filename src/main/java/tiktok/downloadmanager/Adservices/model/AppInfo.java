/*
 * An immutable holder for one service row. The constructor takes seventeen values but keeps only
 * six, which the getters return unchanged.
 */
package tiktok.downloadmanager.Adservices.model;

/**
 * One "LASSERVICES" row of the maker's ad service: one of the maker's apps. Only the values that
 * the app reads are kept.
 */
public class AppInfo {
    private final String pkgName;
    private final String appName;
    private final String shortDesc;
    private final String versionName;
    private final String appIcon;
    private final String revenuad;

    /**
     * The arguments are positional strings, so callers must pass them in exactly this order;
     * swapping two would store the wrong column without any error.
     */
    public AppInfo(String id, String app_id, String pkg_name, String developer_ac,
                   String app_name, String short_desc, String description, String promo_video_id,
                   String version_code, String version_name, String category, String status,
                   String app_icon, String app_banner, String downloads, String revenuad, String g_id) {
        this.pkgName = pkg_name;
        this.appName = app_name;
        this.shortDesc = short_desc;
        this.versionName = version_name;
        this.appIcon = app_icon;
        this.revenuad = revenuad;
    }

    public String getRevenueStatus() {
        return revenuad;
    }

    /**
     * Returns the version_name argument, not version_code.
     */
    public String getServerVersion() {
        return versionName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getAppIcon() {
        return appIcon;
    }
}
