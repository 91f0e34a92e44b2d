/*
 * Question-and-answer pair of strings, built either directly from two values or by parsing the
 * text of a JSON object.
 */
package qtt.cellcom.com.cn.bean;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

public class QuestionAnSwer {
	private String question;
	private String answer;

	public QuestionAnSwer(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	/**
	 * Parses jsontxt as one JSON object and passes an empty string as the fallback for each key.
	 * Text that cannot be parsed ends in the declared JSONException, so no half-filled object is
	 * returned.
	 */
	public QuestionAnSwer(String jsontxt) throws JSONException {
		JSONObject jsObj = new JSONObject(jsontxt);
		this.question = JSONUtil.getString(jsObj, "question", "");
		this.answer = JSONUtil.getString(jsObj, "answer", "");
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
