/*
 * Serializable image record linked to a comment id, with creation date, creator image, creator
 * user name and image path. All fields but commentid can be changed; commentid has only a getter,
 * so it holds whatever deserialization gave it, or null.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class Image implements Serializable {
	private String commentid;
	private String createDate;
	private String createImage;
	private String createUsername;
	private String imagePath;

	public String getCommentid() {
		return commentid;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateImage() {
		return createImage;
	}

	public void setCreateImage(String createImage) {
		this.createImage = createImage;
	}

	public String getCreateUsername() {
		return createUsername;
	}

	public void setCreateUsername(String createUsername) {
		this.createUsername = createUsername;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
