/*
 * Turns a tapped home-screen sport item into navigation. dispatcherEvent reads the item's type and
 * hands it to one of three handlers: one opens an in-app screen chosen by the item's app key, one
 * launches a WeChat mini program, and one opens the item's URL in WebViewActivity. The location
 * city is read from preferences once, in the constructor, and reused for city-code lookups and the
 * physical-test path, so a later city change is not seen by this instance. The WeChat API object
 * is created on the first mini-program launch and then shared by both mini-program paths.
 */
package qtt.cellcom.com.cn.activity.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryActivity2;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentSportItem;
import qtt.cellcom.com.cn.activity.mall.MallActivity;
import qtt.cellcom.com.cn.activity.map.VenueMapActivity;
import qtt.cellcom.com.cn.activity.quancenter.GetQuanCenter;
import qtt.cellcom.com.cn.activity.sshd.SshdActivity;
import qtt.cellcom.com.cn.activity.stadium.FastFindStadiumActivity;
import qtt.cellcom.com.cn.activity.stadium.search.StadiumActivityTwo;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

public class MainIconEvent {
    private Context context;
    /**
     * Stays null until either mini-program branch first needs it, then is kept for later launches.
     */
    private IWXAPI wxapi;
    /**
     * City name cached at construction; it is turned into a city code for the stadium screens and
     * put into the physical-test path as is.
     */
    private String mLocationCity;
    public MainIconEvent(Context context){
        this.context = context;
        mLocationCity = PreferencesUtils.getLocationCity(context);
    }
    /**
     * Routes on getType(): "1" goes to an in-app screen, "2" to a mini program and "3" to a web
     * page. Any other value, including an empty string, only shows a centered toast naming the
     * type. A null type makes the String switch throw NullPointerException.
     */
    public void dispatcherEvent(MainFragmentSportItem sportItem){
        String type = "";
        switch (type = sportItem.getType()){
            case "1":
                clickInnerType(sportItem);
                break;
            case "2":
                clickMiniProgramType(sportItem);
                break;
            case "3":
                clickWebType(sportItem);
                break;
            default:
                ToastUtils.centerShow(context, "未知类型" + sportItem.getType());
        }
    }

    /**
     * The URL travels under the "URL" extra, the same key PedometerFragment uses when its banners
     * open WebViewActivity.
     */
    private void clickWebType(MainFragmentSportItem sportItem) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("URL", sportItem.getUrl());
        context.startActivity(intent);
    }

    /**
     * The item's source id becomes the mini program's user name, and its path becomes the page to
     * open. This branch always targets the release build.
     */
    private void clickMiniProgramType(MainFragmentSportItem sportItem) {
        if (wxapi == null){
            wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = sportItem.getSourceid();
        req.path = sportItem.getPath();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxapi.sendReq(req);
    }

    /**
     * Maps the item's app key to a target screen. Keys are compared exactly, so the item must
     * carry, for example, "Acitivity" to reach SshdActivity. "Step" and "Pedometer" lead to the
     * same screen.
     */
    private void clickInnerType(MainFragmentSportItem sportItem) {
        Intent intent = new Intent();
        switch (sportItem.getAppKey()){
            case "Mall":
                intent.setClass(context, MallActivity.class);
                context.startActivity(intent);
                break;
            case "ChangeOld":
                intent.setClass(context, MainFragmentForAged.class);
                context.startActivity(intent);
                break;
            case "FastStadium":
                // Converts the cached city name to a code, so the stadium finder opens filtered to
                // the user's city.
                String cityCode = CommonBusiness.getCityCodeByName(context, mLocationCity);
                intent.setClass(context, FastFindStadiumActivity.class);
                intent.putExtra("tag", "全部");
                intent.putExtra("citycode", cityCode);
                context.startActivity(intent);
                break;
            case "Stadium":
                String code = CommonBusiness.getCityCodeByName(context, mLocationCity);
                intent.setClass(context, StadiumActivityTwo.class);
                intent.putExtra("citycode", code);
                context.startActivity(intent);
                break;
            case "Acitivity":
                intent.setClass(context, SshdActivity.class);
                context.startActivity(intent);
                break;
            case "Course":
                // MainActivityWrapper learns which fragment to host from the "name" extra.
                intent.setClass(context, MainActivityWrapper.class);
                intent.putExtra("name", "CourseFragment2");
                context.startActivity(intent);
                break;
            case "Step":
                intent.setClass(context, MainActivityWrapper.class);
                intent.putExtra("name", "PedometerFragment2");
                context.startActivity(intent);
                break;
            case "Order":
                // An empty or missing resourceId preference is treated as not logged in, so the
                // user is sent to the login screen instead of the order list.
                String resourceId = PreferencesUtils.getString(context, "resourceId");
                if (TextUtils.isEmpty(resourceId)) {
                    intent.setClass(context, LoginActivity2.class);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, WdddActivity2.class);
                    context.startActivity(intent);
                }
                break;
            case "News":
                intent.setClass(context, AdvisoryActivity2.class);
                context.startActivity(intent);
                break;
            case "Quan":
                sportItem.getUrl();
                intent.setClass(context, GetQuanCenter.class);
                context.startActivity(intent);
                break;
            case "PhysicalTest":
                if (wxapi == null){
                    wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                }
                // The city name is appended without URL encoding, so a name with spaces or
                // non-ASCII characters goes into the query unchanged.
                String path = "/subcontract/physical/index?cityName=" + mLocationCity;
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = path;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                wxapi.sendReq(req);
                break;
            case "Pedometer":
                intent.setClass(context, MainActivityWrapper.class);
                intent.putExtra("name", "PedometerFragment2");
                context.startActivity(intent);
                break;
            case "VenueMap":
                intent.setClass(context, VenueMapActivity.class);
                context.startActivity(intent);
                break;
            // An unrecognised key only shows a toast; no screen is opened.
            default:
                ToastUtils.centerShow(context, "未知内部key：" + sportItem.getAppKey());
                break;
        }
    }

}
