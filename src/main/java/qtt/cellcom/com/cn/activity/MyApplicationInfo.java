/*
 * Holds process-wide state for the app: a singleton reference set in onCreate, the login flag and
 * user info, the interface model, a shared order list, and two activity lists. returnHome finishes
 * the activities in the temporary list, and closeApp finishes those in the main list, each from
 * newest to oldest.
 */
package qtt.cellcom.com.cn.activity;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.bean.SportOrder;
import qtt.cellcom.com.cn.bean.UserInfo;
import qtt.cellcom.com.cn.bean.requestModel.URLModel;

public class MyApplicationInfo extends Application{

	public static final String strKey="YOUR_MAP_API_KEY"; //密钥
	public static List<SportOrder> globalOrderList = new ArrayList<SportOrder>(); //存入我的球场信息集合
	
	
	/**
	 * Set only in onCreate, so getInstance returns null if it is called before the application
	 * object is created.
	 */
	private static MyApplicationInfo mInstance = null;
	public List<Activity> listActivity; //存入栈
	public List<Activity> tmplistActivity; //存入栈
	public boolean isLogin = false; //是否登入
	public UserInfo userInfo = null; //用户信息实体
	public URLModel urlModel = null; //接口信息
	public boolean m_bKeyRight = true;
	@Override
	public void onCreate() {
		super.onCreate();
		userInfo = new UserInfo();
		urlModel = new URLModel();
		this.listActivity = new ArrayList<Activity>();
		this.tmplistActivity = new ArrayList<Activity>();
		mInstance = this;
	}
	
	public static MyApplicationInfo getInstance() {  
        return mInstance;  
    } 
	
	/**
	 * Logging out swaps in an empty UserInfo instead of null, so userInfo stays non-null after
	 * cancelLogin.
	 */
	public void cancelLogin(){
		isLogin = false;
		userInfo = new UserInfo();
	}
	
	/***
	 * 初始化数据
	 */
	private void initGlobalData(){
		globalOrderList = new ArrayList<SportOrder>();
	}
	
	public void clearList(){
		try{
			globalOrderList.clear();
		}catch(Exception e){
			
		}
	}
	
	public void addTmpActivity(Activity ac){
		this.tmplistActivity.add(ac);
	}
	
	public void returnHome(){
		// Walks down from the last index so each remove(i) takes the current tail and the lower
		// indices stay valid.
		for (int i = this.tmplistActivity.size() - 1; i >= 0; i-- ){
			Activity ac = this.tmplistActivity.remove(i);
			ac.finish();
		}
		this.tmplistActivity.clear();
	}
	/**
	 * 管理Activity
	 */
	public void addActivity(Activity ac){
		this.listActivity.add(ac);
	}
	
	public void popActivity(Activity ac){
		this.listActivity.remove(this.listActivity.size() - 1);
	}
	
	public void closeApp(){
		
		for (int i = this.listActivity.size() - 1; i >= 0; i-- ){
			Activity ac = this.listActivity.remove(i);
			ac.finish();
		}
		 // Ends the app's own process once every tracked activity has been asked to finish.
		 android.os.Process.killProcess(android.os.Process.myPid());   //结束进程

	}
}
