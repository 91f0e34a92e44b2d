/*
 * Holds one comment on a venue: resource and venue ids, comment id, type, display order and a
 * score kept between 0 and 5. The JSON constructor reads each key with a default and clamps the
 * score, while setScore applies no clamp. toString gives JSON text through JSONObject.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

/**
 * 评论Json类以序列化存储
 *
 */
@SuppressWarnings("serial")
public class SportCommentDetailJSON implements Serializable{

	/**场馆id*/
	private String resourceid="";
	
	/** 评分 */
	private int score=0;
	
	/**评论类型*/
	private int type = 0;
	
	/** 评论id*/
	private String commentId = "";
	
	private String cgid = "";
	
	private String showOrder="";

	public SportCommentDetailJSON() {
	}
	public SportCommentDetailJSON(String jsontxt) throws JSONException{
		JSONObject jsObj = new JSONObject(jsontxt);
		this.resourceid = JSONUtil.getString(jsObj, "resourceid","");
		// The score is read as text so that an empty value can be mapped to 0 before parsing.
		String score = JSONUtil.getString(jsObj, "score","0");
		this.type = JSONUtil.getInt(jsObj, "type",0);
		this.commentId = JSONUtil.getString(jsObj, "commentId","");
		this.cgid = JSONUtil.getString(jsObj, "cgid","");
		this.showOrder = JSONUtil.getString(jsObj, "showOrder","");
		// 评分限定在0到5之间
		int curScore =Integer.valueOf("".equals(score)?"0":score);
		// For example, "7" becomes 5, "-2" becomes 0 and "" becomes 0. Text that is not a whole
		// number makes Integer.valueOf throw NumberFormatException out of the constructor.
		if(curScore <0){
			this.score=0;
		}else if(5<curScore){
			this.score=5;
		}else{
			this.score = curScore;
		}
	}

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	

	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getCgid() {
		return cgid;
	}
	public void setCgid(String cgid) {
		this.cgid = cgid;
	}
	public String getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}
	/**
	 * json打印
	 */
	public String toString(){
		return new JSONObject(this).toString();
	}	
}
