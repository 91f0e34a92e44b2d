/*
 * Shows one coach's profile from a serialized SocialCoachVoBean extra named "SocialCoachVo" and an
 * HTML "detail" string, both taken from the launching intent. onCreate binds the views first and
 * then fills them, so initData relies on every field initView sets. The photo loads asynchronously
 * through FinalBitmap behind a downsampled placeholder. Missing fields either hide their views or
 * show placeholder text. The detail HTML is rendered into a TextView. Umeng page timing starts in
 * onResume and ends in onPause.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.SocialCoachVoBean;
import qtt.cellcom.com.cn.util.HtmlImageGetter;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;

public class CoachIntroduceActivity extends FragmentActivityBase {
	private Header header;
	private RoundImageView mPhoto_iv;
	private TextView mCoach_name_tv;
	private ImageView mCoach_sex_tv;
	private ImageView mLine;
	private TextView mScore_tv;
	private TextView mZhpf_score_tv;
	private TextView mCoach_introduce_tv;
	private TextView mWebView;
	private SocialCoachVoBean mSocialCoachVoBean;
	private String mPageName = "CoachIntroduceActivity";
	private FinalBitmap mFinalBitmap;
	/**
	 * Decoded at inSampleSize 2, which halves width and height and quarters the pixel count; it
	 * serves as both the loading and the failure image.
	 */
	private Bitmap mLoadingBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_introduce_activity);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		header = (Header) findViewById(R.id.header);
		mPhoto_iv = (RoundImageView) findViewById(R.id.photo_iv);
		mCoach_name_tv = (TextView) findViewById(R.id.coach_name_tv);
		mCoach_sex_tv = (ImageView) findViewById(R.id.coach_sex_tv);
		mLine = (ImageView) findViewById(R.id.line);
		mScore_tv = (TextView) findViewById(R.id.score_tv);
		mZhpf_score_tv = (TextView) findViewById(R.id.zhpf_score_tv);
		mCoach_introduce_tv = (TextView) findViewById(R.id.coach_introduce_tv);
		mWebView = (TextView) findViewById(R.id.webviewtv);
	}
	private void initData() {
		// 设置状态栏主题
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		header.setTitle("详细介绍");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo, options);
		mFinalBitmap = FinalBitmap.create(this);
		// The intent must carry extras holding this bean; without it getImage below throws
		// NullPointerException.
		mSocialCoachVoBean = (SocialCoachVoBean) getIntent().getExtras().getSerializable("SocialCoachVo");
		String detail = getIntent().getStringExtra("detail");
		String coachPic = mSocialCoachVoBean.getImage();
		if (!TextUtils.isEmpty(coachPic)) {
			mFinalBitmap.display(mPhoto_iv, coachPic, mLoadingBitmap, mLoadingBitmap, false);
		} else {
			mPhoto_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.photo));
		}
		mCoach_name_tv.setText(mSocialCoachVoBean.getName());
		
		
		String temp = mSocialCoachVoBean.getInfo();
		if (TextUtils.isEmpty(temp)) {
			mLine.setVisibility(View.GONE);
			mCoach_introduce_tv.setVisibility(View.GONE);
		} else {
			// Two full-width spaces indent the first line of the introduction, as a paragraph
			// indent.
			mCoach_introduce_tv.setText("　　"+temp);
		}

		// "0" shows the man icon and "1" the woman icon; any other non-empty value leaves the
		// layout's own image visible, and an empty value hides the view.
		temp = mSocialCoachVoBean.getSex();
		if (!TextUtils.isEmpty(temp) && "0".equalsIgnoreCase(temp)) {
			mCoach_sex_tv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.man_icon));
		}
		if (!TextUtils.isEmpty(temp) && "1".equalsIgnoreCase(temp)) {
			mCoach_sex_tv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.woman_icon));
		}
		if (TextUtils.isEmpty(temp)) {
			mCoach_sex_tv.setVisibility(View.GONE);
		}
		temp = mSocialCoachVoBean.getComscore();
		if (!TextUtils.isEmpty(temp)) {
			mScore_tv.setText(temp);
		} else {
			mScore_tv.setText("暂无");
		}
		// A null or empty detail leaves the text view as the layout defined it.
		if (!TextUtils.isEmpty(detail)) {
			// 如果含有图片
			if (detail.indexOf("src=") > -1) {
				mWebView.setText(Html.fromHtml(detail, new HtmlImageGetter(this, mWebView,
						"/esun_msg", null, 2), null));
			} else {
				mWebView.setText(TextUtils.concat("    ", Html.fromHtml(detail)));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// Both the page-level and the activity-level Umeng calls are made, and onPause closes both
		// in the same pairing.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
