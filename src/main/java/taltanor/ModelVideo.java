package taltanor;

import java.io.Serializable;

/**
 * A video handed to Main2Activity in the "video_model" extra.
 */
public class ModelVideo implements Serializable {
    private String videoID;

    public ModelVideo(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoID() {
        return videoID;
    }
}
