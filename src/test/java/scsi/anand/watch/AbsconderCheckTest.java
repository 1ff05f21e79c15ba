/*
 * Robolectric tests reach an absconder's detail screen through the station list helpers, then
 * check its photos, route button, check dialogs, camera result and upload screen. Each test waits
 * on background loads with Phone.waitFor and reads dialogs through Phone.dialogText. One test
 * points GetLastCheckUrl at a local HttpServer and restores it afterwards, and the last feeds
 * Utils.CopyStream a stream that fails partway through.
 */
package scsi.anand.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scsi.anand.watch.db.SettingsURL;
import scsi.anand.watch.db.Utils;

/** The absconder's record, its photos, and a check with its upload. */
@RunWith(RobolectricTestRunner.class)
public class AbsconderCheckTest {

    /** Opens row `row` of the station's list, then the record it leads to. */
    private Absconder_Detail detail(int row) {
        return screen(row).get();
    }

    /**
     * The order matters. The test waits until the last-check text is filled, so the background
     * load has finished, then clears started activities so later assertions see only the intents
     * from the test's own clicks.
     */
    private ActivityController<Absconder_Detail> screen(int row) {
        Intent intent = MCRListTest.open(MCRListTest.list(Phone.profile(MCRListActivity.class)), row);
        ActivityController<Absconder_Detail> screen = Robolectric.buildActivity(Absconder_Detail.class, intent).setup();
        Absconder_Detail detail = screen.get();
        Phone.waitFor(() -> detail.txtLastCheck.getText().length() > 0);
        shadowOf(detail).clearNextStartedActivities();
        return screen;
    }

    /**
     * Idling the main looper after the click runs any posted work before the test asserts.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordShowsNeverCheckedItsPhotosAndTellsWhenItHasNoLocation() {
        Absconder_Detail detail = detail(2);
        assertEquals("Ramesh Solanki", detail.txtAbsName.getText().toString());
        assertEquals("NDPS 20", detail.txtAct.getText().toString());
        assertEquals("Last Check : Never Checked", detail.txtLastCheck.getText().toString());
        Phone.waitFor(() -> detail.imgPhoto.getDrawable() != null && detail.imgHome.getDrawable() != null);

        detail.btnRoute.performClick();
        // The record in row 2 has no location, so the route button shows a toast instead of
        // starting an activity.
        assertEquals("No location added for this absconder", ShadowToast.getTextOfLatestToast());

        detail.imgPhoto.performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://portal.example/photos/a2.png", photo.getStringExtra("photo"));
        Absconder_Photo viewer = Robolectric.buildActivity(Absconder_Photo.class, photo).setup().get();
        assertEquals("Ramesh Solanki", ((TextView) viewer.findViewById(R.id.textView4)).getText().toString());
        Phone.waitFor(() -> ((ImageView) viewer.findViewById(R.id.imgphoto)).getDrawable() != null);
        viewer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void checkTakesAPhotoUploadsItAndTheRecordThenShowsIt() throws Exception {
        Absconder_Detail detail = detail(1);
        detail.btnRoute.performClick();
        // Row 1's record has coordinates, which appear as the destination of the maps intent.
        assertEquals(Uri.parse("https://maps.google.com/maps?saddr=My+Location&daddr=24.1745,72.4360"),
                shadowOf(detail).getNextStartedActivity().getData());
        shadowOf(detail).clearNextStartedActivities();

        detail.btnCheck.performClick();
        if (Phone.dialogText().contains("RECHECK")) press(DialogInterface.BUTTON_NEGATIVE); // an earlier run's check
        assertTrue(Phone.dialogText().contains("Is Absconder Present?"));
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).clearNextStartedActivities();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's part: it writes the photo to EXTRA_OUTPUT and answers RESULT_OK.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // Writes a small 64×48 JPEG so that UploadActivity's preview decodes to a drawable.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent upload = shadowOf(detail).getNextStartedActivity();
        assertEquals(output.getPath(), upload.getStringExtra("filePath"));
        // Answering the present question with the positive button gives status "Yes"; the test
        // below answers negative and expects "No".
        assertEquals("Yes", upload.getStringExtra("status"));

        UploadActivity uploader = Robolectric.buildActivity(UploadActivity.class, upload).setup().get();
        assertNotNull(((ImageView) uploader.findViewById(R.id.imgPreview)).getDrawable());
        uploader.findViewById(R.id.btnUpload).performClick();
        Phone.waitFor(() -> Phone.dialogText().contains("Response from Server"));
        assertTrue(Phone.dialogText().contains("Check of Suresh Thakor saved (present: Yes, by Ravi Patel)."));
        // The bar ends at 100 because the last progress report has transferred bytes equal to
        // totalSize.
        assertEquals(100, ((ProgressBar) uploader.findViewById(R.id.progressBar)).getProgress());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(uploader.isFinishing());

        // Opened again, the record shows that check, by the officer who made it.
        Absconder_Detail again = detail(1);
        Date now = new Date();
        // Only the date part is compared, because the exact time of the check is not known.
        assertTrue(again.txtLastCheck.getText().toString().startsWith("Last Check : " + new SimpleDateFormat("dd-MM-yyyy, ").format(now)));
        assertTrue(Phone.dialogText(), Phone.dialogText().contains("by - Ravi Patel(Palanpur East Polstn)"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void cancelledCameraUploadsNothing() {
        Absconder_Detail detail = detail(0);
        detail.btnCheck.performClick();
        if (Phone.dialogText().contains("RECHECK")) press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).clearNextStartedActivities();
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // A cancelled camera result must start no upload.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedStillGoesToTheUpload() {
        ActivityController<Absconder_Detail> screen = screen(0);
        screen.get().btnCheck.performClick();
        if (Phone.dialogText().contains("RECHECK")) press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        screen.recreate(); // the system let the screen go while the camera was in front
        // The result reaches the new instance, and the assertion below requires the photo path to
        // have survived the recreation.
        shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent upload = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), upload.getStringExtra("filePath"));
        assertEquals("No", upload.getStringExtra("status"));
    }

    @Test
    public void checksAnsweredWithNoRowsReadAsNeverChecked() throws IOException {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A success answer with an empty image array must read as never checked.
            byte[] body = "{\"success\":1,\"qry\":\"\",\"image\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // GetLastCheckUrl is a mutable static field, so it is saved here and restored in finally,
        // and later tests see the usual value.
        String url = SettingsURL.GetLastCheckUrl;
        SettingsURL.GetLastCheckUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            assertEquals("Last Check : Never Checked", detail(2).txtLastCheck.getText().toString());
        } finally {
            SettingsURL.GetLastCheckUrl = url;
            server.stop(0);
        }
    }

    @Test(expected = IOException.class)
    public void aCopyCutOffMidwayFails() throws IOException {
        InputStream dropped = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        // SequenceInputStream yields ten zero bytes and then the throwing stream. The test passes
        // only if CopyStream passes that IOException on instead of ending quietly.
        Utils.CopyStream(new SequenceInputStream(new ByteArrayInputStream(new byte[10]), dropped), new ByteArrayOutputStream());
    }
}
