/*
 * Shows each MallGoods as an image. Tapping the image opens a confirmation dialog; on confirm,
 * type 1 opens the goods URL in WebViewActivity and type 2 launches a WeChat mini program. Any
 * other type closes the dialog without doing anything. Images load through Picasso, with the same
 * drawable used as both placeholder and error image. The WeChat API object is created on the first
 * type-2 confirmation and kept in the adapter for later taps.
 */
package qtt.cellcom.com.cn.activity.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.ViewPagerViewHolder>{
    /**
     * The same list object the activity fills, so getItemCount reflects items appended after
     * construction once the adapter is notified.
     */
    List<MallGoods> list;

/**
 * Null until the first type-2 confirmation, then reused for every later mini-program launch from
 * this adapter.
 */
IWXAPI wxapi ;

    public MallAdapter(List<MallGoods> list) {
        this.list = list;
    }

    @Override
    public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_mall_rv_item, parent, false),parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
        MallGoods mallGoods=list.get(position);
        // Set on every bind, this replaces the listener a recycled holder carried for its previous
        // item. It captures this bind's mallGoods, so the dialog acts on the currently shown
        // goods.
        holder.getImageView().setOnClickListener(v->{
            new MaterialAlertDialogBuilder(holder.getContext())
                    .setMessage("即将跳转到第三方体育用品商城。相关服务和责任由该第三方承担。如有问题请咨询该公司客服。")
                    .setPositiveButton("继续访问", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          // The web view receives the goods URL, title and image under the extra
                          // keys "URL", "title" and "pictureUrl".
                          if(mallGoods.getType()==1){
                              Intent intent = new Intent(holder.getContext(), WebViewActivity.class);
                              intent.putExtra("URL", mallGoods.getUrl());
                              intent.putExtra("title", mallGoods.getTitle());
                              intent.putExtra("pictureUrl", mallGoods.getImages());
                              holder.getContext().startActivity(intent);
                          }
                            if(mallGoods.getType()==2){
                                if(wxapi==null){
                                    wxapi= WXAPIFactory.createWXAPI(holder.getContext(),"YOUR_WECHAT_APP_ID",true);
                                }
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                // The goods id field is passed as the mini program's userName, and
                                // the pages field is passed as the path inside it.
                                req.userName = mallGoods.getId(); // 填小程序原始id
                                req.path = mallGoods.getPages();
                                req.miniprogramType = 0;// 正式版
                                wxapi.sendReq(req);
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });

        // Called on every bind, so a recycled image view starts from the placeholder until the new
        // URL finishes loading.
        holder.setImageViewUrl(mallGoods.getImages());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView imageView;
        private Context context;
        /**
         * Receives the parent RecyclerView's context, which is later used for the dialog, the
         * intents and Picasso.
         */
        public ViewPagerViewHolder(View view,Context context) {
            super(view);
            imageView=view.findViewById(R.id.image_iv);

            this.context=context;
        }

        public Context getContext() {
            return context;
        }

        public ShapeableImageView getImageView() {
            return imageView;
        }

        public void setImageViewUrl(String url) {
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.main_top_adv2)
                    .error(R.drawable.main_top_adv2).into(imageView);
        }
    }
}
