/*
 * Builds its own children in code, with no layout file: a vertical, centered panel holding a fixed
 * message and a Retry button. Callers switch it with showError and hideError and supply the
 * button's click action.
 */
package lyricalapputilss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown instead of the preview when a video's details could not be fetched: a message and a
 * Retry button.
 */
public class ErrorLayout extends LinearLayout {
    private final Button retryButton;

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("No connection, or no video at this link");
        addView(message);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        addView(retryButton);
    }

    public void showError() {
        setVisibility(View.VISIBLE);
    }

    public void hideError() {
        // GONE rather than INVISIBLE, so the hidden panel takes no space in its parent.
        setVisibility(View.GONE);
    }

    public void setOnRetryButtonClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
