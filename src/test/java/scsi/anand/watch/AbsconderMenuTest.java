/*
 * Drives MenuActivity under Robolectric with Phone's profile intent, and waits until the
 * activity's location check has set result before any assertion. With GPS left on, one test checks
 * three things: the list button starts its screen with profile extras, the nearby button does the
 * same, and close finishes the activity. The other test turns GPS off first and checks that the
 * location settings screen is started for a result with REQUEST_LOCATION.
 */
package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The absconder menu, its location-settings check and its two buttons. */
@RunWith(RobolectricTestRunner.class)
public class AbsconderMenuTest {

    /**
     * Waiting for result to become non-null lets the asynchronous location check finish first.
     * Without it, a resolution started late would be missed by the caller's check of started
     * activities.
     */
    private MenuActivity menu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, Phone.profile(MenuActivity.class)).setup().get();
        Phone.waitFor(() -> menu.result != null);
        return menu;
    }

    @Test
    public void buttonsPassTheProfileOnAndCloseFinishes() {
        Phone.setUp(Phone.REGISTERED_IMEI);
        MenuActivity menu = menu();
        // Nothing is started for a result here, because the GPS provider keeps its default enabled
        // state in this test.
        assertNull("location is on: nothing to resolve", shadowOf(menu).getNextStartedActivityForResult());

        menu.findViewById(R.id.btnList).performClick();
        Intent list = shadowOf(menu).getNextStartedActivity();
        assertEquals(MCRListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Palanpur East Polstn", list.getStringExtra("plst"));
        menu.findViewById(R.id.btnNearby).performClick();
        Intent nearby = shadowOf(menu).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("11", nearby.getStringExtra("range_userid"));

        menu.findViewById(R.id.imgClose).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void locationOffStartsTheResolution() {
        LocationManager lm = (LocationManager) Phone.setUp(Phone.REGISTERED_IMEI).getSystemService(Context.LOCATION_SERVICE);
        // The provider must be disabled before menu() builds the activity, since the check runs as
        // part of setup.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowActivity.IntentForResult resolution = shadowOf(menu()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.getAction());
        assertEquals(MenuActivity.REQUEST_LOCATION, resolution.requestCode);
    }
}
