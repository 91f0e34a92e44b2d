/*
 * Wraps a PopupWindow that shows one stadium's name and address, with buttons to dial its phone
 * and to start driving directions in an external map app. setData stores the stadium fields and
 * reads the current latitude, longitude and position text from preferences. Only then does it
 * build the view and window, so it must run before any show method. Each button, and the
 * surrounding layout, ends by dismissing the popup.
 */
package qtt.cellcom.com.cn.activity.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.net.URISyntaxException;
import java.util.List;

import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

public class MapPoPupWindow {
	private View pView;
	/**
	 * Null until setData runs initView. Each setData call builds a new window.
	 */
	private PopupWindow popupWindow = null;
	private Context mContext;
	private TextView mStadiumName;// 体育场馆名称
	private TextView mStadiumAddress;// 地址
	private TextView mPhoneBtn;// 拨打电话
	private TextView mNavigationBtn;// 为您导航
	private RelativeLayout id_lay_relative;// 点击关闭弹窗
	private String stadiumname, stadiumaddress, stadiumphone;// 名称，地址，电话
	private String latitude, longitude;// 经纬度
	private String address;//当前位置

	public MapPoPupWindow(Context context) {
		this.mContext = context;
	}

	private void initView() {
		this.pView = LayoutInflater.from(mContext).inflate(
				R.layout.app_map_choose_popupwindow, null);
		id_lay_relative = (RelativeLayout) pView
				.findViewById(R.id.id_lay_relative);
		mStadiumName = (TextView) pView.findViewById(R.id.stadium_nametv);
		mStadiumAddress = (TextView) pView.findViewById(R.id.stadium_addresstv);
		mPhoneBtn = (TextView) pView.findViewById(R.id.phonetv);
		mNavigationBtn = (TextView) pView.findViewById(R.id.navigationtv);
		
		this.popupWindow = new PopupWindow(mContext);
		this.popupWindow.setAnimationStyle(R.style.PopupwindowAnimation);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setContentView(this.pView);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		
		mStadiumName.setText(stadiumname);
		mStadiumAddress.setText(stadiumaddress);
		
		id_lay_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dimissDialog();
			}
		});
		//拨打电话
		mPhoneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the dialer with the number filled in rather than placing the call. If no
				// app handles the intent, nothing starts, but the popup still closes.
				Intent phoneIntent = new Intent("android.intent.action.DIAL");
		        phoneIntent.setData(Uri.parse("tel:" + stadiumphone));
		        if(phoneIntent.resolveActivity(mContext.getPackageManager())!=null){
		        mContext.startActivity(phoneIntent);
		        }
		        dimissDialog();
			}
		});
		//导航
		mNavigationBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 百度地图导航
				try {
					// Builds an intent URI whose origin is the stored coordinates plus the encoded
					// position name, whose destination is the encoded stadium name, and whose mode
					// is driving. The package in the URI fixes which app receives it.
					Intent intent = Intent.getIntent("intent://map/direction?"
							+ "origin=latlng:"+latitude+","+longitude+"|name:"+Uri.encode(address)+""
									+ "&destination="+Uri.encode(stadiumname)+""
									+ "&mode=driving"
							+ "&region=广州"
							+ "&src=群体通"+ "#Intent;"
							+ "scheme=bdapp;package=com.baidu.BaiduMap;end");
					// The package is checked against the installed list first. If it is absent, a
					// toast explains and nothing starts.
					if (isInstallByread(mContext,"com.baidu.BaiduMap")) {
						mContext.startActivity(intent);
					}else {
						ToastUtils.show(mContext, "您还未安装百度地图，安装之后才能导航");
					}
				} catch (URISyntaxException e) {
					// A malformed URI is only logged, and the popup still closes below.
					e.printStackTrace();
				}
				
				dimissDialog();
			}
		});
	}
	
	public void setData(String stadiumname,String stadiumaddress,String stadiumphone){
		this.stadiumname=stadiumname;
		this.stadiumaddress=stadiumaddress;
		this.stadiumphone=stadiumphone;
		this.latitude=PreferencesUtils.getString(mContext, "lat");
		this.longitude=PreferencesUtils.getString(mContext, "lon");
		this.address=PreferencesUtils.getString(mContext, "position");
		initView();
	}

	/**
	 * 判断是否安装目标应用
	 * 
	 * @param packageName
	 *            目标应用安装后的包名
	 * @return 是否已安装目标应用
	 */
	private boolean isInstallByread(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				if (packageName.equals(packageInfos.get(i).packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	public void showAsDropDown(View parent, int xPos, int yPos) {
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so this overload fills the parent in both
		// directions.
		this.popupWindow.setHeight(-1);
		this.popupWindow.setWidth(-1);
		this.popupWindow.showAsDropDown(parent, xPos, yPos);
	}

	public void showAsDropDown(View parent, int xPos, int yPos, int width,
			int height) {
		this.popupWindow.setHeight(height);
		this.popupWindow.setWidth(width);
		this.popupWindow.showAsDropDown(parent, xPos, yPos);
	}

	public void showAtLocation(View parent, int gravity, int x, int y,
			int width, int height) {
		this.popupWindow.setHeight(height);
		this.popupWindow.setWidth(width);
		this.popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dimissDialog() {
		// Does nothing before setData has built the window, or when the window is already hidden.
		if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
			this.popupWindow.dismiss();
	}

}
