/*
 * Wraps a single content string, read-only and null until filled externally.
 */
package qtt.cellcom.com.cn.bean;

public class ContentData {
	private String content;

	public String getContent() {
		return content;
	}
}
