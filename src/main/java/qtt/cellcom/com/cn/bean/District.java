/*
 * Read-only district entry with an id string and a name, held in City lists.
 */
package qtt.cellcom.com.cn.bean;

public class District {
	private String ids;
	private String name;

	public String getIds() {
		return ids;
	}

	public String getName() {
		return name;
	}
}
