/*
 * Holds one bookable field entry for a stadium booking screen. Booking details are read once from
 * a JSON string in the constructor. The selection fields (selNum, selFlag, sel, maxSelNum,
 * maxGround) start at fixed defaults and change afterwards only through setters, addSelNum and
 * changeSelFlag. Each numeric read is guarded on its own, so one bad number zeroes only that
 * field, and the cancel marker is folded from text into an int. SportStadiumFieldStoreVO builds
 * these entries from its storeList array and overwrites maxGround with its own sdNum.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

public class SportStadiumFieldStore implements Serializable{
	   private String resourceid;
	   private String cgCode;             //  场馆编号
	   private String cgName;             //  场馆名称
	   private String sportCode;        
	   private String sportName;
	   private String fieldCode;          //  运动馆编号
	   private String fieldName;          //  运动馆名称
	   private String openDate;           //  开馆时间
	   private String timeSection;
       private String startTime;
	   private String endTime;
	   /**
	    * Price and deposit stay 0 when the JSON value fails to read as a float, so a zero here
	    * does not tell a free slot from a parse failure.
	    */
	   private float price0;
	   private float costmoney;//押金;
	   /**
	    * allNum and orderNum come straight from JSON; nothing in this class derives availability
	    * from them or checks that orderNum is at most allNum.
	    */
	   private int allNum;                //  运动馆总场地数目
	   private int orderNum;              //  运动馆已被预订数量      
	   private int accountNum = 0;        //  自己预定已成功的数量
	   private int flgCancel = 0;         //  "Y" 时为 0，否则为 1
	   private String reason = "";
	   /**
	    * Starts at 1 rather than 0, so a freshly built entry already counts as one selected unit
	    * before any addSelNum call.
	    */
	   private int selNum = 1;            //  已选数量（默认为1）
	   private boolean selFlag = false;   //  true 选中该场馆。
	   private int maxSelNum = 0;         //  最多可预定的数量
	   private boolean sel = false;
	   /**
	    * Default 2 holds for entries built directly; SportStadiumFieldStoreVO's JSON constructor
	    * replaces it on each entry with sdNum, so sdNum 3 gives maxGround 3.
	    */
	   private int maxGround = 2;         //  各馆最大预订数量
	public SportStadiumFieldStore() {
		super();
	}
	
	public SportStadiumFieldStore(String json)  throws JSONException{
		super();
		// Throws JSONException when the text cannot be parsed as a JSON object; only the numeric
		// reads below are wrapped in try blocks.
		JSONObject jsonObject=new JSONObject(json);
		 this.resourceid=JSONUtil.getString(jsonObject, "resourceid", "");
		 this.cgCode=JSONUtil.getString(jsonObject, "cgCode", "");
		 this.cgName=JSONUtil.getString(jsonObject, "cgName", "");
		 this.sportCode=JSONUtil.getString(jsonObject, "sportCode", "");
		 this.sportName=JSONUtil.getString(jsonObject, "sportName", "");
		 this.fieldCode=JSONUtil.getString(jsonObject, "fieldCode", "");
		 this.fieldName=JSONUtil.getString(jsonObject, "fieldName", "");
		 this.openDate=JSONUtil.getString(jsonObject, "openDate", "");
		 this.timeSection=JSONUtil.getString(jsonObject, "timeSection", "");
		 this.startTime=JSONUtil.getString(jsonObject, "startTime", "");
		 this.endTime=JSONUtil.getString(jsonObject, "endTime", "");
		
		// Each numeric field has its own try block, so a malformed orderNum sets orderNum to 0
		// while price0, costmoney, allNum and accountNum keep their parsed values.
		try {
			 this.price0=JSONUtil.getFloat(jsonObject, "price0", 0);
		} catch (Exception e) {
			this.price0=0;
		}
		try {
			 this.costmoney=JSONUtil.getFloat(jsonObject, "costmoney", 0);
		} catch (Exception e) {
			this.costmoney=0;
		}
		try {
			 this.allNum=JSONUtil.getInt(jsonObject, "allNum", 0);
		} catch (Exception e) {
			this.allNum=0;
		}
		try {
			this.orderNum=JSONUtil.getInt(jsonObject, "orderNum", 0);
		} catch (Exception e) {
			orderNum=0;
		}
		try {
			this.accountNum=JSONUtil.getInt(jsonObject, "accountNum", 0);
		} catch (Exception e) {
			accountNum = 0;
		}
		// Only the exact text "Y" yields 0; any other value, including lowercase "y", yields 1.
		String storeValue=JSONUtil.getString(jsonObject, "flgCancel", "");
		 if(storeValue!=null&&"Y".equals(storeValue)){
			 flgCancel=0;
		 }else{
			 flgCancel=1;
		 }		 
		 this.reason=JSONUtil.getString(jsonObject, "reason", "");	
	}
	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getCgCode() {
		return cgCode;
	}

	public void setCgCode(String cgCode) {
		this.cgCode = cgCode;
	}

	public String getCgName() {
		return cgName;
	}

	public void setCgName(String cgName) {
		this.cgName = cgName;
	}

	public String getSportCode() {
		return sportCode;
	}

	public void setSportCode(String sportCode) {
		this.sportCode = sportCode;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
	
	public String getTimeSection() {
		return timeSection;
	}
	public void setTimeSection(String timeSection) {
		this.timeSection = timeSection;
	}
	public int getAllNum() {
		return allNum;
	}
	public float getPrice0() {
		return price0;
	}
	public void setPrice0(float price0) {
		this.price0 = price0;
	}
	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}
	
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	
	public int getSelNum() {
		return selNum;
	}

	public void setSelNum(int selNum) {
		this.selNum = selNum;
	}
	
	/**
	 * Adds value as given, so a negative value lowers the count; the result is not compared with
	 * maxSelNum or maxGround here.
	 */
	public void addSelNum(int value){
		this.selNum +=value;
	}

	public boolean isSelFlag() {
		return selFlag;
	}

	public void setSelFlag(boolean selFlag) {
		this.selFlag = selFlag;
	}
	/**
	 * Flips the flag, so two calls restore the original state; setSelFlag sets it directly.
	 */
	public void changeSelFlag(){
		this.selFlag=!this.selFlag;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(int accountNum) {
		this.accountNum = accountNum;
	}

	public int getMaxSelNum() {
		return maxSelNum;
	}

	/**
	 * Writes the same field as setMaxSelNum below; both setters have identical effect.
	 */
	public void setMaxSelNum2(int maxSelNum) {
		this.maxSelNum = maxSelNum;
	}

	public int getFlgCancel() {
		return flgCancel;
	}

	public void setFlgCancel(int flgCancel) {
		this.flgCancel = flgCancel;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isSel() {
		return sel;
	}

	public void setSel(boolean sel) {
		this.sel = sel;
	}

	public int getMaxGround() {
		return maxGround;
	}

	public void setMaxGround(int maxGround) {
		this.maxGround = maxGround;
	}

	
	/**
	 * 设置最大可选数量
	 * @param maxSelNum
	 */
	public  void setMaxSelNum(int maxSelNum){
		this.maxSelNum=maxSelNum;
	}

	public float getCostmoney() {
		return costmoney;
	}

	public void setCostmoney(float costmoney) {
		this.costmoney = costmoney;
	}

}
