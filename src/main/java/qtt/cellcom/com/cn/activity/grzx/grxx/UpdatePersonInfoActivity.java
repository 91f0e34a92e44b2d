/*
 * Edits one profile field, chosen by the int extra "type", and returns the new value to the
 * caller. Text fields show a hint, an input box with a clear icon, and checks that run on save.
 * The interests type hides the input and shows a grid of eight sports, with the ones named in the
 * "interests" extra already checked. Saving puts the value under "data" on the launching intent,
 * sets the result code to the type, closes the keyboard and finishes. initView must run before
 * initData and initListener, because both use the views it looks up.
 */
package qtt.cellcom.com.cn.activity.grzx.grxx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.adapter.InterestAdapter;
import qtt.cellcom.com.cn.bean.InterestBean;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.AutoGridView;
import qtt.cellcom.com.cn.widget.Header;

public class UpdatePersonInfoActivity extends FragmentActivityBase implements View.OnClickListener {
    
    /**
     * These codes both pick the screen mode and serve as the result code in setResult, so the
     * caller tells which field came back by the result code alone.
     */
    private static final int NAME_CODE = 4;
    private static final int ID_NUMBER_CODE = 5;
    private static final int NICKNAME_CODE = 6;
    private static final int INTERESTS_CODE = 7;
    private static final int EMAIL_CODE = 8;
    private int type;
    private Header mHeader;
    private EditText mData_et;
    private ImageView mCancle_iv;
    private TextView mHint_tv;
    private Button mSave_btn;
    private LinearLayout mData_ll;
    private InterestAdapter mGridViewAdapter;
    private AutoGridView mGridView;
    private List<InterestBean> mGridViewList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_grxx_update_personal_informationa_ctivity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHeader = (Header)findViewById(R.id.header);
        mData_et = (EditText)findViewById(R.id.data_et);
        mCancle_iv = (ImageView)findViewById(R.id.cancle_iv);
        mHint_tv = (TextView)findViewById(R.id.hint_tv);
        mSave_btn = (Button)findViewById(R.id.save_btn);
        mData_ll = (LinearLayout)findViewById(R.id.data_ll);
        mGridView = (AutoGridView)findViewById(R.id.gridview);
    }
    
    
    private void initData() {
        mHeader.setTitle("");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CommonBusiness.closeInputMethod(UpdatePersonInfoActivity.this);
                finish();
            }
        });
        
        // With no extra the type is 0, which matches no case: the hint keeps its layout text, and
        // saving checks only that the text is not empty.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
        case NAME_CODE:
            mHint_tv.setText("真实姓名为仅限于群体通平台惠民登记所用，群体通将会保密处理");
            break;
        case ID_NUMBER_CODE:
            mHint_tv.setText("此身份证号码为仅限于群体通平台惠民登记所用，群体通将会保密处理");
            break;
        case NICKNAME_CODE:
            mHint_tv.setText("昵称名用于群体通平台中的评价与订场等显示\n昵称中禁止含有非法关键字，否则群体通有权处理");
            break;
        case EMAIL_CODE:
            mHint_tv.setText("邮箱仅限于群体通平台优惠信息通知以及密码找回通知渠道，请填写真实可用邮箱");
            break;
        case INTERESTS_CODE:
            mData_ll.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            mGridViewList = new ArrayList<InterestBean>();
            String interests = getIntent().getStringExtra("interests");
            String[] interestsType = null;
            if (!TextUtils.isEmpty(interests)) {
                // "、" is the same separator onClick uses to join the checked titles, so a saved
                // value read back here checks the same boxes again.
                interestsType = interests.split("、");
            }
            // Exactly eight tiles are built, and this index order sets their order in the grid;
            // the default branch is never reached.
            for (int i = 0; i < 8; i++) {
                InterestBean interestBean = new InterestBean();
                switch (i) {
                case 0:
                    interestBean.setTitle("足球");
                    break;
                case 1:
                    interestBean.setTitle("篮球");
                    break;
                case 2:
                    interestBean.setTitle("羽毛球");
                    break;
                case 3:
                    interestBean.setTitle("健身");
                    break;
                case 4:
                    interestBean.setTitle("乒乓球");
                    break;
                case 5:
                    interestBean.setTitle("游泳");
                    break;
                case 6:
                    interestBean.setTitle("网球");
                    break;
                case 7:
                    interestBean.setTitle("桌球");
                    break;
                default:
                    break;
                }
                interestBean.setCheck(false);
                mGridViewList.add(interestBean);
            }
            if (interestsType != null) {
                for (int i = 0; i < interestsType.length; i++) {
                    for (int j = 0; j < mGridViewList.size(); j++) {
                        // The match uses contains, not equals, so an entry that holds a title plus
                        // extra characters still checks that tile. Entries that match no title are
                        // dropped without notice.
                        if (interestsType[i].contains(mGridViewList.get(j).getTitle())) {
                            mGridViewList.get(j).setCheck(true);
                        }
                    }
                }
            }
            mGridViewAdapter = new InterestAdapter(this,mGridViewList);
            mGridView.setAdapter(mGridViewAdapter);
            mHint_tv.setText("群体通会根据您的不同爱好赠予不同的运动项目优惠，并邀请您加入相同兴趣的爱好者社区");
            break;

        default:
            break;
        }
    }

    
    private void initListener() {
        mSave_btn.setOnClickListener(this);
        mCancle_iv.setOnClickListener(this);
        mData_et.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds at least one character.
                if (s.length() < 1) {
                    mCancle_iv.setVisibility(View.INVISIBLE);
                } else {
                    mCancle_iv.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    
    @Override
    public void onClick(View v) {
        // On the interests path data stays "" when the list is null or nothing is checked, and
        // that empty value is returned without any warning.
        String data = "";
        if (v.getId() == R.id.cancle_iv) {
            mData_et.setText("");
            mCancle_iv.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.save_btn) {
            // The checks run in order: not empty, then email format, then ID format, then length.
            // Each failure shows a toast and returns early, so the screen stays open.
            if (type != INTERESTS_CODE) {
                data = mData_et.getText().toString();
                if (TextUtils.isEmpty(data)) {
                    ToastUtils.centerShow(UpdatePersonInfoActivity.this, "请填写信息");
                    return;
                }
                if (type == EMAIL_CODE) {
                    if (!RegExpValidator.isEmail(data)) {
                        ToastUtils.show(this, "请输入正确的邮箱地址");
                        return;
                    }
                }
                
                if (type == ID_NUMBER_CODE) {
                    if (!RegExpValidator.IsIDcard(data)) {
                        ToastUtils.show(this, "请输入正确的身份证号码");
                        return;
                    }
                }
                if (type == NAME_CODE || type == NICKNAME_CODE) {
                    // length() counts UTF-16 chars, so ten Chinese characters pass and eleven are
                    // rejected.
                    if (data.length()>10) {
                        ToastUtils.show(this, "输入的名字或昵称不能过长");
                        return;
                    }
                }
            } else {
                if (mGridViewList != null) {
                    int num=0;
                    for(int i= 0; i < mGridViewList.size(); i++) {
                        if (mGridViewList.get(i).isCheck()) {
                            data += mGridViewList.get(i).getTitle() + "、";
                            num ++;
                        }
                    }
                    // Up to four checked boxes are accepted, including none.
                    if (num>4) {
                        ToastUtils.show(this, "最多只能选择4个兴趣爱好");
                        return;
                    }
                    // drop the trailing separator
                    if (data.length()>1) {
                        // For example, checking the first two tiles builds "足球、篮球、", which becomes
                        // "足球、篮球". The length check skips the cut when nothing was appended.
                        data = data.substring(0, data.length()- 1);
                    }
                }
            }
            // The launching intent is reused, so its original extras, such as type and interests,
            // go back with the result together with "data".
            Intent intent = getIntent();
            intent.putExtra("data", data);
            setResult(type,intent);
            CommonBusiness.closeInputMethod(this);
            finish();
        }
    }
}
