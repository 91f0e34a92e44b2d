/*
 * Supplies pager pages as full-size ImageViews whose pictures FinalBitmap loads from each
 * SportLaunch URL, with one bundled drawable serving as both the loading and the failure bitmap.
 * After setInfiniteLoop(true), getCount reports Integer.MAX_VALUE and getView wraps each position
 * onto the list with a modulo, so the pages repeat. Taps are forwarded to the SelListener with the
 * wrapped list index.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.adapter.salvage.RecyclingPagerAdapter;
import qtt.cellcom.com.cn.bean.SportLaunch;
import qtt.cellcom.com.cn.util.ListUtils;

/**
 * Pager adapter for a list of {@link SportLaunch} items.
 * This adapter supports optional endless looping of images.
 */
public class ImagePagerAdapter1 extends RecyclingPagerAdapter {
    private Context context;
    private int size;
    private boolean isInfiniteLoop;
    private List<SportLaunch> imageIdList;
    private int imageWidth;
    private int imageHeight;
    private Bitmap loadingBitmap, laodfailBitmap;
    private FinalBitmap finalBitmap;
    private SelListener selListener = null;


    public ImagePagerAdapter1(Context context, FinalBitmap finalBitmap, List<SportLaunch> imageIdList,
                              int imageWidth) {
        this.context = context;
        this.imageIdList = imageIdList;
        // Read once here and used as the modulo divisor in getView; outside loop mode, getCount
        // reads the list size afresh on each call instead.
        this.size = ListUtils.getSize(imageIdList);
        this.finalBitmap = finalBitmap;
        this.imageWidth = imageWidth;
        // Half the width; for example, a width of 720 gives 360.
        this.imageHeight = imageWidth / 2;
        this.loadingBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.main_top_adv2);
        this.laodfailBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.main_top_adv2);
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imageIdList);
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // In loop mode, position 7 with a size of 3 maps to 1; otherwise the position is returned
        // unchanged.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // Wrapped on every call, loop mode or not, so a page index from the huge looping count
        // lands on a list item; for example, 10 with a size of 4 gives 2.
        final int pos = position % size;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view = holder.imageView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Logs the URL of every page as it is bound.
        Log.e("imageIdList.get( position % size).getUrl()", imageIdList.get(
                position % size).getUrl());
        finalBitmap.display(holder.imageView, imageIdList.get(pos).getUrl(),
                loadingBitmap, laodfailBitmap, false);
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no null check, so setSelListener has to be called before any page can
                // be tapped.
                selListener.stadium(v, pos);

            }
        });
        return view;

    }

    public void setSelListener(SelListener selListener) {
        this.selListener = selListener;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    public interface SelListener {
        void stadium(View convertView, int position);
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter1 setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so it can be chained onto the constructor; getCount reads the flag on each
        // call.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

}
