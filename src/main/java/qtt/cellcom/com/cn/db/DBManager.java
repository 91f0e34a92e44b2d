/*
 * Empty class with no fields or methods.
 */
package qtt.cellcom.com.cn.db;

public class DBManager {

}
