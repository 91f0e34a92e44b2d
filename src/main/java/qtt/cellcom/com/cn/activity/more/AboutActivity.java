package qtt.cellcom.com.cn.activity.more;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.set.WechatNumberActivity;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * 功能描述:关于页
 */
public class AboutActivity extends FragmentActivityBase {
	
	/**TitleBar*/
	private Header header;
	/**依赖*/
	private RelativeLayout mParent_ll;
	/**弹出项目*/
	private ListViewPopupWindow mProjectPopupWindow;
	private TextView versiontv,timetv;
	private LinearLayout userProtocolll, privacyPolicyll, phonell,qqll,qqGroupll,mailll,supervise_ll,weChatNumberll;
	/**
	 * Holds the numbers parsed by the latest callPhone call. It is a field because the popup's
	 * adapter callback reads it after callPhone has set it.
	 */
	private String[] phones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_about_activity);
		initView();
		initData();
		initListener();
	}
	private void initView() {
		header = (Header)findViewById(R.id.header);
		versiontv = (TextView)findViewById(R.id.version_tv);
		timetv = (TextView)findViewById(R.id.time_tv);
		userProtocolll = (LinearLayout)findViewById(R.id.user_protocol_ll);
		privacyPolicyll = (LinearLayout)findViewById(R.id.privacy_policy_ll);
		phonell = (LinearLayout)findViewById(R.id.phone_ll);
		mParent_ll = (RelativeLayout)findViewById(R.id.parent_ll);

		qqll = (LinearLayout)findViewById(R.id.qq_ll);
		qqGroupll = (LinearLayout)findViewById(R.id.qq_group_ll);
		mailll = (LinearLayout)findViewById(R.id.mail_ll);
		weChatNumberll = (LinearLayout)findViewById(R.id.wechat_number_ll);
		supervise_ll = (LinearLayout)findViewById(R.id.supervise_ll);
	}
	
	private void initData() {
		header.setTitle(getResources().getString(R.string.set_about_title));
	    header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               finish();
            }
        });
	    versiontv.setText(getVersion());
	    timetv.setText(
				"©2013" +
				"-" + TimeUtils.getYear() + 
				"示例单位版权所有"+"\n"+"示例公益基金资助");
	}
	
    private void initListener() {
    	userProtocolll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent h5Intent = new Intent();
				h5Intent.putExtra("URL", "register_rule");
				h5Intent.setClass(AboutActivity.this, WebViewActivity.class);
				startActivity(h5Intent);
			}
		});
    	privacyPolicyll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent h5Intent = new Intent();
				h5Intent.putExtra("URL", "privacy_policy");
				h5Intent.setClass(AboutActivity.this, WebViewActivity.class);
				startActivity(h5Intent);
			}
		});
		weChatNumberll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenActivity(WechatNumberActivity.class);
			}
		});
    	qqll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copy("10000001");
			}
		});
		qqGroupll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copy("10000002");
			}
		});
		mailll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copy("service@sportapp.example");
			}
		});
		phonell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone("020-12345678");
			}
		});
		supervise_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone("020-87654321");
			}
		});
    }

	/**
	 * Puts the text on the system clipboard as plain text labelled "text", replacing what was
	 * there, then shows a centred success toast.
	 */
	private void copy(String text){
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("text", text);
		clipboard.setPrimaryClip(clipData);
		ToastUtils.centerShow(this,"复制成功");
	}


	private void callPhone(String number) {

		if (!TextUtils.isEmpty(number)) {
			// Any listed ASCII or full-width punctuation mark, or any Latin letter, acts as a
			// separator. For example, "111,222" splits into "111" and "222" and takes the chooser
			// branch, while a string with none of these characters yields one element.
			String reg = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[a-zA-Z]";
			phones = number.split(reg);
			if (phones.length > 1) {
				// A new popup is built on every call. Its adapter turns each split piece into a
				// Project named after that piece, so the list shows one row per number.
				mProjectPopupWindow = new ListViewPopupWindow(this);
				mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
					@Override
					public void addAdapter(ListView mListView) {
						try {
							List<Project> mList = new ArrayList<Project>();
							for (int i = 0; i < phones.length; i++) {
								Project mProject = new Project();
								mProject.setXmName(phones[i]);
								mList.add(mProject);
							}
							mListView.setAdapter(new ProjectAdapter(AboutActivity.this, mList));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {
					@Override
					public void setOnItemClick(AdapterView<?> parent, View arg1, int position, long id) {
						// The popup is dismissed first, then the tapped row's item, as the adapter
						// returns it, is appended to "tel:". ACTION_DIAL opens the dialer with the
						// number filled in but does not place the call.
						mProjectPopupWindow.dimissPopupwindow();
						if (parent.getItemAtPosition(position) != null) {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:" + parent.getItemAtPosition(position));
							intent.setData(data);
							// resolveActivity returns null when no installed app handles dialing.
							// In that case the tap does nothing, because startActivity would
							// otherwise throw ActivityNotFoundException.
							if (intent.resolveActivity(getPackageManager()) != null) {
								startActivity(intent);
							}
						}
					}
				});

				mProjectPopupWindow.setShowCancel(0);
				mProjectPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
				mProjectPopupWindow.setPopupWindowBackground();
				mProjectPopupWindow.show(mParent_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				// In the single-number branch, surrounding whitespace is trimmed before the tel:
				// URI is built, and the same resolveActivity guard applies.
				String phone = phones[0].trim();
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		}

	}
	
    /**
     * 功能描述：获取版本号
     */
    public String getVersion() {
        // Returns "V" followed by the installed package's versionName, so "3.2.1" gives "V3.2.1".
        // If the lookup throws NameNotFoundException or the info is null, the result is an empty
        // string and the version label stays blank.
        try {
           PackageManager manager = getPackageManager();
           PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
           if(info != null){
        	   return "V" + info.versionName;
           }          
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
