/*
 * Feeds an AdapterView with quota entries, reusing row views through a tagged ViewHolder; each row
 * shows an optional remote image loaded by Picasso and the quota name followed by the remaining
 * count in red.
 */
package qtt.cellcom.com.cn.activity.stadium.detail.adpater;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StadiumQuotaAdapter extends BaseAdapter {


    List<StadiumQuota> stadiumQuotaList;

    public StadiumQuotaAdapter(List<StadiumQuota> stadiumQuotaList, Context mContext) {
        this.stadiumQuotaList = stadiumQuotaList;
        this.mContext = mContext;
    }

    private Context mContext;

    @Override
    public int getCount() {
        return stadiumQuotaList.size();
    }

    @Override
    public Object getItem(int position) {

        return stadiumQuotaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the entries' hash codes, so they are only as distinct as StadiumQuota's
        // hashCode makes them.
        return stadiumQuotaList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        StadiumQuota stadiumQuota = stadiumQuotaList.get(position);
        if (convertView == null) {
            // A null root means the item layout's own layout_ size attributes are not applied to
            // the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_stadium_quota_adapter_item, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.showName = convertView.findViewById(R.id.showName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (TextUtils.isEmpty(stadiumQuota.getImage())) {
            // Visibility is set in both branches because a reused row may still hold the state of
            // a previous entry.
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(stadiumQuota.getImage()).into(holder.image);
        }
        // For name "A" and num 5 the row reads A(余5) with the 5 in red; a null name or num shows
        // as the text null.
        Spanned spanned = Html.fromHtml(stadiumQuota.getShowName() + "(余<font color=\"#FF5252\">" + stadiumQuota.getNum() + "</font>)");
        holder.showName.setText(spanned);
        return convertView;

    }

    public class ViewHolder {
        private ImageView image;
        private TextView showName;
    }
}
