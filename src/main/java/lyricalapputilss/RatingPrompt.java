/*
 * One shared RatingPrompt holds the dialog's image and colors, set through with() and the setters;
 * the static showIfNeeded counts starts in the "rating_prompt" preferences and, when one is due,
 * builds the dialog from those stored values. Rate and Never set the "done" flag, which stops all
 * later prompts; Later only dismisses the dialog, so the prompt returns three starts later. The
 * styling must be set before showIfNeeded runs, since unset fields stay 0.
 */
package lyricalapputilss;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

/**
 * Asks the user to rate the app. The rule: every call of showIfNeeded counts one start, and the
 * prompt is due on every third start until the user rated the app or chose "Never".
 */
public class RatingPrompt {
    /**
     * The only instance, returned by every with() call whatever activity is passed; its fields are
     * what showIfNeeded reads.
     */
    private static final RatingPrompt style = new RatingPrompt();
    private int imageResource;
    private int titleColor, messageColor;
    private int rateColor, otherColor;
    private int backgroundColor;

    public static RatingPrompt with(Activity activity) {
        return style;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setTextColors(int titleColor, int messageColor) {
        this.titleColor = titleColor;
        this.messageColor = messageColor;
    }

    public void setButtonColors(int rateColor, int otherColor) {
        this.rateColor = rateColor;
        this.otherColor = otherColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public static void showIfNeeded(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE);
        // The count is saved before the check, so starts without a prompt count too: starts 1 and
        // 2 skip, 3 shows, 4 and 5 skip, 6 shows.
        int starts = prefs.getInt("starts", 0) + 1;
        prefs.edit().putInt("starts", starts).apply();
        // Once "done" is true the method returns on every later start, though the counter keeps
        // rising.
        if (prefs.getBoolean("done", false) || starts % 3 != 0) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lyricalappdialog_rate);
        dialog.findViewById(R.id.rateRoot).setBackgroundColor(style.backgroundColor);
        ((ImageView) dialog.findViewById(R.id.imgRate)).setImageResource(style.imageResource);
        ((TextView) dialog.findViewById(R.id.txtRateTitle)).setTextColor(style.titleColor);
        ((TextView) dialog.findViewById(R.id.txtRateMessage)).setTextColor(style.messageColor);
        Button rate = dialog.findViewById(R.id.btnRate);
        Button later = dialog.findViewById(R.id.btnLater);
        Button never = dialog.findViewById(R.id.btnNever);
        rate.setBackgroundColor(style.rateColor);
        later.setBackgroundColor(style.otherColor);
        never.setBackgroundColor(style.otherColor);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("done", true).apply();
                try {
                    // Opens the store page for this package through a market: link; if no app
                    // handles it, the exception is swallowed, and "done" is already set, so the
                    // prompt does not come back.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                }
                dialog.dismiss();
            }
        });
        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("done", true).apply();
                dialog.dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
