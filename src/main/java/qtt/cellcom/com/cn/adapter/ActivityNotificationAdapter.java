/*
 * Shows notification messages in a ListView using two row layouts: text-only rows and rows with an
 * image loaded through FinalBitmap. Each bean's type string picks the layout through
 * getItemViewType. getView uses that same value to choose which holder class to create, or which
 * one to read back from a recycled view's tag. Tapping a row opens DcgzDetailActivity when the
 * bean has no URL and WebViewActivity when it has one. The notification type string is only stored
 * and returned for callers.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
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

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.DcgzDetailActivity;
import qtt.cellcom.com.cn.bean.NotificationBaseBean;

/**
 * 消息
 */
public class ActivityNotificationAdapter extends BaseAdapter {
    /**
     * These must equal the values getItemViewType returns (type "1" minus 1 and type "2" minus 1),
     * and they must stay below getViewTypeCount.
     */
    public static final int VALUE_LEFT_TEXT = 0;
    public static final int VALUE_LEFT_IMAGE = 1;
    private LayoutInflater listContainer;
    private List<NotificationBaseBean.NotificationBean> listItems;
    private FinalBitmap finalBitmap;
    private Context context;
    /**
     * Decoded once in the constructor and shared by every image row, as both the placeholder and
     * the failure image.
     */
    private Bitmap loadingBitmap;
    private String mNotificationType;//推送消息类型

    public ActivityNotificationAdapter(Context context, List<NotificationBaseBean.NotificationBean> memberListItems) {
        listContainer = LayoutInflater.from(context);
        this.listItems = memberListItems;
        finalBitmap = FinalBitmap.create(context);
        this.context = context;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With a sample size of 2, the bitmap decodes at half width and half height, one quarter
        // of the pixels, which keeps the shared placeholder small.
        opts.inSampleSize = 2;
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading, opts);
    }

    @Override
    public int getCount() {
        // Equal to listItems.size(); an empty list yields 0. The list must not be null.
        return listItems.size() > 0 ? listItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list. For a non-empty list, an out-of-range position still
        // throws from List.get.
        return listItems.size() > 0 ? listItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getmNotificationType() {
        return mNotificationType;
    }

    public void setmNotificationType(String mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    @Override
    public int getItemViewType(int position) {
        // The type string must parse to 1 or 2. For example, "1" gives 0 (text layout) and "2"
        // gives 1 (image layout). A non-numeric type makes parseInt throw a NumberFormatException.
        return Integer.parseInt(listItems.get(position).getType()) - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, so that ListView keeps separate
        // recycle pools for the two layouts.
        return 2;
    }

    @Override
    public View getView(final int selectID, View convertView, ViewGroup parent) {
        TextItemView textHolder = null;
        PictureItemView picHolder = null;

        // The type is computed before the branch because both branches use it: it picks the layout
        // to inflate, and it picks the holder class to cast the tag to.
        int type = getItemViewType(selectID);
        if (convertView == null) {
            switch (type) {
                case VALUE_LEFT_TEXT:
                    textHolder = new TextItemView();
                    convertView = listContainer.inflate(R.layout.notification_type_item_layout, null);
                    textHolder.contentv = (TextView) convertView.findViewById(R.id.notification_content_tv);
                    textHolder.timetv = (TextView) convertView.findViewById(R.id.notification_date_tv);
                    textHolder.titletv = (TextView) convertView.findViewById(R.id.notification_title_tv);
                    convertView.setTag(textHolder);
                    break;
                case VALUE_LEFT_IMAGE:
                    picHolder = new PictureItemView();
                    convertView = listContainer.inflate(R.layout.notification_picture_type_item_layout, null);
                    picHolder.contentv = (TextView) convertView.findViewById(R.id.notification_content_tv);
                    picHolder.timetv = (TextView) convertView.findViewById(R.id.notification_date_tv);
                    picHolder.titletv = (TextView) convertView.findViewById(R.id.notification_title_tv);
                    picHolder.picturetv = (ImageView) convertView.findViewById(R.id.notification_picture_tv);
                    picHolder.notificationll = (LinearLayout) convertView.findViewById(R.id.notification_ll);
                    convertView.setTag(picHolder);
                    break;
            }

        } else {
            // The tag cast matches the type because ListView only passes back a convertView that
            // was created for the same view type.
            switch (type) {
                case VALUE_LEFT_TEXT:
                    textHolder = (TextItemView) convertView.getTag();
                    break;
                case VALUE_LEFT_IMAGE:
                    picHolder = (PictureItemView) convertView.getTag();
                    break;
            }
        }


        String title = listItems.get(selectID).getTitle();
        String content = listItems.get(selectID).getDescinfo();
        String time = listItems.get(selectID).getCreateDate();

        switch (type) {
            case VALUE_LEFT_TEXT:
                textHolder.contentv.setText(content);
                textHolder.timetv.setText(time);
                textHolder.titletv.setText(title);
                // Each listener reads the bean at click time through the captured index. A URL
                // that TextUtils.isEmpty reports as null or empty sends the user to the detail
                // screen with the info and title. A non-empty URL opens the web view with the URL
                // and image path.
                textHolder.contentv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(listItems.get(selectID).getUrl())) {
                            Intent dcgzIntent = new Intent(context, DcgzDetailActivity.class);
                            dcgzIntent.putExtra("classname", "GrzxSportActivity");
                            dcgzIntent.putExtra("memo", listItems.get(selectID).getInfo());
                            dcgzIntent.putExtra("title", listItems.get(selectID).getTitle());
                            context.startActivity(dcgzIntent);
                        } else {
                            Intent i = new Intent();
                            i.putExtra("URL", listItems.get(selectID).getUrl());
                            i.putExtra("pictureUrl", listItems.get(selectID).getImagePath());
                            i.setClass(context, WebViewActivity.class);
                            context.startActivity(i);
                        }
                    }
                });
                // The title gets the same handler as the content, so the row title and body both
                // respond. The date text does not.
                textHolder.titletv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(listItems.get(selectID).getUrl())) {
                            Intent dcgzIntent = new Intent(context, DcgzDetailActivity.class);
                            dcgzIntent.putExtra("classname", "GrzxSportActivity");
                            dcgzIntent.putExtra("memo", listItems.get(selectID).getInfo());
                            dcgzIntent.putExtra("title", listItems.get(selectID).getTitle());
                            context.startActivity(dcgzIntent);
                        } else {
                            Intent i = new Intent();
                            i.putExtra("URL", listItems.get(selectID).getUrl());
                            i.putExtra("pictureUrl", listItems.get(selectID).getImagePath());
                            i.setClass(context, WebViewActivity.class);
                            context.startActivity(i);
                        }
                    }
                });
                break;
            case VALUE_LEFT_IMAGE:
                picHolder.contentv.setText(content);
                picHolder.timetv.setText(time);
                picHolder.titletv.setText(title);
                // FinalBitmap loads the image path into the ImageView and shows the shared
                // half-size bitmap while loading and on failure.
                finalBitmap.display(picHolder.picturetv, listItems.get(selectID).getImagePath(), loadingBitmap, loadingBitmap, true);
                // Image rows put one listener on the whole notification layout, with the same
                // URL-based choice used for text rows.
                picHolder.notificationll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(listItems.get(selectID).getUrl())) {
                            Intent dcgzIntent = new Intent(context, DcgzDetailActivity.class);
                            dcgzIntent.putExtra("classname", "GrzxSportActivity");
                            dcgzIntent.putExtra("memo", listItems.get(selectID).getInfo());
                            dcgzIntent.putExtra("title", listItems.get(selectID).getTitle());
                            context.startActivity(dcgzIntent);
                        } else {
                            Intent i = new Intent();
                            i.putExtra("URL", listItems.get(selectID).getUrl());
                            i.putExtra("pictureUrl", listItems.get(selectID).getImagePath());
                            i.setClass(context, WebViewActivity.class);
                            context.startActivity(i);
                        }
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * Holder for text rows, stored as the view tag so recycled rows skip findViewById.
     */
    public class TextItemView {
        private TextView timetv;
        private TextView titletv;
        private TextView contentv;
    }

    /**
     * Holder for image rows. It adds the picture view and the clickable outer layout.
     */
    public class PictureItemView {
        private TextView timetv;
        private TextView titletv;
        private TextView contentv;
        private ImageView picturetv;
        private LinearLayout notificationll;
    }

}
