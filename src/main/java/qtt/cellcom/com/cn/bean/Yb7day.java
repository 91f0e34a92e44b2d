/*
 * Holds one day of a weather forecast as strings: the area, release time, daytime and night wind
 * and weather fields, and the temperature range, each with a plain getter and setter.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class Yb7day implements Serializable {
	 /**
	  * Field names such as f12weather_p keep their underscores, and each accessor is named from
	  * the field as written, as in getF12weather_p.
	  */
	 private String area ;
	 private String ftime ; //发布时间
	 private String f12windd ;//白天风向
	 private String f12windl ;//白天风力
	 /**
	  * Weather descriptions and icon ids for day and night are separate fields, so a screen
	  * showing both reads four values for each entry.
	  */
	 private String f12weather_p ;//白天天气描述
	 private String f12weather_icon ; //白天天气图标id
	 private String l12windd ; //夜晚风向
	 private String l12windl ;//晚上风力
	 private String l12weather_p ;//晚上天气描述
	 private String l12weather_icon ;//晚上天气图标
     /**
      * tmax and tmin are text, so computing or comparing temperatures means parsing them first;
      * nothing here checks that tmin is not above tmax.
      */
     private String tmax; //最高气温
     private String tmin;//最低气温
    public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getFtime() {
		return ftime;
	}
	public void setFtime(String ftime) {
		this.ftime = ftime;
	}
	public String getF12windd() {
		return f12windd;
	}
	public void setF12windd(String f12windd) {
		this.f12windd = f12windd;
	}
	public String getF12windl() {
		return f12windl;
	}
	public void setF12windl(String f12windl) {
		this.f12windl = f12windl;
	}
	public String getF12weather_p() {
		return f12weather_p;
	}
	public void setF12weather_p(String f12weather_p) {
		this.f12weather_p = f12weather_p;
	}
	public String getF12weather_icon() {
		return f12weather_icon;
	}
	public void setF12weather_icon(String f12weather_icon) {
		this.f12weather_icon = f12weather_icon;
	}
	public String getL12windd() {
		return l12windd;
	}
	public void setL12windd(String l12windd) {
		this.l12windd = l12windd;
	}
	public String getL12windl() {
		return l12windl;
	}
	public void setL12windl(String l12windl) {
		this.l12windl = l12windl;
	}
	public String getL12weather_p() {
		return l12weather_p;
	}
	public void setL12weather_p(String l12weather_p) {
		this.l12weather_p = l12weather_p;
	}
	public String getL12weather_icon() {
		return l12weather_icon;
	}
	public void setL12weather_icon(String l12weather_icon) {
		this.l12weather_icon = l12weather_icon;
	}
	public String getTmax() {
		return tmax;
	}
	public void setTmax(String tmax) {
		this.tmax = tmax;
	}
	public String getTmin() {
		return tmin;
	}
	public void setTmin(String tmin) {
		this.tmin = tmin;
	}

    
}
