/*
 * Read-only response with a string code, a message and an OrderEventData payload, which holds a
 * total price string and an OrderByEventOneReq carrying an id. Both helpers are static nested
 * classes, so they can exist without an outer instance.
 */
package qtt.cellcom.com.cn.bean;

public class OrderEventRoot {
	private String code;
	private String msg;
	private OrderEventData data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public OrderEventData getData() {
		return data;
	}

	public static class OrderEventData {
		private String totalPrice;
		private OrderByEventOneReq orderByEventOneReq;

		public String getTotalPrice() {
			return totalPrice;
		}

		public OrderByEventOneReq getOrderByEventOneReq() {
			return orderByEventOneReq;
		}
	}

	public static class OrderByEventOneReq {
		private String id;

		public String getId() {
			return id;
		}
	}
}
