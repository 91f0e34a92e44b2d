/*
 * Collects one event sign-up, either a single entrant or a team leader with team members, and
 * sends it to the server as an order. initData reads the fragment arguments and asks the server
 * for the event's extra form fields and accepted ID types. Those fields fill eventList, which the
 * adapter shows and the user edits. Team members come back from AddNumberActivity into playerList,
 * coachList and staffList. The host calls submit to create a new order, or the update button calls
 * updateOrderByEventOne to edit an existing one; both read the same shared form state.
 */
package qtt.cellcom.com.cn.activity.grzx.events.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.torbedex.sport.R;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityEnrollPayActivity;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityEnrollrlActivity;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityOrderSuccessActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.EventFieldAdapter;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.bean.ActivityOrderBean;
import qtt.cellcom.com.cn.bean.EventDataIdent;
import qtt.cellcom.com.cn.bean.EventFieldList;
import qtt.cellcom.com.cn.bean.EventRoot;
import qtt.cellcom.com.cn.bean.OrderEventRoot;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.RegistrationLeaderBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.util.json.JSONArray;
import qtt.cellcom.com.cn.util.json.JSONObject;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * Handles its own clicks, the ID-type popup's dismiss, and the adapter's request to open a choice
 * list for a field (showPopupWindow).
 */
public class EnrollFragment extends FragmentBase implements View.OnClickListener, ListViewPopupWindow.OnDismissListener, EventFieldAdapter.CalInterface {
    private Activity activity;
    private LinearLayout mId_card_ll;
    private TextView mId_card_tv;
    private ImageView mId_card_iv;
    private ListViewPopupWindow mPopupWindow;
    private ListViewPopupWindow mIdCardPopupWindow;
    private List<Project> mDataList;
    private List<Project> mIdCardList;
    private ProjectAdapter mDataAdapter, mIdCardAdapter;
    private EditText mName_et, mIdcard_et, mPhone_et;
    private ImageView mSex_man_iv, mSex_woman_iv, mCamera_iv;
    private TextView mSex_man_tv, mSex_woman_tv,mAdd_tv;
    /**
     * sex is the entrant's chosen gender sent as "gender". selectType picks personal or team
     * sign-up only when the type argument is neither "0" nor "1".
     */
    private int sex = 0, selectType;//男：0  女：1
    /**
     * idCartType holds the code of the chosen ID document, and it is also used as the request key
     * for the ID number. For example, a passport is sent as "passport" = number.
     */
    private String idCartType, eventId, type, urlType, groupPersonType, orderCode;
    /**
     * Request code for the ID-card camera screen; onActivityResult uses it to start OCR on the
     * saved photo.
     */
    private static final int REQUEST_CODE_IDCART0 = 132;
    /**
     * Request code for the add-member screen, whose result replaces the three member lists.
     */
    private static final int REQUEST_CODE_IDCART1 = 133;
    //是否获取到了Token
    private boolean hasGotToken;
    /**
     * Event gender rule from the arguments. Submit checks use 0 for men only and 1 for women only.
     * OCR sets the gender buttons only when this is 2.
     */
    private int sexType;
    private String teamId;
    private EventFieldAdapter eventAdapter;
    private MyListView mListview;
    private ArrayList<EventFieldList> eventList;
    /**
     * The form field whose choice popup is open; the popup's item click writes the picked text
     * back into it.
     */
    private EventFieldList eventField;
    /**
     * Each inner list is one person's filled field list. The lists are kept across calls to
     * AddNumberActivity so that earlier entries can be edited.
     */
    private ArrayList<ArrayList<EventFieldList>> playerList = new ArrayList<>();
    private ArrayList<ArrayList<EventFieldList>> coachList = new ArrayList<>();
    private ArrayList<ArrayList<EventFieldList>> staffList = new ArrayList<>();
    /**
     * Per-person price as a string. It is sent unchanged for single sign-ups and multiplied by
     * head count for teams.
     */
    private String amount;
    private View mLine1;
    private LinearLayout mAdd_ll;
    /**
     * When this is "1", the phone box is locked to the logged-in account's number.
     */
    private String isOther;
    /**
     * Order being edited; set only from arguments and used by the detail load and by
     * updateOrderByEventOne.
     */
    private String orderId;
    private LinearLayout identify_ll;
    private MaterialButton update_btn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for toasts, HTTP calls and intents. onAttach runs before onCreateView, so initData
        // can already use it.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enroll_fragment_layout, container, false);
        // Views must be bound first, because initData and initListener both dereference them.
        initView(view);
        initData();
        initListener();
        return view;
    }

    public void initView(View view) {
        mName_et = view.findViewById(R.id.name_et);
        mSex_man_iv = view.findViewById(R.id.sex_man_iv);
        mSex_man_tv = view.findViewById(R.id.sex_man_tv);
        mSex_woman_iv = view.findViewById(R.id.sex_woman_iv);
        mSex_woman_tv = view.findViewById(R.id.sex_woman_tv);
        mPhone_et = view.findViewById(R.id.phone_et);
        mId_card_ll = view.findViewById(R.id.id_card_ll);
        mId_card_tv = view.findViewById(R.id.id_card_tv);
        mId_card_iv = view.findViewById(R.id.id_card_iv);
        mIdcard_et = view.findViewById(R.id.idcard_et);
        mCamera_iv = view.findViewById(R.id.camera_iv);
        mListview = view.findViewById(R.id.listview);
        mLine1 = view.findViewById(R.id.line1);
        mAdd_ll = view.findViewById(R.id.add_ll);
        identify_ll = view.findViewById(R.id.identify_ll);
        mAdd_tv = view.findViewById(R.id.add_tv);
        update_btn = view.findViewById(R.id.update_btn);
    }

    public void initData() {
        // Assumes arguments were set; a fragment created without a Bundle fails here.
        Bundle bundle = getArguments();
        sexType = bundle.getInt("sex");
        selectType = bundle.getInt("selectType");//0个人报名，1其他是团队报名
        eventId = bundle.getString("eventId");
        type = bundle.getString("type");//0个人，1团队
        teamId = bundle.getString("teamId");
        // Parsed later as a double in team sign-up, so a non-numeric price stops a team submit.
        amount = bundle.getString("price");
        isOther = bundle.getString("isOther");
        groupPersonType = bundle.getString("groupPersonType");


        eventList = new ArrayList<>();
        eventAdapter = new EventFieldAdapter(activity, eventList);
        eventAdapter.setOnCalInterface(EnrollFragment.this);
        mListview.setAdapter(eventAdapter);
        //手机号码取登录账号
        String mobilePhone = PreferencesUtils.getString(activity, "mobilePhone");
        mPhone_et.setText(mobilePhone);
        // When sign-up is on someone else's behalf ("1"), the prefilled account phone cannot be
        // edited.
        if ("1".equals(isOther)) {
            mPhone_et.setEnabled(false);
            mPhone_et.setCursorVisible(false);
        }

        //0个人，1团队
        if ("0".equals(type)) {//个人报名
            // urlType is the "type" value that getProject sends: "1" for a personal form and "2"
            // for a leader form. Personal sign-up hides the add-member row, and team sign-up shows
            // it.
            urlType = "1";
            mLine1.setVisibility(View.GONE);
            mAdd_ll.setVisibility(View.GONE);
        } else if ("1".equals(type)) {//团队报名
            urlType = "2";
            mLine1.setVisibility(View.VISIBLE);
            mAdd_ll.setVisibility(View.VISIBLE);
            mName_et.setHint("请填写领队姓名");
        } else {
            //0个人，1其他是团队报名
            if (selectType == 0) {//个人报名
                urlType = "1";
                mLine1.setVisibility(View.GONE);
                mAdd_ll.setVisibility(View.GONE);
            } else {//团体报名
                urlType = "2";
                mLine1.setVisibility(View.VISIBLE);
                mAdd_ll.setVisibility(View.VISIBLE);
                mName_et.setHint("请填写领队姓名");
            }
        }
        // Asynchronous; eventList and mIdCardList stay empty until the reply arrives. The adapters
        // are already attached, so notifyDataSetChanged shows the data then.
        getProject(eventId, urlType);
        mIdCardList = new ArrayList<>();
        //大陆身份证是默认选项identity
        idCartType = "identity";
        mId_card_tv.setText("大陆身份证");
        mIdCardAdapter = new ProjectAdapter(activity, mIdCardList);
        mIdCardPopupWindow = new ListViewPopupWindow(activity);
        mIdCardPopupWindow.setOnDismissListener(this);
        // The popup gets its adapter through this callback, so the list it shows is mIdCardList,
        // which getProject refills.
        mIdCardPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
            @Override
            public void addAdapter(ListView listView) {
                listView.setAdapter(mIdCardAdapter);
            }
        });
        mIdCardPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {
            @Override
            public void setOnItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Restores the down arrow and stores the chosen document's code. The camera button
                // stays only for "identity", the only type the OCR flow handles.
                mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
                mId_card_tv.setText(mIdCardList.get(i).getXmName());
                idCartType = mIdCardList.get(i).getXmBm();
                if ("identity".equalsIgnoreCase(idCartType)) {
                    mCamera_iv.setVisibility(View.VISIBLE);
                } else {
                    mCamera_iv.setVisibility(View.GONE);
                }
                mIdCardPopupWindow.dimissPopupwindow();
            }
        });

        //条目选择
        mDataList = new ArrayList<>();
        mDataAdapter = new ProjectAdapter(activity, mDataList);
        mPopupWindow = new ListViewPopupWindow(activity);
        mPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
            @Override
            public void addAdapter(ListView listView) {
                listView.setAdapter(mDataAdapter);
            }
        });
        mPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {
            @Override
            public void setOnItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Writes the picked option's text into the field that opened the popup. Then it
                // redraws the field list so the value appears.
                Project object = (Project) adapterView.getItemAtPosition(i);
                if (object != null) {
                    eventField.setFieldValue(object.getXmName());
                    eventAdapter.notifyDataSetChanged();
                }
                mPopupWindow.dimissPopupwindow();
            }
        });

        boolean isUpdate = bundle.getBoolean("update", false);
        // The update button appears only in edit mode; submit is still reachable through the host.
        if (isUpdate) {
            update_btn.setVisibility(View.VISIBLE);
        }
        orderId = bundle.getString("orderId");
        // Loading the old order needs both the edit flag and an order id. This request runs in
        // parallel with getProject and is not ordered with it.
        if (isUpdate && orderId != null) {
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("id", orderId);
            params.put("unMask", "true");
            HttpHelper.getInstances(getActivity()).send(FlowConsts.GETORDERDTLLIST, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult result) {
                    try {
                        // Closing the dialog before parsing means it closes even if the reply
                        // cannot be read and the catch below logs the error.
                        DismissProgressDialog();
                        ActivityOrderBean bean = result.read(ActivityOrderBean.class, CellComAjaxResult.ParseType.GSON);
                        if ("0".equals(bean.getCode())) {
                            if (bean.getData().getOrderDtl() != null) {
                                RegistrationLeaderBean reg = bean.getData().getOrderDtl().getRegistrationLeader();
                                // Kept so updateOrderByEventOne can send it back as "code" with
                                // the edited order.
                                orderCode = reg.getCode();
                                mName_et.setText(reg.getName());
                                // Copies the leader's saved values into the matching form fields
                                // by field code. Only fields that getProject has already loaded
                                // can receive a value.
                                for (int i = 0; i < eventList.size(); i++) {
                                    EventFieldList object = eventList.get(i);
                                    if ("age".equals(object.getFieldCode())) {
                                        object.setFieldValue(reg.getAge());
                                    }
                                    if ("email".equals(object.getFieldCode())) {
                                        object.setFieldValue(reg.getEmail());
                                    }

                                    if ("clothSize".equals(object.getFieldCode())) {
                                        object.setFieldValue(reg.getClothSize());
                                    }

                                    if ("jjlxrName".equals(object.getFieldCode())) {
                                        object.setFieldValue(reg.getJjlxrName());
                                    }

                                    if ("jjlxrTelephone".equals(object.getFieldCode())) {
                                        object.setFieldValue(reg.getJjlxrTelephone());
                                    }
                                }
                                // Picks the first non-empty document in this order: identity,
                                // passport, taiwanPass, hongkongIdent, come. If all are empty, the
                                // default "identity" stays.
                                if (!TextUtils.isEmpty(reg.getIdentity())) {
                                    idCartType = "identity";
                                    mIdcard_et.setText(reg.getIdentity());
                                } else if (!TextUtils.isEmpty(reg.getPassport())) {
                                    idCartType = "passport";
                                    mIdcard_et.setText(reg.getPassport());
                                } else if (!TextUtils.isEmpty(reg.getTaiwanPass())) {
                                    idCartType = "taiwanPass";
                                    mIdcard_et.setText(reg.getTaiwanPass());
                                } else if (!TextUtils.isEmpty(reg.getHongkongIdent())) {
                                    idCartType = "hongkongIdent";
                                    mIdcard_et.setText(reg.getHongkongIdent());
                                } else if (!TextUtils.isEmpty(reg.getCome())) {
                                    idCartType = "come";
                                    mIdcard_et.setText(reg.getCome());
                                }

                                // Updates the type label and camera button to match; this needs
                                // mIdCardList, which getProject fills.
                                choseIdentityType(idCartType);

                                eventAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-"0" code shows the server message and leaves the form
                            // unchanged.
                            ToastUtils.centerShow(getActivity(), bean.getMsg());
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
                    DismissProgressDialog();
                }
            });
        }
    }

    /**
     * Looks up a document code in mIdCardList and shows its label, and shows the camera button
     * only for "identity". If no entry matches, the label and button stay as they were.
     */
    private void choseIdentityType(String idCart) {
        for (int i = 0; i < mIdCardList.size(); i++) {
            if (idCart.equals(mIdCardList.get(i).getXmBm())) {
                mId_card_tv.setText(mIdCardList.get(i).getXmName());
                if ("identity".equalsIgnoreCase(idCart)) {
                    mCamera_iv.setVisibility(View.VISIBLE);
                } else {
                    mCamera_iv.setVisibility(View.GONE);
                }
            }
        }
    }

    public void initListener() {
        mId_card_ll.setOnClickListener(this);
        mSex_woman_iv.setOnClickListener(this);
        mSex_man_iv.setOnClickListener(this);
        mCamera_iv.setOnClickListener(this);
        mAdd_tv.setOnClickListener(this);
        update_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the listeners registered in initListener.
        switch (view.getId()) {
            case R.id.id_card_ll:
                // Opens the document-type list under its row and flips the arrow; onDismiss flips
                // it back.
                mIdCardPopupWindow.showAsDropDown(mId_card_ll, 0, 1, PixelUtils.dp2px(100.0F), -2);
                mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_reverse));
                break;
            case R.id.sex_man_iv:
                // 0 marks male and 1 marks female. Each button also switches the other button's
                // image off, so only one looks selected.
                sex = 0;
                mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                break;
            case R.id.sex_woman_iv:
                sex = 1;
                mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                break;
            case R.id.camera_iv:
//                识别身份证
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(activity, CameraActivity.class);
                // The camera writes to the same file that onActivityResult later hands to
                // recIDCard.
                intent.putExtra("outputFilePath", getSaveFile(activity).getAbsolutePath());
                intent.putExtra("contentType", "IDCardFront");
                startActivityForResult(intent, REQUEST_CODE_IDCART0);
                break;
            case R.id.add_tv://添加成员
                try {
                    // Leader name, phone and every dynamic field must be filled before members can
                    // be added; the ID number is not checked here.
                    String leaderName = mName_et.getText().toString();
                    if (TextUtils.isEmpty(leaderName)) {
                        ToastUtils.centerShow(activity, "填写完领队信息才可以添加/修改队员信息");
                        return;
                    }

                    String leaderPhone = mPhone_et.getText().toString();
                    if (TextUtils.isEmpty(leaderPhone)) {
                        ToastUtils.centerShow(activity, "填写完领队信息才可以添加/修改队员信息");
                        return;
                    }

                    String leaderIdCart = mIdcard_et.getText().toString();
                    for (int i = 0; i < eventList.size(); i++) {
                        if (TextUtils.isEmpty(eventList.get(i).getFieldValue())) {
                            ToastUtils.centerShow(activity, "填写完领队信息才可以添加/修改队员信息");
                            return;
                        }
                    }

                    // Leader data as JSON: each field code with its value, plus name, telephone,
                    // gender, and the ID number under the chosen document code.
                    JSONObject json = new JSONObject();
                    for (int i = 0; i < eventList.size(); i++) {
                        json.put(eventList.get(i).getFieldCode(), eventList.get(i).getFieldValue());
                    }
                    json.put("name", leaderName);
                    json.put("telephone", leaderPhone);
                    json.put("gender", sex + "");
                    json.put(idCartType, leaderIdCart);

                    Intent intentMember = new Intent(activity, AddNumberActivity.class);
                    intentMember.putExtra("sex", sexType);
                    intentMember.putExtra("eventId", eventId);
                    intentMember.putExtra("teamId", teamId);
                    // The current member lists are sent so the member screen starts from what was
                    // already entered.
                    intentMember.putExtra("playerList", playerList);
                    intentMember.putExtra("coachList", coachList);
                    intentMember.putExtra("staffList", staffList);
                    intentMember.putExtra("leaderJson", json.toString());
                    intentMember.putExtra("leaderName", leaderName);
                    intentMember.putExtra("leaderIdCart", leaderIdCart);

                    intentMember.putExtra("price", amount);
                    intentMember.putExtra("groupPersonType", groupPersonType);

                    // The result comes back through onActivityResult with REQUEST_CODE_IDCART1.
                    startActivityForResult(intentMember, REQUEST_CODE_IDCART1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.update_btn:
                updateOrderByEventOne();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful camera return that confirms a front-side ID photo.
        if (requestCode == REQUEST_CODE_IDCART0 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String contentType = data.getStringExtra("contentType");
                // The path is rebuilt with getSaveFile rather than read from the result, so it
                // must match the path passed to CameraActivity.
                String filePath = getSaveFile(activity).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType) && "IDCardFront".equals(contentType)) {
                    recIDCard("front", filePath);
                }
            }
        }
        if (requestCode == REQUEST_CODE_IDCART1 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // Unchecked casts of the three serialized lists. If an extra is missing,
                // addAll(null) throws a NullPointerException.
                ArrayList<ArrayList<EventFieldList>> playerList = (ArrayList<ArrayList<EventFieldList>>) data.getSerializableExtra("playerList");
                ArrayList<ArrayList<EventFieldList>> staffList = (ArrayList<ArrayList<EventFieldList>>) data.getSerializableExtra("staffList");
                ArrayList<ArrayList<EventFieldList>> coachList = (ArrayList<ArrayList<EventFieldList>>) data.getSerializableExtra("coachList");
                // Clearing and refilling keeps the same list objects rather than replacing them.
                this.playerList.clear();
                this.playerList.addAll(playerList);
                this.staffList.clear();
                this.staffList.addAll(staffList);
                this.coachList.clear();
                this.coachList.addAll(coachList);
                ((EnrollActivity) activity).showPrice(amount);
            }
        }
    }

    /**
     * One fixed file in the app's private files folder, so each new capture overwrites the last
     * one.
     */
    public File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * 身份证识别
     */
    private void recIDCard(String id_card_front, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(id_card_front);

        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量
        param.setImageQuality(20);

        // The result arrives in a callback. It fills the ID number and name, then sets gender when
        // the number passes the ID-card check.
        OCR.getInstance(activity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // Concatenating with "" means a null field shows as the text "null".
                    mIdcard_et.setText(result.getIdNumber() + "");
                    mName_et.setText(result.getName() + "");
                    // Gender is filled from OCR only when the event has no gender rule (sexType
                    // 2). With a rule, the user's own choice and the submit checks apply.
                    if (RegExpValidator.IsIDcard(mIdcard_et.getText().toString()) && 2 == sexType) {
                        // Compares the OCR gender text with the Chinese words for male and female;
                        // any other text leaves the buttons unchanged.
                        if ("男".equals(result.getGender() + "")) {
                            sex = 0;
                            mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                            mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                        } else if ("女".equals(result.getGender() + "")) {
                            sex = 1;
                            mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                            mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Shows the OCR error message and leaves the form as it was.
                ToastUtils.centerShow(activity, error.getMessage());
            }
        });
    }

    /**
     * 自定义license的文件方式
     */
    private void initAccessTokenLicenseFile() {
        // Loads the "aip.license" file through the OCR SDK. Success sets hasGotToken, which the
        // camera button needs; an error is only logged.
        OCR.getInstance(activity).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, "aip.license", activity);
    }

    /**
     * Returns the token flag and shows a toast when it is false, so the caller only has to return.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            ToastUtils.centerShow(activity, "token还未成功获取");
        }
        return hasGotToken;
    }

    @Override
    public void onDismiss() {
        // Called when the document popup closes in any way, so the arrow is reset even without a
        // selection.
        mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
    }

    /**
     * Fetches the form definition for the event. Its field list is appended to eventList, and its
     * ID types are turned into Project items, with the code as XmBm and the label as XmName.
     */
    private void getProject(String eventId, String type) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("eventId", eventId);
        params.put("type", type);
        String url = FlowConsts.EVENTLEADERINIT;
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                EventRoot root = result.read(EventRoot.class, CellComAjaxResult.ParseType.GSON);
                if ("0".equals(root.getCode())) {
                    // Appends rather than replaces, so eventList keeps any fields that were
                    // already in it.
                    eventList.addAll(root.getData().getEvent().getFieldList());

                    List<EventDataIdent> identList = root.getData().getIdentList();
                    mIdCardList.clear();
                    for (int i = 0; i < identList.size(); i++) {
                        Project project = new Project();
                        project.setXmBm(identList.get(i).getCode());
                        project.setXmName(identList.get(i).getLabel());
                        mIdCardList.add(project);
                    }
                    // The ID section is shown only when the server offers at least one document
                    // type.
                    if (mIdCardList.size() > 0) {
                        identify_ll.setVisibility(View.VISIBLE);
                        mIdCardAdapter.notifyDataSetChanged();
                    }
                    eventAdapter.notifyDataSetChanged();
                } else {
                    // Only a non-"0" code is handled; no failure callback is registered for this
                    // request.
                    ToastUtils.centerShow(activity, root.getMsg());
                }
            }
        });
    }


    @Override
    public void showPopupWindow(View view, EventFieldList object) {
        String fieldContent = object.getFieldContent();
        // Remembered so the popup's item click knows which field receives the chosen text.
        eventField = object;
        if (!TextUtils.isEmpty(fieldContent)) {
            String[] arr = fieldContent.split(",");
            if (arr != null) {
                mDataList.clear();
                for (int i = 0; i < arr.length; i++) {
                    Project project = new Project();
                    project.setXmName(arr[i]);
                    mDataList.add(project);
                }
                if (mDataList.size() > 0) {
                    mDataAdapter.notifyDataSetChanged();
                }
                mPopupWindow.showAsDropDown(view, 0, 1, PixelUtils.dp2px(100.0F), -2);
            }
        }
    }

    /**
     * 活动编辑（单人）
     */
    private void updateOrderByEventOne() {
        // Edits an existing single-person order. It uses the same checks as submit, but with no
        // agreement flag and no double-click guard.
        String loginId = PreferencesUtils.getString(activity, "resourceId");
        String name = mName_et.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.centerShow(activity, "请填写完整再提交");
            return;
        }
        String phone = mPhone_et.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.centerShow(activity, "请填写完整再提交");
            return;
        }
        // The phone must pass RegExpValidator.IsHandset before anything is sent.
        if (!RegExpValidator.IsHandset(phone)) {
            ToastUtils.centerShow(activity, "手机号码格式有误，请填写正确再提交");
            return;
        }

        String idcart = mIdcard_et.getText().toString();
        // The number format and gender rule are checked only for the "identity" type with a
        // non-empty number; other document types accept any text, including empty.
        if ("identity".equalsIgnoreCase(idCartType) && !TextUtils.isEmpty(idcart)) {
            if (!RegExpValidator.IsIDcard(idcart)) {
                ToastUtils.centerShow(activity, "证件号码格式有误，请填写正确再提交");
                return;
            }

            // getGenderByIdCard's "1" is refused for men-only events (sexType 0), and "0" is
            // refused for women-only events (sexType 1).
            String gender = RegExpValidator.getGenderByIdCard(idcart);
            if (sexType == 0) {//男
                if ("1".equals(gender)) {
                    ToastUtils.centerShow(activity, "该活动只能男性报名！");
                    return;
                }
            } else if (1 == sexType) {//女
                if ("0".equals(gender)) {
                    ToastUtils.centerShow(activity, "该活动只能女性报名！");
                    return;
                }
            }
        }

        CellComAjaxParams params = new CellComAjaxParams();

        // Every dynamic field must be filled. "age" must be an integer, "jjlxrTelephone" must pass
        // the phone check and "email" must pass the e-mail check. The first failure shows its
        // toast and stops.
        for (int i = 0; i < eventList.size(); i++) {
            EventFieldList eventFieldList = eventList.get(i);
            if (TextUtils.isEmpty(eventFieldList.getFieldValue())) {
                ToastUtils.centerShow(activity, "请填写完整再提交");
                return;
            }
            if ("age".equals(eventFieldList.getFieldCode()) && !MyUtil.isIntNumeric(eventFieldList.getFieldValue())) {
                ToastUtils.centerShow(activity, "填写的年龄为数字");
                return;
            }

            if ("jjlxrTelephone".equals(eventFieldList.getFieldCode())) {
                if (!RegExpValidator.IsHandset(eventFieldList.getFieldValue())) {
                    ToastUtils.centerShow(activity, "紧急联系人的手机号码格式有误，请填写正确再提交");
                    return;
                }
            }

            if ("email".equals(eventFieldList.getFieldCode())) {
                if (!RegExpValidator.isEmail(eventFieldList.getFieldValue())) {
                    ToastUtils.centerShow(activity, "请输入正确的邮箱地址");
                    return;
                }
            }

            params.put(eventFieldList.getFieldCode(), eventFieldList.getFieldValue());
        }

        params.put("name", name);
        params.put("telephone", phone);
        params.put("type", "0");
        params.put("gender", sex + "");
        // The order id comes from the arguments and the code from the loaded detail, so these are
        // empty if the detail load has not finished.
        params.put("id", orderId);
        params.put("code", orderCode);
        params.put(idCartType, idcart);
        for (int i = 0; i < eventList.size(); i++) {
            params.put(eventList.get(i).getFieldCode(), eventList.get(i).getFieldValue());
        }
        params.put("loginId", loginId);
        params.put("eventId", eventId);
        params.put("teamId", teamId);

        HttpHelper.getInstances(activity).send(FlowConsts.UPDATE_ORDER_BY_EVENT_ONE, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                // Any server reply closes the dialog and finishes the host activity; the reply
                // body is not read.
                DismissProgressDialog();
                getActivity().finish();
            }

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
        });
    }


    /**
     * Minimum gap in milliseconds between two accepted submit attempts.
     */
    private static final int FAST_CLICK_DELAY_TIME = 4000;
    private long lastClickTime = 0;

    /**
     * Validates the form, builds a single or team order request, and posts it. isAgree is the
     * host's agreement checkbox state. The whole body is in a try, so an exception ends the
     * attempt silently with only a log.
     */
    public void submit(boolean isAgree) {
        try {
            String loginId = PreferencesUtils.getString(activity, "resourceId");
            String name = mName_et.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.centerShow(activity, "请填写完整再提交");
                return;
            }
            String phone = mPhone_et.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.centerShow(activity, "请填写完整再提交");
                return;
            }
            if (!RegExpValidator.IsHandset(phone)) {
                ToastUtils.centerShow(activity, "手机号码格式有误，请填写正确再提交");
                return;
            }

            String idcart = mIdcard_et.getText().toString();
            if ("identity".equalsIgnoreCase(idCartType) && !TextUtils.isEmpty(idcart)) {
                if (!RegExpValidator.IsIDcard(idcart)) {
                    ToastUtils.centerShow(activity, "证件号码格式有误，请填写正确再提交");
                    return;
                }

                String gender = RegExpValidator.getGenderByIdCard(idcart);
                if (sexType == 0) {//男
                    if ("1".equals(gender)) {
                        ToastUtils.centerShow(activity, "该活动只能男性报名！");
                        return;
                    }
                } else if (1 == sexType) {//女
                    if ("0".equals(gender)) {
                        ToastUtils.centerShow(activity, "该活动只能女性报名！");
                        return;
                    }
                }
            }
            // Set by whichever sign-up branch runs, and sent together with the shared params
            // below.
            String url;
            CellComAjaxParams params = new CellComAjaxParams();
            // Dynamic fields are checked in list order with the same rules as the edit flow, and
            // each one is added to params under its field code.
            for (int i = 0; i < eventList.size(); i++) {
                EventFieldList object = eventList.get(i);
                if (TextUtils.isEmpty(object.getFieldValue())) {
                    ToastUtils.centerShow(activity, "请填写完整再提交");
                    return;
                }

                if ("age".equals(object.getFieldCode()) && !MyUtil.isIntNumeric(object.getFieldValue())) {
                    ToastUtils.centerShow(activity, "填写的年龄为数字");
                    return;
                }

                if ("jjlxrTelephone".equals(object.getFieldCode())) {
                    if (!RegExpValidator.IsHandset(object.getFieldValue())) {
                        ToastUtils.centerShow(activity, "紧急联系人的手机号码格式有误，请填写正确再提交");
                        return;
                    }
                }

                if ("email".equals(object.getFieldCode())) {
                    if (!RegExpValidator.isEmail(object.getFieldValue())) {
                        ToastUtils.centerShow(activity, "请输入正确的邮箱地址");
                        return;
                    }
                }
                params.put(object.getFieldCode(), object.getFieldValue());
            }
            //0个人，1团队
            if ("0".equals(type)) {//单人赛
                params.put("name", name);
                params.put("telephone", phone);
                params.put("type", "0");
                params.put("gender", sex + "");
                params.put(idCartType, idcart);
                for (int i = 0; i < eventList.size(); i++) {
                    params.put(eventList.get(i).getFieldCode(), eventList.get(i).getFieldValue());
                }
                params.put("amount", String.valueOf(amount));
                url = FlowConsts.CREATEORDERBYEVENTONE;
            } else if ("1".equals(type)) {//团队
                // Team sign-up needs at least one player; coach and staff lists may be empty.
                if (playerList == null || playerList.size() == 0) {
                    ToastUtils.centerShow(activity, "团队报名需要添加成员信息！");
                    return;
                }
                JSONObject json = new JSONObject();
                for (int i = 0; i < eventList.size(); i++) {
                    json.put(eventList.get(i).getFieldCode(), eventList.get(i).getFieldValue());
                }
                json.put("name", name);
                json.put("telephone", phone);
                json.put("gender", sex + "");
                json.put(idCartType, idcart);

                // The leader is sent as one JSON string, and every member is sent in the single
                // "eventOne" array.
                params.put("eventLeader", json.toString());
                params.put("type", "1");
                JSONArray playerArray = new JSONArray();
                for (int i = 0; i < playerList.size(); i++) {
                    JSONObject json2 = new JSONObject();
                    for (int j = 0; j < playerList.get(i).size(); j++) {
                        json2.put(playerList.get(i).get(j).getFieldCode(), playerList.get(i).get(j).getFieldValue());
                        // The role tag is 3 for players, 4 for coaches and 5 for staff. It is
                        // written inside the inner loop, so a person with no fields gets an empty
                        // object without a tag.
                        json2.put("groupPersonType", 3);
                    }
                    playerArray.put(json2);
                }
                for (int i = 0; i < coachList.size(); i++) {
                    JSONObject json2 = new JSONObject();
                    for (int j = 0; j < coachList.get(i).size(); j++) {
                        json2.put(coachList.get(i).get(j).getFieldCode(), coachList.get(i).get(j).getFieldValue());
                        json2.put("groupPersonType", 4);
                    }
                    playerArray.put(json2);
                }
                for (int i = 0; i < staffList.size(); i++) {
                    JSONObject json2 = new JSONObject();
                    for (int j = 0; j < staffList.get(i).size(); j++) {
                        json2.put(staffList.get(i).get(j).getFieldCode(), staffList.get(i).get(j).getFieldValue());
                        json2.put("groupPersonType", 5);
                    }
                    playerArray.put(json2);
                }
                params.put("eventOne", playerArray.toString());
                // Total = price × (players + staff + coaches + 1), where the 1 is the leader. For
                // example, price "50" with 3 players, 1 coach and no staff gives a head count of
                // 5, sent as the product of 50 and 5.
                params.put("amount", String.valueOf(DoubleUtil.mul(Double.valueOf(Double.parseDouble(amount)), Double.valueOf(playerList.size() + staffList.size() + coachList.size() + 1))));
                url = FlowConsts.CREATEORDERBYEVENTLEADER;
            } else {
                //0个人，1其他是团队
                if (selectType == 0) {//单人赛
                    params.put("name", name);
                    params.put("telephone", phone);
                    params.put("type", "0");
                    params.put("gender", sex + "");
                    params.put(idCartType, idcart);
                    for (int i = 0; i < eventList.size(); i++) {
                        params.put(eventList.get(i).getFieldCode(), eventList.get(i).getFieldValue());
                    }
                    params.put("amount", String.valueOf(amount));
                    url = FlowConsts.CREATEORDERBYEVENTONE;
                } else {//团队
                    if (playerList == null || playerList.size() == 0) {
                        ToastUtils.centerShow(activity, "团队报名需要添加成员信息！");
                        return;
                    }
                    JSONObject json = new JSONObject();
                    for (int i = 0; i < eventList.size(); i++) {
                        json.put(eventList.get(i).getFieldCode(), eventList.get(i).getFieldValue());
                    }
                    json.put("name", name);
                    json.put("telephone", phone);
                    json.put("gender", sex + "");
                    json.put(idCartType, idcart);

                    params.put("eventLeader", json.toString());
                    params.put("type", "1");
                    JSONArray playerArray = new JSONArray();
                    for (int i = 0; i < playerList.size(); i++) {
                        JSONObject json2 = new JSONObject();
                        for (int j = 0; j < playerList.get(i).size(); j++) {
                            json2.put(playerList.get(i).get(j).getFieldCode(), playerList.get(i).get(j).getFieldValue());
                            json2.put("groupPersonType", 3);
                        }
                        playerArray.put(json2);
                    }
                    for (int i = 0; i < coachList.size(); i++) {
                        JSONObject json2 = new JSONObject();
                        for (int j = 0; j < coachList.get(i).size(); j++) {
                            json2.put(coachList.get(i).get(j).getFieldCode(), coachList.get(i).get(j).getFieldValue());
                            json2.put("groupPersonType", 4);
                        }
                        playerArray.put(json2);
                    }
                    for (int i = 0; i < staffList.size(); i++) {
                        JSONObject json2 = new JSONObject();
                        for (int j = 0; j < staffList.get(i).size(); j++) {
                            json2.put(staffList.get(i).get(j).getFieldCode(), staffList.get(i).get(j).getFieldValue());
                            json2.put("groupPersonType", 5);
                        }
                        playerArray.put(json2);
                    }
                    params.put("eventOne", playerArray.toString());
                    params.put("amount", String.valueOf(DoubleUtil.mul(Double.valueOf(Double.parseDouble(amount)), Double.valueOf(playerList.size() + staffList.size() + coachList.size() + 1))));
                    url = FlowConsts.CREATEORDERBYEVENTLEADER;
                }
            }

            // The double-click guard runs only after the form is valid. It records the time before
            // the agreement check, so a refusal for missing agreement still starts the 4000 ms
            // window.
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                ToastUtils.centerShow(activity, "正在提交请数据，请耐心等待！");
                return;
            } else {
                this.lastClickTime = System.currentTimeMillis();
            }
            // Nothing is sent unless the agreement is accepted.
            if (!isAgree) {
                ToastUtils.centerShow(activity, "需要同意协议才能报名！");
                return;
            }

            // The login id is the stored "resourceId"; these three keys are added to both the
            // single and the team request.
            params.put("loginId", loginId);
            params.put("eventId", eventId);
            params.put("teamId", teamId);
            HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult result) {
                    OrderEventRoot root = result.read(OrderEventRoot.class, CellComAjaxResult.ParseType.GSON);
                    // "0" means the order was created. A broadcast with the
                    // ActivityEnrollrlActivity class name as its action goes out before any
                    // navigation.
                    if ("0".equals(root.getCode())) {
                        Intent intent = new Intent();
                        intent.setAction(ActivityEnrollrlActivity.class.getName());
                        activity.sendBroadcast(intent);
                        // A usable reply needs an order id; otherwise the server message is shown.
                        if (root.getData() != null && root.getData().getOrderByEventOneReq() != null && !TextUtils.isEmpty(root.getData().getOrderByEventOneReq().getId())) {
                            // A positive total opens payment with the order id and amount, and
                            // this screen stays open. A total of zero opens the success screen and
                            // finishes the host.
                            if (Float.parseFloat(root.getData().getTotalPrice()) > 0) {
                                Intent intent2 = new Intent(activity, ActivityEnrollPayActivity.class);
                                intent2.putExtra("activityId", root.getData().getOrderByEventOneReq().getId());
                                intent2.putExtra("money", root.getData().getTotalPrice());
                                startActivity(intent2);
                            } else {
                                Intent intent2 = new Intent(activity, ActivityOrderSuccessActivity.class);
                                intent2.putExtra("orderId", root.getData().getOrderByEventOneReq().getId());
                                startActivity(intent2);
                                activity.finish();
                            }
                        } else {
                            ToastUtils.centerShow(activity, root.getMsg());
                        }
                    } else if("502".equals(root.getCode())){
                        SelStadiumTools.showTipDislog(activity, "温馨提示", root.getMsg(), "去支付", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                    SelStadiumTools.dialog = null;
                                }
                                Intent intent = new Intent();
                                intent.setClass(activity, ActivityEnrollrlActivity.class);
                                intent.putExtra("currIndex", 1);
                                startActivity(intent);
                            }
                        });
                    }
                    else {
                        ToastUtils.centerShow(activity, root.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in a new player list object, whereas onActivityResult copies into the existing one;
     * later submits and member edits use whatever this sets.
     */
    public void updataNumber(ArrayList<ArrayList<EventFieldList>> playerList) {
        this.playerList = playerList;
    }

}
