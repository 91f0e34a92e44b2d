/*
 * Finds a value by a linear scan over the entries, returning the value of the entry whose non-null
 * key equals name, or null when none matches or the map is null.
 */
package qtt.cellcom.com.cn.util;

import java.util.Map;

public class MapUtils {

	/** 取map中名为name的项的值（快速找场馆把查询条件按名字取出） */
	public static Object getKeyByValue(Map<?, ?> map, Object name) {
		if (map == null) {
			return null;
		}
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (entry.getKey() != null && entry.getKey().equals(name)) {
				return entry.getValue();
			}
		}
		return null;
	}
}
