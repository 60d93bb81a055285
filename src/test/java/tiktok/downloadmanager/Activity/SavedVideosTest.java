/*
 * Checks SaveDownloadVideoActivity, which lists the files in "Video Downloader" on external
 * storage newest first and skips the .temp folder. It can also put an app promo banner from
 * AppStore.apps in front. Tests open the screen and drive its RecyclerView with synthetic touches.
 * They then read back the activity's videos, selectedVideos and actionMode fields and the intents
 * it starts.
 */
package tiktok.downloadmanager.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import tiktok.downloadmanager.Adservices.data.AppStore;
import tiktok.downloadmanager.Adservices.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    /**
     * The save folder and the three files created before each test; their modification times fix
     * the expected order.
     */
    File folder;
    File oldest, middle, newest;

    @Before
    public void saveThreeVideos() throws Exception {
        // Empties the shared static app list so no banner appears unless a test adds apps.
        AppStore.apps = new ArrayList<>();
        folder = new File(Environment.getExternalStorageDirectory(), "Video Downloader");
        // Creates the folder and its .temp subfolder, which must not show up in the list.
        new File(folder, ".temp").mkdirs();
        // Files are created out of time order, so the newest-first listing cannot come from
        // creation order.
        oldest = save("1__+__oldest", 1000);
        newest = save("3__+__newest", 3000);
        middle = save("2__+__middle", 2000);
    }

    private File save(String name, long modified) throws Exception {
        File file = new File(folder, name);
        file.createNewFile();
        // Times are given in seconds and stored in milliseconds, so 3000 becomes 3,000,000 ms.
        file.setLastModified(modified * 1000);
        return file;
    }

    private SaveDownloadVideoActivity open() {
        SaveDownloadVideoActivity activity = Robolectric.buildActivity(SaveDownloadVideoActivity.class).setup().get();
        // Runs queued main-thread work so the list is loaded before any assertion.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private ArrayList<String> listed(SaveDownloadVideoActivity activity) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < activity.videos.size(); i++) {
            // Entries of type 0 are videos and are named by their file name; any other type is
            // written as "promo".
            paths.add(activity.videos.get(i).getType() == 0 ? new File(activity.videos.get(i).getPath()).getName() : "promo");
        }
        return paths;
    }

    private static void touch(RecyclerView list, int position, boolean longPress) {
        // Lets layout run first so that a child exists at the position.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View child = list.getLayoutManager().findViewByPosition(position);
        // Aims at the centre of the child's bounds.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding for one second before the up event lets a long press register.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsSavedVideosNewestFirstWithoutTheTempFolder() {
        SaveDownloadVideoActivity activity = open();
        assertEquals("[3__+__newest, 2__+__middle, 1__+__oldest]", listed(activity).toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recylerDownload)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtmsg).getVisibility());
    }

    @Test
    public void emptyFolderShowsTheMessage() {
        // Removing the three files leaves only the .temp folder, which is not counted, so the
        // empty message shows.
        for (File file : new File[]{oldest, middle, newest}) {
            file.delete();
        }
        SaveDownloadVideoActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtmsg).getVisibility());
    }

    @Test
    public void tappingAVideoOpensThePlayerAtIt() {
        SaveDownloadVideoActivity activity = open();
        touch((RecyclerView) activity.findViewById(R.id.recylerDownload), 1, false);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(playvideos.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("item", -1));
        assertEquals(middle.getAbsolutePath(), ((ArrayList<String>) player.getSerializableExtra("videoPath")).get(1));
    }

    @Test
    public void selectionModeSelectsAllSharesAndDeletes() {
        SaveDownloadVideoActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recylerDownload);
        // A long press on the first item starts selection mode with that item selected.
        touch(list, 0, true);
        assertNotNull(activity.actionMode);
        assertEquals(1, activity.selectedVideos.size());

        // The done item toggles between selecting all three videos and selecting none.
        activity.actionMode.getMenu().performIdentifierAction(R.id.done, 0);
        assertEquals(3, activity.selectedVideos.size());
        activity.actionMode.getMenu().performIdentifierAction(R.id.done, 0);
        assertEquals(0, activity.selectedVideos.size());
        activity.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        assertEquals("Select Video First", ShadowToast.getTextOfLatestToast());

        // While selection mode is active, taps select items; positions 0 and 2 are the newest and
        // oldest files.
        touch(list, 0, false);
        touch(list, 2, false);
        activity.actionMode.getMenu().performIdentifierAction(R.id.shareicon, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Shared streams are file URIs in list order, newest then oldest.
        assertEquals(Uri.fromFile(newest) + " " + Uri.fromFile(oldest), files.get(0) + " " + files.get(1));

        activity.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(newest.exists() || oldest.exists());
        assertTrue(middle.exists());
        // Only the middle file remains, and selection mode has ended.
        assertEquals("[2__+__middle]", listed(activity).toString());
        assertNull(activity.actionMode);
    }

    @Test
    public void promoBannerComesFirstAcrossTheRowAndOpensItsStorePage() {
        // Of the two apps, the first uses this app's own package; the single banner shown is for
        // the second app.
        AppStore.apps.add(new AppInfo("1", "101", RuntimeEnvironment.getApplication().getPackageName(), "maker", "This app", "",
                "", "", "1", "1.0", "video", "1", "", "", "10", "1", "7"));
        AppStore.apps.add(new AppInfo("2", "102", "com.example.maker.photoeditor", "maker", "Photo Editor", "Edit your photos",
                "", "", "3", "2.1", "photo", "1", "http://127.0.0.1:9/logo.png", "", "500", "1", "7"));
        SaveDownloadVideoActivity activity = open();
        assertEquals("[promo, 3__+__newest, 2__+__middle, 1__+__oldest]", listed(activity).toString());
        RecyclerView list = activity.findViewById(R.id.recylerDownload);
        // Position 0 reports a span size of 3, which the test treats as the full row.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        // Tapping the banner opens the store page for the promoted package.
        touch(list, 0, false);
        View banner = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Photo Editor", ((TextView) banner.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Edit your photos", ((TextView) banner.findViewById(R.id.txtdesc)).getText().toString());
        assertEquals("market://details?id=com.example.maker.photoeditor", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void musicIconSaysWhenTheCompanionAppIsMissing() {
        SaveDownloadVideoActivity activity = open();
        // Here the music icon is an options-menu item rather than a view; without the companion
        // app it only shows a toast.
        shadowOf(activity).clickMenuItem(R.id.musicicon);
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
    }
}
