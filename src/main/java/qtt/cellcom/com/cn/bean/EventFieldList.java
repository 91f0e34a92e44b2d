/*
 * Serializable field entry with code, name, type, value, content and image strings. Code, name and
 * value have setters; the others have only getters.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class EventFieldList implements Serializable {
	private String fieldCode;
	private String fieldContent;
	private String fieldImage;
	private String fieldName;
	private String fieldType;
	private String fieldValue;

	/**
	 * Declaring the two-argument constructor removes Java's implicit one, so this explicit
	 * no-argument form must stay for any no-argument creation.
	 */
	public EventFieldList() {
	}

	/**
	 * Fills only code and value; every other field stays null.
	 */
	public EventFieldList(String fieldCode, String fieldValue) {
		this.fieldCode = fieldCode;
		this.fieldValue = fieldValue;
	}

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String getFieldContent() {
		return fieldContent;
	}

	public String getFieldImage() {
		return fieldImage;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
