/*
 * Shows an order's code as a scannable image and lets the user save it as a PNG. onCreate reads
 * the Orders extra, binds the views, then fills them: the order code is encoded into a 200x200
 * bitmap that becomes the barcode view's background, and the order details are listed as text.
 * Tapping the save icon opens a confirm dialog. Confirming reads that background back, stamps a
 * shrunken logo at its centre and writes the result into the sport folder on external storage.
 */
package qtt.cellcom.com.cn.activity.MineOrder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.sport.R;
import com.wizarpos.barcode.encode.BarcodeEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 条形码界面
 */
public class BarcodeActivity extends FragmentActivityBase
{
	/**
	 * Subfolder under external storage where saved images go; the leading and trailing slashes let
	 * it be concatenated directly between the storage root and the file name.
	 */
	private static String sportDirection = "/sport/";
	
	private Header header;
    private String TITLE = "二维码";
	private ImageView img_barcode = null;
	private ImageView img_logo = null;
	private TextView  tv_info = null;
	
	private TextView  tv_code = null;
	private TextView  tv_appName = null;
	private ImageView img_saveBarcode = null;
	
	private TextView  tv_courtInfo = null;
	private Orders orders = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_activity);
		appInfo.addTmpActivity(this);
		// Order matters: initinfo reads orders set by initData and views found by initButton.
		initData();
		initButton();
		initinfo();
	}
	
	private void initData()
	{
		// Requires the launching intent to carry extras with a Serializable Orders under "orders";
		// without extras this line throws.
		orders = (Orders)getIntent().getExtras().getSerializable("orders");
	}
	
	private void initButton()
	{
		header = (Header)findViewById(R.id.header);
		tv_info = (TextView)findViewById(R.id.id_tv_orderinfo);
		
		tv_code = (TextView)findViewById(R.id.id_tv_code);
		
		img_barcode = (ImageView)findViewById(R.id.id_img_barcode);
		
		tv_courtInfo = (TextView)findViewById(R.id.id_tv_courtinfo);
		
		tv_code.setShadowLayer(3, 2, 2,Color.rgb(217, 172, 83));
		tv_appName = (TextView)findViewById(R.id.id_tv_appname);
		tv_appName.setText(TITLE);

		img_logo = (ImageView)findViewById(R.id.id_img_logo);

		img_saveBarcode = (ImageView)findViewById(R.id.id_img_barcodesave);
		img_saveBarcode.setOnClickListener(clickListener);
		header.setTitle(getResources().getString(R.string.cg_hottitle));
        header.setLeftImageVewRes(R.drawable.main_left_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initinfo()
	{
		// Assumes at least one detail entry; the first entry's venue name labels the whole order.
		tv_courtInfo.setText(orders.getDetailJSON().get(0).getCgName());
		tv_info.setText(getOrderInfo());
		 BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
		 Bitmap bitmap = barcodeEncoder.createBitmapByInfo(orders.getCode(), 200, 200);
		 // The rounded bitmap is what save2File later reads back from the view background, so the
		 // saved image matches what is displayed.
		 Bitmap brim = MyUtil.getRoundedCornerBitmap(bitmap, 15);
		 BitmapDrawable bd = new BitmapDrawable(getResources(), brim);
		 img_barcode.setBackgroundDrawable(bd);
	     tv_code.setText(orders.getCode());
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		  // Compares by identity so only the save icon triggers a save.
		  if (v == img_saveBarcode) {
			String appPicName = orders.getDetailJSON().get(0).getCgName();
			appPicName += "-"+orders.getCode();
			alertSaveNotice(appPicName);
		   }		
		}
	};
	
	/**
	 * path is only shown in the message; save2File rebuilds the same name from orders rather than
	 * receiving it.
	 */
	private void alertSaveNotice(final String path)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("温馨提示");
		 builder.setMessage("确定保存二维码? 图片名称-"+path);
		 builder.setPositiveButton("保存图片", new DialogInterface.OnClickListener() {  
                 @Override  
                 public void onClick(DialogInterface dialog, int which) {  
                     dialog.dismiss();
                     save2File();
                 }  
         });
		builder.setNegativeButton("取消", null);  
	    builder.create().show(); 
	}
	
	private void save2File()
	{
		String appPicName = orders.getDetailJSON().get(0).getCgName();
		appPicName += "-"+orders.getCode();
	    // Name is venue name plus "-" plus order code, e.g. venue X and code 123 give
	    // <storage>/sport/X-123.png.
	    File file = new File(Environment.getExternalStorageDirectory()+sportDirection+appPicName+".png");
	    file.getParentFile().mkdirs();
	    // An existing image with the same name is removed so the new one replaces it.
	    if (file.exists()){
	    	file.delete();
	    }
	    
		Drawable d1 = img_barcode.getBackground(); // 条形码图片
		Drawable d2 = img_logo.getBackground(); // logo图片
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Works because initinfo set this background as a BitmapDrawable.
			Bitmap bb = ((BitmapDrawable)d1).getBitmap();
			Bitmap bb1 = ((BitmapDrawable)d2).getBitmap();
			Bitmap bp = Bitmap.createScaledBitmap(bb1, 20, 20, false);
			// 条形码中间叠加缩小的logo
			Bitmap outBitmap = Bitmap.createBitmap(bb.getWidth(),bb.getHeight(),bb.getConfig());
			Canvas canvas = new Canvas(outBitmap);
			canvas.drawBitmap(bb, new Matrix(), null);
			// Offsetting by half the 20-pixel logo centres it: on a 200-pixel square the logo
			// spans 90 to 110 on both axes.
			canvas.drawBitmap(bp, bb.getWidth() / 2 - 10, bb.getHeight() / 2 - 10,null);
			// Quality 0 has no effect here because PNG is lossless.
			outBitmap.compress(Bitmap.CompressFormat.PNG, 0, out);	
			if (out != null) {
				out.close();
			}
			bp.recycle();
			myToastLength("保存二维码成功");
			// Returning here skips the failure toast, which is reached only when an exception is
			// caught.
			return; 
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) 
		{
			e.printStackTrace();
		}
	    myToastLength("保存二维码失败");
	}
	
	private String getOrderInfo()
	{
		// Builds one line per detail as "openDate timeSection sportName", newline-separated with
		// none after the last; an empty list yields "".
		String info = "";
		int size = orders.getDetailJSON().size();
		for (int index=0;index<size;index++){
			info += orders.getDetailJSON().get(index).getOpenDate()+"";
			info += " " + orders.getDetailJSON().get(index).getTimeSection();
			info += " " + orders.getDetailJSON().get(index).getSportName();
			if (index!= (size-1)){
				info += "\n";
			}	
		}
		return info;
	}

	public void myToastLength(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
