/*
 * Static helpers shared across screens: a double-click guard, permission and app-settings
 * shortcuts, status bar styling, input checks, HTML stripping, and image path encoding and
 * rounding. The only state is lastClickTime, which isClickAllowed reads and writes under the class
 * lock. The ID card and phone checks only forward to RegExpValidator, so their rules live there.
 */
package qtt.cellcom.com.cn.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import qtt.cellcom.com.cn.bean.SportOrder;

/**
 * 通用工具：输入校验、权限、状态栏、图片等
 */
public class MyUtil {

	private static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Elapsed-realtime of the last accepted click, or 0 before any. Rejected clicks leave it
	 * unchanged, so the one-second window counts from the last accepted click.
	 */
	private static long lastClickTime;

	/** 距上次被接受的点击满1秒才返回true */
	public static synchronized boolean isClickAllowed() {
		long now = SystemClock.elapsedRealtime();
		// elapsedRealtime is monotonic, so changing the wall clock cannot unlock or block clicks.
		// Example: a click accepted at 5000 ms makes a tap at 5800 return false and one at 6000
		// return true.
		if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = now;
			return true;
		}
		return false;
	}

	/** 已有该权限时返回true */
	public static boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** 打开本应用的系统设置页 */
	public static void getAppDetailSettingIntent(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		// Needed when context is not an Activity, since startActivity from an application or
		// service context throws without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** isColor为true时状态栏着色color；false时状态栏透明，内容延伸到状态栏下 */
	public static void statusBarTheme(Activity activity, boolean isColor, String color) {
		Window window = activity.getWindow();
		// The translucent flag would override the color set below, and
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for setStatusBarColor to apply.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		View decor = window.getDecorView();
		if (isColor) {
			// Replaces every system UI flag, so light-status-bar or fullscreen-layout bits set
			// earlier are cleared.
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			window.setStatusBarColor(Color.parseColor(color));
		} else {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	public static boolean IsIDcard(String str) {
		return RegExpValidator.IsIDcard(str);
	}

	public static boolean checkPhone(String phone) {
		return RegExpValidator.IsHandset(phone);
	}

	/** 删除html中匹配regex的部分 */
	public static String delHTMLTag(String regex, String html) {
		if (html == null) {
			return "";
		}
		// The caller's regex is compiled on each call and matched case-insensitively, so a
		// lower-case tag pattern also removes upper-case tags.
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(html).replaceAll("");
	}

	/** 图片路径里的中文、空格等转成URL编码，其余不变 */
	public static String encodeImagePath(String path) {
		if (TextUtils.isEmpty(path)) {
			return path;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			// A space becomes %20 rather than the '+' that URLEncoder would give. ASCII such as
			// '/', ':' and '%' is kept, so an already-encoded path is not encoded again. Example:
			// "a b.jpg" becomes "a%20b.jpg".
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 0x7f) {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
				} catch (Exception e) {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 圆角图片 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded mask is opaque, so the corners stay
		// transparent. The mask colour matters only for its alpha, and the input bitmap is only
		// read.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 全是汉字 */
	public static boolean isChinese(String str) {
		return str != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", str);
	}

	/** 只有字母和数字 */
	public static boolean isLetterDigit(String str) {
		return str != null && Pattern.matches("^[a-zA-Z0-9]+$", str);
	}

	/** 密码：字母和数字都有，只由它们组成，8-16位 */
	public static boolean isLetterDigit2(String str) {
		// The two lookaheads require at least one digit and one letter. Example: "abc12345"
		// passes; "abcdefgh" (no digit) and "abc1234" (7 chars) fail.
		return str != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9A-Za-z]{8,16}$", str);
	}

	/** 字母和数字组成（证件号） */
	public static boolean isNumerAndLetter(String str) {
		return str != null && Pattern.matches("^[A-Za-z0-9]+$", str);
	}

	/** 全是数字 */
	public static boolean isIntNumeric(String str) {
		return str != null && Pattern.matches("^[0-9]+$", str);
	}

	/** 路径是否图片文件 */
	public static boolean isPictrue(String path) {
		if (path == null) {
			return false;
		}
		// Locale.ROOT keeps lowercasing independent of the device language. Text after '?' is
		// dropped first, so ".../a.PNG?w=100" counts as an image.
		String p = path.toLowerCase(Locale.ROOT);
		int q = p.indexOf('?');
		if (q >= 0) {
			p = p.substring(0, q);
		}
		return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif")
				|| p.endsWith(".bmp") || p.endsWith(".webp");
	}

	/** 列表中是否已有该订单号 */
	public static boolean isExitsOrder(List<SportOrder> list, String code) {
		if (list == null || code == null) {
			return false;
		}
		for (SportOrder order : list) {
			if (code.equals(order.getCode())) {
				return true;
			}
		}
		return false;
	}

	public static String logTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
	}
}
