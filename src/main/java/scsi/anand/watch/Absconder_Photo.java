/*
 * Full-screen viewer that loads the image URL from the photo extra through ImageLoader and shows
 * the name extra beside it; any touch on the screen closes it.
 */
package scsi.anand.watch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import scsi.anand.watch.db.ImageLoader;

public class Absconder_Photo extends Activity {
    private ViewGroup container;
   String url,mcrName;
    ImageView imgCancel,imgPhoto;
    TextView txtName;
    ImageLoader imageLoader;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abs_photo);

        Intent intent = getIntent();
        // Both extras are set by Absconder_Detail when either of its pictures is tapped.
        url = intent.getStringExtra("photo");
        mcrName = intent.getStringExtra("name");
        Log.d("Photo ",url);

        imageLoader = new ImageLoader(this);
        imgPhoto = findViewById(R.id.imgphoto);
        txtName = findViewById(R.id.textView4);

        imageLoader.DisplayImage(url,imgPhoto);
        txtName.setText(mcrName);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Finishes on the first touch event the activity receives, whatever its action, and
        // reports the event as consumed.
        finish();
        return true;
    }
}
