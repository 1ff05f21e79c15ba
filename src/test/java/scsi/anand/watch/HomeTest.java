/*
 * Tests NewMenuActivity's cards, each screen built from Phone's profile intent. The absconder,
 * cell-ID and contacts cards start their screens, while the vehicle card only shows a dialog. The
 * SDR card first asks the CheckDevice URL about the IMEI. If access is granted, it starts
 * SDRSearch and stores name, district and designation in the PREFS_NAME preferences. If access is
 * refused or there is no answer, it shows a dialog instead. CheckDevice is static and is restored
 * after every test.
 */
package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scsi.anand.watch.db.SettingsURL;

/** The home screen's cards, and the SDR card's device check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final String checkDevice = SettingsURL.CheckDevice;

    @After
    public void restoreUrl() {
        SettingsURL.CheckDevice = checkDevice;
    }

    private NewMenuActivity home(String imei) {
        Phone.setUp(imei);
        return Robolectric.buildActivity(NewMenuActivity.class, Phone.profile(NewMenuActivity.class)).setup().get();
    }

    /**
     * Waiting with peek covers cards that start their screen after background work as well as
     * immediate ones. The get call then removes the intent, so a later call reads only its own
     * click's screen.
     */
    private String clickAndWaitForScreen(NewMenuActivity home, int card) {
        home.findViewById(card).performClick();
        Phone.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cardsOpenTheirScreens() {
        NewMenuActivity home = home(Phone.REGISTERED_IMEI);
        home.findViewById(R.id.crdAbs).performClick();
        Intent abs = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), abs.getComponent().getClassName());
        assertEquals("101", abs.getStringExtra("muserid"));
        assertEquals("Border Range", abs.getStringExtra("range_name"));
        assertEquals(CIDSearch.class.getName(), clickAndWaitForScreen(home, R.id.crdCID));
        assertEquals(CyberContactsMenu.class.getName(), clickAndWaitForScreen(home, R.id.crdCyberContacts));

        home.findViewById(R.id.crdVehicle).performClick();
        assertTrue(Phone.dialogText().contains("Vehicle data will be available soon."));
    }

    @Test
    public void sdrCardChecksTheDeviceAndWritesTheDisclaimer() {
        NewMenuActivity home = home(Phone.REGISTERED_IMEI);
        assertEquals(SDRSearch.class.getName(), clickAndWaitForScreen(home, R.id.crdSDR));
        SharedPreferences prefs = home.getSharedPreferences(NewMenuActivity.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("Ravi Patel", prefs.getString("Name", null));
        assertEquals("Banaskantha", prefs.getString("District", null));
        assertEquals("PSI", prefs.getString("designation", null));
    }

    @Test
    public void sdrCardRefusesADeviceWithoutSdrAccess() {
        // This second IMEI is expected to be refused SDR access, while REGISTERED_IMEI is granted.
        NewMenuActivity home = home("356938035643817");
        home.findViewById(R.id.crdSDR).performClick();
        Phone.waitFor(() -> Phone.dialogText().contains("You are not Authorized to view this application."));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sdrCardWithoutAnAnswerSaysSoAndTheNextTryGetsThrough() {
        NewMenuActivity home = home(Phone.REGISTERED_IMEI);
        SettingsURL.CheckDevice = "http://127.0.0.1:9/SDRWebservice/smartaccess.php";
        home.findViewById(R.id.crdSDR).performClick();
        Phone.waitFor(() -> Phone.dialogText().contains("Something went wrong. Please try after sometime."));

        // Restoring the URL and clicking again shows that a failed check leaves the card usable
        // for a retry.
        SettingsURL.CheckDevice = checkDevice;
        assertEquals(SDRSearch.class.getName(), clickAndWaitForScreen(home, R.id.crdSDR));
    }
}
