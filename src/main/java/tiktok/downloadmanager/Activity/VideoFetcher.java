/*
 * A single shared fetcher loads a page through DownloadClient and reports to a Callback. On
 * success it collects every og: meta tag on the page, then passes either a VideoInfo or an error
 * to the callback; on failure it maps the status code to a message.
 */
package tiktok.downloadmanager.Activity;

import android.text.Html;

import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.app.net.DownloadClient;
import cz.msebera.android.httpclient.Header;
import tiktok.downloadmanager.Model.VideoInfo;

/**
 * Reads a video's id, title, video address and thumbnail from the "og:" meta tags of its share
 * page. Errors: "No Internet Connection" when no server answered, "No data found" for a missing
 * page or a page without a video, otherwise the HTTP status.
 */
public class VideoFetcher {
    private static final VideoFetcher instance = new VideoFetcher();
    /**
     * Matches only tags written with property before content, both in double quotes: <meta
     * property="og:video:id" content="7001"> gives key "video:id" and value "7001". A tag with
     * content first is not matched.
     */
    private static final Pattern META = Pattern.compile("<meta\\s+property=\"og:([\\w:]+)\"\\s+content=\"([^\"]*)\"");

    public interface Callback {
        void onSuccess(VideoInfo videoInfo);

        void onError(String errorMessage);
    }

    public static VideoFetcher getInstance() {
        return instance;
    }

    public void fetchVideo(String url, final Callback callback) {
        DownloadClient.get(url, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String page) {
                HashMap<String, String> tags = new HashMap<>();
                Matcher matcher = META.matcher(page == null ? "" : page);
                while (matcher.find()) {
                    // HTML entities in the content are decoded, so &amp; becomes &. If a property
                    // repeats, its last value wins.
                    tags.put(matcher.group(1), Html.fromHtml(matcher.group(2)).toString());
                }
                // Only video and video:id are required; a missing title or image is passed on as
                // null.
                if (tags.get("video") == null || tags.get("video:id") == null) {
                    callback.onError("No data found");
                    return;
                }
                callback.onSuccess(new VideoInfo(tags.get("video:id"), tags.get("title"), tags.get("video"), tags.get("image")));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String page, Throwable throwable) {
                if (statusCode == 0) {
                    callback.onError("No Internet Connection");
                } else if (statusCode == 404) {
                    callback.onError("No data found");
                } else {
                    callback.onError("Could not read the video (HTTP " + statusCode + ")");
                }
            }
        });
    }
}
