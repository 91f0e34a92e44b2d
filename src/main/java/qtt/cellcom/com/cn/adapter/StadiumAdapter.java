/*
 * Renders each venue in a list of Stadium records as one recycled row, and opens a detail screen
 * when that row is tapped. getView either inflates a new row and caches its child views in a
 * ViewHolder stored as the view tag, or reuses the cached holder. It then fills the row from the
 * Stadium at that position: flag icons, shortened name and address, distance, price, up to three
 * sport names parsed from an underscore-separated project string, and a logo loaded through
 * Picasso. The list passed to the constructor or to setList is read directly on every call, so it
 * must not be null.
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
import com.squareup.picasso.Picasso;

import java.util.List;

import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.util.ChangeToString;

/**
 * Adapter backed by a caller-supplied list that is held by reference, not copied, so changes to
 * that list show up on the next refresh.
 */
public class StadiumAdapter extends BaseAdapter {

    private Context mContext;
    private List<Stadium> infos;
    private LayoutInflater inflater;
    /**
     * Decoded once in the constructor and shared by every row that has no logo URL, so rows do not
     * decode the drawable again.
     */
    private Bitmap loadBitmap;
    private ViewGroup.MarginLayoutParams lp;

    public StadiumAdapter(Context context, List<Stadium> infos) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.infos = infos;
        loadBitmap= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stadium_bg);
    }

    /**
     * Swaps in a new backing list and asks the attached list view to redraw; the lock only
     * serializes concurrent setList callers.
     */
    public void setList(List<Stadium> infos) {
        synchronized (this) {
            this.infos = infos;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setList calls.
        return i;
    }

    /**
     * Pulls the middle field out of one "id,name,code" segment by taking the text between the
     * first and last comma. For "12,badminton,by", start is 2+1=3 and end is 12, giving
     * "badminton". With no comma ("abc"), start is 0 and end is -1, so the whole string is
     * returned. With one comma ("3,x"), start is 2 and end is 1, so "x" is returned.
     */
    private static String projectName(String segment) {
        int start = segment.indexOf(",") + 1;
        int end = segment.lastIndexOf(",");
        return end >= start ? segment.substring(start, end) : segment.substring(start);
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    static class ViewHolder {
        private TextView to_detail;
        private ImageView id_img_courtpic;
        private ImageView cg_is_discount, cg_is_aed,is_refund_iv;
        private TextView id_tv_name;
        private TextView id_tv_address;
        private TextView id_tv_project,id_tv_project2,id_tv_project3,main_cg_item2_tag1;
        private ImageView stadium_cornermark_iv, cg_recommend;
        private TextView id_tv_field;
        private TextView id_tv_price;
        private TextView id_tv_distance;
        private ImageView citizencardsiv;
        private ImageView cgtype;

    }

    /**
     * Because rows are recycled, every branch below sets visibility and text in both the shown and
     * hidden cases; leaving one case out would let a reused row keep the previous venue's icon or
     * label.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;
        // A new row gets its holder attached as the tag, and the else branch relies on every
        // recycled view having gone through this path.
        if (view == null) {
            view = inflater.inflate(R.layout.main_cg_item2, null);
            viewHolder = new ViewHolder();
            viewHolder.id_img_courtpic = (ImageView) view.findViewById(R.id.id_img_courtpic);
            viewHolder.stadium_cornermark_iv = (ImageView) view.findViewById(R.id.stadium_cornermark_iv);
            viewHolder.is_refund_iv = (ImageView) view.findViewById(R.id.is_refund_iv);
            viewHolder.cgtype = (ImageView) view.findViewById(R.id.cgtype);
            viewHolder.cg_recommend = (ImageView) view.findViewById(R.id.cgrecommend);
            viewHolder.cg_is_discount = (ImageView) view.findViewById(R.id.cg_is_discount);
            viewHolder.citizencardsiv = (ImageView) view.findViewById(R.id.citizencardsiv);
            viewHolder.id_tv_distance = (TextView) view.findViewById(R.id.id_tv_distance);
            viewHolder.id_tv_project = (TextView) view.findViewById(R.id.id_tv_project1);
            viewHolder.id_tv_project2 = (TextView) view.findViewById(R.id.id_tv_project2);
            viewHolder.id_tv_project3 = (TextView) view.findViewById(R.id.id_tv_project3);
            viewHolder.id_tv_address = (TextView) view.findViewById(R.id.id_tv_address);
            viewHolder.id_tv_name = (TextView) view.findViewById(R.id.id_tv_name);
            viewHolder.id_tv_price = (TextView) view.findViewById(R.id.id_tv_price);
            viewHolder.cg_is_aed = (ImageView) view.findViewById(R.id.cg_is_aed);
            viewHolder.to_detail = (TextView) view.findViewById(R.id.to_detail);
            viewHolder.main_cg_item2_tag1 = (TextView) view.findViewById(R.id.main_cg_item2_tag1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Stadium mStadium = infos.get(i);

        if("Y".equals(mStadium.getIsExercised())){//标识场馆是否有抛出的活动信息
            viewHolder.main_cg_item2_tag1.setVisibility(View.VISIBLE);
        }else{
            viewHolder.main_cg_item2_tag1.setVisibility(View.GONE);
        }

        String isRefund = mStadium.getIsRefund();
        if(!TextUtils.isEmpty(isRefund) && "Y".equals(isRefund)){
            viewHolder.is_refund_iv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.is_refund_iv.setVisibility(View.GONE);
        }


        // The same icon shows when either condition holds, so it is hidden only when cgtype is not
        // "1" and isUseQuan is not "Y".
        if("1".equals(mStadium.getCgtype()) || "Y".equals(mStadium.getIsUseQuan())){
            viewHolder.cgtype.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cgtype.setVisibility(View.GONE);
        }

        if("Y".equals(mStadium.getIsAed())){
            viewHolder.cg_is_aed.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cg_is_aed.setVisibility(View.GONE);
        }

        // Names longer than 18 characters keep their first 18 characters plus "...", so a
        // 20-character name shows as 21 characters; a null name reaches setText as null.
        String name = mStadium.getName();
        if (name != null && name != "") {
            if (name.length() > 18) {
                name = name.substring(0, 18) + "...";
            }
        }

        String isCitizenCard = mStadium.getIsCitizenCard();
        if (!TextUtils.isEmpty(isCitizenCard) && "Y".equals(isCitizenCard)) {
            viewHolder.citizencardsiv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.citizencardsiv.setVisibility(View.GONE);
        }




        String price = mStadium.getPrice();
        String distance = mStadium.getDistance();
        // The distance must parse as a float. Values of zero or less, and empty strings, leave the
        // field blank; values above 100 show a fixed label; values in between go through
        // ChangeToString.changeto2 with "km" appended, e.g. "3.5" shows as the formatted value
        // plus "km".
        if (!TextUtils.isEmpty(distance) && (Float.parseFloat(distance) > 0)) {
            if (Float.parseFloat(distance) > 100) {
                viewHolder.id_tv_distance.setText("大于100km");
            } else {
                viewHolder.id_tv_distance.setText(ChangeToString.changeto2(distance) + "km");
            }
        } else {
            viewHolder.id_tv_distance.setText("");
        }

        // An empty price hides the view and clears its text, so a recycled row cannot show an old
        // price.
        if (!TextUtils.isEmpty(price)) {
            viewHolder.id_tv_price.setVisibility(View.VISIBLE);
            viewHolder.id_tv_price.setText(price + "元起");
        } else {
            viewHolder.id_tv_price.setVisibility(View.GONE);
            viewHolder.id_tv_price.setText("");
        }

        viewHolder.id_tv_name.setText(name);

        String address = mStadium.getAddress();
        if (address != null && address != "") {
            if (address.length() > 18) {
                address = address.substring(0, 18) + "...";
            }
        }

        viewHolder.id_tv_address.setText(address);

        // A non-empty tag other than "全部" or "qb" is shown alone in the first project view. An
        // empty tag, or one of those two values, falls back to listing up to three sport names
        // from the project string.
        String project = mStadium.getProject();
        String tag = mStadium.getTag();
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("全部") || tag.equals("qb")) {
                if (TextUtils.isEmpty(project)) {
                    viewHolder.id_tv_project.setVisibility(View.GONE);
                    viewHolder.id_tv_project3.setVisibility(View.GONE);
                    viewHolder.id_tv_project2.setVisibility(View.GONE);
                } else {
                    //支持多个运动，后台返回数据是用_分隔的，同一个运动分别有编号，名称和code 例如11,篮球,lq_12,羽毛球,by_17,网球,wq
                    String[] projectObj = project.split("_");
                    if (project != null) {
                        // The segment count picks how many project views are shown: one shows only
                        // the first, two shows the first and second, and any other count shows all
                        // three.
                        if (1 == projectObj.length) {
                            viewHolder.id_tv_project.setVisibility(View.VISIBLE);
                            viewHolder.id_tv_project3.setVisibility(View.GONE);
                            viewHolder.id_tv_project2.setVisibility(View.GONE);
                            viewHolder.id_tv_project.setText(projectName(projectObj[0]));
                        } else if (2 == projectObj.length) {
                            viewHolder.id_tv_project.setVisibility(View.VISIBLE);
                            viewHolder.id_tv_project3.setVisibility(View.GONE);
                            viewHolder.id_tv_project2.setVisibility(View.VISIBLE);
                            viewHolder.id_tv_project.setText(projectName(projectObj[0]));
                            viewHolder.id_tv_project2.setText(projectName(projectObj[1]));
                        } else {
                            // With more than three segments, only the first three names are
                            // displayed and the rest are dropped.
                            viewHolder.id_tv_project.setVisibility(View.VISIBLE);
                            viewHolder.id_tv_project3.setVisibility(View.VISIBLE);
                            viewHolder.id_tv_project2.setVisibility(View.VISIBLE);
                            viewHolder.id_tv_project.setText(projectName(projectObj[0]));
                            viewHolder.id_tv_project2.setText(projectName(projectObj[1]));
                            viewHolder.id_tv_project3.setText(projectName(projectObj[2]));
                        }
                    } else {
                        viewHolder.id_tv_project.setVisibility(View.GONE);
                        viewHolder.id_tv_project3.setVisibility(View.GONE);
                        viewHolder.id_tv_project2.setVisibility(View.GONE);
                    }

                }
            } else {
                // A specific tag replaces the sport list, so the second and third views are hidden
                // even when project has several entries.
                viewHolder.id_tv_project.setText(tag);
                viewHolder.id_tv_project.setVisibility(View.VISIBLE);
                viewHolder.id_tv_project3.setVisibility(View.GONE);
                viewHolder.id_tv_project2.setVisibility(View.GONE);
            }
        } else {
            // Same segment handling as the tag branch above: each "_"-separated segment goes
            // through projectName, and at most three names are shown.
            if (TextUtils.isEmpty(project)) {
                viewHolder.id_tv_project.setVisibility(View.GONE);
                viewHolder.id_tv_project3.setVisibility(View.GONE);
                viewHolder.id_tv_project2.setVisibility(View.GONE);
            } else {
                //支持多个运动，后台返回数据是用_分隔的，同一个运动分别有编号，名称和code 例如11,篮球,lq_12,羽毛球,by_17,网球,wq
                String[] projectObj = project.split("_");
                if (projectObj != null) {
                    if (1 == projectObj.length) {
                        viewHolder.id_tv_project.setVisibility(View.VISIBLE);
                        viewHolder.id_tv_project3.setVisibility(View.GONE);
                        viewHolder.id_tv_project2.setVisibility(View.GONE);
                        viewHolder.id_tv_project.setText(projectName(projectObj[0]));
                    } else if (2 == projectObj.length) {
                        viewHolder.id_tv_project.setVisibility(View.VISIBLE);
                        viewHolder.id_tv_project3.setVisibility(View.GONE);
                        viewHolder.id_tv_project2.setVisibility(View.VISIBLE);
                        viewHolder.id_tv_project.setText(projectName(projectObj[0]));
                        viewHolder.id_tv_project2.setText(projectName(projectObj[1]));
                    } else {
                        viewHolder.id_tv_project.setVisibility(View.VISIBLE);
                        viewHolder.id_tv_project3.setVisibility(View.VISIBLE);
                        viewHolder.id_tv_project2.setVisibility(View.VISIBLE);
                        viewHolder.id_tv_project.setText(projectName(projectObj[0]));
                        viewHolder.id_tv_project2.setText(projectName(projectObj[1]));
                        viewHolder.id_tv_project3.setText(projectName(projectObj[2]));
                    }
                } else {
                    viewHolder.id_tv_project.setVisibility(View.GONE);
                    viewHolder.id_tv_project3.setVisibility(View.GONE);
                    viewHolder.id_tv_project2.setVisibility(View.GONE);
                }
            }
        }


        // The corner mark checks for the string "1", while the recommend flag below matches "Y" in
        // any letter case.
        if ("1".equals(mStadium.getIsShowTag())) {
            viewHolder.stadium_cornermark_iv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stadium_cornermark_iv.setVisibility(View.GONE);
        }
        if ("Y".equalsIgnoreCase(mStadium.getIsRecommend())) {
            viewHolder.cg_recommend.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cg_recommend.setVisibility(View.GONE);
        }

        String cgLogo = mStadium.getCgLogo();
        if (!TextUtils.isEmpty(cgLogo)) {
            // Each backslash in the logo path becomes a forward slash before Picasso loads it. The
            // stadium_bg drawable is shown while loading and on error.
            String replaceAll = cgLogo.replaceAll("\\\\", "/");
            Picasso.with(mContext).load(replaceAll)
                    .placeholder(R.drawable.stadium_bg)
                    .error(R.drawable.stadium_bg)
                    .into(viewHolder.id_img_courtpic);
        }else{
        // Cancelling first stops a load still pending from this view's earlier row from finishing
        // later and replacing the default image.
        Picasso.with(mContext).cancelRequest(viewHolder.id_img_courtpic);
        viewHolder.id_img_courtpic.setImageBitmap(loadBitmap);
        }

        if ("1".equals(mStadium.getIsDiscount() )) {
            viewHolder.cg_is_discount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cg_is_discount.setVisibility(View.GONE);
        }




        // The listener captures the final mStadium of this bind, and a new one is set on every
        // call, so a recycled row always opens the venue it currently shows.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent();
                mIntent.setClass(mContext, StadiumDetailActivity2.class);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("mStadium", mStadium);
                mbundle.putSerializable("resourceid", mStadium.getResourceid());
                String projectCodes = mStadium.getProject();
                // Only the first project segment is used. For "11,篮球,lq_12,羽毛球,by" the first
                // segment "11,篮球,lq" gives sportCodeTag "lq" and sportNameTag "篮球".
                if (projectCodes != null) {
                    String[] projectCodes1dim = projectCodes.split("_");
                    String firstProject = projectCodes1dim[0];
                    String[] projectCodes2dim = firstProject.split(",");
                    // Segments with fewer than three comma fields add neither extra, so the detail
                    // screen receives only the stadium and its resourceid.
                    if (projectCodes2dim.length >= 3) {
                        mbundle.putString("sportCodeTag", projectCodes2dim[2]);
                        mbundle.putString("sportNameTag", projectCodes2dim[1]);
                    }
                }
                mIntent.putExtras(mbundle);
                mContext.startActivity(mIntent);
            }
        };
        // Both the detail label and the whole row open the same screen.
        viewHolder.to_detail.setOnClickListener(mOnClickListener);
        view.setOnClickListener(mOnClickListener);

        return view;
    }
}
