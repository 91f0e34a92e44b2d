/*
 * Carries one user's step statistics (total, best, average and duration) as strings with plain
 * getters and setters and no constructor, so every value is null until set and any arithmetic on
 * the counts needs parsing first.
 */
package qtt.cellcom.com.cn.bean;

public class MaxStepRecord {
	private String allSteps; //总步数
    private String maxSteps;  //最大步数成绩
    private String pstep; //平均步数
    private String stepDay; //历时
    private String userid; //用户id
	public String getAllSteps() {
		return allSteps;
	}
	public void setAllSteps(String allSteps) {
		this.allSteps = allSteps;
	}
	public String getMaxSteps() {
		return maxSteps;
	}
	public void setMaxSteps(String maxSteps) {
		this.maxSteps = maxSteps;
	}
	public String getPstep() {
		return pstep;
	}
	public void setPstep(String pstep) {
		this.pstep = pstep;
	}
	public String getStepDay() {
		return stepDay;
	}
	public void setStepDay(String stepDay) {
		this.stepDay = stepDay;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
    
}
