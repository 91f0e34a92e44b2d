/*
 * Null-safe list size that treats a null list as empty.
 */
package qtt.cellcom.com.cn.util;

import java.util.List;

public class ListUtils {

	/** null时为0 */
	public static <V> int getSize(List<V> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}
}
