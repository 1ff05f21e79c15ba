/*
 * Shows the photo that Absconder_Detail had the camera take, and uploads it with the check
 * (absconder, officer, present Yes/No, the officer's position and range) to Config.FILE_UPLOAD_URL
 * through AndroidMultiPartEntity, whose ProgressListener drives the progress bar. The server's
 * answer is shown in a dialog, whose OK goes back to the detail screen.
 */
package scsi.anand.watch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import scsi.anand.watch.db.Utils;

/**
 * onCreate reads the check data and shows a downscaled preview. The button starts
 * UploadFileToServer, which streams the multipart body and reports progress, then shows the
 * server's message.
 */
public class UploadActivity extends AppCompatActivity {
    ProgressBar progressBar;
    TextView txtPercentage;
    ImageView imgPreview;
    Button btnUpload;
    /**
     * All of these come from extras. Sent through String.valueOf, a missing extra goes to the
     * server as the text "null".
     */
    String filePath, absconder_id, userid, status, userLat, userLng, app_district;
    /**
     * Set in doInBackground before any byte is written, because the progress listener divides by
     * it.
     */
    long totalSize = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        progressBar = findViewById(R.id.progressBar);
        txtPercentage = findViewById(R.id.txtPercentage);
        imgPreview = findViewById(R.id.imgPreview);
        btnUpload = findViewById(R.id.btnUpload);

        Intent i = getIntent();
        filePath = i.getStringExtra("filePath");
        absconder_id = i.getStringExtra("absconder_id");
        userid = i.getStringExtra("userid");
        status = i.getStringExtra("status");
        userLat = i.getStringExtra("userlat");
        userLng = i.getStringExtra("userlng");
        app_district = i.getStringExtra("range_name");

        // A camera photo is large: a quarter of its width and height is enough for the preview.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // For example, a 4000×3000 photo decodes as 1000×750, one sixteenth of the pixels.
        options.inSampleSize = 4;
        imgPreview.setImageBitmap(BitmapFactory.decodeFile(filePath, options));

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UploadFileToServer().execute();
            }
        });
    }

    class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabled so a second tap cannot start another upload while one runs; onPostExecute
            // enables it again.
            btnUpload.setEnabled(false);
            progressBar.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressBar.setProgress(progress[0]);
            txtPercentage.setText(progress[0] + "%");
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // For example, 25,000 of 100,000 bytes gives 0.25 × 100 = 25. Float
                        // division keeps integer division from giving 0 until the very end.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
                entity.addPart("image", new FileBody(new File(filePath)));
                entity.addPart("absconder_id", new StringBody(String.valueOf(absconder_id), ContentType.TEXT_PLAIN));
                entity.addPart("userid", new StringBody(String.valueOf(userid), ContentType.TEXT_PLAIN));
                entity.addPart("status", new StringBody(String.valueOf(status), ContentType.TEXT_PLAIN));
                entity.addPart("userlat", new StringBody(String.valueOf(userLat), ContentType.TEXT_PLAIN));
                entity.addPart("userlng", new StringBody(String.valueOf(userLng), ContentType.TEXT_PLAIN));
                entity.addPart("range_name", new StringBody(String.valueOf(app_district), ContentType.TEXT_PLAIN));
                // Read only after every part is added, so it is the full body size used for the
                // fixed-length mode below.
                totalSize = entity.getContentLength();

                HttpURLConnection conn = (HttpURLConnection) new URL(Config.FILE_UPLOAD_URL).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body is streamed as it is written instead of being buffered, so the bytes
                // written must equal totalSize exactly.
                conn.setFixedLengthStreamingMode(totalSize);
                // The multipart content type carries the boundary that separates the parts.
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                OutputStream os = conn.getOutputStream();
                entity.writeTo(os);
                os.close();
                int statusCode = conn.getResponseCode();
                // Any status other than 200 is reported without reading the body.
                if (statusCode != 200) {
                    return "Error occurred! Http Status Code: " + statusCode;
                }
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                Utils.CopyStream(is, body);
                is.close();
                conn.disconnect();
                // The answer must be JSON with a "message" field; anything else lands in the catch
                // and is reported as "Upload failed".
                return new JSONObject(body.toString("UTF-8")).getString("message");
            } catch (Exception e) {
                return "Upload failed: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            btnUpload.setEnabled(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(UploadActivity.this);
            // The dialog cannot be cancelled, so the user must press OK, which finishes this
            // activity and returns to the detail screen.
            builder.setMessage(result).setTitle("Response from Server")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            builder.create().show();
        }
    }
}
