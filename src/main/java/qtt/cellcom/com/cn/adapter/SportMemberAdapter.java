/*
 * Shows participant avatars and names. The first mJoinNumber positions count as joined members and
 * the rest as empty seats. Avatars load from the member's image path through FinalBitmap with a
 * circle placeholder. Without a path, members get that placeholder and seats get the seat image.
 * Tapping a joined member's avatar opens the own-profile screen when the member's user id equals
 * the stored "resourceId", and otherwise another screen that receives the SportMember. Names that
 * pass RegExpValidator.IsHandset are masked. setNumber should be called before the list draws,
 * because the default of 0 treats every position as a seat.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

import qtt.cellcom.com.cn.activity.grzx.grxx.OtherPersonalInformationActivity;
import qtt.cellcom.com.cn.activity.grzx.grxx.PersonalInformationActivity;
import qtt.cellcom.com.cn.bean.SportMember;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;

/**
 * 球友会项目参与人员的adapter
 *
 */
public class SportMemberAdapter extends BaseAdapter {

    private List<SportMember> listItems;

    /**
     * Positions below this value are drawn and handled as joined members.
     */
    private int mJoinNumber;

    private LayoutInflater listContainer; // 视图容器

    private FinalBitmap mFinalBitmap;    //主要用于网络图片的加载

    private Context mContext;

    /**
     * Read once in the constructor, so it is not refreshed later.
     */
    private String mUserId;     //当前用户的id

    /**
     * Both bitmaps are decoded once here and shared by every row.
     */
    private Bitmap mLoadingBitmap;      //正在加载的时候显示的圆形图片
    private Bitmap mSeat;       //未加入的位置显示的图形

    public SportMemberAdapter(Context context, List<SportMember> listItems) {
        super();
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        mFinalBitmap = FinalBitmap.create(context);
        mContext = context;

        mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_heard);
        mSeat = BitmapFactory.decodeResource(context.getResources(), R.drawable.sport_member_seat);

        mUserId = PreferencesUtils.getString(mContext, "resourceId");

    }

    public int getCount() {

        return listItems.size();
    }

    /**
     * Does not redraw; the caller has to notify for the new count to show.
     */
    public void setNumber(int joinNumber) {
        this.mJoinNumber = joinNumber;
    }

    public Object getItem(int position) {

        return listItems.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ListItemView holder;
        if (convertView == null) {
            holder = new ListItemView();
            rowView = listContainer.inflate(R.layout.circle_society_sport_member_listitem, null);
            holder.mHeader_portrait_ci = (ImageView) rowView.findViewById(R.id.header_portrait_ci);
            holder.mName_tv = (TextView) rowView.findViewById(R.id.name_tv);
            rowView.setTag(holder);
        } else {
            holder = (ListItemView) convertView.getTag();
        }
        final SportMember mSportMember = listItems.get(position);
        if (!TextUtils.isEmpty(mSportMember.getImgPath())) {
            // Both the loading and the failure images are the circle placeholder.
            mFinalBitmap.display(holder.mHeader_portrait_ci, mSportMember.getImgPath(), mLoadingBitmap, mLoadingBitmap, false);
        } else {
            if (position < mJoinNumber) {
                holder.mHeader_portrait_ci.setImageBitmap(mLoadingBitmap);
            } else {
                holder.mHeader_portrait_ci.setImageBitmap(mSeat);
            }
        }
        String name;
        // A new listener on each bind captures this row's final position and member, so a recycled
        // view opens the right person.
        holder.mHeader_portrait_ci.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position < mJoinNumber) {
                    Intent intent = new Intent();
                    if (mUserId.equals(mSportMember.getUserid())) {
                        intent.setClass(mContext, PersonalInformationActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SportMemberInfo", mSportMember);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, OtherPersonalInformationActivity.class);
                    }
                    mContext.startActivity(intent);
                }
            }
        });
        if (!TextUtils.isEmpty(mSportMember.getApplyname())) {
            name = mSportMember.getApplyname();
            if (RegExpValidator.IsHandset(name)) {
                // The prefix length is name.length() minus the length of substring(3), which is 3.
                // Characters 3 to 6 are replaced, e.g. "abcdefghijk" becomes "abc****hijk".
                name = name.substring(0, name.length() - name.substring(3).length()) + "****" + name.substring(7);
            }
        } else {
            if (position < mJoinNumber) {
                // A joined member with no name gets the text from RegExpValidator.gen(8); empty
                // seats get no text.
                name = RegExpValidator.gen(8);
            } else {
                name = "";
            }
        }
        holder.mName_tv.setText(name);
        return rowView;
    }

    public final class ListItemView { // 自定义控件集合

        private ImageView mHeader_portrait_ci;

        private TextView mName_tv;

    }
}
