/*
 * Turns JSON array text from server replies into lists of CourtComment and SportOrder beans. The
 * two comment parsers behave the same: each builds a fresh list with one entry per array element,
 * and str2Comment never reads its page model. The order parsers append to a list supplied by the
 * caller. The paged order parser also reads paging data from the array's first element into the
 * RequestPageModel and filters orders through MyUtil.isExitsOrder.
 */
package qtt.cellcom.com.cn.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import qtt.cellcom.com.cn.bean.CourtComment;
import qtt.cellcom.com.cn.bean.SportOrder;
import qtt.cellcom.com.cn.bean.requestModel.RequestPageModel;
import qtt.cellcom.com.cn.bean.requestModel.ResponsePageModel;
import qtt.cellcom.com.cn.util.json.JSONArray;

public class JSONStr2ObjectUtil {
	// 解析回复
	public static List<CourtComment> str3Comment(String str) throws JSONException {
		List<CourtComment> actListForFirstPage = new ArrayList<CourtComment>();
		try {

			// Parsing happens before the null and empty check, so that check only ever sees text
			// that already parsed. A json.JSONException from parsing is printed, and an empty list
			// is returned.
			if (new JSONArray(str).length() > 0) {
				if (str != null && !"".equals(str)) {
					JSONArray array = new JSONArray(str);
					int jsonLength = array.length();
					for (int i = 0; i < jsonLength; i++) {
						CourtComment act = null;
						try {
							// If one element fails to build, null is still added, so the list
							// stays the same length as the array.
							act = new CourtComment(array.getJSONObject(i).toString());
						} catch (qtt.cellcom.com.cn.util.MyAndroidJson.JSONException e) {
							e.printStackTrace();
						}
						actListForFirstPage.add(act);
					}
				} else {
					new JSONArray("");
				}
			}
		} catch (qtt.cellcom.com.cn.util.json.JSONException e) {
			e.printStackTrace();
		}
		return actListForFirstPage;
	}

	// 解析回复
	public static List<CourtComment> str2Comment(RequestPageModel queryPage, String str) throws JSONException {
		List<CourtComment> actListForFirstPage = new ArrayList<CourtComment>();
		try {

			if (new JSONArray(str).length() > 0) {
				if (str != null && !"".equals(str)) {
					JSONArray array = new JSONArray(str);
					int jsonLength = array.length();
					for (int i = 0; i < jsonLength; i++) {
						CourtComment act = null;
						try {
							act = new CourtComment(array.getJSONObject(i).toString());
						} catch (qtt.cellcom.com.cn.util.MyAndroidJson.JSONException e) {
							e.printStackTrace();
						}
						actListForFirstPage.add(act);
					}
				} else {
					new JSONArray("");
				}
			}
		} catch (qtt.cellcom.com.cn.util.json.JSONException e) {
			e.printStackTrace();
		}
		return actListForFirstPage;
	}

	// 解析订单
	public static List<SportOrder> jsonStr2Order(RequestPageModel queryPage, List<SportOrder> actListForFirstPage, String str) throws JSONException {
		if (actListForFirstPage == null) {
			actListForFirstPage = new ArrayList<SportOrder>();
		}
		try {
			JSONArray jobj = new JSONArray(str);
			// 分页信息
			ResponsePageModel responsePageModel = new ResponsePageModel(jobj.get(0).toString());
			queryPage.setPageIndex(responsePageModel.getPageIndex());
			queryPage.setTotalRecord(responsePageModel.getTotalRecord());
			if (responsePageModel.getTotalRecord() > 0) {
				// When records are present, the page model is advanced by addCurrentPageBySize.
				// When there are none, paging resets to page 1 with zero records.
				queryPage.addCurrentPageBySize(responsePageModel.getTotalRecord());
			} else {
				queryPage.setTotalRecord(0);
				queryPage.setPageIndex(1);
			}
			String mRtnData = responsePageModel.getData();

			JSONArray arry = new JSONArray(mRtnData);
			// 当前页数据
			if (arry.length() > 0) {
				int len = arry.length();
				for (int index = 0; index < len; index++) {
					SportOrder order = new SportOrder(arry.get(index).toString());
					// An order is added only when MyUtil.isExitsOrder returns false for the list
					// and this order's code.
					if (!MyUtil.isExitsOrder(actListForFirstPage, order.getCode())) {
						actListForFirstPage.add(order);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including bad paging data, is rethrown as an org.json JSONException.
			// Orders already appended stay in the caller's list.
			throw new JSONException(e.toString());
		}
		return actListForFirstPage;
	}

	// 解析订单
	public static List<SportOrder> jsonStr2Order(List<SportOrder> list, String str) throws JSONException {
		if (list == null) {
			list = new ArrayList<SportOrder>();
		}
		try {
			JSONArray jobj = new JSONArray(str);
			// 当前页数据
			if (jobj.length() > 0) {
				int len = jobj.length();
				for (int index = 0; index < len; index++) {
					// There is no code check here, so every element is appended. An error partway
					// through is only printed, and the list comes back with the orders parsed up
					// to that point.
					SportOrder order = new SportOrder(jobj.get(index).toString());
					list.add(order);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
