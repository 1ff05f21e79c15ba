/*
 * Exercises the cell-ID search. CIDSearch takes a cell ID, a LAC and a network type, and its
 * search button starts TowerList, which fetches towers from the URL in SearchTower. The towers
 * helper builds TowerList from the intent CIDSearch started, then waits for either filled towers
 * or an Ok dialog, so one helper serves success and failure alike. SearchTower is static and is
 * restored after each test. A separate test checks that the map button turns the typed coordinates
 * into a maps VIEW intent.
 */
package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scsi.anand.watch.db.SettingsURL;

/** The cell-ID search and its tower list. */
@RunWith(RobolectricTestRunner.class)
public class CellIdSearchTest {
    private final String searchTower = SettingsURL.SearchTower;

    @After
    public void restoreUrl() {
        SettingsURL.SearchTower = searchTower;
    }

    private static void type(android.app.Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Types the search into CIDSearch and opens the tower list it starts. */
    private TowerList towers(String cellId, String lac, int networkType) {
        Phone.setUp(Phone.REGISTERED_IMEI);
        CIDSearch cid = Robolectric.buildActivity(CIDSearch.class).setup().get();
        type(cid, R.id.edtcellid, cellId);
        type(cid, R.id.edtlac, lac);
        ((Spinner) cid.findViewById(R.id.spnntwrktyp)).setSelection(networkType);
        cid.findViewById(R.id.btnSearch).performClick();
        Intent next = shadowOf(cid).getNextStartedActivity();
        TowerList list = Robolectric.buildActivity(TowerList.class, next).setup().get();
        // Either condition ends the wait: a non-empty towers list on success, or an Ok button on
        // the not-found and error dialogs. Without the second condition, failing searches would
        // time out after 20 seconds.
        Phone.waitFor(() -> !list.towers.isEmpty() || Phone.dialogText().contains("Ok"));
        return list;
    }

    @Test
    public void cellAndLacListTheirTowersAndTheSearchBoxFiltersThem() {
        // Position 0 of the network spinner lists both towers of this cell. Position 3 further
        // down narrows the same cell and LAC to 1 tower.
        TowerList list = towers("12345", "401", 0); // ALL
        assertEquals(2, list.lstTower.getAdapter().getCount());
        assertEquals("Operator : AIRTEL\nCell ID : 12345\nLAC : 401\nNetwork : 4G\nAddress : Near Bus Stand, Palanpur"
                + "\nLatitude : 24.1712\nLongitude : 72.4381", list.lstTower.getAdapter().getItem(0));

        // Mixed-case text still matches exactly one row, so the filter ignores case. Clearing the
        // box brings back both rows.
        list.edtSearch.setText("STATION road");
        assertEquals(1, list.lstTower.getAdapter().getCount());
        assertTrue(((String) list.lstTower.getAdapter().getItem(0)).startsWith("Operator : VODAFONE"));
        list.edtSearch.setText("");
        assertEquals(2, list.lstTower.getAdapter().getCount());

        assertEquals(1, towers("12345", "401", 3).lstTower.getAdapter().getCount()); // 4G
    }

    @Test
    public void noTowerAndNoAnswerGiveTheirDialogs() {
        towers("99999", "401", 0);
        assertEquals("Data not found\nData not found\nOk\n", Phone.dialogText());
        // An unreachable local URL makes the same successful search fall into the generic error
        // dialog instead of the not-found one.
        SettingsURL.SearchTower = "http://127.0.0.1:9/SDRWebservice/SearchTower.php";
        towers("12345", "401", 0);
        assertEquals("Watch\nSomething went wrong. Please try after sometime.\nOk\n", Phone.dialogText());
    }

    @Test
    public void mapButtonOpensMapsAtTheTypedPoint() {
        // This test skips Phone.setUp, since the map button needs only the two typed coordinates.
        CIDSearch cid = Robolectric.buildActivity(CIDSearch.class).setup().get();
        type(cid, R.id.edtn, "24.1712");
        type(cid, R.id.edte, "72.4381");
        cid.findViewById(R.id.btnmap).performClick();
        Intent maps = shadowOf(cid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals(Uri.parse("http://maps.google.com/maps?q=24.1712,72.4381"), maps.getData());
    }
}
