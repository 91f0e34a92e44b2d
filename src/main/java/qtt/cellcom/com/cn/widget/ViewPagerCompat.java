/*
 * A ViewPager subclass with no behaviour of its own: both constructors pass their arguments
 * straight to ViewPager.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The ViewPager of the sport-record screen. */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
