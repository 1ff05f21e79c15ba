/*
 * Home screen after sign-in: it greets the user by name and police station and turns each card
 * into a navigation action. Only the card that opens MenuActivity passes on the profile fields
 * from the launch intent; the SDR card first runs SmartAccessSDR, the other cards start their
 * screens with no extras, and the vehicle card only shows a dialog. SmartAccessSDR is an
 * AsyncTask that posts the device ID to SettingsURL.CheckDevice through JSONParser and, on
 * success, stores the returned profile fields
 * in the Disclaimer preferences. Back on the UI thread it then either opens SDRSearch or shows a
 * dialog. The background step writes Validate and flag, and onPostExecute reads them after it
 * returns.
 */
package scsi.anand.watch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import scsi.anand.watch.db.JSONParser;
import scsi.anand.watch.db.SettingsURL;

public class NewMenuActivity extends AppCompatActivity {
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    String name, mobileno, policestation, district, designation, app_district, user_type, userid, range_userid;
    /**
     * Cards bound to layout IDs in onCreate; note that crdVehicles maps to R.id.crdVehicle.
     */
    CardView crdSDR, crdVehicles, crdCID, crdAbs, crdCyberContacts;
    /**
     * Name of the SharedPreferences file that the access check writes District, Name and
     * designation into; code that reads those values must open the same name.
     */
    public static final String PREFS_NAME = "Disclaimer";
    /**
     * Set by the background check: true only when the response's message field is the integer 1.
     */
    public boolean Validate = false;
    /**
     * Set back to true when a check starts and set false when the request or its parsing fails;
     * onPostExecute tests it before Validate.
     */
    boolean flag = true;
    /**
     * JSON key that is read as the integer status code, where 1 means the device is authorised.
     */
    private static final String TAG_SUCCESS = "message";
    private static final String TAG_DISTRICT = "District";
    TextView txtName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_menu);

        Intent intent = getIntent();
        userid = intent.getStringExtra("muserid");
        range_userid = intent.getStringExtra("range_userid");
        name = intent.getStringExtra("name");
        mobileno = intent.getStringExtra("mobileno");
        district = intent.getStringExtra("district");
        designation = intent.getStringExtra("designation");
        policestation = intent.getStringExtra("plst");
        app_district = intent.getStringExtra("range_name");
        user_type = intent.getStringExtra("user_type");


        txtName = findViewById(R.id.txtName);
        crdSDR = findViewById(R.id.crdSDR);
        crdVehicles = findViewById(R.id.crdVehicle);
        crdCID = findViewById(R.id.crdCID);
        crdAbs = findViewById(R.id.crdAbs);
        crdCyberContacts = findViewById(R.id.crdCyberContacts);

        // The \n puts the name on a new line; if the name or station extra is missing, the text
        // null appears in its place.
        txtName.setText("Welcome \n" + name + ", " + policestation);

        crdAbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this card forwards the profile extras, under the same keys they were read
                // with.
                Intent intent = new Intent(NewMenuActivity.this, MenuActivity.class);
                intent.putExtra("muserid", userid);
                intent.putExtra("range_userid", range_userid);
                intent.putExtra("name", name);
                intent.putExtra("mobileno", mobileno);
                intent.putExtra("district", district);
                intent.putExtra("designation", designation);
                intent.putExtra("plst", policestation);
                intent.putExtra("range_name", app_district);
                intent.putExtra("user_type", user_type);
                startActivity(intent);
            }
        });

        crdSDR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SmartAccessSDR().execute();
            }
        });

        crdVehicles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewMenuActivity.this);
                // setCancelable(true) lets Back or a tap outside close the dialog; the OK handler
                // is empty, so pressing it just closes the dialog too.
                builder.setMessage("Vehicle data will be available soon.").setTitle("Watch").setCancelable(true).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }});
                builder.create().show();
            }
        });

        crdCID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CIDSearch.class);
                startActivity(intent);
            }
        });

        crdCyberContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CyberContactsMenu.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Runs the device check off the UI thread. onPreExecute and onPostExecute run on the UI thread
     * around it, so the progress dialog is up before the request and is taken down after it.
     */
    class SmartAccessSDR extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // a failed earlier check must not block this one
            flag = true;
            // Stored in the activity field so onPostExecute can dismiss it; setCancelable(false)
            // stops the user from closing it while the request runs.
            pDialog = new ProgressDialog(NewMenuActivity.this);
            pDialog.setMessage("Checking Authorization");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }


        protected String doInBackground(String... args) {
            // Reads the device identifier from the telephony service, which needs the phone-state
            // permission; it is sent as the IMEI form field.
            final String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("IMEI", deviceId));

            Intent intent = new Intent();
            intent.putExtra("IMEI", deviceId);

            JSONObject json = null;
            try {
                // Posts the IMEI to the check endpoint. If the returned object is null, getInt
                // throws NullPointerException, which is caught below and gives the same error
                // dialog as a parse failure.
                json = jsonParser.makeHttpRequest(SettingsURL.CheckDevice, "POST", params);
                // A missing message key throws JSONException, and any value other than 1 counts as
                // not authorised.
                int success = json.getInt(TAG_SUCCESS);
                Log.d("After Then ", success + "");
                if (success == 1) {
                    // Private preferences file named Disclaimer. commit blocks until the data is
                    // written, and here it runs on the background thread.
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // If any of the three keys is missing, getString throws before commit, so
                    // nothing from this response is saved and flag becomes false.
                    editor.putString("District", json.getString(TAG_DISTRICT));
                    editor.putString("Name", json.getString("Name"));
                    editor.putString("designation", json.getString("designation"));
                    editor.commit();

                    Log.d("District", (json.getString(TAG_DISTRICT)));
                    Log.d("Name", (json.getString("Name")));
                    Log.d("designation", (json.getString("designation")));
                    Validate = true;
                } else {
                    Validate = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                flag = false;
            } catch (NullPointerException e) {
                flag = false;
            }


            // Always null; onPostExecute decides from Validate and flag, not from this value.
            return null;
        }

        protected void onPostExecute(String json) {
            // The check avoids dismissing a dialog that is no longer showing.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Three outcomes: flag false means the request or parsing failed and shows the
            // try-later dialog; flag true with Validate false shows the unauthorised dialog; both
            // true opens SDRSearch.
            if (flag) {
                if (Validate == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewMenuActivity.this);
                    builder.setMessage("You are not Authorized to view this application.")
                            .setTitle("Unauthorized Access.")
                            .setCancelable(true)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            // Closes this menu screen as well, not just the
                                            // dialog.
                                            finish();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Intent intent = new Intent(getApplicationContext(), SDRSearch.class);
                    startActivity(intent);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewMenuActivity.this);
                builder.setMessage("Something went wrong. Please try after sometime.")
                        .setTitle("Watch")
                        .setCancelable(true)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        }
    }
}
