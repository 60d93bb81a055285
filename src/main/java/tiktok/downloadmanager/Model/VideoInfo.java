/*
 * An immutable value that VideoFetcher hands to its callback. The title and the thumbnail may be
 * null, since VideoFetcher does not require them.
 */
package tiktok.downloadmanager.Model;

/**
 * The details VideoFetcher reads from a video's share page.
 */
public class VideoInfo {
    private final String id;
    private final String title;
    private final String videoUrl;
    private final String thumbnailUrl;

    public VideoInfo(String id, String title, String videoUrl, String thumbnailUrl) {
        this.id = id;
        this.title = title;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
