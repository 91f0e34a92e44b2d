/*
 * Read-only field entry with a name and a type string.
 */
package qtt.cellcom.com.cn.bean;

public class StadiumFieldStore {
	private String fieldName;
	private String fieldType;

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}
}
