/*
 * Keeps only the "resultStatus" entry of a raw payment result map; with a null map it stays null.
 */
package qtt.cellcom.com.cn.activity.pay;

import java.util.Map;

public class PayResult {
	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
