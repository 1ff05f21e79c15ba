/*
 * Screen that takes a cell ID, a location area code and a network type and passes them to
 * TowerList, or opens a map at a typed latitude and longitude. Both buttons read the EditText
 * fields when tapped and clear them afterwards. The tower search first checks connectivity through
 * SettingsURL and, when offline, shows a dialog instead of navigating.
 */
package scsi.anand.watch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import scsi.anand.watch.db.SettingsURL;

public class CIDSearch extends AppCompatActivity {
    EditText cellid,lac,Northlat,eastlong;
    Button search,serchinmap;
    String[] operator = {"VODAFONE","IDEA","AIRTEL", "BSNL", "RELIANCE","RELIANCE JIO","TATA","VIDEOCON","TELENOR","MTS","AIRCEL"};
    /**
     * The spinner shows these labels in this order, and the chosen label is sent to TowerList as
     * plain text, so choosing "ALL" passes the literal string "ALL".
     */
    String[] network = {"ALL","2G", "3G", "4G","CDMA"};
    Spinner ntwrktype;

    AlertDialog dialog;

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cidsearch);
        ntwrktype = findViewById(R.id.spnntwrktyp);
        search = findViewById(R.id.btnSearch);
        serchinmap = findViewById(R.id.btnmap);
        Northlat=findViewById(R.id.edtn);
        eastlong=findViewById(R.id.edte);

        cellid = findViewById(R.id.edtcellid);
        lac = findViewById(R.id.edtlac);

        // The adapter wraps the network array, so the spinner's selected item is one of those
        // strings.
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, network);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ntwrktype.setAdapter(adapter);
        serchinmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lati=(Northlat.getText().toString());
                String longi=( eastlong.getText().toString());
                Log.d("IN CLICK EVENT LAT",lati);
                Log.d("IN CLICK EVENT LONG",longi);
                // Text is inserted exactly as typed, so 12.97 and 77.59 give q=12.97,77.59, and
                // two empty fields give q=, with nothing around the comma.
                String uri = "http://maps.google.com/maps?q=" + lati +"," + longi  ;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                // Naming the class sends the intent straight to that Maps activity instead of
                // letting the system choose an app; startActivity throws ActivityNotFoundException
                // if that component is not installed.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
                // Clearing happens after the map is launched, so the form is empty when the user
                // comes back.
                Northlat.setText("");
                eastlong.setText("");
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean net= SettingsURL.isNetworkAvailable(CIDSearch.this);
                if (net==true) {
                    // All three extras are strings and may be empty; TowerList has to read them
                    // under the keys CELL_ID, LAC and NETWORK_TYPE.
                    Intent i = new Intent(getApplicationContext(), TowerList.class);
                    i.putExtra("CELL_ID", cellid.getText().toString());
                    i.putExtra("LAC", lac.getText().toString());
                    i.putExtra("NETWORK_TYPE", ntwrktype.getSelectedItem().toString());
                    Log.d("CELL ID",  " "+cellid);
                    Log.d("LAC",  " "+lac);
                    Log.d("NETWORK TYPE",  " "+ntwrktype);
                    startActivity(i);
                    cellid.setText("");
                    lac.setText("");
                    // Finishing takes this screen off the back stack, so pressing back in
                    // TowerList does not return to the search form.
                    finish();
                    // The flag is a static field on SettingsURL, so once set here it stays true
                    // for the rest of the process.
                    SettingsURL.IsLicense = true;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CIDSearch.this);
                    builder.setMessage("Internet Connection is Off. Please Start Your Internet By Click Setting or Manually.")
                            .setTitle("Internet Connection is Off")
                            .setCancelable(true)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            // OK closes the whole search screen, not just the
                                            // dialog.
                                            finish();
                                        }
                                    })
                            .setNegativeButton("Settings",new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int id){
                                    // Settings opens the Wi-Fi settings and leaves this screen
                                    // open, so the user can return and tap search again.
                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                }
                            });
                    builder.create().show();
                }
            }
        });
    }
}
