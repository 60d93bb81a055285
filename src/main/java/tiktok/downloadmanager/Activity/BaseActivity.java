/*
 * An AppCompatActivity base that runs a given ActionCallback at once, on the calling thread.
 */
package tiktok.downloadmanager.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public interface ActionCallback {
        void onAction();
    }

    public void runAction(ActionCallback callback) {
        callback.onAction();
    }
}
