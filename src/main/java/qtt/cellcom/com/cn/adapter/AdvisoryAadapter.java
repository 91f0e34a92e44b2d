/*
 * Adapts a list of AdvisoryList news items to a ListView using four row layouts chosen by each
 * item's type string. Types "1" and "2" show one image, "3" shows up to three, and any other value
 * shows a text row that includes the publisher. getView asks getItemViewType for the layout. When
 * convertView is null it inflates that layout, caches its views in the matching holder and stores
 * the holder as the view tag; otherwise it reuses the holder from the tag. Image paths arrive as
 * one comma-separated string, and FinalBitmap displays each path in its ImageView with the shared
 * loading bitmap passed for both placeholder arguments.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.AdvisoryList;

/**
 * 资讯 加载图片
 */
public class AdvisoryAadapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AdvisoryList> list;
    /**
     * Decoded once in the constructor and shared by every row as the placeholder image.
     */
    private Bitmap loadBitmap;
    private FinalBitmap finalBitmap;

    public AdvisoryAadapter(Context context, List<AdvisoryList> list) {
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
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which here is 0 to 3. The ListView
        // keeps a separate recycle pool per type and so never hands one type's row to another.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        AdvisoryList advisoryList = list.get(position);

        // Example: type "3" maps to 3, while "4", an empty string or null all fall through to 0,
        // the text-only row.
        if ("3".equals(advisoryList.getType()))
            return 3;
        else if ("1".equals(advisoryList.getType()))
            return 1;
        else if ("2".equals(advisoryList.getType()))
            return 2;
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView0 listItemView0;
        ListItemView1 listItemView1;
        ListItemView2 listItemView2;
        ListItemView3 listItemView3;
        // convertView comes from the recycle pool for this same type, so casting its tag to the
        // matching holder class below holds.
        int type = getItemViewType(position);
        if (type == 1) {
            if (convertView == null) {
                listItemView1 = new ListItemView1();
                // Inflating with a null parent drops the layout root's own layout_ attributes; the
                // ListView gives the row default layout params instead.
                convertView = inflater.inflate(R.layout.advisory_listitem1, null);
                listItemView1.titletv = (TextView) convertView.findViewById(R.id.title_tv);
                listItemView1.datetv = (TextView) convertView.findViewById(R.id.date_tv);
                listItemView1.leftPictureiv = (ImageView) convertView.findViewById(R.id.image_iv);
                convertView.setTag(listItemView1);
            } else {
                listItemView1 = (ListItemView1) convertView.getTag();
            }
            listItemView1.titletv.setText(list.get(position).getTitle());
            listItemView1.datetv.setText(list.get(position).getPublishTime());
            String imageStr = list.get(position).getImagePath();
            // Only the first path is used: for "a.jpg,b.jpg" only a.jpg is shown. Visibility is
            // set on every path through this block because a recycled row may have had its image
            // hidden.
            if (!TextUtils.isEmpty(imageStr)) {
                String[] images = imageStr.split(",");
                if (images != null) {
                    // split returns an empty array when the string holds only commas, e.g. ",,",
                    // so the image is hidden in that case.
                    if (images.length > 0) {
                        listItemView1.leftPictureiv.setVisibility(View.VISIBLE);
                        finalBitmap.display(listItemView1.leftPictureiv, images[0], loadBitmap, loadBitmap, false);
                    } else {
                        listItemView1.leftPictureiv.setVisibility(View.GONE);
                    }
                }
            } else {
                listItemView1.leftPictureiv.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (convertView == null) {
                listItemView2 = new ListItemView2();
                convertView = inflater.inflate(R.layout.advisory_listitem2, null);
                listItemView2.titletv = (TextView) convertView.findViewById(R.id.title_tv);
                listItemView2.datetv = (TextView) convertView.findViewById(R.id.date_tv);
                listItemView2.rightPictureiv = (ImageView) convertView.findViewById(R.id.image_iv);
                convertView.setTag(listItemView2);
            } else {
                listItemView2 = (ListItemView2) convertView.getTag();
            }
            listItemView2.titletv.setText(list.get(position).getTitle());
            listItemView2.datetv.setText(list.get(position).getPublishTime());
            // Same image handling as type 1: only the first comma-separated path is shown, and the
            // image is hidden when there is none.
            String imageStr = list.get(position).getImagePath();
            if (!TextUtils.isEmpty(imageStr)) {
                String[] images = imageStr.split(",");
                if (images != null) {
                    if (images.length > 0) {
                        listItemView2.rightPictureiv.setVisibility(View.VISIBLE);
                        finalBitmap.display(listItemView2.rightPictureiv, images[0], loadBitmap, loadBitmap, false);
                    } else {
                        listItemView2.rightPictureiv.setVisibility(View.GONE);
                    }
                }
            } else {
                listItemView2.rightPictureiv.setVisibility(View.GONE);
            }
        } else if (type == 3) {
            if (convertView == null) {
                listItemView3 = new ListItemView3();
                convertView = inflater.inflate(R.layout.advisory_listitem3, null);
                listItemView3.titletv = (TextView) convertView.findViewById(R.id.title_tv);
                listItemView3.datetv = (TextView) convertView.findViewById(R.id.date_tv);
                listItemView3.image0 = (ImageView) convertView.findViewById(R.id.image0_iv);
                listItemView3.image1 = (ImageView) convertView.findViewById(R.id.image1_iv);
                listItemView3.image2 = (ImageView) convertView.findViewById(R.id.image2_iv);
                listItemView3.imagell = (LinearLayout) convertView.findViewById(R.id.image_ll);
                convertView.setTag(listItemView3);
            } else {
                listItemView3 = (ListItemView3) convertView.getTag();
            }
            listItemView3.titletv.setText(list.get(position).getTitle());
            listItemView3.datetv.setText(list.get(position).getPublishTime());

            String imageStr = list.get(position).getImagePath();
            if (!TextUtils.isEmpty(imageStr)) {
                String[] images = imageStr.split(",");
                if (images != null) {

                    // The image strip is shown whenever the path string is non-empty, even if all
                    // three images below end up invisible.
                    listItemView3.imagell.setVisibility(View.VISIBLE);
                    // Paths beyond the third are ignored; e.g. "a,b,c,d" shows a, b and c.
                    if (images.length >= 3) {
                        listItemView3.image0.setVisibility(View.VISIBLE);
                        listItemView3.image1.setVisibility(View.VISIBLE);
                        listItemView3.image2.setVisibility(View.VISIBLE);
                        finalBitmap.display(listItemView3.image0, images[0], loadBitmap, loadBitmap, false);
                        finalBitmap.display(listItemView3.image1, images[1], loadBitmap, loadBitmap, false);
                        finalBitmap.display(listItemView3.image2, images[2], loadBitmap, loadBitmap, false);
                    } else if (images.length == 2) {
                        listItemView3.image0.setVisibility(View.VISIBLE);
                        listItemView3.image1.setVisibility(View.VISIBLE);
                        // INVISIBLE, unlike GONE, keeps the unused slot's space in the layout; a
                        // recycled row may have shown this slot before, so it is set explicitly.
                        listItemView3.image2.setVisibility(View.INVISIBLE);
                        finalBitmap.display(listItemView3.image0, images[0], loadBitmap, loadBitmap, false);
                        finalBitmap.display(listItemView3.image1, images[1], loadBitmap, loadBitmap, false);
                    } else if (images.length == 1) {
                        listItemView3.image0.setVisibility(View.VISIBLE);
                        listItemView3.image1.setVisibility(View.INVISIBLE);
                        listItemView3.image2.setVisibility(View.INVISIBLE);
                        finalBitmap.display(listItemView3.image0, images[0], loadBitmap, loadBitmap, false);
                    } else {
                        // Reached only for a string made of commas alone, such as ",", which split
                        // turns into an empty array.
                        listItemView3.image0.setVisibility(View.INVISIBLE);
                        listItemView3.image1.setVisibility(View.INVISIBLE);
                        listItemView3.image2.setVisibility(View.INVISIBLE);
                    }

                }
            } else {
                // With no path string at all, the whole image strip is removed from the row.
                listItemView3.imagell.setVisibility(View.GONE);
            }
        } else {
            if (convertView == null) {
                listItemView0 = new ListItemView0();
                convertView = inflater.inflate(R.layout.advisory_listitem0, null);
                listItemView0.titletv = (TextView) convertView.findViewById(R.id.title_tv);
                listItemView0.datetv = (TextView) convertView.findViewById(R.id.date_tv);
                listItemView0.publisher = (TextView) convertView.findViewById(R.id.publisher_tv);
                convertView.setTag(listItemView0);
            } else {
                listItemView0 = (ListItemView0) convertView.getTag();
            }
            listItemView0.titletv.setText(list.get(position).getTitle());
            listItemView0.datetv.setText(list.get(position).getPublishTime());
            // Only the default type shows the publisher; the image layouts have no publisher view.
            listItemView0.publisher.setText(list.get(position).getPublisher());
        }


        return convertView;
    }

    /**
     * Holder for the default text row, stored as that row's tag.
     */
    public class ListItemView0 {
        private TextView titletv;//标题
        private TextView datetv;//发布时间
        private TextView publisher;//发布渠道
    }


    public class ListItemView1 {
        private TextView titletv;//标题
        private TextView datetv;//发布时间
        private ImageView leftPictureiv;//左侧图片
    }

    public class ListItemView2 {
        private TextView titletv;//标题
        private TextView datetv;//发布时间
        private ImageView rightPictureiv;//右侧图片
    }

    public class ListItemView3 {
        private TextView titletv;//标题
        private TextView datetv;//发布时间
        private ImageView image0;//图片1
        private ImageView image1;//图片2
        private ImageView image2;//图片3
        /**
         * Container of the three images, hidden when the item has no image path.
         */
        private LinearLayout imagell;
    }

}
