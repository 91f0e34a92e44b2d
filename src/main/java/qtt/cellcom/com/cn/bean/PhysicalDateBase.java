package qtt.cellcom.com.cn.bean;

public class PhysicalDateBase {
	private String code;
	private PhysicalDateData data;

	public String getCode() {
		return code;
	}

	public PhysicalDateData getData() {
		return data;
	}
}
