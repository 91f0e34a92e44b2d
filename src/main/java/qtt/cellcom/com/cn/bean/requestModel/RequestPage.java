/*
 * Serializable item pairing an integer option flag with a display model; the constructor creates a
 * fresh RequestPageModel, so getModel returns non-null until setModel is passed null.
 */
package qtt.cellcom.com.cn.bean.requestModel;

import java.io.Serializable;

/**
 * 
 * 功能 作为listView中的数据item
 * 类名称：RequestPage
 */
public class RequestPage implements Serializable {

	private int optType = 0; // 选择框是否可用
	private RequestPageModel model = null; // 需要展示的数据

	public RequestPage() {
		model = new RequestPageModel();
	}

	public int getOptType() {
		return optType;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}

	public RequestPageModel getModel() {
		return model;
	}

	public void setModel(RequestPageModel model) {
		this.model = model;
	}

}
