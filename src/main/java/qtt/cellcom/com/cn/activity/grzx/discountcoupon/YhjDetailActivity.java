/*
 * Shows a static screen whose header carries a fixed title and a back button that finishes the
 * activity. onCreate inflates the layout, binds the header, then sets its title and back action.
 */
package qtt.cellcom.com.cn.activity.grzx.discountcoupon;

import android.os.Bundle;
import android.view.View;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 描述:优惠券详情
 */
public class YhjDetailActivity extends FragmentActivityBase{
    private Header header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_hyj_detail_activity);
        InitView();
        InitData();
        InitListener();
    }
    private void InitData() {
        // The title text comes from a string resource; nothing from the launching Intent is read
        // here.
        header.setTitle(getResources().getString(R.string.grzx_gzsm_title));
        header.setLeftImageVewRes(R.drawable.head_left_return,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         finish();
                    }
                });
    }
    private void InitView() {
        header=(Header)findViewById(R.id.header);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    private void InitListener() {

    }
}
