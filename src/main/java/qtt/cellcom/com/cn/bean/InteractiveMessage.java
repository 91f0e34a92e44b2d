/*
 * Read-only interaction record with cg id, creation date, description, info, referenced images,
 * referencing user id and name, type codes and a trid string, plus one mutable show flag.
 */
package qtt.cellcom.com.cn.bean;

public class InteractiveMessage {
	private String cgId;
	private String createDate;
	private String descInfo;
	private String info;
	private String refImages;
	private String refUserid;
	private String refUsername;
	private String trid;
	private String type;
	private String typeid;
	private String utype;
	/**
	 * The only writable field. It starts false and changes only through setShow.
	 */
	private boolean show;

	public String getCgId() {
		return cgId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDescInfo() {
		return descInfo;
	}

	public String getInfo() {
		return info;
	}

	public String getRefImages() {
		return refImages;
	}

	public String getRefUserid() {
		return refUserid;
	}

	public String getRefUsername() {
		return refUsername;
	}

	public String getTrid() {
		return trid;
	}

	public String getType() {
		return type;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getUtype() {
		return utype;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
