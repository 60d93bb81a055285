/*
 * Drives playvideos, which takes a list of paths in "videoPath" and a start index in "item" and
 * shows one VideoPlayerFragment per path in a ViewPager. Each page receives its path under
 * KEY_VIDEO_URL. The tests cover the starting page and swiping, the play/pause icon and
 * elapsed-time label, the full-screen toggle through window flags, and whether pressing play
 * creates an interstitial depending on AdManager's revenue setting.
 */
package videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import tiktok.downloadmanager.Activity.playvideos;
import tiktok.downloadmanager.Adservices.utils.AdManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Runs the activity through its full start-up lifecycle with three fixed paths, opened at
     * index item, so a test can pick which page shows first.
     */
    private playvideos open(int item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), playvideos.class)
                .putExtra("videoPath", new ArrayList<>(Arrays.asList("/sdcard/a.mp4", "/sdcard/b.mp4", "/sdcard/c.mp4")))
                .putExtra("item", item);
        return Robolectric.buildActivity(playvideos.class, intent).setup().get();
    }

    /**
     * Asks the pager's adapter for the page at the current position, so the fragment's arguments
     * and views can be inspected directly.
     */
    private static VideoPlayerFragment page(playvideos activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return (VideoPlayerFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /**
     * Identifies the displayed icon by the drawable resource it was created from, as recorded by
     * Robolectric's shadow, since drawables cannot be compared directly.
     */
    private static int shownIcon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensAtTheItemAndSwipesToTheNext() {
        playvideos activity = open(1);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("/sdcard/b.mp4", page(activity).getArguments().getString(VideoPlayerFragment.KEY_VIDEO_URL));
        // Moving right goes from page 1 to page 2; idling the main looper lets the page change
        // finish before it is checked.
        pager.arrowScroll(View.FOCUS_RIGHT);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("/sdcard/c.mp4", page(activity).getArguments().getString(VideoPlayerFragment.KEY_VIDEO_URL));
    }

    @Test
    public void playPauseSwitchesTheIconAndTheTimeLabelFollowsPlayback() {
        VideoPlayerFragment page = page(open(0));
        ImageView play = page.getView().findViewById(R.id.imageplay);
        // The first click starts playback; with ads off by default, no interstitial is created.
        play.performClick();
        assertTrue(page.videoView.isPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, shownIcon(play));
        assertEquals(View.GONE, page.thumbnail.getVisibility());
        assertNull(page.interstitialAd);

        // Seeking to 42000 ms and then advancing the looper 300 ms lets the periodic label update
        // run; 42000 ms is 0 minutes 42 seconds, shown as "00:42".
        page.videoView.seekTo(42000);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("00:42", ((TextView) page.getView().findViewById(R.id.txtstart)).getText().toString());

        // A second click pauses playback and restores the play icon.
        play.performClick();
        assertFalse(page.videoView.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, shownIcon(play));
    }

    @Test
    public void fullscreenButtonTogglesFullScreen() {
        playvideos activity = open(0);
        View fullscreen = page(activity).getView().findViewById(R.id.fullscreen);
        // Each click flips FLAG_FULLSCREEN on the activity's window: the first sets it and the
        // second clears it.
        fullscreen.performClick();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        fullscreen.performClick();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void playingShowsAnInterstitialWhenAdsAreOn() {
        // Revenue is switched on before the activity opens, so the page sees ads enabled when play
        // is pressed.
        AdManager.getInstance(RuntimeEnvironment.getApplication()).setRevenueEnabled(true);
        VideoPlayerFragment page = page(open(0));
        page.getView().findViewById(R.id.imageplay).performClick();
        // Only the interstitial's creation is checked here, not whether it shows.
        assertNotNull(page.interstitialAd);
    }
}
