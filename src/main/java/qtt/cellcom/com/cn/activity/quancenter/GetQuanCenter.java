/*
 * Fetches the coupons on offer from the server into a RecyclerView and lets a logged-in user claim
 * one. On create the list is queried with the stored user id and phone. Each response replaces the
 * contents of the shared items list, which the adapter reads directly, and then shows or hides an
 * empty-state view. A tap with no stored "resourceId" opens login; otherwise a confirm dialog
 * showing the item's reminder text leads to claim(). claim() posts the item's codes and, depending
 * on the return code, refreshes the list, shows the server's message or offers identity
 * verification.
 */
package qtt.cellcom.com.cn.activity.quancenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.google.gson.reflect.TypeToken;
import com.torbedex.sport.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.QuanStadiumShow;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.QuanStadiumShowItem;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.QuanStadiumShowRecyclerViewAdapter;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Coupon centre: the coupons on offer to the user; tapping one claims it (after login and the
 * coupon's reminder), as the venue screens' coupon sheet does.
 */
public class GetQuanCenter extends FragmentActivityBase {
	/**
	 * Handed to the adapter by reference, so it is cleared and refilled in place and never
	 * replaced; notifyDataSetChanged then tells the adapter.
	 */
	private final List<QuanStadiumShowItem> items = new ArrayList<QuanStadiumShowItem>();
	private QuanStadiumShowRecyclerViewAdapter adapter;
	/**
	 * Visible only while items is empty after a response.
	 */
	private View emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_quan_center_activity);
		Header header = (Header) findViewById(R.id.header);
		header.setTitle("领券中心");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyTv = findViewById(R.id.quan_center_empty_tv);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.quan_center_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new QuanStadiumShowRecyclerViewAdapter(items);
		adapter.setItemClickListener(new QuanStadiumShowRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final QuanStadiumShowItem item) {
				// An empty stored "resourceId" counts as not logged in.
				if (TextUtils.isEmpty(PreferencesUtils.getString(GetQuanCenter.this, "resourceId"))) {
					OpenActivity(LoginActivity2.class);
					return;
				}
				// The dialog has an empty title; "取消" only closes it, and "确定" closes it and then
				// claims the tapped item.
				SelStadiumTools.showAlertDialogTip(GetQuanCenter.this, "", item.getRemindInfo(), "取消", "确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SelStadiumTools.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SelStadiumTools.dismiss();
								claim(item);
							}
						});
			}
		});
		recyclerView.setAdapter(adapter);
		queryQuanCenter();
	}

	/**
	 * Called on create and again after most claim replies, so the list reflects coupons already
	 * taken.
	 */
	private void queryQuanCenter() {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", PreferencesUtils.getString(this, "resourceId"));
		params.put("mobilephone", PreferencesUtils.getString(this, "mobilePhone"));
		HttpHelper.getInstances(this).postJson(FlowConsts.URL_API_QUERY_QUAN_CENTER, params,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						// Cleared before parsing, so an empty body, a parse error or a non-zero
						// code all end with an empty list and the empty view showing.
						items.clear();
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								Type type = new TypeToken<BaseRes<QuanStadiumShow>>() {
								}.getType();
								BaseRes<QuanStadiumShow> baseRes = result.readJson(type);
								// The list is filled only when the code is 0 and both data and its
								// list are present.
								if (baseRes.getCode() == 0 && baseRes.getData() != null
										&& baseRes.getData().getList() != null) {
									items.addAll(baseRes.getData().getList());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						adapter.notifyDataSetChanged();
						emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						// A network failure leaves items untouched, so earlier results stay on
						// screen and the empty view reflects them.
						emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
						ToastUtils.show(GetQuanCenter.this, "获取优惠券失败");
					}
				});
	}

	private void claim(QuanStadiumShowItem item) {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("cgCode", item.getCgCode());
		params.put("resourceid", item.getResourceid());
		params.put("userId", PreferencesUtils.getString(this, "resourceId"));
		params.put("mobilephone", PreferencesUtils.getString(this, "mobilePhone"));
		HttpHelper.getInstances(this).postJson(FlowConsts.URL_API_STADIUM_QUERY_STADIUM_SUB_STADIUM_QUAN, params,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						// Stays null if parsing throws; the first check below then treats it as a
						// failure.
						BaseRes<CommonData> baseRes = null;
						try {
							Type type = new TypeToken<BaseRes<CommonData>>() {
							}.getType();
							baseRes = result.readJson(type);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A missing body, a non-zero code or missing data all get the same generic
						// failure toast and no refresh.
						if (baseRes == null || baseRes.getCode() != 0 || baseRes.getData() == null) {
							ToastUtils.show(GetQuanCenter.this, "领取失败，请稍后再试");
						} else if ("success".equals(baseRes.getData().getReturnCode())) {
							ToastUtils.centerShow(GetQuanCenter.this, "领取成功");
							queryQuanCenter();
						} else if ("NoAuth".equals(baseRes.getData().getReturnCode())) {
							SelStadiumTools.showAlertDialogTip(GetQuanCenter.this, "温馨提示",
									baseRes.getData().getMessage(), "取消", "去认证", new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											SelStadiumTools.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											SelStadiumTools.dismiss();
											OpenActivity(AuthenticatedActivity.class);
										}
									});
						} else {
							// Any other return code shows the server's own message and reloads the
							// list.
							ToastUtils.show(GetQuanCenter.this, baseRes.getData().getMessage());
							queryQuanCenter();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						// Network failure: a toast only, and the list stays as it was.
						ToastUtils.show(GetQuanCenter.this, "系统繁忙");
					}
				});
	}
}
