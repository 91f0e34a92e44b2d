/*
 * Static helpers for a venue booking flow: they show custom AlertDialogs, and they work out facts
 * about the selected seats and the user's coupons. Every dialog method shares the one static
 * dialog field. Each clears that field, gets a new AlertDialog (most through getInstance), and
 * shows it. It then swaps in a layout, binds views and the caller's listeners, and sets the width
 * from the display width. Most close handlers and dismiss() dismiss the dialog and null the field.
 * The seat helpers read price strings, card flags, field names and times from Seat lists.
 * chooseCouponRules and isCanUser pick a coupon for an order and test its time window against the
 * seats.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.main.model.QueryPopWindowRes;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.CouponData;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.SectionedGridRecyclerViewAdapter;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.SimpleAdapter;
import qtt.cellcom.com.cn.bean.ActivitiesBase;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.SortCouponTime;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.model.Seat;

/**
 * Holds no instance state; all members are static, so any dialog shown through one method replaces
 * the field value left by another.
 */
public class SelStadiumTools {
    /**
     * The one dialog reference used by every show method and by dismiss(). It is null after a
     * close-icon tap or dismiss(), and it is replaced whenever another dialog is shown.
     */
    public static AlertDialog dialog;
    /**
     * Coupon type identifiers compared with getQtype in chooseCouponRules to place each coupon
     * into the free, seventy-percent or fixed-amount group; any other type falls into the
     * remaining group.
     */
    private static final String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";//免费劵
    private static final String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";//7折劵
    private static final String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";//定额冲抵券
    //选场地列表去重
    public static List<String> distinctList(List<Seat> list) {
        // Field names seen so far, in first-seen order. contains() makes each name's check linear,
        // which is fine for short seat lists.
        List<String> newList = new ArrayList<>();
        List<String> fieldNameList = new ArrayList();
        // A null or empty seat list returns null rather than an empty list, so callers must test
        // for null.
        if (list != null && list.size() > 0) {
            String fieldName;
            for (int i = 0; i < list.size(); i++) {
                fieldName = list.get(i).getFieldName();
                fieldNameList.add(fieldName);
            }

            // Keeps the first occurrence of each name and keeps the order. For example, seats on
            // fields A, B, A give [A, B].
            Iterator<String> it = fieldNameList.iterator();
            while (it.hasNext()) {
                fieldName = it.next();
                if (newList.contains(fieldName)) {
                    it.remove();
                } else {
                    newList.add(fieldName);
                }
            }

        } else {
            return null;
        }
        return newList;

    }

    /**
     * Shows a two-button confirm dialog whose width is the display width minus 200 raw pixels. The
     * close icon dismisses and nulls the shared field; the OK and cancel listeners are attached
     * exactly as passed in. Any exception while building the dialog is printed and swallowed, so
     * the caller gets no signal that it failed.
     */
    public static void showAlertDialogTip(Context mContext, String title, String msg, String okTv, String cancelTv, View.OnClickListener okClick, View.OnClickListener cancelClick) {
        try {
            // Clearing the field makes getInstance build a new AlertDialog for this call. Any
            // earlier dialog object is not dismissed here; only the field stops pointing to it.
            if (dialog != null){
                dialog = null;
            }
            dialog = getInstance(mContext);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // For example, on a display 1080 pixels wide the dialog becomes 880 pixels wide.
            // Unlike the other dialogs, the 200 here is not converted from dp.
            lp.width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 200;
            dialog.getWindow().setAttributes(lp);
            // show() runs before the window's setContentView so that the dialog's window is
            // created first. The custom layout then replaces the default alert content.
            dialog.show();
            dialog.setCancelable(false);
            dialog.getWindow().setContentView(R.layout.sys_xxtz_new_layout);
            TextView tvContent = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
            TextView tvTitle = (TextView) dialog.getWindow().findViewById(R.id.titletv);
            Button tvOkBut = (Button) dialog.getWindow().findViewById(R.id.btn_tc);
            Button tvCancelBut = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
            ImageView dialogClose = (ImageView) dialog.getWindow().findViewById(R.id.dialog_close_iv);

            // When the message holds the refund-deduction marker, everything from the marker's
            // first occurrence to the end of the message is colored deep red. For example, if the
            // marker starts at index 12 of a 40-character message, characters 12 to 39 are
            // colored.
            if (msg!=null && msg.contains("*退订将扣除")){
                int index = msg.indexOf("*退订将扣除");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red2));
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(msg);
                builder.setSpan(foregroundColorSpan,index, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(builder);
            }else{
                tvContent.setText(msg);
            }

            // The title view is hidden for a null or empty title. setText still runs below, so the
            // view's text always matches the argument.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);

            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }
            tvTitle.setText(title);

            // The built-in close icon both dismisses the dialog and resets the shared field, so
            // the next getInstance call creates a new dialog.
            dialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            tvOkBut.setText(okTv);
            tvCancelBut.setText(cancelTv);
            tvOkBut.setOnClickListener(okClick);
            tvCancelBut.setOnClickListener(cancelClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取共用的dialog，不存在时创建
     */
    public static AlertDialog getInstance(Context mContext) {
        // Lazily creates the shared dialog with the given context. The show methods null the field
        // before calling this, so on those paths it always builds a new one.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext).create();
        }
        return dialog;
    }

    //消息提示框
    public static void showTipDislog(Context mContext, String title, String msg, String okTv, View.OnClickListener backClick) {
        try {
            if (dialog != null) {
                dialog = null;
            }
            dialog = getInstance(mContext);
            dialog.show();
            dialog.setCancelable(false);
            // As in the other dialogs, the layout is installed after show() so that it replaces
            // the alert's default content.
            dialog.getWindow().setContentView(R.layout.sys_xxtz_qx_layout);
            TextView tvContent = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
            TextView tvTitle = (TextView) dialog.getWindow().findViewById(R.id.titletv);
            Button tvOkBut = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
            ImageView dialogClose = (ImageView) dialog.getWindow().findViewById(R.id.dialog_close_iv);
            dialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            tvContent.setText(msg);
            // An empty title hides the title row; otherwise it is shown with the given text.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }
            tvTitle.setText(title);
            tvOkBut.setText(okTv);
            tvOkBut.setOnClickListener(backClick);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - PixelUtils.dp2px(30);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 图形验证码选择
     */
    public static void showiDentifyingCode(Context mContext,String verificationCodeStr,
                                  TextWatcher imageWatcher, View.OnClickListener imageClick,
                                  View.OnClickListener submitClick,View.OnClickListener cancelAdvanceClick) {
        try {
            if (dialog != null){
                dialog = null;
            }
            dialog = getInstance(mContext);
            dialog.show();
            dialog.setCancelable(false);
            dialog.getWindow().setContentView(R.layout.code_dialog_layout);
            // AlertDialog windows carry FLAG_ALT_FOCUSABLE_IM by default, which keeps the soft
            // keyboard from appearing for the input field. Clearing it lets the captcha EditText
            // bring up the keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            ImageView verificationCodeIv = (ImageView) dialog.getWindow().findViewById(R.id.image_code_iv);
            ImageView refreshIv = (ImageView) dialog.getWindow().findViewById(R.id.refresh_iv);
            ImageView cancelIv = (ImageView)dialog.getWindow().findViewById(R.id.cancel_iv);
            TextView submitTv = (TextView)dialog.getWindow().findViewById(R.id.submit_btn);
            final EditText imageCodeEt = (EditText)dialog.getWindow().findViewById(R.id.image_code_et);
            // The cursor stays hidden until the user taps the input field, and then it stays
            // visible.
            imageCodeEt.setCursorVisible(false);
            imageCodeEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageCodeEt.setCursorVisible(true);
                }
            });
            cancelIv.setOnClickListener(cancelAdvanceClick);
            // verificationCodeStr is used as the image URI for Picasso, which loads it
            // asynchronously into the captcha image.
            Picasso.with(mContext).load(verificationCodeStr).into(verificationCodeIv);//从网络加载图形验证码
            imageCodeEt.addTextChangedListener(imageWatcher);//输入框文字变化监听
            refreshIv.setOnClickListener(imageClick);//图片点击事件
            submitTv.setOnClickListener(submitClick);//下一步点击事件
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - PixelUtils.dp2px(30);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 优惠券dialog
     */
    public static void showCouponDialog(Context context, List<CouponData> data) {
        if(dialog != null){
            dialog = null;
        }
        dialog = SelStadiumTools.getInstance(context);
        dialog.show();
        dialog.setContentView(R.layout.stadium_detail_activity_coupon_dialog);
        Window window = dialog.getWindow();

        ImageView cancelIv = (ImageView)window.findViewById(R.id.cancel_iv);

        // The cancel icon dismisses the dialog and nulls the shared field, so a second tap after
        // that would find the field null.
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });
        RecyclerView couponRv = (RecyclerView)window.findViewById(R.id.coupon_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        couponRv.setLayoutManager(layoutManager);
        couponRv.setHasFixedSize(true);

        List<SectionedGridRecyclerViewAdapter.Section> sections = new ArrayList<SectionedGridRecyclerViewAdapter.Section>();
        List<String> coupons = new ArrayList<String>();
        // Each section starts at the number of coupons already added, so headers sit before their
        // group in the flat list. For example, groups A with 3 coupons and B with 2 give sections
        // (0, A) and (3, B) over 5 coupons.
        for (CouponData couponData : data){
            sections.add(new SectionedGridRecyclerViewAdapter.Section(coupons.size(), couponData.getName()));
            coupons.addAll(couponData.getCouponList());
        }
        SimpleAdapter mSectionedAdapter;
        //Your RecyclerView.Adapter
        mSectionedAdapter = new SimpleAdapter(context, coupons);
        //This is the code to provide a sectioned grid
        SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];


        // The sectioned adapter wraps SimpleAdapter and inserts a header row, using the title
        // layout and section_text view, at each section's start position.
        SectionedGridRecyclerViewAdapter mSectionedGridRecyclerViewAdapter = new
                SectionedGridRecyclerViewAdapter(context, R.layout.stadium_detail_activity_coupon_dialog_list_item_title, R.id.section_text, couponRv, mSectionedAdapter);

        mSectionedGridRecyclerViewAdapter.setSections(sections.toArray(dummy));
        //Apply this adapter to the RecyclerView
        couponRv.setAdapter(mSectionedGridRecyclerViewAdapter);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - PixelUtils.dp2px(30);
        window.setAttributes(lp);
    }


    /**
     * 预约提示dialog
     */
    public static void showTipDeprecatedDislog(Context mContext, String msg,
                                               View.OnClickListener forbidBack,
                                               View.OnClickListener forbidClick) {
        try {
            if (dialog != null) {
                dialog = null;
            }
            dialog = getInstance(mContext);
            dialog.show();
            dialog.setCancelable(false);
            dialog.getWindow().setContentView(R.layout.deprecated_dislog_layout);
            TextView submitTv = (TextView) dialog.getWindow().findViewById(R.id.submit);
            TextView tvContent = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
            ImageView cancelIv = (ImageView)dialog.getWindow().findViewById(R.id.cancel_iv);
            tvContent.setText(msg);
            cancelIv.setOnClickListener(forbidClick);
            submitTv.setOnClickListener(forbidBack);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - PixelUtils.dp2px(30);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a dialog with two caller-labeled buttons plus an agreement icon that runs
     * webViewProtocolClick. It is the only dialog here left cancelable, so it can also close
     * without any listener in this class running.
     */
    public static void showAuthenticationDislog(Context mContext, String msg,String forbidText,String authenticationText,
            View.OnClickListener forbidClick,View.OnClickListener authenticationClick,
            View.OnClickListener webViewProtocolClick) {
        try {
            if (dialog != null) {
                dialog = null;
            }
            dialog = getInstance(mContext);
            dialog.show();
            // Because cancel is allowed, a back-key dismissal leaves the field pointing to the
            // dismissed dialog until the next show call or dismiss() replaces or clears it.
            dialog.setCancelable(true);
            dialog.getWindow().setContentView(R.layout.authentication_dislog_layout);
            TextView tvContent = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
            Button forbidBtn = (Button) dialog.getWindow().findViewById(R.id.forbid_btn);
            Button authenticationBtn = (Button)dialog.getWindow().findViewById(R.id.authentication_btn);
            ImageView cancelIv = (ImageView)dialog.getWindow().findViewById(R.id.dialog_close_iv);
            ImageView agreeStateIv = (ImageView)dialog.getWindow().findViewById(R.id.dialog_agree_state_iv);
            tvContent.setText(msg);
            forbidBtn.setText(forbidText);
            authenticationBtn.setText(authenticationText);
            cancelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            agreeStateIv.setOnClickListener(webViewProtocolClick);
            forbidBtn.setOnClickListener(forbidClick);
            authenticationBtn.setOnClickListener(authenticationClick);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - PixelUtils.dp2px(30);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示活动dialog图层
     */
    public static void showActivitiesAlertDialog(final Context mContext, View.OnClickListener OrdinaryActivitiesClick,ActivitiesBase.ActiviteList activiteBean) {
        if (dialog != null){
            dialog = null;
        }
        dialog = getInstance(mContext);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.activities_dislog_layout);
        ImageView activitiesBg = (ImageView)dialog.getWindow().findViewById(R.id.activities_bg);
        TextView closeBtn = (TextView)dialog.getWindow().findViewById(R.id.close_btn);
        TextView joinBtn = (TextView)dialog.getWindow().findViewById(R.id.join_btn);
        joinBtn.setOnClickListener(OrdinaryActivitiesClick);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The background image is loaded through FinalBitmap only when the bean exists and has a
        // non-empty logo URL; otherwise the layout's own background stays.
        if (activiteBean != null && !TextUtils.isEmpty(activiteBean.getShowLogo())){
            FinalBitmap fb = FinalBitmap.create(mContext);
            fb.display(activitiesBg, activiteBean.getShowLogo());//活动图片
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - PixelUtils.dp2px(30);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * qtt主页面显示弹層
     */
    public static void showQttMainActivityAlertDialog(Context context, final QueryPopWindowRes queryPopWindowRes) {

        if (dialog != null){
            dialog = null;
        }
        // This dialog is built with the CustomDialog style instead of going through getInstance,
        // but it is still stored in the shared field, so dismiss() and the close icon reach it.
        dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.activitiy_qtt_main_dialog_layout);
        final ImageView activitiesBg = (ImageView) dialog.getWindow().findViewById(R.id.activiy_img);
        final ImageView closeImg = (ImageView) dialog.getWindow().findViewById(R.id.close_iv);//关闭按钮
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        activitiesBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is started from the tapped view's context, so the activity opens from
                // whatever context the dialog was created with.
                Intent mIntent = new Intent(view.getContext(), WebViewActivity.class);
                mIntent.putExtra("URL", queryPopWindowRes.getUrl());
                mIntent.putExtra("title",queryPopWindowRes.getTitle());
                mIntent.putExtra("pictureUrl", queryPopWindowRes.getImage());
                view.getContext().startActivity(mIntent);
            }
        });

        // The close icon is made visible once the image load finishes, whether it loads or fails.
        Picasso.with(context).load(queryPopWindowRes.getImage()).into(activitiesBg, new Callback() {
            @Override
            public void onSuccess() {
                closeImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                closeImg.setVisibility(View.VISIBLE);
            }
        });
         WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - PixelUtils.dp2px(30);
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * 免费券金额的计算
     */

    public static double calculateFreeMoney(ArrayList<Seat> selSeat) {
        double money = 0d;
        Double settle0Money = 0d;
        if (selSeat != null && selSeat.size() >= 0) {
            for (Seat seat : selSeat) {
                int num = seat.getSelNum();

                if (!TextUtils.isEmpty(seat.getSettle0())) {
                    double settle0 = Double.parseDouble(seat.getSettle0());
                    settle0Money = DoubleUtil.add(DoubleUtil.mul(settle0, (double) num), settle0Money);
                } else {
                    settle0Money = DoubleUtil.add(DoubleUtil.mul(0d, (double) num), settle0Money);
                }
            }
            // The running total is a Double for the DoubleUtil calls; here it is unboxed into the
            // primitive result.
            money = settle0Money;
        }
        return money;
    }

    /**
     * Same sum as calculateFreeMoney but over settle7: each seat adds settle7 times getSelNum. For
     * example, "14" x3 gives 42. Empty settle7 adds 0, and a null list returns 0.
     */
    public static double calculateSeventyPercentMoney(ArrayList<Seat> selSeat) {
        double money = 0d;
        Double settle7Money = 0d;
        if (selSeat != null && selSeat.size() >= 0) {
            for (Seat seat : selSeat) {
                int num = seat.getSelNum();
                if (!TextUtils.isEmpty(seat.getSettle7())) {
                    double settle7 = Double.parseDouble(seat.getSettle7());
                    settle7Money = DoubleUtil.add(DoubleUtil.mul(settle7, (double) num), settle7Money);
                } else {
                    settle7Money = DoubleUtil.add(DoubleUtil.mul(0d, (double) num), settle7Money);
                }
            }
            money = settle7Money;
        }
        return money;
    }


    /**
     * 判断是否有使用会员卡的场地
     */
    public static boolean isHaveUseCard(List<Seat> selSeat){
        boolean isHaveUseCard = false;
        int useCardNum = 0;
        for (int i= 0;i < selSeat.size();i++){
            Seat seat = selSeat.get(i);
            if ("Y".equals(seat.getIsUseCard())){
                useCardNum ++;
            }
        }
        if (useCardNum > 0){
            isHaveUseCard = true;
        }else{
            isHaveUseCard = false;
        }
        return isHaveUseCard;
    }


    /**
     * 判断是否包含有使用会员卡和不使用会员卡的场地
     */
    public static boolean isHaveUseCardAndOther(List<Seat> selSeat){
        boolean isHaveUseCardAndOther = false;
        int useCardNum = 0;
        int noUseCardNum = 0;
        for (int i= 0;i < selSeat.size();i++){
            Seat seat = selSeat.get(i);
            if ("Y".equals(seat.getIsUseCard())){
                useCardNum ++;
            }else{
                noUseCardNum ++;
            }
        }
        if (useCardNum > 0 && noUseCardNum > 0){
            isHaveUseCardAndOther = true;
        }else{
            isHaveUseCardAndOther = false;
        }
        return isHaveUseCardAndOther;
    }



    /**
     * @param list 优惠券卷
     */
    public static HyjBean.YhjData chooseCouponRules(List<HyjBean.YhjData> list,double orderPayMoney, String orderField) {
        List<HyjBean.YhjData> freeCouponList = new ArrayList<>();//免费券
        List<HyjBean.YhjData> sevenCouponList = new ArrayList<>();//七折券
        List<HyjBean.YhjData> hisLimiteTimeList = new ArrayList<>();//定额冲抵券

        List<HyjBean.YhjData> othetCouponList = new ArrayList<>();//其他券

        List<HyjBean.YhjData> canUserList = new ArrayList<>();//可用券


        //遍历优惠券列表
        for (int i = 0; i < list.size(); i++) {
            HyjBean.YhjData data = list.get(i);
            String qtype = data.getQtype();
            // qtype is compared with equals on the constant, so a null qtype safely lands in the
            // other group.
            if (FREE_COUPONS.equals(qtype)) {
                freeCouponList.add(data);
            } else if (SEVENTY_PERCENT_COUPONS.equals(qtype)) {
                sevenCouponList.add(data);
            }else if (FIXED_COUPON.equals(qtype)){
                hisLimiteTimeList.add(data);
            } else {
                othetCouponList.add(data);
            }
        }
        //按到期时间排序

        Collections.sort(freeCouponList,new SortCouponTime());
        Collections.sort(sevenCouponList,new SortCouponTime());
        Collections.sort(othetCouponList,new SortCouponTime());
        Collections.sort(hisLimiteTimeList,new SortCouponTime());

        //先判断免费券
        if (freeCouponList.size() > 0){
            for (int i= 0;i < freeCouponList.size();i++) {
                HyjBean.YhjData obj = freeCouponList.get(i);
                if (TextUtils.isEmpty(obj.getOpenDate())){
                    return obj;
                }else{
                    if (obj.getOpenDate().equals(orderField)){
                        return obj;
                    }
                }
            }
        }
        if (sevenCouponList.size() > 0){
            for (int i= 0;i < sevenCouponList.size();i++) {
                HyjBean.YhjData obj = sevenCouponList.get(i);
                if (TextUtils.isEmpty(obj.getOpenDate())){
                    return obj;
                }else{
                    if (obj.getOpenDate().equals(orderField)){
                        return obj;
                    }
                }

            }
        }
        // Coupons of unknown types are tried before fixed-amount ones and without any amount
        // check, so an order of any size can receive one.
        if (othetCouponList.size() > 0){
            for (int i= 0;i < othetCouponList.size();i++) {
                HyjBean.YhjData obj = othetCouponList.get(i);
                if (TextUtils.isEmpty(obj.getOpenDate())){
                    return obj;
                }else{
                    if (obj.getOpenDate().equals(orderField)){
                        return obj;
                    }
                }
            }
        }
        // Fixed-amount coupons are the only group checked against the order amount. For example,
        // full money "50" accepts an order of 50.0 but not 49.9. An empty full money sets no
        // minimum; a non-numeric one throws NumberFormatException out of this method.
        if (hisLimiteTimeList.size() > 0){
            for (int j = 0;j < hisLimiteTimeList.size();j++){
                HyjBean.YhjData obj = hisLimiteTimeList.get(j);
                double miniMoney = TextUtils.isEmpty(obj.getFullMoney()) ? 0 : Double.parseDouble(obj.getFullMoney());
                if (orderPayMoney >= miniMoney){
                    canUserList.add(obj);
                }
            }
            // Only coupons that passed the minimum-amount test are then filtered by open date,
            // keeping the sorted order.
            if (canUserList.size() > 0){
                for (int g = 0;g < canUserList.size();g++){
                    HyjBean.YhjData obj = canUserList.get(g);
                    if (TextUtils.isEmpty(obj.getOpenDate())){
                        return obj;
                    }else{
                        if (obj.getOpenDate().equals(orderField)){
                            return obj;
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * 返回最大场地数;
     */
    public static int eachStadiumNumber(List<Seat> list,List<String> filedNameList){

        List<Integer> countList = new ArrayList<>();
        if (null != filedNameList && null != list && list.size() != 0 && filedNameList.size() != 0){
            for (int i = 0;i < filedNameList.size();i++){
                int fieldNameNum = 0;
                for (int j = 0;j < list.size();j++){
                    if (list.get(j).getFieldName().equals(filedNameList.get(i))){
                        fieldNameNum ++;
                    }
                }
                countList.add(fieldNameNum);
            }
            // Starting from the first count is sound because the guard above ensures
            // filedNameList, and so countList, is non-empty.
            int countMax = countList.get(0);
            for (int j = 0; j < countList.size(); j++) {
                if (countMax < countList.get(j)) {
                    countMax = countList.get(j);
                }
            }
            return countMax;
        }else{
            return 0;
        }
    }

    /**
     * 是否包含有原价和打折
     */
    public static boolean isHaveOriginalPriceAndDiscount(List<Seat> selectList){
        boolean isHaveOriginalPriceAndDiscount = false;
        int originalPrice = 0;//原价
        int discount = 0;//打折
        for (int i= 0;i < selectList.size();i++){
            String settle0 = selectList.get(i).getSettle0();
            String settle7 = selectList.get(i).getSettle7();
            if (TextUtils.isEmpty(settle0)){
                settle0 = "0";
            }
            if (TextUtils.isEmpty(settle7)){
                settle7 = "0";
            }
            if ("0".equals(settle0) && "0".equals(settle7)){
                originalPrice++;
            }else{
                discount++;
            }
        }
        if (originalPrice > 0 && discount > 0){
            isHaveOriginalPriceAndDiscount = true;
        }
        return isHaveOriginalPriceAndDiscount;
    }

    /**
     * 计算预定的什么场地对应占用的时间如两块场地 1h +1h 就是2h；如果是12:00 -14:00 算2h
     */
    public static int totalTime(List<Seat> selectList){
        int totalTime = 0;
        for (int i = 0;i < selectList.size();i++){
            String startTime = selectList.get(i).getStartTime();
            String endTime = selectList.get(i).getEndTime();
            int  duration = (int) Math.abs(TimeUtils.getHourPoor(startTime, endTime));
            totalTime = totalTime + duration;
        }
        return totalTime;
    }


    /**
     * 判断是否都是免费场地
     */

    public static boolean isHaveOriginalPrice(List<Seat> selectList){
        boolean isHaveOriginalPrice = false;
        int originalPrice = 0;//原价
        int discount = 0;//打折
        for (int i= 0;i < selectList.size();i++){
            String settle0 = selectList.get(i).getSettle0();
            String settle7 = selectList.get(i).getSettle7();
            if (TextUtils.isEmpty(settle0)){
                settle0 = "0";
            }
            if (TextUtils.isEmpty(settle7)){
                settle7 = "0";
            }
            if ("0".equals(settle0) && "0".equals(settle7)){
                originalPrice++;
            }else{
                discount++;
            }
        }
        if (originalPrice > 0 && discount == 0){
            isHaveOriginalPrice = true;
        }
        return isHaveOriginalPrice;
    }

    /**
     * 返回是否含有 免费和其他
     */

    public static boolean isHaveFreeAndOtherPrice(List<Seat> selectList){
        boolean isHaveFreeAndOtherPrice = false;
        int freePrice = 0;//免费
        int otherPrice = 0;//其他
        for (int i= 0;i < selectList.size();i++){
            String price0 = selectList.get(i).getPrice0();
            if (TextUtils.isEmpty(price0)){
                price0 = "0";
            }
            try{
                double price = Double.parseDouble(price0);
                if (price == 0){
                    freePrice ++;
                }else{
                    otherPrice ++;
                }
            }catch (Exception e){

            }

        }
        if (freePrice > 0 && otherPrice > 0){
            isHaveFreeAndOtherPrice = true;
        }
        return isHaveFreeAndOtherPrice;

    }


    /**
     * Returns true when every seat's price0 parses to 0 (empty counts as 0). An unparsable price
     * is not counted as free, so it makes the result false. An empty list gives true, since 0
     * equals the size 0.
     */
    public static boolean isOnlyHaveFreePrice(List<Seat> selectList){
        boolean isHaveFreePrice = false;
        int freePrice = 0;//免费
        for (int i= 0;i < selectList.size();i++){
            String price0 = selectList.get(i).getPrice0();
            if (TextUtils.isEmpty(price0)){
                price0 = "0";
            }
            try{
                double price = Double.parseDouble(price0);
                if (price == 0){
                    freePrice ++;
                }
            }catch (Exception e){

            }

        }
        if (freePrice == selectList.size()){
            isHaveFreePrice = true;
        }
        return isHaveFreePrice;

    }

    //判断当前券是否可用？
    public static HyjBean.YhjData isCanUser(HyjBean.YhjData coupon,List<Seat> selectList){
        HyjBean.YhjData canUserData = coupon;
        if (coupon != null){
            String availableTime = coupon.getAvailableTime();
            Log.e("orderField","availableTime" + availableTime);
            if (!TextUtils.isEmpty(availableTime)){
                String [] strings = availableTime.split("~");
                if (strings != null && strings.length > 1){
                    String couponStartTime = strings[0].trim();//开始时间
                    String couponEndTime = strings[1].trim();//结束时间
                    Log.e("orderField","startTime" + couponStartTime);
                    Log.e("orderField","endTime" + couponEndTime);
                    for (Seat seat : selectList){
                        // The coupon is rejected as soon as any seat gives a negative span from
                        // the window start to the seat's start, or a positive span from the window
                        // end to the seat's end. The sign meaning depends on getHourPoor's
                        // argument order.
                        double startTiemIsNoEffict = TimeUtils.getHourPoor(couponStartTime,seat.getStartTime());
                        if (startTiemIsNoEffict < 0){//当前预定场地开始时间在优惠券有效时间区间外
                            canUserData = null;
                            break;
                        }
                        double endTimeIsNoEffict = TimeUtils.getHourPoor(couponEndTime,seat.getEndTime());
                        if (endTimeIsNoEffict > 0){
                            canUserData = null;
                            break;
                        }
                    }
                }
            }
        }
        return canUserData;
    }


    //签到码对话框
    public static void showSingCodeDialog(Context mContext, String msg,String okTv,String cancelTv,View.OnClickListener okClick,View.OnClickListener cancelClick,View.OnClickListener scancodeClick) {

        try {
            if (dialog != null) {
                dialog = null;
            }
            dialog = getInstance(mContext);
            dialog.show();
            dialog.setCancelable(false);
            dialog.getWindow().setContentView(R.layout.order_detail_sign_dialog_layout);
            TextView tvContent = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
            Button tvOkBut = (Button) dialog.getWindow().findViewById(R.id.btn_tc);
            Button tvCancelBut = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
            TextView tvScanCodeBut = (TextView) dialog.getWindow().findViewById(R.id.sign_code_tv);
            ImageView dialogClose = (ImageView) dialog.getWindow().findViewById(R.id.dialog_close_iv);

            tvScanCodeBut.setOnClickListener(scancodeClick);

            tvContent.setText(msg);

            dialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            tvOkBut.setText(okTv);
            tvCancelBut.setText(cancelTv);
            tvOkBut.setOnClickListener(okClick);
            tvCancelBut.setOnClickListener(cancelClick);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth( )- PixelUtils.dp2px(30);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Closes whichever dialog the shared field points to and clears the field; it does nothing
     * when the field is already null.
     */
    public static void dismiss(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }

    }
}
