/*
 * Shows the detail screen for one sports venue. It takes a Stadium from the launching Intent and
 * fills in the name, address, phone, logo and star rating, then builds the list of bookable sports
 * from the stadium's project string. onCreate runs initView, initData and InitListener in that
 * order, because the later two use the views that initView finds. Three requests run on their own:
 * one fills courtInfo for the info tiles, one checks whether this venue is in the user's
 * collection to set the collect icon, and one loads comments into the list behind
 * StadiumCommentAdapter. A StadiumFragment is added to stadium_fragment for the first sport and
 * replaced when a sport is tapped; collecting and liking need a stored resourceId, and without one
 * the user is sent to LoginActivity.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.HorizontalListViewAdapter4;
import qtt.cellcom.com.cn.adapter.StadiumCommentAdapter;
import qtt.cellcom.com.cn.bean.Commencement;
import qtt.cellcom.com.cn.bean.Court;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.SortSportCode;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;

/**
 * Extends FragmentActivityBase, which supplies the OpenActivity and DismissProgressDialog calls
 * used below.
 */
public class StadiumDetailActivity extends FragmentActivityBase{

	private LinearLayout xinxinll;
	private TextView id_tv_address2,id_tv_address;
	private LinearLayout id_lay_advice3;
	private FinalBitmap finalBitmap;
	private LinearLayout sjll,tcll,hmll,cyll,xxll,gwll,pxll,ssll;
	/**
	 * initData replaces this with the Stadium from the Intent extras, and every listener reads
	 * that replaced instance.
	 */
	private Stadium stadium = new Stadium();
	private TextView sciv;
	private ImageView fxiv;
	private ImageView backiv;
	private TextView id_tv_advice;
	private TextView nametv;
	private ListView listview;
	/**
	 * Backing list shared with the comment adapter; the comment callback clears and refills it in
	 * place, so the adapter keeps the same reference.
	 */
	private List<Commencement> list;
	private StadiumCommentAdapter adapter;
	/**
	 * Page number sent with every comment request; the shown code keeps it at 1.
	 */
	private int pageIndex=1;
	/**
	 * Paging values copied from each element of the collection query response.
	 */
	private StadiumAll stadiumAll = new StadiumAll();
	private FragmentManager fragmentManager;
	private FrameLayout fragmentLayout;
	/**
	 * Sports parsed from the stadium's project string and sorted by SortSportCode. The same list
	 * object is handed to hListViewAdapter2, so a position in the horizontal list indexes straight
	 * into it.
	 */
	private List<Project> project_list;
	private ImageView  id_img_courtpic;
	private ImageView id_img_star1,id_img_star2,id_img_star3,id_img_star4,id_img_star5;
	private RelativeLayout rl_courtpic;
	private int totalRecord;
	private LinearLayout id_lay_advice2;
	HorizontalListViewAdapter4 hListViewAdapter2;
	HorizontalListView hListView2;
	/**
	 * Optional sport code and name from the Intent. When the code is set, the first fragment opens
	 * on that sport instead of the first parsed one, and the adapter receives the code as well.
	 */
	private String sportCodeTag,sportNameTag;
	private List<Integer> sportimgIdList;
	/**
	 * Video position carried between launches of CommonVideoActivity: it is sent as an extra and
	 * updated from the result in onActivityResult.
	 */
	private int play_progress = 0;
	private ImageView id_img_video;

	/**
	 * Request code that lets onActivityResult recognise the result from the video screen.
	 */
	private static final int REQUESTCODE = 1000;
	private Context context;
	/**
	 * Detail record filled by queryDeatilStadium. It stays null until that reply arrives, or if
	 * the reply fails, so the info tiles check for null before using it.
	 */
	private Court courtInfo =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadium_detail_activity);

		// initView finds the views, initData reads the Intent and fills them, and InitListener
		// attaches handlers that use fields set by both.
		initView();
		initData();
		InitListener();
	}
	private void InitListener() {
		hListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Marks the tapped sport as selected before the fragment is swapped, so the
				// highlight and the shown schedule stay in step.
				hListViewAdapter2.setSelectIndex(position);
				hListViewAdapter2.notifyDataSetChanged();
				// The new fragment gets the venue fields plus the tapped sport's code and name;
				// unlike showFrist, it also passes createDate as openDate.
				StadiumFragment stadiumFragment = new StadiumFragment();
				Bundle bundle = new Bundle();
				bundle.putString("cgCode", stadium.getCode());
				bundle.putString("sportCode", project_list.get(position).getXmBm());
				bundle.putString("openDate", stadium.getCreateDate());
				bundle.putString("name", stadium.getName());
				bundle.putString("address", stadium.getAddress());
				bundle.putString("resourceid", stadium.getResourceid());
				bundle.putString("cgtype", stadium.getCgtype());
				bundle.putString("sport", project_list.get(position).getXmName());
				stadiumFragment.setArguments(bundle);
				// replace removes the fragment already in stadium_fragment, so repeated taps never
				// stack fragments.
				fragmentManager.beginTransaction().replace(R.id.stadium_fragment, stadiumFragment)
						.commit();
			}
		});

		id_lay_advice3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拨打电话
				// 获取发送的电话
				Intent intent = new Intent(Intent.ACTION_DIAL);// 调用android内置的拨号界面
				// ACTION_DIAL opens the dialer with the number filled in and places no call
				// itself. The number comes from the phone text view, which initData sets only when
				// the stadium has a phone.
				intent.setData(Uri.parse("tel:" + id_tv_address2.getText().toString()));

				// 判断Activity是否能被执行
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent); // 执行Intent
				}
			}
		});

		// 评分
		xinxinll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		id_lay_advice2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map screen with the venue's address, name, phone and coordinates; lon
				// and lat go over as the strings the Stadium holds.
				Intent intent = new Intent(StadiumDetailActivity.this,StadiumMapActivity.class);
				intent.putExtra("address", stadium.getAddress());
				intent.putExtra("name", stadium.getName());
				intent.putExtra("phone", stadium.getPhone());
				intent.putExtra("lon", stadium.getLon());
				intent.putExtra("lat", stadium.getLat());
				startActivity(intent);
			}
		});
		// 场馆信息
		sjll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guard shared by the tiles that read courtInfo: if the detail request has not
				// returned or has failed, the user sees a toast instead of an empty screen.
				if (courtInfo == null) {
					ToastUtils.show(StadiumDetailActivity.this, "场馆信息获取失败");
					return;
				}
				// FwActivity receives a title, a text body and a type code; this tile sends the
				// business hours with type 1.
				Intent it = new Intent(StadiumDetailActivity.this,FwActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("name", courtInfo.getName());
				bundle.putSerializable("content",courtInfo.getBusinessHours());
				bundle.putString("type", "1");
				it.putExtras(bundle);
				startActivity(it);
			}
		});
		// 设施
		ssll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (courtInfo == null) {
					ToastUtils.show(StadiumDetailActivity.this, "场馆信息获取失败");
					return;
				}
				Intent it = new Intent(StadiumDetailActivity.this, FwActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("name", courtInfo.getName());
				// The facilities tile sends the business description with type 5.
				bundle.putSerializable("content", courtInfo.getBusinessDesc());
				bundle.putString("type", "5");
				it.putExtras(bundle);
				startActivity(it);
			}
		});

		// 交通路线
		tcll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (courtInfo == null) {
					ToastUtils.show(StadiumDetailActivity.this, "场馆信息获取失败");
					return;
				}
				Intent it = new Intent(StadiumDetailActivity.this, FwActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("name", courtInfo.getName());
				// The route tile sends the traffic route with type 2.
				bundle.putSerializable("content",  courtInfo.getTrafficRoute());
				bundle.putString("type", "2");
				it.putExtras(bundle);
				startActivity(it);
			}
		});

		// 培训
		pxll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Training details are not loaded here; the tap only shows a toast.
				ToastUtils.show(StadiumDetailActivity.this,"请去网站上查看培训详情");
			}
		});

		// 会员
		hmll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (courtInfo == null) {
					ToastUtils.show(StadiumDetailActivity.this, "场馆信息获取失败");
					return;
				}
				Intent it = new Intent(StadiumDetailActivity.this, FwActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("name", courtInfo.getName());
				// Sends the discount text with type 3, the same type the picture tap uses for the
				// summary.
				bundle.putSerializable("content",  courtInfo.getDiscount());
				bundle.putString("type", "3");
				it.putExtras(bundle);
				startActivity(it);

			}
		});

		// 观赛
		gwll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewing, dining and rest tiles only show a toast; they open nothing.
				ToastUtils.show(StadiumDetailActivity.this,"暂无");
			}
		});

		// 餐饮
		cyll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.show(StadiumDetailActivity.this,"暂无");
			}
		});

		// 休息
		xxll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.show(StadiumDetailActivity.this,"暂无");
			}
		});

		id_img_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StadiumDetailActivity.this, CommonVideoActivity.class);
				// The video URL is sent empty. CommonVideoActivity also gets the venue name as its
				// title and the last stored progress, and its result comes back under REQUESTCODE.
				intent.putExtra("video_url", "");
				intent.putExtra("title",stadium.getName());
				intent.putExtra("play_progress", play_progress);
				startActivityForResult(intent, REQUESTCODE);
			}
		});

		rl_courtpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the venue picture shows the summary of the Intent's Stadium rather than
				// courtInfo, so this tap needs no null check.
				Intent it =new Intent(StadiumDetailActivity.this,FwActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("name", stadium.getName());
				bundle.putSerializable("content", stadium.getSummary());
				bundle.putString("type", "3");
				it.putExtras(bundle);
				startActivity(it);
			}
		});
	}

	/**
	 * Tapping a comment sends a like for it. The stored resourceId acts as the login check: if it
	 * is empty, the user is sent to LoginActivity and no request is made.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {


			String uid = PreferencesUtils.getString(StadiumDetailActivity.this, "resourceId");
			if(!TextUtils.isEmpty(uid)){
				Commencement  vo = (Commencement) parent.getItemAtPosition(position);
				String userid = PreferencesUtils.getString(StadiumDetailActivity.this, "resourceId");
				CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
				String praiseCommentById = PreferencesUtils.getString(StadiumDetailActivity.this,"praiseCommentById");
				// The request body carries the tapped comment's resource id and the current user's
				// id.
				cellComAjaxParams.put("resouceId", vo.getResourceid());
				cellComAjaxParams.put("userid", userid);
				HttpHelper.getInstances(StadiumDetailActivity.this).send(praiseCommentById,cellComAjaxParams,CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						// An empty reply shows a toast and then closes the whole activity.
						if(TextUtils.isEmpty(result.getResult())){
							ToastUtils.show(StadiumDetailActivity.this, "系统繁忙，请稍后再试");
							finish();
						}else{
							// Reply 0 means the like was saved and the comments are reloaded;
							// reply 1 means this user has already liked the comment; any other
							// reply gives a generic busy message.
							if("0".equals(result.getResult())){
								ToastUtils.show(StadiumDetailActivity.this, "点赞成功");
								// This reload asks for 15 comments per page, while the first load
								// in initData asks for 5, so after a like the list can hold more
								// items than before.
								getStadiumComment("15",pageIndex+"", stadium.getResourceid(), "");
								adapter.notifyDataSetChanged();
							}else if("1".equals(result.getResult())){
								ToastUtils.show(StadiumDetailActivity.this,"您已经点赞过了!");
							}else{
								ToastUtils.show(StadiumDetailActivity.this, "系统繁忙，请稍后再试");
							}

						}
					}
				});

			}else {
				ToastUtils.show(StadiumDetailActivity.this,"您未登录，请先登录！");
				OpenActivity(LoginActivity.class);
			}

		}
	};


	private void initView() {
		// Looks up each view once; setLayoutParams later uses the application context kept at the
		// end for its screen-height checks.
		hListView2 = (HorizontalListView) findViewById(R.id.horizon_listview2);
		listview = (ListView) findViewById(R.id.listview);
		id_tv_advice = (TextView) findViewById(R.id.id_tv_advice);
		id_tv_address = (TextView) findViewById(R.id.id_tv_address);
		id_tv_address2 = (TextView) findViewById(R.id.id_tv_address2);
		id_lay_advice3 =  (LinearLayout) findViewById(R.id.id_lay_advice3);
		xinxinll = (LinearLayout) findViewById(R.id.xinxinll);
		fragmentLayout = (FrameLayout) findViewById(R.id.stadium_fragment);
		id_img_star1 = (ImageView) findViewById(R.id.id_img_star1);
		id_img_star2 = (ImageView) findViewById(R.id.id_img_star2);
		id_img_star3= (ImageView) findViewById(R.id.id_img_star3);
		id_img_star4= (ImageView) findViewById(R.id.id_img_star4);
		id_img_star5 = (ImageView) findViewById(R.id.id_img_star5);
		id_lay_advice2 = (LinearLayout) findViewById(R.id.id_lay_advice2);
		backiv = (ImageView) findViewById(R.id.backiv);
		nametv = (TextView) findViewById(R.id.nametv);
		sciv = (TextView) findViewById(R.id.sciv);
		id_img_courtpic = (ImageView) findViewById(R.id.id_img_courtpic);
		id_img_video = (ImageView) findViewById(R.id.id_img_video);
		sjll = (LinearLayout) findViewById(R.id.sjll);
		tcll = (LinearLayout) findViewById(R.id.tcll);
		hmll = (LinearLayout) findViewById(R.id.hmll);
		cyll = (LinearLayout) findViewById(R.id.cyll);
		xxll = (LinearLayout) findViewById(R.id.xxll);
		gwll = (LinearLayout) findViewById(R.id.gwll);
		pxll = (LinearLayout) findViewById(R.id.pxll);
		ssll = (LinearLayout) findViewById(R.id.ssll);
		rl_courtpic = (RelativeLayout) findViewById(R.id.rl_courtpic);
		context = getApplicationContext();
	}

	private void initData() {
		// Precondition: the launching Intent carries a Stadium under the key stadium, and the
		// extras are read with no null check.
		stadium = (Stadium) getIntent().getExtras().get("stadium");

		System.out.println("===hmcount======"+stadium.getHmcount());
		String hcount = stadium.getHmcount();
		// A missing or empty hmcount is treated as 0 before it is parsed.
		if(hcount==null||hcount.equals("")){
			hcount="0";
		}

		Integer.parseInt(hcount);

		// Starts the venue detail request; its callback fills courtInfo later, out of step with
		// the rest of this method.
		queryDeatilStadium(stadium.getResourceid());
		finalBitmap = FinalBitmap.create(this);
		fragmentManager = getSupportFragmentManager();
		project_list = new ArrayList<Project>();
		sportCodeTag = (String) getIntent().getExtras().get("sportCodeTag");
		sportNameTag = (String) getIntent().getExtras().get("sportNameTag");
		//获取该场馆所有可预定的运动
		hListViewAdapter2 = new HorizontalListViewAdapter4(
				getApplicationContext(), project_list,sportCodeTag);
		// The adapter holds the same project_list object, which is still empty here and is filled
		// further down in this method.
		hListView2.setAdapter(hListViewAdapter2);

		nametv.setText(stadium.getName());

		backiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// First click handler for the collect button; the callback in queryStadiumAll may set the
		// same handler again.
		sciv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 收藏

				cgCollection();

			}
		});

		String userId = PreferencesUtils.getString(this, "resourceId");
		// Asks for up to 150 collected venues on page 1 for the stored user, to decide which
		// collect icon to show.
		queryStadiumAll(userId,1);

		String advice = stadium.getAddress();
		if (!TextUtils.isEmpty(advice)) {
			id_tv_advice.setText(advice);
		}
		String phone = stadium.getPhone();
		if(!TextUtils.isEmpty(phone)){
			id_tv_address2.setText(phone);
		}
		String project = stadium.getProject();
		// Example: 1,Badminton,ymq_2,Tennis,wq gives two Projects, id 1 Badminton code ymq and id
		// 2 Tennis code wq; a segment with fewer than three comma parts is skipped. A null project
		// also takes this branch, and the exception from split is caught, leaving the list empty
		// while both views stay visible.
		if (!"".equals(project)) {
			fragmentLayout.setVisibility(View.VISIBLE);
			hListView2.setVisibility(View.VISIBLE);
			try {
				// 各项目以"_"分隔，每项格式为 id,名称,编码
				String[] arrProject = project.split("_");
				if (arrProject != null||arrProject.length>0) {
					Project apg = null;
					for (int i = 0, len = arrProject.length; i < len; i++) {
						if (arrProject[i] != null&&!"".equals(arrProject[i])) {
							String[] listProject = arrProject[i].split(",");
							if (listProject != null&&3<=listProject.length) {
									apg = new Project();
									apg.setXmBm(listProject[2]);
									apg.setXmName(listProject[1]);
									apg.setXmId(listProject[0]);
									project_list.add(apg);
									// The list is sorted again with SortSportCode after each
									// addition, so it is in that order once the loop ends.
									Collections.sort(project_list, new SortSportCode());
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no sports, both the fragment area and the sports strip are hidden and the user
			// is told.
			fragmentLayout.setVisibility(View.GONE);
			hListView2.setVisibility(View.GONE);
			ToastUtils.show(this, "本场馆没有可预订的运动");
		}

		String cgLogo = stadium.getCgLogo();
		if (!TextUtils.isEmpty(cgLogo)) {
			// Backslashes in the logo path are turned into forward slashes before the image is
			// loaded.
			cgLogo = cgLogo.replaceAll("\\\\", "/");
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// The picture spans the full screen width with a height of width*80/200, a 5:2 shape;
			// a 1080 px wide screen gives 1080x432.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 80/ 200);
			id_img_courtpic.setLayoutParams(params);
			id_img_courtpic.setScaleType(ImageView.ScaleType.FIT_XY);
			id_img_courtpic.invalidate();
			// FinalBitmap loads the image into the view; it is shown once the load finishes.
			finalBitmap.display(id_img_courtpic, cgLogo);
		}

		// Called after project_list is filled, so that without a sportCodeTag the first fragment
		// opens on the first sorted sport.
		showFrist();
		// The score is parsed as a float and truncated: 3.7 shows three stars and 0.9 shows none.
		// A truncated value outside 0 to 5, such as 6, shows all five stars, and an empty score
		// hides them all.
		String scroe = stadium.getScore();
		if (TextUtils.isEmpty(scroe)) {
			id_img_star1.setVisibility(View.GONE);
			id_img_star2.setVisibility(View.GONE);
			id_img_star3.setVisibility(View.GONE);
			id_img_star4.setVisibility(View.GONE);
			id_img_star5.setVisibility(View.GONE);
		} else {
			if ((int)Float.parseFloat(scroe) == 0) {
				id_img_star1.setVisibility(View.GONE);
				id_img_star2.setVisibility(View.GONE);
				id_img_star3.setVisibility(View.GONE);
				id_img_star4.setVisibility(View.GONE);
				id_img_star5.setVisibility(View.GONE);
			} else if ((int)Float.parseFloat(scroe) == 1) {
				id_img_star1.setVisibility(View.VISIBLE);
				id_img_star2.setVisibility(View.GONE);
				id_img_star3.setVisibility(View.GONE);
				id_img_star4.setVisibility(View.GONE);
				id_img_star5.setVisibility(View.GONE);
			} else if ((int)Float.parseFloat(scroe) == 2) {
				id_img_star1.setVisibility(View.VISIBLE);
				id_img_star2.setVisibility(View.VISIBLE);
				id_img_star3.setVisibility(View.GONE);
				id_img_star4.setVisibility(View.GONE);
				id_img_star5.setVisibility(View.GONE);
			} else if ((int)Float.parseFloat(scroe) == 3) {
				id_img_star1.setVisibility(View.VISIBLE);
				id_img_star2.setVisibility(View.VISIBLE);
				id_img_star3.setVisibility(View.VISIBLE);
				id_img_star4.setVisibility(View.GONE);
				id_img_star5.setVisibility(View.GONE);
			} else if ((int)Float.parseFloat(scroe) == 4) {
				id_img_star1.setVisibility(View.VISIBLE);
				id_img_star2.setVisibility(View.VISIBLE);
				id_img_star3.setVisibility(View.VISIBLE);
				id_img_star4.setVisibility(View.VISIBLE);
				id_img_star5.setVisibility(View.GONE);
			} else if ((int)Float.parseFloat(scroe) == 5) {
				id_img_star1.setVisibility(View.VISIBLE);
				id_img_star2.setVisibility(View.VISIBLE);
				id_img_star3.setVisibility(View.VISIBLE);
				id_img_star4.setVisibility(View.VISIBLE);
				id_img_star5.setVisibility(View.VISIBLE);
			} else {
				id_img_star1.setVisibility(View.VISIBLE);
				id_img_star2.setVisibility(View.VISIBLE);
				id_img_star3.setVisibility(View.VISIBLE);
				id_img_star4.setVisibility(View.VISIBLE);
				id_img_star5.setVisibility(View.VISIBLE);
			}
		}
		String cgId = stadium.getResourceid();
		String pageSize = "5";
		// Asks for the first page of 5 comments. The request goes out before list and adapter are
		// assigned on the next lines; its callback uses them when the reply arrives.
		getStadiumComment(pageSize, pageIndex+"", cgId, "");
		list = new ArrayList<Commencement>();
		adapter = new StadiumCommentAdapter(this,list);
		listview.setAdapter(adapter);
		// Taps on a comment go to itemClickListener, which sends a like.
		listview.setOnItemClickListener(itemClickListener);
	}


	/**
	 * Posts cgId to the address stored under stadiumDetail and keeps the first element of the
	 * returned JSON array as courtInfo. An empty reply or an empty array shows an error toast;
	 * parse errors are swallowed, leaving courtInfo null so the tiles show their own toast.
	 */
	private void queryDeatilStadium(String resourceid) {

		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String  stadiumDetail=PreferencesUtils.getString(this,"stadiumDetail");
		cellComAjaxParams.put("cgId", resourceid);
		HttpHelper.getInstances(this). send(stadiumDetail,cellComAjaxParams,CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult result) {
				if(TextUtils.isEmpty(result.getResult())){
					ToastUtils.show(StadiumDetailActivity.this, "场馆信息获取失败");
				}else{
					try {
						JSONArray arr = new JSONArray(result.getResult());
						if(arr!=null&&arr.length()>0){
							courtInfo = new Court(arr.getJSONObject(0).toString());
						}else{
							ToastUtils.show(StadiumDetailActivity.this, "场馆信息获取失败");
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Toggles the collection: it first tries to save the venue, and a -1 reply makes it call
	 * cancelStadium for the same user and venue. Any other non-empty reply changes nothing.
	 * Without a stored resourceId the user is sent to login instead.
	 */
	protected void cgCollection() {
		final String uid = PreferencesUtils.getString(this, "resourceId");
		if(TextUtils.isEmpty(uid)){
			ToastUtils.show(StadiumDetailActivity.this, "您未登录，请先登录！");
			OpenActivity(LoginActivity.class);
		}else{
			CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
			String saveCgCollection = PreferencesUtils.getString(this, "saveCgCollection");
			cellComAjaxParams.put("userId", uid);
			cellComAjaxParams.put("cgId", stadium.getResourceid());
			HttpHelper.getInstances(this). send(saveCgCollection,cellComAjaxParams,CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
				@Override
				public void onSuccess(CellComAjaxResult result) {
					if(TextUtils.isEmpty(result.getResult())){
						ToastUtils.show(StadiumDetailActivity.this, "系统繁忙，请稍后再试");
						// An empty reply closes the activity after the toast.
						finish();
					}else{
						if("0".equals(result.getResult())){
							ToastUtils.show(StadiumDetailActivity.this, "添加收藏成功");
							// The same drawable queryStadiumAll sets when it finds this venue
							// among the collected ones; cancelStadium switches back to
							// main_right_sc.
							sciv.setBackgroundResource(R.drawable.main_right_sc2);
						}else if("-1".equals(result.getResult())){
							cancelStadium(uid,stadium.getResourceid());

						}
					}
				}
			});
		}
	}

	/**
	 * Sets the view's height from the screen height reported by ContextUtil.getHeith: up to 480
	 * gives 90 dp, up to 800 gives 140, up to 960 gives 170, up to 1280 gives 180, and anything
	 * larger gives 200. A height of 720 falls in the second band and gets 140 dp, which dip2px
	 * converts to pixels. The view must already hold RelativeLayout.LayoutParams for the cast to
	 * work.
	 */
	public void setLayoutParams(RelativeLayout fl_ad){
		if(ContextUtil.getHeith(context) <=480){
			RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) fl_ad.getLayoutParams(); //取控件当前的布局参数
			linearParams.height = ContextUtil.dip2px(context, 90);
			fl_ad.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
		}else if(ContextUtil.getHeith(context) <=800){
			RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) fl_ad.getLayoutParams(); //取控件当前的布局参数
			linearParams.height = ContextUtil.dip2px(context, 140);
			fl_ad.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
		}else if(ContextUtil.getHeith(context) <=960){
			RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) fl_ad.getLayoutParams(); //取控件当前的布局参数
			linearParams.height = ContextUtil.dip2px(context, 170);
			fl_ad.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
		}else if(ContextUtil.getHeith(context) <=1280){
			RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) fl_ad.getLayoutParams(); //取控件当前的布局参数
			linearParams.height = ContextUtil.dip2px(context, 180);
			fl_ad.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
		}else{
			RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) fl_ad.getLayoutParams(); //取控件当前的布局参数
			linearParams.height = ContextUtil.dip2px(context, 200);
			fl_ad.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
		}
	}

	/**
	 * Adds the first fragment with add rather than replace, since the container starts empty and
	 * later sport taps replace it. It prefers the sport tag from the Intent, then the first sorted
	 * project, and leaves sportCode unset if neither exists.
	 */
	private void showFrist() {
		StadiumFragment stadiumFragment = new StadiumFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cgCode", stadium.getCode());
		if (sportCodeTag != null&&!"".equals(sportCodeTag)) {
			bundle.putString("sportCode", sportCodeTag);
			bundle.putString("sport", sportNameTag);
		} else if (project_list.size()>0) {
			bundle.putString("sportCode", project_list.get(0).getXmBm());
			bundle.putString("sport", project_list.get(0).getXmName());
		}
		bundle.putString("cgCode", stadium.getCode());
		bundle.putString("name", stadium.getName());
		bundle.putString("address", stadium.getAddress());
		bundle.putString("resourceid", stadium.getResourceid());
		bundle.putString("cgtype", stadium.getCgtype());
		stadiumFragment.setArguments(bundle);
		fragmentManager.beginTransaction().add(R.id.stadium_fragment, stadiumFragment)
				.commit();
	}

	/**
	 * Loads one page of comments for the venue; both callers shown pass contentUserid as an empty
	 * string. A non-empty reply is parsed with GSON and replaces the list's contents, so each call
	 * shows only the latest page instead of appending to it.
	 */
	private void getStadiumComment(String pageSize,String pageIndex,String cgId,String contentUserid) {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		cellComAjaxParams.put("pageSize", pageSize);
		cellComAjaxParams.put("pageIndex", pageIndex);
		cellComAjaxParams.put("cgId", cgId);
		cellComAjaxParams.put("contentUserid", contentUserid);
		String findCommentByCgId= PreferencesUtils.getString(this,"findCommentByCgId");
		HttpHelper.getInstances(this). send(findCommentByCgId,cellComAjaxParams,CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				if(!TextUtils.isEmpty(result.getResult())){
					Commencement[] commencements = result.read(Commencement[].class,CellComAjaxResult.ParseType.GSON);
					List<Commencement> commencements2 = new ArrayList<Commencement>();
					commencements2.addAll(Arrays.asList(commencements));
					list.clear();
					list.addAll(commencements2);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@SuppressWarnings("unused")
	private void stadiumDetail(String cgId) {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		cellComAjaxParams.put("cgId", cgId);
		String  stadiumDetail=PreferencesUtils.getString(this,"stadiumDetail");
		HttpHelper.getInstances(this).send(stadiumDetail,cellComAjaxParams,CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				if(TextUtils.isEmpty(result.getResult())){
					ToastUtils.show(StadiumDetailActivity.this, "运动项目获取失败");
				}
			}
		});
	}

	/**
	 * Fetches the user's collected venues to set the collect icon. If this venue's resourceid is
	 * among them, the icon becomes main_right_sc2; a request failure sets the sc drawable, and any
	 * parse error is swallowed.
	 */
	private void queryStadiumAll(String uid,int page) {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String queryCollectionStadium = PreferencesUtils.getString(this, "queryCollectionStadium");
		cellComAjaxParams.put("userId", uid);
		cellComAjaxParams.put("pageSize","150");
		cellComAjaxParams.put("pageIndex", page+"");
		HttpHelper.getInstances(this).send(queryCollectionStadium, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				sciv.setBackgroundResource(R.drawable.sc);
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				if(!TextUtils.isEmpty(result.getResult())){
					try {
						JSONArray jsonArray = new JSONArray(result.getResult());
						// Each top-level element is a page object with pageIndex, pageSize,
						// totalRecord and a data string that holds the venues as a JSON array.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String data = jsonObject.getString("data");
							stadiumAll.setPageIndex(jsonObject.getInt("pageIndex")+"");
							stadiumAll.setPageSize(jsonObject.getInt("pageSize")+"");
							stadiumAll.setTotalRecord(jsonObject.getInt("totalRecord")+"");
							totalRecord = jsonObject.getInt("totalRecord");
							List<Stadium> stadiums = new ArrayList<Stadium>();
							if (!TextUtils.isEmpty(data)) {
								JSONArray array = new JSONArray(data);
								for (int j = 0; j < array.length(); j++) {
									// This local stadium hides the field; the match below uses
									// StadiumDetailActivity.this.stadium to reach the venue on
									// screen.
									Stadium stadium = new Stadium();
									stadium.setAddress(array.getJSONObject(j).getString(
											"address"));
									stadium.setArea(array.getJSONObject(j).getString(
											"area"));
									stadium.setBookingPersonNumber(array.getJSONObject(j)
											.getString("bookingPersonNumber"));
									stadium.setBrowse(array.getJSONObject(j).getString(
											"browse"));
									stadium.setBusinessHours(array.getJSONObject(j)
											.getString("businessHours"));
									stadium.setCgLogo(array.getJSONObject(j).getString(
											"cgLogo"));
									stadium.setCode(array.getJSONObject(j).getString(
											"code"));
									stadium.setCommentNumber(array.getJSONObject(j)
											.getString("commentNumber"));
									stadium.setCreateDate(array.getJSONObject(j).getString(
											"createDate"));
									stadium.setDetail(array.getJSONObject(j).getString(
											"detail"));
									stadium.setIsHot(array.getJSONObject(j).getString(
											"isHot"));
									stadium.setIsRecommend(array.getJSONObject(j)
											.getString("isRecommend"));
									stadium.setLocateImages(array.getJSONObject(j)
											.getString("locateImages"));
									stadium.setName(array.getJSONObject(j).getString(
											"name"));
									stadium.setPhone(array.getJSONObject(j).getString(
											"phone"));
									stadium.setProject(array.getJSONObject(j).getString(
											"project"));
									stadium.setResourceid(array.getJSONObject(j)
											.getString("resourceid"));
									stadium.setScore(array.getJSONObject(j).getString(
											"score"));
									stadium.setSummary(array.getJSONObject(j).getString(
											"summary"));
									stadium.setTrafficRoute(array.getJSONObject(j)
											.getString("trafficRoute"));
									stadium.setUpdateDate(array.getJSONObject(j)
											.getString("updateDate"));
									stadium.setNum(array.getJSONObject(j)
											.getString("num"));
									stadium.setPrice(array.getJSONObject(j)
											.getString("price"));
									stadium.setPrice1(array.getJSONObject(j)
											.getString("price1"));
									stadium.setDistiance(array.getJSONObject(j)
											.getString("distance"));
									stadium.setLon(array.getJSONObject(j)
											.getString("lon"));
									stadium.setLat(array.getJSONObject(j)
											.getString("lat"));
									stadium.setCgtype(array.getJSONObject(j)
											.getString("cgtype"));
									stadium.setHmcount(array.getJSONObject(j)
											.getString("hmcount"));
									stadiums.add(stadium);
								}
							}
							// A match returns from the whole callback, so later pages are not
							// read; each non-matching venue before it sets the click handler to
							// cgCollection again, as initData already did.
							for (Stadium sta : stadiums) {
								// 已收藏时显示收藏状态
								if (StadiumDetailActivity.this.stadium.getResourceid()
										.equals(sta.getResourceid())) {
									sciv.setBackgroundResource(R.drawable.main_right_sc2);
									return;
								}
								sciv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										cgCollection();
									}
								});
							}
						}



					}catch (Exception e){

					}

				}
			}
		});
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		// Only the video screen's result is handled; a return without RESULT_OK keeps the previous
		// progress.
		switch (requestCode) {
			case REQUESTCODE:
				if (resultCode == RESULT_OK) {
					// The stored progress goes back out as play_progress the next time the video
					// opens; a missing extra gives 0.
					play_progress = date.getIntExtra("play_progress", 0);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Removes the venue from the user's collection, sending the keys userid and resourceid in
	 * lower case, unlike the save request's userId and cgId. Reply 0 restores the main_right_sc
	 * icon; an empty or other reply shows a failure toast, and a network failure dismisses the
	 * base class's progress dialog.
	 */
	private void cancelStadium(final String uid, String resourceid) {


		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String cancelCgCollection = PreferencesUtils.getString(this, "cancelCgCollection");
		cellComAjaxParams.put("userid", uid);
		cellComAjaxParams.put("resourceid", resourceid);
		HttpHelper.getInstances(this).send(cancelCgCollection, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				if(TextUtils.isEmpty(result.getResult())){
					ToastUtils.show(StadiumDetailActivity.this, "取消失败");
				}else{
					if(result.getResult().equals("0")){
						ToastUtils.show(StadiumDetailActivity.this, "取消成功");
						sciv.setBackgroundResource(R.drawable.main_right_sc);
					}else {
						ToastUtils.show(StadiumDetailActivity.this, "取消失败");
					}
				}


			}
		});
	}

	/**
	 * ViewPager listener whose callbacks all do nothing.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}
}
