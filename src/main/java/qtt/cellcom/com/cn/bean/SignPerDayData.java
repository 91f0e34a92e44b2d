/*
 * Carries one day's sign-in record as four strings (day, sign flag, current day and score), with
 * plain accessors that store each value as given, without parsing or checks.
 */
package qtt.cellcom.com.cn.bean;

public class SignPerDayData {
	
	private String days,isSign,nowDay,signScore;

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getNowDay() {
		return nowDay;
	}

	public void setNowDay(String nowDay) {
		this.nowDay = nowDay;
	}

	public String getSignScore() {
		return signScore;
	}

	public void setSignScore(String signScore) {
		this.signScore = signScore;
	}
	
	
	

}
