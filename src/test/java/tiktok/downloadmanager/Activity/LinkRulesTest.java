/*
 * Checks link extraction from shared text and the outcomes of VideoFetcher. Each callback result
 * becomes a single string, so success and every error message can be compared directly.
 */
package tiktok.downloadmanager.Activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.app.util.UrlUtils;
import support.StandInTest;
import tiktok.downloadmanager.Model.VideoInfo;

@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest extends StandInTest {

    @Test
    public void extractUrlGivesTheFirstLinkOrNothing() {
        assertEquals("https://a.example/v/1", UrlUtils.extractUrl("see https://a.example/v/1 and https://b.example/v/2"));
        assertEquals("", UrlUtils.extractUrl("no link at all"));
        assertEquals("", UrlUtils.extractUrl(null));
    }

    /**
     * The one-slot array lets the anonymous callback hand back a value; waiting for it to turn
     * non-null covers both onSuccess and onError, with success packed as
     * id|title|videoUrl|thumbnailUrl.
     */
    private String fetch(String url) throws Exception {
        final String[] result = new String[1];
        VideoFetcher.getInstance().fetchVideo(url, new VideoFetcher.Callback() {
            @Override
            public void onSuccess(VideoInfo info) {
                result[0] = info.getId() + "|" + info.getTitle() + "|" + info.getVideoUrl() + "|" + info.getThumbnailUrl();
            }

            @Override
            public void onError(String errorMessage) {
                result[0] = errorMessage;
            }
        });
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void fetcherReadsTheSharePageOrNamesTheError() throws Exception {
        assertEquals("7002|Street skate|" + server + "/video/7002.mp4|" + server + "/thumb/7002.png", fetch(server + "/v/7002"));
        // A path that serves no video, an unknown id and an HTTP 400 answer each map to a distinct
        // message; once the server is stopped, the failure is reported as no connection.
        assertEquals("a page without a video", "No data found", fetch(server + "/thumb/7002.png"));
        assertEquals("No data found", fetch(server + "/v/12345"));
        assertEquals("Could not read the video (HTTP 400)", fetch(server + "/adservice"));
        servers.stop();
        assertEquals("No Internet Connection", fetch(server + "/v/7002"));
    }
}
