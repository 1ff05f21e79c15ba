/*
 * Shows a searchable list of police office names, each paired with a landline number. In onCreate,
 * two parallel string arrays are zipped by index into PoliceContact objects, and that list is
 * handed to OfficeListAdapter, which renders the rows and places calls. A search box sends each
 * edit, lowercased, to the adapter's filter. The filter rewrites the same list object the activity
 * built, so arraylist here holds the rows currently shown, not the full directory. Field
 * initialisers fill both arrays before onCreate reads them.
 */
package scsi.anand.watch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class OfficeList extends AppCompatActivity {

    /**
     * Assigned in onCreate after setContentView, so it is null before then.
     */
    ListView lstOffice;
    /**
     * Created once in onCreate and reused by the search watcher for every filter call.
     */
    OfficeListAdapter adapter;

    /**
     * Display names, matched to LandlineNo purely by array position: entry i here belongs with
     * entry i there. Inserting, removing or reordering a name without its matching number shifts
     * every later pairing. Some names repeat, and each occurrence becomes its own row with its own
     * number, so a search shows both. Trailing spaces in some names are kept in the shown text and
     * in matching: a query ending in a space, such as "tharad ", still matches "Dy.S.P. Tharad ".
     */
    String[] OfficeName = {
            "IGP Sir - Border Range",
            "Reader To IGP Sir",
            "Cyber Crime Police Station",

            "S.P. Banaskantha",
            "Dy.S.P. HQ Palanpur",
            "Dy.S.P. SCST Cell Palanpur",
            "PI LCB Palanpur",
            "PI LIB Palanpur",
            "PI SOG Palanpur",
            "OS Palanpur",
            "Reader Branch Palanpur",
            "DCR Palanpur",
            "DCR Palanpur",
            "RSI Palanpur",
            "MT Section Palanpur",
            "Mahila Police Station Palanpur",
            "Computer Branch Palanpur",

            "DY.S.P. Palanpur",
            "CPI Palanpur",
            "Palanpur East Polstn",
            "Palanpur East Polstn",
            "Palanpur West Polstn",
            "Palanpur Taluka",
            "Ambaji Polstn",
            "Danta Polstn",
            "Vadagam Polstn",
            "Chhapi Polstn",
            "Hadad Polstn",

            "Dy.S.P. Deesa",
            "CPI Deesa",
            "Deesa South Polstn",
            "Deesa South Polstn",
            "Deesa North Polstn",
            "Deesa Rural Polstn",
            "Deesa Rural Polstn",
            "Gadh Polstn",
            "Amirgadh Polstn",
            "Aagthala Polstn",
            "Dantivada Polstn",

            "Dy.S.P. Tharad ",
            "CPI Tharad ",
            "Tharad Polstn",
            "Wav Polstn",
            "Suigam Polstn",
            "Mavsari Polstn",
            "Dhanera Polstn",
            "Panthavada Polstn",

            "Dy.S.P. Diodar",
            "CPI Shihori",
            "Diodar Polstn",
            "Bhabhar Polstn",
            "Shihori Polstn",
            "Thara Polstn",
            "Bhiladi Polstn",

            "SP Patan ",
            "Dy.S.P. HQ Patan ",
            "Dy.S.P. SCST Cell Patan",
            "PI LCB Patan",
            "PI LIB Patan ",
            "Reader Branch Patan",
            "PI SOG Patan",
            "MT Section Patan ",
            "RSI Patan",
            "DCR Patan ",
            "OS Patan",
            "Computer Branch Patan",

            "Dy.S.P. Sidhdhapur",
            "CPI Patan",
            "Patan A Division Polstn",
            "Patan A Division Polstn",
            "Patan B Division Polstn",
            "Patan taluka Polstn",
            "Patan taluka Polstn",
            "Sidhdhapur Polstn",
            "Sidhdhapur Polstn",
            "Balisana Polstn",
            "Vagdod Polstn",
            "Kakoshi Polstn",
            "Patan Mahila Polstn",

            "Dy.S.P. Radhanpur", "Chanasma Polstn", "Shankheshwar Polstn", "Radhanpur Polstn", "Harij Polstn",
            "Sami Polstn", "Varahi Polstn", "Santalpur Polstn",

            "S.P. Gandhidham East Kachchh", "Dy.S.P. HQ East Kachchh", "Dy.S.P. SCST East Kachchh",
            "PA to SP East Kachchh", "Reader to SP East Kachchh", "Contro Room East Kachchh",
            "LCB East Kachchh", "SOG East Kachchh", "LIB East Kachchh", "Mahila Polstn East Kachchh",

            "Dy.S.P. Anjat East Kachchh", "CPI Anjar", "Dudhai Polstn", "Gandhidham A Division",
            "Gandhidham B Division", "Adipur Polstn", "Kandla Marine Polstn",

            "Dy.S.P. Bhachau", "CPI Rapar", "Bhachau Polstn", "Adesar Polstn", "Samakhiyali Polstn",
            "Lakadiya Polstn", "Khadir Polstn",

            "SP West Kachchh", "Dy.S.P. HQ Bhuj", "Dy.S.P. Nakhatrana", "Dy.S.P. Bhuj",
            "Dy.S.P. SCST Bhuj", "OS West Kachchh", "Bhuj City A Division", "Bhuj City B Division",
            "Mankuva Polstn", "Mundra Polstn", "Mandvi Polstn", "Gadhshisha Polstn",
            "Mandvi Marine Polstn", "Jakhau Marine Polstn",

            "CPI Bhuj", "CPI Nakhatrana", "CPI Naliya", "Nakhatrana Polstn", "Nara Polstn", "Dayapar Polstn",
            "Narayan Sarovar Polstn", "Naliya Polstn", "Kothara Polstn", "Vayor Polstn", "Jakhau Polstn",
            "Mundra Marine Polstn", "Khavda Polstn", "Padhdhar Polstn", "PHQ Bhuj", "Mahila Polstn",
            "Nirona Polstn", "Reader to SP West Kachchh", "LCB West Kachchh", "SOG West Kachchh",
            "Police Control Room West Kachchh", "Police Control Room West Kachchh"


    };

    /**
     * Numbers in the same order as OfficeName. They are kept as strings so leading zeros survive,
     * shown verbatim and placed after tel: by the adapter. This array must have at least as many
     * entries as OfficeName, because onCreate reads LandlineNo[i] for every index of OfficeName.
     * Numbers beyond that length are never shown.
     */
    String[] LandlineNo = {
            "02832232366",
            "02832232335",
            "02832229237",

            "02742257015",
            "02742253243",
            "02742250226",
            "02742253640",
            "02742254594",
            "02742253671",
            "02742250224",
            "02742258015",
            "02742252190",
            "02742266339",
            "02742252514",
            "02742257525",
            "02742247100",
            "02742256260",
            "02742245531",

            "02742245410",
            "02742245433",
            "02742245334",
            "02742268555",
            "02742268300",
            "02749264599",
            "02749278133",
            "02739262033",
            "02739270255",
            "02749267024",
            "02744227961",

            "02744221048",
            "02744227880",
            "02744222222",
            "02744222225",
            "02744226868",
            "02744221060",
            "02742222233",
            "02742232233",
            "02744256033",
            "02748278633",
            "02737223799",

            "02737224077",
            "02737222222",
            "02740270033",
            "02740223633",
            "02740229522",
            "02748222222",
            "02748226533",
            "02735244955",
            "02747233333",
            "02735244444",
            "02735222222",

            "02747233733",
            "02747222222",
            "02744233330",
            "02766230104",
            "02766230103",
            "02766220890",
            "02766231486",
            "02766233402",

            "02766233807",
            "02766221900",
            "02766222248",
            "02766231616",
            "02766230502",
            "02766233791",
            "02766231501",
            "02767220633",

            "02766234242",
            "02766230599",
            "02766223899",
            "02766220800",
            "02766230699",
            "02766231328",
            "02767220057",
            "02767221180",

            "02766285536",
            "02766261254",
            "02767287435",
            "02766220030",
            "02746277349",
            "02734222019",
            "02733273324",
            "02746277222",
            "02733222040",
            "02733244323",
            "02738224123",
            "02738222233",

            "02836280233",
            "02836280290",
            "02836280292", "02836280244", "02836280232", "02836280287", "02836280265",
            "02836260618", "02836280231", "02836260830", "02836242254", "02836242517",
            "02836287232",

            "02836258100", "02836233752", "02836260615", "02836270527", "02837224040",
            "02830220158", "02837224036",

            "02806267880", "02837283542", "02837273332", "02837293044", "02832250960",
            "02832253505", "02835222242", "02832253405", "02832250511", "02832253593",
            "02832253050", "02832223150", "02832275254",

            "02838222121", "02834223008", "02834282257", "02834223358", "02831287233",
            "02832244150", "02835222242",

            "02831222519", "02835222133", "02839265133", "02839233333", "02839266610",
            "02831222122", "02831282233", "02831285335", "02831287233", "02838224077",
            "02803268225",

            "02832270111", "02832252948", "02832226366", "02835277729", "02832220455",
            "02832223808", "02832256858", "02832253539", "02832250960"
    };

    /**
     * Passed by reference to the adapter, which clears and refills it on every filter, so after a
     * search it holds only the matching contacts.
     */
    ArrayList<PoliceContact> arraylist = new ArrayList<PoliceContact>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply listView1, textView1 and edtSearch, since all three are looked up
        // and used right away.
        setContentView(R.layout.tower_list);

        lstOffice = findViewById(R.id.listView1);
        final TextView lblTitel = findViewById(R.id.textView1);
        final EditText edtSearch = findViewById(R.id.edtSearch);

        lblTitel.setText("Watch - Police Station Contacts");
        // Zips the two arrays by index; with i = 0, the first name and the first number form one
        // PoliceContact. arraylist is a fresh field on each activity instance, so recreating the
        // activity rebuilds the rows rather than adding duplicates.
        for (int i = 0; i < OfficeName.length; i++) {
            arraylist.add(new PoliceContact(OfficeName[i], LandlineNo[i]));
        }

        // The adapter keeps this list as its live data and copies it into its own full list for
        // later filtering, so it must be built only after the loop has added every contact.
        adapter = new OfficeListAdapter(this, arraylist);

        lstOffice.setAdapter(adapter);

        // Filtering runs after every edit, deletions included; clearing the box passes an empty
        // string, which brings back the full list.
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both hold the same text at this point.
                // Lowercasing uses the device locale, as the adapter does for office names, so
                // letter case never stops a match.
                String text = edtSearch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });

    }

}
