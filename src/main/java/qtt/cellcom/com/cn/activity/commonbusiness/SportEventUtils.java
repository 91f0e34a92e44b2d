/*
 * Holds a fixed table of player-count limits per sport, filled once by the static block and keyed
 * by the sport name exactly as written. The three getters look up a name and read its maximum,
 * minimum or default count.
 */
package qtt.cellcom.com.cn.activity.commonbusiness;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import qtt.cellcom.com.cn.bean.SportEvent;

public class SportEventUtils {
	
	/**
	 * Written only by the static initializer below; the getters only read it.
	 */
	private static Map<String, SportEvent> sportEventMap = new HashMap<String,SportEvent>();
	
	static{
		SportEvent badmintion = new SportEvent();
		badmintion.setDefaultNumber(6);
		badmintion.setMaxNumber(12);
		badmintion.setMinNumber(2);
		
		SportEvent ppqing = new SportEvent();
		ppqing.setDefaultNumber(3);
		ppqing.setMaxNumber(6);
		ppqing.setMinNumber(2);
		
		SportEvent wangqiu = new SportEvent();
		wangqiu.setDefaultNumber(5);
		wangqiu.setMaxNumber(10);
		wangqiu.setMinNumber(2);
		
		SportEvent zuqiu = new SportEvent();
		zuqiu.setDefaultNumber(15);
		zuqiu.setMaxNumber(30);
		zuqiu.setMinNumber(6);
		
		SportEvent lanqiu = new SportEvent();
		lanqiu.setDefaultNumber(12);
		lanqiu.setMaxNumber(24);
		lanqiu.setMinNumber(6);
		
		SportEvent youyong = new SportEvent();
		youyong.setDefaultNumber(1);
		youyong.setMaxNumber(6);
		youyong.setMinNumber(1);
		
		SportEvent jianshen = new SportEvent();
		jianshen.setDefaultNumber(1);
		jianshen.setMaxNumber(6);
		jianshen.setMinNumber(1);
		
		sportEventMap.put("羽毛球", badmintion);
		sportEventMap.put("乒乓球", ppqing);
		sportEventMap.put("网球", wangqiu);
		sportEventMap.put("足球", zuqiu);
		sportEventMap.put("篮球", lanqiu);
		sportEventMap.put("游泳", youyong);
		sportEventMap.put("健身", jianshen);
	}
	
	/**
	 * An empty or unlisted sport name yields 1 from all three getters. A listed sport returns its
	 * own value; for example, the first entry put in the map returns 12 here, 2 as its minimum and
	 * 6 as its default.
	 */
	public static int getMaxNumberBySportName(String sport){
		if(TextUtils.isEmpty(sport)){
			return 1;
		}
		SportEvent event = sportEventMap.get(sport);
		return event==null?1:event.getMaxNumber();
	}
	
	public static int getMinNumberBySportName(String sport){
		if(TextUtils.isEmpty(sport)){
			return 1;
		}
		SportEvent event = sportEventMap.get(sport);
		return event==null?1:event.getMinNumber();
	}
	
	public static int getDefaultNumberBySportName(String sport){
		if(TextUtils.isEmpty(sport)){
			return 1;
		}
		SportEvent event = sportEventMap.get(sport);
		return event==null?1:event.getDefaultNumber();
	}
	
}
