/*
 * Tests MCRListActivity, which loads the absconders of the intent's plst station from GetListUrl
 * and opens Absconder_Detail for a tapped row. list builds the activity from a given intent and
 * waits until the ListView has an adapter or a dialog starting with Watch appears, so success and
 * both failure dialogs end the wait. Switching plst to another station produces the no-absconders
 * dialog. An unreachable URL produces the generic error dialog. GetListUrl is static and restored
 * after each test.
 */
package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scsi.anand.watch.db.SettingsURL;

/** The list of the user's station's absconders. */
@RunWith(RobolectricTestRunner.class)
public class MCRListTest {
    private final String getListUrl = SettingsURL.GetListUrl;

    @After
    public void restoreUrl() {
        SettingsURL.GetListUrl = getListUrl;
    }

    static MCRListActivity list(Intent profile) {
        Phone.setUp(Phone.REGISTERED_IMEI);
        MCRListActivity list = Robolectric.buildActivity(MCRListActivity.class, profile).setup().get();
        Phone.waitFor(() -> list.lstMCR.getAdapter() != null || Phone.dialogText().startsWith("Watch"));
        return list;
    }

    /** Taps row `row` of the list and returns the intent it starts. */
    static Intent open(MCRListActivity list, int row) {
        // performItemClick goes through the ListView's item-click listener, as a user's tap would.
        shadowOf(list.lstMCR).performItemClick(row);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listsTheStationsAbsconderAndARowOpensItsRecord() {
        MCRListActivity list = list(Phone.profile(MCRListActivity.class));
        ListView rows = list.lstMCR;
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Mahesh Rathod", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text1)).getText().toString());

        // Row 1 is the second absconder. Its extras carry the record's fields, the profile's user
        // id and name, and fromwhere naming this list as the caller.
        Intent detail = open(list, 1);
        assertEquals(Absconder_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Suresh Thakor", detail.getStringExtra("absc_name"));
        assertEquals("I-88/2020", detail.getStringExtra("crno"));
        assertEquals("24.1745", detail.getStringExtra("abslat"));
        assertEquals("72.4360", detail.getStringExtra("abslng"));
        assertEquals("http://portal.example/photos/a2.png", detail.getStringExtra("photo"));
        assertEquals("http://portal.example/photos/home.png", detail.getStringExtra("homephoto"));
        assertEquals("101", detail.getStringExtra("userid"));
        assertEquals("Ravi Patel", detail.getStringExtra("username"));
        assertEquals("MCRListActivity", detail.getStringExtra("fromwhere"));
    }

    @Test
    public void aStationWithoutAbscondersAndNoAnswerAreSaid() {
        list(Phone.profile(MCRListActivity.class).putExtra("plst", "Deesa South Polstn"));
        assertEquals("Watch\nThere are no absconders of your police station.\nOk\n", Phone.dialogText());

        SettingsURL.GetListUrl = "http://127.0.0.1:9/webservice/getList.php";
        list(Phone.profile(MCRListActivity.class));
        assertEquals("Watch\nSomething went wrong. Please try after sometime.\nOk\n", Phone.dialogText());
    }
}
