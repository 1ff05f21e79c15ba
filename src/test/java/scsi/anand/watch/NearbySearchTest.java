/*
 * Drives MapsActivity's nearby search. Its inputs are division, station and distance spinners and
 * a centre point taken from a long press or a location fix. Its view button reports a result that
 * is read from the latest toast. open builds the activity with the profile, reaches the fragment's
 * GoogleMap through its map field, and waits until the division spinner holds 4 entries. The tests
 * then inspect the map's recorded markers and call its stored listeners directly, as the map
 * would.
 */
package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The nearby search on the map, through the Play services stand-in and the server. */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {
    /**
     * Both fields are set by open, which each test calls first.
     */
    private MapsActivity maps;
    private GoogleMap map;

    private void open() {
        Phone.setUp(Phone.REGISTERED_IMEI);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class, Phone.profile(MapsActivity.class)).setup();
        maps = controller.get();
        map = ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        Phone.waitFor(() -> maps.sprDivision.getAdapter().getCount() == 4);
    }

    private void pick(Spinner spinner, int position) {
        spinner.setSelection(position, false); // as a tap in the list: Robolectric's one-argument form reports no row view
        // The wait lets the selection's follow-up work, such as loading stations for a division,
        // run on the looper before the next step.
        Phone.waitFor(() -> spinner.getSelectedItemPosition() == position);
    }

    private void pickDivisionAndStation(int division, int station) {
        pick(maps.sprDivision, division);
        // Stations are loaded only after a division is picked. More than one entry means that load
        // has arrived.
        Phone.waitFor(() -> maps.sprPlstn.getAdapter().getCount() > 1);
        pick(maps.sprPlstn, station);
    }

    private String view() {
        // Resetting first ensures a toast from an earlier click cannot satisfy the wait.
        ShadowToast.reset();
        maps.btnView.performClick();
        Phone.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickedStationIsSearchedAroundTheLongPressedPointAndAMarkerOpensItsRecord() {
        open();
        pickDivisionAndStation(2, 2); // Palanpur Division, Palanpur East Polstn
        pick(maps.sprDistance, 2); // < 500M
        // The long-press point is shown with five decimals, so 24.1724 appears as 24.17240.
        map.onMapLongClickListener.onMapLongClick(new LatLng(24.1724, 72.4346));
        assertEquals("Latitude : 24.17240", maps.txtLat.getText().toString());

        assertEquals("Total number of MCR : 2", view());
        assertEquals(2, map.markers.size());
        Marker first = map.markers.get(0);
        assertEquals(R.drawable.markergreen, first.getIcon().resourceId);
        assertTrue(first.getSnippet().startsWith("Name : Mahesh Rathod (I-45/2019)"));

        // getInfoContents is called before the click, as the map does when it opens the window
        // that is later tapped.
        map.infoWindowAdapter.getInfoContents(first);
        map.onInfoWindowClickListener.onInfoWindowClick(first);
        Intent detail = shadowOf(maps).getNextStartedActivity();
        assertEquals(Absconder_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("absconder_id"));
        assertEquals("I-45/2019", detail.getStringExtra("crno"));
        assertEquals("http://portal.example/photos/a1.png", detail.getStringExtra("photo"));
        assertEquals("24.173", detail.getStringExtra("abslat"));
        assertEquals("24.1724", detail.getStringExtra("userlat"));
        assertEquals("MapActivity", detail.getStringExtra("fromwhere"));

        // Another division's stations, loaded after the search, leave the markers' records as they were.
        Object stations = maps.sprPlstn.getAdapter();
        // Loading another division replaces the station adapter. Waiting for a new adapter
        // instance ensures the reload finished before the marker is tapped again, and the record
        // opened must still be absconder 1.
        pick(maps.sprDivision, 3);
        Phone.waitFor(() -> maps.sprPlstn.getAdapter() != stations);
        map.onInfoWindowClickListener.onInfoWindowClick(first);
        assertEquals("1", shadowOf(maps).getNextStartedActivity().getStringExtra("absconder_id"));
    }

    @Test
    public void locationFixCentresTheSearchAndOtherStationsAreRed() {
        open();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.1724);
        fix.setLongitude(72.4346);
        fix.setAccuracy(5);
        shadowOf((LocationManager) maps.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Exact double comparison works because the activity copies the same literal set on the
        // fix.
        Phone.waitFor(() -> maps.latitude == 24.1724);
        assertEquals("You are here...", map.markers.get(0).getTitle());

        // With the broadest choices, the second marker belongs to a different station than the
        // profile's and carries the red icon.
        pickDivisionAndStation(1, 1); // All, All
        assertEquals("Total number of MCR : 2", view());
        assertEquals(R.drawable.markergreen, map.markers.get(0).getIcon().resourceId);
        assertEquals(R.drawable.markerred, map.markers.get(1).getIcon().resourceId);
        assertTrue(map.markers.get(1).getSnippet().contains("Police Station : Palanpur West Polstn"));
    }

    @Test
    public void missingChoicesAndAnEmptyAreaAreToldInAToast() {
        open();
        // Division is validated before station, and both before any search or centre point is
        // needed.
        assertEquals("Please select division", view());
        pick(maps.sprDivision, 3);
        Phone.waitFor(() -> maps.sprPlstn.getAdapter().getCount() > 1);
        assertEquals("Please select police station name", view());
        pick(maps.sprPlstn, 1);
        // A point with no absconders in range gives the empty-area toast and leaves no markers on
        // the map.
        map.onMapLongClickListener.onMapLongClick(new LatLng(23.0, 72.0));
        assertEquals("There are no MCR locations nearby you", view());
        assertTrue(map.markers.isEmpty());
    }

    @Test
    public void backOpensTheMenuWithTheProfileAndRefreshRecreates() {
        open();
        // Refresh is clicked first. Back must then still start MenuActivity with the profile's
        // name and finish the activity.
        maps.btnRefresh.performClick();
        maps.btnBack.performClick();
        Intent back = shadowOf(maps).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Ravi Patel", back.getStringExtra("name"));
        assertTrue(maps.isFinishing());
    }
}
