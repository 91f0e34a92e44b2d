/*
 * Collects and validates one team person's enrollment data (name, sex, phone, an ID document and a
 * set of extra fields defined by the server), then posts it and hands the resulting field list
 * back to the caller as the activity result. onCreate binds views, reads the intent, builds two
 * drop-down popups, starts OCR token setup and requests the field definitions; only when that
 * request succeeds are the extra fields shown and, in edit mode, the form filled from the
 * passed-in person. Shared state such as eventList, memberList, idCartType, sex and sexType links
 * the popups, the ID-card camera and OCR path, the submit checks and the final result.
 */
package qtt.cellcom.com.cn.activity.grzx.events.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.adapter.EventFieldAdapter;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.bean.EventDataIdent;
import qtt.cellcom.com.cn.bean.EventFieldList;
import qtt.cellcom.com.cn.bean.EventRoot;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.SignState;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.util.json.JSONObject;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * 填写报名信息
 */

public class FillEnrollInfoActivity extends Activity implements View.OnClickListener, EventFieldAdapter.CalInterface, ListViewPopupWindow.OnDismissListener {
    private Header mHeader;
    private EditText mName_et;
    private ImageView mSex_man_iv;
    private TextView mSex_man_tv;
    private ImageView mSex_woman_iv;
    private TextView mSex_woman_tv;
    private EditText mPhone_et;
    private LinearLayout mId_card_ll;
    private TextView mId_card_tv;
    private ImageView mId_card_iv;
    private EditText mIdcard_et;
    private MyListView mListview;
    private TextView subbtn;
    /**
     * Server-defined extra fields shown by eventAdapter; user edits land here, and after a
     * successful submit addInfo puts the four fixed fields in front before the list is returned.
     */
    private ArrayList<EventFieldList> eventList;
    private EventFieldAdapter eventAdapter;
    private String eventId;
    /**
     * Set when a submit request starts and cleared on failure, so a second tap during a request
     * only shows a wait message instead of posting twice.
     */
    private boolean isClick;
    /**
     * Chosen sex sent as "gender": 0 for the man option, 1 for the woman option.
     */
    private int sex = 0;
    private List<Project> mIdCardList;
    private ProjectAdapter mIdCardAdapter;
    private ListViewPopupWindow mIdCardPopupWindow;
    /**
     * Code of the selected document type; it is also used as the request parameter name for the
     * document number and as the field code of the returned ID entry.
     */
    private String idCartType;
    private List<Project> mDataList;
    private ProjectAdapter mDataAdapter;
    private ListViewPopupWindow mPopupWindow;
    /**
     * Field whose option popup is open; the option popup's item click writes the chosen value into
     * it, so it must be set by showPopupWindow first.
     */
    private EventFieldList event;
    private LinearLayout identify_ll;
    /**
     * Record id taken from the "id" field in edit mode and posted with the form; it stays null
     * when adding.
     */
    private String id;
    /**
     * Request code that links the camera launch in onClick to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_IDCART = 132;
    /**
     * Becomes true only in the OCR token callback; checkTokenStatus blocks the camera until then.
     */
    private boolean hasGotToken;
    private ImageView mCamera_iv;
    private String type;
    /**
     * Index of the edited person in memberList; it is read when copying saved values and is
     * removed from the list before duplicate checks.
     */
    private int position;
    private String leaderJson;
    /**
     * Role of the person: 2 leader, 3 team member, 4 coach, 5 staff, as the titles show; it
     * defaults to 3 and picks the title, the duplicate-ID rule and the "type" sent for field
     * lookup.
     */
    private int groupPersonType;
    /**
     * ID field lists of the other people already on the team, used by checkMembers to find a
     * repeated document number.
     */
    private ArrayList<ArrayList<EventFieldList>> memberList = new ArrayList<>();
    /**
     * Sex restriction: 0 shows only the man option, 1 only the woman option, and 2 leaves both
     * open.
     */
    private int sexType;
    private String teamId;
    /**
     * Saved fields of the person being edited, read from the intent by fillUpdateInfo.
     */
    private ArrayList<EventFieldList> eventFieldList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData, which sets titles and adapters on them, and
        // initListener runs last so no click can reach an unset field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_enroll_info);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化布局
     */
    public void initView(){
        // Each lookup must match a view id in activity_fill_enroll_info; a missing id leaves the
        // field null and fails when initData or initListener first uses it.
        mHeader= (Header) this.findViewById(R.id.header);
        mName_et= (EditText) this.findViewById(R.id.name_et);
        mSex_man_iv= (ImageView) this.findViewById(R.id.sex_man_iv);
        mSex_man_tv= (TextView) this.findViewById(R.id.sex_man_tv);
        mSex_woman_iv= (ImageView) this.findViewById(R.id.sex_woman_iv);
        mSex_woman_tv= (TextView) this.findViewById(R.id.sex_woman_tv);
        mPhone_et= (EditText) this.findViewById(R.id.phone_et);
        mId_card_ll= (LinearLayout) this.findViewById(R.id.id_card_ll);
        mId_card_tv= (TextView) this.findViewById(R.id.id_card_tv);
        mId_card_iv= (ImageView) this.findViewById(R.id.id_card_iv);
        mIdcard_et= (EditText) this.findViewById(R.id.idcard_et);
        mCamera_iv= (ImageView) this.findViewById(R.id.camera_iv);
        mListview= (MyListView) this.findViewById(R.id.listview);
        subbtn= (TextView) this.findViewById(R.id.subbtn);
        identify_ll= (LinearLayout) this.findViewById(R.id.identify_ll);
    }

    /**
     * 初始化数据
     */
    public void initData(){
        // Every caller value comes from the intent extras; absent ints fall back to position 0,
        // role 3 and sex restriction 2.
        eventId = getIntent().getStringExtra("eventId");
        teamId = getIntent().getStringExtra("teamId");
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", 0);
        leaderJson = getIntent().getStringExtra("leaderJson");
        groupPersonType = getIntent().getIntExtra("groupPersonType", 3);
        sexType = getIntent().getIntExtra("sex", 2);
        // The sex restriction only applies to team members, so for any other role it is forced to
        // 2; for example role 4 with sex extra 0 ends with sexType 2 and both options visible.
        if (3 != groupPersonType) {
            sexType = 2;
        }
        // The member list is copied into this activity's own list, so the removals and clears made
        // later stay local; a null extra leaves it empty.
        ArrayList<ArrayList<EventFieldList>> list = (ArrayList<ArrayList<EventFieldList>>) getIntent().getSerializableExtra("member");
        if (list != null) {
            memberList.addAll(list);
        }

        // A role outside 2 to 5 matches no case and keeps the header's default title.
        switch (groupPersonType) {
            case 2:
                mHeader.setTitle("add".equals(type) ? "添加领队" : "修改领队");
                break;
            case 3:
                mHeader.setTitle("add".equals(type) ? "添加队员" : "修改队员");
                break;
            case 4:
                mHeader.setTitle("add".equals(type) ? "添加教练" : "修改教练");
                break;
            case 5:
                mHeader.setTitle("add".equals(type) ? "添加工作人员" : "修改工作人员");
                break;
        }
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter holds this same list, so the later addAll and the addInfo inserts show up
        // after notifyDataSetChanged.
        eventList = new ArrayList<EventFieldList>();
        eventAdapter = new EventFieldAdapter(this, eventList);
        eventAdapter.setOnCalInterface(this);
        mListview.setAdapter(eventAdapter);

        // Token setup runs in the background; until its callback succeeds the camera button only
        // shows a toast.
        initAccessTokenLicenseFile();

        // The document-type popup starts empty and is filled from the server's identity list in
        // getProject.
        mIdCardList=new ArrayList<Project>();
        mIdCardAdapter=new ProjectAdapter(this,mIdCardList);
        mIdCardPopupWindow=new ListViewPopupWindow(this);
        mIdCardPopupWindow.setOnDismissListener(this);
        mIdCardPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

            @Override
            public void addAdapter(ListView listView) {
                listView.setAdapter(mIdCardAdapter);
            }
        });

        mIdCardPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {

            @Override
            public void setOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a type resets the arrow icon, shows the camera button only for
                // "identity" (the one type OCR fills), and stores the code used for validation and
                // submit.
                mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
                mId_card_tv.setText(mIdCardList.get(position).getXmName());

                idCartType=mIdCardList.get(position).getXmBm();
                if("identity".equalsIgnoreCase(idCartType)){
                    mCamera_iv.setVisibility(View.VISIBLE);
                }else{
                    mCamera_iv.setVisibility(View.GONE);

                }
                mIdCardPopupWindow.dimissPopupwindow();
            }

        });

        // A second popup, shared by all option fields, shows the comma-separated choices of
        // whichever field opened it.
        mDataList=new ArrayList<Project>();
        mDataAdapter=new ProjectAdapter(this,mDataList);
        mPopupWindow=new ListViewPopupWindow(this);
        mPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

            @Override
            public void addAdapter(ListView listView) {
                listView.setAdapter(mDataAdapter);
            }
        });

        mPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {

            @Override
            public void setOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen option's name becomes the field's value and the list is redrawn to
                // show it.
                Project project= (Project) parent.getItemAtPosition(position);
                if(project!=null) {
                    event.setFieldValue(project.getXmName());
                    eventAdapter.notifyDataSetChanged();
                }
                mPopupWindow.dimissPopupwindow();
            }
        });
        // When adding, the form starts on the mainland ID type with the camera option, and a sex
        // restriction hides the other option and presets the sex; in edit mode fillUpdateInfo does
        // this after the fields arrive.
        if("add".equals(type)) {
            idCartType = "identity";
            mId_card_tv.setText("大陆身份证");
            if (sexType == 0) {
                sex = 0;
                mSex_woman_iv.setVisibility(View.GONE);
                mSex_woman_tv.setVisibility(View.GONE);
            } else if(1 == sexType) {
                sex = 1;
                mSex_man_iv.setVisibility(View.GONE);
                mSex_man_tv.setVisibility(View.GONE);
                mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
            } else {
                sex = 0;
            }

        }
        // Runs last because its callback fills the adapters and popup list built above.
        getProject(eventId);
    }

    /**
     * Fills the form from the edited person's saved fields; it runs only from getProject's success
     * callback so the identity list and extra fields are already loaded.
     */
    private void fillUpdateInfo() {
        int choosedindex = 0;
        // The list comes from the intent; the loop reads each field by its code and ignores codes
        // not handled here.
        eventFieldList = (ArrayList<EventFieldList>) getIntent().getSerializableExtra("EventFieldList");

        for (EventFieldList field:eventFieldList) {
            String filedCode = field.getFieldCode();
            switch (filedCode) {
                case "name":
                    mName_et.setText(field.getFieldValue());
                    break;
                case "gender":
                    // Gender is stored as text such as "0" or "1"; any non-zero value selects the
                    // woman option below.
                    choosedindex = Integer.parseInt(field.getFieldValue());
                    break;
                case "taiwanPass":
                case "passport":
                case "hongkongIdent":
                case "identity":
                case "come":
                    // Any of these five document codes becomes the selected type, and its value
                    // fills the number box.
                    idCartType = field.getFieldCode();
                    mIdcard_et.setText(field.getFieldValue());
                    break;
                case "id":
                    if (!TextUtils.isEmpty(field.getFieldValue())) {
                        id = field.getFieldValue();
                    }
                    break;
                case "telephone":
                    mPhone_et.setText(field.getFieldValue());
                    break;
            }
        }
        // A sex restriction outranks the saved gender; without one, the saved value picks which
        // option is marked.
        if (sexType == 0) {
            sex = 0;
            mSex_woman_iv.setVisibility(View.GONE);
            mSex_woman_tv.setVisibility(View.GONE);
        } else if(1 == sexType) {
            sex = 1;
            mSex_man_iv.setVisibility(View.GONE);
            mSex_man_tv.setVisibility(View.GONE);
            mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
        } else {
            if (0 == choosedindex) {
                sex = 0;
                mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
            } else {
                sex = 1;
                mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
            }
        }
        // Sets the label that matches the saved document type; the camera stays visible only for
        // the mainland ID type.
        if (idCartType.equals("identity")) {
            mId_card_tv.setText("大陆身份证");
        } else if (idCartType.equals("passport")){
            mCamera_iv.setVisibility(View.GONE);
            mId_card_tv.setText("护照");
        } else if (idCartType.equals("hongkongIdent")){
            mCamera_iv.setVisibility(View.GONE);
            mId_card_tv.setText("港澳身份证");
        } else if (idCartType.equals("taiwanPass")) {
            mCamera_iv.setVisibility(View.GONE);
            mId_card_tv.setText("台湾通行证");
        } else if(idCartType.equals("come")) {
            mCamera_iv.setVisibility(View.GONE);
            mId_card_tv.setText("军官证");
        }
        // Removes the edited person from the list so their own unchanged number is not reported as
        // a duplicate; for a leader the list holds only the leader, whose duplicates are ignored
        // anyway.
        if (2 != groupPersonType) {
            memberList.remove(position);
        }

    }

    /**
     * 初始化监听
     */
    public void initListener(){
        // The sex options react only through their image views, not through the text labels.
        mId_card_ll.setOnClickListener(this);
        mSex_woman_iv.setOnClickListener(this);
        mSex_man_iv.setOnClickListener(this);
        mCamera_iv.setOnClickListener(this);
        subbtn.setOnClickListener(this);
    }

    /**
     * 单击事件监听回调
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_card_ll:
                // Opens the document-type list under its row, 100 dp wide, and flips the arrow;
                // onDismiss turns it back.
                mIdCardPopupWindow.showAsDropDown(mId_card_ll,0, 1,PixelUtils.dp2px(100),RelativeLayout.LayoutParams.WRAP_CONTENT);
                mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_reverse));
                break;
            case R.id.sex_man_iv:
                sex=0;
                mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                break;
            case R.id.sex_woman_iv:
                sex=1;
                mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                break;
            case R.id.camera_iv:
                // The camera writes to the same file that onActivityResult reads back, taken from
                // getSaveFile.
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        getSaveFile(this).getAbsolutePath());
                intent.putExtra("contentType", "IDCardFront");
                startActivityForResult(intent, REQUEST_CODE_IDCART);
                break;
            case R.id.subbtn:
                try {
                    // Checks run in order and stop at the first failure with a toast: name, phone,
                    // document number, extra fields, then duplicates.
                    final String name =mName_et.getText().toString();
                    if(TextUtils.isEmpty(name)){
                        ToastUtils.centerShow(this, "请填写完整再提交");
                        return ;
                    }
                    final String phone=mPhone_et.getText().toString();
                    if(TextUtils.isEmpty(phone)){
                        ToastUtils.centerShow(this, "请填写完整再提交");
                        return ;
                    }else if(!RegExpValidator.IsHandset(phone)){
                        ToastUtils.centerShow(this, "手机号码格式有误，请填写正确再提交");
                        return ;
                    }
                    final String idCart=mIdcard_et.getText().toString();
                    // A non-empty mainland ID is checked by its pattern and by the gender read
                    // from it against the sex restriction; with restriction 0 a "1" gender is
                    // refused, and with 1 a "0" gender is refused.
                    if("identity".equalsIgnoreCase(idCartType)&&!TextUtils.isEmpty(idCart)){
                        if(!RegExpValidator.IsIDcard(idCart)){
                            ToastUtils.centerShow(this, "证件号码格式有误，请填写正确再提交");
                            return ;
                        }
                        String sex=RegExpValidator.getGenderByIdCard(idCart);
                        if(0 == sexType){
                            if("1".equals(sex)){
                                ToastUtils.centerShow(this, "该活动只能男性报名！");
                                return;
                            }
                        }else if(1 == sexType) {
                            if ("0".equals(sex)) {
                                ToastUtils.centerShow(this, "该活动只能女性报名！");
                                return;
                            }
                        }
                    }else if(!MyUtil.isIntNumeric(idCart)&&!MyUtil.isNumerAndLetter(idCart)){
                        ToastUtils.centerShow(this, "证件号码格式有误，请填写正确再提交");
                        return ;
                    }
                    // Every extra field must be filled; "age", "jjlxrTelephone" and "email" also
                    // get format checks.
                    if(eventList.size()>0){
                        for(int i=0;i<eventList.size();i++){
                            EventFieldList event=eventList.get(i);
                            if(TextUtils.isEmpty(event.getFieldValue())){
                                ToastUtils.centerShow(this, "请填写完整再提交");
                                return ;
                            }else{
                                if("age".equals(event.getFieldCode())){
                                    if(!MyUtil.isIntNumeric(event.getFieldValue())){
                                        ToastUtils.centerShow(this, "填写的年龄为数字");
                                        return ;
                                    }else{
                                        if("identity".equalsIgnoreCase(idCartType)&&!TextUtils.isEmpty(idCart)){
                                            // With a mainland ID the age must equal the age
                                            // derived from the number; the entered text is parsed
                                            // as a float, so "30" is compared as 30.0.
                                            if(Float.parseFloat(event.getFieldValue())!=RegExpValidator.IdNOToAge(idCart)){
                                                ToastUtils.centerShow(this, "请填写正确的年龄");
                                                return ;
                                            }
                                        }
                                    }
                                }
                                if("jjlxrTelephone".equals(event.getFieldCode())){
                                    if(!RegExpValidator.IsHandset(event.getFieldValue())){
                                        ToastUtils.centerShow(this, "紧急联系人的手机号码格式有误，请填写正确再提交");
                                        return ;
                                    }
                                }
                                if("email".equals(event.getFieldCode())){
                                    if(!RegExpValidator.isEmail(event.getFieldValue())){
                                        ToastUtils.centerShow(this, "请输入正确的邮箱地址");
                                        return ;
                                    }
                                }

                            }
                        }
                    }

                    // Compares the number only with entries of the same document type in the other
                    // people's lists.
                    boolean isMemberExist = checkMembers(memberList,idCart);
                    if(isMemberExist) {
                        // A repeat blocks submit for members, coaches and staff, is ignored for a
                        // leader, and blocks silently for any other role.
                        switch (groupPersonType){
                            case 2:
                                break;
                            case 3:
                                ToastUtils.centerShow(this,"队员证件号重复");
                                return;
                            case 4:
                                ToastUtils.centerShow(this,"教练证件号重复");
                                return;
                            case 5:
                                ToastUtils.centerShow(this,"工作人员证件号重复");
                                return;
                            default:
                                return;
                        }
                    }
                    if(!isClick) {
                        isClick = true;
                        CellComAjaxParams params = new CellComAjaxParams();
                        params.put("eventId", eventId);
                        params.put("teamId", teamId);
                        params.put("name", name);
                        params.put("telephone", phone);
                        params.put("gender", "" + sex);
                        // The number is sent under the document type's own code; for example, type
                        // "passport" with number "E123" adds the pair passport=E123.
                        params.put(idCartType, idCart);
                        params.put("id", id);
                        // Extra fields go as their own parameters, and a field code equal to a
                        // fixed key such as "name" would override it.
                        for (int i = 0; i < eventList.size(); i++) {
                            params.put(eventList.get(i).getFieldCode(), eventList.get(i).getFieldValue());
                        }
                        HttpHelper.getInstances(this).send(FlowConsts.CREATEORDERBYEVENTLEADERVALIDATION, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                            @Override
                            public void onSuccess(CellComAjaxResult result) {
                                // A code of "0" means the server accepted the data; anything else
                                // shows the server message and re-enables submit.
                                SignState state = result.read(SignState.class, CellComAjaxResult.ParseType.GSON);

                                if ("0".equals(state.getCode())) {
                                    // Puts the four fixed fields at the front of eventList, so the
                                    // caller gets name, document, phone and gender and then the
                                    // extra fields, with its type, position and role echoed back.
                                    addInfo(name, phone, idCart);
                                    Intent intent = new Intent();
                                    intent.putExtra("EventFieldList", eventList);
                                    intent.putExtra("type", type);
                                    intent.putExtra("position", position);
                                    intent.putExtra("groupPersonType", groupPersonType);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    isClick = false;
                                    ToastUtils.centerShow(FillEnrollInfoActivity.this, state.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);
                                isClick = false;
                                ToastUtils.centerShow(FillEnrollInfoActivity.this, strMsg);
                            }
                        });
                    }else{
                        ToastUtils.centerShow(this, "正在提交请数据，请耐心等待！");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    isClick = false;
                }
                break;
        }
    }

    /**
     * 往队员数据中添加数据
     * @param name
     * @param phone
     * @param idCart
     */
    public void addInfo(String name,String phone,String idCart){
        // Each fixed value becomes a field entry like the server ones; the document entry also
        // keeps the shown label as its name.
        EventFieldList fieldList = new EventFieldList();
        fieldList.setFieldValue(name);
        fieldList.setFieldCode("name");
        EventFieldList phoneFieldList = new EventFieldList();
        phoneFieldList.setFieldValue(phone);
        phoneFieldList.setFieldCode("telephone");
        EventFieldList idcardFieldList = new EventFieldList();
        idcardFieldList.setFieldValue(idCart);
        idcardFieldList.setFieldCode(idCartType);
        idcardFieldList.setFieldName(mId_card_tv.getText().toString());
        EventFieldList sexFieldList = new EventFieldList();
        sexFieldList.setFieldValue(""+sex);
        sexFieldList.setFieldCode("gender");

        // Fixed indices 0 to 3 put these four entries ahead of the extra fields already in the
        // list.
        eventList.add(0, fieldList);
        eventList.add(1, idcardFieldList);
        eventList.add(2,phoneFieldList);
        eventList.add(3,sexFieldList);

    }

    /**
     * 获取报名字段和证件类型
     */
    private void getProject(final String eventId){
        // The role is sent as "type", so the field set and document types returned can differ per
        // role.
        CellComAjaxParams params=new CellComAjaxParams();
        params.put("eventId", eventId);
        params.put("type", String.valueOf(groupPersonType));
        String eventType = FlowConsts.EVENTLEADERINIT;
        HttpHelper.getInstances(this).send(eventType, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                EventRoot root = result.read(EventRoot.class, CellComAjaxResult.ParseType.GSON);
                // On code "0" the fields, the saved values and the document types are all applied;
                // any other code shows the server message and leaves the form empty.
                if("0".equals(root.getCode())){
                    List<EventFieldList> list = root.getData().getEvent().getFieldList();
                    // For a leader the member list is replaced by the leader's own saved fields,
                    // so position should be 0 and the duplicate check only sees the leader.
                    if (groupPersonType == 2) { //领队
                        memberList.clear();
                        memberList.add((ArrayList<EventFieldList>) getIntent().getSerializableExtra("EventFieldList"));
                    }
                    for (EventFieldList item: "edit".equals(type) ? list : new ArrayList<EventFieldList>()) {
                        // Copies into each server field the saved value that has the same field
                        // code in the edited person's list (a person being added has none). Fields
                        // with no match keep the value sent by the server.
                        for (EventFieldList insideItem: memberList.get(position)) {
                            if (insideItem.getFieldCode().equals(item.getFieldCode())) {
                                item.setFieldValue(insideItem.getFieldValue());
                                break;
                            }
                        }
                    }
                    // Added after the saved values are copied in, so the list shows them on its
                    // first redraw.
                    eventList.addAll(list);
                    eventAdapter.notifyDataSetChanged();
                    // Each document type becomes a popup entry holding its code and label; the row
                    // stays hidden when the server sends none.
                    List<EventDataIdent> identList = root.getData().getIdentList();
                    mIdCardList.clear();
                    for (int i = 0; i < identList.size(); i++){
                        Project project=new Project();
                        project.setXmBm(identList.get(i).getCode());
                        project.setXmName(identList.get(i).getLabel());
                        mIdCardList.add(project);
                    }
                    if (mIdCardList.size() > 0) {
                        identify_ll.setVisibility(View.VISIBLE);
                        mIdCardAdapter.notifyDataSetChanged();
                    }
                    // Runs last, after the document-type list and extra fields are set, because
                    // fillUpdateInfo reads and changes the same views and lists.
                    if ("edit".equals(type)) {
                        fillUpdateInfo();
                    }
                }else{
                    ToastUtils.centerShow(FillEnrollInfoActivity.this,root.getMsg());
                }
            }
        });
    }

    /**
     * 显示可选数据的弹窗
     * @param anchorView
     * @param event
     */
    @Override
    public void showPopupWindow(View anchorView, EventFieldList event) {
        // Stores the field first so the option popup knows which field to write; a field without
        // options opens nothing.
        String fieldContent = event.getFieldContent();
        this.event = event;
        if(!TextUtils.isEmpty(fieldContent)) {
            // Options are split on commas; for example "S,M,L" gives three entries in that order,
            // replacing the previous field's options.
            String[] contentList = fieldContent.split(",");
            if(contentList != null) {
                mDataList.clear();
                for (int i = 0; i < contentList.length; i++) {
                    Project project = new Project();
                    project.setXmName(contentList[i]);
                    mDataList.add(project);
                }
                if(mDataList.size()>0) {
                    mDataAdapter.notifyDataSetChanged();
                }
                // Shown under the tapped row, 100 dp wide, in the same way as the document-type
                // popup.
                mPopupWindow.showAsDropDown(anchorView, 0, 1, PixelUtils.dp2px(100), RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this activity's camera request with data starts
        // recognition.
        if (requestCode == REQUEST_CODE_IDCART && resultCode == Activity.RESULT_OK && data != null) {
            // 获取检测类型
            String contentType = data.getStringExtra("contentType");
            // Reads the image from the fixed path given to the camera rather than from the
            // returned data.
            String filePath = getSaveFile(this).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    recIDCard("front", filePath);
                }
            }
        }
    }

    /**
     * The path depends only on the app's files folder, so each capture overwrites the last one.
     */
    public File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * Sends the captured image to the OCR service and fills the form from the result on its
     * callback.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量0-100
        param.setImageQuality(20);

        // Only the callbacks touch the views; an error shows the message from the OCR error.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    mIdcard_et.setText(result.getIdNumber() + "");
                    mName_et.setText(result.getName() + "");
                    // The sex is set from OCR only when there is no sex restriction and the
                    // recognized number passes the mainland ID check; the name and number are
                    // filled in either case.
                    if(RegExpValidator.IsIDcard(mIdcard_et.getText().toString()) && 2 == sexType) {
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
                ToastUtils.centerShow(FillEnrollInfoActivity.this, error.getMessage());
            }
        });
    }

    /**
     * 用授权文件初始化OCR的access token
     */
    private void initAccessTokenLicenseFile() {
        // Uses the license file named here from the app assets; on failure hasGotToken stays false
        // and the camera stays blocked.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, "aip.license", this);
    }


    /**
     * Shows a toast when the token is still missing, so callers can simply return on false.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            ToastUtils.centerShow(this, "token还未成功获取");
        }
        return hasGotToken;
    }


    /**
     * Set only on the document-type popup, so closing it in any way turns its arrow back to
     * pointing down.
     */
    @Override
    public void onDismiss() {
        mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));

    }

    /**
     * Parses leaderJson and reports whether idCard equals the leader's value for the selected
     * document type; only four document types are compared, and a parse error or missing key gives
     * false.
     */
    public boolean checkLeaderAndMember(String leaderJson, String idCard)
    {
        try {
            JSONObject leader = new JSONObject(leaderJson);
            if (idCartType.equals("identity")) {
                if (idCard.equals(leader.getString("identity"))) {
                    return true;
                }
            } else if (idCartType.equals("passport")) {
                if (idCard.equals(leader.getString("passport"))) {
                    return true;
                }
            } else if (idCartType.equals("hongkongIdent")) {
                if (idCard.equals(leader.getString("hongkongIdent"))) {
                    return true;
                }
            } else if (idCartType.equals("taiwanPass")) {
                if (idCard.equals(leader.getString("taiwanPass"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scans each person's fields for an entry whose code matches the selected document type and
     * whose value equals idCard; only identity, passport, hongkongIdent and taiwanPass are
     * compared, and any exception gives false.
     */
    public boolean checkMembers(ArrayList<ArrayList<EventFieldList>> members, String idCard)
    {
        try {
            for (int i = 0; i < members.size(); i++) { //遍历队员组
                ArrayList<EventFieldList> member = members.get(i);
                for (int j = 0; j < member.size(); j++) {   //查看是否存在重复
                    // A field of one document type counts only when the same type is selected; for
                    // example, number "123" under "passport" is not a repeat of "123" entered as
                    // an identity number.
                    if ("identity".equals(member.get(j).getFieldCode())) {
                        if (idCartType.equals("identity") && idCard.equals(member.get(j).getFieldValue())) {
                            return true;
                        }
                    } else if ("passport".equals(member.get(j).getFieldCode())) {
                        if (idCartType.equals("passport") && idCard.equals(member.get(j).getFieldValue())) {
                            return true;
                        }
                    } else if ("hongkongIdent".equals(member.get(j).getFieldCode())) {
                        if (idCartType.equals("hongkongIdent") && idCard.equals(member.get(j).getFieldValue())) {
                            return true;
                        }
                    } else if ("taiwanPass".equals(member.get(j).getFieldCode())) {
                        if (idCartType.equals("taiwanPass") && idCard.equals(member.get(j).getFieldValue())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
