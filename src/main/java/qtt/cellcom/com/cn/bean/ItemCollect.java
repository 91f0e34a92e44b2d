/*
 * Mutable score item with start and end colour strings, icon, score, display kind and title, each
 * with a getter and a setter; the item id and total score can only be set.
 */
package qtt.cellcom.com.cn.bean;

public class ItemCollect {
	/**
	 * Colours are raw strings, and nothing here checks their format.
	 */
	private String bofColor;
	private String eofColor;
	private String icon;
	/**
	 * Scores are text, so compare them as numbers only after parsing; as strings, "9" sorts after
	 * "10".
	 */
	private String score;
	private String showKind;
	private String title;
	private String scoreItemId;
	private String totalScore;

	public String getBofColor() {
		return bofColor;
	}

	public void setBofColor(String bofColor) {
		this.bofColor = bofColor;
	}

	public String getEofColor() {
		return eofColor;
	}

	public void setEofColor(String eofColor) {
		this.eofColor = eofColor;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getShowKind() {
		return showKind;
	}

	public void setShowKind(String showKind) {
		this.showKind = showKind;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setScoreItemId(String scoreItemId) {
		this.scoreItemId = scoreItemId;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
}
