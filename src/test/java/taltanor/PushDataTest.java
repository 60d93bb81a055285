/*
 * Robolectric tests of the push types and their effect on Main2Activity. They cover a FireBaseData
 * parcel round trip, JsonFirebaseModel parsing with its defaults and a parse failure, and a check
 * that the main screen clears notifications on start and has broadcast receivers only while
 * resumed.
 */
package taltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import taltanor.notiication.base.FireBaseData;
import taltanor.notiication.base.JsonFirebaseModel;
import tiktok.downloadmanager.Activity.Main2Activity;

@RunWith(RobolectricTestRunner.class)
public class PushDataTest {

    @Test
    public void fireBaseDataComesBackFromAParcelWithTheFieldsItWrites() {
        FireBaseData data = new FireBaseData();
        data.setTitle("t");
        data.setMessage("m");
        data.setType("Update");
        data.setUrl("https://store.example/app");
        data.setName("n");
        data.setStatus("s");
        data.setImgURL("https://img.example/1.png");
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FireBaseData back = FireBaseData.CREATOR.createFromParcel(parcel);
        // Joins six getters into one string so a single assertion checks them all; the description
        // was never set and must come back null.
        assertEquals("t m Update https://store.example/app n s", back.getTitle() + " " + back.getMessage() + " " + back.getType()
                + " " + back.getUrl() + " " + back.getName() + " " + back.getStatus());
        assertNull(back.getDescription());
        assertEquals("https://img.example/1.png", back.getImgURL());
    }

    @Test
    public void jsonFirebaseModelReadsItsKeysAndDefaultsMissingOnes() throws Exception {
        // CatId is given as a number and fileSize as a string. The assertions expect fileSize
        // parsed to the int 2048, a missing name read as "", and a missing fileSize read as 0.
        JsonFirebaseModel model = new JsonFirebaseModel("{\"id\": \"5\", \"CatId\": 12, \"fileSize\": \"2048\", \"videoUrl\": \"u\"}");
        assertEquals("5 12 u", model.getId() + " " + model.getCatId() + " " + model.getvideoUrl());
        assertEquals(2048, model.getfileSize());
        assertEquals("", model.getName());
        assertEquals(0, new JsonFirebaseModel("{}").getfileSize());
        try {
            // Text that is not JSON must throw JSONException; reaching the next line means it
            // parsed, and the test fails.
            new JsonFirebaseModel("not json");
            throw new AssertionError("parsed");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void pushBroadcastsReachTheMainScreenWhileResumedAndNotificationsAreCleared() throws Exception {
        // the library's singleton outlives Robolectric's reset between tests: start from a new one
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Setting the static field to null makes getInstance build a new manager bound to this
        // test's application.
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted before the screen starts; the size check after setup expects it to be gone, so
        // the screen must clear notifications while it starts.
        notifications.notify(1, new Notification());
        ActivityController<Main2Activity> screen = Robolectric.buildActivity(Main2Activity.class).setup();
        assertEquals(0, shadowOf(notifications).size());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // sendBroadcast returns true only when some receiver matched, so both actions must have a
        // receiver while the screen is resumed.
        assertTrue(broadcasts.sendBroadcast(new Intent("registrationComplete")));
        assertTrue(broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "hello")));
        screen.pause();
        // After pause the same action finds no receiver, so the screen must unregister when it
        // pauses.
        assertFalse(broadcasts.sendBroadcast(new Intent("pushNotification")));
    }
}
