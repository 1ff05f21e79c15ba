/*
 * Looks up subscriber details for a mobile number through a remote service and lists the results.
 * The search button hides the keyboard, checks connectivity and starts SearchSDR. SearchSDR reads
 * the number from the text field, posts it and parses the JSON reply into maps. The flag and
 * Validate fields carry the outcome to onPostExecute, which shows an error dialog, a not-found
 * dialog or a fresh SDRListAdapter. Each result row can share its text or start a new search on
 * its alternate number, reusing the same task class and fields.
 */
package scsi.anand.watch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scsi.anand.watch.db.JSONParser;
import scsi.anand.watch.db.SettingsURL;

public class SDRSearch extends AppCompatActivity {

    EditText edtSearch;
    ImageButton imgClose;
    Button btnSearch, btnCancel;
    ListView lst;

    // Progress Dialog
    ProgressDialog mProgressDialog;

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    /**
     * Set in doInBackground: true when the response reports success, false when it does not.
     * onPostExecute reads it only while flag is still true.
     */
    public boolean Validate = false;

    JSONArray jArray;
    String SdrAdd, ExecuteUrl;

    /**
     * The key read is "error", and a true value there is taken as success.
     */
    private static final String TAG_SUCCESS = "error";

    SDRListAdapter adapter;
    /**
     * Rebuilt from scratch for each successful search and handed to a new adapter, so results
     * never accumulate across searches.
     */
    ArrayList<HashMap<String, String>> arrayList;

    /**
     * Set to false once parsing throws, and reset to true at the start of every search.
     */
    boolean flag = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdr_search);

        edtSearch = findViewById(R.id.edtSearch);
        btnSearch = findViewById(R.id.btnSearch);
        btnCancel = findViewById(R.id.btnCancel);
        lst = findViewById(R.id.lstSDR);
        imgClose = findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
                // With no network, no task is started; a dialog instead offers to leave this
                // screen or open Wi-Fi settings.
                if (SettingsURL.isNetworkAvailable(SDRSearch.this)) {

                    new SearchSDR().execute();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SDRSearch.this);

                    builder.setMessage("Internet Connection is Off."
                            + " Please Start Your Internet By Click Setting or Manually.")
                            .setTitle("Internet Connection is Off").setCancelable(true)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Closes this activity, not just the dialog.
                                    finish();
                                }
                            })
                            .setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent resultIntent = new Intent(
                                            Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(resultIntent);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }
        });

    }

    class SearchSDR extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // a failed earlier search must not block this one
            flag = true;
            // A new non-cancellable dialog for each search blocks input until onPostExecute
            // dismisses it.
            mProgressDialog = new ProgressDialog(SDRSearch.this);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            SdrAdd = edtSearch.getText().toString();

            // Normalises the query by removing all whitespace, then keeping only the last 10
            // characters. For "+91 12345 67890", stripping gives "+911234567890" (13 characters),
            // and the substring from index 3 yields "1234567890". Inputs of 10 characters or
            // fewer, an empty one included, are sent unchanged.
            SdrAdd = SdrAdd.replaceAll("\\s+", "");
            if (SdrAdd.length() > 10) {
                SdrAdd = SdrAdd.substring(SdrAdd.length() - 10);
            }

            // Building Parameters
            List<NameValuePair> params = new ArrayList<>();

            // Sent as the form parameter MOBILENO in a POST to SettingsURL.SearchSdr.
            params.add(new BasicNameValuePair("MOBILENO", SdrAdd));

            Log.d("MOBILENO", SdrAdd);

            // making HTTP request
            JSONObject json = jsonParser.makeHttpRequest(SettingsURL.SearchSdr,
                    "POST", params);

            // check log cat fro response
            Log.d("Create Response", String.valueOf(json));

            try {
                // Checking for SUCCESS TAG
                int success = json.getBoolean(TAG_SUCCESS) ? 1 : 0;
                if (success == 1) {

                    arrayList = new ArrayList<>();
                    // Results sit under the key "image". Every element must carry all eight string
                    // fields read below; otherwise getString throws, and the whole search is
                    // reported as an error rather than as a partial list.
                    jArray = json.getJSONArray("image");

                    // Set before the loop, so an empty array still counts as found and gives an
                    // empty list with no not-found dialog.
                    Validate = true;
                    for (int i = 0; i < jArray.length(); i++) {

                        HashMap<String, String> result = new HashMap<>();
                        // Storing each json item in variable
                        JSONObject obj = jArray.getJSONObject(i);

                        result.put("MOBILENO", obj.getString("MOBILENO"));
                        result.put("SUBSCRIBERNAME", obj.getString("SUBSCRIBERNAME"));
                        result.put("PERMENENTADDRESS", obj.getString("PERMENENTADDRESS"));
                        result.put("ALTERNATENO", obj.getString("ALTERNATENO"));
                        result.put("DATEOFACTIVATION", obj.getString("DATEOFACTIVATION"));
                        result.put("OPERATOR", obj.getString("OPERATOR"));
                        result.put("CONNECTIONTYPE", obj.getString("CONNECTIONTYPE"));
                        result.put("CURRENTSTATUS", obj.getString("CURRENTSTATUS"));
                        arrayList.add(result);
                    }
                } else {
                    Validate = false;
                    Log.d("Data", "Not Found....");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse exception sends onPostExecute to the generic error dialog, whatever
                // Validate holds.
                flag = false;
            } catch (NullPointerException npe) {
                // A NullPointerException raised while parsing is handled the same way as a parse
                // exception.
                flag = false;
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Three outcomes: flag false gives the generic error; flag true with Validate false
            // gives the not-found dialog; otherwise the list is rebound to the new results.
            if (flag) {
                if (!Validate) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SDRSearch.this);
                    builder.setMessage("Data not found")
                            .setTitle("Data not found")
                            .setCancelable(true)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    });

                    AlertDialog alert = builder.create();
                    // The not-found dialog closes only through Ok, not through back or an outside
                    // touch, while the generic error dialog stays cancelable.
                    alert.setCancelable(false);
                    alert.show();

                } else {
                    Log.d("Post Log,", "Sdafdsfdsfdsfds");
                    // A fresh adapter replaces any earlier one, so the list shows only this
                    // search's results.
                    adapter = new SDRListAdapter(SDRSearch.this, arrayList);
                    lst.setAdapter(adapter);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(SDRSearch.this);
                builder.setMessage("Something went wrong. Please try after sometime.")
                        .setTitle("Watch")
                        .setCancelable(true)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Shows one card per result map, with labelled fields and two actions. A new view is inflated
     * on every getView call with no recycling. The row actions read the map and views directly, so
     * getItem and getItemId play no part in them.
     */
    public class SDRListAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;
        ArrayList<HashMap<String, String>> data;
        /**
         * Reassigned on every getView, so it holds only the last bound row; the click handlers use
         * final locals captured per row instead.
         */
        HashMap<String, String> result = new HashMap<>();
        String Sdrfblink;

        SDRListAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
            this.context = context;
            data = arraylist;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.sdr_list_item, parent, false);
            result = data.get(position);


            Button btnShare = itemView.findViewById(R.id.btnshare);
            ImageButton imgBtnSerchInSdr = itemView.findViewById(R.id.btnserchinsdr);

            // Captured per row, so the search button uses this row's alternate number even after
            // other rows have been bound.
            final String salterno = result.get("ALTERNATENO");

            final TextView MobileNo = itemView.findViewById(R.id.txtmobnumbr);
            final TextView SubName = itemView.findViewById(R.id.txtname);
            final TextView PermAddrs = itemView.findViewById(R.id.txtpermaddress);
            final TextView AlterNo = itemView.findViewById(R.id.txtalternatenumber);
            final TextView DtOfAct = itemView.findViewById(R.id.txtactivation);
            final TextView Operator = itemView.findViewById(R.id.txtoperator);
            final TextView ConnectionType = itemView.findViewById(R.id.txtcoonectiontype);
            final TextView Status = itemView.findViewById(R.id.txtcurrentstatus);

            // Labels are part of the shown text, so the share body built below carries them too.
            MobileNo.setText("Mobile No : " + result.get("MOBILENO"));
            SubName.setText("Name : " + result.get("SUBSCRIBERNAME"));
            PermAddrs.setText("Address : " + result.get("PERMENENTADDRESS"));
            AlterNo.setText("Alternate No : " + result.get("ALTERNATENO"));
            DtOfAct.setText("Activation Date : " + result.get("DATEOFACTIVATION"));
            Operator.setText("Operator : " + result.get("OPERATOR"));
            ConnectionType.setText("Connection Type : " + result.get("CONNECTIONTYPE"));
            Status.setText("Status : " + result.get("CURRENTSTATUS"));

            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Share text is read back from the views, so it matches what is displayed,
                    // labels included, with one field per line.
                    String StrMobileno = MobileNo.getText().toString();
                    String StrSubName = SubName.getText().toString();
                    String StrPermAddrs = PermAddrs.getText().toString();
                    String StrAlterNo = AlterNo.getText().toString();
                    String StrDtOfAct = DtOfAct.getText().toString();
                    String StrOperator = Operator.getText().toString();
                    String StrConnectionType = ConnectionType.getText().toString();
                    String StrStatus = Status.getText().toString();

                    String shareBody = StrMobileno + "\n" + StrSubName + "\n" + StrPermAddrs + "\n"
                            + StrAlterNo + "\n" + StrDtOfAct + "\n" + StrOperator + "\n"
                            + StrConnectionType + "\n" + StrStatus;

                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // A chooser lets the user pick the target app every time.
                    context.startActivity(Intent.createChooser(sharingIntent, "Choose the share method"));

                }
            });

            imgBtnSerchInSdr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Caps the field at 15 characters before the alternate number is written.
                    // setText passes through this filter, so a longer value keeps its first 15
                    // characters; the search then strips spaces and keeps the last 10.
                    edtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    edtSearch.setText(salterno);
                    // Starts a new SearchSDR on this activity, which resets flag and replaces the
                    // list when it finishes.
                    new SearchSDR().execute();

                }
            });

            return itemView;
        }


    }
}
