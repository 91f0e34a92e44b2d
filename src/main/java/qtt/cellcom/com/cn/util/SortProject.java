/*
 * Orders categories by count, largest first: counts 5 and 9 give 9 - 5 = 4, which puts 9 first.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.Categorys;

public class SortProject implements Comparator<Categorys>{
@Override
public int compare(Categorys list1, Categorys list2) {
	int a = 0;
	int b = 0;
	try {
		a = list1.getCounts();
		b = list2.getCounts();
	} catch (Exception e) {
	}
	return b-a;
}
}
