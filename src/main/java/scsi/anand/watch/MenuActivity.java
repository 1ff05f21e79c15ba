/*
 * Menu screen that passes the signed-in user's details on to MCRListActivity or MapsActivity. At
 * start it also asks Google Play services whether the device's location settings allow a
 * high-accuracy request. onCreate builds and connects a GoogleApiClient; once it is connected,
 * onConnected builds the request, checks the settings and, if the user has to act, shows the
 * system resolution dialog. The outcome of that dialog is only logged in onActivityResult. The
 * nine user fields are read from the incoming intent under fixed keys and written out again under
 * the same keys, so each screen in the chain must use identical key strings.
 */
package scsi.anand.watch;

import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

/**
 * The activity is registered with the client both as its connection listener and as its failure
 * listener. As LocationListener, onLocationChanged stores the most recent fix in mLastLocation and
 * latLng.
 */
public class MenuActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    Button btnList, btnNearby;
    ImageButton imgClose;
    /**
     * Profile values from the launch intent. Any of them is null if the caller left out that
     * extra, and the null is passed on unchanged.
     */
    String userid, range_userid, name, mobileno, policestation, district, designation, app_district, user_type;
    /**
     * Request code given to startResolutionForResult; onActivityResult receives it back as
     * requestCode.
     */
    static final int REQUEST_LOCATION = 199;
    TextView txtHeading;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    LocationRequest mLocationRequest;
    LatLng latLng;
    /**
     * Pending settings check, assigned only inside onConnected, so it stays null until the client
     * has connected.
     */
    PendingResult<LocationSettingsResult> result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        // connect returns at once, and onConnected runs later through the callbacks registered
        // here.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();


        Intent intent = getIntent();
        // The key is muserid while the field is userid; likewise plst holds policestation and
        // range_name holds app_district. The outgoing intents reuse these same keys.
        userid = intent.getStringExtra("muserid");
        range_userid = intent.getStringExtra("range_userid");
        name = intent.getStringExtra("name");
        mobileno = intent.getStringExtra("mobileno");
        district = intent.getStringExtra("district");
        designation = intent.getStringExtra("designation");
        policestation = intent.getStringExtra("plst");
        app_district = intent.getStringExtra("range_name");
        user_type = intent.getStringExtra("user_type");

        btnList = findViewById(R.id.btnList);
        btnNearby = findViewById(R.id.btnNearby);
        imgClose = findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends all nine fields under the keys they arrived with, so the next screen can
                // read them the same way this one did.
                Intent intent = new Intent(MenuActivity.this, MCRListActivity.class);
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

        btnNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, MapsActivity.class);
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

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 30 * 1000 = 30000 ms is the preferred interval, and 5 *
        // 1000 = 5000 ms is the fastest the app accepts.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Marks location as required for this request, which changes how the settings dialog is
        // presented.
        builder.setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only SUCCESS and RESOLUTION_REQUIRED are handled. Any other status code falls
                // out of the switch and nothing happens.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Ask the user to turn on location settings
                        try {
                            // Shows the system dialog over this activity; the user's choice comes
                            // back in onActivityResult with REQUEST_LOCATION as the request code.
                            status.startResolutionForResult(MenuActivity.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is logged, and the settings check is not repeated whatever the user
        // chose.
        Log.d("onActivityResult()", Integer.toString(resultCode));
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        // Keeps a LatLng copy of the fix next to the raw Location.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        location.getAccuracy();
    }
}
