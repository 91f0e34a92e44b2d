package qtt.cellcom.com.cn.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cellcom.com.cn.net.CellComAjaxHttp;

public class NetWork {

	/**
	 * Opens the address for reading, through the same server setting as the app's requests. Any
	 * failure gives null, which HtmlImageGetter takes as "keep the placeholder".
	 */
	public static InputStream getInputStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(CellComAjaxHttp.resolveUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return conn.getInputStream();
		} catch (Exception e) {
			return null;
		}
	}
}
