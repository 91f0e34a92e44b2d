/*
 * Runs the sign-in check for one venue order. initData copies the order's distance limit, server
 * time and before/after minute margins, reads the device coordinates from preferences, computes
 * the distance to the venue, and derives the booked start and end times from the order's detail
 * entries. signFlow then either submits the sign-in, sends the user to GPS or app settings, shows
 * a refusal tip, or asks for confirmation to sign in anyway. On success, submitSignData broadcasts
 * a refresh and opens SignCodeActivity, or first shows an ID-card dialog whose first button logs a
 * record through addSignRecord. All state sits on one shared instance, so initData must run before
 * signFlow or any method that reads the order.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.PermissionChecker;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.Tracking;

import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.ResultBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

//该工具类只用于签到流程
public class SignCheckUtils {
    /**
     * Stays 0.0 when any coordinate is missing, and isDistanceRequirement treats 0.0 as a failure,
     * not as "on site".
     */
    private double mCurrentDistance = 0.0;
    /**
     * Shared instance created lazily by getInstance; every field below lives on it until the next
     * initData overwrites them.
     */
    private static SignCheckUtils signCheckUtils = null;
    /**
     * Distance limit as a string; parsed with Float.parseFloat on each isDistanceRequirement call,
     * so a missing or non-numeric value throws there.
     */
    private String mStandardis;
    private String mServerTime;
    private String longitude;
    private String latitude;
    /**
     * Minute margins kept as strings and parsed on every time check; they widen the window before
     * the start time and after the end time.
     */
    private String beforMin;
    private String afterMin;
    /**
     * Set first to the first detail entry's open date by showOrderList, then extended to "date
     * time" by getOrderMinAndMaxTime.
     */
    private String mStartTime;
    private String mEndTime;
    private String signDataUrl;
    /**
     * Sign-in endpoint used by signFlow and by the "继续签到" button in showAlertDialogTip.
     */
    private String signUrl;
    private Orders orders;
    /**
     * Context from the last initData call, held by the shared instance and used for dialogs,
     * permission checks and requests.
     */
    private Context context;
    /**
     * Lazy getter with no locking; the instance is empty until initData is called on it.
     */
    public static SignCheckUtils getInstance() {
        if (signCheckUtils == null) {
            signCheckUtils = new SignCheckUtils();
        }
        return signCheckUtils;
    }

    /**
     * Order of steps matters: orders and the coordinates must be set before getCurrentDistance
     * reads them, and showOrderList must run last to fill mStartTime and mEndTime. A repeat call
     * resets both times, because showOrderList reassigns them from the first entry.
     */
    public SignCheckUtils initData(Context context, Orders _orders) {
        this.context = context;
        this.orders = _orders;
        //标准的签到距离
        mStandardis = _orders.getStandardis();
        //服务器时间
        mServerTime = _orders.getNowDate();
        //征文时间之前多少分钟
        beforMin = _orders.getBeforMin();
        //征文时间之后多少分钟
        afterMin = _orders.getAfterMin();

        //当前的经度和纬度
        longitude = PreferencesUtils.getString(context, "lon");
        // Both coordinates stay strings here; getCurrentDistance parses them only when neither is
        // empty.
        latitude = PreferencesUtils.getString(context, "lat");

        signDataUrl = PreferencesUtils.getString(context, "queryStadiumAll").
                replace("androidstadium/queryStadiumAll", "comprivider/userSignLog");
        // Both URLs come from the stored queryStadiumAll address by swapping its last path part,
        // e.g. "…/androidstadium/queryStadiumAll" becomes "…/androidorder/usersign".
        signUrl = PreferencesUtils.getString(context, "queryStadiumAll").
                replace("androidstadium/queryStadiumAll", "androidorder/usersign");

        //更新当前的距离初始值
        mCurrentDistance = getCurrentDistance();

        //展示订单排期列表
        showOrderList(_orders);
        // Returns the static field rather than this, so chaining only works on the instance
        // obtained through getInstance.
        return signCheckUtils;

    }


    /**
     * Decision order: past the after-margin, then inside the time window, then inside the
     * distance, then GPS, then the qdIsOpen flag and the location permission. Only the in-range
     * path submits directly; the other paths show a dialog or tip.
     */
    public void signFlow() {
        //用户要签到，点击签到按钮
        if (TimeUtils.getMinutePoor(mEndTime, mServerTime) > Float.parseFloat(afterMin)) {
            // Checked before isTimeRequirement, so a session already past the after-margin gets
            // this specific message instead of the generic time tip at the end.
            ToastUtils.getInsance().show("无法签到，已过消费时间");
            return;
        }
        // In time but not in range leads to one of three dialogs. GPS comes first, so with GPS off
        // the user is always sent to location settings, whatever qdIsOpen holds.
        if (isTimeRequirement()) {
            //-----------------------------当前时间在签到时间范围内------------------
            if (isDistanceRequirement()) {//当前距离小于标准距离
                //----------------------------提交签到数据------------------
                submitSignData(context, signUrl, "", "1");
            } else {//超出了范围
                //----------------------先判断当前的GPs是否打开，未打开的弹框-------------------------------
                if (!NetUtils.isOPen(context)) {
                    // Type "1" makes the second button open location settings through openGPS.
                    showAlertDialogTip(context, "", "请在系统设置中开启GPS位置服务\n" +
                            "享受惠民补贴的订单，须本人到场馆前台签到", "暂不", "去设置", "1");
                    return;
                }else if ("1".equals(orders.getQdIsOpen())){
                    //----------------------------判断应用获取位置权限------------------
                    int permissionState = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                    // PermissionChecker can also return PERMISSION_DENIED_APP_OP; anything other
                    // than PERMISSION_GRANTED counts as missing and leads to the app settings
                    // dialog (type "0").
                    final boolean hasPermission = permissionState == PackageManager.PERMISSION_GRANTED;
                    if (!hasPermission) {
                        showAlertDialogTip(context, "", "请开启应用获取位置权限", "暂不", "去设置", "0");
                    } else {
                        // Permission granted but still out of range: a refusal tip, with the
                        // ID-card wording when isSignAuth is "Y" in any letter case.
                        String msg = "位置不符合，签到失败";
                        if ("Y".equalsIgnoreCase(orders.getIsSignAuth())){
                           msg = "不在签到范围内，请到场进行手机定位签到并携带身份证验证消费";
                        }
                        showTipDislog(context, "", msg, "知道了");
                    }
                } else {
                    // When qdIsOpen is not "1", an out-of-range user may still sign in: the second
                    // button (type "2") submits the same request as the in-range path.
                    showAlertDialogTip(context, "", "要求用户到达场馆现场进行“签到”，" +
                            "违规“签到”将被记录，并无法获得相应的积分。", "取消", "继续签到", "2");
                }
            }
        } else {
            // Outside the time window; the text switches to the ID-card wording for orders with
            // isSignAuth "Y".
            String msg = "签到失败，请按照订单的运动时间到场签到";
            if ("Y".equalsIgnoreCase(orders.getIsSignAuth())){
                msg = "请按时到场进行手机定位签到并携带身份证验证消费";
            }
            showTipDislog(context, "", msg, "知道了");
        }
    }

    /**
     * Queries the sign record for this account and order. Return code "200" opens SignCodeActivity
     * directly; any other code shows the same ID-card dialog as a successful sign-in.
     */
    private void getSignRecord(final Context context) {
        CellComAjaxParams params = new CellComAjaxParams();
        // A stored getSignRecord address takes priority; otherwise one is derived from
        // queryStadiumAll, as in initData.
        String signRrcrd = PreferencesUtils.getString(context, "getSignRecord");
        if (TextUtils.isEmpty(signRrcrd)) {
            signRrcrd = PreferencesUtils.getString(context, "queryStadiumAll").
                    replace("androidstadium/queryStadiumAll", "androidorder/getSignRecord");
        }
        params.put("accountId", PreferencesUtils.getString(context, "resourceId"));
        params.put("orderId", orders.getResourceId());
        HttpHelper.getInstances(context).send(signRrcrd, params,
                CellComAjaxHttp.HttpWayMode.GET, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult res) {
                        try {
                            // A null or empty response shows the retry toast and does not open any
                            // screen.
                            if (res != null && !TextUtils.isEmpty(res.getResult())) {
                                JSONObject json = new JSONObject(res.getResult());
                                String returnCode = json.getString("returnCode");
                                if ("200".equalsIgnoreCase(returnCode)) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("orders", orders);
                                    intent.setClass(context, SignCodeActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } else {
                                    SelStadiumTools.showAlertDialogTip(context, "", "签到成功，请在规定时间内读取身份证验证消费。如果忘带身份证将会扣除信用值1分",
                                            "忘带身份证", "关闭",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (SelStadiumTools.dialog != null) {
                                                        SelStadiumTools.dialog.dismiss();
                                                        SelStadiumTools.dialog = null;
                                                    }
                                                    // The "忘带身份证" button logs a sign record, and
                                                    // addSignRecord opens SignCodeActivity only if that
                                                    // call returns "200".
                                                    addSignRecord(context);
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (SelStadiumTools.dialog != null) {
                                                        SelStadiumTools.dialog.dismiss();
                                                        SelStadiumTools.dialog = null;
                                                    }
                                                }
                                            });
                                }
                            } else {
                                ToastUtils.centerShow(context, "稍后再试！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.centerShow(context, "稍后再试！");
                        }
                    }
                });
    }


    /**
     * Passes the whole order under the key "orders"; SignCodeActivity receives it as a
     * Serializable.
     */
    public void skipActivity(Context context) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orders", orders);
        intent.setClass(context, SignCodeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The receiver string is used as the intent action, so only receivers registered for that
     * exact action get the "updata" extra.
     */
    public void sendBroadcasts(Context context, String receiver) {
        Intent intent = new Intent();
       intent.putExtra("data", "updata");
        intent.setAction(receiver);
        context.sendBroadcast(intent);
    }

    //打开GPS
    public void openGPS(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        Intent GPSIntent = new Intent();
        GPSIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            GPSIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(GPSIntent);
        } catch (Exception e) {
            // Falls back to the main settings screen if starting the location settings screen
            // throws.
            GPSIntent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(GPSIntent);
        }

    }

    //启动应用的设置
    public void getAppDetailSettingIntent(Context context) {
        Intent detailSettingIntent = new Intent();
        detailSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailSettingIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package name comes from ContextUtil, not from the context argument.
        detailSettingIntent.setData(Uri.fromParts("package",
                ContextUtil.getPackageName(), null));
        context.startActivity(detailSettingIntent);
    }

    /**
     * Both buttons dismiss and clear the shared SelStadiumTools.dialog first, so a later dialog
     * does not find a stale reference. The type picks what the second button does next; an unknown
     * type only dismisses.
     */
    public void showAlertDialogTip(Context context, String title, String msg,
                                   String label, String label2, final String type) {
        SelStadiumTools.showAlertDialogTip(context, title, msg, label, label2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelStadiumTools.dialog != null) {
                    SelStadiumTools.dialog.dismiss();
                    SelStadiumTools.dialog = null;
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelStadiumTools.dialog != null) {
                    SelStadiumTools.dialog.dismiss();
                    SelStadiumTools.dialog = null;
                }
                // "1" opens GPS settings, "0" opens app settings, "2" submits the sign-in with
                // type "1" so its response is handled.
                if ("1".equalsIgnoreCase(type)) {
                    openGPS(context);
                } else if ("0".equalsIgnoreCase(type)) {
                    getAppDetailSettingIntent(context);
                } else if ("2".equalsIgnoreCase(type)) {
                    //继续签到
                    submitSignData(context, signUrl, "", "1");
                }
            }
        });
    }

    /**
     * Passes when the getMinutePoor difference from server time to start is at most beforMin and
     * the difference to end is at least -afterMin. With beforMin "30" and afterMin "15", a
     * difference of 20 to start and -10 to end passes, while -20 to end fails.
     */
    public boolean isTimeRequirement() {
        return TimeUtils.getMinutePoor(mServerTime, mStartTime) <=
                Float.parseFloat(beforMin) &&
                TimeUtils.getMinutePoor(mServerTime, mEndTime) >= -Float.parseFloat(afterMin);
    }

    /**
     * Strict bounds: with a limit of "500", a distance of 320 passes, 500 fails, and 0.0 (no
     * coordinates) fails.
     */
    public boolean isDistanceRequirement() {
        return Math.abs(mCurrentDistance) > 0.0 && Math.abs(mCurrentDistance) <
                Float.parseFloat(mStandardis);
    }

    /**
     * Device coordinates come from preferences and venue coordinates from the order;
     * TimeUtils.getDistance takes longitude before latitude for each point.
     */
    public double getCurrentDistance() {
        double distance = 0.0;
        String lon = orders.getLon();
        String lat = orders.getLat();
        // If any of the four strings is empty, no parsing happens and the result stays 0.0.
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            distance = TimeUtils.getDistance(Double.parseDouble(longitude), Double.parseDouble(latitude),
                    Double.parseDouble(lon), Double.parseDouble(lat));
        }
        return distance;
    }

    /**
     * @param context
     * @param url
     * @param path    签到用的
     * @param type    1签到
     */
    public void submitSignData(final Context context, String url, String path, final String type) {

        // Sends the stored user id, phone, order code, address, coordinates, distance and Android
        // ID as a POST. Only a type "1" response is handled, and a flag of "0" in the first result
        // bean means success.
        CellComAjaxParams params = new CellComAjaxParams();
        String userid = PreferencesUtils.getString(context, "resourceId");
        String address = PreferencesUtils.getString(context, "position");
        String code = "";
        // An order without a code sends an empty string rather than leaving the parameter out.
        if (orders != null && !TextUtils.isEmpty(orders.getCode())){
            code = orders.getCode();
        }
        // Path is sent only when non-empty; both calls in this class pass "".
        if (!TextUtils.isEmpty(path)) {
            params.put("path", path);
        }
        params.put("userid", userid);
        params.put("phone", PreferencesUtils.getString(context, "mobilePhone"));
        params.put("code", code);
        params.put("address", address);
        params.put("lon", longitude);
        params.put("lat", latitude);
        // The distance goes out as Java's default double text, e.g. 320.5 becomes "320.5".
        params.put("distance", mCurrentDistance + "");
        // Android ID from Tracking, sent under the "mac" key.
        params.put("mac", Tracking.getAndroidId(context));//获取唯一标识
        HttpHelper.getInstances(context).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult res) {
                        if ("1".equalsIgnoreCase(type)) {
                            // An empty response body ends here without any toast.
                            if (!TextUtils.isEmpty(res.getResult())) {
                                try {
                                    //flag为0表示签到成功
                                    ResultBean[] beans = res.read(ResultBean[].class,
                                            CellComAjaxResult.ParseType.GSON);
                                    // An empty result array counts as a failed sign-in, like any
                                    // flag other than "0".
                                    if (beans == null || beans.length < 1) {
                                        ToastUtils.centerShow(context, "签到失败！");
                                        return;
                                    }
                                    if ("0".equalsIgnoreCase(beans[0].getFlag())) {
                                        // Notifies receivers registered for WdddActivity2's class
                                        // name so the order list can refresh.
                                        sendBroadcasts(context, WdddActivity2.class.getName());
                                        // The ID-card dialog appears only when isSignAuth is "Y"
                                        // and the order has a quanid; otherwise success goes
                                        // straight to SignCodeActivity.
                                        if ("Y".equalsIgnoreCase(orders.getIsSignAuth())
                                                && !TextUtils.isEmpty(orders.getQuanid())) {
                                            SelStadiumTools.showAlertDialogTip(context, "", "签到成功，请在规定时间内读取身份证验证消费。如果忘带身份证将会扣除信用值1分",
                                                    "忘带身份证", "关闭",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (SelStadiumTools.dialog != null) {
                                                                SelStadiumTools.dialog.dismiss();
                                                                SelStadiumTools.dialog = null;
                                                            }
                                                            addSignRecord(context);
                                                        }
                                                    }, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (SelStadiumTools.dialog != null) {
                                                                SelStadiumTools.dialog.dismiss();
                                                                SelStadiumTools.dialog = null;
                                                            }
                                                        }
                                                    });
                                        } else {
                                            skipActivity(context);
                                        }
                                    } else {
                                        ToastUtils.centerShow(context, "签到失败！");
                                    }
                                } catch (Exception e) {
                                    ToastUtils.centerShow(context, "签到失败！");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Single-button tip whose button dismisses and clears the shared dialog reference.
     */
    public void showTipDislog(Context context, String title, String msg, String label) {
        SelStadiumTools.showTipDislog(context, title, msg, label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelStadiumTools.dialog != null) {
                    SelStadiumTools.dialog.dismiss();
                    SelStadiumTools.dialog = null;
                }
            }
        });
    }

    public void sign() {

    }

    //订单详情的时间器列表
    private void showOrderList(Orders orders) {
        // Builds per-field time groups from the order's detail entries and hands them to
        // getOrderMinAndMaxTime. Example: A "08:00-09:00", A "09:00-10:00", B "14:00-15:00" gives
        // newTime1 "08:00-09:00,09:00-10:00;14:00-15:00" and timeStr
        // "08:00-09:00,09:00-10:00,14:00-15:00,".
        List<OrderDetailJSON> orderList = new ArrayList<>();
        //新转化List
        List<OrderDetailJSON> timeList = new ArrayList<>();
        //新场地和时间段
        StringBuilder newTime1 = new StringBuilder();
        String tempName = "";
        StringBuilder timeStr = new StringBuilder();
        for (int i = 0; i < orders.getDetailJSON().size(); i++) {
            OrderDetailJSON json = orders.getDetailJSON().get(i);
            // Every section is added with a trailing comma; getOrderTimeSection's split drops the
            // empty last piece.
            timeStr.append(json.getTimeSection()).append(",");
            if (i == 0) {
                tempName = json.getFieldName();
                newTime1.append(json.getTimeSection());
                // Only the first entry's open date is kept; later entries' dates are ignored.
                mStartTime = mEndTime = json.getOpenDate();
            } else if (!json.getFieldName().equals(tempName)) {
                // A new group starts only when the field name differs from the previous entry, not
                // from all earlier ones.
                newTime1.append(";").append(json.getTimeSection());
                tempName = json.getFieldName();
            } else {
                newTime1.append(",").append(json.getTimeSection());
            }
            OrderDetailJSON newjson = new OrderDetailJSON();
            newjson.setCgName(json.getCgName());
            newjson.setSportName(json.getSportName());
            newjson.setOpenDate(json.getOpenDate());
            newjson.setTimeSection(json.getTimeSection());
            newjson.setFieldName(json.getFieldName());
            orderList.add(newjson);
        }
        //按场地分组的时间段
        String[] time1Arry = newTime1.toString().split(";");

        // order3 collects distinct field names in first-seen order, e.g. A, B, A gives [A, B].
        List<String> order3 = new ArrayList<>();
        List<String> order2 = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            order2.add(orderList.get(i).getFieldName());
        }
        Iterator<String> it = order2.iterator();
        String temp;
        while (it.hasNext()) {
            temp = it.next();
            if (order3.contains(temp)) {
                it.remove();
            } else {
                order3.add(temp);
            }
        }
        // Pairing only happens when each field's entries are adjacent. A field that shows up again
        // later adds an extra ";" group, the counts differ, and all sections form one group.
        if (order3.size() == time1Arry.length) {
            for (int i = 0; i < order3.size(); i++) {
                OrderDetailJSON newjson = new OrderDetailJSON();
                newjson.setTimeSection(time1Arry[i]);
                newjson.setFieldName(order3.get(i));
                timeList.add(newjson);
            }
        } else {
            // The fallback entry has no field name and carries every section, so the window spans
            // all of them.
            OrderDetailJSON newjson = new OrderDetailJSON();
            newjson.setTimeSection(timeStr.toString());
            timeList.add(newjson);
        }

        //获取开始最大时间段和结束最大时间段
        getOrderMinAndMaxTime(timeList);
    }


    /**
     * 动态获取 开始与结束最大时间段
     */
    private String getOrderMinAndMaxTime(List<OrderDetailJSON> orderList) {

        // Needs at least one section. An empty detail list or only blank
        // sections leave the list empty, and get(0) then throws IndexOutOfBoundsException.
        List<OrderDetailJSON> list = getOrderTimeSection(orderList);

        // Seeds the running start and end from the first group before the loop compares every
        // group, including this first one again.
        String timeSection = list.get(0).getTimeSection();

        // Each section must contain "-"; without it, timeA[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] timeA = timeSection.split("-");

        String startTime = timeA[0];
        String endTime = timeA[1];


        // Replaces the start when getHourPoor(current, candidate) is negative and the end when it
        // is positive, using the same rule as getOrderTimeSection.
        for (int i = 0; i < list.size(); i++) {
            String[] timeAB = list.get(i).getTimeSection().split("-");

            double startHm = TimeUtils.getHourPoor(startTime, timeAB[0]);
            if (startHm < 0) {
                startTime = timeAB[0];
            }

            double endtHm = TimeUtils.getHourPoor(endTime, timeAB[1]);
            if (endtHm > 0) {
                endTime = timeAB[1];
            }
        }

        // Appends the time to the date set by showOrderList, giving "<openDate> HH:mm"-style
        // values for the minute checks in signFlow.
        mStartTime = mStartTime + " " + startTime.trim();
        mEndTime = mEndTime + " " + endTime.trim();

        // The caller ignores this string; the useful result is the change to mStartTime and
        // mEndTime.
        return startTime + "-" + endTime;

    }


    /**
     * 动态获取 最大时间段+最大时间段
     */
    private List<OrderDetailJSON> getOrderTimeSection(List<OrderDetailJSON> orderList) {
        // Collapses each entry's comma-separated sections into one "start-end" range and skips
        // entries with empty sections, so the result can be shorter than the input.
        List<OrderDetailJSON> orderDetailJSON = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            OrderDetailJSON orderDetailJSON1 = orderList.get(i);
            String str = orderDetailJSON1.getTimeSection();

            if (TextUtils.isEmpty(str)) {
                continue;
            }
            OrderDetailJSON _OldDetailJSON = new OrderDetailJSON();
            // String.split drops trailing empty strings, so "08:00-09:00,09:00-10:00," yields two
            // sections, not three.
            String[] list = str.split(",");
            String[] time = list[0].split("-");

            String startTime = time[0];
            String endTime = time[1];
            // Runs over every section, including the first one used as the seed, and keeps one
            // start and one end according to getHourPoor's sign.
            for (int j = 0; j < list.length; j++) {
                String[] timeAB = list[j].split("-");

                double startHm = TimeUtils.getHourPoor(startTime, timeAB[0]);
                if (startHm < 0) {
                    startTime = timeAB[0];
                }

                double endtHm = TimeUtils.getHourPoor(endTime, timeAB[1]);
                if (endtHm > 0) {
                    endTime = timeAB[1];
                }
            }


            _OldDetailJSON.setTimeSection(startTime + "-" + endTime);
            // The field name is stored in cgName; later code reads only the time section.
            _OldDetailJSON.setCgName(orderDetailJSON1.getFieldName());
            orderDetailJSON.add(_OldDetailJSON);
        }
        return orderDetailJSON;
    }

    /**
     * 新增签到流水
     */
    private void addSignRecord(final Context context) {
        // Logs a sign record for the order when the user reports a forgotten ID card; only return
        // code "200" moves on to SignCodeActivity.
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(context, "addSignRecord");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(context, "queryStadiumAll").
                    replace("androidstadium/queryStadiumAll", "androidorder/addSignRecord");
        }
        params.put("accountId", PreferencesUtils.getString(context, "resourceId"));
        params.put("orderId", orders.getResourceId());
        HttpHelper.getInstances(context).send(url, params,
                CellComAjaxHttp.HttpWayMode.GET, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult res) {
                        try {
                            // Any parse failure, including a missing returnCode, ends in the catch
                            // with the same retry toast as a non-"200" code.
                            JSONObject json = new JSONObject(res.getResult());
                            String returnCode = json.getString("returnCode");
                            if ("200".equalsIgnoreCase(returnCode)) {
                                skipActivity(context);
                            } else {
                                ToastUtils.centerShow(context, "请求失败，稍后再试！");
                            }
                        } catch (Exception e) {
                            ToastUtils.centerShow(context, "请求失败，稍后再试！");
                            e.printStackTrace();
                        }
                    }
                });
    }
}
