/*
 * Serializable type with no fields or methods of its own.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class PayInfoVoBean implements Serializable {
}
