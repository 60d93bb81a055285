/*
 * Wraps the "activity_helper" preferences file: building a helper raises a launch counter, and the
 * getters and setters read and write share-dialog counts, a shared flag, the auto-download switch
 * and two tip flags. Every write uses apply(), which queues the disk write but updates the
 * in-memory values at once, so a read right after a set already sees the new value.
 */
package core.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. Each screen that creates one counts as one more screen opened (getCounter).
 */
public class ActivityHelper {
    private final SharedPreferences prefs;

    public ActivityHelper(Context context) {
        prefs = context.getSharedPreferences("activity_helper", Context.MODE_PRIVATE);
        // The counter is read and then rewritten, so the first construction stores 1 (0 + 1) and
        // the next stores 2; each new instance adds one, even two built on the same screen.
        prefs.edit().putInt("counter", getCounter() + 1).apply();
    }

    public int getCounter() {
        return prefs.getInt("counter", 0);
    }

    public int getShareDialogCount() {
        return prefs.getInt("shareDialogCount", 0);
    }

    public void setShareDialogCount(int count) {
        prefs.edit().putInt("shareDialogCount", count).apply();
    }

    public int getShareDismissCount() {
        return prefs.getInt("shareDismissCount", 0);
    }

    public void setShareDismissCount(int count) {
        prefs.edit().putInt("shareDismissCount", count).apply();
    }

    public void setShared(boolean shared) {
        prefs.edit().putBoolean("shared", shared).apply();
    }

    public boolean isAutoDownloadEnabled() {
        return prefs.getBoolean("autoDownload", false);
    }

    public void setAutoDownloadEnabled(boolean enabled) {
        prefs.edit().putBoolean("autoDownload", enabled).apply();
    }

    // a tip is pending until it was shown once
    public boolean isPasteTipPending() {
        return prefs.getBoolean("pasteTipPending", true);
    }

    public void setPasteTipPending(boolean pending) {
        prefs.edit().putBoolean("pasteTipPending", pending).apply();
    }

    /**
     * Defaults to true, so on a fresh install the tip is due until setSavedTipPending(false) is
     * called.
     */
    public boolean isSavedTipPending() {
        return prefs.getBoolean("savedTipPending", true);
    }

    public void setSavedTipPending(boolean pending) {
        prefs.edit().putBoolean("savedTipPending", pending).apply();
    }
}
