package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServers;
import tiktok.downloadmanager.Adservices.data.AppStore;
import tiktok.downloadmanager.Adservices.utils.AdConstants;

/**
 * Runs each test with the stand-in servers of stubs/ on 127.0.0.1, the app's ad service address
 * pointed at them.
 */
public abstract class StandInTest {
    protected StandInServers servers;
    protected String server;

    @Before
    public void startServers() throws Exception {
        servers = new StandInServers(new File("stubs/site"), appsFile());
        server = servers.start(0);
        AdConstants.baseUrl = server + "/adservice";
        AppStore.apps = new java.util.ArrayList<>();
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    protected File appsFile() throws Exception {
        return new File("stubs/adservice/apps.tsv");
    }

    /** Runs the main looper, while the servers answer on their threads, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets background work and the main looper run for a while, for checks that nothing happened. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }
}
