package qtt.cellcom.com.cn.util.MyAndroidJson;

/**
 * JSONString
 * 
 */
public interface JSONString {
	/**
	 * @return The <code>toJSONString</code> method allows a class to produce
	 *         its own JSON serialization.
	 */
	String toJSONString();
}
