/*
 * Serializable holder for three private strings: img, name and address.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class GrzxWdsc implements Serializable {

	private String img;
	private String name;
	private String address;
	
}
