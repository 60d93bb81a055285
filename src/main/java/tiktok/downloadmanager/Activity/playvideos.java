/*
 * A ViewPager fed by VideoPagerAdapter holds the pages. toggleFullScreen switches the window
 * between full screen and normal, and fullScreen remembers which state it is in.
 */
package tiktok.downloadmanager.Activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import java.util.ArrayList;

import adapters.VideoPagerAdapter;

/**
 * Pages through the files of the "videoPath" extra, starting at the "item" extra's index.
 */
public class playvideos extends AppCompatActivity {
    /**
     * Starts false to match a window created without FLAG_FULLSCREEN; each toggle inverts it, so
     * calls alternate between on and off.
     */
    boolean fullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyricalappplayvideos);
        ArrayList<String> videoPaths = (ArrayList<String>) getIntent().getSerializableExtra("videoPath");
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager(), videoPaths));
        // Opens the first page when no "item" extra is given.
        viewPager.setCurrentItem(getIntent().getIntExtra("item", 0));
    }

    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
