package qtt.cellcom.com.cn.activity.grzx.yzf;

import qtt.cellcom.com.cn.activity.grzx.wddd.WdddZfActivity;

/**
 * Payment of an order (with coupons) under its older name: the order payment screen.
 */
public class YhjzfActivity extends WdddZfActivity {
}
