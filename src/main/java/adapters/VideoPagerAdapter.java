/*
 * Supplies a pager with one VideoPlayerFragment page per string in items, each built through
 * newInstance. The page count is the list size, and FragmentStatePagerAdapter can destroy
 * off-screen pages and call getItem again to rebuild them.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import videoplayer.VideoPlayerFragment;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> items = new ArrayList<>();

    public VideoPagerAdapter(FragmentManager fm , ArrayList<String> items) {
        super(fm);
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return VideoPlayerFragment.newInstance(items.get(position));
    }
}
