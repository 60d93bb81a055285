/*
 * Listens to the clipboard from onCreate until onDestroy. Each change takes the first item's text
 * and extracts its first web link, then fetches that page through VideoFetcher. On success it
 * downloads the video with DownloadClient into a hidden ".temp" folder and then renames it into
 * place. Errors are only logged.
 */
package tiktok.downloadmanager.lyricalappServices;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.takatak.videodownloader.mxplayer.nowatermark.R;

import java.io.File;

import core.app.net.DownloadClient;
import core.app.util.UrlUtils;
import cz.msebera.android.httpclient.Header;
import tiktok.downloadmanager.Activity.VideoFetcher;
import tiktok.downloadmanager.Model.VideoInfo;

/**
 * Runs while auto-download is on: each link copied to the clipboard is fetched and its video saved
 * as the download button saves it, as "<id>__+__<title>" in the app's folder. A file already
 * there is left alone.
 */
public class ClipboardMonitorService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    private ClipboardManager clipboardManager;

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Only the first clip item is read, and clips with no text are ignored.
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
            return;
        }
        String url = UrlUtils.extractUrl(clipData.getItemAt(0).getText().toString());
        // extractUrl returns "" when the text has no link, so plain copied text makes no request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VideoFetcher.getInstance().fetchVideo(url, new VideoFetcher.Callback() {
            @Override
            public void onSuccess(VideoInfo videoInfo) {
                save(videoInfo);
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("ClipboardMonitor", errorMessage);
            }
        });
    }

    private void save(VideoInfo videoInfo) {
        final File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // The name joins the id and the title with "__+__": id 7001 and title "Cat" give
        // "7001__+__Cat", and a null title turns into "null" in the name.
        final File target = new File(folder, videoInfo.getId() + "__+__" + videoInfo.getTitle());
        // This check is what stops a link that is copied again from being downloaded a second
        // time.
        if (target.exists()) {
            return;
        }
        File tempFolder = new File(folder, ".temp");
        tempFolder.mkdirs();
        // The file is written into .temp under its final name, so the target path only shows up
        // once the download has finished.
        DownloadClient.get(videoInfo.getVideoUrl(), null, new FileAsyncHttpResponseHandler(new File(tempFolder, target.getName())) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                response.renameTo(target);
                Toast.makeText(ClipboardMonitorService.this, "Download Complete", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Log.e("ClipboardMonitor", "download failed", throwable);
            }
        });
    }
}
