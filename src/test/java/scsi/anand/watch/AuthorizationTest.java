/*
 * Runs CheckAuthorization against the local server that Phone prepares, for four cases: a
 * registered IMEI, an unknown IMEI, an unreachable authorisation URL, and no network.
 * SmartAccessUrl is a static field shared by every test in the JVM. Its value is captured when the
 * test instance is created and written back after each test, so a redirected URL cannot leak into
 * later tests. The registered case continues into NewMenuActivity, built from the exact intent the
 * start screen launched, to check the greeting text.
 */
package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scsi.anand.watch.db.SettingsURL;

/** The start and the device's authorisation. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {
    private final String smartAccessUrl = SettingsURL.SmartAccessUrl;

    @After
    public void restoreUrl() {
        SettingsURL.SmartAccessUrl = smartAccessUrl;
    }

    @Test
    public void registeredDeviceIsWelcomedOnTheHomeScreen() {
        Phone.setUp(Phone.REGISTERED_IMEI);
        CheckAuthorization start = Robolectric.buildActivity(CheckAuthorization.class).setup().get();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        Phone.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(NewMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Palanpur East Polstn", next.getStringExtra("plst"));
        assertTrue(start.isFinishing());

        NewMenuActivity home = Robolectric.buildActivity(NewMenuActivity.class, next).setup().get();
        assertEquals("Welcome \nRavi Patel, Palanpur East Polstn", ((TextView) home.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void unregisteredDeviceIsRefused() {
        Phone.setUp("111111111111111");
        CheckAuthorization start = Robolectric.buildActivity(CheckAuthorization.class).setup().get();
        Phone.waitFor(() -> Phone.dialogText().contains("Unauthorized Access."));
        assertTrue(Phone.dialogText().contains("You are not Authorized to view this application."));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void noAnswerShowsRefreshWhichRetriesOnceTheServerAnswers() {
        Phone.setUp(Phone.REGISTERED_IMEI);
        // Points the check at a local address the test expects to fail, which makes the refresh
        // button visible. Restoring the real URL before the click shows that a retry reads the
        // static field again rather than a copy taken at startup.
        SettingsURL.SmartAccessUrl = "http://127.0.0.1:9/webservice/smartAccess.php";
        CheckAuthorization start = Robolectric.buildActivity(CheckAuthorization.class).setup().get();
        View refresh = start.findViewById(R.id.btnRefresh);
        Phone.waitFor(() -> refresh.getVisibility() == View.VISIBLE);

        SettingsURL.SmartAccessUrl = smartAccessUrl;
        refresh.performClick();
        Phone.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(NewMenuActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkAsksToStartTheInternet() {
        Phone.setUp(Phone.REGISTERED_IMEI);
        // Both mobile and Wi-Fi network info are cleared before the activity is built, so its
        // startup check sees no connection.
        Phone.networkOff();
        Robolectric.buildActivity(CheckAuthorization.class).setup();
        Phone.waitFor(() -> Phone.dialogText().contains("Internet Connection"));
        assertTrue(Phone.dialogText().contains("Settings"));
    }
}
