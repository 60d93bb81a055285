/*
 * Drives the ad-service flow end to end against the local test server. appsFile writes a
 * tab-separated app table that the server answers from. Each test either launches Main2Activity or
 * runs RevenueCheckTask and GetAllAppsTask directly. It then waits on the shared AdManager flags,
 * the static AppStore.apps list and the server's recorded first starts. Tests rewrite the table
 * through data() before the work that reads it, and the next request sees the new rows.
 */
package tiktok.downloadmanager.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import support.StandInTest;
import tiktok.downloadmanager.Adservices.data.AppStore;
import tiktok.downloadmanager.Adservices.model.AppInfo;
import tiktok.downloadmanager.Adservices.tasks.GetAllAppsTask;
import tiktok.downloadmanager.Adservices.tasks.RevenueCheckTask;
import tiktok.downloadmanager.Adservices.utils.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest extends StandInTest {
    /**
     * Header row of the table; its 17 tab-separated column names must line up field for field with
     * what row() emits.
     */
    static final String KEYS = "id\tapp_id\tpkg_name\tdeveloper_ac\tapp_name\tshort_desc\tdescription\tpromo_video_id\tversion_code"
            + "\tversion_name\tcategory\tstatus\tapp_icon\tapp_banner\tdownloads\trevenuad\tg_id";
    /**
     * Created by appsFile and later overwritten in place by data, so each test keeps working on
     * the same file.
     */
    File apps;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared singleton whose revenue, ads and update flags are what the tests read back after each
     * run.
     */
    final AdManager ads = AdManager.getInstance(app);

    /**
     * Called by the base class during setup to get the table the server answers from; the default
     * contents hold rows 101 and 102 in group 7 and row 103 in group 8.
     */
    @Override
    protected File appsFile() throws Exception {
        apps = File.createTempFile("apps", ".tsv");
        data(row("101", "1", "1.0", "7"), row("102", "1", "2.1", "7"), row("103", "1", "1.0", "8"));
        return apps;
    }

    /**
     * Fills all 17 columns with fixed values except app_id, version_name, revenuad and g_id;
     * app_id also forms the package and app names, so row("101", "1", "1.0", "7") yields package
     * com.example.app101 and name App 101.
     */
    static String row(String appId, String revenuad, String version, String group) {
        return "1\t" + appId + "\tcom.example.app" + appId + "\tmaker\tApp " + appId + "\tshort\tlong\t\t1\t" + version
                + "\tvideo\t1\ticon\t\t10\t" + revenuad + "\t" + group;
    }

    /**
     * Replaces the whole file, writing the header first, then each row on its own line, ending
     * with a newline.
     */
    void data(String... rows) throws Exception {
        Files.writeString(apps.toPath(), KEYS + "\n" + String.join("\n", rows) + "\n");
    }

    /**
     * Reads the "firstStart" preference with a default of true, so it stays true until the app
     * stores false after the server accepts the first-start report.
     */
    private boolean firstStartPending() {
        return app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("firstStart", true);
    }

    private Main2Activity start() {
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    @Test
    public void startOnlineReadsTheFlagsTheGroupAndReportsTheFirstStart() throws Exception {
        start();
        // Only the two group-7 rows are listed and row 103 in group 8 is left out; row 101 carries
        // version 1.0, so no update is flagged.
        waitUntil(() -> AppStore.apps.size() == 2 && !firstStartPending() && ads.isAdsEnabled());
        assertEquals("App 101 App 102", AppStore.apps.get(0).getAppName() + " " + AppStore.apps.get(1).getAppName());
        assertFalse(ads.isUpdateAvailable());
        assertEquals("[101]", servers.firstStarts.toString());

        // A second launch reads the flags stored by the first, so the banner shows and a download
        // press loads an interstitial.
        Main2Activity second = start();
        assertEquals(View.VISIBLE, second.findViewById(R.id.adView).getVisibility());
        second.findViewById(R.id.btndownload).performClick();
        assertNotNull(second.interstitialAd);
    }

    @Test
    public void revenueOffTurnsAdsOffAndANewVersionShowsTheUpdateNotice() throws Exception {
        // Ads start enabled so the test can see the revenuad 0 row switch them off.
        ads.setRevenueEnabled(true);
        // Unlike the 1.0 in the default table, version 1.1 for app 101 raises the update flag,
        // while revenuad 0 clears the ads flag.
        data(row("101", "0", "1.1", "7"));
        start();
        waitUntil(() -> ads.isUpdateAvailable() && !ads.isAdsEnabled());

        Main2Activity second = start();
        assertEquals(View.GONE, second.findViewById(R.id.adView).getVisibility());
        second.findViewById(R.id.btndownload).performClick();
        assertNull(second.interstitialAd);
        Dialog update = null;
        // Scans every dialog shown so far and keeps the last one that holds the tvUpdate view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            update = dialog.findViewById(R.id.tvUpdate) != null ? dialog : update;
        }
        update.findViewById(R.id.tvUpdate).performClick();
        // Clicking the notice opens the store page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(second).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstStartStaysPendingWhenTheServerDoesNotAnswer() throws Exception {
        // With the server down the report never succeeds, so the flag keeps its default of true.
        servers.stop();
        start();
        settle();
        assertTrue(firstStartPending());
    }

    @Test
    public void offlineStartRunsNoTask() throws Exception {
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        settle();
        assertTrue(servers.firstStarts.isEmpty());
        assertTrue(AppStore.apps.isEmpty());
    }

    /**
     * Runs the task against the /adservice endpoint and blocks until AsyncTask reports FINISHED.
     */
    private void runRevenueCheck() throws Exception {
        final RevenueCheckTask task = new RevenueCheckTask(app, server + "/adservice");
        task.execute();
        waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    private List<AppInfo> runGetAllApps() throws Exception {
        // Returns the static AppStore.apps rather than the list handed to the task, because the
        // assertions read the shared store.
        final GetAllAppsTask task = new GetAllAppsTask(app, server + "/adservice", new ArrayList<AppInfo>());
        task.execute();
        waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return AppStore.apps;
    }

    @Test
    public void rowsRules() throws Exception {
        ads.setRevenueEnabled(true);
        // Drops the revenuad column from both the header and the row (the row's "\t0\t7" becomes
        // "\t7"), so neither carries that key.
        Files.writeString(apps.toPath(), KEYS.replace("\trevenuad", "") + "\n" + row("101", "0", "2.0", "7").replace("\t0\t7", "\t7") + "\n");
        runRevenueCheck();
        assertTrue("a row missing a key changes no flag", ads.isAdsEnabled());
        assertTrue("a row missing a key is not listed", runGetAllApps().isEmpty());

        // A table holding only app 999 in group 9 makes the endpoint answer with an empty array,
        // as the assertion message states.
        data(row("999", "0", "2.0", "9"));
        runRevenueCheck();
        assertTrue("an empty array changes no flag", ads.isAdsEnabled() && !ads.isUpdateAvailable());

        // The two rows for app 101 disagree; the later two rows both carry revenuad 1 and version
        // 1.0, so ads stay on and no update appears, and all three group-7 rows are counted.
        data(row("101", "0", "2.0", "7"), row("101", "1", "1.0", "7"), row("104", "1", "1.0", "7"));
        runRevenueCheck();
        assertTrue("the last row decides", ads.isAdsEnabled() && !ads.isUpdateAvailable());
        assertEquals("each row of the group is listed", 3, runGetAllApps().size());
    }
}
