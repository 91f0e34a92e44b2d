/*
 * Write-mostly record of a red packet, with seven string fields set one by one. Money is the only
 * field that can be read back.
 */
package qtt.cellcom.com.cn.bean;

public class RedPacket {
	private String userid;
	private String money;
	private String type;
	private String usetype;
	private String status;
	private String time;
	private String create_date;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Returns money exactly as the string it was set with; nothing here parses or checks it.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
