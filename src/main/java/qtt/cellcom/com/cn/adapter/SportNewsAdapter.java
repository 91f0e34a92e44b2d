/*
 * Binds news items into rows with a title, a publish date and the first picture. imagesPath holds
 * comma-separated entries. The first entry is appended to FlowConsts.BASE_IMG_URL and loaded
 * through FinalBitmap, with the loading bitmap as placeholder and as error image. An item with no
 * path hides the picture. Every row uses the same layout and holder.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.SportNewsInfo;
import qtt.cellcom.com.cn.net.FlowConsts;

public class SportNewsAdapter extends BaseAdapter {
    private LayoutInflater inflater; // 视图容器
    private List<SportNewsInfo> list;


    /**
     * Created once per adapter and shared by all rows.
     */
    private FinalBitmap finalBitmap;    //主要用于网络图片的加载
    private Bitmap loadBitmap;

    public SportNewsAdapter(Context context, List<SportNewsInfo> list) {
        super();
        this.list = list;
        inflater = LayoutInflater.from(context);

        finalBitmap = FinalBitmap.create(context);
        loadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports four types while getItemViewType returns 1 for every position, so all rows recycle
     * from one pool; the type stays below the count as required.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView1 holder;
        View rowView = convertView;


        if (convertView == null) {
            holder = new ListItemView1();
            rowView = inflater.inflate(R.layout.advisory_listitem1, null);
            // Views are looked up only when a row is inflated; later binds reuse the tagged
            // holder.
            holder.titletv = (TextView) rowView.findViewById(R.id.title_tv);// 标题
            holder.datetv = (TextView) rowView.findViewById(R.id.date_tv);// 时间
            holder.leftPictureiv = (ImageView) rowView
                    .findViewById(R.id.image_iv);
            rowView.setTag(holder);
        } else {
            holder = (ListItemView1) convertView.getTag();
        }
        holder.titletv.setText(list.get(position).getPhoneTitle());
        holder.datetv.setText(list.get(position).getPublishDate());

        // The item is fetched again for each field; all three calls read the same list entry.
        String imgUrl = list.get(position).getImagesPath();
        if (!TextUtils.isEmpty(imgUrl)) {
            // String.split drops trailing empty strings, so ",," yields an empty array and hides
            // the image; "a.jpg,b.jpg" loads BASE_IMG_URL + "a.jpg".
            String[] urlsArray = imgUrl.split(",");
            if (urlsArray != null) {
                if (urlsArray.length > 0) {
                    // Visibility is set on every bind because a recycled row may have been hidden
                    // by a previous item.
                    holder.leftPictureiv.setVisibility(View.VISIBLE);
                    finalBitmap.display(holder.leftPictureiv, FlowConsts.BASE_IMG_URL + urlsArray[0], loadBitmap, loadBitmap, false);
                } else {
                    holder.leftPictureiv.setVisibility(View.GONE);
                }
            }
        } else {
            holder.leftPictureiv.setVisibility(View.GONE);
        }

        return rowView;
    }

    public class ListItemView1 {
        private TextView titletv;
        private TextView datetv;
        private ImageView leftPictureiv;
    }
}
