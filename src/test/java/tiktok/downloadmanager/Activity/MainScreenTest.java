/*
 * Exercises Main2Activity through its views against the local test server. A link is put on the
 * clipboard, pasted or typed, and fetched until the download button enables. It is then downloaded
 * into "Video Downloader" on external storage and registered in LegacyMediaStore. Other tests
 * cover counters kept across launches (share dialog on the first and every fifth press, rating
 * prompt on the third start, the first-start paste tip), drawer and push intents, and exit on back
 * press. Several tests stop the server and restart it on the same port, so links fetched earlier
 * stay valid.
 */
package tiktok.downloadmanager.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.takatak.videodownloader.mxplayer.nowatermark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import support.LegacyMediaStore;
import support.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StandInTest {

    /**
     * Builds and fully sets up a fresh activity on each call; launches within one test share the
     * app's stored preferences, which the counter tests rely on.
     */
    private Main2Activity start() {
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    /**
     * Replaces the primary clip with plain text, which both the paste button and the field's paste
     * action read.
     */
    private void copy(String text) {
        Application app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
    }

    private Main2Activity startAndFetch() throws Exception {
        return startAndFetch("7001");
    }

    /**
     * Wraps the link in other words so the test also covers pulling it out of surrounding text,
     * then waits for the enabled download button as the sign that fetching finished.
     */
    private Main2Activity startAndFetch(String id) throws Exception {
        final Main2Activity activity = start();
        copy("Watch this one " + server + "/v/" + id + " it is great");
        activity.findViewById(R.id.txtPaste).performClick();
        waitUntil(() -> activity.findViewById(R.id.btndownload).isEnabled());
        return activity;
    }

    /** Grants storage and registers the media store that downloads are added to. */
    private static void allowDownloads() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
    }

    /**
     * Reads which drawable resource the image was built from, to tell the play icon from the pause
     * icon.
     */
    private static int shownIcon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainScreenOpensWithItsParts() {
        Main2Activity activity = start();
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertEquals("Paste a video link here", ((TextView) activity.findViewById(R.id.eturl)).getHint().toString());
        assertEquals("Paste", ((TextView) activity.findViewById(R.id.txtPaste)).getText().toString());
        // The download button stays disabled until a link has been fetched.
        assertFalse(activity.findViewById(R.id.btndownload).isEnabled());
        assertNotNull(activity.findViewById(R.id.swAutoDownlaod));
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void pastedTextGivesItsLinkAndAPreview() throws Exception {
        Main2Activity activity = startAndFetch();
        // Only the link survives in the field; the surrounding words are stripped.
        assertEquals(server + "/v/7001", activity.urlInput.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgpreview).getVisibility());
        assertEquals("URL Pasted. Tap on Download", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pasteIntoTheFieldUsesTheLinkOrSaysItIsNotValid() throws Exception {
        final Main2Activity activity = start();
        copy("no link in here");
        // Goes through the text field's context-menu paste rather than the paste button.
        activity.urlInput.onTextContextMenuItem(android.R.id.paste);
        assertEquals("URL not valid", ShadowToast.getTextOfLatestToast());
        copy("see " + server + "/v/7002");
        activity.urlInput.onTextContextMenuItem(android.R.id.paste);
        assertEquals(server + "/v/7002", activity.urlInput.getText().toString());
        waitUntil(() -> activity.findViewById(R.id.btndownload).isEnabled());
    }

    @Test
    public void unreachableSiteShowsTheErrorLayoutAndRetryWorksOnceItIsBack() throws Exception {
        final Main2Activity activity = start();
        // Keeps the port so the server can come back at the same address; a server string ending
        // in ":40123" gives 40123.
        int port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
        servers.stop();
        copy(server + "/v/7001");
        activity.findViewById(R.id.txtPaste).performClick();
        final View error = activity.findViewById(R.id.errorLayout);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // A failed fetch leaves the download button disabled.
        assertFalse(activity.findViewById(R.id.btndownload).isEnabled());

        servers.start(port);
        ((android.view.ViewGroup) error).getChildAt(1).performClick();
        waitUntil(() -> activity.findViewById(R.id.btndownload).isEnabled());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void unknownVideoShowsTheErrorLayoutAndOtherErrorsAToast() throws Exception {
        final Main2Activity activity = start();
        // An unknown id brings up the error layout, while the HTTP 400 from /adservice shows only
        // a toast.
        copy(server + "/v/404404");
        activity.findViewById(R.id.txtPaste).performClick();
        waitUntil(() -> activity.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);

        copy(server + "/adservice");
        activity.findViewById(R.id.txtPaste).performClick();
        waitUntil(() -> "Could not read the video (HTTP 400)".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadSavesTheVideoOnceAndOpensItTheSecondTime() throws Exception {
        allowDownloads();
        final Main2Activity activity = startAndFetch();
        activity.findViewById(R.id.btndownload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Downloading...", progress.<TextView>findViewById(R.id.txttitle).getText().toString());
        // The saved name joins the video id and title with "__+__" and has no extension.
        final File saved = new File(Environment.getExternalStorageDirectory(), "Video Downloader/7001__+__Dance by the sea");
        waitUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.isFile());
        // The byte count matches the served source file, so the whole video was written.
        assertEquals(new File("stubs/site/7001.mp4").length(), saved.length());
        assertEquals("", activity.urlInput.getText().toString());
        assertFalse(progress.isShowing());
        assertEquals(saved.getAbsolutePath(), LegacyMediaStore.rows.get(0).getAsString("_data"));
        assertNotNull(findTip(activity.getWindow().getDecorView()));

        copy(server + "/v/7001");
        activity.findViewById(R.id.txtPaste).performClick();
        waitUntil(() -> activity.findViewById(R.id.btndownload).isEnabled());
        // Pressing download for a link already on disk shows a snackbar instead of downloading
        // again, and its action opens the player.
        activity.findViewById(R.id.btndownload).performClick();
        settle();
        assertEquals("Video already downloaded", activity.snackbar.getView().<TextView>findViewById(R.id.snackbar_text).getText().toString());
        activity.snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(playvideos.class.getName(), player.getComponent().getClassName());
        ArrayList<String> paths = (ArrayList<String>) player.getSerializableExtra("videoPath");
        // The player gets the saved list plus an index, and the entry at that index is the file
        // just saved.
        assertEquals(saved.getAbsolutePath(), paths.get(player.getIntExtra("item", -1)));
    }

    @Test
    public void failedDownloadSaysSoAndCanBeTriedAgain() throws Exception {
        allowDownloads();
        final Main2Activity activity = startAndFetch();
        int port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
        servers.stop();
        activity.findViewById(R.id.btndownload).performClick();
        waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is left in the .temp folder after the failed download, and the same button
        // retries once the server is back.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Video Downloader/.temp/7001__+__Dance by the sea").exists());
        servers.start(port);
        activity.findViewById(R.id.btndownload).performClick();
        waitUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linkWithHttpsInItsPathDownloadsFromThatPath() throws Exception {
        allowDownloads();
        // Copies the 7001 video, thumbnail and text files under names starting with "https", then
        // serves that folder from a new server, so the link path itself contains "https".
        File site = java.nio.file.Files.createTempDirectory("site").toFile();
        for (String suffix : new String[]{".mp4", ".png", ".txt"}) {
            java.nio.file.Files.copy(new File("stubs/site/7001" + suffix).toPath(), new File(site, "https7001" + suffix).toPath());
        }
        servers.stop();
        servers = new standin.StandInServers(site, appsFile());
        // Port 0 lets the server pick a free port, and the returned base string replaces server.
        server = servers.start(0);
        Main2Activity activity = startAndFetch("https7001");
        activity.findViewById(R.id.btndownload).performClick();
        waitUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void typedLinkIsFetchedOnTheSearchKey() throws Exception {
        final Main2Activity activity = start();
        activity.urlInput.setText(server + "/v/7001");
        activity.urlInput.requestFocus();
        // The keyboard's search action triggers the same fetch as pasting.
        activity.urlInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> activity.findViewById(R.id.btndownload).isEnabled());
    }

    @Test
    public void previewButtonSwitchesBetweenPlayAndPause() throws Exception {
        Main2Activity activity = startAndFetch();
        ImageView pause = activity.findViewById(R.id.vdopause);
        pause.performClick();
        assertTrue(activity.videoView.isPlaying());
        long now = SystemClock.uptimeMillis();
        // A touch on the video view while it plays must leave the pause icon showing.
        activity.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(R.drawable.ic_pause, shownIcon(pause));
        pause.performClick();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(R.drawable.ic_play, shownIcon(pause));
    }

    @Test
    public void clearButtonEmptiesTheField() throws Exception {
        Main2Activity activity = startAndFetch();
        activity.findViewById(R.id.image).performClick();
        assertEquals("", activity.urlInput.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtPaste).getVisibility());
        assertFalse(activity.findViewById(R.id.btndownload).isEnabled());
    }

    @Test
    public void musicIconSaysWhenTheCompanionAppIsMissing() {
        Main2Activity activity = start();
        activity.findViewById(R.id.imgMusi).performClick();
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsSendTheirIntents() {
        Main2Activity activity = start();
        NavigationView drawer = activity.findViewById(R.id.nvView);
        // Each drawer item starts an activity: the privacy page, the store page for this package,
        // and a chooser that wraps the share text.
        drawer.getMenu().performIdentifierAction(R.id.navigation_policy, 0);
        assertEquals("https://privacy-policy.example", shadowOf(activity).getNextStartedActivity().getDataString());
        drawer.getMenu().performIdentifierAction(R.id.navigation_rate, 0);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        drawer.getMenu().performIdentifierAction(R.id.navigation_share, 0);
        // The share item starts a chooser, so the text sits in the wrapped EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download this app"));
    }

    @Test
    public void everyFifthDownloadPressShowsTheShareDialog() {
        Main2Activity activity = start();
        Button download = activity.findViewById(R.id.btndownload);
        // Only dialogs shown during each press are checked; presses 0 and 5 must show the share
        // dialog and the four between must not.
        for (int press = 0; press < 6; press++) {
            int before = ShadowDialog.getShownDialogs().size();
            download.performClick();
            boolean shared = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                shared |= dialog.findViewById(R.id.tvShare) != null;
            }
            assertEquals(press % 5 == 0, shared);
        }
        // The first dialog ever shown is the share dialog from press 0.
        Dialog share = ShadowDialog.getShownDialogs().get(0);
        share.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertFalse(share.isShowing());
    }

    @Test
    public void ratingPromptShowsEveryThirdStartUntilNever() {
        // Launches one and two show no rating prompt and the third does; after Never, three more
        // launches, enough to reach another third, show none.
        for (int i = 0; i < 2; i++) {
            start();
            assertNull(findRatingDialog());
        }
        start();
        Dialog rating = findRatingDialog();
        assertNotNull(rating);
        rating.findViewById(R.id.btnNever).performClick();
        for (int i = 0; i < 3; i++) {
            // Clears the recorded dialogs so a prompt from an earlier launch cannot be found.
            ShadowDialog.reset();
            start();
            assertNull(findRatingDialog());
        }
    }

    /**
     * Returns the first showing dialog that holds a rate button, or null when there is none.
     */
    private static Dialog findRatingDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btnRate) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void pasteTipShowsOnTheFirstStartOnly() throws Exception {
        Main2Activity first = start();
        // Settles pending work before looking, so the tip has had time to attach.
        settle();
        assertNotNull(findTip(first.getWindow().getDecorView()));
        Main2Activity second = start();
        settle();
        assertNull(findTip(second.getWindow().getDecorView()));
    }

    /**
     * Depth-first search of the view tree that returns the first TapTargetView, or null when there
     * is none.
     */
    static View findTip(View view) {
        if (view instanceof com.getkeepsafe.taptargetview.TapTargetView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findTip(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void updatePushOpensItsUrl() {
        // A push whose type is "Update" and which carries a url makes the activity open that url
        // on launch.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)
                .putExtra("title", "New version").putExtra("type", "Update").putExtra("url", "https://store.example/app");
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, push).setup().get();
        assertEquals("https://store.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity activity = controller.get();
        // The first press only warns; the second, made right away, finishes the activity.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
