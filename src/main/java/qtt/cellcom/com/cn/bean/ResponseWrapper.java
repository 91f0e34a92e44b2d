/*
 * Generic read-only holder of one data value of type T.
 */
package qtt.cellcom.com.cn.bean;

public class ResponseWrapper<T> {
	private T data;

	public T getData() {
		return data;
	}
}
