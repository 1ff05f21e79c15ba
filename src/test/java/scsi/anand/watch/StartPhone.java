package scsi.anand.watch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test (the README runs it by name): starts the replacement server and then the
 * launcher as a phone starts it, with the IMEI of -Dimei (a registered device unless given), waits
 * for the authorisation answer, prints the activity in front with its texts and saves that screen
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhone {

    @Test
    public void start() throws Exception {
        Phone.setUp(System.getProperty("imei", Phone.REGISTERED_IMEI));
        CheckAuthorization launcher = Robolectric.buildActivity(CheckAuthorization.class).setup().get();
        Phone.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null || !Phone.dialogText().isEmpty()
                || launcher.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity front = next == null ? launcher
                : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
        System.out.println("Activity in front: " + front.getClass().getSimpleName());
        System.out.print(Phone.texts(front.getWindow().getDecorView()) + Phone.dialogText());

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start.png");
    }
}
