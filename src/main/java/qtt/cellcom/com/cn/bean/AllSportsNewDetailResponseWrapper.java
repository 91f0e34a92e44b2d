/*
 * Wraps one AllSportsNewsDetailData, which is null until filled.
 */
package qtt.cellcom.com.cn.bean;

public class AllSportsNewDetailResponseWrapper {
	private AllSportsNewsDetailData data;

	public AllSportsNewsDetailData getData() {
		return data;
	}
}
