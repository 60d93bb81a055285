package tiktok.downloadmanager.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenOpens() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertEquals("Paste", ((TextView) activity.findViewById(R.id.txtPaste)).getText().toString());
        Button download = activity.findViewById(R.id.btndownload);
        assertFalse(download.isEnabled());
        assertNotNull((Switch) activity.findViewById(R.id.swAutoDownlaod));
    }
}
