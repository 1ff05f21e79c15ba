/*
 * Lists the towers that SettingsURL.SearchTower finds for the Cell ID, LAC and network type that
 * CIDSearch sends as extras. SearchTowerTask follows SDRSearch.SearchSDR: flag false gives the
 * error dialog, Validate false the not-found dialog, else the rows are shown. The search box
 * filters the rows as OfficeList's does.
 */
package scsi.anand.watch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scsi.anand.watch.db.JSONParser;
import scsi.anand.watch.db.SettingsURL;

/**
 * SearchTowerTask fills towers in the background. filter rebuilds shown from towers, and the
 * adapter displays shown.
 */
public class TowerList extends AppCompatActivity {

    ListView lstTower;
    EditText edtSearch;
    ProgressDialog mProgressDialog;
    JSONParser jsonParser = new JSONParser();
    String cellId, lac, networkType;
    /**
     * Set only by the task: it is true when the answer's "error" field is true, and false
     * otherwise.
     */
    public boolean Validate = false;
    boolean flag = true;
    /**
     * Every tower found, one text a row; shown holds the rows that pass the search box.
     */
    ArrayList<String> towers = new ArrayList<>();
    /**
     * The adapter wraps this very list, so filter changes it in place and never reassigns it.
     */
    ArrayList<String> shown = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tower_list);

        lstTower = findViewById(R.id.listView1);
        final TextView lblTitel = findViewById(R.id.textView1);
        edtSearch = findViewById(R.id.edtSearch);

        Intent intent = getIntent();
        cellId = intent.getStringExtra("CELL_ID");
        lac = intent.getStringExtra("LAC");
        networkType = intent.getStringExtra("NETWORK_TYPE");
        lblTitel.setText("Watch - Towers");

        // The list is empty until the task ends and filter fills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown);
        lstTower.setAdapter(adapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the search text here and every row in filter are lowercased with the
                // default locale, so matching ignores case. Typing before the task ends filters an
                // empty towers list.
                filter(edtSearch.getText().toString().toLowerCase(Locale.getDefault()));
            }
        });

        new SearchTowerTask().execute();
    }

    /**
     * Keeps the rows whose text holds charText, whatever its case; an empty text keeps them all.
     */
    void filter(String charText) {
        // For example, typing "501" keeps only the rows whose text contains "501", such as "Cell
        // ID : 501".
        shown.clear();
        for (String tower : towers) {
            if (tower.toLowerCase(Locale.getDefault()).contains(charText)) {
                shown.add(tower);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TowerList.this);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
        builder.create().show();
    }

    class SearchTowerTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = true;
            mProgressDialog = new ProgressDialog(TowerList.this);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setIndeterminate(false);
            // The wait dialog cannot be cancelled; it closes only in onPostExecute.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("CELL_ID", cellId));
            params.add(new BasicNameValuePair("LAC", lac));
            params.add(new BasicNameValuePair("NETWORK_TYPE", networkType));

            // The request returns null when it fails. json.getBoolean then throws
            // NullPointerException, which is caught below as flag false.
            JSONObject json = jsonParser.makeHttpRequest(SettingsURL.SearchTower, "POST", params);
            try {
                // As in SearchMobile, a true "error" means that towers were found.
                if (json.getBoolean("error")) {
                    JSONArray jArray = json.getJSONArray("image");
                    ArrayList<String> found = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        // Each tower becomes one multi-line row with seven labelled fields. A
                        // missing field throws JSONException, and because found replaces towers
                        // only after the loop, towers stays as it was.
                        found.add("Operator : " + obj.getString("OPERATOR")
                                + "\nCell ID : " + obj.getString("CELL_ID")
                                + "\nLAC : " + obj.getString("LAC")
                                + "\nNetwork : " + obj.getString("NETWORK_TYPE")
                                + "\nAddress : " + obj.getString("ADDRESS")
                                + "\nLatitude : " + obj.getString("LATITUDE")
                                + "\nLongitude : " + obj.getString("LONGITUDE"));
                    }
                    // Assigned on the background thread, and read by filter on the main thread
                    // only in onPostExecute.
                    towers = found;
                    Validate = true;
                } else {
                    Validate = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                flag = false;
            } catch (NullPointerException npe) {
                flag = false;
            }
            return null;
        }

        /**
         * This still overrides the AsyncTask method, since the signature matches the String result
         * type.
         */
        protected void onPostExecute(String file_url) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (!flag) {
                showDialog("Watch", "Something went wrong. Please try after sometime.");
            } else if (!Validate) {
                showDialog("Data not found", "Data not found");
            } else {
                // Applies whatever search text is already typed to the new rows, instead of
                // showing all of them.
                filter(edtSearch.getText().toString().toLowerCase(Locale.getDefault()));
            }
        }
    }
}
