/*
 * Mutable selectable item with a title, a checked flag, an id and an Android Bitmap. The id can be
 * set but not read here, and check starts false.
 */
package qtt.cellcom.com.cn.bean;

import android.graphics.Bitmap;

public class InterestBean {
	private String title;
	private boolean check;
	private String id;
	private Bitmap bitMap;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Bitmap getBitMap() {
		return bitMap;
	}

	public void setBitMap(Bitmap bitMap) {
		this.bitMap = bitMap;
	}
}
