/*
 * Serializable, read-only course comment holding the commenter name, two scores, text, creation
 * date and image path. The scores and date are strings, so any sorting or averaging must parse
 * them first.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class CourseCommentBean implements Serializable {
	private String applyName;
	private String attitudeScore;
	private String conformScore;
	private String content;
	private String createDate;
	private String imagePath;

	public String getApplyName() {
		return applyName;
	}

	public String getAttitudeScore() {
		return attitudeScore;
	}

	public String getConformScore() {
		return conformScore;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getImagePath() {
		return imagePath;
	}
}
