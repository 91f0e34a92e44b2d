/*
 * Menu screen for the user's coupons: it binds the header and two rows, sets the title and back
 * button, then makes one row open DhmActivity and the other open YhjActivity.
 */
package qtt.cellcom.com.cn.activity.grzx.discountcoupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

public class YhjListActivity extends FragmentActivityBase {
    private Header header;
    private RelativeLayout hyjrl;
    private RelativeLayout dhqrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_yhj_list_activity);
        // InitView must run first, because InitData and InitLister use the header and rows it
        // looks up.
        InitView();
        InitData();
        InitLister();
    }

    private void InitLister() {
        dhqrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YhjListActivity.this, DhmActivity.class);
                startActivity(intent);
            }
        });
        hyjrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YhjListActivity.this, YhjActivity.class);
                startActivity(intent);
            }
        });
    }

    private void InitData() {
        header.setTitle("我的优惠券");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        header = (Header) findViewById(R.id.header);
        dhqrl = (RelativeLayout) findViewById(R.id.dhqrl);
        // The field hyjrl is bound to the view with id yhjrl, and a click on it opens YhjActivity;
        // dhqrl opens DhmActivity.
        hyjrl = (RelativeLayout) findViewById(R.id.yhjrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
