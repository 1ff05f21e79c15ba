package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scsi.anand.watch.db.SettingsURL;

/** The subscriber (SDR) search. */
@RunWith(RobolectricTestRunner.class)
public class SubscriberSearchTest {
    private final String searchSdr = SettingsURL.SearchSdr;

    @After
    public void restoreUrl() {
        SettingsURL.SearchSdr = searchSdr;
    }

    private SDRSearch search(String number) {
        Phone.setUp(Phone.REGISTERED_IMEI);
        SDRSearch sdr = Robolectric.buildActivity(SDRSearch.class).setup().get();
        ((EditText) sdr.findViewById(R.id.edtSearch)).setText(number);
        sdr.findViewById(R.id.btnSearch).performClick();
        Phone.waitFor(() -> sdr.lst.getAdapter() != null || Phone.dialogText().contains("Ok"));
        return sdr;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void numberWithPrefixFindsItsSubscribersWhichShareAndLeadToTheAlternateNumber() {
        SDRSearch sdr = search("+91 98765 43210");
        assertEquals(2, sdr.lst.getAdapter().getCount());
        String first = Phone.texts(row(sdr.lst, 0));
        assertTrue(first, first.startsWith("Mobile No : 9876543210\nName : Kiran Desai\nAddress : 14 Laxmipura, Palanpur\nAlternate No : 9123456780\n"));
        assertTrue(first, first.contains("Status : ACTIVE"));

        row(sdr.lst, 0).findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(sdr).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mobile No : 9876543210\nName : Kiran Desai\n"));
        assertEquals("Watch", share.getStringExtra(Intent.EXTRA_SUBJECT));

        Object oldAdapter = sdr.lst.getAdapter();
        row(sdr.lst, 0).findViewById(R.id.btnserchinsdr).performClick();
        Phone.waitFor(() -> sdr.lst.getAdapter() != oldAdapter);
        assertEquals(1, sdr.lst.getAdapter().getCount());
        assertTrue(Phone.texts(row(sdr.lst, 0)).contains("Operator : VODAFONE"));
    }

    @Test
    public void unknownNumberNoAnswerAndNoNetworkGiveTheirDialogs() {
        search("9000000000");
        assertEquals("Data not found\nData not found\nOk\n", Phone.dialogText());

        SettingsURL.SearchSdr = "http://127.0.0.1:9/SDRWebservice/SearchMobile.php";
        search("9876543210");
        assertEquals("Watch\nSomething went wrong. Please try after sometime.\nOk\n", Phone.dialogText());

        Phone.networkOff();
        SDRSearch offline = Robolectric.buildActivity(SDRSearch.class).setup().get();
        offline.findViewById(R.id.btnSearch).performClick();
        assertTrue(Phone.dialogText().contains("Internet Connection is Off"));
        assertTrue(Phone.dialogText().contains("Settings"));
    }
}
