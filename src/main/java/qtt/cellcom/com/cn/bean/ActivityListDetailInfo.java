/*
 * Declares no fields or methods, so an instance carries no data.
 */
package qtt.cellcom.com.cn.bean;

public class ActivityListDetailInfo {
}
