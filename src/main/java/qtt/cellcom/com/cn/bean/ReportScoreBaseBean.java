/*
 * Holds one report response: a code and message, a two-level list of ReportScoreList rows, three
 * ReportScoreDataBean totals and a test time String, each stored and returned unchanged.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

/**
 * 报告项目bean类
 */
public class ReportScoreBaseBean {

    /**
     * 编号
     */
    private String code;

    private String msg;

    /**
     * 存储数据
     */
    private List<List<ReportScoreList>> list;

    /**
     * 指标个数
     */
    private ReportScoreDataBean totalItemScore;
    /**
     * 正常指标数
     */
    private ReportScoreDataBean totalItemScoreEvaluate;

    /**
     * 异常指标数
     */
    private ReportScoreDataBean totalItemEvaluationScore;

    /**
     * 检测时间
     */
    private String testTime;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * The list is nested: each outer element is itself a List of ReportScoreList rows, so readers
	 * loop twice. Either level may be null or empty, and list.get(0).get(0) throws
	 * IndexOutOfBoundsException when the outer list is empty.
	 */
	public List<List<ReportScoreList>> getList() {
		return list;
	}

	public void setList(List<List<ReportScoreList>> list) {
		this.list = list;
	}

	/**
	 * The three totals are separate objects, set and read on their own; nothing here computes them
	 * from the list.
	 */
	public ReportScoreDataBean getTotalItemScore() {
		return totalItemScore;
	}

	public void setTotalItemScore(ReportScoreDataBean totalItemScore) {
		this.totalItemScore = totalItemScore;
	}

	public ReportScoreDataBean getTotalItemScoreEvaluate() {
		return totalItemScoreEvaluate;
	}

	public void setTotalItemScoreEvaluate(ReportScoreDataBean totalItemScoreEvaluate) {
		this.totalItemScoreEvaluate = totalItemScoreEvaluate;
	}

	public ReportScoreDataBean getTotalItemEvaluationScore() {
		return totalItemEvaluationScore;
	}

	public void setTotalItemEvaluationScore(
			ReportScoreDataBean totalItemEvaluationScore) {
		this.totalItemEvaluationScore = totalItemEvaluationScore;
	}

	/**
	 * testTime is kept as text and never parsed here.
	 */
	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}
}
