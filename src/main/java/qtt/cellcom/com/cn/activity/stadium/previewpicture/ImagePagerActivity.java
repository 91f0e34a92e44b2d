/*
 * Opens a full-screen preview of a list of Image items. The list and a starting index come from
 * the intent, and each item becomes an ImageDetailFragment page. A text indicator shows the page
 * as position+1 against the total count. An author panel shows name, date and avatar only for
 * images that carry a comment id. A page position saved in state overrides the intent index, and
 * the cancel area or a tap on a photo closes the activity.
 */
package qtt.cellcom.com.cn.activity.stadium.previewpicture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.widget.CircleImageView;

/**
 * 类描述： 图片预览
 */
public class ImagePagerActivity extends FragmentActivityBase {
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private TextView mNametv, mTimetv;
    private CircleImageView mPhotoiv;
    private RelativeLayout mInforl;

    private FinalBitmap finalBitmap;
    private List<Image> urls;
    public Bitmap mLoadingBitmap;

    private LinearLayout cancel_ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_detail_pager);
        mNametv = (TextView) findViewById(R.id.name_tv);
        mTimetv = (TextView) findViewById(R.id.time_tv);
        mPhotoiv = (CircleImageView) findViewById(R.id.photo_iv);
        mInforl = (RelativeLayout) findViewById(R.id.info_rl);

        finalBitmap = FinalBitmap.create(this);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // The extra must be a serializable List of Image; the cast is unchecked, so a list of
        // another type only fails when an element is used as an Image.
        urls = (List<Image>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);

        // Decoded once here and handed to every page through newInstance, which avoids a decode
        // per fragment.
        mLoadingBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.loading);

        mPager = (HackyViewPager) findViewById(R.id.pager);

        cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);

        ImagePagerAdapter mAdapter = new ImagePagerAdapter(
                getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // The indicator starts at page 1 whatever the start index; the change listener corrects it
        // when the pager moves.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
                .getAdapter().getCount());
        indicator.setText(text);

        // The info panel starts from the first item, which requires a non-empty list.
        setInfo(urls.get(0));

        // The listener is registered before setCurrentItem, so moving to a start position other
        // than 0 fires onPageSelected, which updates the indicator and the info panel to match.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(
                        R.string.viewpager_indicator, arg0 + 1, mPager
                                .getAdapter().getCount());
                indicator.setText(text);
                setInfo(urls.get(arg0));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

        // A restored position wins over the intent's index, so rotation keeps the page the user
        // was on.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);

        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current page index is written; onCreate reads it back under STATE_POSITION.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter asks getItem for pages on demand and may destroy off-screen
     * fragments, keeping only their saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<Image> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<Image> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Every call builds a new fragment, and each call resets the shared static loading
            // bitmap to this activity's copy.
            return  ImageDetailFragment.newInstance(fileList.get(position), mLoadingBitmap);
        }

    }

    public void setInfo(Image mImage){
        // A null or empty comment id hides the panel with INVISIBLE, so its space in the layout is
        // kept.
        if (TextUtils.isEmpty(mImage.getCommentid())){
            mInforl.setVisibility(View.INVISIBLE);
        }else{
            mInforl.setVisibility(View.VISIBLE);
            mNametv.setText(mImage.getCreateUsername());
            mTimetv.setText(mImage.getCreateDate());
            // Without an avatar URL, the loading drawable is decoded again on every call;
            // otherwise Picasso loads the avatar with that drawable as placeholder and error
            // image.
            if (TextUtils.isEmpty(mImage.getCreateImage())){
                mPhotoiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loading));
            }else{
                Picasso.with(this).load(mImage.getCreateImage()).placeholder(R.drawable.loading).error(R.drawable.loading).into(mPhotoiv);
            }
        }
    }
}
