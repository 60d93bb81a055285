package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i;
import androidx.fragment.app.m;

import java.util.ArrayList;

import videoplayer.VideoPlayerFragment;

/**
 * One VideoPlayerFragment per entry in items. The list is kept by reference, not copied.
 */
public class VideoPagerAdapter extends m {

    private ArrayList<String> items = new ArrayList<>();

    public VideoPagerAdapter(i fm , ArrayList<String> items) {
        super(fm);
        this.items = items;
    }


    @Override
    public int c() {
        return items.size();
    }

    @Override
    public Fragment m(int position) {
        return VideoPlayerFragment.newInstance(items.get(position));
    }
}
