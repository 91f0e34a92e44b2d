/*
 * Builds the settings screen: onCreate inflates the layout, then initView looks up the rows,
 * initData fills the header, hides login-only rows and shows the cache size, and initListener
 * attaches a click handler to each row. The order matters because the later two steps dereference
 * the views found by initView. The stored "resourceId" preference serves as the login marker, and
 * several handlers reread it on every click, sending users without it to LoginActivity2.
 * versionUpdate asks a server endpoint whether an upgrade exists and, based on the first returned
 * record, either shows a toast or shows a dialog that starts DownloadManagerActivity2.
 */
package qtt.cellcom.com.cn.activity.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import qtt.cellcom.com.cn.activity.DownloadManagerActivity2;
import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.ResetPasswordActivity;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.set.SetShareFriendActivity;
import qtt.cellcom.com.cn.activity.grzx.set.UnwrapActivity;
import qtt.cellcom.com.cn.activity.unregister.UnRegisterCheckActivity;
import qtt.cellcom.com.cn.bean.VersionUpdate;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DataCleanManager;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 设置页面
 */
public class SetActivity extends FragmentActivityBase {
	private Header header;
	private RelativeLayout helprl;
	private RelativeLayout personrl;
	private RelativeLayout sdkrl;
	private RelativeLayout adviserl;
	private RelativeLayout aboutrl;
	private RelativeLayout scavengingCachingrl;
	private RelativeLayout unwraprl;
	private RelativeLayout xgmmrl;
	private TextView scavengingCachingtv;
	private RelativeLayout shareFriendrl;
	private RelativeLayout scorerl;
    private LinearLayout logOut;
    private RelativeLayout unRegistered;
    /**
     * Login marker taken from the "resourceId" preference, where empty or missing means logged
     * out; click handlers overwrite it so each decision uses the value current at click time
     * rather than at creation.
     */
    private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_layout);
		// initView must run before initData and initListener, since both call methods on the
		// fields it assigns and would hit null references otherwise.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
		adviserl = (RelativeLayout) findViewById(R.id.adviserl);
		aboutrl = (RelativeLayout) findViewById(R.id.aboutrl);
		personrl = (RelativeLayout) findViewById(R.id.personrl);
		sdkrl = (RelativeLayout) findViewById(R.id.sdkrl);
		logOut = (LinearLayout) findViewById(R.id.log_out_ll);
		helprl = (RelativeLayout) findViewById(R.id.helprl);
		unRegistered = (RelativeLayout) findViewById(R.id.un_registered_rl);
		xgmmrl = (RelativeLayout) findViewById(R.id.xgmmrl);
		unwraprl = (RelativeLayout) findViewById(R.id.unwraprl);
		scavengingCachingtv = (TextView) findViewById(R.id.scavenging_caching_tv);
		scavengingCachingrl = (RelativeLayout) findViewById(R.id.scavenging_caching_rl);
		shareFriendrl = (RelativeLayout) findViewById(R.id.share_friend_rl);
		scorerl = (RelativeLayout) findViewById(R.id.score_rl);
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		header.setTitle(getResources().getString(R.string.set_title));
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// One try block covers the preference read, the visibility change and the cache size, so
		// an exception in any of them leaves the rest of the screen usable with whatever was set
		// before the failure.
		try {
            mUserId = PreferencesUtils.getString(this, "resourceId");
            if (TextUtils.isEmpty(mUserId)) {
                // 未登录时隐藏退出登录和注销
                logOut.setVisibility(View.INVISIBLE);
                unRegistered.setVisibility(View.GONE);
            }
			// Computes the cache size synchronously during creation and shows it as label text.
			scavengingCachingtv.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		helprl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The "URL" extra carries the key question_rule rather than a full address.
				intent.putExtra("URL", "question_rule");
				intent.setClass(SetActivity.this, WebViewActivity.class);
				startActivity(intent);
			}
		});

		adviserl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Reread on each click so a login made after this screen opened is seen.
                mUserId = PreferencesUtils.getString(SetActivity.this, "resourceId");
                if (TextUtils.isEmpty(mUserId)){
                    OpenActivity(LoginActivity2.class);
                }else {
                    OpenActivity(AdviseActivity.class);
                }
			}
		});

		aboutrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SetActivity.this, "setting_aboutUs");
				OpenActivity(AboutActivity.class);
			}
		});
		personrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenActivity(PersonActivity.class);
			}
		});
		sdkrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenActivity(SdkActivity.class);
			}
		});
		logOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout clears stored user info, broadcasts to the PersonFragment and
				// QttMainActivity action strings so those screens can refresh, opens the login
				// screen, then finishes so Back does not return to a logged-in settings page.
				CommonBusiness.destroyInfo(SetActivity.this);
				Intent intent = new Intent();
				intent.putExtra("data", "is_updata_PersonFragment");
				intent.setAction("qtt.cellcom.com.cn.activity.PersonFragment");
				sendBroadcast(intent);
				Intent intent1 = new Intent();
				intent1.putExtra("data", "is_show_notification");
				intent1.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
				sendBroadcast(intent1);
				OpenActivity(LoginActivity2.class);
				finish();
			}
		});

		xgmmrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mUserId = PreferencesUtils.getString(SetActivity.this, "resourceId");
				if (TextUtils.isEmpty(mUserId)){
					OpenActivity(LoginActivity2.class);
				}else {
					Intent intent = new Intent();
					intent.setClass(SetActivity.this, ResetPasswordActivity.class);
					// Passes this activity's class name as the className extra.
					intent.putExtra("className", SetActivity.class.getName());
					startActivity(intent);
				}
			}
		});
		unwraprl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                mUserId = PreferencesUtils.getString(SetActivity.this, "resourceId");
                if (TextUtils.isEmpty(mUserId)){
                    OpenActivity(LoginActivity2.class);
                }else {
                    MobclickAgent.onEvent(SetActivity.this, "setting_release");
                    // An empty imeiCode preference is treated as already unbound, so a toast is
                    // shown; otherwise UnwrapActivity opens and this screen finishes.
                    String IMEICode = PreferencesUtils.getString(SetActivity.this, "imeiCode");
                    if (TextUtils.isEmpty(IMEICode)){
                        ToastUtils.show(SetActivity.this, "您已经解绑过了");
                    }else {
                        OpenActivity(UnwrapActivity.class);
                        finish();
                    }
                }
			}
		});
        unRegistered.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login check here, because initData removes this row when no user was stored
                // at creation.
                OpenActivity(UnRegisterCheckActivity.class);
            }
        });
		// 清理缓存
		scavengingCachingrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears all cache, then blanks the label instead of recomputing the size.
				DataCleanManager.clearAllCache(SetActivity.this);
				scavengingCachingtv.setText("");
			}
		});
		shareFriendrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenActivity(SetShareFriendActivity.class);
			}
		});
		scorerl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(SetActivity.this, "您的手机没有安装Android应用市场",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * 版本升级更新
	 */
	private void versionUpdate() {
		// Uses the stored versionUpdate address; if none is stored, derives it from the stadium
		// query address, e.g. ".../androidstadium/queryStadiumAll" becomes
		// ".../androidversion/versionUpdate".
		String versionUpdate = PreferencesUtils.getString(SetActivity.this,
				"versionUpdate");
		if (TextUtils.isEmpty(versionUpdate)) {
			String queryStadiumAll = PreferencesUtils.getString(
					SetActivity.this, "queryStadiumAll");
			versionUpdate = queryStadiumAll.replace(
					"androidstadium/queryStadiumAll",
					"androidversion/versionUpdate");
		}
		HttpHelper.getInstances(SetActivity.this).send(versionUpdate, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Shows the message passed to the failure callback.
				Toast.makeText(SetActivity.this, strMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				// Parses the response body as a Gson array of VersionUpdate; only the first
				// element drives the result.
				final VersionUpdate[] versionUpdates = result.read(VersionUpdate[].class, CellComAjaxResult.ParseType.GSON);
				if (versionUpdates != null && versionUpdates.length > 0) {
					// isUpgrade "0" means up to date, "1" gives a dialog whose cancel does
					// nothing, and "-1" gives a dialog with a null second listener; any other
					// value shows nothing.
					if ("0".equals(versionUpdates[0].getIsUpgrade())) {
						ToastUtils.show(SetActivity.this, "当前已是最新版本，无需更新！");
					} else if ("1".equals(versionUpdates[0].getIsUpgrade())) {
						ShowAlertDialog("软件升级", versionUpdates[0]
										.getDescriber(),
								new DialogInterface.OnClickListener() {
									// 确定
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										Intent intent = new Intent(
												SetActivity.this,
												DownloadManagerActivity2.class);
										// The download screen receives the description and the
										// versionPath as "des" and "downloadurl".
										intent.putExtra("des", versionUpdates[0]
												.getDescriber());
										intent.putExtra("downloadurl",
												versionUpdates[0]
														.getVersionPath());
										startActivity(intent);
									}
								}, new DialogInterface.OnClickListener() {
									// 取消
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								});
					} else if ("-1".equals(versionUpdates[0].getIsUpgrade())) {
						ShowAlertDialog("软件升级",
								versionUpdates[0].getDescriber(),
								new DialogInterface.OnClickListener() {
									// 确定
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										Intent intent = new Intent(
												SetActivity.this,
												DownloadManagerActivity2.class);
										intent.putExtra("des",
												versionUpdates[0]
														.getDescriber());
										intent.putExtra("downloadurl",
												versionUpdates[0]
														.getVersionPath());

										startActivity(intent);
									}
								}, null);
					}
				} else {
					// A null or empty array is reported the same way as "0": already the latest
					// version.
					ToastUtils.show(SetActivity.this, "当前已是最新版本，无需更新！");
				}
			}
		});
	}
}
