/*
 * Holds the app's shared static state, its web-service endpoint strings and a connectivity check.
 * Each endpoint string is built once, when the class is first loaded, by passing it through at(),
 * so the watch.server property only takes effect if it is set before that first use. Message,
 * IsRegistered and IsLicense are mutable statics that any caller can read or change.
 * isNetworkAvailable asks the platform's connectivity service whether Wi-Fi or mobile data is up.
 */
package scsi.anand.watch.db;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SettingsURL {

    public  static  String Message = "";
    public static boolean IsRegistered = false;
    public static boolean IsLicense = false;

public static String GetDivisionUrl = at("https://service-host.example/webservice/getDivision.php");

    public static String GetPlstnUrl = at("https://service-host.example/webservice/getPlstn.php");

    public static String GetListUrl = at("https://service-host.example/webservice/getList.php");

    public static String GetMCRUrl = at("https://service-host.example/webservice/getAbsconder.php");

    public static String SmartAccessUrl = at("https://service-host.example/webservice/smartAccess.php");

    public static String CheckMCRUrl = at("https://service-host.example/webservice/checkMCR.php");

    public static String insLogUrl = at("https://service-host.example/webservice/insPoliceLog.php");

    public static String GetLastCheckUrl = at("https://service-host.example/webservice/getLastCheck.php");


    /**
     * These three endpoints use plain HTTP on a separate host and port, but at() still rewrites
     * their scheme and host the same way.
     */
    public static String CheckDevice = at("http://203.0.113.10:8080/SDRWebservice/smartaccess.php");

    public static String SearchSdr = at("http://203.0.113.10:8080/SDRWebservice/SearchMobile.php");

    public static String SearchTower = at("http://203.0.113.10:8080/SDRWebservice/SearchTower.php");

    /**
     * Puts the server named by the system property watch.server (such as http://127.0.0.1:18080)
     * in place of the scheme and host of url; unset, url is returned as written.
     */
    public static String at(String url) {
        String server = System.getProperty("watch.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a given radio report no network info for that type
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifiState = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean mobileState = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

        // A connection that is still being set up counts as available.
        return wifiState || mobileState;
    }
}
