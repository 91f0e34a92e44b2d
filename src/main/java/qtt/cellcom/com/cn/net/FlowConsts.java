/*
 * Central table of server endpoints and app identifiers, made by joining a few base strings with
 * path segments. Event and self-registration calls hang off ACTIVITY_IP, exam calls off
 * PHYSICAL_IP, training off TRAIN_URL, running off RUNNING_URL, and account, order, venue, refund
 * and upload calls off the HTTPS host, either directly, through the gateway alias or through the
 * sportinterNew prefix. Each derived field is computed once, when the class initializes, from the
 * base values as they stand at that moment. Nothing here sends requests; callers read the strings
 * and append values where a URL ends open.
 */
package qtt.cellcom.com.cn.net;

/**
 * 功能 访问的url配置
 */
public class FlowConsts {

    //微信
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid

    public static String WX_MCH_ID = "";//微信支付商户号

    public static String WX_API_KEY = "";//微信支付api密钥

    public static final String WX_APP_ID = "";

    /**
     * Non-final, so other code can replace the value at runtime; a 128-bit AES key is 16 bytes,
     * which the noted 16 characters give only when each is a single-byte character.
     */
    public static String key = "AES_KEY_16_CHARS";// AES加密key为16位

    private static final String SERVICE_HOST_HTTP = "http://app.portal-one.example";

    /**
     * Public and non-final, yet every event and self-registration URL below copies its value
     * during class initialization; assigning a new host later leaves those strings on the old one,
     * so a runtime switch must rebuild them too.
     */
    public static String ACTIVITY_IP = "https://activity.portal-two.example";
    /**
     * BASE_IMG_URL and IMG_URL name the same upload path, this one over HTTPS and IMG_URL over
     * HTTP; neither is joined into any other field here.
     */
    public static String BASE_IMG_URL = "https://www.portal-one.example/sportupload/uploadify/";

    public static String IMG_URL = "http://www.portal-one.example/sportupload/uploadify/";

    /**
     * Must stay below ACTIVITY_IP because a static initializer cannot read a later field by simple
     * name; the value ends in a slash inside its hash route, so whatever a caller appends becomes
     * the final route segment.
     */
    public static String SSDETAIL = ACTIVITY_IP + "/restful/wechat/index.html#/ssdetail/";

    //赛事
    public static String EVENTMESSAGELIST = ACTIVITY_IP + "/restful/interface/event/eventMessageList";
    /**
     * ACTIVITY_IP has no trailing slash, so each path joined to it begins with one; dropping that
     * leading slash would fuse the host name with the restful segment.
     */
    public static String GETORDERDTLLIST = ACTIVITY_IP + "/restful/interface/event/getOrderDtlList";
    public static String GETORDERLIST = ACTIVITY_IP + "/restful/interface/event/getOrderList";//获取报名列表
    public static String PAYSUCCESS = ACTIVITY_IP + "/restful/interface/event/paySuccess";
    /**
     * Unlike its neighbours, this path sits under the pay segment of the interface, not under
     * event.
     */
    public static String GETPAYINFO = ACTIVITY_IP + "/restful/interface/pay/getPayInfo";

    public static String CANCEL = ACTIVITY_IP + "/restful/interface/event/cancel";

    public static String SIGNSETITEMLIST = ACTIVITY_IP + "/restful/interface/event/signsetitemList";//获取报名列表 传orderNo

    public static String GETREGISTRATIONLIST = ACTIVITY_IP + "/restful/interface/event/getRegistrationList";

    public static String GETREGISTRATIONRECORD = ACTIVITY_IP + "/restful/interface/event/getRegistrationRecord";

    public static String SIGN = ACTIVITY_IP + "/restful/interface/event/sign";

    public static String SUPPLIED = ACTIVITY_IP + "/restful/interface/event/suppliedPassword";

    public static String GETMEDALINFO = ACTIVITY_IP + "/restful/interface/event/getMedalInfo";

    public static String RECEIVEMEDAL = ACTIVITY_IP + "/restful/interface/event/receiveMedal";

    public static String EVENTMESSAGELISTDTL = ACTIVITY_IP + "/restful/interface/event/eventMessageListDtl";


    //自主报名
    public static String EVENTLEADERINIT = ACTIVITY_IP + "/restful/interface/event/eventInit";
    /**
     * Creation and update each come in a leader and a one variant with separate endpoints, and the
     * validation check has an endpoint of its own.
     */
    public static String CREATEORDERBYEVENTLEADER = ACTIVITY_IP + "/restful/interface/event/createOrderByEventLeader";
    public static String CREATEORDERBYEVENTONE = ACTIVITY_IP + "/restful/interface/event/createOrderByEventOne";
    public static String UPDATE_ORDER_BY_EVENT_ONE = ACTIVITY_IP + "/restful/interface/event/updateOrderByEventOne";
    public static String UPDATE_ORDER_BY_EVENT_LEADER = ACTIVITY_IP + "/restful/interface/event/updateOrderByEventLeader";
    public static String CREATEORDERBYEVENTLEADERVALIDATION = ACTIVITY_IP + "/restful/interface/event/createOrderByEventLeaderValidation";//校验链接

    //体检
    public static String PHYSICAL_IP = "http://health.portal-two.example/physical/";
    /**
     * A second exam base on another host; none of the exam endpoints below are built from it, so
     * changing it moves only code that reads this field directly.
     */
    public static String GZ_PHYSICAL_IP = "http://m.portal-one.example/gzphysical/physical/";
    /**
     * PHYSICAL_IP ends in a slash, so these paths carry no leading one; REPORT_SCORE sits straight
     * under the base while the others sit under the fs segment.
     */
    public static String BOOKING = PHYSICAL_IP + "fs/booking";
    public static String HOSPITAL_DETAIL = PHYSICAL_IP + "fs/hospital";
    public static String SUBMIT = PHYSICAL_IP + "fs/booking/submit";
    public static String REPORT_LIST = PHYSICAL_IP + "fs/report/list";
    public static String REPORT_DETAIL = PHYSICAL_IP + "fs/report/detail";
    public static String REPORT_SCORE = PHYSICAL_IP + "getReportScore";
    public static String CANCEL_BOOKING = PHYSICAL_IP + "fs/booking/reject";

    //培训
    public static String TRAIN_TOKEN = "http://train.portal-two.example/api/account/loginFromQtt";
    public static String TRAIN_URL = "http://train.portal-two.example/train/";
    /**
     * The query fixes type to all and ends with an empty token parameter, so a token string
     * appended to this value completes the URL; TRAIN_URL's trailing slash lets order join without
     * one.
     */
    public static String TRAIN_ORDERS = TRAIN_URL + "order?type=" + "all" + "&" + "token=";

    /**
     * A compile-time constant: it and every final field joined only from it and literals are
     * inlined into the classes that read them, so editing it takes effect only after those classes
     * are recompiled.
     */
    public static final String SERVICE_HOST_HTTPS = "https://app.portal-one.example";
    /**
     * Ends with an open ticket parameter, so a ticket appended to this string fills it.
     */
    public final static String NOTIFY_CODE = SERVICE_HOST_HTTPS + "/sportinterNew/notify/code.do?ticket=";
    /**
     * The gateway alias currently equals the HTTPS host; the sportgateway endpoints on that host
     * below are joined to this name, so pointing them at a separate gateway means changing this
     * initializer alone.
     */
    public final static String SERVICE_HOST_HTTPS_GATEWAY = SERVICE_HOST_HTTPS;


    /**
     * Carries a fixed city query parameter, whereas HELP_FEEDBACK on the next field uses the
     * shared rule page without one.
     */
    public final static String HELP_FEEDBACK_FS = SERVICE_HOST_HTTPS + "/weixin/fs/views/personal/problem.html?city=440600";//问题反馈

    public final static String HELP_FEEDBACK = SERVICE_HOST_HTTPS + "/weixin/rule/comProIndex.html";//问题反馈/联系我们
    public final static String URL_RULE_CREDIT_VALUE = SERVICE_HOST_HTTPS + "/weixin/rule/credit_rule.html";//信用分规则

    public static final String RULE_REFUND = SERVICE_HOST_HTTPS + "/weixin/rule/commonProblemRule.html?link=unsubscribe";//退款规则

    /**
     * Host plus the sportinterNew prefix. Several later fields spell that prefix out on
     * SERVICE_HOST_HTTPS instead; they yield identical strings today but would not follow a change
     * made to this constant.
     */
    public static final String SERVICE_HOST_HTTPS_SPORT_INTER_NEW = SERVICE_HOST_HTTPS + "/sportinterNew";
    public static final String URL_SLIDERVERIFY = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/captcha/sliderVerify.do";//滑动验证码接口

    public static final String URL_BIND_ACCOUNT = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidaccount/bindAccount.do";

    public static final String URL_EXCHANGE_SCORE = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidactivity/exchangeScore.do";//集赞兑换
    public static final String URL_QUERY_ACTIVITY_DAY = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidactivity/queryActivityDay.do";//获取分享集赞多少钱
    public static final String URL_CG_NOTICE = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/sportandroid/getCgNotice.do";//传个推

    public static final String URL_QUERY_ACTIVITY = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidactivity/queryActivity.do";//查询是否正在集赞

    public static final String URL_USER_QUERY_CANCLE_USER_INFO = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/user/queryCancleUserInfo.do";
    public static final String URL_USER_CANCLE_USER_CLOSE = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/user/cancleUserClose.do";
    public static final String URL_USER_CHECK_USER_CLOSE = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/user/checkUserClose.do";
    public static final String URL_USER_SUB_USER_CLOSE = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/user/subUserClose.do";//关闭账户

    public static final String URL_DXACTIVITY = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/dxactivity/queryOne.do";//获取活动详情

    public final static String URL_GET_REFUND_RATIO = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidrefundlogs/getRefundRatio.do";//获取退款比例
    public final static String URL_SUBMIT_REFUND_LOGS = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidrefundlogs/submitRefundLogs.do";//提交退款记录
    public final static String URL_GET_ORDER_INFO = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/compays/getOrderInfo.do";//所有类别退款
    public final static String URL_APIN_IMAGE_UPLOAD = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/apin/imageUpload.do";//图片上传

    /**
     * Feedback, verification and booking-approval images each upload to their own endpoint,
     * separate from the gateway upload in URL_APIN_IMAGE_UPLOAD and the comment and photo uploads
     * further down.
     */
    public final static String URL_ADVICE_UPLOAD_IMAG = SERVICE_HOST_HTTPS + "/sportinterNew/androidadvice/upLoadImag.do";//反馈意见图片上传
    public final static String URL_AUTH_ACCOUNT_UPLOAD_IMAGE = SERVICE_HOST_HTTPS + "/sportinterNew/authaccount/upLoadImage.do";//认证照片上传
    public final static String URL_ANDROIDNORDER_UPLOADIMAGE = SERVICE_HOST_HTTPS + "/sportinterNew/androidnorder/upLoadImage.do";//预定审批图片上传

    /**
     * A status literal rather than an endpoint; compare response values against it with equals,
     * since String identity is not guaranteed for text parsed at runtime.
     */
    public final static String STATUE_FAIL = "fail";

    public static final String URL_USER_ALL_NEW = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidaccount/userAllNew.do";//登录
    public static final String URL_UPLOAD_COMMENT_IMAG = SERVICE_HOST_HTTPS + "/sportinterNew/androidcomment/upLoadCommentImag.do";//评论图片上传
    public static final String URL_UPLOAD_PHOTO = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidphotoload/UploadPhoto.do";//照片上传
    public final static String URL_LAUNCH_IMG_NEW = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androiddict/launchImgNew.do"; //启动图片
    public final static String URL_IS_BIND_ACCOUNT = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidaccount/isBindAccount.do";//是否完善信息
    public final static String URL_SEND_PHONE_CODE = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidnewaccount/sendPhoneCode.do";//绑定手机号
    public final static String URL_ORDER_SHOW_INFO = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidnorder/orderShowInfo.do"; //预定审批天气
    public static final String URL_USER_BALL_SHOW = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidorder/userBallShow.do"; // 订单详情入口
    public static final String URL_USER_BALL_OPERATE = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidorder/userBallOperate.do"; // 订单详情入口 预定审核

    public static final String URL_API_QUERY_SPORT_ICON = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/run/querySportIco.do";//获取运动图标
    public static final String URL_API_ICON = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/run/queryIco.do";//获取图标

    public static final String URL_API_QUERY_QUAN_CENTER = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/platInform/queryQuanCenter.do";

    /**
     * Both save endpoints spell the sportinterNew prefix out and share the androidsign segment
     * with QUERY_STOCK_BY_TYPE further down.
     */
    public final static String URL_SAVE_NEW_ORDER = SERVICE_HOST_HTTPS + "/sportinterNew/androidsign/saveNewOrder.do";//修改订单接口
    public final static String URL_SELECT_NEW_QUAN = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidnorder/selectNewQuan.do";//电子券列表
    public final static String URL_SAVE_ORDER = SERVICE_HOST_HTTPS + "/sportinterNew/androidsign/saveOrder.do";//预定接口

    /**
     * URL_WAB and URL_BA, like URL_SYDW further down, are complete external addresses not joined
     * from any base here, so changing the hosts above leaves them as they are.
     */
    public final static String URL_WAB = "http://www.beian.gov.cn/portal/registerSystemInfo?recordcode=44010602002462";//广州备案
    public final static String URL_BA = "https://beian.miit.gov.cn";//国家备案


    public static final String URL_ORDER_All = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidorder/orderAll.do";//获取某一类型的预订记录
    public static final String URL_ORDER_BALL = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidorder/orderBall.do";//预订审批
    public static final String URL_ORDER_DETAIL_INFO = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidorder/orderDetailInfo.do";//订单详情

    public final static String URL_QUERY_STADIUM = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidstadium/queryStadium.do";

    public final static String URL_QUERY_PROJECT_ALL = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidstadium/queryProjectAll.do";//运动类型
    public final static String URL_SYDW = "http://bszs.conac.cn/sitename?method=show&id=3F4B43C8698B0801E053022819AC7839";//事业单位
    /**
     * Built on the gateway alias, while the next field uses the sportinterNew prefix, so the two
     * activity lookups follow different base constants.
     */
    public final static String URL_QUERY_APP_CONFIG = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/activity/queryAppConfig.do";//活动信息
    public final static String URL_QUERY_FS_ACTIVITY = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidactivity/queryFsActivity.do";

    public final static String URL_QUERY_STADIUM_QUOTA = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidstadium/queryStadiumQuota.do"; //场地信息接口

    public final static String URL_QUERY_NOTICE_ALL = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/platforminfo/queryNoticeAll.do";//查询平台通告信息全部
    public final static String QUERY_STOCK_BY_TYPE = SERVICE_HOST_HTTPS + "/sportinterNew/androidsign/queryStoreByType.do"; //通过室内运动项目查询体育场馆
    /**
     * Paths are used verbatim: some end in .do and some, like this one, do not, so no suffix can
     * be added or stripped across the board.
     */
    public final static String URL_API_GOODS_QUERY_GOODS = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/goods/queryGoods";//商品信息

    //微信小程序
    public final static String FACE_MINI_PROGRAM_ORIGIN_ID = "YOUR_FACE_MINI_PROGRAM_ID";
    /**
     * Origin ids of mini-programs, not URLs; as final literals they are inlined wherever read,
     * just like the WeChat app id above.
     */
    public final static String SHAUNGYU_MINI_PROGRAM_ORIGIN_ID = "YOUR_SECOND_MINI_PROGRAM_ID";
    public final static String QTT_MINI_PROGRAM_ORIGIN_ID = "YOUR_MAIN_MINI_PROGRAM_ID";

    public static final String URL_API_QUERY_START_PAGE = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/platInform/queryStartPage.do"; //启动页面
    public static final String URL_API_QUERY_STADIUM_FAST = SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/androidstadium/queryStadiumFast.do"; //获取便捷入口信息
    public static final String URL_API_QUERY_STADIUM_FAST_INFO = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/platInform/queryStadiumFastInfo.do"; //便捷入口更新补角标使用
    public static final String URL_API_QUERY_POP_WINDOW = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/platInform/queryPopWindow.do"; //弹框
    public static final String URL_API_AUTH_CODE = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/authCode.do"; //获取认证码
    public static final String URL_API_USER_AUTH_REAL_NAME = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/user/authRealName"; //实名认证
    public static final String URL_API_CONSUME_SIGN_CODE = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/consumOrder/signCode.do";
    public static final String URL_API_CONSUME_QUERY_ACC_INFO = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/user/queryAccInfo";
    public static final String URL_API_CONSUME_CHECK_SIGN = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/consumOrder/checkSign.do";
    public static final String URL_API_CONSUME_ORDER_SIGN = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/consumOrder/orderSign";
    public static final String URL_API_CONSUME_FACE_SIGN = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/consumOrder/faceSign";

    public static final String URL_API_STADIUM_QUERY_STADIUM_SUB_STADIUM_QUAN = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/stadium/subStadiumQuan.do"; //领券
    public static final String URL_API_STADIUM_QUERY_STADIUM_QUERY_STORE_SHOW = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/stadium/queryStoreShow.do"; //场馆详情 顶部横幅
    public static final String URL_API_STADIUM_QUERY_STADIUM_QUERY_QUAN_STADIUM_SHOW = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/stadium/queryQuanStadiumShow.do"; //场馆详情 电子券
    public static final String URL_API_STADIUM_QUERY_STADIUM_POINT = SERVICE_HOST_HTTPS_GATEWAY + "/sportgateway/api/stadium/queryStadiumPonit"; //场馆详情 简介

    // 跑步
    public static String RUNNING_URL = "http://m.portal-one.example/sportgateway/";
    // 查询全部：
    public static String QUERY_ALL_OWN = RUNNING_URL + "api/run/queryAllOwn";
    // 查询跑团：
    public static String QUERY_RUN_GROUP = RUNNING_URL + "api/run/queryRunGroup";
    // 查询跑团规则:
    public static String SUB_RUN_GROUP = RUNNING_URL + "api/run/subRunGroup";
    // 申请加入跑团:
    public static String JOIN_RUN_GROUP = RUNNING_URL + "api/run/joinRunGroup";
    // 上传跑步步数:
    public static String SUB_RUN_STEP = RUNNING_URL + "api/run/subRunStep";
    // 查询单份跑团:
    public static String QUERY_RUN_GROUP_ONE = RUNNING_URL + "api/run/queryRunGroupOne";
    // 图片上传:
    public static String UPLOAD_IMAGE = RUNNING_URL + "api/upload/uploadImage";
    // 获取个人的等级信息:
    public static String QUERY_PERSONAL_LEVEL = RUNNING_URL + "api/run/queryPersonalLevel";
    // 步数等的审核状态
    public static String QUERY_RUN_STEPS_LOGS = RUNNING_URL + "api/run/queryRunStepsLogs";

}
