package qtt.cellcom.com.cn.widget.gridview;

import java.io.Serializable;

/** One photo of a comment: the URL of the original picture. */
public class FeedPhotoModel implements Serializable {

	private String originalurl;

	public String getOriginalurl() {
		return originalurl;
	}

	public void setOriginalurl(String originalurl) {
		this.originalurl = originalurl;
	}
}
