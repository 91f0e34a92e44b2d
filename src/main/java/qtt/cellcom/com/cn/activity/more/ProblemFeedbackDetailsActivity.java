/*
 * Shows one feedback entry together with its reply. The user's avatar and name come from stored
 * preferences. The feedback text, its times and the reply text come from a NotificationBean passed
 * in the "NotificationBean" intent extra. Expanding or collapsing the text switches the tip
 * label's wording. onResume hides the tip once the text turns out to fit in three lines or fewer.
 * initView must run before initData, and initData creates finalBitmap and defaultbitmap before
 * showUserInfo uses them.
 */
package qtt.cellcom.com.cn.activity.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torbedex.sport.R;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.bean.NotificationBaseBean;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.ExpandableTextView;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;

/**
 * 反馈详情页面
 */
public class ProblemFeedbackDetailsActivity extends FragmentActivityBase {
    private Header header;//公共标题
    private RoundImageView userHeaderiv;
    private TextView userNametv;
    private TextView userTimetv;
    private ExpandableTextView expandTextView;
    private TextView tiptv;
    private TextView qttTimetv;
    private TextView qttContenttv;
    private ImageButton expandCollapse;
    private FinalBitmap finalBitmap;//加载图片
    /**
     * Decoded once and passed to FinalBitmap as both placeholder images for the avatar.
     */
    private Bitmap defaultbitmap;
    /**
     * This stays null when the intent has no such extra, and the text views then keep whatever
     * their layout set.
     */
    private NotificationBaseBean.NotificationBean notificationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback_details);
        initView();
        initData();
    }

    public void initView() {
        header = (Header) findViewById(R.id.header);
        userHeaderiv = (RoundImageView) findViewById(R.id.user_header_iv);
        userNametv = (TextView) findViewById(R.id.user_name_tv);
        userTimetv = (TextView) findViewById(R.id.user_time_tv);
        expandTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        tiptv = (TextView) findViewById(R.id.tip_tv);
        qttTimetv = (TextView) findViewById(R.id.qtt_time_tv);
        qttContenttv = (TextView) findViewById(R.id.qtt_content_tv);
        expandCollapse = (ImageButton) findViewById(R.id.expand_collapse);

    }

    public void initData() {
        header.setTitle("反馈回复详情");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back action first asks to close the soft keyboard, then finishes 150 ms
                // later through a Handler posted on the main thread, instead of finishing at once.
                CommonBusiness.closeInputMethod(ProblemFeedbackDetailsActivity.this);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }

                }, 150);
            }
        });
        // This has to be created before showUserInfo at the next step, which calls
        // finalBitmap.display.
        finalBitmap = FinalBitmap.create(ProblemFeedbackDetailsActivity.this);
        defaultbitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.photo);
        showUserInfo();
        notificationBean=(NotificationBaseBean.NotificationBean)getIntent().getSerializableExtra("NotificationBean");
        // The listener only rewrites the tip text: expanded shows the collapse wording and
        // collapsed shows the expand wording.
        expandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if(isExpanded){
                    tiptv.setText("收起详细反馈");
                }else{
                    tiptv.setText("展开详细反馈");
                }
            }
        });
        // All four fields come from the same bean, so they are either all filled or all left at
        // their layout values.
        if(notificationBean!=null){
            expandTextView.setText(notificationBean.getDescinfo());
            userTimetv.setText(notificationBean.getUpdateDate());
            qttContenttv.setText(notificationBean.getInfo());
            qttTimetv.setText(notificationBean.getCreateDate());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the check until the view has processed its pending work, so the line
        // count reflects the text set in initData rather than an unmeasured view.
        expandTextView.post(new Runnable() {
            @Override
            public void run() {
               int lineCount= expandTextView.getLineCount();
                // For example, text that wraps to 3 lines hides the tip, while 4 lines leaves it
                // visible. Nothing here makes it visible again once hidden.
                if(lineCount<=3){
                    tiptv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(){
        // With no stored photo URL, display is skipped and the avatar keeps its layout image, not
        // defaultbitmap.
        String userPhoto = PreferencesUtils.getString(ProblemFeedbackDetailsActivity.this, "userPhoto");
        if (!TextUtils.isEmpty(userPhoto)) {
            finalBitmap.display(userHeaderiv, userPhoto, defaultbitmap, defaultbitmap, true);
        }
        // A missing or empty "applyName" leaves the name view unchanged.
        String applyName = PreferencesUtils.getString(ProblemFeedbackDetailsActivity.this, "applyName");
        if (!TextUtils.isEmpty(applyName)) {
            userNametv.setText(applyName);
        }
    }
}
