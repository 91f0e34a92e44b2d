/*
 * Binds banner entries to image pages and decides what a tap on each banner opens. A banner with
 * no link gets no click listener. One with a link opens a web page in WebViewActivity, or, when
 * both its appid and originAppId are present, launches a WeChat mini program through the Open SDK.
 * One specific activity page requires login first and gets the user's stored phone and resource id
 * added as query parameters. Images are loaded through the view holder, which falls back to a
 * fixed banner drawable.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.bean.SportLaunch;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * 主页轮播图适配器
 */
public class MainFragmentBannerAdapter extends RecyclerView.Adapter<MainFragmentBannerAdapter.ViewPagerViewHolder> {

    /**
     * Banner entries, mapped one to one to positions; the adapter never copies or changes this
     * list.
     */
    List<SportLaunch> list;

    public MainFragmentBannerAdapter(List<SportLaunch> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewPagerViewHolder viewPagerViewHolder = new ViewPagerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frament_main_banner_view_pager_item, parent, false), parent.getContext());
        return viewPagerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
        SportLaunch sportLaunch = list.get(position);
        Context context = holder.getContext();
        // The link is checked at bind time, and a banner without one has its listener cleared
        // below, so a recycled view never keeps a previous banner's tap action.
        if (!TextUtils.isEmpty(sportLaunch.getUrls())) {
            holder.getImageView().setOnClickListener(v -> {
                String url = sportLaunch.getUrls();
                String appid = sportLaunch.getAppid();
                String originAppId = sportLaunch.getOriginAppId();
                // The mini program path needs both ids; if either is null or empty, the link is
                // opened as a web page.
                if (TextUtils.isEmpty(appid) || originAppId == null || originAppId.isEmpty()) {
                    // The activity page is matched by substring, so any link containing that
                    // address takes this branch.
                    if (url.contains("https://activity.example/weixin/action/answerdraw20250808/index.html")) {
                        String logintoken = PreferencesUtils.getString(context, "logintoken");
                        // Without a stored login token, the tap only opens the login screen and
                        // returns. The new-task flag lets the start work from the holder's context
                        // even when it is not an activity.
                        if (logintoken == null || logintoken.isEmpty()) {
                            Intent intent = new Intent(context, LoginActivity2.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return;
                        }
                        String resultPhone = PreferencesUtils.getString(context, "mobilePhone");
                        // A missing phone or resource id becomes an empty string, so the query
                        // reads phone=&userId= instead of containing the text null.
                        if (resultPhone == null) {
                            resultPhone = "";
                        }
                        String phone = resultPhone;
                        String resuId = PreferencesUtils.getString(context, "resourceId");
                        if (resuId == null) {
                            resuId = "";
                        }
                        // The stored link is not used here; it is replaced by the fixed page
                        // address plus the source, phone and userId parameters.
                        String finalUrl = "https://activity.example/weixin/action/answerdraw20250808/index.html?source=appltes" + "&" +
                                "phone=" + phone + "&" +
                                "userId=" + resuId;
                        Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                        intent.putExtra("URL", finalUrl);
                        intent.putExtra("title", sportLaunch.getTitle());
                        intent.putExtra("pictureUrl", sportLaunch.getUrl());
                        v.getContext().startActivity(intent);
                    } else {
                        // Any other link is opened as stored, with the banner's title and image
                        // address passed along.
                        Intent intent = new Intent(holder.getContext(), WebViewActivity.class);
                        intent.putExtra("URL", sportLaunch.getUrls());
                        intent.putExtra("title", sportLaunch.getTitle());
                        intent.putExtra("pictureUrl", sportLaunch.getUrl());
                        holder.getContext().startActivity(intent);
                    }
                } else {
                    // Any failure while launching the mini program is logged and swallowed, so the
                    // tap then shows nothing.
                    try {
                        clickMiniProgramType(v.getContext(), appid, originAppId);
                    } catch (Exception e) {
                        Log.e("e", e.toString());
                    }

                }
            });
        } else {
            holder.getImageView().setOnClickListener(null);
        }
        // The image is bound for every banner, whether or not it has a link.
        holder.setImageViewUrl(sportLaunch.getUrl());

    }

    /**
     * Builds a launch request for the release build of the mini program whose user name is miniId.
     * Each call creates its own WeChat API instance to send the request.
     */
    public void clickMiniProgramType(Context context, String appId, String miniId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req long_toAccount_req = new WXLaunchMiniProgram.Req();
        long_toAccount_req.userName = miniId;
        long_toAccount_req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(long_toAccount_req);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView imageView;
        /**
         * Context of the parent RecyclerView, used both for Picasso and for starting activities
         * from taps.
         */
        private Context context;

        public ViewPagerViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_iv);
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public ShapeableImageView getImageView() {
            return imageView;
        }

        /**
         * A null or empty url starts no load and shows the banner drawable, so a recycled view
         * does not keep the previous item's image. fit() sizes the image to the view's bounds, and
         * the banner drawable shows while loading and on error.
         */
        public void setImageViewUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(context).load(url)
                        .placeholder(R.drawable.main_top_adv2)
                        .fit()
                        .error(R.drawable.main_top_adv2)
                        .into(imageView);
            } else {
                Picasso.with(context).cancelRequest(imageView);
                imageView.setImageResource(R.drawable.main_top_adv2);
            }
        }
    }
}
