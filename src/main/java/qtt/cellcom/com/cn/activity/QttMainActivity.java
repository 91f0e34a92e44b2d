package qtt.cellcom.com.cn.activity;

/**
 * The main screen under its older name, whose class name is the broadcast action the main
 * screens listen on.
 */
public class QttMainActivity extends qtt.cellcom.com.cn.activity.main.QttMainActivity {
}
