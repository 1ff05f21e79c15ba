/*
 * Performs one form-encoded HTTP request and parses the whole answer as a JSON object. The pairs
 * are encoded once and placed either in the POST body or after "?" on the URL. Network failures
 * and answers that are not JSON both give null, logged under different messages.
 */
package scsi.anand.watch.db;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the pairs as a form, in the body for POST and on the URL for GET, and returns the answer
 * as a JSONObject, or null when no answer came or it is not JSON.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // For example, the pairs (a, "1") and (b, "x y") give "a=1&b=x+y". A null value is
                // sent as an empty one, as in "b=".
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            // The comparison is case-sensitive: any method other than exactly "POST", including
            // "post", is sent as GET.
            boolean post = "POST".equals(method);
            HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(form.toString().getBytes("UTF-8"));
                os.close();
            }
            // An HTTP error status makes this call throw, which is logged as a failed request and
            // returns null.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            Utils.CopyStream(is, body);
            is.close();
            conn.disconnect();
            return new JSONObject(body.toString("UTF-8"));
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e);
        } catch (Exception e) {
            Log.e("JSON Parser", "Request failed " + e);
        }
        return null;
    }
}
