package qtt.cellcom.com.cn.activity;

/**
 * The login screen under the name older screens open; it is LoginActivity2.
 */
public class LoginActivity extends LoginActivity2 {
}
