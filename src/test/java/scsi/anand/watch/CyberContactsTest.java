/*
 * Checks three screens without Phone.setUp. The first is CyberContactsMenu's two buttons and its
 * close image. The second is CyberContactList's expandable headers and rows. The third is
 * OfficeList's search box and per-row call icon. Header and row text is read with Phone.texts from
 * views the adapters inflate, so the assertions see what the layout renders. The office test also
 * checks that the unfiltered list has one row per entry of OfficeName.
 */
package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cyber contacts menu, the contact list and the police office list. */
@RunWith(RobolectricTestRunner.class)
public class CyberContactsTest {

    @Test
    public void menuOpensBothListsAndCloses() {
        CyberContactsMenu menu = Robolectric.buildActivity(CyberContactsMenu.class).setup().get();
        menu.findViewById(R.id.btnCyberContacts).performClick();
        assertEquals(CyberContactList.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnOfficeList).performClick();
        assertEquals(OfficeList.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.imgClose).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void contactListShowsTheSevenHeadersInOrderAndAnExpandedOnesRows() {
        CyberContactList contacts = Robolectric.buildActivity(CyberContactList.class).setup().get();
        ExpandableListView list = contacts.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(7, adapter.getGroupCount());
        assertEquals("BANKS", Phone.texts(adapter.getGroupView(0, false, null, list)).trim());
        assertEquals("PAYMENT GATEWAYS", Phone.texts(adapter.getGroupView(5, false, null, list)).trim());
        assertEquals("WALLET", Phone.texts(adapter.getGroupView(6, false, null, list)).trim());

        // The ExpandableListView's flat adapter counts visible rows: 7 collapsed headers at first,
        // then 12 once group 4 is open, so that group has 5 children.
        assertEquals(7, list.getAdapter().getCount());
        list.expandGroup(4);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("GOOGLE - lis-apac@google.com",
                Phone.texts(adapter.getChildView(4, 0, false, null, list)).trim());
    }

    @Test
    public void officeSearchKeepsNamesHoldingTheTextAndTheCallIconDialsTheRow() {
        OfficeList offices = Robolectric.buildActivity(OfficeList.class).setup().get();
        ListView list = offices.findViewById(R.id.listView1);
        EditText search = offices.findViewById(R.id.edtSearch);
        ListAdapter adapter = list.getAdapter();
        int all = adapter.getCount();
        assertEquals(offices.OfficeName.length, all);

        search.setText("DEESA");
        assertEquals(7, adapter.getCount());
        // Every remaining row is checked, not only the first, and the match ignores case.
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(((PoliceContact) adapter.getItem(i)).getOfficeName().toLowerCase().contains("deesa"));
        }
        assertEquals("Dy.S.P. Deesa", ((PoliceContact) adapter.getItem(0)).getOfficeName());

        // The call icon of filtered row 1 is clicked on a freshly inflated view. The dialed number
        // must be that filtered row's landline, so the click handler uses the position in the
        // filtered list.
        adapter.getView(1, null, list).findViewById(R.id.imgucall).performClick();
        Intent call = shadowOf(offices).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ((PoliceContact) adapter.getItem(1)).getLandlineNo(), call.getDataString());

        // Clearing the search restores the full count and the original first entry.
        search.setText("");
        assertEquals(all, adapter.getCount());
        assertEquals("IGP Sir - Border Range", ((PoliceContact) adapter.getItem(0)).getOfficeName());
    }
}
