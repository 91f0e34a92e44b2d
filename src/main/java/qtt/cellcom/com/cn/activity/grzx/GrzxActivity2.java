/*
 * Builds the personal-centre screen from stored preferences and two POST requests. onCreate binds
 * the views first, then sends the coupon and account requests, then prepares the header and image
 * loader, and finally wires each row to open another screen. Each request's success callback
 * writes its counts into the bound text views. onResume, which runs after onCreate, refreshes the
 * avatar and account number from preferences. The logout button blanks the stored profile keys and
 * opens the login screen. One shared Intent field carries every navigation.
 */
package qtt.cellcom.com.cn.activity.grzx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp.HttpWayMode;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface.NetCallBack;

import com.torbedex.sport.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.cxz.CxzDetailActivity;
import qtt.cellcom.com.cn.activity.grzx.grxx.GrxxActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtActivity2;
import qtt.cellcom.com.cn.activity.grzx.ssgl.SsglActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity;
import qtt.cellcom.com.cn.activity.grzx.xgmm.UpdatePwdActivity;
import qtt.cellcom.com.cn.activity.grzx.discountcoupon.YhjActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.more.SetActivity;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.bean.HyjBean.YhjData;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.AESEncoding;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PictureCutView_Share;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * @Title: 个人中心
 */
public class GrzxActivity2 extends FragmentActivityBase
{
	private Header header;
	// 头像
	private ImageView headiv;
	private TextView nichentv;
	private RelativeLayout ssglrl;
	private RelativeLayout grxxrl,xgmmrl,zhyerl,wdscrl,ddglrl,wdyhrl,wdjfrl,cxzrl,gdrl;
	private LinearLayout jfll,cxzll,hyqll;
	private TextView hyjftv,cxztv,hyqtv;
	private Button exitbtn;
	// 拍摄上传照片
	private static int CAMERA_REQUEST_CODE = 1;
	// 相册上传照片
	private static int GALLERY_REQUEST_CODE = 2;
	// 裁剪照片
	private static int CROP_REQUEST_CODE = 3;
	/**
	 * RegisterCode and GrxxCode both equal 1000, and onActivityResult never branches on request
	 * code, so results from the screens started with them take the same path.
	 */
	private final int RegisterCode = 1000;
	private final int GrxxCode = 1000;
	// 启动相机拍摄照片
	private PictureCutView_Share pictureCutView;
	private String picPath = "";
	/**
	 * Every click handler reuses this one Intent and only calls setClass on it, so each tap just
	 * overwrites the target class; no extras are ever put on it.
	 */
	private Intent intent = new Intent();
	// 显示图片
	private Bitmap bm;
	private FinalBitmap finalBitmap;
	private Bitmap defaultbitmap;
	/**
	 * Filled only by the getListItems callback, one HyjBean per page object in the response;
	 * entries are appended and never cleared.
	 */
	private List<HyjBean> listItems = new ArrayList<HyjBean>();



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_layout2);
		// initView must run first because the listeners and both network callbacks write to the
		// views it binds.
		initView();
		getListItems();
		loadData();
		// initData creates finalBitmap and defaultbitmap, which onResume dereferences; onResume
		// runs after onCreate, so they exist by then.
		initData();
		initListener();
	}

	private void initListener() {
		ddglrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, WdddActivity.class);
				startActivity(intent);
				
			}
		});
		
		wdscrl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, CollectionStadiumActivity.class);
				startActivity(intent);
				
			}
		});
		ssglrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, SsglActivity.class);
				startActivityForResult(intent, RegisterCode);

			}
		});
		grxxrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, GrxxActivity.class);
				startActivityForResult(intent, GrxxCode);
			}
		});
		xgmmrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, UpdatePwdActivity.class);
				startActivityForResult(intent, GrxxCode);
			}
		});
		zhyerl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		
		wdyhrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, YhjActivity.class);
				startActivity(intent);
			}
		});
		wdjfrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, JfxtActivity2.class);
				startActivity(intent);
			}
		});
		
		cxzrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, CxzDetailActivity.class);
				startActivity(intent);
			}
		});
		gdrl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, SetActivity.class);
				startActivity(intent);
				
			}
		});
		// The coupon-count tile opens the same YhjActivity as the coupon row, just as the points
		// and cxz tiles mirror their rows.
		hyqll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, YhjActivity.class);
				startActivity(intent);
				
			}
		});
		jfll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, JfxtActivity2.class);
				startActivity(intent);
				
			}
		});
		cxzll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent.setClass(GrzxActivity2.this, CxzDetailActivity.class);
				startActivity(intent);
				
			}
		});
		
		// Logout overwrites each stored profile key with an empty string rather than deleting it;
		// TextUtils.isEmpty treats that as absent, so onResume afterwards leaves the avatar
		// untouched and shows a blank account.
		exitbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 退出
				PreferencesUtils.putString(GrzxActivity2.this, "resourceId", "");
				PreferencesUtils.putString(GrzxActivity2.this, "mobilePhone", "");
				PreferencesUtils.putString(GrzxActivity2.this, "password", "");
				PreferencesUtils.putString(GrzxActivity2.this, "remeberpwd", "");
				PreferencesUtils.putString(GrzxActivity2.this, "profession", "");
				PreferencesUtils.putString(GrzxActivity2.this, "address", "");
				PreferencesUtils.putString(GrzxActivity2.this, "applyName", "");
				PreferencesUtils.putString(GrzxActivity2.this, "birthday", "");
				PreferencesUtils.putString(GrzxActivity2.this, "description", "");
				PreferencesUtils.putString(GrzxActivity2.this, "email", "");
				PreferencesUtils.putString(GrzxActivity2.this, "height", "");
				PreferencesUtils.putString(GrzxActivity2.this, "interest", "");
				PreferencesUtils.putString(GrzxActivity2.this, "isMarriage", "");
				PreferencesUtils.putString(GrzxActivity2.this, "qq", "");
				PreferencesUtils.putString(GrzxActivity2.this, "sex", "");
				PreferencesUtils.putString(GrzxActivity2.this, "userPhoto", "");
				PreferencesUtils.putString(GrzxActivity2.this, "weight", "");
				
				// finish() does not end this method, so the login screen is still opened on the
				// next line.
				finish();
				OpenActivity(LoginActivity.class);
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 头像
		String userPhoto = PreferencesUtils.getString(GrzxActivity2.this, "userPhoto");
		// With no stored photo the ImageView keeps whatever the layout gave it.
		if (!TextUtils.isEmpty(userPhoto))
		{
			// A plain substring test: "a.jpg" or "x.png" is handed to FinalBitmap with
			// defaultbitmap as its placeholder, while a value such as "none" shows defaultbitmap
			// directly.
			if (userPhoto.contains(".jpg") || userPhoto.contains(".png"))
			{
				finalBitmap.display(headiv, userPhoto, null, defaultbitmap, true);
			} else
			{
				headiv.setImageBitmap(defaultbitmap);
			}
		}
		// 会员账号(注册的时候的手机号)
		String account = PreferencesUtils.getString(GrzxActivity2.this, "mobilePhone");
		// Shows the phone number saved at login; after logout this is an empty string.
		nichentv.setText(account);
	}

	private void initData()
	{
		// Decoded once here and reused by onResume as both the fallback and the FinalBitmap
		// placeholder.
		defaultbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.mie);
		// 标题
		header.setTitle(this.getResources().getString(R.string.grzx_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intentUpdta = new Intent();
				// Broadcasts the action with is_updta_mianActivity set to "yes" before opening
				// MainActivity, so any receiver registered for that action sees the flag; this
				// screen then finishes.
				intentUpdta.putExtra("is_updta_mianActivity", "yes");
				intentUpdta.setAction("qtt.cellcom.com.cn.activity.MainActivity");
				sendBroadcast(intentUpdta);
				Intent intentMain = new Intent(GrzxActivity2.this, MainActivity.class);
				startActivity(intentMain);
				finish();
			}
		});
		finalBitmap = FinalBitmap.create(this);
	}

	private void initView()
	{
		header = (Header) this.findViewById(R.id.header);
		headiv = (ImageView) this.findViewById(R.id.headiv);
		ssglrl = (RelativeLayout) this.findViewById(R.id.ssglrl);
		nichentv = (TextView) this.findViewById(R.id.nichentv);
		// Created here because onActivityResult hands every result to this object.
		pictureCutView = new PictureCutView_Share(GrzxActivity2.this);
		ssglrl = (RelativeLayout) this.findViewById(R.id.ssglrl);
		grxxrl = (RelativeLayout) this.findViewById(R.id.grxxrl);
		xgmmrl = (RelativeLayout) this.findViewById(R.id.xgmmrl);
		
		ddglrl = (RelativeLayout) this.findViewById(R.id.ddglrl);
		wdscrl = (RelativeLayout) this.findViewById(R.id.wdscrl);
		zhyerl = (RelativeLayout) this.findViewById(R.id.zhyerl);
		wdyhrl = (RelativeLayout) this.findViewById(R.id.yhjrl);
		wdjfrl = (RelativeLayout) this.findViewById(R.id.wdjfrl);
		cxzrl = (RelativeLayout) this.findViewById(R.id.cxzrl);
		gdrl = (RelativeLayout) this.findViewById(R.id.gdrl);
		
		hyjftv = (TextView) this.findViewById(R.id.hyjftv);
		cxztv = (TextView) this.findViewById(R.id.cxztv);
		exitbtn = (Button) this.findViewById(R.id.exitbtn);
		hyqll = (LinearLayout) this.findViewById(R.id.yhqll);
		jfll = (LinearLayout) this.findViewById(R.id.jfll);
		cxzll = (LinearLayout) this.findViewById(R.id.cxzll);
		hyqtv = (TextView) this.findViewById(R.id.hyqtv);
	}
	
	// 返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//头像
		try
		{
			// Each result, whatever its request code, goes through the picture helper; a non-null
			// bitmap means it produced an image, whose file name is kept in picPath. Any exception
			// is printed and swallowed.
			Bitmap bitmap = pictureCutView.onActivityResult(GrzxActivity2.this, requestCode, resultCode, data);
			// 保存裁剪的图片
			if (bitmap != null)
			{
				picPath = pictureCutView.getFileName();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 根据byte数组生成文件
	 * 
	 * @param bytes
	 *            生成文件用到的byte数组
	 */
	@SuppressWarnings("resource")
	public static File getFileFromBytes(byte[] bytes, String fileName)
	{
		BufferedOutputStream stream = null;
		File file = null;
		try
		{
			// FileOutputStream creates the file or truncates an existing one. The File is returned
			// even when the write fails; the method returns null only if the File constructor
			// itself throws, as it does for a null name.
			file = new File(fileName);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(bytes);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// Closing the buffered stream flushes its buffer and closes the FileOutputStream
			// beneath it; without this the bytes could stay in the buffer.
			if (stream != null)
			{
				try
				{
					stream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	private void loadData()
	{
		// The endpoint comes from the "userAll" preference. Otherwise it is derived from the
		// stadium URL by swapping the path, e.g. "…/androidstadium/queryStadiumAll" becomes
		// "…/androidaccount/userAll".
		String url = PreferencesUtils.getString(this, "userAll");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/userAll");
		}
		String loginId = PreferencesUtils.getString(this, "mobilePhone");
		String pw = PreferencesUtils.getString(this, "password");
		
		CellComAjaxParams ajaxParams = new CellComAjaxParams();
		String password = "";
		try
		{
			// Posts the stored phone number and the stored password as loginId and password.
			ajaxParams.put("loginId", loginId);
			ajaxParams.put("password", pw);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		HttpHelper.getInstances(GrzxActivity2.this).send(url, ajaxParams, HttpWayMode.POST, new NetCallBack<CellComAjaxResult>()
		{
			@Override
			public void onSuccess(CellComAjaxResult t)
			{
				// The progress dialog is dismissed only here; onFailure just defers to the base
				// callback.
				DismissProgressDialog();
				try
				{
					// An empty body, "-1" or "-100" is skipped. Anything else is parsed as a JSON
					// array, and only its first object is read; an empty array makes
					// getJSONObject(0) throw, which the catch below absorbs.
					if (!TextUtils.isEmpty(t.getResult()) && !"-1".equals(t.getResult()) && !"-100".equals(t.getResult()))
					{
						JSONArray ja = new JSONArray(t.getResult());
						JSONObject jobj = ja.getJSONObject(0);
						String cxz = jobj.getString("cxz");
						String score = jobj.getString("score");
						// Each value overwrites its text view only when non-empty, so a blank cxz
						// or score leaves the previous text in place.
						if(cxz!=null && !TextUtils.isEmpty(cxz)){
						   cxztv.setText(cxz);
						}
						if(score!=null && !TextUtils.isEmpty(score)){
							hyjftv.setText(score);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg)
			{
				super.onFailure(t, strMsg);
			}
		});
	}
	private void getListItems() {
		String userid = PreferencesUtils.getString(this, "resourceId");
		// Same derivation as in loadData: without a "queryQuan" preference,
		// "…/androidstadium/queryStadiumAll" becomes "…/androidnorder/queryNewQuan".
		String getinfoQuan = PreferencesUtils.getString(this, "queryQuan");
		if (TextUtils.isEmpty(getinfoQuan)) {
			getinfoQuan = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnorder/queryNewQuan");
		}
		CellComAjaxParams ajaxParams = new CellComAjaxParams();
		// The server is queried by the stored resourceId, which logout blanks.
		ajaxParams.put("userid", userid);
		HttpHelper.getInstances(GrzxActivity2.this).send(getinfoQuan, ajaxParams, HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				boolean isNull = TextUtils.isEmpty(result.getResult());
				if (!isNull) {
					JSONArray jsonArray;
					try {
						// The body must be a JSON array of page objects. Each page holds a "data"
						// string containing its own coupon array, plus integer pageIndex, pageSize
						// and totalRecord fields.
						jsonArray = new JSONArray(result.getResult());
						for (int i = 0; i < jsonArray.length(); i++) {
							HyjBean hyjbean = new HyjBean();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							List<YhjData> listdata = new ArrayList<YhjData>();
							if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
								JSONArray jsonArr = new JSONArray(jsonObject.getString("data"));
								for (int j = 0; j < jsonArr.length(); j++)
								{
								   // Only coupons whose status is the string "1" are kept;
								   // statuses "1", "0", "1" yield two YhjData entries.
								   if("1".equals(jsonArr.getJSONObject(j).getString("status"))){
									// YhjData is an inner class, so each one is created through a
									// throwaway HyjBean instance.
									YhjData b = new HyjBean().new YhjData();
									b.setCreate_date(jsonArr.getJSONObject(j).getString("create_date"));
									b.setType(jsonArr.getJSONObject(j).getString("type"));
									b.setUserid(jsonArr.getJSONObject(j).getString("userid"));
									b.setName(jsonArr.getJSONObject(j).getString("name"));
									b.setPhone(jsonArr.getJSONObject(j).getString("phone"));
									b.setCode(jsonArr.getJSONObject(j).getString("code"));
									b.setBforder(jsonArr.getJSONObject(j).getString("bforder"));
									b.setTerminal(jsonArr.getJSONObject(j).getString("terminal"));
									b.setMoney(jsonArr.getJSONObject(j).getString("money"));
									b.setStatus(jsonArr.getJSONObject(j).getString("status"));
									b.setLogtime(jsonArr.getJSONObject(j).getString("logtime"));
									b.setCreate_userid(jsonArr.getJSONObject(j).getString("create_userid"));
									b.setCreate_name(jsonArr.getJSONObject(j).getString("create_username"));
									b.setUpdate_date(jsonArr.getJSONObject(j).getString("update_date"));
									b.setUpdate_userid(jsonArr.getJSONObject(j).getString("update_userid"));
									b.setUpdate_name(jsonArr.getJSONObject(j).getString("update_username"));
									b.setResourceid(jsonArr.getJSONObject(j).getString("resourceid"));
									listdata.add(b);
								   }
								}
							}
							hyjbean.setData(listdata);
							// getInt followed by concatenation stores each paging number as a
							// string, e.g. 2 becomes "2"; a missing or non-numeric field throws
							// and ends the whole parse.
							hyjbean.setPageIndex(jsonObject.getInt("pageIndex") + "");
							hyjbean.setPageSize(jsonObject.getInt("pageSize") + "");
							hyjbean.setTotalRecord(jsonObject.getInt("totalRecord") + "");
							listItems.add(hyjbean);
						}
						// Only the first page is counted, not a sum across pages. An empty
						// response array makes get(0) throw IndexOutOfBoundsException, which the
						// catch swallows.
						if (listItems.get(0) != null) {
							if (listItems.get(0).getData() != null && listItems.get(0).getData().size() > 0) {
								// Shows the number of status-"1" coupons on that page, e.g. three
								// kept entries give "3"; with zero the layout's text stays.
								hyqtv.setText(String.valueOf(listItems.get(0).getData().size()));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

	}
	
}
