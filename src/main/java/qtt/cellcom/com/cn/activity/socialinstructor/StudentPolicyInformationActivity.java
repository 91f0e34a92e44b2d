/*
 * Sets up a read-only screen for a student's insurance policy. It inflates the layout, looks up
 * the header, the text views and the policy image view, and sets the header title, a back button
 * that finishes the activity, and the status-bar theme. Tapping the clause text opens
 * WebViewActivity with a fixed key and title. initView must run first, because initData and
 * initListener use the views it looks up.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 学员保单信息
 */
public class StudentPolicyInformationActivity extends FragmentActivityBase{
    /** 头部组件 */
    private Header mHeader;

    /** 学员信息 */
    private TextView mName_tv,
                     mIdcard_tv,
                     mBirth_tv,
                     mSex_tv,
                     mPolicy_date_tv,
                     mPolicy_provider_tv,
                     mPolicy_company_tv,
                     mPolicy_explain_tv,
                     mPolicy_clause_tv;

    /** 保单图片 */
    private ImageView mPolicy_picture_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_policy_information_activity);
		
		// Order matters: initData uses mHeader and initListener uses mPolicy_clause_tv, and both
		// are null until initView has run.
		initView();
		initData();
		initListener();
	}

	private void initView() {
	    mHeader = (Header) findViewById(R.id.header);
	    mName_tv = (TextView) findViewById(R.id.name_tv);
	    mIdcard_tv = (TextView) findViewById(R.id.idcard_tv);
	    mBirth_tv = (TextView) findViewById(R.id.birth_tv);
	    mSex_tv = (TextView) findViewById(R.id.sex_tv);
	    mPolicy_date_tv = (TextView) findViewById(R.id.policy_date_tv);
	    mPolicy_provider_tv = (TextView) findViewById(R.id.policy_provider_tv);
	    mPolicy_company_tv = (TextView) findViewById(R.id.policy_company_tv);
	    mPolicy_explain_tv = (TextView) findViewById(R.id.policy_explain_tv);
	    mPolicy_clause_tv = (TextView) findViewById(R.id.policy_clause_tv);
	    mPolicy_picture_iv = (ImageView) findViewById(R.id.policy_picture_iv);
	}

	private void initData() {
	    mHeader.setTitle("学员保单信息");
	    mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentPolicyInformationActivity.this.finish();
            }
        });
        // Themes the status bar with a fixed colour string passed to the shared utility.
        MyUtil.statusBarTheme(this, true, "#01b8fc");
	}

	private void initListener() {
	    mPolicy_clause_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(StudentPolicyInformationActivity.this, WebViewActivity.class);
                // The "URL" extra holds the fixed string "course_notice", not a web address, and
                // "title" sets the label of the opened page.
                intent.putExtra("URL", "course_notice");
                intent.putExtra("title", "保险条款");
                startActivity(intent);
            }
        });
	}
}
