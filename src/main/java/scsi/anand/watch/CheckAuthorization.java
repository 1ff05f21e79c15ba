/*
 * Launch screen that asks a server whether this device may use the app and, if it may, opens
 * NewMenuActivity with the user's profile. onCreate starts SmartAccess when the network is up;
 * otherwise it shows a dialog that offers the Wi-Fi settings. The refresh button runs the same
 * check again. SmartAccess posts the device ID in the background and fills the profile fields and
 * Validate from the JSON reply; it sets flag to false when the reply is missing or malformed.
 * onPostExecute uses flag and Validate to choose one of three outcomes: open the menu, show an
 * unauthorized dialog that closes the screen, or show the refresh button.
 */
package scsi.anand.watch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import scsi.anand.watch.db.JSONParser;
import scsi.anand.watch.db.SettingsURL;

public class CheckAuthorization extends AppCompatActivity {


    private ProgressDialog pDialog;
    private ProgressDialog pAccessDialog;
    private static final int PERMISSION_REQUEST_CODE = 1;
    ProgressBar progressBar;
    private int progressStatus = 0;
    Button btnRefresh;
    private Handler handler = new Handler();

    String userid,name,mobileno,policestation,district;
    String designation,range_userid,app_district,user_type;
    JSONParser jsonParser = new JSONParser();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Validate is written in doInBackground and read in onPostExecute; AsyncTask runs these in
     * that order, so the post step sees the background write.
     */
    public boolean Validate = false, validate=false;
    /**
     * The outcome is read from the "message" key as an int: 1 means authorized and any other
     * number means not authorized.
     */
    private static final String TAG_SUCCESS = "message";
    private static final String TAG_DISTRICT = "District";


    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.splash_new);
        progressBar =  findViewById(R.id.progressBar);
        btnRefresh=findViewById(R.id.btnRefresh);
        // The refresh button stays hidden until a check ends without a usable reply, so retrying
        // is only offered after such a failure.
        btnRefresh.setVisibility(View.INVISIBLE);
        // made before SmartAccess starts, whose failure shows it
        toast = Toast.makeText(this, "Something went wrong or Please check your internet connection...", Toast.LENGTH_SHORT);
        boolean net= SettingsURL.isNetworkAvailable(getApplicationContext());
        if (net==true) {
            // The check starts only when the network is up; otherwise the dialog below is the only
            // thing shown.
            new SmartAccess().execute();
        } else {
            // Ask to connect to internet
            AlertDialog.Builder builder = new AlertDialog.Builder(CheckAuthorization.this);
            // The dialog cannot be dismissed by tapping outside it. OK closes this screen.
            // Settings opens the Wi-Fi settings and leaves this screen as it is.
            builder.setMessage("Internet Connection is Off. Please Start Your Internet By Click Setting or Manually.")
                    .setTitle("Internet Connection")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    finish();
                                }
                            })
                    .setNegativeButton("Settings",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int id){

                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
            builder.create().show();
        }

        // Uses the same connectivity test and dialog as onCreate, so a retry behaves like a first
        // launch.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean net=SettingsURL.isNetworkAvailable(getApplicationContext());
                if (net==true) {
                    new SmartAccess().execute();
                } else {
                    // Ask to connect to internet
                    AlertDialog.Builder builder = new AlertDialog.Builder(CheckAuthorization.this);
                    builder.setMessage("Internet Connection is Off. Please Start Your Internet By Click Setting or Manually.")
                            .setTitle("Internet Connection")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            finish();
                                        }
                                    })
                            .setNegativeButton("Settings",new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int id){

                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                }
                            });
                    builder.create().show();
                }
            }
        });

    }
   /**
    * True when a reply arrived and parsed far enough to decide; set to false when the JSON is null
    * or a key is missing. It starts true and onPreExecute resets it for each run.
    */
   boolean flag=true;
    Toast toast;
    class SmartAccess extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // a failed earlier check must not block this one
            flag = true;
            // A new dialog is created on each run and stored in a field, so onPostExecute
            // dismisses the one shown for this run.
            pAccessDialog = new ProgressDialog(CheckAuthorization.this);
            pAccessDialog.setMessage("Checking Authorized Access");
            pAccessDialog.setIndeterminate(false);
            // Cancelling only hides the dialog; the task keeps running and onPostExecute still
            // acts on the result.
            pAccessDialog.setCancelable(true);
            pAccessDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // The device identifier from TelephonyManager is what the server receives under the
            // "IMEI" parameter.
            String imei = mngr.getDeviceId();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("IMEI", imei));

            // checking the device's access by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest(SettingsURL.SmartAccessUrl, "POST", params);
            try {
                int success = json.getInt(TAG_SUCCESS);
                Log.d("After Then ", "" + success);
                // On success all nine profile keys must be present. A missing key throws
                // JSONException partway through, which leaves some fields filled, Validate
                // unchanged and flag false.
                if (success == 1) {
                    Log.d("Query Success ", "" + json.getString("qry"));
                    userid = json.getString("muserid");
                    range_userid = json.getString("user_id");
                    name = json.getString("name");
                    mobileno = json.getString("mobileno");
                    district = json.getString("district");
                    designation = json.getString("designation");
                    policestation = json.getString("police_station");
                    app_district = json.getString("range_name");
                    user_type = json.getString("user_type");
                    Validate = true;

                } else {
                    Validate = false;
                    // Validate is set before "qry" is read, so a refusal without that key still
                    // ends with Validate false but also with flag false, which shows the refresh
                    // button instead of the refusal.
                    Log.d("Query Failure ", "" + json.getString("qry"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                flag=false;
            }catch(NullPointerException e){
                flag=false;
                toast.show();

            }

            // The return value is not used; the result reaches onPostExecute only through the
            // fields.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed only while the activity is still alive, so a dialog whose
            // window is being torn down is not touched.
            if (!isFinishing()) {

                if (pAccessDialog != null)
                    pAccessDialog.dismiss();


            }


            if(flag)
            {

                // The server refused access. The dialog cannot be dismissed, and its only button
                // closes this screen.
                if (Validate == false) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(CheckAuthorization.this);
                    builder.setMessage("You are not Authorized to view this application.")
                            .setTitle("Unauthorized Access.")
                                        .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            finish();
                                        }
                                    });


                    android.support.v7.app.AlertDialog DistrictAlert = builder.create();
                    // A finishing activity has no window left to attach a dialog to, so the dialog
                    // is not shown in that case.
                    if (!isFinishing()) {
                        if (DistrictAlert != null)
                            DistrictAlert.show();

                    }
                } else {

                    // NewMenuActivity reads these keys. "plst" carries the police station, and
                    // "range_name" carries the value taken from the reply's range_name.
                    Intent i = new Intent(getApplicationContext(), NewMenuActivity.class);
                    i.putExtra("muserid", userid);
                    i.putExtra("range_userid", range_userid);
                    i.putExtra("name", name);
                    i.putExtra("mobileno", mobileno);
                    i.putExtra("district", district);
                    i.putExtra("designation", designation);
                    i.putExtra("plst", policestation);
                    i.putExtra("range_name", app_district);
                    i.putExtra("user_type", user_type);
                    startActivity(i);
                    // Finishing means that pressing back from the menu leaves the app instead of
                    // returning to this check.
                    finish();
                }
            }
            else
            {
                // Any reply that could not be used reveals the refresh button; nothing is retried
                // automatically.
                btnRefresh.setVisibility(View.VISIBLE);
            }
        }
    }
}
