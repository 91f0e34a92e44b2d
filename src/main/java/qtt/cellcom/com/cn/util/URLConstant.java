/*
 * Holds the server addresses the app calls; most are built by appending a path to the private base
 * address URL.
 */
package qtt.cellcom.com.cn.util;

public class URLConstant
{
	public static String mMode = "00";

	/**
	 * Static fields initialise in textual order, so this base must stay declared above every field
	 * that concatenates it. Otherwise those fields would be built from null.
	 */
	private static String URL = "https://app.example/sportinter/";
	/**
	 * These three addresses are complete literals rather than built from URL. Changing the base
	 * does not affect them.
	 */
	public static String CHECK_URL= "http://app.example/";
	public static String IMG_URL="http://media.example/sportupload/uploadify/";
	public static String URL_DELETE_ORDER = "http://app.example/sportinter/androidorder/deleteOrderById.do";
	
	/**
	 * Each derived address is computed once, when the class initialises. Reassigning one of these
	 * public fields later changes only that field.
	 */
	public static String URL_APPURL = URL + "androiddict/queryDictAll.do";
	public static String URL_PUBLIC = URL + "androidnews/newsAll.do";
	public static String URL_FAIRWAY = URL + "fairwayAll.do";
	public static String URL_PRICE = URL + "androidstadium/priceAll.do";
	public static String URL_GETORDER = URL + "androidorder/getOrder.do";
	public static String URL_CGNOTICEALL = URL + "cgNoticeAll.do";
	public static String URL_STOCKS = URL + "subscribeAll.do";
	public static String URL_LOCATION = URL + "getGeoCode.do";
	public static String URL_LOADACTIVE_ALL = URL + "androidhotevents/hotEventsAll.do";// 加载所有活动的接口
	public static String URL_MINE_ACTIVE = URL + "findHotEventsById.do";
	// 个人活动提交 保存
	public static String URL_SAVE_PACTIVE = URL + "saveEventsApply.do";
	// 团队活动提交 保存
	public static String URL_SAVE_GACTIVE = URL + "saveEventsApply2.do";
	public static String URL_COMMENTADD = URL + "androidcomment/saveComment.do";
	public static String URL_COMMENTQUERY = URL + "androidcomment/commentAll.do";
	// 获取找回密码
	public static String URL_GETBACKPASSWORD = URL + "androidaccount/isExistAccount.do";
	// 注册接口
	public static String URL_REGISTER = URL + "androidaccount/createAnAccount.do";
	// 密码修改接口
	public static String URL_EDITPASSWORD = URL + "androidaccount/updatePassword.do";
	// 发送验证码
	public static String URL_PHONEVERCODE = URL + "androidaccount/phoneVerCode.do";
	/**
	 * This is the bare base address, with no path appended.
	 */
	public static String URL_ORDERLOCK = URL;
	/***
	 * 意见反馈
	 */
	public static String URL_APPADVISE = URL + "androidadvice/saveAdvice.do";
	/***
	 * App帮助
	 */
	public static String URL_APPHELP = URL + "androidhelp/helpall.do";
}
