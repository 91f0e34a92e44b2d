/*
 * Shows a pending stadium booking, lets the user apply a coupon or free-field voucher, and submits
 * the order before handing off to an order-detail or payment screen. onCreate reads the booking
 * from intent extras. loadData then fetches the user's score, and only once the score arrives does
 * getYhqData fetch coupons and apply the first usable one; meanwhile initData fills the views and
 * queryOrder loads the existing order into sportOrder. The coupon state (isuse, quanMoney, quanid,
 * total1) is shared: getYhqData and the coupon-picker result in onActivityResult write it, and the
 * confirm button and tiJiaoStadiumAll read it. The confirm button branches on the "flag" extra,
 * and a successful submit leads to getListItems, which finds the new order by code in the user's
 * order list and opens the next screen. A UnionPay branch starts the payment plugin with a trade
 * number and, when the plugin reports success, asks the server whether the order was paid.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.LogMgr;

import com.torbedex.sport.R;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.MineOrder.BarcodeActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity;
import qtt.cellcom.com.cn.activity.grzx.yzf.SelectYhjActivity;
import qtt.cellcom.com.cn.activity.grzx.yzf.YhjzfActivity;
import qtt.cellcom.com.cn.adapter.StadiumOrderAdapter;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.bean.OrderAll;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.SportBlOrderDetail;
import qtt.cellcom.com.cn.bean.SportOrder;
import qtt.cellcom.com.cn.bean.requestModel.ResponseResult;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.AESEncoding;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.model.Seat;

/**
 * 待支付订单界面
 */
public class StadiumNoOrderNoActivity extends FragmentActivityBase {

    /**
     * Title bar; initData gives it a title, a back icon that finishes the activity and, only when
     * cutmoney is above zero, a delete icon.
     */
    private Header header;
    /**
     * Confirm button; its click handler in initListener branches on the "flag" extra, and initView
     * relabels it when cutmoney is 0.
     */
    private Button qrzfbtn;
    private TextView nametv;//预定人姓名
    private TextView phonetv;//预定人电话
    private TextView typetv;//预定项目类型
    private TextView cgtv;//预定场馆
    private TextView addresstv;//场馆地址
    private TextView datetv;//预定时间
    private TextView totalpricetv;//应支付
    /**
     * While a paid coupon is applied it shows the pre-discount amount struck through; declining
     * the coupon clears the paint flags again.
     */
    private TextView sjzftv;//已优惠（非免费场）/免费场券
    /**
     * Visible only while a paid coupon is applied, holding the discounted amount clamped at zero.
     */
    private TextView sjzftv2;//实际支付
    private MyListView listview;//预定场地列表
    /**
     * Seats from the "selectSeat" extra; they feed the list adapter and, at submit, the per-seat
     * quantities and the computed order total.
     */
    private ArrayList<Seat> arrayList;
    /**
     * Venue type from the "cgtype" extra, read at submit; the value "1" makes seat pricing prefer
     * costmoney over price0.
     */
    private String cgtype;
    /**
     * Null until queryOrder parses the order detail; delOrder sends nothing while it is null, and
     * the payment paths read its resource id and code.
     */
    private SportOrder sportOrder = null;
    /**
     * Order taken from listItems whose code equals the submitted order code; it keeps its previous
     * value when no order matches and is passed to the next screen.
     */
    private Orders xgnorders;

    /*银联支付*/
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_NEED_UPGRADE = 2;
    /**
     * Request code for the coupon picker; onActivityResult applies a coupon choice only for this
     * code, but it checks the payment result on every request.
     */
    private static final int REQUEST_CODE = 123;
    private String orderId = "";
    /**
     * Two slots filled by getTimeSection: index 0 holds sport names with their field names, index
     * 1 the time-section lines.
     */
    private String[] arrOrderDetail = null;
    /**
     * Starts as the "orderno" extra used by queryOrder; tiJiaoStadiumAll replaces it with the
     * order code returned by the save request.
     */
    private String orderno = "";
    /**
     * getListItems appends fetched orders here without clearing the list, then searches it for the
     * new order's code.
     */
    private List<Orders> listItems;
    /**
     * User resource id from preferences, sent as userId by the payment, status and delete
     * requests.
     */
    private String uid = "";
    private String res = "";

    /**
     * Coupon row; tapping it opens SelectYhjActivity for a result.
     */
    private RelativeLayout yhqsyrl;//选择优惠券
    private TextView yhqtv;// 优惠券金额
    /**
     * Points row; hidden for flag 102 and when the user's score is not positive.
     */
    private RelativeLayout jfrl;
    private TextView jftv;// 积分
    /**
     * Replaced for each page object parsed by getListItems, so it ends up holding the last one.
     */
    private OrderAll mOrderAll;
    private String totalRecord;
    /**
     * Extra "cutmoney", default 0. At 0 the button reads confirm; above 0 the header gets a delete
     * icon.
     */
    private Float cutmoney = 0f;
    /**
     * Amount to pay, seeded from the "total1" extra and reduced by the applied coupon's money. A
     * value of 0 marks a free-field booking, which restricts coupons to free ones. A picker result
     * reloads it from the extra before subtracting, so discounts do not add up: 30 with a 10
     * coupon is 20, and then picking a 5 coupon gives 30 - 5 = 25.
     */
    private Float total1 = 0f;
    /**
     * Coupon choice: "yes", "no", or empty when nothing was chosen. getYhqData sets "yes" only
     * when it applies a free coupon to a free booking.
     */
    private String isuse = "";
    /**
     * Money of the applied coupon; 0 together with isuse "yes" means a free coupon.
     * tiJiaoStadiumAll subtracts it from the computed seat total.
     */
    private float quanMoney;
    /**
     * Resource id of the applied coupon, sent as "quanid" on submit; empty when no coupon is
     * applied.
     */
    private String quanid = "";
    /**
     * Order-list page index; nothing here changes it, so getListItems asks for page 1 with up to
     * 100 orders.
     */
    private int page = 1;
    private String quanUserID;
    private String quanCode;
    /**
     * User points as text from the userAll response. It is null until loadData succeeds and is
     * parsed with Integer.parseInt wherever it is read.
     */
    private String score;
    /**
     * Order total before the coupon, stored by tiJiaoStadiumAll.
     */
    private Float total;

    /**
     * Extras are read before initView because initView uses cutmoney and flag. loadData and
     * initData both start network requests whose callbacks update the views bound in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stadium_no_orderno_activity);

        orderno = getIntent().getStringExtra("orderno");
        uid = PreferencesUtils.getString(this, "resourceId");
        res = getIntent().getStringExtra("res");
        // Missing extras default to 0, and a total1 of 0 counts as a free booking.
        cutmoney = getIntent().getFloatExtra("cutmoney", 0);
        total1 = getIntent().getFloatExtra("total1", 0);

        listItems = new ArrayList<Orders>();

        initView();
        // Starts the score request; the coupon request runs only from its success callback.
        loadData();

        // Fills the static fields from extras and starts the order-detail query.
        initData();

        initListener();

        appInfo.addTmpActivity(StadiumNoOrderNoActivity.this);

        // Both summary slots start empty; getTimeSection overwrites them when the order detail
        // arrives.
        arrOrderDetail = new String[]{"", ""};
    }

    private void initListener() {
        // Confirm click. Flag 101 is a free-field booking that needs a free coupon and a
        // confirmation dialog; flags 102 and 103 submit at once; any other flag, including a
        // missing one (0), does nothing.
        qrzfbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("====cutmoney======" + String.valueOf(cutmoney));
                System.out.println("====total1======" + String.valueOf(total1));
                int flagint = getIntent().getIntExtra("flag", 0);
                if (101 == flagint) {
                    // A "yes" choice proceeds only when its money is 0, so a paid coupon under
                    // flag 101 does nothing. An empty or "no" choice shows a toast asking for a
                    // free coupon.
                    if (!TextUtils.isEmpty(isuse) && !"no".equals(isuse)) {
                        if ("yes".equals(isuse) && quanMoney == 0) {//订免费场并选择免费券
                            String title = "温馨提示";
                            String content = "确认使用免费券兑换免费场？";
                            showScoreAndCxzTip(title, content, "取消", "确定");
                        }
                    } else {
                        ToastUtils.show(StadiumNoOrderNoActivity.this, "订免费场须使用免费券，请选择免费券。");
                    }
                } else if (103 == flagint || 102 == flagint) {
                    tiJiaoStadiumAll();
                }
            }
        });

        // Tells the picker to list free coupons when total1 is exactly 0 and paid ones otherwise,
        // matching the filter getYhqData applies.
        yhqsyrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StadiumNoOrderNoActivity.this, SelectYhjActivity.class);
                if (total1 == 0f) {
                    intent.putExtra("isfree", "yes");
                } else {
                    intent.putExtra("isfree", "no");
                }
                // The choice comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    /**
     * Asks the server stored under the "mobileTrade" preference for a payment trade number for
     * sportOrder and hands it to the UnionPay plugin. The response is a JSON array whose first
     * object is read as a ResponseResult carrying a flag, a json field and a description.
     */
    private void payMoney() {
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        String mobileTrade = PreferencesUtils.getString(this, "mobileTrade");

        cellComAjaxParams.put("userId", uid);
        cellComAjaxParams.put("orderResourceid", sportOrder.getResourceId());

        HttpHelper.getInstances(this).send(mobileTrade, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        // An empty response body gives a toast and dismisses the wait dialog.
                        if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                            ToastUtils.show(StadiumNoOrderNoActivity.this, "没有查询到订单数据,请确认!");
                            dimissProgressDialog();
                        } else {
                            try {
                                JSONArray jsonArr = new JSONArray(cellComAjaxResult.getResult());
                                if (jsonArr == null || jsonArr.length() <= 0) {
                                    ToastUtils.show(StadiumNoOrderNoActivity.this, "没有查询到订单数据,请确认!");
                                    dimissProgressDialog();
                                }

                                ResponseResult result = new ResponseResult(jsonArr.getJSONObject(0).toString());

                                if (result == null || result.getFlag() < 0) {
                                    String message = "";
                                    if (result != null)
                                        message = result.getDiscription();
                                    if (message != null && "".equals(message)) {
                                    }
                                    ToastUtils.show(StadiumNoOrderNoActivity.this, "没有查询到订单数据,请确认!");
                                    dimissProgressDialog();
                                }

                                /*获取到交易流水号后启动银联支付*/
                                if (result.getFlag() == 0 && result.getJson() != null && !"".equals(result.getJson())) {
                                    // isCanJump from the base class gates the launch; when it
                                    // returns false nothing is started.
                                    if (!isCanJump()) {
                                        return;
                                    }
                                    String tn = result.getJson();
                                    // onActivityResult later reads the plugin's answer from the
                                    // "pay_result" extra.
                                    int ret = UPPayAssistEx.startPay(StadiumNoOrderNoActivity.this,
                                            null, null, tn, "00");
                                    // A return value equal to PLUGIN_NEED_UPGRADE or
                                    // PLUGIN_NOT_INSTALLED means the plugin could not run, so the
                                    // install prompt is shown instead.
                                    if (ret == PLUGIN_NEED_UPGRADE
                                            || ret == PLUGIN_NOT_INSTALLED) {
                                        /*插件没有安装,需要更新*/
                                        fitPayAppAlertDialog();
                                    }
                                } else if (1 == result.getFlag()) {
                                    // The dialog's button updates the global order list and opens
                                    // the barcode screen.
                                    alertPayNotice("订单已经支付成功,谢谢!");
                                } else {
                                    alertNotice(result.getDiscription());
                                    dimissProgressDialog();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }

                });
    }

    /**
     * Handles two kinds of result: the UnionPay plugin's "pay_result" text on any request code,
     * and the coupon picker's choice when the request code is REQUEST_CODE. Nothing happens when
     * data or its extras are null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 银联支付回调
        if (data != null && data.getExtras() != null) {
            String strMSG = data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(strMSG)) {
                // Matching ignores case. On success, pgDialog shows a wait message, and
                // queryOrderStatus's callback calls dimissProgressDialog at its end.
                if (strMSG.equalsIgnoreCase("success")) {
                    pgDialog("查询订单状态,请稍等...");
                    // 成功
                    queryOrderStatus();
                } else if (strMSG.equalsIgnoreCase("fail")) {
                    payResultAlertDialog("支付失败,请稍后再试!");
                    dimissProgressDialog();
                    // 失败
                } else if (strMSG.equalsIgnoreCase("cancel")) {
                    payResultAlertDialog("取消了支付,请您及时支付!");
                    dimissProgressDialog();
                    // 取消
                }
            }
            // 选取优惠券回调
            if (requestCode == REQUEST_CODE) {
                // A null isuse matches neither branch below, so only the reset of total1,
                // quanMoney and quanid takes effect.
                isuse = data.getStringExtra("isuse");
                // Reloads the undiscounted total from the extra, so a coupon already subtracted
                // earlier is not subtracted twice.
                total1 = getIntent().getFloatExtra("total1", 0);
                // Clears the previous coupon before applying the new choice.
                quanMoney = 0f;
                quanid = "";

                if (!"".equals(isuse) && "yes".equals(isuse)) {// 使用优惠券
                    // The money arrives as text; a missing or non-numeric value throws
                    // NumberFormatException here.
                    quanMoney = Float.parseFloat(data.getStringExtra("quanMoney"));
                    quanid = data.getStringExtra("quanid");

                    // Free coupon: shows the points row with the original price negated when the
                    // user has points, otherwise hides it. The decimals are cut, not rounded, so
                    // "25.5" becomes "-25".
                    if (0f == quanMoney) {
                        // A score not yet loaded counts as 0.
                        int score = this.score == null ? 0 : Integer.parseInt(this.score);
                        if (score > 0) {
                            jfrl.setVisibility(View.VISIBLE);
                            // Reads the "originalprice" extra; a null extra throws at contains.
                            String jifen = getIntent().getStringExtra("originalprice");
                            if (jifen.contains(".")) {
                                jftv.setText("-" + jifen.substring(0, jifen.indexOf(".")));
                            } else {
                                jftv.setText("-" + jifen);
                            }
                        } else {
                            jfrl.setVisibility(View.GONE);
                        }
                        yhqtv.setText("免费券");

                    } else {

                        // Paid coupon: shows the pre-discount total struck through and the
                        // discounted amount. Example: total1 30.0 with quanMoney 10.0 gives 20.0,
                        // so jftv shows "+20" and sjzftv2 shows "￥20.0". A 40.0 coupon gives
                        // -10.0, shown as "0" and "￥0.0", while total1 itself keeps -10.0.
                        yhqtv.setText(quanMoney + "元优惠券");
                        sjzftv.setText("￥" + total1);
                        // Replaces all paint flags with strike-through plus anti-aliasing.
                        sjzftv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                        total1 = total1 - quanMoney;
                        if (total1 > 0) {
                            if (String.valueOf(total1).contains(".")) {
                                // Float text such as "25.5" keeps only its integer part, "+25".
                                jftv.setText("+" + (total1 + "").substring(0, (total1 + "").indexOf(".")));
                            } else {
                                jftv.setText("+" + total1);
                            }
                        } else {
                            jftv.setText("0");
                        }
                        sjzftv2.setText("￥" + (total1 > 0 ? total1 : 0f));
                        sjzftv2.setVisibility(View.VISIBLE);
                        // Flag 102 hides the whole points row; other flags make the points text
                        // visible.
                        if (getIntent().getIntExtra("flag", 0) == 102) {
                            jfrl.setVisibility(View.GONE);
                        } else {
                            jftv.setVisibility(View.VISIBLE);
                        }
                    }

                    // Kept from the picker result alongside quanid.
                    quanCode = data.getStringExtra("code");
                    quanUserID = data.getStringExtra("userid");
                } else if (!"".equals(isuse) && "no".equals(isuse)) {
                    if (getIntent().getIntExtra("flag", 0) == 102) {
                        jfrl.setVisibility(View.GONE);
                    } else {
                        jftv.setVisibility(View.VISIBLE);
                        if (total1 > 0) {
                            if (String.valueOf(total1).contains(".")) {
                                jftv.setText("+" + (total1 + "").substring(0, (total1 + "").indexOf(".")));
                            } else {
                                jftv.setText("+" + total1);
                            }
                        } else {
                            jftv.setText("0");
                        }
                    }
                    yhqtv.setText("查看优惠券");
                    sjzftv.setText("￥" + total1);
                    // setFlags(0) clears every paint flag, including anti-aliasing.
                    sjzftv.getPaint().setFlags(0);
                    sjzftv2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks the server stored under "mobileTradeResult" whether sportOrder has been paid once the
     * plugin reported success. Flag 0 means paid and any other flag means unpaid. The wait dialog
     * opened before the call is dismissed at the end of the success callback, after any of the
     * toasts.
     */
    private void queryOrderStatus() {
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        String mobileTradeResult = PreferencesUtils.getString(this, "mobileTradeResult");

        cellComAjaxParams.put("userId", uid);
        cellComAjaxParams.put("orderResourceid", sportOrder.getResourceId());

        HttpHelper.getInstances(this).send(mobileTradeResult, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        if (null == cellComAjaxResult || "".equals(cellComAjaxResult)) {
                            ToastUtils.show(StadiumNoOrderNoActivity.this, "查询超时,请稍后在个人中心刷新查看");
                        }
                        JSONArray jsonArr = null;
                        try {
                            // A body that is not a JSON array leaves jsonArr null, and the lookup
                            // below then lands in the catch with the timeout toast.
                            jsonArr = new JSONArray(cellComAjaxResult.getResult());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonArr == null || jsonArr.length() <= 0) {
                            ToastUtils.show(StadiumNoOrderNoActivity.this, "查询超时,请稍后在个人中心刷新查看");
                        }
                        try {
                            ResponseResult result = new ResponseResult(jsonArr.getJSONObject(0).toString());
                            if (result != null && result.getFlag() == 0) {
                                ToastUtils.show(StadiumNoOrderNoActivity.this, "订单已经支付");
                            } else if (result != null && result.getFlag() != 0) {
                                ToastUtils.show(StadiumNoOrderNoActivity.this, "订单未支付");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(StadiumNoOrderNoActivity.this, "查询超时,请稍后在个人中心刷新查看");
                        }
                        dimissProgressDialog();
                    }
                });
    }

    /**
     * One-button result dialog for failed or cancelled payments.
     */
    private void payResultAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Offers to install the UnionPay plugin through UPPayAssistEx after startPay reports it
     * missing or outdated.
     */
    private void fitPayAppAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("手机支付,需要银联安全支付控件,请安装?");
        builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UPPayAssistEx.installUPPayPlugin(StadiumNoOrderNoActivity.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * One-button notice used to show server descriptions.
     */
    private void alertNotice(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * On confirm, records the order as paid in appInfo.globalOrderList, then opens BarcodeActivity
     * with sportOrder and closes this screen.
     */
    private void alertPayNotice(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When MyUtil.isExitsOrder returns true, setPayStatus marks the first entry with
                // this code; otherwise sportOrder is added with status 1.
                if (MyUtil.isExitsOrder(appInfo.globalOrderList, sportOrder.getCode())) {
                    setPayStatus(appInfo.globalOrderList, sportOrder.getCode(), 1);
                } else {
                    sportOrder.setStatus(1);
                    appInfo.globalOrderList.add(sportOrder);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("SportOrder", sportOrder);
                sportOrder.setStatus(1);
                Intent intent = new Intent();
                intent.setClass(StadiumNoOrderNoActivity.this, BarcodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Binds the views. It must run before loadData and initData, because their code and callbacks
     * use these fields.
     */
    private void initView() {
        header = (Header) findViewById(R.id.header);
        qrzfbtn = (Button) findViewById(R.id.qrzfbtn);
        nametv = (TextView) findViewById(R.id.nametv);
        phonetv = (TextView) findViewById(R.id.phonetv);

        typetv = (TextView) findViewById(R.id.typetv);
        cgtv = (TextView) findViewById(R.id.cgtv);
        addresstv = (TextView) findViewById(R.id.addresstv);
        datetv = (TextView) findViewById(R.id.datetv);
        totalpricetv = (TextView) findViewById(R.id.totalpricetv);
        sjzftv = (TextView) findViewById(R.id.sjzftv);
        sjzftv2 = (TextView) findViewById(R.id.sjzftv2);
        listview = (MyListView) findViewById(R.id.listview);
        // A zero cutmoney relabels the button to confirm (确认).
        if (cutmoney == 0) {
            qrzfbtn.setText("确认");
        }
        yhqsyrl = (RelativeLayout) findViewById(R.id.yhqsyrl);
        yhqtv = (TextView) findViewById(R.id.yhqtv);
        jfrl = (RelativeLayout) findViewById(R.id.jfrl);
        jftv = (TextView) findViewById(R.id.jftv);
        // Flag 102 hides the points row from the start; loadData may also hide it for a
        // non-positive score.
        if (getIntent().getIntExtra("flag", 0) == 102) {
            jfrl.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header and booking fields from preferences and intent extras, then starts
     * queryOrder.
     */
    private void initData() {
        header.setTitle("待支付订单");
        header.setLeftImageVewRes(R.drawable.main_left_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The delete icon, which calls delOrder, appears only for a positive cutmoney.
        if (cutmoney > 0) {
            header.setRightImageViewRes(R.drawable.main_right_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delOrder();
                }
            });
        }

        String username = PreferencesUtils.getString(this, "applyName");
        String phone = PreferencesUtils.getString(this, "mobilePhone");
        // The applicant name falls back to the phone number when it is null or empty.
        if (username != null && !"".equals(username)) {
            nametv.setText(username);
        } else {
            nametv.setText(phone);
        }
        phonetv.setText(phone);
        typetv.setText(getIntent().getStringExtra("sport"));// 项目类型
        cgtv.setText(getIntent().getStringExtra("name"));// 场馆
        addresstv.setText(getIntent().getStringExtra("address"));// 场馆地址
        datetv.setText(getIntent().getStringExtra("openDate"));// 订场时间

        // A missing "selectSeat" extra leaves arrayList null, and the size check then throws.
        arrayList = (ArrayList<Seat>) getIntent().getSerializableExtra(
                "selectSeat");
        if (arrayList.size() > 0) {
            StadiumOrderAdapter adapter = new StadiumOrderAdapter(this,
                    arrayList);
            listview.setAdapter(adapter);
        }
        // 应支付
        totalpricetv.setText("共计：" + getIntent().getFloatExtra("total1", 0)
                + "元");
        // The order detail is loaded last; sportOrder stays null until its callback runs.
        queryOrder();
    }

    /**
     * Deletes the current order through the "deleteOrderById" URL. A body of "0" means success and
     * closes the screen. An empty body or any other text shows a toast and opens the order list
     * (WdddActivity).
     */
    private void delOrder() {
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        String queryOrderDetail = PreferencesUtils.getString(this, "deleteOrderById");

        cellComAjaxParams.put("userId", uid);
        // Without a loaded order there is no id to send, so no request is made.
        if (sportOrder == null) {
            return;
        }
        cellComAjaxParams.put("orderId", sportOrder.getResourceId());
        HttpHelper.getInstances(this).send(queryOrderDetail, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                            ToastUtils.show(StadiumNoOrderNoActivity.this, "取消订单失败,请进入个人中心查看");
                            // 跳转至个人中心订单列表
                            OpenActivity(WdddActivity.class);
                        } else {
                            // 返回"0"表示取消订单成功
                            if ("0".equals(cellComAjaxResult.getResult())) {
                                ToastUtils.show(StadiumNoOrderNoActivity.this, "您已经成功取消该订单");
                                finish();
                            } else {
                                ToastUtils.show(StadiumNoOrderNoActivity.this, cellComAjaxResult.getResult());
                                OpenActivity(WdddActivity.class);
                            }
                        }
                    }
                });
    }

    /**
     * 查询订单详情
     */
    private void queryOrder() {
        // Posts the order code and turns the first element of the returned array into sportOrder.
        // It then merges the detail rows, adds the order to appInfo.globalOrderList and builds the
        // time-section summary. Each call that parses an order adds one more entry to the global
        // list. Any parse error shows the same failure toast as an empty body.
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        String queryOrderDetail = PreferencesUtils.getString(this, "queryOrderDetail");

        cellComAjaxParams.put("code", orderno);

        HttpHelper.getInstances(this).send(queryOrderDetail, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                            ToastUtils.show(StadiumNoOrderNoActivity.this, "查询订单失败,请进入个人中心查看");
                        } else {
                            // 不为空
                            try {
                                JSONArray jsonArr = new JSONArray(cellComAjaxResult.getResult());
                                if (jsonArr != null && jsonArr.length() > 0) {
                                    sportOrder = new SportOrder(jsonArr.getJSONObject(0).toString());

                                    // Merging first means getTimeSection groups rows that are
                                    // already combined by field and time section.
                                    mergeOrderDetail(sportOrder);

                                    appInfo.globalOrderList.add(sportOrder);

                                    getTimeSection(sportOrder.getSportBlOrderDetail());
                                }
                            } catch (Exception e) {
                                ToastUtils.show(StadiumNoOrderNoActivity.this, "查询订单失败,请进入个人中心查看");
                            }
                        }
                    }
                });
    }

    /*场馆时间段分割*/
    private String[] getTimeSection(List<SportBlOrderDetail> list) {
        int i = 0;
        int j = 0;

        List<SportBlOrderDetail> lDetail = new ArrayList<SportBlOrderDetail>();
        int size = list.size();
        String sportName = "";
        String sportTime = "";
        // Maps each sport name to its field names, without duplicates and in first-seen order.
        Map<String, List<String>> sportGround = new HashMap<String, List<String>>();
        for (i = 0; i < size; i++) {
            boolean isExitsSportDetail = false;

            int size2 = lDetail.size();
            for (j = 0; j < size2; j++) {
                // The first row for a time section is kept; later rows with the same section only
                // add their amount to it.
                if (lDetail.get(j).getTimeSection().equals(list.get(i).getTimeSection())) {
                    isExitsSportDetail = true;
                    int total = list.get(i).getAmount();
                    lDetail.get(j).addAmount(total);
                    break;
                }
            }
            if (!isExitsSportDetail) {
                lDetail.add(list.get(i));
            }

            String keySportName = list.get(i).getSportName();
            if (sportGround.containsKey(keySportName)) {//包含
                // True here means the field name is not yet in the list and must be added.
                boolean isExitsGround = true;
                List<String> listSportName = sportGround.get(keySportName);
                int size3 = listSportName.size();
                for (j = 0; j < size3; j++) {
                    if (listSportName.get(j).equals(list.get(i).getFieldName())) {
                        isExitsGround = false;
                        break;
                    }
                }
                if (isExitsGround) {
                    listSportName.add(list.get(i).getFieldName());
                }
            } else {
                List<String> listT = new ArrayList<String>() {
                };
                listT.add(list.get(i).getFieldName());
                sportGround.put(keySportName, listT);
            }
        }

        // Each line reads "section (N张,场) field sport", taking the field and sport from the first
        // row of that section; all but the last line end with a newline. Example: rows 09:00-10:00
        // field A amount 1, 09:00-10:00 field B amount 1 and 10:00-11:00 field A amount 1, all
        // sport S, give "09:00-10:00 (2张,场) A S\n10:00-11:00 (1张,场) A S".
        for (i = 0, size = lDetail.size(); i < size; i++) {
            if (i != (size - 1)) {
                sportTime = sportTime + String.format("%s (%d张,场) %s %s\n", lDetail.get(i).getTimeSection(), lDetail.get(i).getAmount(), lDetail.get(i).getFieldName(), lDetail.get(i).getSportName());
            } else {
                sportTime = sportTime + String.format("%s (%d张,场) %s %s", lDetail.get(i).getTimeSection(), lDetail.get(i).getAmount(), lDetail.get(i).getFieldName(), lDetail.get(i).getSportName());
            }
        }

        // HashMap key order is unspecified. Each key is put in front of the text built so far, its
        // fields are appended comma-separated, then the last comma is cut and a newline is added.
        // Example: key S1 with fields A and B gives "S1 A,B\n"; a second key S2 with field C then
        // gives "S2 S1 A,B\nC\n".
        Iterator iter = sportGround.keySet().iterator();
        sportName = "";
        while (iter.hasNext()) {
            Object key = iter.next();
            sportName = key + " " + sportName;
            List<String> listSportName = sportGround.get(key);
            for (i = 0, size = listSportName.size(); i < size; i++) {
                sportName += listSportName.get(i) + ",";
            }
            // Only the last comma in the whole string is cut. That is the one just appended,
            // because every list holds at least one field name.
            int index = sportName.lastIndexOf(",");
            if (-1 != index) {
                sportName = sportName.substring(0, index);
            }

            /*换行*/
            sportName += "\n";
        }

        arrOrderDetail[0] = sportName;
        arrOrderDetail[1] = sportTime;
        return new String[]{sportName, sportTime};
    }

    /**
     * Collapses detail rows that share both field code and time section into one row whose amount
     * is the sum, then swaps the result into the order's own list. Example: field F1 at
     * 09:00-10:00 with amounts 1 and 2 becomes one row with amount 3. A null order or a null
     * detail list is left as is.
     */
    private void mergeOrderDetail(SportOrder sportOrder) {
        if (sportOrder != null && sportOrder.getSportBlOrderDetail() != null) {
            List<SportBlOrderDetail> lDetail = new ArrayList<SportBlOrderDetail>();
            List<SportBlOrderDetail> listT = sportOrder.getSportBlOrderDetail();
            for (int i = 0, size = listT.size(); i < size; i++) {
                boolean isExitsSportDetail = false;
                for (int j = 0, size2 = lDetail.size(); j < size2; j++) {
                    if (lDetail.get(j).getFieldCode().equals(listT.get(i).getFieldCode()) &&
                            lDetail.get(j).getTimeSection().equals(listT.get(i).getTimeSection())) {
                        isExitsSportDetail = true;
                        int total = listT.get(i).getAmount();
                        lDetail.get(j).addAmount(total);
                        break;
                    }
                }
                if (!isExitsSportDetail) {
                    lDetail.add(listT.get(i));
                }
            }

            // lDetail is a separate list, so clearing the order's list first does not lose the
            // merged rows.
            sportOrder.getSportBlOrderDetail().clear();
            sportOrder.getSportBlOrderDetail().addAll(lDetail);
        }
    }

    /**
     * Sets the status of the first order with a matching code; later duplicates are left
     * unchanged.
     */
    private void setPayStatus(List<SportOrder> pList, String code, int flag) {
        for (int i = 0, size = pList.size(); i < size; i++) {
            if (code.equals(pList.get(i).getCode())) {
                pList.get(i).setStatus(flag);
                break;
            }
        }
    }

    /* 提交订单 */
    private void tiJiaoStadiumAll() {
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        final String queryStadiumAll = PreferencesUtils.getString(this, "saveOrder");

        String userID = PreferencesUtils.getString(this, "resourceId");
        // 场馆resourceid
        String cgId = getIntent().getStringExtra("resourceid");
        cgtype = getIntent().getStringExtra("cgtype");

        cellComAjaxParams.put("userID", userID);
        cellComAjaxParams.put("cgId", cgId);
        cellComAjaxParams.put("cgCode", getIntent().getStringExtra("cgCode"));
        // The venue resource id is sent under both cgId and stadiumResourceId.
        cellComAjaxParams.put("stadiumResourceId", cgId);
        cellComAjaxParams.put("terminal", "1");
        cellComAjaxParams.put("openDate", getIntent().getStringExtra("openDate"));
        cellComAjaxParams.put("queryType", "android");
        cellComAjaxParams.put("cgtpye", cgtype);
        cellComAjaxParams.put("quanid", quanid);

        // Seat fields and the total are sent only when at least one seat was selected; the
        // trailing-comma cut below relies on that.
        if (arrayList.size() > 0) {
            String strs = "";
            Float ordertotal = 0f;
            for (Seat seat : arrayList) {

                strs += seat.getResourceid() + ",";
                // Quantity key per seat, e.g. seat id 7 gives "num7".
                String num = "num" + seat.getResourceid();
                // 当前选择数量
                int selNum = seat.getSelNum();
                // Venue type "1" prices a seat by costmoney when present and by price0 otherwise;
                // every other type, including a null one, uses price0. Example: price0 "15" × 2
                // plus price0 "20" × 1 gives 50.0.
                if (cgtype != null && cgtype != "") {
                    if (cgtype.equals("1")) {
                        if (seat.getCostmoney() != null && !TextUtils.isEmpty(seat.getCostmoney())) {
                            ordertotal = ordertotal + Float.parseFloat(seat.getCostmoney()) * selNum;// 结算金额
                        } else {
                            ordertotal = ordertotal + Float.parseFloat(seat.getPrice0()) * selNum;// 结算金额
                        }
                    } else {
                        ordertotal = ordertotal + Float.parseFloat(seat.getPrice0()) * selNum;// 结算金额
                    }
                } else {
                    ordertotal = ordertotal + Float.parseFloat(seat.getPrice0()) * selNum;// 结算金额
                }
                cellComAjaxParams.put(num, String.valueOf(selNum));
            }
            // Keeps the pre-coupon sum in the field total.
            total =ordertotal;
            // Cuts the trailing comma: "3,7," becomes "3,7".
            String storeIds = strs.substring(0, strs.length() - 1);
            cellComAjaxParams.put("storeIds", storeIds);
            // Example: 50.0 with a 10.0 coupon sends "40.0"; a free coupon (0) sends the full sum.
            cellComAjaxParams.put("ordertotal", String.valueOf(ordertotal - quanMoney));

        }
        // 登录类型
        cellComAjaxParams.put("loginType", "0");

        HttpHelper.getInstances(this).send(queryStadiumAll, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Wait dialog for the save request; the failure and success callbacks both
                        // dismiss it.
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        DismissProgressDialog();
                        LogMgr.showLog("订单" + cellComAjaxResult.getResult());
                        if (!TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                            try {
                                JSONArray jsonArr = new JSONArray(cellComAjaxResult.getResult());
                                ResponseResult result = new ResponseResult(jsonArr.getJSONObject(0).toString());
                                // Negative flags are failures: -3 means the field is already
                                // booked, -4 a submission timeout, and others show the server's
                                // description.
                                if (result.getFlag() < 0) {// 失败
                                    if (-3 == result.getFlag()) {
                                        ToastUtils.show(StadiumNoOrderNoActivity.this, "场地已预定,请重新选择!");
                                    } else if (-4 == result.getFlag()) {
                                        ToastUtils.show(StadiumNoOrderNoActivity.this, "提交超时,请稍后再试!");
                                    } else {
                                        ToastUtils.show(StadiumNoOrderNoActivity.this, result.getDiscription());
                                    }
                                } else {
                                    // json数据转成json对象
                                    JSONObject jsonObject = new JSONArray(cellComAjaxResult.getResult()).getJSONObject(0);
                                    String code = String.valueOf(jsonObject.getInt("flag")); // 标识
                                    orderno = jsonObject.getString("json");
                                    String discription = jsonObject.getString("discription"); // 说明
                                    // An empty order code shows the server description instead of
                                    // continuing.
                                    if (!TextUtils.isEmpty(orderno)) {

                                        getListItems(orderno);

                                    } else {
                                        ToastUtils.show(StadiumNoOrderNoActivity.this, discription);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse errors are only printed, with the wait dialog already
                                // dismissed.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Two-button dialog on a custom layout. The second button (dl) submits the order. The first
     * (tc) closes the dialog and shows a notice whose wording depends on whether the user has
     * points.
     */
    private void showScoreAndCxzTip(String title, String info, String tc, String dl) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The AlertDialog installs its own layout when first shown, so the custom layout is set
        // after show().
        dialog.show();
        dialog.getWindow().setContentView(R.layout.sys_xxtz_new_layout);
        TextView contentv = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
        TextView titletv = (TextView) dialog.getWindow().findViewById(R.id.titletv);
        Button tcbtn = (Button) dialog.getWindow().findViewById(R.id.btn_tc);
        Button dlbtn = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
        contentv.setText(info);
        titletv.setText(title);
        tcbtn.setText(tc);
        dlbtn.setText(dl);
        tcbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // score must already be loaded by loadData; a null or non-numeric value throws
                // here.
                int scoreint = Integer.parseInt(score);
                if (scoreint > 0) {
                    String content = "为提高场地使用率，预订该免费场地只需支付10元，即可获得1张免费券和1张10元优惠券";
                    String title = "温馨提示";
                    showTipDislog(title, content, "确定");
                } else {
                    String content = "为提高场地使用率，用户首单预订该免费场地只需支付10元，即可获得1张免费券和1张10元优惠券";
                    String title = "温馨提示";
                    showTipDislog(title, content, "确定");
                }
            }
        });
        dlbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming submits the booking with the coupon state set earlier.
                tiJiaoStadiumAll();
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog width is the screen width minus 200 pixels.
        params.width = m.getDefaultDisplay().getWidth() - 200;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Fetches the logged-in user's record from the "userAll" URL to read the score, then chains
     * into getYhqData so coupon handling can read that score. The stored password is decrypted
     * with AES using FlowConsts.key and sent as the MD5 of the plain text.
     */
    private void loadData() {
        String userAll = PreferencesUtils.getString(this, "userAll");
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
        String password = PreferencesUtils.getString(this, "password");
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();

        // If decryption throws, the request is still sent, without loginId and password.
        try {
            String pwd = AESEncoding.Decrypt(password, FlowConsts.key);
            cellComAjaxParams.put("loginId", mobilePhone);
            cellComAjaxParams.put("password", ContextUtil.encodeMD5(pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpHelper.getInstances(this).send(userAll, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {


                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        DismissProgressDialog();
                        try {
                            // Bodies of "-1" or "-100", and an empty body, are treated as no data:
                            // score stays as it was and coupons are not fetched.
                            if (!TextUtils.isEmpty(cellComAjaxResult.getResult())
                                    && !"-1".equals(cellComAjaxResult.getResult())
                                    && !"-100".equals(cellComAjaxResult.getResult())) {

                                JSONArray jsonArray = new JSONArray(cellComAjaxResult.getResult());
                                JSONObject jsonFlag = jsonArray.getJSONObject(0);

                                score = jsonFlag.getString("score");
                                // A non-positive score hides the points row; a non-numeric one
                                // throws and skips the coupon request.
                                if (Integer.parseInt(score) <= 0) {
                                    jfrl.setVisibility(View.GONE);
                                }
                                // Coupons are fetched only after score is set, because the
                                // free-coupon branch in getYhqData parses it.
                                getYhqData();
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
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                    }

                });
    }

    /**
     * One-button notice dialog on a custom layout, sized like the dialog in showScoreAndCxzTip.
     */
    public void showTipDislog(String title, String info, String dl) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.sys_xxtz_qx_layout);
        TextView contentv = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
        TextView titletv = (TextView) dialog.getWindow().findViewById(R.id.titletv);
        Button dlbtn = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
        contentv.setText(info);
        titletv.setText(title);
        dlbtn.setText(dl);
        dlbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        params.width = m.getDefaultDisplay().getWidth() - 200;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 查询订单
     */
    private void getListItems(final String code) {
        // Chooses the order status to query from the flag: 101 asks for status "1", and 102 and
        // 103 ask for "0"; any other flag sends no status.
        final int flagint = getIntent().getIntExtra("flag", 0);
        final String orderAll2 = PreferencesUtils.getString(this, "orderAll");
        String userId = PreferencesUtils.getString(this, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        if (flagint == 101) {
            params.put("status", "1");
        } else if (flagint == 103) {
            params.put("status", "0");
        } else if (flagint == 102) {
            params.put("status", "0");
        }

        params.put("userId", userId);
        params.put("pageSize", "100");
        params.put("pageIndex", page + "");

        HttpHelper.getInstances(StadiumNoOrderNoActivity.this).send(orderAll2, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        DismissProgressDialog();
                        try {
                            // The body is an array of page objects, each with a "data" string that
                            // holds a JSON array of orders and their "detailJSON" rows.
                            if (!TextUtils.isEmpty(cellComAjaxResult.getResult())) {

                                JSONArray jsonArray = new JSONArray(
                                        cellComAjaxResult.getResult());


                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // mOrderAll is replaced for every page object, so after the
                                    // loop it holds only the last object's orders; those are the
                                    // ones added to listItems.
                                    mOrderAll = new OrderAll();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String data = jsonObject.getString("data");
                                    List<Orders> orderlist = new ArrayList<Orders>();

                                    // An empty data field on any page object shows a toast and
                                    // ends the whole callback, so no navigation happens.
                                    if (TextUtils.isEmpty(data)) {
                                        ToastUtils.show(StadiumNoOrderNoActivity.this, "暂无数据");
                                        return;
                                    }

                                    JSONArray array = new JSONArray(data);

                                    for (int j = 0; j < array.length(); j++) {

                                        Orders mOrders = new Orders();

                                        mOrders.setOrderTotal(array
                                                .getJSONObject(j).getString("orderTotal"));// 订单总金额
                                        mOrders.setCgLogo(array.getJSONObject(j).getString("cgLogo"));
                                        mOrders.setResourceId(array
                                                .getJSONObject(j).getString("resourceId"));
                                        mOrders.setCode(
                                                array.getJSONObject(j).getString("code"));
                                        mOrders.setAuthcode(
                                                array.getJSONObject(j).getString("authcode"));// 取票码
                                        mOrders.setUserName(
                                                array.getJSONObject(j).getString("userName"));// 使用人
                                        mOrders.setUserPhone(
                                                array.getJSONObject(j).getString("userPhone"));// 使用人电话
                                        mOrders.setUserid(
                                                array.getJSONObject(j).getString("userid"));
                                        mOrders.setCgId(
                                                array.getJSONObject(j).getString("cgId"));
                                        mOrders.setStatus(array
                                                .getJSONObject(j).getString("status"));// 订单状态

                                        OrderDetailJSON mOrderDetailJSON;
                                        List<OrderDetailJSON> odsList = new ArrayList<OrderDetailJSON>();

                                        JSONArray detailJSON = array.getJSONObject(j)
                                                .getJSONArray("detailJSON");
                                        for (int v = 0; v < detailJSON.length(); v++) {
                                            mOrderDetailJSON = new OrderDetailJSON();

                                            JSONObject jsonObject2 = detailJSON
                                                    .getJSONObject(v);

                                            mOrderDetailJSON.setAmount(
                                                    jsonObject2.getString("amount"));// 数量
                                            mOrderDetailJSON.setCgCode(
                                                    jsonObject2.getString("cgCode"));
                                            mOrderDetailJSON.setCgName(
                                                    jsonObject2.getString("cgName"));
                                            mOrderDetailJSON.setFieldCode(
                                                    jsonObject2.getString("fieldCode"));
                                            mOrderDetailJSON.setFieldId(
                                                    jsonObject2.getString("fieldId"));
                                            mOrderDetailJSON.setFieldName(
                                                    jsonObject2.getString("fieldName"));
                                            mOrderDetailJSON.setFlgToday(
                                                    jsonObject2.getString("flgToday"));// 是否当天
                                            mOrderDetailJSON.setOpenDate(
                                                    jsonObject2.getString("openDate"));// 开场日期
                                            mOrderDetailJSON.setOrderCode(
                                                    jsonObject2.getString("orderCode"));// 订单编号
                                            mOrderDetailJSON.setOrderid(
                                                    jsonObject2.getString("orderid"));
                                            mOrderDetailJSON.setPrice(
                                                    jsonObject2.getString("price"));
                                            mOrderDetailJSON.setPrice_type(
                                                    jsonObject2.getString("price_type"));
                                            mOrderDetailJSON.setResourceId(
                                                    jsonObject2.getString("resourceId"));
                                            mOrderDetailJSON.setTolPrice(
                                                    jsonObject2.getString("tolPrice"));// 合计金额
                                            mOrderDetailJSON.setSportCode(
                                                    jsonObject2.getString("sportCode"));
                                            mOrderDetailJSON.setSportName(
                                                    jsonObject2.getString("sportName"));// 项目
                                            mOrderDetailJSON.setStatus(
                                                    jsonObject2.getString("status"));
                                            mOrderDetailJSON.setStoreid(
                                                    jsonObject2.getString("storeid"));// 馆项目id
                                            mOrderDetailJSON.setTimeSection(
                                                    jsonObject2.getString("timeSection"));// 时间段
                                            odsList.add(
                                                    mOrderDetailJSON);
                                        }
                                        mOrders.setDetailJSON(odsList);
                                        orderlist.add(mOrders);

                                    }
                                    mOrderAll.setData(orderlist);
                                    mOrderAll.setPageIndex(jsonObject.getInt("pageIndex") + "");
                                    mOrderAll.setPageSize(jsonObject.getInt("pageSize") + "");
                                    mOrderAll.setTotalRecord(jsonObject.getInt("totalRecord") + "");// 总记录数

                                    totalRecord = jsonObject.getInt("totalRecord") + "";// 总记录数
                                }

                                listItems.addAll(mOrderAll.getData());// 订单列表

                                // The first order whose code equals the submitted order code
                                // becomes xgnorders.
                                for (int i = 0; i < listItems.size(); i++) {
                                    if (code.equals(listItems.get(i).getCode())) {
                                        xgnorders = listItems.get(i);
                                        break;
                                    }
                                }

                                // Flag 101 opens the order detail screen and closes this one.
                                // Flags 102 and 103 open the coupon payment screen with total1 as
                                // money and the order code as tn, and this screen stays open.
                                if (flagint == 101) {
                                    // 跳转到订单详情页面

                                    Intent intent = new Intent(StadiumNoOrderNoActivity.this, OrderDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("orders", xgnorders);
                                    intent.putExtras(bundle);
                                    intent.putExtra("flag", flagint);
                                    startActivity(intent);
                                    finish();
                                } else if (flagint == 103 || flagint == 102) {
                                    // 跳转到支付页面
                                    Intent intent = new Intent(StadiumNoOrderNoActivity.this, YhjzfActivity.class);
                                    intent.putExtra("flag", flagint);
                                    // total1 is the amount after the applied coupon, sent as text
                                    // such as "20.0".
                                    intent.putExtra("money", "" + total1);
                                    intent.putExtra("tn", code);
                                    intent.putExtra("orders", xgnorders);
                                    startActivity(intent);
                                }
                            } else {
                                // An empty body shows a network-delay toast.
                                ToastUtils.show(StadiumNoOrderNoActivity.this, "网络延迟");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Wait dialog for the order-list request; the failure and success
                        // callbacks both dismiss it.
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
     * Fetches the user's coupons from the "queryQuan" URL, keeps those with status "1" that fit
     * the booking, and applies the first one kept. For a free booking (total1 equal to 0) only
     * coupons with money 0 are kept; otherwise only those with money above 0.
     */
    private void getYhqData() {
        String userid = PreferencesUtils.getString(this, "resourceId");
        String queryScore = PreferencesUtils.getString(this, "queryQuan");
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        cellComAjaxParams.put("userid", userid);
        HttpHelper.getInstances(this).send(queryScore, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        boolean empty = TextUtils.isEmpty(cellComAjaxResult.getResult());
                        try {
                            if (!empty) {
                                JSONArray jsonArray = new JSONArray(cellComAjaxResult.getResult());

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HyjBean hyjBean = new HyjBean();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    List<HyjBean.YhjData> yhjDataList = new ArrayList<HyjBean.YhjData>();

                                    // A page object with an empty data field is skipped.
                                    if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                                        JSONArray dataArray = new JSONArray(jsonObject.getString("data"));

                                        for (int j = 0; j < dataArray.length(); j++) {
                                            if (("1").equals(dataArray.getJSONObject(j).getString("status"))) {
                                                // Money is parsed from text for each coupon; a
                                                // non-numeric value throws and ends the rest of the
                                                // handling.
                                                if (0f == total1) {//实际支付为0时只取免费券
                                                    if (0f == Float.parseFloat(dataArray.getJSONObject(j).getString("money"))) {
                                                        hyjBean = new HyjBean();
                                                        HyjBean.YhjData yhjData = hyjBean.new YhjData();

                                                        yhjData.setCreate_date(dataArray.getJSONObject(j).getString("create_date"));
                                                        yhjData.setResourceid(dataArray.getJSONObject(j).getString("resourceid"));
                                                        yhjData.setType(dataArray.getJSONObject(j).getString("type"));
                                                        yhjData.setUserid(dataArray.getJSONObject(j).getString("userid"));
                                                        yhjData.setName(dataArray.getJSONObject(j).getString("name"));
                                                        yhjData.setPhone(dataArray.getJSONObject(j).getString("phone"));
                                                        yhjData.setCode(dataArray.getJSONObject(j).getString("code"));
                                                        yhjData.setBforder(dataArray.getJSONObject(j).getString("bforder"));
                                                        yhjData.setTerminal(dataArray.getJSONObject(j).getString("terminal"));
                                                        yhjData.setMoney(dataArray.getJSONObject(j).getString("money"));
                                                        yhjData.setStatus(dataArray.getJSONObject(j).getString("status"));
                                                        yhjData.setLogtime(dataArray.getJSONObject(j).getString("logtime"));
                                                        yhjData.setCreate_userid(dataArray.getJSONObject(j).getString("create_userid"));
                                                        yhjData.setCreate_name(dataArray.getJSONObject(j).getString("create_username"));
                                                        yhjData.setUpdate_date(dataArray.getJSONObject(j).getString("update_date"));
                                                        yhjData.setUpdate_userid(dataArray.getJSONObject(j).getString("update_userid"));
                                                        yhjData.setUpdate_name(dataArray.getJSONObject(j).getString("update_username"));
                                                        yhjData.setIssele(false);

                                                        yhjDataList.add(yhjData);
                                                    }
                                                } else if (0f < Float.parseFloat(dataArray.getJSONObject(j).getString("money"))) {//金额大于0的优惠券
                                                    hyjBean = new HyjBean();
                                                    HyjBean.YhjData yhjData = hyjBean.new YhjData();

                                                    yhjData.setCreate_date(dataArray.getJSONObject(j).getString("create_date"));
                                                    yhjData.setResourceid(dataArray.getJSONObject(j).getString("resourceid"));
                                                    yhjData.setType(dataArray.getJSONObject(j).getString("type"));
                                                    yhjData.setUserid(dataArray.getJSONObject(j).getString("userid"));
                                                    yhjData.setName(dataArray.getJSONObject(j).getString("name"));
                                                    yhjData.setPhone(dataArray.getJSONObject(j).getString("phone"));
                                                    yhjData.setCode(dataArray.getJSONObject(j).getString("code"));
                                                    yhjData.setBforder(dataArray.getJSONObject(j).getString("bforder"));
                                                    yhjData.setTerminal(dataArray.getJSONObject(j).getString("terminal"));
                                                    yhjData.setMoney(dataArray.getJSONObject(j).getString("money"));
                                                    yhjData.setStatus(dataArray.getJSONObject(j).getString("status"));
                                                    yhjData.setLogtime(dataArray.getJSONObject(j).getString("logtime"));
                                                    yhjData.setCreate_userid(dataArray.getJSONObject(j).getString("create_userid"));
                                                    yhjData.setCreate_name(dataArray.getJSONObject(j).getString("create_username"));
                                                    yhjData.setUpdate_date(dataArray.getJSONObject(j).getString("update_date"));
                                                    yhjData.setUpdate_userid(dataArray.getJSONObject(j).getString("update_userid"));
                                                    yhjData.setUpdate_name(dataArray.getJSONObject(j).getString("update_username"));
                                                    yhjData.setIssele(false);

                                                    yhjDataList.add(yhjData);
                                                }
                                            }
                                        }//for结束
                                        // The first kept coupon becomes the applied one, storing
                                        // its money, code, user id and resource id; each page
                                        // object with usable coupons repeats this.
                                        if (yhjDataList.size() > 0) {
                                            quanMoney = Float.parseFloat(yhjDataList.get(0).getMoney());
                                            quanCode = yhjDataList.get(0).getCode();
                                            quanUserID = yhjDataList.get(0).getUserid();
                                            quanid = yhjDataList.get(0).getResourceid();
                                            // Free booking with a free coupon: labels it, shows
                                            // the points row with the negated original price when
                                            // the user has points, and sets isuse to "yes", so the
                                            // confirm button can proceed without opening the
                                            // picker.
                                            if (0f == total1) {
                                                if (0f == quanMoney) {
                                                    // Relies on loadData having set score before calling
                                                    // this method.
                                                    int score = Integer.parseInt(StadiumNoOrderNoActivity.this.score);
                                                    if (score > 0) {
                                                        jfrl.setVisibility(View.VISIBLE);
                                                        String jifen = getIntent().getStringExtra("originalprice");
                                                        if (jifen.contains(".")) {
                                                            jftv.setText("-" + jifen.substring(0, jifen.indexOf(".")));
                                                        } else {
                                                            jftv.setText("-" + jifen);
                                                        }
                                                    } else {
                                                        jfrl.setVisibility(View.GONE);
                                                    }
                                                    yhqtv.setText("免费券");
                                                    // Shows the undiscounted total from the extra.
                                                    sjzftv.setText(getIntent().getFloatExtra("total1", 0) + "元");
                                                    sjzftv2.setVisibility(View.GONE);
                                                    isuse = "yes";
                                                }
                                            } else {
                                                // Paid booking: the same display and subtraction as
                                                // a picker selection, e.g. 30.0 with a 10.0 coupon
                                                // leaves total1 at 20.0; isuse is not changed here.
                                                yhqtv.setText(quanMoney + "元优惠券");
                                                sjzftv.setText("￥" + total1);
                                                sjzftv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                                                total1 = total1 - quanMoney;
                                                if (total1 > 0) {
                                                    if (String.valueOf(total1).contains(".")) {
                                                        jftv.setText("+" + (total1 + "").substring(0, (total1 + "").indexOf(".")));
                                                    } else {
                                                        jftv.setText("+" + total1);
                                                    }
                                                } else {
                                                    jftv.setText("0");
                                                }
                                                sjzftv2.setText("￥" + (total1 > 0 ? total1 : 0f));
                                                sjzftv2.setVisibility(View.VISIBLE);
                                                if (getIntent().getIntExtra("flag", 0) == 102) {
                                                    jfrl.setVisibility(View.GONE);
                                                } else {
                                                    jftv.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else {
                                            // No usable coupon: the points text shows the integer
                                            // part of total1, or "0" when total1 is not positive.
                                            if (total1 > 0) {
                                                if (String.valueOf(total1).contains(".")) {
                                                    jftv.setText("+" + (total1 + "").substring(0, (total1 + "").indexOf(".")));
                                                } else {
                                                    jftv.setText("+" + total1);
                                                }
                                            } else {
                                                jftv.setText("0");
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
