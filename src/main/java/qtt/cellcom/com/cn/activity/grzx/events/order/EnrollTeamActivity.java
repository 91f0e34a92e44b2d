/*
 * Shows one team registration: the leader's details come from the launching Intent, and the member
 * list is fetched from the server eight entries per request. getRegistrationList calls itself from
 * its own success callback and advances page each time. The chain stops when the list reaches the
 * server's total or a page adds nothing, so the single call in initData loads every member.
 * Tapping a member opens EnrollTeamInfoActivity with the whole loaded list and the tapped
 * position.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.EnrollTeamAdapter;
import qtt.cellcom.com.cn.bean.EnrollTeamBean;
import qtt.cellcom.com.cn.bean.EnrollTeamList;
import qtt.cellcom.com.cn.bean.RegistrationLeaderBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 团队报名信息
 */

public class EnrollTeamActivity extends FragmentActivityBase {
    private Header mHeader;
    private EnrollTeamAdapter enrollTeamAdapter;
    private RecyclerView recyclerView;
    private TextView mName_tv, mId_card_tv, mSex_tv, mNumber_tv;
    /**
     * Registration id taken from the "id" extra and sent unchanged with every page request.
     */
    private String id;
    /**
     * Shared with the adapter, so items added here appear after notifyDataSetChanged. The whole
     * list is also handed to the detail screen.
     */
    private ArrayList<EnrollTeamList> enrollTeamList;
    private int totalRecord;
    /**
     * page starts at 1 and advances after each reply while fewer than totalRecord entries are
     * loaded, 8 entries per request.
     */
    private int page = 1;
    private RegistrationLeaderBean registrationLeaderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_team);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        mHeader = (Header) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        mName_tv = (TextView) findViewById(R.id.name_tv);
        mId_card_tv = (TextView) findViewById(R.id.id_card_tv);
        mSex_tv = (TextView) findViewById(R.id.sex_tv);
        mNumber_tv = (TextView) findViewById(R.id.number_tv);
    }

    public void initData() {
        mHeader.setTitle("团队报名信息");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        id = getIntent().getStringExtra("id");
        // May be null; in that case the leader fields keep whatever the layout shows.
        registrationLeaderBean = (RegistrationLeaderBean) getIntent().getSerializableExtra("RegistrationLeader");
        if (registrationLeaderBean != null) {
            mName_tv.setText(registrationLeaderBean.getName());
            // Gender "0" shows the male label; any other value, including null, shows the female
            // label.
            if ("0".equals(registrationLeaderBean.getGender())) {
                mSex_tv.setText("男");
            } else {
                mSex_tv.setText("女");
            }
            // The first non-empty document is shown, checked in this order: identity, passport,
            // HongkongIdent, TaiwanPass, then the Come value. If all of them are empty, the field
            // is cleared.
            if (!TextUtils.isEmpty(registrationLeaderBean.getIdentity())) {
                mId_card_tv.setText(registrationLeaderBean.getIdentity());
            } else if (!TextUtils.isEmpty(registrationLeaderBean.getPassport())) {
                mId_card_tv.setText(registrationLeaderBean.getPassport());
            } else if (!TextUtils.isEmpty(registrationLeaderBean.getHongkongIdent())) {
                mId_card_tv.setText(registrationLeaderBean.getHongkongIdent());
            } else if (!TextUtils.isEmpty(registrationLeaderBean.getTaiwanPass())) {
                mId_card_tv.setText(registrationLeaderBean.getTaiwanPass());
            } else if (!TextUtils.isEmpty(registrationLeaderBean.getCome())) {
                mId_card_tv.setText(registrationLeaderBean.getCome());
            } else {
                mId_card_tv.setText("");
            }
        }
        enrollTeamList = new ArrayList<>();
        enrollTeamAdapter = new EnrollTeamAdapter(this, enrollTeamList);
        recyclerView.setAdapter(enrollTeamAdapter);
        // Starts the chain of page requests from page 1.
        getRegistrationList(id);
    }

    public void initListener() {
        enrollTeamAdapter.setItemClickListener(new EnrollTeamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EnrollTeamList teamList, int position) {
                Intent it = new Intent(EnrollTeamActivity.this, EnrollTeamInfoActivity.class);
                Bundle bundle = new Bundle();
                // The full list goes as one Serializable extra, with position selecting the tapped
                // entry in it.
                bundle.putSerializable("enrollTeamList", enrollTeamList);
                it.putExtras(bundle);
                it.putExtra("position", position);
                startActivity(it);
            }
        });
    }

    private void getRegistrationList(String id) {
        String url = FlowConsts.GETREGISTRATIONLIST;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id", id);
        params.put("pageSize", "8");
        params.put("pageNum", page + "");
        // onStart shows a progress dialog for each page request, and both success and failure
        // dismiss it.
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    DismissProgressDialog();
                    EnrollTeamBean enrollTeamBean = result.read(EnrollTeamBean.class, CellComAjaxResult.ParseType.GSON);
                    // The list is cleared only for page 1, so later pages append.
                    if (1 == page) {
                        enrollTeamList.clear();
                    }
                    totalRecord = enrollTeamBean.getData().getPageInfo().getTotal();
                    // Size before appending, so the check below can tell whether this page added
                    // anything.
                    int loadedBefore = enrollTeamList.size();
                    enrollTeamList.addAll(enrollTeamBean.getData().getPageInfo().getList());
                    enrollTeamAdapter.notifyDataSetChanged();
                    // The next page is fetched only if this one grew the list and the total is not
                    // yet reached. With 20 in total, replies of 8, 8 and 4 give sizes 8, 16 and
                    // 20, and the third reply ends the chain. An empty page also ends it.
                    if (enrollTeamList.size() > loadedBefore && enrollTeamList.size() < totalRecord) {
                        page++;
                        getRegistrationList(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failure ends the chain, keeping the pages already loaded. page is left at the
                // page that failed.
                DismissProgressDialog();
            }
        });
    }
}
