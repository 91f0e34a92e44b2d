/*
 * Shows one Image as a zoomable page inside ImagePagerActivity. newInstance puts the Image into
 * the arguments and the loading bitmap into a static field. onAttach keeps the host activity, and
 * onCreate reads the Image back. onCreateView inflates the layout, attaches zooming and closes the
 * activity on a tap. onActivityCreated then loads the picture with Picasso and refreshes the zoom
 * helper once loading succeeds.
 */
package qtt.cellcom.com.cn.activity.stadium.previewpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.torbedex.sport.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.widget.photoview.PhotoViewAttacher;

/**
 * This fragment will populate the children of the ViewPager from
 * {@link ImagePagerActivity}.
 */
public class ImageDetailFragment extends Fragment {
    private Image mImageUrl;
    private ImageView mImageView;
    /**
     * Static, so one bitmap is shared by every instance; each newInstance call overwrites it, and
     * the latest value wins for all pages.
     */
    private static Bitmap mLoadingBitmap;
    private ImagePagerActivity mImagePagerActivity;

    private FinalBitmap mFinalBitmap;
    private PhotoViewAttacher mAttacher;

    /**
     * Factory method to generate a new instance of the fragment given an image.
     */
    public static ImageDetailFragment newInstance(Image imageUrl,
                                                  Bitmap loadingBitmap) {
        mLoadingBitmap = loadingBitmap;
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be ImagePagerActivity; any other activity throws
        // ClassCastException here.
        mImagePagerActivity = (ImagePagerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? (Image) getArguments()
                .getSerializable("url") : null;
        // When no loading bitmap was supplied, the loading drawable is decoded once and kept in
        // the shared field.
        if (mLoadingBitmap == null)
            mLoadingBitmap = BitmapFactory.decodeResource(
                    mImagePagerActivity.getResources(), R.drawable.loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment,
                container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        // The attacher is created before any loading starts, so the success callbacks that call
        // update always find it set.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // A tap on the photo closes the whole preview, not just this page.
                mImagePagerActivity.finish();
            }

        });
        mFinalBitmap = FinalBitmap.create(mImagePagerActivity);
        // Images loaded through this FinalBitmap refresh the zoom bounds when they finish, and
        // nothing happens when they fail.
        mFinalBitmap.configDisplayer(new Displayer() {
            @Override
            public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config, FinalBitmap finalBitmap) {
                mAttacher.update();
            }

            @Override
            public void loadFailDisplay(View imageView, Bitmap bitmap, FinalBitmap finalBitmap) {

            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!TextUtils.isEmpty(mImageUrl.getImagePath())){
            // The regex matches one backslash, so "dir\pic.jpg" becomes "dir/pic.jpg".
            String filePath = mImageUrl.getImagePath().replaceAll("\\\\", "/");
            if(!filePath.contains("http"))
                filePath = "file://" + filePath;
            // The loading drawable serves as both placeholder and error image; after success,
            // update makes the attacher recompute its zoom for the new drawable's size.
            Picasso.with(mImagePagerActivity).load(filePath).placeholder(R.drawable.loading).error(R.drawable.loading).into(mImageView, new Callback() {
                @Override
                public void onSuccess() {
                    mAttacher.update();
                }

                @Override
                public void onError() {

                }
            });
        }else{
            // With an empty path only the shared loading bitmap is shown, and no zoom refresh
            // happens.
            mImageView.setImageBitmap(mLoadingBitmap);
        }
    }
}
