/*
 * Shows a stadium's logo, name and a QR code for its detail page, and shares a screenshot of the
 * QR panel through the Umeng share SDK. The Court arrives as the "Stadium" extra; without it the
 * screen stays empty. The code is drawn only after the first layout pass, so the ImageView's real
 * size can be passed to Create2DCode. That method turns a ZXing BitMatrix into a black-and-white
 * bitmap. One shared listener shows a progress dialog when a share starts and closes it on result,
 * error or cancel. onResume closes any dialog left open, and onActivityResult forwards results to
 * UMShareAPI.
 */
package qtt.cellcom.com.cn.activity.refund;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.sport.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Hashtable;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.Court;
import qtt.cellcom.com.cn.util.ScreenShot;
import qtt.cellcom.com.cn.widget.RoundImageView;

/**场馆二维码*/
public class QRcodeActivity extends FragmentActivityBase implements View.OnClickListener{
	/**返回*/
	private ImageView mBackiv;
	private TextView mNametv;
	private TextView mSciv;
	/** 查询 */
	private LinearLayout mSearch_ll;
	private RoundImageView mStadium_picture_iv;
	private TextView mStadium_name_tv;
	/**二维码*/
	private ImageView mQr_code_iv;
	/**分享*/
	private LinearLayout mWx_ll,mWxcircle_ll,mQq_ll;
	/**
	 * Created only when a stadium was passed, so it stays null otherwise.
	 */
	private FinalBitmap mFinalBitmap;
	private Court mStadium;
	/** 二维码图片 */
	private LinearLayout mQr_code_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_activity);
		
		initView();
		initData();
		initListener();
		
	}

	private void initView() {
		mBackiv = (ImageView)findViewById(R.id.backiv); 
		mNametv = (TextView) findViewById(R.id.nametv);
		mSciv = (TextView) findViewById(R.id.sciv);
		mSearch_ll = (LinearLayout) findViewById(R.id.search_ll);
		mStadium_picture_iv = (RoundImageView) findViewById(R.id.stadium_picture_iv);
		mStadium_name_tv = (TextView) findViewById(R.id.stadium_name_tv);
		mQr_code_iv = (ImageView) findViewById(R.id.qr_code_iv);
		mWx_ll = (LinearLayout) findViewById(R.id.wx_ll);
		mWxcircle_ll = (LinearLayout) findViewById(R.id.wxcircle_ll);
		mQq_ll = (LinearLayout) findViewById(R.id.qq_ll);
		mQr_code_ll = (LinearLayout) findViewById(R.id.qr_code_ll);
	}

	private void initData() {
		mStadium = (Court) getIntent().getSerializableExtra("Stadium");
		
		if (mStadium !=null) {
			
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// A sample size of 2 decodes the placeholder at half width and half height, a quarter
			// of the pixels; the same bitmap serves as loading and failure image.
			bitmapOptions.inSampleSize = 2;
			Bitmap bmLoading = BitmapFactory.decodeResource(getResources(), R.drawable.loading, bitmapOptions);
			
			mFinalBitmap = FinalBitmap.create(this);
			mFinalBitmap.display(mStadium_picture_iv, mStadium.getCgLogo(), bmLoading, bmLoading, false);
			mNametv.setText(mStadium.getName());
			mStadium_name_tv.setText(mStadium.getName());
			
			// Before layout the view's width and height are 0, so encoding is deferred until the
			// first global layout.
			mQr_code_iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					
					// Removed on the first call so later layout passes do not regenerate the
					// bitmap.
					mQr_code_iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Despite its name this holds the view's height and is passed as the QR
					// height.
					int initialWidth = mQr_code_iv.getHeight();
					int width = mQr_code_iv.getWidth();

					// Query values come straight from Court getters; string concatenation turns
					// any null getter into the text "null".
					String uri = "http://app.example/weixin/weChat/views/site/detail.html?book="+mStadium.getBookType()+"&Id="+mStadium.getResourceid()+"&code="+mStadium.getCode()+"&type="+mStadium.getCgtype()+"&sport=";
					
					Bitmap mQr_code_iv_bitmap = Create2DCode(uri, width, initialWidth);
					// On encoding failure the view keeps whatever image the layout gave it.
					if (mQr_code_iv_bitmap!=null) {
						mQr_code_iv.setImageBitmap(mQr_code_iv_bitmap);
					}
					
				}
			});
		}
		
	}

	private void initListener() {
		mBackiv.setOnClickListener(this);   
		mSciv.setOnClickListener(this);
		mWx_ll.setOnClickListener(this);
		mQq_ll.setOnClickListener(this);
		mWxcircle_ll.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Taken before the switch, so every click, the back button included, captures the current
		// QR panel as the share image.
		Bitmap bgBitmap = ScreenShot.screenshot(mQr_code_ll);
		UMImage image = new UMImage(this, bgBitmap);
		
		switch (v.getId()) {
		case R.id.backiv:   //返回
			
			this.finish();
			
			break;
			
		case R.id.qq_ll:
			// The three share rows differ only in the SHARE_MEDIA target; all report through
			// shareListener.
			new ShareAction(this).withMedia(image)
			.setPlatform(SHARE_MEDIA.QQ)
			.setCallback(shareListener)
			.share();
			break;
			
		case R.id.wx_ll:
			new ShareAction(this).withMedia(image)
			.setPlatform(SHARE_MEDIA.WEIXIN)
			.setCallback(shareListener)
			.share();
			break;
			
		case R.id.wxcircle_ll:
			new ShareAction(this).withMedia(image)
			.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
			.setCallback(shareListener)
			.share();
			break;
			
		}
	}
	
	/**根据字符串生成二维码
	 */
	public static Bitmap Create2DCode(String uri, int widthPx, int heightPx) {
		
		 // Requested size is the view size in pixels; the result is exactly the matrix size, one
		 // bitmap pixel per matrix cell.
		 try {
			 Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			 hints.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置编码字符集
			 // A margin of 0 drops the encoder's default quiet-zone border so the code fills the
			 // view.
			 hints.put(EncodeHintType.MARGIN, 0);// 设置边框
			 int width = widthPx;// 定义二维码的宽
			 int height = heightPx;// 定义二维码的高
			 BitMatrix matrix = new MultiFormatWriter().encode(
					 uri, BarcodeFormat.QR_CODE, width,
					 height, hints);
			 
			 // The size is re-read from the matrix because the encoder can return a larger matrix
			 // than requested when the view is smaller than the code needs.
			 width = matrix.getWidth();
			 height = matrix.getHeight();
			 int[] pixels = new int[width * height]; // 定义数组长度为宽高的乘积
			 for (int y = 0; y < height; y++) {
				 for (int x = 0; x < width; x++) {
					 if (matrix.get(x, y)) {
						 // Row-major index: in a 600-wide matrix, cell x=3, y=2 lands at 2*600+3 =
						 // 1203. Set cells become opaque black, others opaque white.
						 pixels[y * width + x] = 0xff000000;
					 } else {
						 pixels[y * width + x] = 0xffffffff;
					 }
				 }
			 }
			// 生成二维码图片的格式
			 Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
			 // The stride equals the width because the pixel array has no padding between rows.
			 bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			 return bitmap;
		 } catch (Exception e) {
			 // Any encoding or bitmap failure is reported only as a null return.
			 return null;
		 }

	}
	
	/**
	 * Shared by all three share actions, so its toasts do not say which platform was used.
	 */
	private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
    		ShowProgressDialog(R.string.hsc_progress);
        }
        
		/**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
        	DismissProgressDialog();
			 Toast.makeText(QRcodeActivity.this,"成功了",Toast.LENGTH_LONG).show();
			
        }

		/**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        	DismissProgressDialog();
            Toast.makeText(QRcodeActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        	DismissProgressDialog();
             Toast.makeText(QRcodeActivity.this,"取消了",Toast.LENGTH_LONG).show();
        }
	};
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK finish flows that return through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Closes any progress dialog still open from a share started before the activity left the
		// foreground.
		DismissProgressDialog();
	}
}
