/*
 * Plays one video in a pager page. newInstance stores the path in the arguments, and onCreateView
 * reads it back, points a VideoView at it and wires the play, fullscreen and seek controls.
 * Pressing play may first request an interstitial ad, then starts playback and a self-rescheduling
 * task that moves the seek bar and elapsed-time label every 300 ms while the video plays. When the
 * video is prepared, the seek bar range and remaining-time label are set. Completion rewinds the
 * video, and the page pauses when it stops being visible.
 */
package videoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.takatak.videodownloader.mxplayer.nowatermark.R;

import tiktok.downloadmanager.Activity.playvideos;
import tiktok.downloadmanager.Adservices.utils.AdManager;

import java.util.Locale;

public class VideoPlayerFragment extends Fragment {
    VideoView videoView;
    ImageView thumbnail;
    ImageView playButton;
    ImageView fullscreenButton;
    public static String KEY_VIDEO_URL = "videoUrl";
    private String videoUrl;
    TextView startTimeText, endTimeText;
    private SeekBar seekBar;
    AdManager adManager;
    InterstitialAd interstitialAd;

    /**
     * Repeats itself through seekBar.postDelayed only while videoView.isPlaying is true. A pause
     * or the end of the video stops the chain, and the play button must call run again to restart
     * it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                // Positions are in milliseconds, matching the max that onPrepared sets from
                // getDuration.
                seekBar.setProgress(videoView.getCurrentPosition());
                // The label is minutes and seconds, each zero-padded to two digits. For example, 7
                // s shows "00:07" and 75 s shows "01:15".
                int time = videoView.getCurrentPosition() / 1000;
                startTimeText.setText(String.format(Locale.US, "%02d:%02d", time / 60, time % 60));
            }
            if (videoView.isPlaying()) {
                seekBar.postDelayed(this, 300);
            }
        }
    };

    /**
     * Create pages through this method so that onCreateView finds the path under KEY_VIDEO_URL.
     */
    public static VideoPlayerFragment newInstance(String videoPath) {
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_URL, videoPath);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // getArguments is null for a fragment not made by newInstance, which would throw here.
        videoUrl = getArguments().getString(KEY_VIDEO_URL);
        View view = inflater.inflate(R.layout.lyricalappfragment_video_play, container, false);

        adManager = AdManager.getInstance(getContext());

        videoView = view.findViewById(R.id.vdo_ContentVideo);
        thumbnail = view.findViewById(R.id.imgpreview);
        playButton = view.findViewById(R.id.imageplay);
        fullscreenButton = view.findViewById(R.id.fullscreen);
        seekBar = view.findViewById(R.id.seekBar);
        startTimeText = view.findViewById(R.id.txtstart);
        endTimeText = view.findViewById(R.id.txtend);

        // The host activity must be a playvideos, or the click throws ClassCastException.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((playvideos) getActivity()).toggleFullScreen();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    videoView.pause();
                } else {
                    // adManager.shouldShowAd decides whether an ad is requested. When it is, each
                    // press creates a fresh InterstitialAd that replaces the previous one.
                    if (adManager.shouldShowAd()) {


                        interstitialAd = new InterstitialAd(getContext());
                        interstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_units_id));
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        // Loading is asynchronous, so the ad is shown from onAdLoaded whenever it
                        // arrives, while playback below starts at once without waiting.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });

                    }
                    playButton.setImageResource(R.drawable.ic_pause_black_24dp);
                    thumbnail.setVisibility(View.GONE);
                    videoView.start();
                    // Calling run directly updates the bar now and starts the 300 ms chain.
                    progressRunnable.run();
                }
            }
        });

        if (videoView != null) {
            Uri uri = Uri.parse(videoUrl);
            MediaController controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            controller.setMediaPlayer(videoView);
            videoView.setVideoURI(uri);
            videoView.requestFocus();

            // Runs once the video is ready, the first point where getDuration is valid. The seek
            // bar's max is the duration in milliseconds, so bar progress and video position share
            // units.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.seekTo(0);
                    seekBar.setMax(videoView.getDuration());
                    // Shows the remaining minutes and seconds, zero-padded. A 45000 ms video at
                    // position 0 shows "00:45", an 8 s one "00:08".
                    int time = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
                    endTimeText.setText(String.format(Locale.US, "%02d:%02d", time / 60, time % 60));
                    // Glide is given the video path itself to fill the preview image shown before
                    // play.
                    Glide.with(getContext()).load(videoUrl).into(thumbnail);
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinds and restores the play icon so the next press starts from the
                    // beginning.
                    videoView.seekTo(0);
                    startTimeText.setText("00");
                    playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
            });
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress task's setProgress calls also land here, with fromUser false.
                // Without this check, each tick would seek the video to its own position.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

    // pause playback when the page is no longer visible to the user
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager can call this before onCreateView, so videoView may still be null. Pausing
        // also ends the progress chain at its next tick.
        if (!isVisibleToUser && videoView != null && videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
