/*
 * Binds an activity's sign-in points to timeline-style rows in a ListView and reuses rows through
 * a ListItemView tag. Each row shows an optional time, the point's name and address, and a sign
 * button. The button's visibility, and the colours of the row's line and dot, follow the bean's
 * isSign code. A tap on the sign button reports the row position to the CalInterface set through
 * setOnCalInterface; while none is set, taps are ignored.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.ActivitySignList;

/**
 * 活动签到
 */
public class ActivitySignAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference; getCount and getView read this list, so it must not be null.
     */
    private List<ActivitySignList> list;
    public CalInterface mCalInterface;

    public ActivitySignAdapter(Context context, List<ActivitySignList> list) {        
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = inflater.inflate(R.layout.activity_sign_listitem, null);
            
            listItemView.mTime_tv = (TextView) convertView.findViewById(R.id.time_tv);
            listItemView.mLine_iv = convertView.findViewById(R.id.line_iv);
            listItemView.mOval_iv = (ImageView) convertView.findViewById(R.id.oval_iv);
            listItemView.mAddress_tv = (TextView) convertView.findViewById(R.id.address_tv);
            listItemView.mSign_tv = (TextView) convertView.findViewById(R.id.sign_tv);
            
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        ActivitySignList bean = this.list.get(position);
        
        // An empty or null time uses INVISIBLE rather than GONE, so the view keeps its space and
        // rows stay aligned. The text is also cleared so a recycled row does not show an old time.
        if (TextUtils.isEmpty(bean.getCreateDateStr())) {
            listItemView.mTime_tv.setVisibility(View.INVISIBLE);
            listItemView.mTime_tv.setText("");
        } else {
            listItemView.mTime_tv.setVisibility(View.VISIBLE);
            listItemView.mTime_tv.setText(bean.getCreateDateStr());
        }
        // Name and address are joined with no separator, and a null part appears as the text null.
        listItemView.mAddress_tv.setText(bean.getSignName() + bean.getSignAddress());
        // Only the exact code "0" shows the sign button with the #DCDCDC line and oval_gray dot.
        // Any other value, null included, hides the button and uses the #01b8fc line and oval_blue
        // dot.
        if ("0".equals(bean.getIsSign())) {
            listItemView.mSign_tv.setVisibility(View.VISIBLE);
            listItemView.mLine_iv.setBackgroundColor(Color.parseColor("#DCDCDC"));
            // The dot bitmap is decoded from resources again on every bind of the row.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.oval_gray);
            listItemView.mOval_iv.setImageBitmap(bitmap);
        } else {
            listItemView.mSign_tv.setVisibility(View.INVISIBLE);
            listItemView.mLine_iv.setBackgroundColor(Color.parseColor("#01b8fc"));
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.oval_blue);
            listItemView.mOval_iv.setImageBitmap(bitmap);
        }

        // The listener is set on every bind, whether or not the button is visible. An invisible
        // view receives no taps, so only unsigned rows can trigger it.
        listItemView.mSign_tv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    // Only the position is passed, so the receiver must look it up in the same
                    // list this adapter shows.
                    mCalInterface.sign(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views. It is stored as the convertView tag so recycled rows reuse
     * them.
     */
    public final class ListItemView {
        private TextView mTime_tv;
        private View mLine_iv;
        private ImageView mOval_iv;
        private TextView mAddress_tv;//签到详细地址
        private TextView mSign_tv;//签到点击处
    }

    public interface CalInterface {
        public void sign(int position);
    }

    /**
     * Replaces any earlier listener. Rows already bound pick it up, because the field is read at
     * tap time.
     */
    public void setOnCalInterface(CalInterface listener) {
        mCalInterface = listener;
    }
}
