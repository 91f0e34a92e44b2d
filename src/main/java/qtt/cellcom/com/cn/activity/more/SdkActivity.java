/*
 * Shows a scrolling list of third-party SDK disclosure entries under a fixed header row. onCreate
 * sets the layout and then runs initView, initData and initListener in that order. initView fills
 * a fresh list through the static addData and gives it to SdkAdapter. initData then sets the
 * status bar, the title and the back button on the header. initData depends on the header field
 * that initView assigns, so swapping their order would dereference null.
 */
package qtt.cellcom.com.cn.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.more.adapter.SDK;
import qtt.cellcom.com.cn.activity.more.adapter.SdkAdapter;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.Header;

public class SdkActivity extends FragmentActivityBase {

    /**
     * Assigned in initView and used only afterwards in initData.
     */
    private Header header;

    private ListView listView;
    /**
     * The inflated header row, kept so it stays attached above the SDK entries.
     */
    private View mXListViewHeader;

    /**
     * Appends exactly four entries in a fixed order and never clears the list, so the caller
     * should pass an empty one. Each entry fills setString1 through setString8 in the same slots:
     * name, data types, purpose, scenario, provider, collection method, and two URLs.
     */
    private static void addData(List<SDK> arrayList) {
        SDK sdk = new SDK();
        sdk.setString1("百度地图SDK");
        sdk.setString2("涉及的个人信息类型:设备信息(AndroidID、IDFV、IDFA、IMEI、IMSI、MAC、BSSID、SSID、MEID、OAID、设备品牌及型号、设备配置、应用信息(应用名)、陀螺仪角度)、位置信息【可能包括经纬度、设备信号强度信息和传感器信息(加速度，陀螺仪、方向、压力、旋转矢量光照、磁力计)】、应用列表、网络状态(如移动网络、WiFi网络或无网状态)、图像信息设、备型号、设备品牌、运营商信息、应\n用信息(应用名、应用版本号)");
        sdk.setString3("使用目的:为用户提供地图导航功能");
        sdk.setString4("使用场景:用户选择地图导航功能和签到时使用");
        sdk.setString5("第三方主体:北京百度网讯科技有限公司");
        sdk.setString6("收集方式:SDK本机采集");
        sdk.setString7("https://lbsyun.baidu.com");
        sdk.setString8("https://map.baidu.com/zt/client/privacy/index.html");
        arrayList.add(sdk);

        SDK sdk1 = new SDK();
        sdk1.setString1("微信SDK");
        sdk1.setString2("涉及的个人信息类型:设备型号、操作系统、唯一设备标识符(Android端如AndroidID、OAID、IMEIIMSI、MAC地址,i0OS端如iOS14.5之前的IDFA)、登录IP地址、微信软件版本号、接入网络的方式、类型和状态、网络质量数据、设备加速器(如重力感应设备)、操作日志、服务日志信息(如你在微信进行搜索、查看操作的记录、服务故障信息、引荐网址等信息)等\n日志信息");
        sdk1.setString3("使用目的:根据用户选择，为用户提供内容分享至第三方平台或第三方支付功能");
        sdk1.setString4("使用场景:在用户每次使用第三方支付方式时使用或使用信息分享时使用");
        sdk1.setString5("第三方主体:深圳市腾讯计算机系统有限公司");
        sdk1.setString6("收集方式:SDK本机采集");
        sdk1.setString7("https://open.weixin.qq.com/");
        sdk1.setString8("https://weixin.qq.com/cgi-bin/readtemplate?lang=zh_CN&t=weixin_agreement&s=privacy");
        arrayList.add(sdk1);

        SDK sdk2 = new SDK();
        sdk2.setString1("App支付宝客户端SDK");
        sdk2.setString2("涉及的个人信息类型:IMEI、IMSI、MAC 地址、设备序列号、硬件序列号、SIM卡序列号、ICCID、;AndroidID、OAID、SSID、BSSID;系统设置、系统属性、设备型号、设备品牌、操作系统;IP 地址、网络类型、运营商信息、Wi-Fi状态、Wi-Fi 参数、Wi-Fi 列表;软件安装列表。");
        sdk2.setString3("使用目的:根据用户选择，为用户提供第三方支付功能");
        sdk2.setString4("使用场景:在用户每次使用第三方支付方式时使用");
        sdk2.setString5("第三方主体:支付宝网络有限公司");
        sdk2.setString6("收集方式:SDK本机采集");
        sdk2.setString7("https://open.alipay.com/");
        sdk2.setString8("https://render.alipay.com/p/c/k2cx0tg8");
        arrayList.add(sdk2);

        SDK sdk3 = new SDK();
        sdk3.setString1("友盟SDK");
        sdk3.setString2("涉及的个人信息类型:设备信息(IMEI、MAC、AndroidID、IDFAOAID,OpenUDID、GUID、SIM卡IMSI.ICCID)、位置信息、网络信息");
        sdk3.setString3("使用目的:统计(应用页面按钮的热点统计)，协助优化应用体验");
        sdk3.setString4("使用场景:统计(应用页面按钮的热点统应用自启计)、应用自启动");
        sdk3.setString5("第三方主体:北京锐讯灵通科技有限公司");
        sdk3.setString6("收集方式:SDK本机采集");
        sdk3.setString7("https://www.umeng.com");
        sdk3.setString8("https://www.umeng.com/page/policy");
        arrayList.add(sdk3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_layout);
        // initView must run first because initData reads the header field it assigns.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        header = findViewById(R.id.header);
        listView = findViewById(R.id.lv);
		// A null parent means the root layout parameters in the header XML are not applied when it
		// is inflated.
		mXListViewHeader = LayoutInflater.from(SdkActivity.this).inflate(R.layout.sdk_list_header, null);
        // Because of the header, every adapter position is offset by one: the first SDK entry sits
        // at list position 1, not 0.
        listView.addHeaderView(mXListViewHeader);
        ArrayList<SDK> arrayList = new ArrayList<>();
        addData(arrayList);
        SdkAdapter adapter = new SdkAdapter(SdkActivity.this, arrayList);
        listView.setAdapter(adapter);
    }

    private void initData() {
        MyUtil.statusBarTheme(SdkActivity.this, true, "#01b8fc");//背景改变;
        header.setTitle("第三方信息共享清单");

        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen opened it.
                finish();
            }
        });
    }

    private void initListener() {

    }
}
