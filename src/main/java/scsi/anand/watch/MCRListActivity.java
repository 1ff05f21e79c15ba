/*
 * Lists the absconders of the user's own police station, read from SettingsURL.GetListUrl, with
 * the nine profile extras that MenuActivity sends. A row opens Absconder_Detail with the same
 * extras that MapsActivity.onInfoWindowClick sends for a marker.
 */
package scsi.anand.watch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import scsi.anand.watch.db.JSONParser;
import scsi.anand.watch.db.SettingsURL;

/**
 * GetList fills arrayList off the main thread, and onPostExecute shows it through a SimpleAdapter
 * built over that same list. A click's position therefore indexes arrayList directly.
 */
public class MCRListActivity extends AppCompatActivity {
    /**
     * The keys of each record, as MapsActivity.GetNotAttempt reads them.
     */
    static final String[] KEYS = {"absconder_id", "cr_date", "cr_no", "act", "absc_name", "c_address", "c_city",
            "c_district", "c_addr_plstn", "c_islocal_dist", "p_address", "p_city", "p_district", "p_addr_plstn",
            "p_islocal_dist", "crpc_70", "crpc_82", "crpc_83", "crpc_299", "is_case_paper", "is_case_diary",
            "c_addr_lat", "c_addr_long", "absc_photo", "c_addr_photo", "arrest_status", "a_by_officer",
            "a_date_time", "a_officer_plstn", "a_description", "range_name", "entry_date"};

    ListView lstMCR;
    /**
     * Filled from the extras in onCreate. policestation and app_district are the request
     * parameters; the others are only passed on to the detail screen.
     */
    String userid, range_userid, name, mobileno, policestation, district, designation, app_district, user_type;
    JSONParser jsonParser = new JSONParser();
    /**
     * Holds one map per record, holding every KEYS entry plus "line2". It is written on the
     * background thread and handed to an adapter only in onPostExecute.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private ProgressDialog pDialog;
    /**
     * Set false when no answer came or it could not be read.
     */
    boolean flag = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcr_list);

        Intent intent = getIntent();
        // The incoming key is "muserid", but the value is passed on under "userid".
        userid = intent.getStringExtra("muserid");
        range_userid = intent.getStringExtra("range_userid");
        name = intent.getStringExtra("name");
        mobileno = intent.getStringExtra("mobileno");
        district = intent.getStringExtra("district");
        designation = intent.getStringExtra("designation");
        policestation = intent.getStringExtra("plst");
        app_district = intent.getStringExtra("range_name");
        user_type = intent.getStringExtra("user_type");

        lstMCR = findViewById(R.id.lstMCR);
        lstMCR.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is valid because the list was only set once arrayList was complete.
                HashMap<String, String> row = arrayList.get(position);
                Intent intent = new Intent(getApplicationContext(), Absconder_Detail.class);
                intent.putExtra("absc_name", row.get("absc_name"));
                intent.putExtra("absconder_id", row.get("absconder_id"));
                intent.putExtra("cr_date", row.get("cr_date"));
                // The record's cr_no is passed on under the key "crno".
                intent.putExtra("crno", row.get("cr_no"));
                intent.putExtra("act", row.get("act"));
                intent.putExtra("c_address", row.get("c_address"));
                intent.putExtra("c_city", row.get("c_city"));
                intent.putExtra("c_district", row.get("c_district"));
                intent.putExtra("c_addr_plstn", row.get("c_addr_plstn"));
                intent.putExtra("p_address", row.get("p_address"));
                intent.putExtra("p_city", row.get("p_city"));
                intent.putExtra("p_district", row.get("p_district"));
                intent.putExtra("p_addr_plstn", row.get("p_addr_plstn"));
                intent.putExtra("crpc_70", row.get("crpc_70"));
                intent.putExtra("crpc_82", row.get("crpc_82"));
                intent.putExtra("crpc_83", row.get("crpc_83"));
                intent.putExtra("crpc_299", row.get("crpc_299"));
                intent.putExtra("is_case_paper", row.get("is_case_paper"));
                intent.putExtra("is_case_diary", row.get("is_case_diary"));
                // The record holds only a photo path, which is prefixed with the portal's base
                // address to form the URL that the detail screen loads.
                intent.putExtra("photo", "http://portal.example/" + row.get("absc_photo"));
                intent.putExtra("homephoto", "http://portal.example/" + row.get("c_addr_photo"));
                intent.putExtra("userid", userid);
                intent.putExtra("username", name);
                intent.putExtra("mobileno", mobileno);
                intent.putExtra("district", district);
                intent.putExtra("designation", designation);
                intent.putExtra("plst", policestation);
                intent.putExtra("range_name", app_district);
                intent.putExtra("user_type", user_type);
                intent.putExtra("abslat", row.get("c_addr_lat"));
                intent.putExtra("abslng", row.get("c_addr_long"));
                // The officer's own position is the phone's last fix, if it has one.
                Location here = null;
                try {
                    here = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                // An empty string rather than null is sent when there is no fix, so the extra is
                // always present.
                intent.putExtra("userlat", here == null ? "" : String.valueOf(here.getLatitude()));
                intent.putExtra("userlng", here == null ? "" : String.valueOf(here.getLongitude()));
                intent.putExtra("fromwhere", "MCRListActivity");
                startActivity(intent);
            }
        });

        new GetList().execute();
    }

    void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MCRListActivity.this);
        builder.setMessage(message)
                .setTitle("Watch")
                .setCancelable(true)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        builder.create().show();
    }

    /**
     * The flow is onPreExecute (progress dialog, flag reset), then doInBackground (request and
     * parsing), then onPostExecute (one of three outcomes).
     */
    class GetList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The flag is reset before each run so that an earlier failure does not stick.
            flag = true;
            pDialog = new ProgressDialog(MCRListActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userplst", policestation));
                params.add(new BasicNameValuePair("app_district", app_district));
                // makeHttpRequest returns null on failure. json.getInt then throws
                // NullPointerException, which the catch below turns into flag false.
                JSONObject json = jsonParser.makeHttpRequest(SettingsURL.GetListUrl, "POST", params);
                // success 0 means that the station has none, and leaves the list empty.
                JSONArray jArray = json.getInt("success") == 1 ? json.getJSONArray("image") : new JSONArray();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (String key : KEYS) {
                        // getString throws when a record lacks a key, which ends the loop. Rows
                        // added before that stay in arrayList, but flag false shows the error
                        // dialog instead of the list.
                        map.put(key, jsonObject.getString(key));
                    }
                    // For example, cr_no "I-45" and c_address "Main Road" give the second line
                    // "I-45, Main Road".
                    map.put("line2", jsonObject.getString("cr_no") + ", " + jsonObject.getString("c_address"));
                    arrayList.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dismissal is skipped once the activity is finishing, for example after the user
            // has left it.
            if (!isFinishing() && pDialog != null) {
                pDialog.dismiss();
            }
            // Failure is checked before emptiness, so a failed request never reports that the
            // station has no absconders.
            if (!flag) {
                showDialog("Something went wrong. Please try after sometime.");
            } else if (arrayList.isEmpty()) {
                showDialog("There are no absconders of your police station.");
            } else {
                // simple_list_item_2 has two text views: text1 gets the name and text2 gets
                // "line2".
                lstMCR.setAdapter(new SimpleAdapter(MCRListActivity.this, arrayList, android.R.layout.simple_list_item_2,
                        new String[]{"absc_name", "line2"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        }
    }
}
