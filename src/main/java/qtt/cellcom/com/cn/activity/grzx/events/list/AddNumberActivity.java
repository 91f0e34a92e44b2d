/*
 * Manages the member lists of a team registration (players, coaches and staff, plus a team leader)
 * and returns or submits them. Each group is a list of people, where each person is a list of
 * EventFieldList field entries. Adding or editing a person opens FillEnrollInfoActivity with a
 * single request code, and onActivityResult puts the returned person into the list picked by the
 * group code 3, 4 or 5 (2 for the leader). On confirm, the three lists go back to the caller, or
 * are posted to the server when the screen was opened in update mode. Edits and adapter deletions
 * also send a broadcast addressed to EnrollActivity.
 */
package qtt.cellcom.com.cn.activity.grzx.events.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.AddNumberAdapter;
import qtt.cellcom.com.cn.bean.EventFieldList;
import qtt.cellcom.com.cn.bean.SignState;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 团队报名添加成员
 */
public class AddNumberActivity extends FragmentActivityBase implements View.OnClickListener, AddNumberAdapter.CalInterface {
    private RecyclerView recyclerViewPlayer;//球员
    private RecyclerView recyclerViewCoach;//教练
    private RecyclerView recyclerViewStaff;//工作人员
    private TextView mAddPlayer_tv;
    private TextView mAddCoach_tv;
    private TextView mAddStaff_tv;
    private TextView mConfirm_tv;
    private TextView mName_tv;//领队姓名
    private TextView mId_card_tv;//领队身份证号
    private TextView playerNumTv;//队员数量
    private TextView coachNumTv;//教练数量
    private TextView staffNumTv;//工作人员数量
    private ImageView updateLeaderBtn;//编辑领队按钮
    private LinearLayout coachLayout;//教练栏
    private LinearLayout staffLayout;//工作人员栏
    private String price;//报名的价格
    private String teamId;//报名球队
    private String eventId;//活动报名id
    /**
     * Outer list holds one entry per person, and the inner list holds that person's form fields as
     * code/value pairs; the same pattern holds for coaches and staff.
     */
    private ArrayList<ArrayList<EventFieldList>> playerList = new ArrayList<ArrayList<EventFieldList>>();//球员集合
    private ArrayList<ArrayList<EventFieldList>> coachList = new ArrayList<ArrayList<EventFieldList>>();//教练集合
    private ArrayList<ArrayList<EventFieldList>> staffList = new ArrayList<ArrayList<EventFieldList>>();//工作人员集合
    /**
     * Field entries of the team leader, sent to the form when the leader is edited and replaced by
     * the edited entries it returns.
     */
    private ArrayList<EventFieldList> leaderList = new ArrayList<EventFieldList>();//领队
    private Header mHeader;
    private AddNumberAdapter adapterPlayers;
    private AddNumberAdapter adapterCoach;
    private AddNumberAdapter adapterStaff;
    /**
     * Read from the intent with a default of 0 and forwarded unchanged to every form launch.
     */
    private int sex;
    /**
     * A single request code serves every form launch; onActivityResult tells the results apart by
     * the returned "type" and "groupPersonType" extras, not by the request code.
     */
    private static final int REQUEST_CODE_IDCART = 132;
    private String leaderName;//领队姓名
    private String leaderIdCart;//领队身份证号
    /**
     * JSON object mapping leader field codes to values; it is forwarded to each form, sent as
     * "eventLeader" on update, and rebuilt after a leader edit.
     */
    private String leaderJson;//    领队实体
    /**
     * True when an existing registration is being changed: the leader edit button is shown, and
     * confirm posts to the server instead of returning the lists.
     */
    private boolean update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is required: initData writes into the views that initView looks up, and
        // initListener attaches handlers to those same views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_number);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        mHeader = findViewById(R.id.header);
        recyclerViewPlayer = findViewById(R.id.listview_player);
        recyclerViewCoach = findViewById(R.id.listview_coach);
        recyclerViewStaff = findViewById(R.id.listview_staff);
        mAddPlayer_tv = findViewById(R.id.add_player);
        mAddCoach_tv = findViewById(R.id.add_coach);
        mAddStaff_tv = findViewById(R.id.add_staff);
        mConfirm_tv = findViewById(R.id.confirm_tv);
        mName_tv = findViewById(R.id.name_tv);
        mId_card_tv = findViewById(R.id.id_card_tv);
        playerNumTv = findViewById(R.id.tv_player_num);
        coachNumTv = findViewById(R.id.tv_coach_num);
        staffNumTv = findViewById(R.id.tv_staff_num);
        coachLayout = findViewById(R.id.ll_coach);
        staffLayout = findViewById(R.id.ll_staff);
        updateLeaderBtn = findViewById(R.id.updateLeaderBtn);
    }

    /**
     * Allowed group codes as a string; only the presence of "4" and "5" is checked, to reveal the
     * coach and staff sections.
     */
    private String groupPersonType;

    public void initData() {
        update= getIntent().getBooleanExtra("update",false);
        // id and code are read only by updateOrderByEventLeader, which sends them to identify the
        // registration being changed.
        id= getIntent().getStringExtra("id");
        code= getIntent().getStringExtra("code");
        sex = getIntent().getIntExtra("sex", 0);
        eventId = getIntent().getStringExtra("eventId");
        teamId = getIntent().getStringExtra("teamId");
        price = getIntent().getStringExtra("price");
        leaderName = getIntent().getStringExtra("leaderName");
        leaderIdCart = getIntent().getStringExtra("leaderIdCart");
        leaderJson = getIntent().getStringExtra("leaderJson");
        groupPersonType = getIntent().getStringExtra("groupPersonType");
        leaderList = (ArrayList<EventFieldList>) getIntent().getSerializableExtra("leaderList");
        // These locals shadow the fields and are copied in with addAll, so the field lists created
        // at declaration remain the same instances handed to the adapters below.
        ArrayList<ArrayList<EventFieldList>> playerList = (ArrayList<ArrayList<EventFieldList>>) getIntent().getSerializableExtra("playerList");
        ArrayList<ArrayList<EventFieldList>> coachList = (ArrayList<ArrayList<EventFieldList>>) getIntent().getSerializableExtra("coachList");
        ArrayList<ArrayList<EventFieldList>> staffList = (ArrayList<ArrayList<EventFieldList>>) getIntent().getSerializableExtra("staffList");
        if (null != playerList) {
            this.playerList.addAll(playerList);
        }
        if (null != coachList) {
            this.coachList.addAll(coachList);

        }
        if (null != staffList) {
            this.staffList.addAll(staffList);

        }
        mHeader.setTitle(update?"修改团队报名信息":"添加团队成员");
        if (update){
            updateLeaderBtn.setVisibility(View.VISIBLE);
        }
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(leaderName)) {
            mName_tv.setText(leaderName);
        }
        if (!TextUtils.isEmpty(leaderIdCart)) {
            mId_card_tv.setText(leaderIdCart);
        }
        // Each label starts at zero and is replaced only when the incoming list is non-empty; for
        // example, two incoming players give "共计2人".
        playerNumTv.setText("共计0人");
        coachNumTv.setText("共计0人");
        staffNumTv.setText("共计0人");
        if (playerList != null && playerList.size() > 0) {
            playerNumTv.setText("共计" + playerList.size() + "人");
        }
        if (coachList != null && coachList.size() > 0) {
            coachNumTv.setText("共计" + coachList.size() + "人");
        }
        if (staffList != null && staffList.size() > 0) {
            staffNumTv.setText("共计" + staffList.size() + "人");
        }
        // The third argument is the group code (3 players, 4 coaches, 5 staff), which the adapter
        // hands back through editContent and delete.
        adapterPlayers = new AddNumberAdapter(this, this.playerList, 3);
        adapterPlayers.setOnCalInterface(this);
        recyclerViewPlayer.setAdapter(adapterPlayers);
        adapterCoach = new AddNumberAdapter(this, this.coachList, 4);
        adapterCoach.setOnCalInterface(this);
        recyclerViewCoach.setAdapter(adapterCoach);
        adapterStaff = new AddNumberAdapter(this, this.staffList, 5);
        adapterStaff.setOnCalInterface(this);
        recyclerViewStaff.setAdapter(adapterStaff);
        // For example, "3,4" makes the coach section visible while the staff section keeps its
        // layout default.
        if (groupPersonType != null && groupPersonType.contains("4")) {
            coachLayout.setVisibility(View.VISIBLE);
        }
        if (groupPersonType != null && groupPersonType.contains("5")) {
            staffLayout.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        mAddPlayer_tv.setOnClickListener(this);
        mAddCoach_tv.setOnClickListener(this);
        mAddStaff_tv.setOnClickListener(this);
        mConfirm_tv.setOnClickListener(this);
        updateLeaderBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Extras shared by every button; each add case then sets its group code and passes that
        // group's current list as "member".
        Intent intent = new Intent(this, FillEnrollInfoActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("eventId", eventId);
        intent.putExtra("teamId", teamId);
        intent.putExtra("type", "add");
        intent.putExtra("leaderIdCart", leaderIdCart);//领队身份证号
        intent.putExtra("leaderJson", leaderJson);//    领队实体
        switch (v.getId()) {
            case R.id.add_player://球员
                intent.putExtra("groupPersonType", 3);
                intent.putExtra("member", playerList);
                startActivityForResult(intent, REQUEST_CODE_IDCART);
                break;
            case R.id.add_coach://教练员
                intent.putExtra("groupPersonType", 4);
                intent.putExtra("member", coachList);
                startActivityForResult(intent, REQUEST_CODE_IDCART);
                break;
            case R.id.add_staff://人员
                intent.putExtra("groupPersonType", 5);
                intent.putExtra("member", staffList);
                startActivityForResult(intent, REQUEST_CODE_IDCART);
                break;
            case R.id.updateLeaderBtn://编辑
                // Leader editing switches "type" to "edit" and uses code 2, passing the leader's
                // fields so the form can prefill them.
                intent.putExtra("sex", sex);
                intent.putExtra("eventId", eventId);
                intent.putExtra("teamId", teamId);
                intent.putExtra("type", "edit");
                intent.putExtra("leaderJson", leaderJson);
                intent.putExtra("groupPersonType", 2);
                intent.putExtra("EventFieldList", leaderList);
                startActivityForResult(intent, REQUEST_CODE_IDCART);
                break;
            case R.id.confirm_tv:
                // At least one player is required; coaches and staff may be empty.
                if (playerList.size() == 0) {
                    ToastUtils.centerShow(this, "还未添加队员！");
                    return;
                }
                if (update){
                    updateOrderByEventLeader();
                }else {
                    // In create mode the three lists go back to the caller with RESULT_OK, and
                    // nothing is sent to the server here.
                    Intent data = new Intent();
                    data.putExtra("playerList", playerList);
                    data.putExtra("staffList", staffList);//人员
                    data.putExtra("coachList", coachList);//教练员
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    private String id;
    private String code;

    /**
     * 编辑团队报名
     */
    private void updateOrderByEventLeader() {
        // The progress dialog is dismissed in both callbacks, so it does not stay open after a
        // server reply or a failure.
        ShowProgressDialog();
        // The login id comes from the stored preference "resourceId" and is sent with the
        // identifying fields.
        String loginId = PreferencesUtils.getString(this, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id", id);
        params.put("code", code);
        params.put("loginId", loginId);
        params.put("eventId", eventId);
        params.put("teamId", teamId);
        params.put("eventLeader",leaderJson);
        // Each person is flattened into one map of field code to value, then tagged with its group
        // code; a player with name=A and idCard=B becomes
        // {"name":"A","idCard":"B","groupPersonType":"3"}, and a repeated field code keeps its
        // last value.
        ArrayList<Map<String,String>> list=new ArrayList<>();
        for (ArrayList<EventFieldList> eventFieldLists : playerList) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < eventFieldLists.size(); i++) {
                map.put(eventFieldLists.get(i).getFieldCode(), eventFieldLists.get(i).getFieldValue());
            }
            // The tag is written after the fields, so it overrides any field that happens to be
            // coded "groupPersonType".
            map.put("groupPersonType", "3");
            list.add(map);
        }
        for (ArrayList<EventFieldList> eventFieldList : coachList) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < eventFieldList.size(); i++) {
                map.put(eventFieldList.get(i).getFieldCode(), eventFieldList.get(i).getFieldValue());
            }
            map.put("groupPersonType", "4");
            list.add(map);
        }
        for (ArrayList<EventFieldList> eventFieldList : staffList) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < eventFieldList.size(); i++) {
                map.put(eventFieldList.get(i).getFieldCode(), eventFieldList.get(i).getFieldValue());
            }
            map.put("groupPersonType", "5");
            list.add(map);
        }
        // All groups are sent together as a single JSON array under "eventOne", players first,
        // then coaches, then staff.
        params.put("eventOne",new Gson().toJson(list));
        HttpHelper.getInstances(this).send(FlowConsts.UPDATE_ORDER_BY_EVENT_LEADER, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                DismissProgressDialog();
                // A response code of "200" closes the screen; any other code shows the server
                // message and leaves the lists in place so the user can resubmit.
                SignState pay = cellComAjaxResult.readJson(SignState.class);
                if ("200".equals(pay.getCode())) {
                    finish();
                } else {
                    ToastUtils.centerShow(AddNumberActivity.this, pay.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On a network failure the dialog is closed and the screen stays open with its
                // data unchanged.
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, or cancelled results, change nothing.
        if (requestCode == REQUEST_CODE_IDCART && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<EventFieldList> EventFieldList = (ArrayList<EventFieldList>) data.getSerializableExtra("EventFieldList");
                // A missing group code falls back to 0, which matches no case, so the result only
                // refreshes the counts.
                int groupPersonType = data.getIntExtra("groupPersonType", 0);
                if (EventFieldList != null) {
                    // In add mode the returned person is appended to the list chosen by the group
                    // code, and only that list's adapter is notified.
                    if ("add".equals(data.getStringExtra("type"))) {
                        switch (groupPersonType) {
                            case 3:
                                playerList.add(EventFieldList);//球员
                                adapterPlayers.notifyDataSetChanged();
                                break;
                            case 4:
                                coachList.add(EventFieldList);//教练员
                                adapterCoach.notifyDataSetChanged();
                                break;
                            case 5:
                                staffList.add(EventFieldList);//人员
                                adapterStaff.notifyDataSetChanged();
                                break;
                        }
                    } else {
                        // In edit mode the person at the returned position is replaced in place by
                        // removing then inserting at the same index, so order and size stay the
                        // same.
                        int position = data.getIntExtra("position", 0);
                        Intent intent = new Intent();
                        intent.putExtra("data", "changeNumber");
                        switch (groupPersonType) {
                            case 2:
                                // A leader edit is flattened to a code/value map; its "name" value
                                // is shown, and both leaderList and leaderJson are replaced so
                                // later form launches and updates use the edited leader.
                                Map<String, String> map = new HashMap<>();
                                for (EventFieldList eventFieldList : EventFieldList) {
                                    map.put(eventFieldList.getFieldCode(), eventFieldList.getFieldValue());
                                }
                                mName_tv.setText(map.get("name").toString());
                                leaderList = EventFieldList;
                                leaderJson = new Gson().toJson(map);
                                break;
                            case 3:

                                playerList.remove(position);
                                playerList.add(position, EventFieldList);
                                adapterPlayers.notifyDataSetChanged();
                                // The whole edited list is attached as "eventField" for the
                                // receiver of the broadcast.
                                intent.putExtra("eventField", playerList);
                                break;
                            case 4:

                                coachList.remove(position);
                                coachList.add(position, EventFieldList);
                                adapterCoach.notifyDataSetChanged();
                                intent.putExtra("eventField", coachList);
                                break;
                            case 5:

                                staffList.remove(position);
                                staffList.add(position, EventFieldList);
                                adapterStaff.notifyDataSetChanged();
                                intent.putExtra("eventField", staffList);
                                break;
                        }
                        // The broadcast action is EnrollActivity's class name, and setPackage
                        // limits delivery to this app; every edit sends it with "changeNumber",
                        // including leader edits that carry no "eventField".
                        intent.setAction(EnrollActivity.class.getName());
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    // All three counts are rewritten from the current list sizes after any
                    // accepted result, whether add or edit.
                    playerNumTv.setText("共计" + playerList.size() + "人");
                    coachNumTv.setText("共计" + coachList.size() + "人");
                    staffNumTv.setText("共计" + staffList.size() + "人");
                }
            }
        }
    }

    @Override
    public void editContent(ArrayList<EventFieldList> eventFieldList, int position, int groupPersonType) {
        Intent intent = new Intent(this, FillEnrollInfoActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("eventId", eventId);
        intent.putExtra("teamId", teamId);
        intent.putExtra("EventFieldList", eventFieldList);
        intent.putExtra("type", "edit");
        intent.putExtra("position", position);
        // The group's full list is passed as "member" so the form can compare against the existing
        // members; an unknown code sends none.
        switch (groupPersonType) {
            case 3:
                intent.putExtra("member", playerList);
                break;
            case 4:
                intent.putExtra("member", coachList);
                break;
            case 5:
                intent.putExtra("member", staffList);
                break;
        }
        intent.putExtra("leaderIdCart", leaderIdCart);//领队身份证号
        intent.putExtra("leaderJson", leaderJson);//    领队实体
        intent.putExtra("groupPersonType", groupPersonType);
        startActivityForResult(intent, REQUEST_CODE_IDCART);
    }

    @Override
    public void delete(ArrayList<EventFieldList> eventFieldList, int groupPersonType) {
        // Called by an adapter after a deletion; the label for the given group is re-read from the
        // current size of the activity's list.
        switch (groupPersonType) {
            case 3:
                playerNumTv.setText("共计" + playerList.size() + "人");
                break;
            case 4:
                coachNumTv.setText("共计" + coachList.size() + "人");
                break;
            case 5:
                staffNumTv.setText("共计" + staffList.size() + "人");
                break;
        }
        // Every deletion broadcasts "changeNumber" with "teamPrice" "0" and the player list as
        // "eventField", whatever group was affected.
        Intent intent = new Intent();
        intent.putExtra("data", "changeNumber");
        intent.putExtra("teamPrice", "0");
        intent.putExtra("eventField", playerList);
        intent.setAction(EnrollActivity.class.getName());
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

}
