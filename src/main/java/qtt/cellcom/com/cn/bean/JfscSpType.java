/*
 * Pair of a name and a vid. The name can be read and written, while vid can only be written.
 */
package qtt.cellcom.com.cn.bean;

public class JfscSpType {
	private String name;
	private String vid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
