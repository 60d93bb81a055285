/*
 * Drives the launcher screen end to end against StandInServers. AdConstants.baseUrl is set before
 * the activity is built, so anything the screen reads from it at startup already points at those
 * servers.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServers;
import tiktok.downloadmanager.Activity.Main2Activity;
import tiktok.downloadmanager.Adservices.utils.AdConstants;

/**
 * The app's start: the launcher activity under Robolectric, with the stand-in servers of stubs/
 * on 127.0.0.1. Prints the texts shown on the main screen and writes target/main-screen.png.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServers servers = new StandInServers(new File("stubs/site"), new File("stubs/adservice/apps.tsv"));
        // start(0) returns the servers' base address, and "/adservice" is appended to it; the
        // printed share link is made by swapping "/adservice" for "/v/7001".
        AdConstants.baseUrl = servers.start(0) + "/adservice";
        System.out.println("stand-in servers: " + AdConstants.baseUrl + "; share links: " + AdConstants.baseUrl.replace("/adservice", "/v/7001"));
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Twenty rounds of 100 ms looper idling plus a 50 ms real sleep. Idling runs posted
        // main-thread work and moves the fake clock forward, while the sleep gives the server and
        // client threads real time to answer.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Tips are dismissed without animation (false), so they neither cover the screenshot nor
        // show up in the text dump; the second of idling after this lets their removal finish.
        dismissTips(root);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("Main screen texts:");
        printTexts(root);
        // Sized from the laid-out decor view; with NATIVE graphics mode the draw produces real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        servers.stop();
    }

    private static void dismissTips(View view) {
        if (view instanceof TapTargetView) {
            ((TapTargetView) view).dismiss(false);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dismissTips(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint with a "[hint] " prefix, a view with neither text
            // nor hint is skipped, and hidden or disabled views are marked as such.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[hint] " + text.getHint();
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown
                        + (view.isShown() ? "" : " (not shown)") + (view.isEnabled() ? "" : " (disabled)"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
