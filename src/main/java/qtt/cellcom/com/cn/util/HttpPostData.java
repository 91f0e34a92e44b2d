/*
 * Gives the app one blocking method per server call, covering venue lookups, orders, account
 * actions, events, comments, news and version checks, all run on a single shared Apache
 * DefaultHttpClient. Most methods fill a list of name/value pairs, send it as a UTF-8 form POST,
 * read the whole response body into a String and log it through myLog. search and getorderAll
 * instead send GET requests whose query strings are built by hand. initClient must have built the
 * client before any request; both constructors do this, and setTimeOut builds a new client after
 * shutting down the old one. Exceptions are only printed, so on failure a caller gets the method's
 * starting value ("", "-1", "-100", null, false or 0) rather than an exception.
 */
package qtt.cellcom.com.cn.util;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import qtt.cellcom.com.cn.bean.OrderVO;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.util.json.JSONArray;
import qtt.cellcom.com.cn.util.json.JSONException;

/**
 * Most request methods share one shape: return a default early if url is null or empty (where
 * checked), fill the parameter list, set it as a UTF-8 form body on a new HttpPost, execute it on
 * client, and read the entity into a String. The body text is returned whatever the HTTP status;
 * only loadAppURL and saveAdvice look at the status code.
 */
@SuppressWarnings("deprecation")
public class HttpPostData {
	/**
	 * Android log tag that myLog passes to Log.i.
	 */
	private String TAG = "HttpPostData";
	/**
	 * Gates every myLog call; while it is true, request URLs, encoded parameters and response
	 * bodies are written to logcat at info level.
	 */
	private boolean DEBUG=true;
	/**
	 * Connect timeout in milliseconds (20000 means 20 seconds); it only reaches the client when
	 * initClient next copies it into httpParameters, so assigning the field alone leaves the
	 * current client unchanged.
	 */
	int timeoutConnection = 20000;
    /**
     * Socket read timeout in milliseconds, applied to the client by initClient in the same way as
     * timeoutConnection.
     */
    int timeoutSocket = 20000;
    /**
     * One params object is reused by every client this instance builds; field initialisers run
     * before constructor bodies, so it already exists when a constructor calls initClient.
     */
    HttpParams httpParameters=new BasicHttpParams();
	/**
	 * Holds the request most recently built by any method; each method assigns a new request here
	 * before using it, so its value carries nothing from one call to the next.
	 */
	HttpPost post;
	/**
	 * Shared client that every request method executes on; initClient replaces it, so callers
	 * should not keep a reference to it across setTimeOut.
	 */
	DefaultHttpClient client;
	public HttpPostData(){
		// Keeps the 20000 ms defaults for both timeouts.
		initClient();
	}
	public HttpPostData(int timeOutConnect, int timeOutSocket){
		// Both values are stored before initClient runs, so the first client is built with them;
		// for example, new HttpPostData(5000, 30000) gives up connecting after 5 s and waits up to
		// 30 s between reads.
		this.timeoutConnection = timeOutConnect;
		this.timeoutSocket = timeOutSocket;
		initClient();
	}
	public void setTimeOut(int timeOut){
		// One value is applied to both the connect and the read timeout, and a fresh client is
		// built at once, so the next request uses the new limits.
		this.timeoutConnection=timeOut;
		this.timeoutSocket=timeOut;
		initClient();
	}
	private void initClient(){
		// During construction client is still null, so nothing is shut down; on later calls the
		// old client's connection manager is shut down first, which closes its pooled connections
		// before the replacement is built.
		if(client!=null){
			client.getConnectionManager().shutdown();
		}
		// The timeouts are written into the shared params before the constructor below reads them;
		// reversing these steps would build the client with the previous values.
		HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		client=new DefaultHttpClient(httpParameters);
	}
	
	public String loadAppURL(String code){
		// Stays "" if execute or reading the body throws, because the catch blocks only print the
		// stack trace.
		String data="";
		post=new HttpPost(URLConstant.URL_APPURL);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("code",code));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(post.getURI().toString());
			HttpResponse resp=client.execute(post);
			// Unlike most methods here, this one checks the status: on 200 it returns the body
			// decoded as UTF-8, and on any other status it returns text such as "Error Response:
			// HTTP/1.1 404 Not Found" instead of "".
			if(resp.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				data=EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			}else {
				data="Error Response: "+resp.getStatusLine().toString();
			}
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 根据项目编号获取某个场地的可预订时间
	 * @param url
	 * @param cgCode
	 * @param sportCode
	 * @param openDate
	 * @param stime
	 * @param etime
	 * @return
	 */
	public String getCourtStore(String url,String cgCode,String sportCode,String openDate,String stime,String etime){
		// Returns the raw body whatever the status, or "" on a thrown exception; stime and etime
		// go out under the names startTime and endTime.
		String data="";
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("cgCode",cgCode));
			params.add(new BasicNameValuePair("sportCode",sportCode));
			params.add(new BasicNameValuePair("openDate",openDate));
			params.add(new BasicNameValuePair("startTime",stime));
			params.add(new BasicNameValuePair("endTime",etime));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(post.getURI().toString());
			HttpResponse resp=client.execute(post);
			// UTF-8 is used only when the response names no charset of its own; reading the entity
			// to the end also frees the connection for the client's next request.
			data=EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 根据cgid获取详细信息
	 * @param url
	 * @param cgId
	 * @return
	 */
	public String getCourtDetail(String url,String cgId){
		String data="";
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("cgId",cgId));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// The logged "?cgId=" suffix is built only for reading; the value itself travels in
			// the form body, not in the URL.
			myLog(post.getURI().toString()+"?cgId="+cgId);
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String getCourtData(String url, String prid, String areaCode, String sort, int pageSize, int pageIndex){
		// prid is sent as sportCode and areaCode as area. pageIndex is zero-based on input and
		// one-based on the wire: 0 is sent as "1" and 2 as "3".
		String data="";
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sportCode",prid));
			params.add(new BasicNameValuePair("area",areaCode));
			params.add(new BasicNameValuePair("sort",sort));
			params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex+1)));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(post.getURI().toString());
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	public String getCourtData(String url, String prid, String areaCode, String sort, String pageSize, int pageIndex){
		// Differs from the int overload only in passing pageSize through as a String; Java picks
		// the overload from the static type of the fifth argument, so 10 selects the int version
		// and "10" this one.
		String data="";
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sportCode",prid));
			params.add(new BasicNameValuePair("area",areaCode));
			params.add(new BasicNameValuePair("sort",sort));
			params.add(new BasicNameValuePair("pageSize",pageSize));
			params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex+1)));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(post.getURI().toString()+"?sportCode="+prid+"&area="+areaCode+"&sort="+sort+"&pageSize="+pageSize+"&pageIndex="+(pageIndex+1));
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 根据关键字查询场馆列表
	 * @return
	 */
	public String getSearchData(String url, String name, int pageSize, int pageIndex){
		// name is placed in the form as it is; UrlEncodedFormEntity does the encoding, so
		// encodeParam is not needed here. pageIndex is sent plus one, as in getCourtData.
		String data="";
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name",name));
			params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex+1)));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(post.getURI().toString());
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public String getCourtProjects(String url){
		String data="";
		// A null or empty url returns "" before any request object is created.
		if(url==null||"".equals(url)){
			return data;
		}
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// The empty list gives an empty form body; the POST still carries the form content
			// type.
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(post.getURI().toString());
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String getOrderData(String url,int pageSize,int pageIndex,String status,String uID){
		// pageIndex is sent exactly as given, with no +1 as in getCourtData, so a caller must pass
		// the index in the form this endpoint expects.
		String data="";
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("status",status));
			params.add(new BasicNameValuePair("userId",uID));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog("getOrderData-->"+post.getURI().toString()+"?pageSize="+pageSize+"&pageIndex="+pageIndex+"&status="+status+"&userId="+uID);
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String getOrderbyId(String url,String orderId){
		String data="";
		if(url==null||"".equals(url)){
			return data;
		}
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// orderId travels under the parameter name "code".
			params.add(new BasicNameValuePair("code",orderId));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog("getOrderData-->"+post.getURI().toString());
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String getPublicData(int pageSize, int pageIndex, int opt){
		String data="";
		// Posts to a fixed URL; opt goes out as the "type" parameter and pageIndex is sent plus
		// one.
		post=new HttpPost(URLConstant.URL_PUBLIC);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", String.valueOf(opt)));
			params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex+1)));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// Logging reads the request body before it is sent; a UrlEncodedFormEntity is
			// repeatable, so this read does not use up the content execute sends. The log shows
			// the encoded form, e.g. "type=1&pageSize=10&pageIndex=1".
			myLog(EntityUtils.toString(post.getEntity()));
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 获取热门新闻资讯
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	public String getHotNewsData(int pageSize, int pageIndex, int opt){
		// Same endpoint and paging as getPublicData, but the type parameter is fixed in the code
		// rather than taken from a caller value.
		String data="";
		post=new HttpPost(URLConstant.URL_PUBLIC);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", String.valueOf("4")));
			params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex+1)));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(EntityUtils.toString(post.getEntity()));
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String getNoticeData(String cgid){
		String data="";
		// Posts to a fixed URL with the venue id under the lowercase key "cgid".
		post=new HttpPost(URLConstant.URL_CGNOTICEALL);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("cgid",cgid));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(EntityUtils.toString(post.getEntity()));
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String login(String url,String loginName,String pwd){
		// "-1" is returned both when url is null or empty and when execute or reading the response
		// throws.
		String data="-1";
		if(url==null||"".equals(url)){
			return data;
		}
		// pwd and loginName are dereferenced before the try block, so a null for either throws
		// NullPointerException to the caller. The password is sent uppercased, e.g. "abc1" goes
		// out as "ABC1".
		String tmep_pwd=pwd.toUpperCase();
		// The URL is trimmed here, so surrounding whitespace in a stored URL is tolerated; the
		// empty check above runs on the untrimmed value, so a url of only spaces gets past it.
		post=new HttpPost(url.trim());
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginId",loginName.trim()));
		params.add(new BasicNameValuePair("password",tmep_pwd));
		// the password is kept out of the log
		myLog(url.trim()+"?loginId="+loginName.trim());
		HttpResponse resp;
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public String search(String url,String type,String cgtype,String keyword){
		String data="-1";
		if(url==null||"".equals(url)){
			return data;
		}
		// A GET whose query string is joined by hand: only keyword goes through encodeParam, while
		// type and cgtype are inserted raw and must already be URL-safe. sportname is sent empty
		// and paging is fixed at 30 items on page 1. String.valueOf turns a null keyword into
		// "null" before encoding. An invalid URI makes the HttpGet constructor throw
		// IllegalArgumentException, which is not caught here.
		HttpGet get=new HttpGet(url.trim()+"?type="+type+
				"&sportname="+"&cgtype="+cgtype+"&keyword="+encodeParam(String.valueOf(keyword))+"&pageSize=30&pageIndex=1");
		// toASCIIString logs the URI with any non-ASCII characters percent-escaped.
		myLog(get.getURI().toASCIIString());
		HttpResponse resp;
		try {
			resp=client.execute(get);
			data=EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public String getorderAll(String url,String status,String userId,String pageSize,String pageIndex){
		String data="-1";
		if(url==null||"".equals(url)){
			return data;
		}
		// All four values are concatenated unencoded, so a value holding a space or '&' breaks the
		// URI or splits into extra parameters; pageSize and pageIndex are sent as given, with no
		// +1.
		HttpGet get=new HttpGet(url.trim()+"?status="+status+
				"&userId="+userId+"&pageSize="+pageSize+"&pageIndex="+pageIndex);
		myLog(get.getURI().toASCIIString());
		HttpResponse resp;
		try {
			resp=client.execute(get);
			data=EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	public String saveUserData(String url,String rid,String userName, String sex, String height, String weight, String birthday,
			String profession, String interest, String qq, String address, String description){
		// "-100" is returned for a missing url and kept if the request fails.
		String data="-100";
		if(url==null||"".equals(url)){
			return data;
		}
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// Several names change on the wire: rid becomes resourceid, userName applyname, weight
		// bodyWeight, qq peopleQQ and description briefIntroduction.
		params.add(new BasicNameValuePair("resourceid",rid));
		params.add(new BasicNameValuePair("applyname", userName));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("height", height));
		params.add(new BasicNameValuePair("bodyWeight", weight));
		params.add(new BasicNameValuePair("birthday", birthday));
		params.add(new BasicNameValuePair("peopleQQ", qq));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("briefIntroduction",description));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			// No charset is passed, so a body whose Content-Type names none is decoded with the
			// library default rather than UTF-8; trimming strips trailing whitespace and newlines
			// before callers compare the text.
			data=EntityUtils.toString(entiry).trim();
			// The URI is logged only after the response has been read.
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 获取验证码
	 * @param url
	 * @param phone
	 * @return
	 */
	public String getSmsCode(String url,String phone){
		// Returns "" for a missing url or a failed request.
		String data="";
		if(url==null||"".equals(url)){
			return data;
		}
		// One millisecond timestamp feeds both timeStamp and the input to MD5.getMD5, so the two
		// fields describe the same instant. For example, phone "p" with tmap 1234 passes "p1234".
		long tmap=Calendar.getInstance().getTimeInMillis();
		String md5=MD5.getMD5(phone+tmap);
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobilePhone",phone));
		params.add(new BasicNameValuePair("timeStamp", String.valueOf(tmap)));
		params.add(new BasicNameValuePair("checkCode", md5));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry).trim();
			// The log line rebuilds the full query, including the phone number, timestamp and
			// checkCode.
			myLog(post.getURI().toString()+"?"+"mobilePhone="+phone+"&timeStamp="+String.valueOf(tmap)+"&checkCode="+md5);
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 注册
	 * @param url
	 * @param nickName
	 * @param phone
	 * @param pwd
	 * @param idcard
	 * @return
	 */
	public String register(String url,String nickName, String phone,String pwd,String idcard){
		String data="";
		if(url==null||"".equals(url)){
			return data;
		}
		// The password is uppercased first, so the password field and the checkCode input use the
		// same uppercased value; a null pwd throws NullPointerException here.
		String temp_pwd=pwd.toUpperCase();
		long tmap=Calendar.getInstance().getTimeInMillis();
		// The checkCode input joins nickName, phone, the uppercased password, idcard and the
		// timestamp in that order with no separators; reordering them changes checkCode, and Java
		// concatenation turns any null piece into "null".
		String md5=MD5.getMD5(nickName+phone+temp_pwd+idcard+tmap);
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("applyName",nickName));
		params.add(new BasicNameValuePair("mobilePhone",phone));
		params.add(new BasicNameValuePair("password",temp_pwd));
		params.add(new BasicNameValuePair("idcard",idcard));
		params.add(new BasicNameValuePair("timeStamp", String.valueOf(tmap)));
		params.add(new BasicNameValuePair("checkCode", md5));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry).trim();
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 修改密码
	 * @param url
	 * @param userId
	 * @param oldPWD
	 * @param newPWD
	 * @return
	 */
	public String modifyPWD(String url,String userId,String oldPWD,String newPWD){
		// Returns "-100" for a missing url and keeps it if the request fails.
		String data="-100";
		if(url==null||"".equals(url)){
			return data;
		}
		String temep_oldPWD=oldPWD.toUpperCase();
		String temep_newPWD=newPWD.toUpperCase();
		long tmap=Calendar.getInstance().getTimeInMillis();
		// The checkCode input is userId, then the uppercased old and new passwords, then the
		// timestamp, joined with no separators.
		String md5=MD5.getMD5(userId+temep_oldPWD+temep_newPWD+tmap);
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",userId));
		params.add(new BasicNameValuePair("passwordOld",temep_oldPWD));
		params.add(new BasicNameValuePair("password",temep_newPWD));
		params.add(new BasicNameValuePair("timeStamp", String.valueOf(tmap)));
		params.add(new BasicNameValuePair("checkCode", md5));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry).trim();
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 通过手机号或者邮箱找回密码
	 * @param url
	 * @param phoneOrMai
	 * @return
	 */
	public String getBackPWD(String url,String phoneOrMai){
		// "-100" means no url was given; each catch below sets "-101" instead. This is the only
		// method here that replaces its default on failure, so its caller can tell a missing url
		// from a failed request.
		String data="-100";
		if(url==null||"".equals(url)){
			return data;
		}
		long tmap=Calendar.getInstance().getTimeInMillis();
		String md5=MD5.getMD5(phoneOrMai+tmap);
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// The parameter names differ from getSmsCode (mobilephone, tamp, verfity), although
		// checkCode is built the same way from the value and the timestamp.
		params.add(new BasicNameValuePair("mobilephone",phoneOrMai));
		params.add(new BasicNameValuePair("tamp",String.valueOf(tmap)));
		params.add(new BasicNameValuePair("verfity",md5));
		try {
			// Logged before the body is set, which works because the URI is already fixed by the
			// HttpPost constructor.
			myLog(post.getURI().toString()+"?"+"mobilephone="+phoneOrMai+"&tamp="+String.valueOf(tmap)+"&verfity="+md5);
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry).trim();
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			data="-101";
		} catch (ParseException e) {
			data="-101";
			e.printStackTrace();
		} catch (IOException e) {
			data="-101";
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 获取球场球道信息
	 * @param cid
	 * @return
	 */
	public String getFairWayNumber(String cid){
		// Posts to a fixed URL with no url check and no logging; returns "" on failure.
		String data="";
		post=new HttpPost(URLConstant.URL_FAIRWAY);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("resourceid",cid));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 根据id取价格信息
	 * @return
	 */
	public String getPrice(String cid, String pid, String strTime,int floor){
		// Starts as null, so a failed request returns null rather than "" as in most other
		// methods, and callers must check for null. cid is sent as stadiumResourceId and floor as
		// a decimal string under staduimFloor.
		String data=null;
		post=new HttpPost(URLConstant.URL_PRICE);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("stadiumResourceId",cid));
		params.add(new BasicNameValuePair("projectId",pid));
		params.add(new BasicNameValuePair("subscribeDate",strTime));
		params.add(new BasicNameValuePair("staduimFloor", String.valueOf(floor)));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry);
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String saveSportOrder2(String url,String userID, String ordertotal,String cgId,String cgCode,
			String terminal,String openDate, List<String> storeIds, Map<String, String> numMap){
		// storeIds and numMap are dereferenced outside the try block, so a null for either throws
		// NullPointerException to the caller.
		String data="";
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userID",userID));
		params.add(new BasicNameValuePair("cgId",cgId));
		// The same cgId value is sent under two names, cgId and stadiumResourceId.
		params.add(new BasicNameValuePair("stadiumResourceId",cgId));
		params.add(new BasicNameValuePair("cgCode",cgCode));
		params.add(new BasicNameValuePair("terminal",terminal));
		params.add(new BasicNameValuePair("openDate",openDate));
		// queryType is fixed to "android" for every call.
		params.add(new BasicNameValuePair("queryType", "android"));
		params.add(new BasicNameValuePair("ordertotal",ordertotal));
		String strStoreIds="";
		int size=storeIds.size();
		// Joins the IDs with commas and adds one "num"+id parameter per ID, whose count is looked
		// up in numMap. For example, IDs [s1, s2] with numMap {s1:"2", s2:"1"} give nums1=2,
		// nums2=1 and storeIds=s1,s2; an empty list gives storeIds="" and no num parameters.
		for(int i=0;i<size;i++){
			strStoreIds+=storeIds.get(i);
			// The comma is added only between items, never after the last one.
			if(i!=size-1){
				strStoreIds+=",";
			}
			params.add(new BasicNameValuePair("num"+storeIds.get(i),numMap.get(storeIds.get(i))));
		}
		// storeIds comes after all num parameters because the form body keeps the list's insertion
		// order.
		params.add(new BasicNameValuePair("storeIds",strStoreIds));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(EntityUtils.toString(post.getEntity()));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry);
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String saveSportOrder(String url,OrderVO orders,int ls,String cgid){
		// The whole order goes out as one "Order" value: the OrderVO's toString wrapped in square
		// brackets, so "{...}" is sent as "[{...}]".
		String data="";
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Order","["+orders.toString()+"]"));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(EntityUtils.toString(post.getEntity()));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry);
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String saveOrder(String url,Orders orders,int ls,String cgid){
		// Here "Order" carries orders.toString() without the brackets that saveSportOrder adds.
		String data="";
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Order",orders.toString()));

		String cg="";
		String type="";
		String dqTime="";
		String sd="";
		String amount="";
		String price="";

		params.add(new BasicNameValuePair("cgId",cgid));
		params.add(new BasicNameValuePair("cg",cg));
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("site",""));
		params.add(new BasicNameValuePair("dqTime",dqTime));
		params.add(new BasicNameValuePair("sd",sd));
		params.add(new BasicNameValuePair("amount",amount));
		params.add(new BasicNameValuePair("price",price));
		params.add(new BasicNameValuePair("sds",sd));
		params.add(new BasicNameValuePair("bowlingId",type));
		// ydDate is dqTime, a space, then the first five characters of sd plus ":00" when sd has
		// at least five characters; for example, sd "09:30-10:30" gives "09:30:00". A shorter sd
		// is used whole, and the length checks keep substring from throwing
		// StringIndexOutOfBoundsException.
		params.add(new BasicNameValuePair("ydDate",dqTime+" "+(sd.length()>=5?sd.substring(0,5)+":00":sd)));
		// hour is the first two characters of sd, e.g. "09" from "09:30-10:30", or the whole of sd
		// when it is shorter.
		params.add(new BasicNameValuePair("hour",sd.length()>=2?sd.substring(0,2):sd));
		
		params.add(new BasicNameValuePair("ls",String.valueOf(ls)));
		params.add(new BasicNameValuePair("qdsl",amount));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(EntityUtils.toString(post.getEntity()));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry);
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String payOrder(String url,String userId,String orderrid){
		// Returns "" for a missing url or a failed request; orderrid is sent as orderResourceid
		// and the body is returned untrimmed.
		String data="";
		if(url==null||"".equals(url)){
			return data;
		}
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",userId));
		params.add(new BasicNameValuePair("orderResourceid",orderrid));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry);
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String delOrderById(String url,String userId,String orderId){
		// Returns the trimmed body, or "" for a missing url or a failed request.
		String data="";
		if(url==null||"".equals(url)){
			return data;
		}
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",userId));
		params.add(new BasicNameValuePair("orderId",orderId));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry).trim();
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String queryPayOrderStatus(String url,String userId,String orderrid){
		// Sends the same two parameters as payOrder to the given url and returns the untrimmed
		// body.
		String data="";
		if(url==null||"".equals(url)){
			return data;
		}
		post=new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",userId));
		params.add(new BasicNameValuePair("orderResourceid",orderrid));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry);
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Builds the stock request without sending it; always returns an empty string.
	 */
	public String getStocks(String cgid, String bid,String stime, int hour, String ls, String qdsl){
		post=new HttpPost(URLConstant.URL_STOCKS);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cgid", cgid));
		params.add(new BasicNameValuePair("baolingid", bid));
		params.add(new BasicNameValuePair("ydDate", stime));
		params.add(new BasicNameValuePair("hour", String.valueOf(hour)));
		params.add(new BasicNameValuePair("ls", ls));
		params.add(new BasicNameValuePair("qdsl", qdsl));
		return "";
	}
	public String getLocation(String name) {
		// name is sent as "query" to a fixed URL and logged on its own line after the URI.
		String data="";
		post=new HttpPost(URLConstant.URL_LOCATION);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("query",name));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry=client.execute(post).getEntity();
			data=EntityUtils.toString(entiry);
			myLog(post.getURI().toString());
			myLog(name);
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	//活动列表
	public String getAllActive(int pageSize,int pageIndex){
		// Returns "" on failure; pageIndex is sent plus one.
		String data = "";
		post = new HttpPost(URLConstant.URL_LOADACTIVE_ALL);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
				params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex+1)));
			post.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry);
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	//查询赛事
	public String getAllMatch(String url,int pageSize, int pageIndex){
		// pageIndex is sent plus one, and the logged query string shows the same shifted value.
		String data = "";
		post = new HttpPost(url);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex+1)));
			post.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			myLog(post.getURI().toString()+"?pageSize="+pageSize+"&pageIndex="+(pageIndex+1));
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry);
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	//我参与的赛事列表
	public String getUserMatch(String url,int pageSize, int pageIndex,String userId){
		// userId is added after the paging fields; pageIndex is sent plus one.
		String data = "";
		post = new HttpPost(url);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
				params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex+1)));
				params.add(new BasicNameValuePair("userId", userId));
			post.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			new StringBuilder(String.valueOf(url)).append("?pageSize=").append(pageSize).append("&pageIndex=").append(pageIndex+1).append("&userId=").append(userId).toString();
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry);
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	//加入活动
	public String getJoinActive(String uid, String aid){
		// uid is sent as contactPeopleId and aid as eventsId to a fixed URL.
		String data = "";
		post = new HttpPost(URLConstant.URL_MINE_ACTIVE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("contactPeopleId",uid));
			params.add(new BasicNameValuePair("eventsId",aid));
		try {
			post.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry);
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	//发起个人(flag为true)或团体活动
	public boolean savePActive(boolean flag,String uid, String logonId, String name, String mobilephone, int numberOfPeople,
			String org1, String contactPeople, String eventsId, String events){
		// flag only chooses which of two fixed URLs receives the request; the parameters are the
		// same either way.
		if(flag){
			post = new HttpPost(URLConstant.URL_SAVE_PACTIVE);
		}else{
			post = new HttpPost(URLConstant.URL_SAVE_GACTIVE);
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", uid));
		params.add(new BasicNameValuePair("logonId", logonId));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("mobilephone", mobilephone));
		// numberOfPeople is sent as a decimal string, and org1 is sent under the name "org".
		params.add(new BasicNameValuePair("numberOfPeople", String.valueOf(numberOfPeople)));
		params.add(new BasicNameValuePair("org", org1));
		params.add(new BasicNameValuePair("contactPeople", contactPeople));
		params.add(new BasicNameValuePair("eventsId", eventsId));
		params.add(new BasicNameValuePair("events", events));
		try {
			post.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			HttpEntity entiry = client.execute(post).getEntity();
			String data = EntityUtils.toString(entiry).trim();
			// Success is a trimmed body of exactly "0", so "0\n" counts but "00" does not. The
			// early return means the URI and body are logged only when the save is not accepted.
			if(data != null && "0".equals(data)){
				return true;
			}
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// false also covers every caught exception, so the caller cannot tell a network failure
		// from a rejected save.
		return false;
	}
	
	//报名保存赛事
	public boolean saveMatch(String url,String uid, String logonId, String loginName, String name, String sex, String idCard, String dateOfBirth,
			String hotId, String ckGroup, String ckGame, String photoPath){
		// No url check is made, and the result follows the same "0" rule as savePActive.
		post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", uid));
		params.add(new BasicNameValuePair("logonId", logonId));
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("idCard", idCard));
		params.add(new BasicNameValuePair("dateOfBirth", dateOfBirth));
		params.add(new BasicNameValuePair("hotId", hotId));
		params.add(new BasicNameValuePair("ckGroup", ckGroup));
		params.add(new BasicNameValuePair("ckGame", ckGame)); 
		params.add(new BasicNameValuePair("photoPath", photoPath));
		try {
			post.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			// The full parameter set is logged as a query string before sending; the values
			// themselves travel in the form body.
			myLog(new StringBuilder(post.getURI().toString()).append("?userId=").append(uid).append("&logonId=").append(logonId).append("&loginName=").append(loginName).append("&name=").append(name).append("&sex=").append(sex)
					.append("&idCard=").append(idCard).append("&dateOfBirth=").append(dateOfBirth).append("&hotId=").append(hotId).append("&ckGroup=").append(ckGroup).append("&ckGame=").append(ckGame).append("&photoPath=").append(photoPath).toString());
			HttpEntity entiry = client.execute(post).getEntity();
			String data = EntityUtils.toString(entiry).trim();
			myLog(data);
			// The body is logged before this check, unlike savePActive, which logs only on
			// rejection.
			if(data != null && "0".equals(data)){
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	public String saveComment(String url, String tag, String content, String userName, String userId, String cgId,String orderId,String scores,String types){
		// Returns "" for a missing url or a failed request; userName and userId are sent as
		// commentUsername and commentUserid.
		String data = "";
		if(url==null||"".equals(url)){
			return data;
		}
		post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", tag));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("commentUsername", userName));
		params.add(new BasicNameValuePair("commentUserid", userId));
		params.add(new BasicNameValuePair("cgId", cgId));
		params.add(new BasicNameValuePair("orderId", orderId));
		params.add(new BasicNameValuePair("scores", scores));
		params.add(new BasicNameValuePair("types", types));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry).trim();
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public String modifyComment(String url, String resouceId,String tag, String content, String commentUsername, String commentUserid, String drid,String scores,String types){
		// Same pattern as saveComment; resouceId is sent under that exact name and drid as
		// detailIds.
		String data = "";
		if(url==null||"".equals(url)){
			return data;
		}
		post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("resouceId", resouceId));
		params.add(new BasicNameValuePair("tag", tag));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("commentUsername", commentUsername));
		params.add(new BasicNameValuePair("commentUserid", commentUserid));
		params.add(new BasicNameValuePair("detailIds", drid)); 
		params.add(new BasicNameValuePair("scores", scores));
		params.add(new BasicNameValuePair("types", types));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry).trim();
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	//获取评论数据
	public String getComment(String url,  int pageSize, int pageIndex,String cgid,String commentUserid){
		// pageIndex is sent plus one and cgid as cgId; the result is the trimmed body, or "" on a
		// missing url or failure.
		String data="";
		if(url==null||"".equals(url)){
			return data;
		}
		post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex+1)));
		params.add(new BasicNameValuePair("cgId", cgid));
		params.add(new BasicNameValuePair("commentUserid", commentUserid));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry).trim();
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	//获取服务器最新版本
	public String getVersion(String url, String version, String type){
		// Returns "" for a missing url or a failed request.
		String data="";
		if(url==null||"".equals(url)){
			return data;
		}
		post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("versionName", version));
		params.add(new BasicNameValuePair("clientType", type));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry).trim();
			try {
				// Replaces the body with the string form of the array's first element, so a body
				// of [{"v":"2"}] yields {"v":"2"}. If parsing throws JSONException, data keeps the
				// trimmed raw body, so callers can receive either form.
				data=(new JSONArray(data)).get(0).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public int saveAdvice(String url, String userId, String userName, String content){
		// Returns 1 only when the response status is 200; a missing url, any other status or a
		// thrown exception leaves 0.
		int data=0;
		if(url==null||"".equals(url)){
			return data;
		}
		post = new HttpPost(url);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("content", content));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse resp=client.execute(post);
			HttpEntity entity=resp.getEntity();
			if(entity!=null){
				// The body is not needed, but consuming it releases the connection held for this
				// response back to the client's connection manager before the status is checked.
				entity.consumeContent();
			}
			myLog(post.getURI().toString());
			if(resp.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				data=1;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * App帮助
	 * @return
	 */
	public String getHelp(int pageSize,int pageIndex){
		// pageIndex is sent exactly as given, without the +1 that most paged methods here add.
		String data="";
		post=new HttpPost(URLConstant.URL_APPHELP);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize",String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex)));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpEntity entiry = client.execute(post).getEntity();
			data = EntityUtils.toString(entiry).trim();
			myLog(post.getURI().toString());
			myLog(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 根据页取新闻资讯
	 * @param url
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	public String getNewsInformationData(String url, int pageSize, int pageIndex) {
		// pageIndex is sent plus one, and the logged query string shows the shifted value.
		String data="";
		post = new HttpPost(url);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex+1)));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			myLog(post.getURI().toString()+"?pageSize="+pageSize+"&pageIndex="+(pageIndex+1));
			HttpResponse resp = client.execute(post);
			data = EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	public String getNoticeDetail(String url,String noticeId){
		// Only the response body is logged here, not the request.
		String data="";
		post=new HttpPost(url);
		try {
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("noticeId",noticeId));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse resp=client.execute(post);
			data=EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			myLog(data);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	
	
	
	/**
	 * 打印日志
	 * @param msg
	 */
	private void myLog(String msg){
		// Each line is prefixed with MyUtil.logTime()'s output and "--->" so log entries can be
		// read in time order.
		if(DEBUG)Log.i(TAG,MyUtil.logTime()+"--->" + msg); 
	}
	private static String encodeParam(String value){
		try {
			// Form-style encoding: a space becomes "+", '&' becomes "%26", and non-ASCII
			// characters become percent-escaped UTF-8 bytes; for example, "a b&c" becomes
			// "a+b%26c". If the charset were refused, the raw value would be returned instead.
			return URLEncoder.encode(value, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
