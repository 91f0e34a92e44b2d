/*
 * Shows one team member's registration record. The fragment reads the member id from its arguments
 * in onCreate, inflates and binds its views, and then posts that id to the registration-record
 * endpoint. When the response parses into a record with data, initRegistrationRecord fills the
 * personal rows, the group rows and the extra-field list backed by FileUiAdapter. The views must
 * be bound before the request starts, because the callback writes straight into them. Parse errors
 * are only printed, and the failure callback only defers to its base class.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.FileUiAdapter;
import qtt.cellcom.com.cn.bean.EventFieldList;
import qtt.cellcom.com.cn.bean.GroupInfoBean;
import qtt.cellcom.com.cn.bean.RegistrationLeaderBean;
import qtt.cellcom.com.cn.bean.RegistrationRecordBean;
import qtt.cellcom.com.cn.bean.RegistrationRecordData;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.widget.MyListView;

/**
 * Fragment展示队员的报名信息
 */
public class EnrollTeamFragment extends FragmentBase {
    /**
     * Each row is a LinearLayout that holds its value TextView, so a whole group row can be hidden
     * when its value is empty.
     */
    private LinearLayout mName_ll;
    private TextView mName_tv;
    private LinearLayout mSex_ll;
    private TextView mSex_tv;
    private LinearLayout mPhone_ll;
    private TextView mPhone_tv;
    private LinearLayout mId_card_ll;
    private TextView mId_card_tv;
    private LinearLayout mGroup_information_ll;
    private TextView mGroup_information_tv;
    private LinearLayout mGroup_number_ll;
    private TextView mGroup_number_tv;
    private LinearLayout mGroup_leader_name_ll;
    private TextView mGroup_leader_name_tv;
    private LinearLayout mGroup_leader_phone_ll;
    private TextView mGroup_leader_phone_tv;
    private LinearLayout mVehicle_number_ll;
    private TextView mVehicle_number_tv;
    /**
     * Lists the extra registration fields through mFileUiAdapter.
     */
    private MyListView listview;
    private Activity activity;
    /**
     * Backing list shared with mFileUiAdapter; items are added in place, and the adapter shows
     * them after notifyDataSetChanged.
     */
    private List<EventFieldList> mFileUiList;
    private FileUiAdapter mFileUiAdapter;
    /**
     * Registration record id, taken from the arguments and sent as the "id" request parameter.
     */
    private String id;

    /**
     * 接收上下文
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the adapter and for HttpHelper.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires arguments holding an "id" string, because getArguments() is read without a null
        // check; EnrollTeamInfoActivity sets them on every fragment it creates.
        id = getArguments().getString("id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.enroll_team_fragment_layout, null);
        // initView must run first, because initData hands listview to the adapter and the request
        // callback writes into the bound TextViews. Each new view creates a fresh list and sends a
        // new request.
        initView(view);
        initData();
        initListener();
        return view;
    }

    public void initView(View view) {
        mName_ll = (LinearLayout) view.findViewById(R.id.name_ll);
        mName_tv = (TextView) view.findViewById(R.id.name_tv);
        mSex_ll = (LinearLayout) view.findViewById(R.id.sex_ll);
        mSex_tv = (TextView) view.findViewById(R.id.sex_tv);
        mPhone_ll = (LinearLayout) view.findViewById(R.id.phone_ll);
        mPhone_tv = (TextView) view.findViewById(R.id.phone_tv);
        mId_card_ll = (LinearLayout) view.findViewById(R.id.id_card_ll);
        mId_card_tv = (TextView) view.findViewById(R.id.id_card_tv);
        mGroup_information_ll = (LinearLayout) view.findViewById(R.id.group_information_ll);
        mGroup_information_tv = (TextView) view.findViewById(R.id.group_information_tv);
        mGroup_number_ll = (LinearLayout) view.findViewById(R.id.group_number_ll);
        mGroup_number_tv = (TextView) view.findViewById(R.id.group_number_tv);
        mGroup_leader_name_ll = (LinearLayout) view.findViewById(R.id.group_leader_name_ll);
        mGroup_leader_name_tv = (TextView) view.findViewById(R.id.group_leader_name_tv);
        mGroup_leader_phone_ll = (LinearLayout) view.findViewById(R.id.group_leader_phone_ll);
        mGroup_leader_phone_tv = (TextView) view.findViewById(R.id.group_leader_phone_tv);
        mVehicle_number_ll = (LinearLayout) view.findViewById(R.id.vehicle_number_ll);
        mVehicle_number_tv = (TextView) view.findViewById(R.id.vehicle_number_tv);
        listview = (MyListView) view.findViewById(R.id.listview);
    }

    public void initData() {
        mFileUiList = new ArrayList<>();
        // The adapter keeps a reference to mFileUiList, which is why later additions to the list
        // can be shown with only a notify call.
        mFileUiAdapter = new FileUiAdapter(activity, mFileUiList);
        listview.setAdapter(mFileUiAdapter);
        getRegistrationRecord(id);
    }

    /**
     * 获取队员的报名信息
     */
    private void getRegistrationRecord(String id) {
        String url = FlowConsts.GETREGISTRATIONRECORD;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id", id);
        // POSTs the single id parameter; the result is handled only in onSuccess.
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    // Parses the body with Gson into RegistrationRecordBean. A missing data object
                    // skips the update, and any exception, including one thrown while filling
                    // views, is only printed.
                    RegistrationRecordBean cellComAjaxResult = result.read(RegistrationRecordBean.class, CellComAjaxResult.ParseType.GSON);
                    RegistrationRecordData msg = cellComAjaxResult.getData();
                    if (msg != null) {
                        initRegistrationRecord(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable throwable, String strMsg) {
                super.onFailure(throwable, strMsg);
            }
        });
    }

    /**
     * Fills the screen from one record; each of the three parts (field list, personal record,
     * group info) is applied only when present.
     */
    public void initRegistrationRecord(RegistrationRecordData msg) {
        List<EventFieldList> fieldList = msg.getFieldList();
        if (fieldList != null && fieldList.size() > 0) {
            // Appended without clearing, so a second call with the same data lists the fields
            // twice; a null or empty list leaves the adapter untouched.
            mFileUiList.addAll(fieldList);
            mFileUiAdapter.notifyDataSetChanged();
        }
        RegistrationLeaderBean record = msg.getRegistrationRecord();
        if (record != null) {
            mName_tv.setText(record.getName());
            mPhone_tv.setText(record.getTelephone());
            // Only the string "0" maps to 男; any other value, null included, shows 女, so "1" gives
            // 女.
            if ("0".equals(record.getGender())) {
                mSex_tv.setText("男");
            } else {
                mSex_tv.setText("女");
            }
            // The first non-empty document wins, in the order mainland ID, passport, Hong
            // Kong/Macau ID, Taiwan pass, then getCome shown as officer card. For example, an
            // empty identity with passport "E123" gives "(护照) E123". With none set, the text is
            // cleared.
            if (!TextUtils.isEmpty(record.getIdentity())) {
                mId_card_tv.setText("(大陆身份证) " + record.getIdentity());
            } else if (!TextUtils.isEmpty(record.getPassport())) {
                mId_card_tv.setText("(护照) " + record.getPassport());
            } else if (!TextUtils.isEmpty(record.getHongkongIdent())) {
                mId_card_tv.setText("(港澳身份证) " + record.getHongkongIdent());
            } else if (!TextUtils.isEmpty(record.getTaiwanPass())) {
                mId_card_tv.setText("(台湾通行证) " + record.getTaiwanPass());
            } else if (!TextUtils.isEmpty(record.getCome())) {
                mId_card_tv.setText("(军官证) " + record.getCome());
            } else {
                mId_card_tv.setText("");
            }
        }
        // Each group row is hidden when its value is empty and is never made visible again here;
        // when groupMember is null, all group rows keep their layout defaults.
        GroupInfoBean groupMember = msg.getGroupMember();
        if (groupMember != null) {
            if (!TextUtils.isEmpty(groupMember.getGroupName())) {
                mGroup_information_tv.setText(groupMember.getGroupName());
            } else {
                mGroup_information_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(groupMember.getNumber())) {
                mGroup_number_tv.setText(groupMember.getNumber());
            } else {
                mGroup_number_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(groupMember.getLeaderName())) {
                mGroup_leader_name_tv.setText(groupMember.getLeaderName());
            } else {
                mGroup_leader_name_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(groupMember.getLeaderPhone())) {
                mGroup_leader_phone_tv.setText(groupMember.getLeaderPhone());
            } else {
                mGroup_leader_phone_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(groupMember.getCarNumber())) {
                mVehicle_number_tv.setText(groupMember.getCarNumber());
            } else {
                mVehicle_number_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty, so no listeners are registered.
     */
    public void initListener() {
    }
}
