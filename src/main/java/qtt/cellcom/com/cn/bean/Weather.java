/*
 * Holds the yb7day list of Yb7day forecast entries taken from a weather response; the list starts
 * null.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

/**
 * @ClassName: Weather
 * @Description: 解析格式
 * 
 */
public class Weather {

	private List<Yb7day> yb7day;
     
	public List<Yb7day> getYb7day() {
		return yb7day;
	}
	public void setYb7day(List<Yb7day> yb7day) {
		this.yb7day = yb7day;
	}
}
