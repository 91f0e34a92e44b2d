/* Stand-in for Umeng push's UmengNotifyClickActivity: a plain activity (no push messages here). */
package com.umeng.message;

import android.app.Activity;

public class UmengNotifyClickActivity extends Activity {
}
