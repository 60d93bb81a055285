package tiktok.downloadmanager.Model;

/**
 * One entry of the saved-videos list: a saved file (type 0, path set) or a promo banner of one
 * of the maker's apps (type 1, logo, title, description and url set).
 */
public class DownloadItem {
    private String path;
    private int type;
    private String logo;
    private String title;
    private String description;
    private String url;

    public DownloadItem() {
    }

    public DownloadItem(String logo, String title, String description, String url) {
        this.type = 1;
        this.logo = logo;
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getPromoInfo() {
        return title + " -> " + url;
    }
}
