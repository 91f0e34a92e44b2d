/*
 * Shows one running group's details and lets a user other than its creator join or leave it.
 * initData reads the group and user ids from the intent. queryRunGroupOne fetches the detail, and
 * on success initDetail fills the views and records the server's membership flag in isJoin.
 * Tapping the button sends the opposite of isJoin through joinRunGroup. A successful reply flips
 * isJoin and the button style, shows the server message, broadcasts refresh requests to three
 * other screens and closes this one. Both requests show a progress dialog from start until failure
 * or response.
 */
package qtt.cellcom.com.cn.activity.running;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.JoinRunGroupBaseBean;
import qtt.cellcom.com.cn.bean.JoinRunGroupDataBean;
import qtt.cellcom.com.cn.bean.RunGroupDetailBaseBean;
import qtt.cellcom.com.cn.bean.RunGroupDetailDataBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;

/**
 * 排行榜 - 跑团详情 Activity
 */

public class RankingDetailsActivity extends FragmentActivityBase {

    private TextView submitBtn;
    private Header header;
    private RoundImageView rankingDetailsPictureIv;
    private TextView runningGrupNameTv;
    private TextView runningGroupManifestoTv;
    private TextView creatorTv;
    private TextView createDateTv;
    private TextView peopleNumberTv;
    private String groupId;
    private LinearLayout submitLl;
    private String userId;
    /**
     * Starts as "N", so a tap before the details arrive sends a join request; initDetail then
     * replaces it with the server's value.
     */
    private String isJoin = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_details);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        header = (Header) findViewById(R.id.header);
        rankingDetailsPictureIv = (RoundImageView) findViewById(R.id.ranking_details_picture_iv);
        runningGrupNameTv = (TextView) findViewById(R.id.running_grup_name_tv);
        runningGroupManifestoTv = (TextView) findViewById(R.id.running_group_manifesto_tv);
        creatorTv = (TextView) findViewById(R.id.creator_tv);
        createDateTv = (TextView) findViewById(R.id.create_date_tv);
        peopleNumberTv = (TextView) findViewById(R.id.people_number_tv);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitLl = (LinearLayout) findViewById(R.id.submit_ll);
    }

    public void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle("详情");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // groupId drives both requests; userId is used only to tell whether the viewer created the
        // group.
        groupId = getIntent().getStringExtra("groupId");
        userId = getIntent().getStringExtra("userId");

        // With no groupId no request is made, so the views keep their layout content.
        if (!TextUtils.isEmpty(groupId)) {
            queryRunGroupOne(groupId);
        }

    }

    public void initListener() {

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends "N" (leave) when currently joined, ignoring case, and "Y" (join) for any
                // other value, including null.
                if ("Y".equalsIgnoreCase(isJoin)) {
                    joinRunGroup("N");
                } else {
                    joinRunGroup("Y");
                }

            }
        });


    }

    public void initDetail(RunGroupDetailDataBean dataBean) {

        // The running_bg drawable is shown while loading and also when the image path fails to
        // load.
        Picasso.with(this).load(dataBean.getImagePath()).placeholder(R.drawable.running_bg).error(R.drawable.running_bg).into(rankingDetailsPictureIv);
        runningGrupNameTv.setText(dataBean.getName());
        runningGroupManifestoTv.setText(dataBean.getInfo());
        creatorTv.setText("创建人：" + dataBean.getCreateUsername());
        createDateTv.setText("创建时间：" + dataBean.getCreateDate());
        peopleNumberTv.setText("人数：" + dataBean.getNums() + "人");
        isJoin = dataBean.getIsJoin();
        // The creator of the group gets no join or leave area at all; it is compared, ignoring
        // case, against the userId extra, not the stored resourceId.
        if (dataBean.getUserid().equalsIgnoreCase(userId)) {
            submitLl.setVisibility(View.GONE);
        } else {
            submitLl.setVisibility(View.VISIBLE);
            // Only the joined state is restyled here; when not joined, the button keeps its layout
            // appearance.
            if ("Y".equals(isJoin)) {
                submitBtn.setText("退出跑团");
                submitBtn.setTextColor(Color.parseColor("#333333"));
                submitBtn.setBackground(null);
            }
        }


    }

    /**
     * 查询跑团详情
     */
    public void queryRunGroupOne(String runGroupId) {
        // The request's userId comes from the stored resourceId preference, not from the intent's
        // userId extra.
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", resourceId);
        params.put("groupId", runGroupId);// 跑步团组id

        HttpHelper.getInstances(this).send(FlowConsts.QUERY_RUN_GROUP_ONE, params, "application/json",
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog opened here is closed in onFailure and at the start of
                        // onSuccess.
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            DismissProgressDialog();
                            // An empty response body closes the dialog and changes nothing else;
                            // parse errors are caught and only printed.
                            if (!TextUtils.isEmpty(result.getResult())) {

                                RunGroupDetailBaseBean runGroupDetailBaseBean = result.read(RunGroupDetailBaseBean.class, CellComAjaxResult.ParseType.GSON);
                                if (runGroupDetailBaseBean != null) {
                                    // Code 0 fills the views; any other code shows the server's
                                    // message and leaves the views unchanged.
                                    if (runGroupDetailBaseBean.getCode() == 0) {
                                        initDetail(runGroupDetailBaseBean.getData());
                                    } else {
                                        ToastUtils.centerShow(RankingDetailsActivity.this, runGroupDetailBaseBean.getMsg());

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 加入或退出跑团
     */
    public void joinRunGroup(final String flag) {
        // resourceId and the stored phone number identify the user; flag is "Y" to join and "N" to
        // leave.
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", resourceId);
        params.put("mobilephone", mobilePhone);
        params.put("groupId", groupId);
        params.put("flag", flag);//与加入跑团传值一样Y ,退出跑团传值 N

        HttpHelper.getInstances(this).send(FlowConsts.JOIN_RUN_GROUP, params, "application/json",
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            DismissProgressDialog();
                            if (!TextUtils.isEmpty(result.getResult())) {

                                JoinRunGroupBaseBean joinRunGroupBaseBean = result.read(JoinRunGroupBaseBean.class, CellComAjaxResult.ParseType.GSON);
                                if (joinRunGroupBaseBean != null) {
                                    if (joinRunGroupBaseBean.getCode() == 0) {
                                        JoinRunGroupDataBean dataBean = joinRunGroupBaseBean.getData();
                                        // The button and isJoin change only when returnCode is
                                        // "SUCCESS", ignoring case.
                                        if ("SUCCESS".equalsIgnoreCase(dataBean.getReturnCode())) {
                                            // The new state comes from flipping the current isJoin
                                            // rather than from flag: "N" becomes "Y" and shows the
                                            // leave style, and any other value becomes "N" and
                                            // shows the join style.
                                            if ("N".equalsIgnoreCase(isJoin)) {
                                                isJoin = "Y";
                                                submitBtn.setText("退出跑团");
                                                submitBtn.setTextColor(Color.parseColor("#333333"));
                                                submitBtn.setBackground(null);

                                            } else {
                                                isJoin = "N";
                                                submitBtn.setText("加入跑团");
                                                submitBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                                submitBtn.setBackground(getResources().getDrawable(R.drawable.lable_tag));

                                            }
                                        }
                                        // From here on, everything runs for any code-0 reply, even
                                        // when returnCode is not "SUCCESS": the message toast, the
                                        // three broadcasts and finish.
                                        ToastUtils.centerShow(RankingDetailsActivity.this, dataBean.getMessage());
                                        Intent intent = new Intent();
                                        // Each broadcast carries only a "data" marker, and the
                                        // receivers are picked by action string: the main
                                        // activity's action name and the class names of the
                                        // ranking and search screens.
                                        intent.putExtra("data", "is_updata_PersonFragment");
                                        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                        sendBroadcast(intent);
                                        Intent rankIntent = new Intent();
                                        rankIntent.putExtra("data", "updata");
                                        rankIntent.setAction(RankingListActivity.class.getName());
                                        sendBroadcast(rankIntent);//刷新排行榜
                                        Intent searchIntent = new Intent();
                                        searchIntent.putExtra("data", "updata");
                                        searchIntent.setAction(RunningGroupSearchActivity.class.getName());
                                        sendBroadcast(searchIntent);//刷新跑团搜索
                                        // Closing right after broadcasting sends the user back to
                                        // a screen that has been asked to refresh.
                                        finish();
                                    } else {
                                        // A nonzero code shows the server's message and keeps this
                                        // screen open with its state unchanged.
                                        ToastUtils.centerShow(RankingDetailsActivity.this, joinRunGroupBaseBean.getMsg());

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


    }


}
