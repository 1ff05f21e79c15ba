/*
 * Shows a Google map on which the user picks a division and a police station from spinners, fixes
 * a point from the device's location or a long press, and fetches records near that point to draw
 * as markers; tapping a record marker's info window opens a detail screen. Control runs from
 * onCreate to onMapReady, which builds the location client, then to onConnected, which starts
 * location updates and runs GetDivision. A division choice runs GetPlstn, and the View button runs
 * GetNotAttempt with the current latitude, longitude, distance and selected IDs. All three tasks
 * write the shared arrayList, while markers, homeMarkers and mHashMap tie each drawn marker to its
 * photo addresses and its row. A search is refused while either spinner still shows its prompt
 * row, so the division and station lists have to load before View can fetch anything.
 */
package scsi.anand.watch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import scsi.anand.watch.db.ImageLoader;
import scsi.anand.watch.db.JSONParser;
import scsi.anand.watch.db.SettingsURL;

/**
 * The activity is itself the map-ready callback, the client connection and failure listener, the
 * info-window click listener and the fused location listener, so it passes this to each of those
 * registrations.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnInfoWindowClickListener, LocationListener {
    private static final String TAG = "MapsActivity";
    private GoogleMap mMap;
    String Type;
    String versionName;
    Context mContext;
    /**
     * Holds the server's "success" value from the last GetNotAttempt run; its onPostExecute picks
     * the "no locations" message when this is 0.
     */
    int success;
    /**
     * selectedDivision and selectedPlstn hold the text of the chosen spinner rows, and the
     * matching ID fields hold what is sent to the server. divisionID and plstnID are written by
     * the adapters' getView, so they hold the last row drawn, not the row chosen.
     */
    String selectedType, divisionID, plstnID, selectedPlstn, selectedDivision, selectedDivisionID, selectedPlstnID;
    Context context;
    Button btnRefresh, btnBack, btnView;
    TextView txtLat, txtLong, txtAccuracy, txtname;

    public static final String PREFS_NAME1 = "Version";
    private static final String TAG_SUCCESS = "message";
    private static final String TAG_DISTRICT = "District";
    public boolean Validate = false;
    JSONParser jparser;
    JSONArray jArray;
    JSONObject jsonObject;
    /**
     * Holds whichever list the latest task built: division rows, station rows or record rows. Each
     * task assigns a new list, so a spinner adapter keeps the list it was built with.
     */
    ArrayList<HashMap<String, String>> arrayList;
    /**
     * The rows GetNotAttempt drew its markers from; GetPlstn and GetDivision put their own lists in
     * arrayList.
     */
    ArrayList<HashMap<String, String>> mcrList;
    /**
     * Each task assigns a new parser here before its request.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * GetPlstn and GetDivision both store their dialog in pplstDialog, so a later task's dialog
     * replaces the reference to an earlier one.
     */
    private ProgressDialog pAccessDialog, pAttemptDialog, pplstDialog;
    /**
     * getInfoContents replaces this loader with a new one each time an info window is drawn.
     */
    ImageLoader imageLoader;
    /**
     * The sprDistance listener compares its selection against these exact labels, so renaming a
     * label means changing that listener too.
     */
    String[] strDistance = {"Distance", "< 250M", "< 500M"};
    String[] strType = {"MCR"};
    /**
     * Set to the last record's photo addresses by GetNotAttempt, then overwritten by
     * getInfoContents with the shown marker's addresses; onInfoWindowClick passes on whatever they
     * hold at that moment.
     */
    String urlPic = null;
    String urlHome = null;
    Spinner sprDistance, sprPlstn, sprDivision;
    /**
     * Written by onLocationChanged and by the long-press listener, whichever ran last;
     * GetNotAttempt sends them as the search centre and onInfoWindowClick passes them on as the
     * user's position.
     */
    double latitude, longitude; // latitude and longitude
    /**
     * Key is a marker's ID and value is the record's photo address; homeMarkers has the same key
     * and holds the address photo. GetNotAttempt fills both and getInfoContents reads them.
     */
    private Hashtable<String, String> markers;
    private Hashtable<String, String> homeMarkers;
    /**
     * Maps each record marker to its index in mcrList, the list GetNotAttempt drew it from.
     */
    private HashMap<Marker, Integer> mHashMap = new HashMap<Marker, Integer>();
    /**
     * distance stays null until sprDistance first reports a selection, which can only happen after
     * onConnected gives it an adapter; the other fields are copied from the launching intent in
     * onCreate.
     */
    String distance, range_userid, name, user_type, designation, district, app_district, mobileno, userid;
    /**
     * Points at the most recent marker added by the GetNotAttempt loop.
     */
    private Marker locationMarker;
    LatLng latLng;
    /**
     * Single-row placeholders shown until GetPlstn and GetDivision replace the adapters; their
     * text matches the prompt rows those tasks insert and the View button tests for.
     */
    String[] strPlstn = {"Select Police Station"};
    String[] strDivision = {"Select Division"};
    String policestation;
    /**
     * Length of the "image" array in the last search response, shown in the result toast.
     */
    int totalmcr;

    /**
     * Read only when onConnected first builds mLocationRequest; FASTEST_INTERVAL is used the same
     * way.
     */
    private static int UPDATE_INTERVAL = 20000; // 20 sec

    private static int FASTEST_INTERVAL = 5000; // 5 sec

    private static int DISPLACEMENT = 10;
    private LocationListener highAccuracyListener;

    /**
     * Last fix received in onLocationChanged.
     */
    Location mLastLocation;

    // Google client to interact with Google API
    public GoogleApiClient mGoogleApiClient;

    /**
     * Built once in onConnected and reused on later connections, since it is only created while
     * null.
     */
    LocationRequest mLocationRequest;

    /**
     * The current "You are here..." marker; onLocationChanged removes it before adding a new one
     * so one location marker is kept.
     */
    Marker mCurrLocationMarker;

    /**
     * Copies the user's details from the launching intent, starts the map loading, asks Play
     * services to be made available, binds the views and sets the button and distance listeners.
     * The copied extras are later sent with requests and forwarded by Back and by
     * onInfoWindowClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Intent it = getIntent();
        userid = it.getStringExtra("muserid");
        range_userid = it.getStringExtra("range_userid");
        name = it.getStringExtra("name");
        mobileno = it.getStringExtra("mobileno");
        district = it.getStringExtra("district");
        designation = it.getStringExtra("designation");
        policestation = it.getStringExtra("plst");
        app_district = it.getStringExtra("range_name");
        user_type = it.getStringExtra("user_type");
        //Get App Version Name
        try {
            // On NameNotFoundException the stack trace is printed and versionName stays null.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //Google Maps
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap is null until the map calls onMapReady, so code that touches mMap depends on that
        // callback having run.
        mapFragment.getMapAsync(this);

        // Both tables exist before any task can add marker entries or any info window can read
        // them.
        markers = new Hashtable<String, String>();
        homeMarkers = new Hashtable<String, String>();

        //Check availability of Google Play Services
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int status = apiAvailability.isGooglePlayServicesAvailable(this);
        // The availability status is only logged here; resolving it is left to the call below.
        Log.i(TAG, "onCreate: Status= " + apiAvailability.getErrorString(status));

        // This may prompt the user to install or update Play services; a failed task is only
        // logged and the screen carries on.
        apiAvailability.makeGooglePlayServicesAvailable(this).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.i(TAG, "onComplete: Done");
                if (!task.isSuccessful()) {
                    Log.e(TAG, "onComplete: RESOLUTION FAILED");
                }

            }
        });

        // initialize the widgets
        txtLat = findViewById(R.id.txtLat);
        txtLong = findViewById(R.id.txtLong);
        txtAccuracy = findViewById(R.id.txtAccuracy);
        txtname = findViewById(R.id.txtName);
        sprDistance = findViewById(R.id.sprDistance);
        sprPlstn = findViewById(R.id.sprType);
        sprDivision = findViewById(R.id.sprDivision);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnBack = findViewById(R.id.btnBack);
        btnView = findViewById(R.id.btnView);
        txtname.setText(name);

        //Adding Items to Spinner
        final ArrayAdapter<String> plstnAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, strPlstn);
        // Placeholder adapters; GetPlstn and GetDivision later replace these with adapters over
        // server rows.
        sprPlstn.setAdapter(plstnAdapter);

        //Adding Items to Spinner
        final ArrayAdapter<String> divisionAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, strDivision);
        sprDivision.setAdapter(divisionAdapter);

        // View clears the map, checks that both spinners have left their prompt rows, and with a
        // network starts a search; without one it shows a dialog whose OK closes the screen and
        // whose Settings opens Wi-Fi settings.
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear happens before the checks, so even a refused search leaves the map
                // empty, including the location and long-press markers.
                mMap.clear();
                if ("Select Division".equals(selectedDivision)) {
                    Toast.makeText(getApplicationContext(), "Please select division", Toast.LENGTH_LONG).show();
                } else if ("Select Police Station".equals(selectedPlstn)) {
                    Toast.makeText(getApplicationContext(), "Please select police station name", Toast.LENGTH_LONG).show();
                } else {
                    if (SettingsURL.isNetworkAvailable(getApplicationContext())) {
                        // A new task is created per click because an AsyncTask instance can
                        // execute only once.
                        new GetNotAttempt().execute();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
                        builder.setMessage("Internet Connection is Off. Please Start Your Internet By Click Setting or Manually.")
                                .setTitle("Internet Connection")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        })
                                .setNegativeButton("Settings",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate rebuilds the activity through onCreate, so the map, location client and
                // division list are all loaded again.
                recreate();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the same user extras back to the menu screen so it keeps its context;
                // finish then removes this screen from the back stack.
                Intent myIntent = new Intent(MapsActivity.this, MenuActivity.class);
                myIntent.putExtra("muserid", userid);
                myIntent.putExtra("range_userid", range_userid);
                myIntent.putExtra("name", name);
                myIntent.putExtra("mobileno", mobileno);
                myIntent.putExtra("district", district);
                myIntent.putExtra("designation", designation);
                myIntent.putExtra("plst", policestation);
                myIntent.putExtra("range_name", app_district);
                myIntent.putExtra("user_type", user_type);
                startActivity(myIntent);
                finish();
            }
        });

        imageLoader = new ImageLoader(MapsActivity.this);

        // Turns the chosen label into the text sent as "distance". A Spinner reports its first
        // selection on layout, so picking nothing still gives "0.16" from the "Distance" prompt;
        // choosing "< 500M" gives "0.31".
        sprDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sprDistance.getSelectedItem().equals("Distance")) {
                    distance = "0.16"; //250 M Radius
                } else if (sprDistance.getSelectedItem().equals("< 250M")) {
                    distance = "0.16"; //250 M Radius
                } else if (sprDistance.getSelectedItem().equals("< 500M")) {
                    distance = "0.31"; //500 M Radius
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // From API 23 the client is only built when fine location is already granted. Without it
        // there is no connection, so onConnected never runs and the division list is never
        // requested.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }
        } else {
            // Below API 23 location permission is granted at install, so the client is built
            // unconditionally.
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }

        // A long press replaces everything on the map with one marker at the pressed point and
        // makes that point the centre of the next search. For example, a latitude of 12.3456789 is
        // shown and stored as 12.34568.
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                // This also removes any record markers and the current location marker.
                mMap.clear();
                MarkerOptions marks = new MarkerOptions().position(new LatLng(point.latitude, point.longitude)).title("Your Selected Location").snippet(String.format("%.5f", point.latitude) + ", " + String.format("%.5f", point.longitude));
                mMap.addMarker(marks);

                String latitude = String.format("%.5f", point.latitude);
                String longitude = String.format("%.5f", point.longitude);

                // Setting the latitude
                txtLat.setText("Latitude : " + latitude);
                // Setting the longitude
                txtLong.setText("Longitude : " + longitude);

                System.out.println(point.latitude + "---" + point.longitude);
                Log.d("Location New ", point.latitude + "---" + point.longitude);

                //Converting Latlng string to double
                MapsActivity.this.latitude = Double.parseDouble(latitude);
                MapsActivity.this.longitude = Double.parseDouble(longitude);
                Log.d("Location New ", MapsActivity.this.latitude + "---" + MapsActivity.this.longitude);

            }
        });

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
            }
        });

        // getInfoWindow returning null keeps the default window frame and puts the view from
        // getInfoContents inside it.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            public View getInfoWindow(Marker marker) {
                return null;
            }

            public View getInfoContents(Marker marker) {
                Context context = getApplicationContext();
                LinearLayout info = new LinearLayout(context);
                info.setOrientation(LinearLayout.VERTICAL);

                //Get Url of Image
                urlPic = markers.get(marker.getId());
                urlHome = homeMarkers.get(marker.getId());
                imageLoader = new ImageLoader(getApplicationContext());

                ImageView imgView = new ImageView(context);
                // Loads the photo only when the address is neither null, the text "null", nor
                // empty.
                if (urlPic != null && !urlPic.equalsIgnoreCase("null") && !urlPic.equalsIgnoreCase("")) {
                    Log.d("Image Url : ", urlPic);
                    imageLoader.DisplayImage(urlPic, imgView);
                }

                TextView title = new TextView(context);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(context);
                snippet.setTextColor(Color.BLACK);
                snippet.setText(marker.getSnippet());

                Button btndetail = new Button(context);
                btndetail.setBackgroundResource(R.drawable.button_bg1);
                btndetail.setText("View Detail");
                btndetail.setTextColor(Color.WHITE);

                info.addView(imgView);
                info.addView(title);
                info.addView(snippet);
                // These two titles are the long-press and location markers; the same titles are
                // skipped in onInfoWindowClick, which keeps the button and the click in step.
                if (marker.getTitle().equals("Your Selected Location") || marker.getTitle().equals("You are here...")) {
                    btndetail.setVisibility(View.GONE);
                }
                info.addView(btndetail);
                return info;
            }
        });
        // An info window is drawn as a static image, so the button has no listener of its own and
        // a tap anywhere on the window reaches onInfoWindowClick.
        mMap.setOnInfoWindowClickListener(this);
    }

    /**
     * Asks the settings API whether device settings meet a high-accuracy request and, when the
     * user can fix them, shows the system dialog. onConnected and every location fix call it, so
     * the check can run more than once per screen.
     */
    public static void locationChecker(GoogleApiClient mGoogleApiClient, final Activity activity) {

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest);

        // setAlwaysShow makes the dialog appear without a "never" choice.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // Only RESOLUTION_REQUIRED leads to any action; SUCCESS and
                // SETTINGS_CHANGE_UNAVAILABLE leave things as they are.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(activity, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.

                        break;
                }
            }
        });
    }

    /**
     * Creating google api client object
     */
    protected synchronized void buildGoogleApiClient() {
        // connect is asynchronous; the outcome arrives later in onConnected or onConnectionFailed
        // on this activity.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        // Remove the previous position marker
        if (mCurrLocationMarker != null)
            mCurrLocationMarker.remove();

        // Setting latitude and longitude of the current location
        latLng = new LatLng(location.getLatitude(), location.getLongitude());

        MarkerOptions options = new MarkerOptions().position(latLng);

        options.title("You are here...");
        //set the icon of the marker to a red hue
        //the hue values range from 0 to 360
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

        // The returned marker is kept so the next fix can remove it.
        mCurrLocationMarker = mMap.addMarker(options);

        txtLat.setText("Latitude : " + location.getLatitude());
        txtLong.setText("Longitude : " + location.getLongitude());
        float accuracy = location.getAccuracy();
        txtAccuracy.setText("Accuracy : " + accuracy);
        // A fix that arrives after a long press overwrites the pressed point as the search centre.
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        //move map camera
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(11));


        locationChecker(mGoogleApiClient, MapsActivity.this);

        // Stopping here means later movement is not tracked; Refresh, which recreates the screen,
        // is how a new fix is taken.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Starts location updates on the connected client and begins the division, station and search
     * chain by running GetDivision. The client was normally set by buildGoogleApiClient before
     * connecting, so the null branch is a fallback.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .setAccountName("CATCH")
                .build();
        }
        // Built only the first time, so later connections reuse the same request.
        if (mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(UPDATE_INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        locationChecker(mGoogleApiClient, MapsActivity.this);
        // requestLocationUpdates needs the fine location permission, so it is only called once
        // that is granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

        if (SettingsURL.isNetworkAvailable(getApplicationContext())) {
            // Fetching divisions is the first step of the selection chain; without it the spinners
            // keep their placeholders and View refuses every search.
            new GetDivision().execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
            builder.setMessage("Internet Connection is Off. Please Start Your Internet By Click Setting or Manually.")
                .setTitle("Internet Connection")
                .setCancelable(false)
                .setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                .setNegativeButton("Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        //Adding Items to Spinner
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.spinner_item, strDistance);
        sprDistance.setAdapter(aa);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Opens the detail screen for a record marker, reading its row from mcrList by the index
     * stored in mHashMap. The photo addresses come from urlPic and urlHome, which getInfoContents
     * set for this marker, since a window must be shown before it can be clicked.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker's own position is sent as the record's coordinates, not the row's text
        // fields.
        double toLat = marker.getPosition().latitude;
        double toLon = marker.getPosition().longitude;
        // Skips the long-press and location markers, which have no row.
        if (!marker.getTitle().equals("Your Selected Location") && !marker.getTitle().equals("You are here...")) {
            // The index is the loop position in GetNotAttempt; the third row drawn, for instance,
            // maps to 2.
            int position = mHashMap.get(marker);
            Log.i("Position of arraylist", position + "");
            // The rows behind the markers, not the spinner list that arrayList may hold now.
            ArrayList<HashMap<String, String>> arrayList = mcrList;

            String absc_name = arrayList.get(position).get("absc_name");
            String absconder_id = arrayList.get(position).get("absconder_id");
            String cr_date = arrayList.get(position).get("cr_date");
            String cr_no = arrayList.get(position).get("cr_no");
            String act = arrayList.get(position).get("act");
            String c_address = arrayList.get(position).get("c_address");
            String c_city = arrayList.get(position).get("c_city");
            String c_district = arrayList.get(position).get("c_district");
            String c_addr_plstn = arrayList.get(position).get("c_addr_plstn");
            String p_address = arrayList.get(position).get("p_address");
            String p_city = arrayList.get(position).get("p_city");
            String p_district = arrayList.get(position).get("p_district");
            String p_addr_plstn = arrayList.get(position).get("p_addr_plstn");
            String crpc_70 = arrayList.get(position).get("crpc_70");
            String crpc_82 = arrayList.get(position).get("crpc_82");
            String crpc_83 = arrayList.get(position).get("crpc_83");
            String crpc_299 = arrayList.get(position).get("crpc_299");
            String is_case_paper = arrayList.get(position).get("is_case_paper");
            String is_case_diary = arrayList.get(position).get("is_case_diary");
            Intent intent = new Intent(getApplicationContext(), Absconder_Detail.class);

            intent.putExtra("absc_name", absc_name);
            intent.putExtra("absconder_id", absconder_id);
            intent.putExtra("cr_date", cr_date);
            // The row key is "cr_no" but the detail screen receives it under "crno".
            intent.putExtra("crno", cr_no);
            intent.putExtra("act", act);
            intent.putExtra("c_address", c_address);
            intent.putExtra("c_city", c_city);
            intent.putExtra("c_district", c_district);
            intent.putExtra("c_addr_plstn", c_addr_plstn);
            intent.putExtra("p_address", p_address);
            intent.putExtra("p_city", p_city);
            intent.putExtra("p_district", p_district);
            intent.putExtra("p_addr_plstn", p_addr_plstn);
            intent.putExtra("crpc_70", crpc_70);
            intent.putExtra("crpc_82", crpc_82);
            intent.putExtra("crpc_83", crpc_83);
            intent.putExtra("crpc_299", crpc_299);
            intent.putExtra("is_case_paper", is_case_paper);
            intent.putExtra("is_case_diary", is_case_diary);
            intent.putExtra("photo", urlPic);
            intent.putExtra("homephoto", urlHome);
            intent.putExtra("userid", userid);
            intent.putExtra("username", name);
            intent.putExtra("mobileno", mobileno);
            intent.putExtra("district", district);
            intent.putExtra("designation", designation);
            intent.putExtra("plst", policestation);
            intent.putExtra("range_name", app_district);
            intent.putExtra("user_type", user_type);
            // Both the record's and the user's coordinates are sent as strings.
            intent.putExtra("abslat", String.valueOf(toLat));
            intent.putExtra("abslng", String.valueOf(toLon));
            intent.putExtra("userlat", String.valueOf(latitude));
            intent.putExtra("userlng", String.valueOf(longitude));
            // Tells the detail screen which screen opened it.
            intent.putExtra("fromwhere", "MapActivity");

            startActivity(intent);
            Log.d("MapActivity Values ", "MCR :" + toLat + ", " + toLon + " User :" + latitude + ", " + longitude);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and the client when the activity ends.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Posts the search centre, distance and selected station to the server, turns each record in
     * the "image" array into a row, then draws one marker per row on the main thread.
     * onPostExecute closes the dialog and reports the outcome from success and totalmcr.
     */
    class GetNotAttempt extends AsyncTask<Void, Void, Void> {
        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A failed search must not show an earlier search's answer.
            success = 0;
            totalmcr = 0;
            pAttemptDialog = new ProgressDialog(MapsActivity.this);
            pAttemptDialog.setMessage("Loading...");
            pAttemptDialog.setIndeterminate(false);
            // Showing a dialog on an activity that is closing is skipped.
            if (!MapsActivity.this.isFinishing()) {
                //show dialog
                pAttemptDialog.show();
            }
        }

        /**
         * getting All Results from Server
         */
        protected Void doInBackground(Void... args) {
            try {
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                // The centre comes from the latest fix or long press, whichever came last.
                params1.add(new BasicNameValuePair("lat", String.valueOf(latitude)));
                params1.add(new BasicNameValuePair("lng", String.valueOf(longitude)));
                params1.add(new BasicNameValuePair("distance", distance));
                params1.add(new BasicNameValuePair("plstnid", selectedPlstnID));
                params1.add(new BasicNameValuePair("userplst", policestation));
                params1.add(new BasicNameValuePair("app_district", app_district));

                Log.d("Plstn in MCR Async", selectedPlstnID);
                Log.d("Distance in MCR Async", distance);
                Log.d("User Plst in MCR Async", policestation);
                Log.d("App District", app_district);
                Log.d("Location in MCR Async", String.valueOf(latitude) + "," + String.valueOf(longitude));

                // Assigning a fresh list keeps the spinner adapters on their own lists.
                arrayList = new ArrayList<HashMap<String, String>>();
                jsonParser = new JSONParser();

                final JSONObject Resp_Type = jsonParser.makeHttpRequest(SettingsURL.GetMCRUrl, "POST", params1);

                Log.d("Creat Resp NotAttempt", Resp_Type.toString());

                // success and totalmcr are set before the rows are read. If the response has
                // success 1 but no "image" array, getJSONArray throws, totalmcr stays 0 and the
                // toast reads "Total number of MCR : 0".
                success = Resp_Type.getInt("success");
                Log.d("success : ", success + "");

                jArray = Resp_Type.getJSONArray("image");
                totalmcr = jArray.length();
                Log.d("Total MCR : ", totalmcr + "");
                // Store all data in list
                for (int i = 0; i < jArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    jsonObject = jArray.getJSONObject(i);
                    // Retrieve  all in objects
                    map.put("absconder_id", jsonObject.getString("absconder_id"));
                    map.put("cr_date", jsonObject.getString("cr_date"));
                    map.put("cr_no", jsonObject.getString("cr_no"));
                    map.put("act", jsonObject.getString("act"));
                    map.put("absc_name", jsonObject.getString("absc_name"));
                    map.put("c_address", jsonObject.getString("c_address"));
                    map.put("c_city", jsonObject.getString("c_city"));
                    map.put("c_district", jsonObject.getString("c_district"));
                    map.put("c_addr_plstn", jsonObject.getString("c_addr_plstn"));
                    map.put("c_islocal_dist", jsonObject.getString("c_islocal_dist"));
                    map.put("p_address", jsonObject.getString("p_address"));
                    map.put("p_city", jsonObject.getString("p_city"));
                    map.put("p_district", jsonObject.getString("p_district"));
                    map.put("p_addr_plstn", jsonObject.getString("p_addr_plstn"));
                    map.put("p_islocal_dist", jsonObject.getString("p_islocal_dist"));
                    map.put("crpc_70", jsonObject.getString("crpc_70"));
                    map.put("crpc_82", jsonObject.getString("crpc_82"));
                    map.put("crpc_83", jsonObject.getString("crpc_83"));
                    map.put("crpc_299", jsonObject.getString("crpc_299"));
                    map.put("is_case_paper", jsonObject.getString("is_case_paper"));
                    map.put("is_case_diary", jsonObject.getString("is_case_diary"));
                    map.put("c_addr_lat", jsonObject.getString("c_addr_lat"));
                    map.put("c_addr_long", jsonObject.getString("c_addr_long"));
                    map.put("absc_photo", jsonObject.getString("absc_photo"));
                    map.put("c_addr_photo", jsonObject.getString("c_addr_photo"));
                    map.put("arrest_status", jsonObject.getString("arrest_status"));
                    map.put("a_by_officer", jsonObject.getString("a_by_officer"));
                    map.put("a_date_time", jsonObject.getString("a_date_time"));
                    map.put("a_officer_plstn", jsonObject.getString("a_officer_plstn"));
                    map.put("a_description", jsonObject.getString("a_description"));
                    map.put("range_name", jsonObject.getString("range_name"));
                    map.put("entry_date", jsonObject.getString("entry_date"));

                    // add row in the array
                    arrayList.add(map);
                }
                // A missing "qry" also throws here, before the markers are posted.
                Log.d("Query NotAttempt : ", Resp_Type.getString("qry"));
                // GoogleMap must be used on the main thread, so drawing is posted there instead of
                // done in the background.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // mcrList and arrayList then refer to the same list, which
                        // onInfoWindowClick reads by index.
                        mcrList = arrayList;
                        for (int i = 0; i < arrayList.size(); i++) {
                            Log.d("User Police Station", policestation);

                            // A record whose station field equals the user's own station gets a
                            // green marker, any other a red one; apart from the icon the two
                            // branches are the same.
                            if (arrayList.get(i).get("c_addr_plstn").equals(policestation)) {
                                // The snippet joins name, case number, address, city, act and
                                // station with line breaks, which the info window shows as
                                // separate lines.
                                locationMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(arrayList.get(i).get("c_addr_lat")), Double.parseDouble(arrayList.get(i).get("c_addr_long")))).title("Absconder Location").snippet("Name : " + arrayList.get(i).get("absc_name") + " (" + arrayList.get(i).get("cr_no") + ")\nAddress : " + arrayList.get(i).get("c_address") + "\nCity : " + arrayList.get(i).get("c_city") + "\nAct : " + arrayList.get(i).get("act") + "\nPolice Station : " + arrayList.get(i).get("c_addr_plstn")).icon(BitmapDescriptorFactory.fromResource(R.drawable.markergreen)));
                                // The stored addresses are a fixed base address followed by the
                                // row's photo fields; getInfoContents reads them back by marker
                                // ID.
                                markers.put(locationMarker.getId(), "http://portal.example/" + arrayList.get(i).get("absc_photo"));
                                homeMarkers.put(locationMarker.getId(), "http://portal.example/" + arrayList.get(i).get("c_addr_photo"));
                                // The loop index i is stored so onInfoWindowClick can find the
                                // same row in mcrList.
                                mHashMap.put(locationMarker, i);
                                // After the loop these hold the last row's addresses until an info
                                // window replaces them.
                                urlPic = "http://portal.example/" + arrayList.get(i).get("absc_photo");
                                urlHome = "http://portal.example/" + arrayList.get(i).get("c_addr_photo");
                            } else {
                                locationMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(arrayList.get(i).get("c_addr_lat")), Double.parseDouble(arrayList.get(i).get("c_addr_long")))).title("Absconder Location").snippet("Name : " + arrayList.get(i).get("absc_name") + " (" + arrayList.get(i).get("cr_no") + ")\nAddress : " + arrayList.get(i).get("c_address") + "\nCity : " + arrayList.get(i).get("c_city") + "\nAct : " + arrayList.get(i).get("act") + "\nPolice Station : " + arrayList.get(i).get("c_addr_plstn")).icon(BitmapDescriptorFactory.fromResource(R.drawable.markerred)));
                                markers.put(locationMarker.getId(), "http://portal.example/" + arrayList.get(i).get("absc_photo"));
                                homeMarkers.put(locationMarker.getId(), "http://portal.example/" + arrayList.get(i).get("c_addr_photo"));
                                mHashMap.put(locationMarker, i);
                                urlPic = "http://portal.example/" + arrayList.get(i).get("absc_photo");
                                urlHome = "http://portal.example/" + arrayList.get(i).get("c_addr_photo");
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        protected void onPostExecute(Void unused) {
            // dismiss the dialog
            super.onPostExecute(unused);
            if (!MapsActivity.this.isFinishing() && pAttemptDialog != null)
                pAttemptDialog.dismiss();

            // A success of 0 gives the "no locations" message; any other value shows the record
            // count.
            if (success == 0) {
                Toast.makeText(getApplicationContext(), "There are no MCR locations nearby you", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Total number of MCR : " + totalmcr, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Spinner adapter over station rows: each getView inflates a new row without reusing
     * convertView and shows the row's "plstn_name". getItem returns null, so the selection
     * listener reads data by position directly.
     */
    public class Plstn_Adapter extends BaseAdapter {
        Context context;
        ArrayList<HashMap<String, String>> data;
        HashMap<String, String> result = new HashMap<String, String>();
        LayoutInflater inflater;

        public Plstn_Adapter(Context c, ArrayList<HashMap<String, String>> a) {
            context = c;
            data = a;
        }

        /**
         * The count includes the prompt rows that GetPlstn inserts.
         */
        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.spinner_item, parent, false);

            result = data.get(position);
            TextView plstnName = vi.findViewById(R.id.sprTxt);
            plstnName.setText(result.get("plstn_name"));
            // Side effect: plstnID ends up holding the ID of the last row drawn, which is null for
            // the prompt rows.
            plstnID = result.get("plstn_id");
            return vi;
        }
    }

    /**
     * Posts the chosen division with the user's range and type, then builds the station list: on
     * success a "Select Police Station" row, an "All" row and one row per station; on failure only
     * the prompt row. onPostExecute puts that list in sprPlstn and sets its listener.
     */
    class GetPlstn extends AsyncTask<Void, Void, Void> {
        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pplstDialog = new ProgressDialog(MapsActivity.this);
            pplstDialog.setMessage("Loading... ");
            pplstDialog.setIndeterminate(false);
            if (!MapsActivity.this.isFinishing()) {
                //show dialog
                pplstDialog.show();
            }
        }

        /**
         * getting All Plstn from url
         */
        protected Void doInBackground(Void... args) {
            try {
                // If the request or parsing throws before any row is added, this list stays empty
                // and the spinner shows no rows.
                arrayList = new ArrayList<HashMap<String, String>>();
                jsonParser = new JSONParser();
                Log.d("Police Station URL ", SettingsURL.GetPlstnUrl);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("division", selectedDivisionID));
                params.add(new BasicNameValuePair("range_userid", range_userid));
                params.add(new BasicNameValuePair("user_type", user_type));
                jsonObject = jsonParser.makeHttpRequest(SettingsURL.GetPlstnUrl, "POST", params);

                int type = jsonObject.getInt("success");
                Log.d("After Then ", type + "");
                if (type == 1) {
                    Log.d("After Then Type", type + "");
                    jArray = jsonObject.getJSONArray("image");
                    Log.d("Query Plstn Success ", jsonObject.getString("qry"));

                    // The two prompt rows have no "plstn_id"; the listener handles them by their
                    // text.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("plstn_name", "Select Police Station");
                    arrayList.add(map);

                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("plstn_name", "All");
                    arrayList.add(map2);

                    // Store all data in list
                    for (int i = 0; i < jArray.length(); i++) {
                        map = new HashMap<String, String>();

                        jsonObject = jArray.getJSONObject(i);
                        // Retrieve  all in objects
                        map.put("plstn_name", jsonObject.getString("plstn_name"));
                        map.put("plstn_id", jsonObject.getString("plstn_id"));

                        // add row in the array
                        arrayList.add(map);
                    }
                } else {
                    Log.d("After Then Type", type + "");
                    Log.d("Query Plstn Failure ", jsonObject.getString("qry"));

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("plstn_name", "Select Police Station");
                    arrayList.add(map);
                }
            } catch (Exception e) {
                // e.getMessage() can be null, which Log.d rejects, so it is logged as text.
                Log.d("Error Generated", String.valueOf(e.getMessage()));
            }
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        protected void onPostExecute(final Void unused) {
            // dismiss the dialog
            super.onPostExecute(unused);

            // The adapter is created on the main thread after the background step, and the
            // listener below keeps a reference to it.
            Plstn_Adapter adapterplstn = new Plstn_Adapter(getApplicationContext(), arrayList);
            sprPlstn.setAdapter(adapterplstn);

            if (!MapsActivity.this.isFinishing() && pplstDialog != null) {
                pplstDialog.dismiss();
            }

            // Reads the chosen row's text. The prompt row leaves selectedPlstnID unchanged, "All"
            // sends the literal "All", and any other row sends its ID. Server rows start at
            // position 2 because the two prompt rows come first.
            sprPlstn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // On selecting a spinner item
                    selectedPlstn = ((TextView) view.findViewById(R.id.sprTxt)).getText().toString();
                    if (!selectedPlstn.equals("Select Police Station")) {
                        if (selectedPlstn.equals("All")) {
                            selectedPlstnID = "All";
                        } else {
                            selectedPlstnID = adapterplstn.data.get(position).get("plstn_id");
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Spinner adapter over division rows, built the same way as Plstn_Adapter but showing
     * "div_name"; getView also leaves divisionID holding the last row drawn.
     */
    public class Division_Adapter extends BaseAdapter {
        Context context;
        ArrayList<HashMap<String, String>> data;
        HashMap<String, String> result = new HashMap<String, String>();
        LayoutInflater inflater;

        public Division_Adapter(Context c, ArrayList<HashMap<String, String>> a) {
            context = c;
            data = a;
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.spinner_item, parent, false);

            result = data.get(position);
            TextView divisionName = vi.findViewById(R.id.sprTxt);
            divisionName.setText(result.get("div_name"));
            divisionID = result.get("div_id");
            return vi;
        }
    }

    /**
     * Posts the user's range name, range ID and type and builds the division list with the same
     * shape as the station list: prompt row, "All" row, then server rows, or only the prompt row
     * on failure. onPostExecute fills sprDivision and sets a listener that loads stations for each
     * division chosen.
     */
    class GetDivision extends AsyncTask<Void, Void, Void> {
        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pplstDialog = new ProgressDialog(MapsActivity.this);
            pplstDialog.setMessage("Loading... ");
            pplstDialog.setIndeterminate(false);
            if (!MapsActivity.this.isFinishing()) {
                //show dialog
                pplstDialog.show();
            }
        }

        /**
         * getting All Divisions from url
         */
        protected Void doInBackground(Void... args) {
            try {
                // As in GetPlstn, an exception before any row is added leaves this list empty.
                arrayList = new ArrayList<HashMap<String, String>>();
                jsonParser = new JSONParser();
                Log.d("Execute URL ", SettingsURL.GetDivisionUrl);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("rname", app_district));
                params.add(new BasicNameValuePair("range_userid", range_userid));
                params.add(new BasicNameValuePair("user_type", user_type));
                jsonObject = jsonParser.makeHttpRequest(SettingsURL.GetDivisionUrl, "POST", params);

                int type = jsonObject.getInt("success");
                Log.d("After Then ", type + "");
                if (type == 1) {
                    Log.d("After Then Type", type + "");
                    jArray = jsonObject.getJSONArray("image");
                    Log.d("Query Success ", jsonObject.getString("qry"));

                    // Row 0 is the prompt that the View button and the listener compare against by
                    // text.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("div_name", "Select Division");
                    arrayList.add(map);

                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("div_name", "All");
                    arrayList.add(map2);

                    // Store all data in list
                    for (int i = 0; i < jArray.length(); i++) {
                        map = new HashMap<String, String>();

                        jsonObject = jArray.getJSONObject(i);
                        // Retrieve  all in objects
                        map.put("div_name", jsonObject.getString("div_name"));
                        map.put("div_id", jsonObject.getString("div_id"));

                        // add row in the array
                        arrayList.add(map);
                    }
                } else {
                    Log.d("After Then Type", type + "");
                    Log.d("Query Failure ", jsonObject.getString("qry"));

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("div_name", "Select Division");
                    arrayList.add(map);
                }
            } catch (Exception e) {
                Log.d("Error Generated", String.valueOf(e.getMessage()));
            }
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        protected void onPostExecute(final Void unused) {
            // dismiss the dialog
            super.onPostExecute(unused);

            // Replacing the adapter discards the placeholder list set in onCreate.
            Division_Adapter adapterDivision = new Division_Adapter(getApplicationContext(), arrayList);
            sprDivision.setAdapter(adapterDivision);

            if (!MapsActivity.this.isFinishing() && pplstDialog != null) {
                pplstDialog.dismiss();
            }

            // A Spinner reports its first selection on layout; that selection is the prompt row,
            // which is ignored, so stations are only fetched after the user picks a division.
            sprDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // On selecting a spinner item
                    selectedDivision = ((TextView) view.findViewById(R.id.sprTxt)).getText().toString();
                    if (!selectedDivision.equals("Select Division")) {
                        // "All" is sent as the division text itself; any other row sends its
                        // "div_id". Both run a new GetPlstn, so each division choice reloads the
                        // station spinner.
                        if (selectedDivision.equals("All")) {
                            selectedDivisionID = "All";
                            new GetPlstn().execute();
                        } else {
                            // Positions 0 and 1 are the prompt rows, so position 2 is the first
                            // division from the server.
                            selectedDivisionID = adapterDivision.data.get(position).get("div_id");
                            new GetPlstn().execute();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
}
