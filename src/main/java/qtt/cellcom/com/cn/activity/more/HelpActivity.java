/*
 * Shows a help screen of numbered question-and-answer rows, starting from a fixed set built in
 * onCreate and rendered through the adapter into a vertical layout. The "more" button shows a
 * progress dialog through the handler and starts a background runnable that fetches a page from
 * the server. The runnable parses that page into the shared list and paging model, then posts
 * codes back to the main thread, which saves both to preferences and rebuilds every row. The list
 * is shared by the worker thread and the handler, and both lock on it while touching it.
 */
package qtt.cellcom.com.cn.activity.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.QuestionAnSwer;
import qtt.cellcom.com.cn.bean.requestModel.RequestPageModel;
import qtt.cellcom.com.cn.bean.requestModel.ResponsePageModel;
import qtt.cellcom.com.cn.util.HttpPostData;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

public class HelpActivity extends FragmentActivityBase
{
	
	/**
	 * Holds the rendered rows; the adapter's getView output is added here directly, since no list
	 * view is bound to the adapter.
	 */
	private LinearLayout layMore						= null;
	private Header		 header							= null;
	private Button	morebtn								= null;
	//列表数据
	private List<QuestionAnSwer> listData				= null;
	//数据适配器
	private HelpAdapter helpAdapter						= null;
	//本地保存帮助信息的文件名
	private String helpInfoFile 						= "helpInfo";
	//控制分页信息
	private RequestPageModel requestPage				= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_help_activity);
		listData = new ArrayList<QuestionAnSwer>();
		helpAdapter = new HelpAdapter(this, listData);
		// initView must run before initData, which uses header and layMore; getRequestPage must
		// run before initListener, because the runnable reads requestPage.
		initView();
		initData();
		getRequestPage();
		initListener();
	}
	/**
	 * 注册事件
	 */
	private void initListener() {
		morebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog message is queued before the worker starts, and the worker's final
				// -10000 message dismisses it. Each click starts a new thread, but run is
				// synchronized on the single runnable, so overlapping clicks fetch one after
				// another.
				mHandler.sendEmptyMessage(10000);
				new Thread(helpThread).start();
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		//初始化headerView
		header.setTitle(getResources().getString(R.string.set_help_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		//初始化数据
		QuestionAnSwer qs = new QuestionAnSwer("忘记了群体通账户名，如何找回？",
				"如果您忘记了群体通登录名（用户号/昵称），您可以在登录页面登录名框内使用当时注册时绑定的手机号码或邮箱地址进行登录。");
		listData.add(qs);
		
		QuestionAnSwer qs2 = new QuestionAnSwer("忘记了群体通密码，如何找回？", 
				"如果您忘记登录密码了，点击登录界面上的“找回密码？\"找回密码");
		listData.add(qs2);
		
		QuestionAnSwer qs3 = new QuestionAnSwer("手机号之前注册过淘宝，还能注册吗？", 
				"可以，一个手机号码只能绑定一个群体通账户，与其他平台无关。");
		listData.add(qs3);
		
		QuestionAnSwer qs4 = new QuestionAnSwer("群体通用户号可以修改吗?", 
				"群体通用户号具有唯一性，且永不重复，一旦注册将无法修改。");
		listData.add(qs4);
		
		QuestionAnSwer qs5 = new QuestionAnSwer("注册时怎么收不到手机验证？", 
				"一般会在一分钟内把注册验证码以短信方式发到手机上，如果未收到，请确保手机信号畅通，或重试几次。");
		listData.add(qs5);
		
		QuestionAnSwer qs6 = new QuestionAnSwer("如何解除或更换群体通绑定的手机？", 
				"很抱歉，手机群体通暂时不支持解除或更换群体通绑定的手机功能。");
		listData.add(qs6);
		
		QuestionAnSwer qs7 = new QuestionAnSwer("注册绑定手机时，提示该手机号已经被占用？", 
				"1、如果您是刚买的新手机号，注册时提示该手机号已经被其他账号绑定，可能是由于现在通信运营商号码资源短缺，将号码回收后再发放造成的。"
				+ "2、若您的手机号码长期以来一直是您在使用，绑定手机时提示您“该手机号已经被其他账号绑定”，请先不要着急，回想一下，是否之前有注册过群体通账户，很久没用忘记了，又或者是家里人、朋友有没有拿您的手机号去注册过。");
		listData.add(qs7);
		
		QuestionAnSwer qs8 = new QuestionAnSwer("如何快速找到想要预定的场馆？", 
				"点击群体通首页右上角的搜索图标，在搜索框内输入关键词搜索。");
		listData.add(qs8);
		
		QuestionAnSwer qs9 = new QuestionAnSwer("手机预定场馆如何付款？可以直接扣话费吗？", 
				"在手机上预定场馆是通过输入银联账号付款的，支付的实质上是用户银联账户内的资金，而并非用户的手机话费。只要您的银联账户有余额就可支付了。");
		listData.add(qs9);
		
		QuestionAnSwer qs10 = new QuestionAnSwer("使用手机上网，能保证我的密码安全吗？", 
				"请放心，除非您选择记录，否则在手机上登录是不会记录下您的密码的。"
				+ "而且默认手机用户的登录有效时间为5分钟，即用户登录后5分钟内没有进行任何操作 则需要重新登录。");
		listData.add(qs10);
		
		QuestionAnSwer qs11 = new QuestionAnSwer("手机群体通是否可以修改注册邮箱？", 
				"很抱歉，手机群体通暂时不支持修改邮箱的功能。");
		listData.add(qs11);
		int len = listData.size();
		for(int i=0;i<len;i++)
		{
			// Passing a null convertView makes getView inflate a fresh row each time, so no row
			// view is shared between positions.
			View view = helpAdapter.getView(i, null, null);
			layMore.addView(view);
		}
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		header = (Header) findViewById(R.id.header);
		morebtn = (Button) findViewById(R.id.morebtn);
		layMore = (LinearLayout) findViewById(R.id.id_lay_more);
	}
	 /**
     * 获取分页信息
     */
    private void getRequestPage()
    {
    	// With nothing saved yet, the page index and total both start at 0.
    	SharedPreferences sp = getSharedPreferences(helpInfoFile, MODE_PRIVATE);
    	requestPage = new RequestPageModel();
    	requestPage.setPageSize(20);
    	// "pageTotal" holds the page count computed in json2HelpModel, not a record count.
    	requestPage.setTotalRecord(sp.getInt("pageTotal", 0));
    	requestPage.setPageIndex(sp.getInt("pageIndex", 0));
    }
    /**
     * 保存分页信息
     */
    private void saveRequestPage()
    {
    	SharedPreferences sp = getSharedPreferences(helpInfoFile, MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putInt("pageTotal", requestPage.getTotalRecord());
    	editor.putInt("pageIndex", requestPage.getPageIndex());
    	editor.commit();
    }
    /**
     * 保存帮助信息
     */
    private void saveHelpInfo()
    {
    	
    	// Serializes the whole list, fixed entries included, into the same preferences file that
    	// holds the paging keys.
    	JSONArray jsonArray = new JSONArray(listData);
    	SharedPreferences sp = getSharedPreferences(helpInfoFile, MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putString( "Info", jsonArray.toString());
    	editor.commit();
    }
    private Handler mHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		// Codes: 10000 shows the dialog, -10000 dismisses it, 1000 means the list was updated,
    		// and -1000 means nothing new arrived.
    		if(10000 == msg.what)
    		{
    			pgDialog("正在加载更多信息,请稍等...");
    		}
    		else if(-10000 == msg.what)
    		{
    			dimissProgressDialog();	
    		}
    		else if(1000 == msg.what)
    		{
    		  // Locks the list so the worker cannot append while it is being saved and redrawn.
    		  synchronized (listData) {
    			saveHelpInfo();
    			saveRequestPage();
    			//添加列表信息
    			layMore.removeAllViews();
				// All rows are rebuilt from scratch, so positions and numbering stay consistent
				// after items are appended.
				int len = listData.size();
				for(int i=0;i<len;i++)
				{
					View view = helpAdapter.getView(i, null, null);
					layMore.addView(view);
				}
    		  }
    		}
    		else if(-1000 == msg.what)
    		{
    			ToastUtils.show(HelpActivity.this, "暂时没有更多数据");
    		}
    	}
    };
    /**
     * 加载更多帮助信息
     */
    private Runnable helpThread = new Runnable() {
		@Override
		public synchronized void run() {
			HttpPostData httpPostData = new HttpPostData();
			// Sends the saved page size and index; json2HelpModel then overwrites the index with
			// whatever the server reports.
			String result = httpPostData.getHelp(requestPage.getPageSize(),requestPage.getPageIndex());
			// A null or empty reply counts as "no more data" and never reaches the parser.
			if(null!=result && !"".equals(result))
			{
				try
				{
					synchronized (listData) {
						json2HelpModel(requestPage, listData, result);
					}
					// Sent even when json2HelpModel returned early without adding anything; the
					// handler then just re-saves and redraws the same rows.
					mHandler.sendEmptyMessage(1000);
				}catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1000);
				}
			}
			else
			{
				mHandler.sendEmptyMessage(-1000);
			}
			// Sent last on every path, so the dismissal follows the success or failure message.
			mHandler.sendEmptyMessage(-10000);
		}
	};
	
    /**
     * 
     * 类名： HelpAdapter
     * 功能描述：帮助的数据适配器
     */
    private class HelpAdapter extends BaseAdapter
    {
    	/**
    	 * This is the same list instance as listData, so items the worker appends show up in
    	 * getCount and getView.
    	 */
    	private List<QuestionAnSwer> list = null;
    	private Context context = null;
    	public HelpAdapter(Context c,List<QuestionAnSwer> data)
    	{
    		this.context = c;
    		this.list = data;
    	}
    	@Override
    	public int getCount() {
    		return list.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return list.get(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) 
    	{
    		if(convertView == null)
    		{
    			// Inflated without a parent; the caller adds the view to layMore itself.
    			convertView = LayoutInflater.from(context).inflate(R.layout.set_helpanswer_view, null);
    		}
    		TextView tvq				= (TextView) convertView.findViewById(R.id.id_tv_question);
    		TextView tva				= (TextView) convertView.findViewById(R.id.id_tv_answer);
    		ImageView img				= (ImageView)convertView.findViewById(R.id.id_img_separateline);
    		
    		// Numbering is one-based: position 0 shows as "1、" followed by the question.
    		tvq.setText(String.format("%d、%s", position+1,list.get(position).getQuestion()));
    		tva.setText("答:" + list.get(position).getAnswer());
    		
    		// Only the current last row hides its separator line. Because every row is re-inflated
    		// on rebuild, the previous last row gets its line back.
    		if(position==list.size()-1)
    		{
    			img.setVisibility(View.GONE);
    		}
    		return convertView;
    	}
    	
    }
    /**
     * 解析json格式的帮助信息
     * @param requestPage
     * @param listData
     * @param json
     * @throws JSONException
     */
	public void json2HelpModel(RequestPageModel requestPage,List<QuestionAnSwer> listData, String json
    		) throws JSONException
    {
    	// The reply is a JSON array whose first element carries the paging metadata and a nested
    	// data string.
    	JSONArray arrPage = new JSONArray(json);
    	
    	// An empty reply leaves both the page model and the list unchanged.
    	if(null==arrPage||arrPage.length()<=0)
    	{
    		return ;
    	}
    	
    	// The requestPage parameter shadows the field; the runnable passes the field, so the
    	// activity's model is what gets updated.
    	ResponsePageModel responsePage = new ResponsePageModel(arrPage.get(0).toString());
    	requestPage.setPageIndex(responsePage.getPageIndex());
    	
    	// This is a ceiling division. For 45 records at page size 20, 45 % 20 = 5 > 0, which gives
    	// 45 / 20 + 1 = 3 pages. For 40 records the remainder is 0, which gives 2 pages.
    	int totalPage = responsePage.getTotalRecord() % responsePage.getPageSize();
    	if(totalPage>0)
    	{
    		requestPage.setTotalRecord(responsePage.getTotalRecord()/responsePage.getPageSize()+1);
    	}
    	else
    	{
    		requestPage.setTotalRecord(responsePage.getTotalRecord()/responsePage.getPageSize());
    	}
    	
    	String strInfo=responsePage.getData();
    	
    	//处理信息
    	JSONArray arr = new JSONArray(strInfo);
    	    	
    	//循环遍历相应信息
    	if(null==arr||arr.length()<=0)
    	{
    		return ;
    	}
    	
    	int len = arr.length();
    	for(int i=0;i<len;i++)
    	{
    		try {
    			// Each item is parsed on its own, so a malformed entry is logged and skipped while
    			// the rest are still added.
    			QuestionAnSwer info = new QuestionAnSwer(arr.get(i).toString());
    			listData.add(info);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    }
}
