/*
 * Holds a named group of options: the group's parameter name, a tag and a list of Param entries.
 * Each Param is a key, a value and a checked flag. The group has getters only, while each Param
 * has setters, so its checked flag can be toggled in place.
 */
package qtt.cellcom.com.cn.activity.stadium.adpater;

import java.util.List;

public class FastFindStadiumData {
	private String paramName;
	private String tag;
	private List<Param> list;

	public String getParamName() {
		return paramName;
	}

	public String getTag() {
		return tag;
	}

	public List<Param> getList() {
		return list;
	}

	public static class Param {
		private String key;
		private String value;
		private boolean checked;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
