/*
 * Orders users by distance parsed as an integer, largest first, so "120" precedes "45". Once a
 * parse fails, that value and any not yet parsed count as 0.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.MapUserBean;

public class SortDistance implements Comparator<MapUserBean>{
@Override
public int compare(MapUserBean list1, MapUserBean list2) {
	int a = 0;
	int b = 0;
	try {
		a = Integer.parseInt(list1.getDistance());
		b = Integer.parseInt(list2.getDistance());
	} catch (Exception e) {
	}
	return b-a;
}
}
