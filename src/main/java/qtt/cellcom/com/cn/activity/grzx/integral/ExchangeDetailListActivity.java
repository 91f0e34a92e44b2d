/*
 * Shows the stored user's points-exchange records in a pull-to-refresh list, loaded ten at a time.
 * getListItems posts the current page number, and each reply either replaces the list (page 1) or
 * appends to it, while also updating totalRecord. onRefresh resets the page to 1 and onLoadMore
 * moves it forward until totalRecord is reached. Both wait two seconds before acting, then call
 * onLoad to stop the list's indicators. page, totalRecord and listItem are shared between these
 * callbacks. The adapter wraps listItem itself, so changing that list in place and notifying is
 * enough to update the screen.
 */
package qtt.cellcom.com.cn.activity.grzx.integral;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.ExchangeDetailAdapter;
import qtt.cellcom.com.cn.bean.ExchangeDetailData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class ExchangeDetailListActivity extends FragmentActivityBase implements XListView.IXListViewListener {

	private Header header;
	private XListView listView;
	private ExchangeDetailAdapter mExchangeDetailAdapter;
    /**
     * page is 1-based and is sent as pageIndex. Refresh, load-more and failed requests each change
     * it.
     */
    private int  page=1;
    /**
     * totalRecord is 0 until the first successful reply. After that, each response element
     * overwrites it, so the last element's value wins.
     */
    private int totalRecord;
    private List<ExchangeDetailData> listItem;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_hyjf_exchange_detail_list_activity);
		InitView();
		InitData();
	}

	private void InitView() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		header = (Header) findViewById(R.id.header);
		listView = (XListView) findViewById(R.id.listview);
	}

	private void InitData() {
		header.setTitle("兑换明细");
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The adapter keeps this same list instance; later code only clears it or appends to it
		// and never replaces it, so the adapter stays in sync.
		listItem = new ArrayList<ExchangeDetailData>();
		mExchangeDetailAdapter = new ExchangeDetailAdapter(this, listItem);
		// The request is asynchronous, so it is fired before the listener and adapter are
		// attached, and its reply arrives later.
		getListItems();
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
        listView.setAdapter(mExchangeDetailAdapter);

	}

	private void getListItems() {
		String url = PreferencesUtils.getString(this,
				"queryScorecashLog");
        // derive the endpoint from the stadium query URL when none is stored
        if (TextUtils.isEmpty(url)) {
        	// For example, ".../androidstadium/queryStadiumAll" becomes
        	// ".../androidactivity/queryScorecashLog".
        	url=PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidactivity/queryScorecashLog");
		}
        String userId =PreferencesUtils.getString(this, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        // The page size of 10 must match the page*10 check in onLoadMore.
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(page));
        HttpHelper.getInstances(ExchangeDetailListActivity.this).send(url, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                        // This undoes the increment made in onLoadMore, so the next load-more asks
                        // for the same page again. Page 1 is never stepped below 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        DismissProgressDialog();

                        // An empty reply leaves listItem unchanged, so on a refresh the old rows
                        // stay on screen.
                        if (TextUtils.isEmpty(result.getResult()))
                            ToastUtils.show(ExchangeDetailListActivity.this, "暂无积分兑换记录");
                        else {
                            try {
                            	// Clearing before parsing makes a page-1 reply replace the list.
                            	// If parsing then fails, the list stays empty.
                            	if (page == 1) {
                            		listItem.clear();
								}
                                JSONArray datas = new JSONArray(result.getResult());
                                for (int i = 0; i < datas.length(); i++) {
                                	List<ExchangeDetailData> lid = new ArrayList<ExchangeDetailData>();
                                	JSONObject jsonObject = datas.getJSONObject(i);
                                	// getInt throws when totalRecord is missing, which sends
                                	// control to the catch block.
                                	totalRecord=jsonObject.getInt("totalRecord");
                                	if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
  										JSONArray data=new JSONArray(jsonObject.getString("data"));
  										if (data.length()>0) {
  											for (int j = 0; j < data.length(); j++) {
												ExchangeDetailData id = new ExchangeDetailData();
												// A missing or non-integer field throws into the
												// catch below. This element's rows are then never
												// added.
												id.setCashCost(""+data.getJSONObject(j).getInt("cashCost"));
												id.setCashName(data.getJSONObject(j).getString("cashName"));
												id.setCashNotes(data.getJSONObject(j).getString("cashNotes"));
												id.setCashType(""+data.getJSONObject(j).getInt("cashType"));
												id.setCreateDate(data.getJSONObject(j).getString("createDate"));
												id.setCreateUserid(data.getJSONObject(j).getString("createUserid"));
												id.setCreateUsername(data.getJSONObject(j).getString("createUsername"));
												id.setFlgDeleted(data.getJSONObject(j).getString("flgDeleted"));
												id.setPicUrl(data.getJSONObject(j).getString("picUrl"));
												id.setRelationid(data.getJSONObject(j).getString("relationid"));
												id.setResourceid(data.getJSONObject(j).getString("resourceid"));
												id.setUpdateDate(data.getJSONObject(j).getString("updateDate"));
												id.setUpdateUserid(data.getJSONObject(j).getString("updateUserid"));
												id.setUpdateUsername(data.getJSONObject(j).getString("updateUsername"));
												id.setUserid(data.getJSONObject(j).getString("userid"));
												lid.add(id);
											}
  											listItem.addAll(lid);
  										}else {
  											ToastUtils.show(ExchangeDetailListActivity.this,"暂无积分兑换记录");
  										}
  									}else {
  										ToastUtils.show(ExchangeDetailListActivity.this,"暂无积分兑换记录");
							        }
                                }
                                // Load-more is turned on only after a reply parses without error.
                                listView.setPullLoadEnable(true);
                                mExchangeDetailAdapter.notifyDataSetChanged();
                                
                            } catch (Exception e) { 
                                e.printStackTrace();
                                // Notifying here still shows whatever changed before the failure,
                                // such as a page-1 clear or rows from earlier elements.
                                mExchangeDetailAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
	}

	@Override
	public void onRefresh() {
		// The Runnable runs after 2000 ms on the thread that created the Handler.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getListItems();
                // onLoad runs right after the request is sent, not when the reply arrives, so the
                // indicator stops before the data shows up.
                onLoad();
            }
        }, 2000);
	}

	@Override
	public void onLoadMore() {
		 new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                // Paging stops once the loaded count or the requested pages reach totalRecord.
	                if (listItem.size()>=totalRecord || page*10>=totalRecord) {
	                	// With totalRecord 25: at page 2, 20 < 25, so page 3 is fetched; at page
	                	// 3, 30 >= 25, so this branch shows the end-of-data toast.
	                	ToastUtils.show(ExchangeDetailListActivity.this, "数据已加载完");
	                	onLoad();
					}else {
						// The page number advances before the request; a failed request steps it
						// back.
						page += 1;
		                getListItems();
		                onLoad();
					}
	            }
	        }, 2000);
	}
	
	/**
	 * Both indicators are stopped whichever gesture started the load, and the refresh time label
	 * is stamped with the current date.
	 */
	private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.getDate());
    }

}
