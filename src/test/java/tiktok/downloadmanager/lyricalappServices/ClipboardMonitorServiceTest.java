/*
 * Checks the clipboard auto-download path from end to end. Turning the switch on in Main2Activity
 * stores the setting through ActivityHelper and starts ClipboardMonitorService. The running
 * service then saves each copied share-page link's video under "Video Downloader" as
 * "ID__+__Title", leaving existing files untouched. Turning the switch off stops the service.
 */
package tiktok.downloadmanager.lyricalappServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Switch;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import core.app.util.ActivityHelper;
import support.StandInTest;
import tiktok.downloadmanager.Activity.Main2Activity;

@RunWith(RobolectricTestRunner.class)
public class ClipboardMonitorServiceTest extends StandInTest {

    @Test
    public void autoDownloadSavesCopiedLinksWhileOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((Switch) activity.findViewById(R.id.swAutoDownlaod)).setChecked(true);
        assertTrue(new ActivityHelper(app).isAutoDownloadEnabled());
        // Robolectric records the start request rather than running the service, so this confirms
        // that the switch's listener asked for it.
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Because the start was only recorded, the service is created here so that it watches the
        // clipboard.
        Robolectric.buildService(ClipboardMonitorService.class).create();
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Downloader");
        // The expected name joins id 7001, the "__+__" separator and the title the site gives for
        // 7001.
        final File saved = new File(folder, "7001__+__Dance by the sea");
        File mine = new File(folder, "7002__+__Street skate");
        folder.mkdirs();
        Files.writeString(mine.toPath(), "mine");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is embedded after "look " so it must be found inside surrounding text; 7002 is
        // copied first although its file already exists.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "look " + server + "/v/7002"));
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "look " + server + "/v/7001"));
        // Saving happens off the test thread, so this polls until the file appears.
        waitUntil(saved::isFile);
        // The byte count must equal the source video served by the site.
        assertEquals(new File("stubs/site/7001.mp4").length(), saved.length());
        assertEquals("a file already there is left alone", "mine", Files.readString(mine.toPath()));

        ((Switch) activity.findViewById(R.id.swAutoDownlaod)).setChecked(false);
        // Unchecking the switch must request that the same service stop.
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
