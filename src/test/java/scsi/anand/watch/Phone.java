/*
 * Shared setup for the Robolectric tests. setUp makes sure a local HTTP server answers at the
 * address in the watch.server system property, grants four runtime permissions, and sets the IMEI
 * that TelephonyManager reports. waitFor then runs the main looper while background threads work,
 * until a test's condition holds or 20 seconds pass. dialogText and texts give the visible text of
 * the latest dialog or any view. profile builds an intent carrying the user extras the app's
 * screens pass on.
 */
package scsi.anand.watch;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: the phone around the app. It starts the replacement server of stubs/server once
 * (on the port of the watch.server property that the pom sets), grants what a user grants, sets
 * the IMEI and the network, and waits for the app's background work.
 */
public class Phone {
    /**
     * The tests expect this IMEI to be authorised; any other value exercises the refusal paths.
     */
    public static final String REGISTERED_IMEI = "356938035643809";
    private static Process server;

    public static Application setUp(String imei) {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        return app;
    }

    public static void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    static synchronized void startServer() {
        String base = System.getProperty("watch.server");
        // If something already answers, no process is started, so at most one server is launched
        // however many tests call setUp.
        if (answers(base)) return;
        try {
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", base.replaceFirst(".*:", ""))
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            // Output goes to target/stub-server.log, and the shutdown hook destroys the process
            // when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        } catch (Exception e) {
            throw new AssertionError("could not start stubs/server/StubServer.java", e);
        }
        // Polls every 100 ms for up to 30 seconds, and fails early if the process has already
        // exited.
        long end = System.currentTimeMillis() + 30000;
        while (!answers(base)) {
            if (System.currentTimeMillis() > end || !server.isAlive()) fail("stubs/server did not start: see target/stub-server.log");
            sleep(100);
        }
    }

    private static boolean answers(String base) {
        try {
            // A 200 for /photos/home.png counts as ready. Any exception, such as a refused
            // connection, counts as not yet ready.
            HttpURLConnection conn = (HttpURLConnection) new URL(base + "/photos/home.png").openConnection();
            conn.setConnectTimeout(500);
            return conn.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper, frames included, until the condition holds, while the background threads work. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round advances the main looper's clock by 20 ms and runs what is due, then sleeps
        // 20 ms of real time so background threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked after idling, so work posted just before this round is
            // already reflected.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            sleep(20);
        }
    }

    /** The texts of the dialog shown last, title and message and buttons, one a line. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog was shown or the latest one is dismissed, so
        // contains checks keep failing until a dialog is up.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Views that are not VISIBLE contribute nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Walks depth-first in child order and emits one line per non-empty TextView. Buttons are
        // TextViews, so a dialog with a title, a message and Ok yields "title\nmessage\nOk\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Nine extras in all; a test can override a single one with putExtra, as MCRListTest does with
     * plst.
     */
    public static Intent profile(Class<?> target) {
        return new Intent(RuntimeEnvironment.getApplication(), target)
                .putExtra("muserid", "101").putExtra("range_userid", "11").putExtra("name", "Ravi Patel")
                .putExtra("mobileno", "9000000001").putExtra("district", "Banaskantha").putExtra("designation", "PSI")
                .putExtra("plst", "Palanpur East Polstn").putExtra("range_name", "Border Range").putExtra("user_type", "officer");
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag instead of swallowing the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
