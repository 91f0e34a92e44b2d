/*
 * Groups one stadium field with its list of bookable entries and the screen state for that group:
 * colour flags, a checked flag and a running total price. The JSON constructor reads the per-venue
 * and per-field limits and parses the nested stadiumField object. It then builds a
 * SportStadiumFieldStore from each storeList element and pushes sdNum into that entry's maxGround.
 * The no-argument constructor instead starts with an empty list and a blank SportStadiumField.
 */
package qtt.cellcom.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

public class SportStadiumFieldStoreVO {

	   /**
	    * Read from JSON with 2 as the fallback; unlike sdNum, it is only stored and returned, not
	    * copied into the entries.
	    */
	   private int cdNum = 2;             //  运动各馆最大预订数量（默认2）
       private int sdNum = 2;             //  各场地最大预订数量
       private SportStadiumField stadiumField;   //  sportStadiumField
       private List<SportStadiumFieldStore> storeList;
       private boolean isOrangeFlag;      //  已预定场馆(已被他人订  橙色标识)
       private boolean isBlueFlag ; //   可预定场团(蓝色标识)
       private boolean isGrayFlag;       //   不可预定场馆（已被订数量满 灰色标识）
       private boolean isSelFlag;        //    运动场聩否被勾选
       private float totalPrice = 0;      //   总价
	public SportStadiumFieldStoreVO() {
		super();
		this.isBlueFlag=false;
		this.isGrayFlag=false;
		this.isOrangeFlag=false;
		this.isSelFlag=false;
		totalPrice=0;
		stadiumField=new SportStadiumField();
		storeList=new ArrayList<SportStadiumFieldStore>();
	}
	public SportStadiumFieldStoreVO(String json)  throws JSONException{
		super();
		isBlueFlag=false;
		isGrayFlag=false;
		isOrangeFlag=false;
		isSelFlag=false;
		totalPrice=0;
		JSONObject jsonObject=new JSONObject(json);
		this.cdNum=JSONUtil.getInt(jsonObject, "cdNum", 2);
		this.sdNum=JSONUtil.getInt(jsonObject, "sdNum", 2);
	    // The nested object is turned back into text and reparsed by SportStadiumField's string
	    // constructor.
	    String stadiumFieldValue=JSONUtil.getJSONObject(jsonObject, "stadiumField").toString();
	    stadiumField=new SportStadiumField(stadiumFieldValue);
	    // storeList has no initializer, so in this constructor the list is always null here and a
	    // new one is always created.
	    if(storeList==null){
	    	storeList=new ArrayList<SportStadiumFieldStore>();
	    }
	    JSONArray  jsonArray=JSONUtil.getJSONArray(jsonObject, "storeList", null);
	    // A missing or empty storeList array leaves the list empty, not null.
	    if(jsonArray!=null&&jsonArray.length()>0){
	    	try {
				int size=jsonArray.length();
				SportStadiumFieldStore  store=null;
				String str="";
				for(int i=0;i<size;i++){
					 str=jsonArray.getJSONObject(i).toString();
					 store=new SportStadiumFieldStore(str);
					 store.setMaxGround(sdNum);
					 storeList.add(store);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	    
		
	}
	public SportStadiumField getStadiumField() {
		return stadiumField;
	}

	public void setStadiumField(SportStadiumField stadiumField) {
		this.stadiumField = stadiumField;
	}

	public List<SportStadiumFieldStore> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<SportStadiumFieldStore> storeList) {
		this.storeList = storeList;
	}
	public boolean isOrangeFlag() {
		return isOrangeFlag;
	}
	public void setOrangeFlag(boolean isOrangeFlag) {
		this.isOrangeFlag = isOrangeFlag;
	}
	public boolean isBlueFlag() {
		return isBlueFlag;
	}
	public void setBlueFlag(boolean isBlueFlag) {
		this.isBlueFlag = isBlueFlag;
	}
	public boolean isGrayFlag() {
		return isGrayFlag;
	}
	public void setGrayFlag(boolean isGrayFlag) {
		this.isGrayFlag = isGrayFlag;
	}
	public void changeOrangeFlag(){
		this.isOrangeFlag=!this.isOrangeFlag;
	}
	
	public void changeBlueFlag(){
		this.isBlueFlag=!this.isBlueFlag;
	}
	public void changeGrayFlag(){
		this.isGrayFlag=!this.isGrayFlag;
	}
	public boolean isSelFlag() {
		return isSelFlag;
	}
	public void setSelFlag(boolean isSelFlag) {
		this.isSelFlag = isSelFlag;
	}
	
	public void changeSelFlag(){
		this.isSelFlag=!this.isSelFlag;	
	}
	public float getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
	public int getCdNum() {
		return cdNum;
	}
	public void setCdNum(int cdNum) {
		this.cdNum = cdNum;
	}
	public int getSdNum() {
		return sdNum;
	}
	public void setSdNum(int sdNum) {
		this.sdNum = sdNum;
	}


	@Override
	public String toString() {
		// Rendered by wrapping this object in a JSONObject and printing it.
		JSONObject jsonObject=new JSONObject(this);
		return jsonObject.toString();
	}

}
