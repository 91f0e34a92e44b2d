/*
 * Read-only banner entry holding a title, a cover image reference and a link URL, all strings.
 */
package qtt.cellcom.com.cn.bean;

public class PhysicalBanner {
	private String title;
	private String coverimg;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public String getUrl() {
		return url;
	}
}
