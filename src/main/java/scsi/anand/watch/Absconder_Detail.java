/*
 * Shows one absconder's record, which arrives entirely as Intent extras, loads its two photos
 * through ImageLoader, and lets an officer open a route to the stored coordinates or record a new
 * check. On start, if the network is up, GetLastCheckTask asks the server for earlier checks of
 * this absconder. From the first returned row it shows the last check time and sets checked when
 * that time falls within the past day. The check button asks whether the absconder is present,
 * stores the answer in Status and starts the camera through captureImage, whose target file is
 * kept in fileUri. When the camera returns RESULT_OK, launchUploadActivity forwards every received
 * extra, plus the photo path and Status, to UploadActivity.
 */
package scsi.anand.watch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import scsi.anand.watch.db.ImageLoader;
import scsi.anand.watch.db.JSONParser;
import scsi.anand.watch.db.SettingsURL;

public class Absconder_Detail extends AppCompatActivity{
    /**
     * Log tag used by getOutputMediaFile, which is static and so cannot reach the instance.
     */
    private static final String TAG = Absconder_Detail.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in captureImage and matched in
     * onActivityResult to recognise the camera result.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The only type getOutputMediaFile turns into a file; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    TextView txtAbsName,txtCrDate,txtCrNo,txtAct,txtCAddress,txtCCity,txtCDistrict,txtCPlstn,txtCRPC70,
            txtCRPC82,txtCRPC83,txtCRPC299,txtIsCaseDiary,txtIsCasePaper,txtLastCheck;
    /**
     * Set in launchUploadActivity from the captured photo's path; only its name is used, as
     * imagename.
     */
    File Path;
    Button btnRoute,btnCheck;
    CircleImageView imgPhoto,imgHome;
    /**
     * nameOfficer is filled by GetLastCheckTask from the server rows and shown in both
     * already-checked dialogs; imagename is the captured file's name sent to UploadActivity.
     */
    String imagename,nameOfficer;
    /**
     * Record and user values copied from the Intent in onCreate and forwarded under the same keys
     * by launchUploadActivity; Status is set by the presence dialogs, plst is filled by
     * GetLastCheckTask, and uri holds the last maps URL built by btnRoute.
     */
    String userid,mobileno,district,designation,policestation,name,app_district,user_type,absLat,absLng,userLat,userLng,absconder_id
            ,absc_name,cr_date,crno,act,c_address,c_city,c_district,c_addr_plstn,p_address,p_city,p_district,p_addr_plstn,
            crpc_70,crpc_82,crpc_83,crpc_299,is_case_paper,is_case_diary,uri,urlPic,urlHome,Status,plst,FromWhere ;
    ImageLoader imageLoader;
    private ProgressDialog pDialog;
    /**
     * Target of the camera capture; set in captureImage before the camera starts and read back in
     * launchUploadActivity, because the camera is given EXTRA_OUTPUT and its result Intent is not
     * used.
     */
    private Uri fileUri;
    JSONParser jsonParser = new JSONParser();
    /**
     * Set by GetLastCheckTask on the worker thread when the server reports success 1, then read in
     * onPostExecute to choose between the last-check display and Never Checked.
     */
    public boolean Validate=false;
    JSONArray jArray;
    /**
     * True when the latest server check is newer than one day before now; it makes btnCheck show
     * the already-checked dialog before the presence question.
     */
    boolean checked=false;
    /**
     * Rows of the last-check response, one map per JSON element, in server order; onPostExecute
     * reads only index 0.
     */
    ArrayList<HashMap<String, String>> arrayList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absconder_detail);

        // Installing a VmPolicy built with no detections replaces the default policy, which lets
        // the file: URI made by Uri.fromFile in captureImage be handed to the camera app.
        // detectFileUriExposure below only alters the builder after the policy is set, so the
        // installed policy stays as built.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {
            builder.detectFileUriExposure();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes sure a WATCH folder exists under the public Pictures directory; mkdirs leaves an
        // existing folder as it is.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/WATCH/");
        file.mkdirs();

        imageLoader = new ImageLoader(getApplicationContext());
        imgPhoto = findViewById(R.id.cvPhoto);
        imgHome = findViewById(R.id.cvHome);
        txtAbsName = findViewById(R.id.txtName);
        txtCrDate = findViewById(R.id.txtCrDate);
        txtCrNo = findViewById(R.id.txtCrNo);
        txtAct = findViewById(R.id.txtCrAct);
        txtCAddress = findViewById(R.id.txtCAddress);
        txtCCity= findViewById(R.id.txtCCity);
        txtCDistrict= findViewById(R.id.txtCDistrict);
        txtCPlstn= findViewById(R.id.txtCPlstn);
        txtCrDate = findViewById(R.id.txtCrDate);
        txtCRPC70 = findViewById(R.id.txtCRPC70);
        txtCRPC82 = findViewById(R.id.txtCRPC82);
        txtCRPC83 = findViewById(R.id.txtCRPC83);
        txtCRPC299 = findViewById(R.id.txtCRPC299);
        txtIsCaseDiary = findViewById(R.id.txtIsCaseDiary);
        txtIsCasePaper = findViewById(R.id.txtIsCasePaper);
        txtLastCheck = findViewById(R.id.txtLastCheck);

        btnRoute = findViewById(R.id.btnRoute);
        btnCheck = findViewById(R.id.btnCheckMCR);

        // Every record and user value arrives as a String extra under the same keys that
        // launchUploadActivity writes back out, so the whole set travels on to UploadActivity.
        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        name = intent.getStringExtra("username");
        mobileno = intent.getStringExtra("mobileno");
        district = intent.getStringExtra("district");
        designation= intent.getStringExtra("designation");
        policestation = intent.getStringExtra("plst");
        app_district = intent.getStringExtra("range_name");
        user_type = intent.getStringExtra("user_type");
        urlPic = intent.getStringExtra("photo");
        urlHome = intent.getStringExtra("homephoto");
        absLat = intent.getStringExtra("abslat");
        absLng = intent.getStringExtra("abslng");
        userLat = intent.getStringExtra("userlat");
        userLng = intent.getStringExtra("userlng");
        absc_name = intent.getStringExtra("absc_name");
        absconder_id=intent.getStringExtra("absconder_id");
        cr_date = intent.getStringExtra("cr_date");
        crno =intent.getStringExtra("crno");
        act = intent.getStringExtra("act");
        c_address = intent.getStringExtra("c_address");
        c_city = intent.getStringExtra("c_city");
        c_district = intent.getStringExtra("c_district");
        c_addr_plstn = intent.getStringExtra("c_addr_plstn");
        p_address = intent.getStringExtra("p_address");
        p_city= intent.getStringExtra("p_city");
        p_district = intent.getStringExtra("p_district");
        p_addr_plstn = intent.getStringExtra("p_addr_plstn");
        crpc_70 = intent.getStringExtra("crpc_70");
        crpc_82 = intent.getStringExtra("crpc_82");
        crpc_83 = intent.getStringExtra("crpc_83");
        crpc_299= intent.getStringExtra("crpc_299");
        is_case_paper = intent.getStringExtra("is_case_paper");
        is_case_diary = intent.getStringExtra("is_case_diary");
        FromWhere = intent.getStringExtra("fromwhere");

        // ImageLoader fetches both pictures from their URLs; tapping either picture opens it full
        // size in Absconder_Photo.
        imageLoader.DisplayImage(urlPic,imgPhoto);
        imageLoader.DisplayImage(urlHome,imgHome);
        txtAbsName.setText(absc_name);
        txtCrDate.setText(cr_date);
        txtCrNo.setText(crno);
        txtAct.setText(act);
        txtCAddress.setText(c_address);
        txtCCity.setText(c_city);
        txtCDistrict.setText(c_district);
        txtCPlstn.setText(c_addr_plstn);
        txtCrDate.setText(cr_date);
        txtCRPC70.setText(crpc_70);
        txtCRPC82.setText(crpc_82);
        txtCRPC83.setText(crpc_83);
        txtCRPC299.setText(crpc_299);
        txtIsCaseDiary.setText(is_case_diary);
        txtIsCasePaper.setText(is_case_paper);
       // The last-check lookup needs the server, so without a network the activity offers only OK,
       // which closes it, or Wi-Fi settings; setCancelable(false) stops the dialog being dismissed
       // any other way.
       if (SettingsURL.isNetworkAvailable(getApplicationContext()))
        {
                // Runs once per onCreate; its onPostExecute fills txtLastCheck and may set
                // checked.
                new GetLastCheckTask().execute();

        }
        else
        {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Internet Connection is Off. Please Start Your Internet By Click Setting or Manually.")
                    .setTitle("Internet Connection")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens Wi-Fi settings without finishing, so the user returns to this
                            // screen; the lookup is not retried, because it only runs from
                            // onCreate.
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }

        btnRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("Latitude ","Lat "+absLat);
                Log.d("Longitude ","Lng "+absLng);

                // The toast shows only when both coordinate strings are empty; otherwise the two
                // values go straight into a maps directions URL that starts at the device's
                // location, so absLat 12.9 and absLng 77.6 give daddr=12.9,77.6.
                if (absLat.isEmpty() && absLng.isEmpty() )
                {

                    Toast.makeText(getApplicationContext(),"No location added for this absconder",Toast.LENGTH_LONG).show();
                    Log.d("in if ","in if");
                }
                else
                {
                    uri = "https://maps.google.com/maps?saddr=My+Location&daddr="+absLat+","+absLng;
                    // ACTION_VIEW lets whatever app handles the https maps link draw the route.
                    Intent intent = new  Intent(android.content.Intent.ACTION_VIEW,Uri.parse(uri));startActivity(intent);
                }
            }
        });

        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Both picture taps open the same viewer, passing the tapped image URL as photo
                // and the absconder name as name.
                Intent intent = new Intent(getApplicationContext(),Absconder_Photo.class);
                intent.putExtra("photo",urlPic);
                intent.putExtra("name",absc_name);
                startActivity(intent);
            }
        });

        imgHome.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Absconder_Photo.class);
                intent.putExtra("photo",urlHome);
                intent.putExtra("name",absc_name);
                startActivity(intent);
            }
        });

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a check within the last day exists, the officer must first confirm
                // rechecking; SKIP closes this screen, and RECHECK leads to the same presence
                // question as the else branch.
                if (checked ==true){

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Absconder_Detail.this);
                    // Unlike the dialog raised in onPostExecute, this message states the one-day
                    // window rather than the check time.
                    builder1.setMessage("This Absconder is already checked in last 24 hours by - "+nameOfficer+"("+plst+")")
                            .setTitle(R.string.app_name)
                            .setCancelable(false)
                            .setPositiveButton("SKIP", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();

                                }

                            })
                            .setNegativeButton("RECHECK AGAIN!!??", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Absconder_Detail.this);
                                    builder1.setMessage("Is Absconder Present?")
                                            .setTitle("Check Absconder")
                                            .setCancelable(true)
                                            .setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // captureImage only starts the camera, so Status is
                                                    // already set by the time onActivityResult runs,
                                                    // even though it is assigned after the call here.
                                                    captureImage();
                                                    Status = "Yes";
                                                }
                                            })
                                            .setNegativeButton("No",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Both answers lead to a photo; only Status differs,
                                                            // Yes or No, and it is passed on as status.
                                                            Status = "No";
                                                            captureImage();
                                                        }
                                                    });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }
                else
                {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Absconder_Detail.this);
                    builder1.setMessage("Is Absconder Present?")
                            .setTitle("Check Absconder")
                            .setCancelable(true)
                            .setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    captureImage();
                                    Status = "Yes";
                                }
                            })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Status = "No";
                                            captureImage();
                                        }
                                    });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }}
        });
    }

    /**
     * Starts the system camera with EXTRA_OUTPUT pointing at a fresh file, so the full-size photo
     * is written there and fileUri is the only record of where it went.
     */
    private void captureImage()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The screen may be let go while the camera is in front; its result needs both back.
        outState.putParcelable("file_uri", fileUri);
        outState.putString("status", Status);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
        Status = savedInstanceState.getString("status");
    }

    /**
     * Wraps the file from getOutputMediaFile in a file: URI, relying on the VmPolicy set in
     * onCreate to let it pass to another app.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds a new path under Pictures/watch, creating the folder if needed, and returns null if
     * the folder cannot be created or type is not MEDIA_TYPE_IMAGE. The file itself is not created
     * here; the camera writes it.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "watch");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "Oops! Failed create "
                        + "watch" + " directory");
                return null;
            }
        }

        // Names have one-second resolution, IMG_ followed by yyyyMMdd_HHmmss and .jpg, so two
        // captures in the same second get the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }
        else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request is handled: RESULT_OK means the photo is at fileUri, a cancel
        // does nothing, and any other code shows a failure toast.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Always passes true, since this screen only captures images.
                launchUploadActivity(true);

            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled the capture; nothing to do
            } else {

                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    /**
     * Sends the captured file's path and name, the isImage flag, Status and every extra received
     * in onCreate, under the same keys, to UploadActivity; this activity stays open underneath.
     */
    private void launchUploadActivity(boolean isImage) {

        Intent i = new Intent(this, UploadActivity.class);
        // fileUri must still hold the URI set by the captureImage call that produced this result.
        i.putExtra("filePath", fileUri.getPath());
        Path = new File(fileUri.getPath());
        // imagename is the last path segment, IMG_ plus the timestamp and .jpg.
        imagename = Path.getName();
        i.putExtra("imagename", imagename);
        i.putExtra("isImage", isImage);

        i.putExtra("absc_name", absc_name);
        i.putExtra("absconder_id", absconder_id);
        i.putExtra("cr_date", cr_date);
        i.putExtra("crno", crno);
        i.putExtra("act", act);
        i.putExtra("c_address", c_address);
        i.putExtra("c_city", c_city);
        i.putExtra("c_district", c_district);
        i.putExtra("c_addr_plstn", c_addr_plstn);
        i.putExtra("p_address", p_address);
        i.putExtra("p_city", p_city);
        i.putExtra("p_district", p_district);
        i.putExtra("p_addr_plstn", p_addr_plstn);
        i.putExtra("crpc_70", crpc_70);
        i.putExtra("crpc_82", crpc_82);
        i.putExtra("crpc_83", crpc_83);
        i.putExtra("crpc_299", crpc_299);
        i.putExtra("is_case_paper", is_case_paper);
        i.putExtra("is_case_diary", is_case_diary);
        i.putExtra("photo", urlPic);
        i.putExtra("homephoto", urlHome);

        i.putExtra("userid",userid);
        i.putExtra("username",name);
        i.putExtra("mobileno",mobileno);
        i.putExtra("district",district);
        i.putExtra("designation",designation);
        i.putExtra("plst",policestation);
        i.putExtra("range_name",app_district);
        i.putExtra("user_type",user_type);
        i.putExtra("abslat",absLat);
        i.putExtra("abslng",absLng);
        i.putExtra("userlat",userLat);
        i.putExtra("userlng",userLng);
        i.putExtra("status",Status);
        i.putExtra("fromwhere",FromWhere);

        startActivity(i);
    }

    /**
     * Fetches earlier checks of this absconder from SettingsURL.GetLastCheckUrl; the network call
     * runs on the worker thread, and every view change waits for onPostExecute on the UI thread.
     */
    class GetLastCheckTask extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelable progress dialog shown until onPostExecute dismisses it.
            pDialog= new ProgressDialog(Absconder_Detail.this);
            pDialog.setMessage("Loading......");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The server receives the officer's userid, the absconder id as mm_id, and
                // app_district as POST form fields.
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("userid", userid));
                param.add(new BasicNameValuePair("mm_id", absconder_id));
                param.add(new BasicNameValuePair("app_district", app_district));

                Log.d("Value : ",userid);
                Log.d("App District In Detail",app_district);

                // A fresh list each run, so the rows always belong to the latest response.
                arrayList = new ArrayList<HashMap<String, String>>();
                JSONObject json = jsonParser.makeHttpRequest(SettingsURL.GetLastCheckUrl, "POST", param);
                int success = json.getInt("success");
                Log.d("After Then ",""+success);
                // Only success 1 sets Validate and fills the list from the image array; any other
                // value sets Validate false and leaves the list empty.
                if (success == 1) {

                    Validate =true;
                    Log.d("Query Success : ", json.getString("qry"));
                    jArray = json.getJSONArray("image");

                    // Each element becomes a map of its check fields; name and police_station of
                    // the first element, the newest check, go into nameOfficer and plst.
                    for (int i = 0; i < jArray.length(); i++) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject jsonObject = jArray.getJSONObject(i);

                        map.put("check_id",jsonObject.getString("check_id"));
                        map.put("muserid",jsonObject.getString("muserid"));
                        map.put("absconder_id",jsonObject.getString("absconder_id"));
                        map.put("ch_dt",jsonObject.getString("ch_dt"));
                        map.put("ch_time",jsonObject.getString("ch_time"));
                        map.put("ch_lat",jsonObject.getString("ch_lat"));
                        map.put("ch_long",jsonObject.getString("ch_long"));
                        map.put("ch_photo",jsonObject.getString("ch_photo"));
                        map.put("ch_remark",jsonObject.getString("ch_remark"));
                        map.put("ch_is_present",jsonObject.getString("ch_is_present"));
                        map.put("range_name",jsonObject.getString("range_name"));
                        if (i == 0) {
                            nameOfficer = jsonObject.getString("name");
                            plst = jsonObject.getString("police_station");
                        }

                        arrayList.add(map);
                    }}
                else
                {
                    Log.d("Query Failed : ",json.getString("qry"));
                    Validate =false;
                }

            }
            catch (Exception e) {
                // Any exception, including a missing JSON key, is only printed, and Validate keeps
                // whatever it held when the failure happened.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is dismissed only while the activity is not finishing.
            if (!isFinishing()) {
                if (pDialog != null)
                    pDialog.dismiss();
            }
            if (Validate && !arrayList.isEmpty())
            {
                Date date1 = null;
                // The first row's ch_dt and ch_time are joined and parsed as dd-MM-yyyy HH:mm,
                // then shown again with a comma after the date, so a check at 14:30 reads as the
                // date, a comma, then 14:30.
                String CurrTime = arrayList.get(0).get("ch_dt")+" "+arrayList.get(0).get("ch_time");
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");//You will get date object relative to server/client timezone wherever it is parsed
                try {
                    date1 = sdf.parse(CurrTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat DateFormatter = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
                String dateForrmattedTime = DateFormatter.format(date1);
                txtLastCheck.setText("Last Check : "+dateForrmattedTime);
                txtLastCheck.setVisibility(View.VISIBLE);

                String checkCurrTime = arrayList.get(0).get("ch_dt")+" "+arrayList.get(0).get("ch_time");

                // The one-day window: now minus one calendar day is formatted and parsed with the
                // same pattern, which drops the seconds so both sides compare at minute precision.
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());

                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                cal.add(Calendar.DATE,-1);
                String formattedDate = df.format(cal.getTime());

                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                try {
                    Date currDt= format.parse(checkCurrTime);
                    Date prevDt= format.parse(formattedDate);
                    Log.d("Current Date : ",formattedDate);
                    Log.d("last Check Date : ",checkCurrTime);

                    // after is strict, so only a check later than that moment sets checked. With
                    // now at 14:30, a check at 15:00 yesterday is later than yesterday 14:30 and
                    // counts, while one at 14:00 yesterday does not.
                    if (currDt.after(prevDt))
                    {
                        checked = true;
                        Log.d("in if condition ",formattedDate);

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Absconder_Detail.this);
                        // The time, nameOfficer and plst all come from the first row.
                        builder1.setMessage("This Absconder is already checked on "+arrayList.get(0).get("ch_time")+"  by - "+nameOfficer+"("+plst+")")
                                .setTitle(R.string.app_name)
                                .setCancelable(false)
                                .setPositiveButton("SKIP", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();

                                    }

                                })
                                .setNegativeButton("RECHECK AGAIN!!??", new DialogInterface.OnClickListener() {
                                    // RECHECK only closes this dialog; pressing btnCheck
                                    // afterwards sees checked true and asks again before the
                                    // presence question.
                                    public void onClick(DialogInterface dialog, int id) { }
                                });
                        AlertDialog alert = builder1.create();
                        alert.show();

                    }
                }
                catch (ParseException e) { }

            } else{
                // Without a successful response holding a check, the screen reports Never Checked,
                // and btnCheck goes straight to the presence question.
                txtLastCheck.setText("Last Check : Never Checked");
                txtLastCheck.setVisibility(View.VISIBLE);
                checked = false;
            }
        }
    }
}
