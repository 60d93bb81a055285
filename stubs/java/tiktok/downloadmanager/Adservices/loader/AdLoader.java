// Stand-in for the maker's in-house ad display, an ad service that is not rebuilt here: it has no
// ad to show, so load shows nothing and nothing is ever closed.
package tiktok.downloadmanager.Adservices.loader;

import android.content.Context;

public class AdLoader {

    public interface OnCloseListener {
        void onClose(int index);
    }

    public AdLoader(Context context, OnCloseListener listener) {
    }

    public void load(boolean show) {
    }
}
