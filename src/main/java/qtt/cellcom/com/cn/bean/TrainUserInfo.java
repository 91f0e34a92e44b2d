/*
 * Reply holding a string code and a nested data object whose only field is a token string.
 */
package qtt.cellcom.com.cn.bean;

public class TrainUserInfo {
	private String code;
	private TrainUserData data;

	public String getCode() {
		return code;
	}

	public TrainUserData getData() {
		return data;
	}

	public static class TrainUserData {
		private String token;

		public String getToken() {
			return token;
		}
	}
}
