/* Stand-in for the maker's cellcom library: request signing helpers (MD5, 3DES). */
package cellcom.com.cn.util;

public class CellcomUtil {

    private static final String DES3_KEY = "DES3_KEY_PLACEHOLDER";

    public static String encodeMD5(String text) {
        return MD5.getMD5(text);
    }

    /** The phone number, type and OS joined by commas, 3DES-encrypted; "" when that fails. */
    public static String mdInfoByDesc3(String phone, String type, String os) {
        try {
            return Des3.encode(phone + "," + type + "," + os, DES3_KEY);
        } catch (Exception e) {
            return "";
        }
    }
}
