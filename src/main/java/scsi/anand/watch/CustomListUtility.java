/*
 * List adapter that shows a name and a phone number on each row and places a call when the row's
 * icon is tapped. Content and Call are parallel arrays indexed by position. The row count comes
 * from Content, so Call needs at least as many entries.
 */
package scsi.anand.watch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("ResourceAsColor")
public class CustomListUtility extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] Content;
    private final String[] Call;

    /**
     * Each new row overwrites this field, so it only ever holds the number view of the most
     * recently built row.
     */
    TextView txtcall;
    public CustomListUtility(Activity context, String[] Content, String[] Call) {
        super(context, R.layout.office_list_item, Content);
        this.context = context;
        this.Content = Content;
        this.Call = Call;
    }
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call; the recycled view passed in is ignored.
        View rowView = context.getLayoutInflater().inflate(R.layout.office_list_item, null, true);
        TextView txtName = rowView.findViewById(R.id.txtuName);
         txtcall = rowView.findViewById(R.id.txtucall);
        ImageView callpic = rowView.findViewById(R.id.imgucall);

        txtName.setText(Content[position]);
        txtcall.setText(Call[position]);

        callpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number is read from Call when the icon is tapped and is prefixed with tel:
                // exactly as stored.
                callIntent.setData(Uri.parse("tel:" + Call[position]));
                context.startActivity(callIntent);


                Log.d("phne","txtcall" + "----" + Call[position]);

            }
        });
        return rowView;
    }
}
