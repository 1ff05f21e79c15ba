/*
 * Binds PoliceContact rows to a list using two lists. The first is the live list passed in, which
 * it displays and mutates. The second is a private full copy taken at construction, which filter
 * draws from. Each row shows a name and number, with an icon that starts a phone call to that
 * number.
 */
package scsi.anand.watch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfficeListAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The very object the caller passed in; filter clears and refills it, so the caller's list
     * changes too.
     */
    private List<PoliceContact> policeContactlist = null;
    /**
     * Full snapshot taken once in the constructor and not changed afterwards, so contacts added to
     * the caller's list later are never searchable.
     */
    private ArrayList<PoliceContact> arraylist;

    public OfficeListAdapter(Context context, List<PoliceContact> policeContactlist) {
        mContext = context;
        this.policeContactlist = policeContactlist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<PoliceContact>();
        this.arraylist.addAll(policeContactlist);
    }

    public class ViewHolder {
        TextView txtOfficeName;
        TextView txtLandlineNo;
        ImageView call;
    }

    @Override
    public int getCount() {
        return policeContactlist.size();
    }

    @Override
    public Object getItem(int position) {
        return policeContactlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;

        // Rows are recycled: a view and holder are created only when none is passed in; otherwise
        // the holder kept in the tag avoids repeating the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.office_list_item, null);

            holder.txtOfficeName = view.findViewById(R.id.txtuName);
            holder.txtLandlineNo = view.findViewById(R.id.txtucall);
            holder.call = view.findViewById(R.id.imgucall);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtOfficeName.setText(policeContactlist.get(position).getOfficeName());
        holder.txtLandlineNo.setText(policeContactlist.get(position).getLandlineNo());

        // A new listener is set on every bind, so a recycled row calls the number for its current
        // position, not the one it first showed.
        holder.call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // ACTION_CALL dials at once instead of opening the dialer, which the platform
                // permits only with the CALL_PHONE permission.
                Intent in = new Intent(Intent.ACTION_CALL);
                in.setData(Uri.parse("tel:"+policeContactlist.get(position).getLandlineNo()));
                mContext.startActivity(in);

                Log.d("phne","txtcall----"+policeContactlist.get(position).getLandlineNo());

            }
        });

        return view;

    }

    /**
     * Case-insensitive substring match on the office name only; numbers are not searched. With
     * "deesa", rows such as "CPI Deesa" are kept. An empty string restores every contact from the
     * snapshot in its original order, and notifyDataSetChanged redraws the list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        policeContactlist.clear();
        if (charText.length() == 0) {
            policeContactlist.addAll(arraylist);
        } else {
            for (PoliceContact contact : arraylist) {
                if (contact.getOfficeName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    policeContactlist.add(contact);
                }
            }
        }
        notifyDataSetChanged();
    }

}
