package scsi.anand.watch.db;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SettingsURL {

    public  static  String Message = "";
    public static boolean IsRegistered = false;
    public static boolean IsLicense = false;

public static String GetDivisionUrl = "https://service-host.example/webservice/getDivision.php";

    public static String GetPlstnUrl = "https://service-host.example/webservice/getPlstn.php";

    public static String GetListUrl = "https://service-host.example/webservice/getList.php";

    public static String GetMCRUrl = "https://service-host.example/webservice/getAbsconder.php";

    public static String SmartAccessUrl = "https://service-host.example/webservice/smartAccess.php";

    public static String CheckMCRUrl = "https://service-host.example/webservice/checkMCR.php";

    public static String insLogUrl = "https://service-host.example/webservice/insPoliceLog.php";

    public static String GetLastCheckUrl = "https://service-host.example/webservice/getLastCheck.php";


    public static String CheckDevice = "http://203.0.113.10:8080/SDRWebservice/smartaccess.php";

    public static String SearchSdr = "http://203.0.113.10:8080/SDRWebservice/SearchMobile.php";

    public static String SearchTower = "http://203.0.113.10:8080/SDRWebservice/SearchTower.php";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a given radio report no network info for that type
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifiState = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean mobileState = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

        return wifiState || mobileState;
    }
}
