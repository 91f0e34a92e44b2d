/*
 * Holds SMS constants: the system broadcast action for incoming messages and a
 * verification-message prefix.
 */
package qtt.cellcom.com.cn.util;

/**
 * 处理短信
 */
public class SmsUtil {

	public static final int SMS_YZMCD = 4;
	public static String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    public static String SMS_CONTENT = "【群体通】尊敬的用户，您的验证码为:";

	
}
