/*
 * Shows a fixed, two-level list of contact entries, grouped by category, in an expandable list.
 * onCreate finds the list view and calls prepareListData to build the ordered header list and the
 * header-to-rows map. It then hands both to CyberListAdapter, which the list view uses to draw
 * groups and their rows. prepareListData must run before the adapter is built, because both fields
 * are null until it has filled them. Each row is a single display string that names an
 * organisation and an address, and nothing here parses it.
 */
package scsi.anand.watch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity holds no state beyond the four fields below, and all of them are set during
 * onCreate.
 */
public class CyberContactList extends AppCompatActivity {

    /**
     * Expandable list from the cybercontactlist layout; it receives its adapter only at the end of
     * onCreate.
     */
    ExpandableListView expListView;
    /**
     * Created once in onCreate from the two collections prepared just before it.
     */
    CyberListAdapter listAdapter;
    /**
     * Maps each header string to its rows. The keys are taken from listDataHeader by index, so a
     * header's text and its key can never differ.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Ordered group titles. The HashMap keeps no order, so this list is the only record of the
     * sequence in which headers were added.
     */
    List<String> listDataHeader;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, or the lookup below finds no view.
        setContentView(R.layout.cybercontactlist);

        // get the listview
        expListView = findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();
        // Built after prepareListData so the adapter gets filled, non-null collections; the
        // activity itself is passed as the context.
        listAdapter = new CyberListAdapter(CyberContactList.this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);
    }

    /**
     * Creates both collections anew on each call, so a second call replaces the earlier data
     * rather than appending to it. Seven headers are added, and the indices 0 to 6 used in the put
     * calls at the end rely on exactly that count and order.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("BANKS");
        listDataHeader.add("INTERNET SERVICE PROVIDERS (ISPs)");
        listDataHeader.add("MERCHANTS (ONLINE SHOPPING)");
        listDataHeader.add("MOBILE SERVICE PROVIDERS");
        listDataHeader.add("E-MAIL SERVICE PROVIDERS");
        listDataHeader.add("PAYMENT GATEWAYS");
        listDataHeader.add("WALLET");

        // Adding child data
        List<String> banks = new ArrayList<String>();
        // Each row has the form of a name, a spaced hyphen and an address. A name that appears on
        // several rows with different addresses is shown as separate rows.
        banks.add("ANDHRA BANK - frmg@andhrabank.co.in");
        banks.add("AXIS BANK - statutory.notice@axisbank.com");
        banks.add("BANK OF BARODA - gm.ops.ho@bankofbaroda.com");
        banks.add("HDFC BANK - contact01@mail.example");
        banks.add("HSBC BANK - nodalofficerinm@hsbc.co.in");
        banks.add("HSBC BANK - contact02@mail.example");
        banks.add("ICICI BANK - contact03@mail.example");
        banks.add("ING VYSYA BANK - nodalofficer@ingvysyabank.com");
        banks.add("IOB - creditcard@iobnet.co.in");
        banks.add("KOTAK - escalations@kotak.com");
        banks.add("KOTAK - service.bank@kotak.com");
        banks.add("PNB - contact04@mail.example");
        banks.add("PNB - contact05@mail.example");
        banks.add("SBH - cmgrievances@sbhyd.co.in");
        banks.add("SBI - agmvig.lhohyd@sbi.co.in");
        banks.add("SBI - helpline.lhohyd@sbi.co.in");
        banks.add("SBI-CARDS - Nodalofficer@sbicard.com");
        banks.add("SCB - principal.nodalofficer@sc.com");

        // Adding child data
        List<String> isps = new ArrayList<String>();
        // Each category list is its own ArrayList, so an organisation that belongs under two
        // headers has to be added to both lists.
        isps.add("ACTTV - nodalofficer@acttv.in");
        isps.add("BEAM CABLE (ACT) - contact06@mail.example");
        isps.add("BSNL - sdetecvig@bsnl.co.in");
        isps.add("EXCELL MEDIA - contact07@mail.example");
        isps.add("FREELANCER - support@freelancer.com");
        isps.add("GODADDY - legal@godaddy.com");
        isps.add("NETX - skept@netxconnect.com");
        isps.add("PIONEER ONLINE - support@pol.net.in");
        isps.add("SIFY - luithelp@sify.com");
        isps.add("SKYTEL - contact08@mail.example");
        isps.add("SOUTHERN ONLINE - support@sol.net.in");
        isps.add("SRITEL - contact09@mail.example");
        isps.add("TIKONA - contact10@mail.example");
        isps.add("VAINAVI - contact11@mail.example");
        isps.add("VAINAVI - nodal@vainavi.net");
        isps.add("VSNL - VIGILANCE.mumbai@tatacommunications.com");
        isps.add("YOUTELE - idc@youbroadband.co.in");
        isps.add("ZYTEL - contact12@mail.example");

        // Adding child data
        List<String> merchants = new ArrayList<String>();
        merchants.add("ARZOO - contact13@mail.example");
        merchants.add("BHARAT MATRIMONY - legal@consim.com");
        merchants.add("CLEARTRIP - hotelcs@cleartrip.com");
        merchants.add("EBAY - contactIndiafit@ebay.com");
        merchants.add("FLIPKART - cs@flipkart.com");
        merchants.add("FLIPKART - grievance.officer@flipkart.com");
        merchants.add("IRCTC - care@irctc.co.in");
        merchants.add("MOBIKWIK - support@mobikwik.com");
        merchants.add("OLX - grievance-officer@olx.in");
        merchants.add("PAYTM - security@paytm.com");
        merchants.add("RECHARGEITNOW - care@rechargeitnow.com");
        merchants.add("WAY2SMS - support@way2online.com");

        // Adding child data
        List<String> mobile = new ArrayList<String>();
        mobile.add("AIRCEL - ap.nodaldesk@aircel.co.in");
        mobile.add("AIRTEL - nodalofficer3.ap@in.airtel.com");
        mobile.add("BSNL - vightd10@bsnl.co.in");
        mobile.add("CELLONE - techcellone_hyd@bsnl.co.in");
        mobile.add("IDEA - Inodal.ap1@idea.adityabirla.com");
        mobile.add("MTNL - gmvigil@mtnl.net.in");
        mobile.add("RELIANCE - RCom.APNodalOfficer@relianceada.com");
        mobile.add("TATA - APSecurity.Wing@tatatel.co.in");
        mobile.add("UNINOR - CNO.AP@uninor.in");
        mobile.add("VODAFONE - nodaldd.andhrapradesh@vodafone.com");

        // Adding child data
        List<String> email = new ArrayList<String>();
        email.add("GOOGLE - lis-apac@google.com");
        email.add("HOTMAIL - msnwwcc@microsoft.com");
        email.add("MICROSOFT - indiacc@microsoft.com");
        email.add("REDIFF - legal@rediff.co.in");
        email.add("YAHOO INDIA - contact14@mail.example");

        // Adding child data
        List<String> gateways = new ArrayList<>();
        // This list and the wallet list use the diamond operator; their element type is still
        // String, taken from the declaration.
        gateways.add("PAYTM - cybercell@paytm.com");
        gateways.add("BILL DESK - genius@billdesk.com");
        gateways.add("CCAVENUES - risk@ccavenue.com");
        gateways.add("CITRUS - fraud.alert@citruspay.com");
        gateways.add("JUSTPAY INDIA - support@justpayindia.com");
        gateways.add("PAYNIMO - support@techprocess.co.in");

        // Adding child data
        List<String> wallet = new ArrayList<>();
        wallet.add("PayTM/One97 - CyberCell@paytm.com");
        wallet.add("PayTM/One97 - security@paytm.com");
        wallet.add("PayTM/One97 - info@one97.com");
        wallet.add("SBI buddy - agm.nodcyb@sbi.co.in");
        wallet.add("SBI buddy - epg.cms@sbi.co.in");
        wallet.add("SBI buddy - dm1it.cms@sbi.co.in");
        wallet.add("SBI buddy - alert.buddy@sbi.co.in");
        wallet.add("SBI buddy - contactcentre@sbi.co.in");
        wallet.add("SBI buddy - support.statebankbuddy@sbi.co.in");
        wallet.add("SBI buddy - report.phishing@sbi.co.in");
        wallet.add("Freecharge - risk.team@freecharge.in");
        wallet.add("Freecharge - care@Freecharge.in");
        wallet.add("Freecharge - risk.team@freecharge.in");
        wallet.add("Freecharge - grievanceofficer@freecharge.com");
        wallet.add("Atom - atom4u@atomtech.in");
        wallet.add("CUBB Wallet - cub076@cityunionbank.com");
        wallet.add("Wepay - security@wepay.com");
        wallet.add("M Pesa - Leasupport.mpesa@vodafoneidea.com");
        wallet.add("PAYZAPP - disputes@hdfcbank.com");


        // Joins each child list to its header by position, from get(0) for BANKS to get(6) for
        // WALLET. If a header is inserted or moved in the add sequence above, these indices must
        // move with it, or rows end up under the wrong title.
        listDataChild.put(listDataHeader.get(0), banks); // Header, Child data
        listDataChild.put(listDataHeader.get(1), isps);
        listDataChild.put(listDataHeader.get(2), merchants);
        listDataChild.put(listDataHeader.get(3), mobile);
        listDataChild.put(listDataHeader.get(4), email);
        listDataChild.put(listDataHeader.get(5), gateways);
        // All seven headers now have a list; a header added without a matching put would have no
        // entry in the map, and a lookup for it would return null.
        listDataChild.put(listDataHeader.get(6), wallet);
    }
}
