/*
 * A header bar that builds its children from a layout and then sends taps on its clickable areas
 * to one HeadCallback. The left area reports a back tap only while the back icon shows. The right
 * area reports only the first visible icon, checked in this order: home, search, more, refresh,
 * edit, save. All icons and the login button start hidden, and callers show the ones they need
 * with the matching hiddenX(false). If no callback has been set, taps do nothing.
 */
package qtt.cellcom.com.cn.activity.grzx.grxx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

public class NewHeadView extends LinearLayout {

	private Context mContext = null;
	private TextView tv_title = null;
	private Button bt_login = null;
	private ImageView bt_back = null;
	private ImageView bt_search = null;
	private ImageView bt_edit = null;
	private ImageView bt_save = null;
	private ImageView bt_refresh = null;
	private ImageView bt_more = null;
	private ImageView bt_home = null;
	private LinearLayout bt_lay_leftButton = null;
	private RelativeLayout bt_lay_rightButton = null;

	private HeadCallback callBack = null;
	private LinearLayout headBG = null;

	public NewHeadView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public NewHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Both constructors call this, so every view field is set before any public method can run.
	 * Inflating with this as the root attaches the layout's children straight into this
	 * LinearLayout.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.new_head_view, this);
		headBG = (LinearLayout) findViewById(R.id.headBG);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_back = (ImageView) findViewById(R.id.bt_back);
		bt_search = (ImageView) findViewById(R.id.bt_search);
		bt_edit = (ImageView) findViewById(R.id.bt_edit);
		bt_save = (ImageView) findViewById(R.id.bt_save);
		bt_refresh = (ImageView) findViewById(R.id.bt_refresh);
		bt_more = (ImageView) findViewById(R.id.bt_more);
		bt_home = (ImageView) findViewById(R.id.bt_home);
		bt_lay_leftButton = (LinearLayout) findViewById(R.id.bt_lay_leftButton);
		bt_lay_rightButton = (RelativeLayout) findViewById(R.id.bt_lay_rightButton);
		bt_login.setOnClickListener(clickListener);
		bt_lay_leftButton.setOnClickListener(clickListener);
		bt_lay_rightButton.setOnClickListener(clickListener);
		tv_title.setOnClickListener(clickListener);
		// Only the icons and the login button are hidden here; the title stays visible. Until a
		// caller shows an icon, a tap on the right area matches no branch and is ignored.
		hiddenAllBtn();
	}

	/**
	 * A field initializer runs before the constructor body, so this listener already exists when
	 * initView registers it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (callBack != null) {
				if (v == bt_login) {
					callBack.clickLogin(v);
				} else if (v == bt_lay_leftButton) {
					// The left area can stay clickable while the back icon is gone; this check
					// stops a back event from firing when nothing is shown.
					if (bt_back.getVisibility() == View.VISIBLE) {
						callBack.clickBack(v);
					}
				} else if (v == bt_lay_rightButton) {
					// the right area reports the first visible action button
					if (bt_home.getVisibility() == View.VISIBLE) {
						// Example: with search and refresh both shown, a tap anywhere in the right
						// area calls clickSearch only. The view passed is the layout, not the
						// icon.
						callBack.clickHome(v);
					} else if (bt_search.getVisibility() == View.VISIBLE) {
						callBack.clickSearch(v);
					} else if (bt_more.getVisibility() == View.VISIBLE) {
						callBack.clickMore(v);
					} else if (bt_refresh.getVisibility() == View.VISIBLE) {
						callBack.clickRefresh(v);
					} else if (bt_edit.getVisibility() == View.VISIBLE) {
						callBack.clickEdit(v);
					} else if (bt_save.getVisibility() == View.VISIBLE) {
						callBack.clickSave(v);
					}
				} else if (v == tv_title) {
					callBack.clickTitle(v);
				}
			}
		}
	};

	/**
	 * This only changes whether the area takes taps; the back icon's visibility is left as it is.
	 */
	public void hiddenLeftMenu(boolean is) {
		bt_lay_leftButton.setClickable(!is);
	}

	/**
	 * true sets GONE, so the icon takes no space in the layout; false sets VISIBLE. The other
	 * hiddenX methods follow the same rule.
	 */
	public void hiddenBack(boolean is) {
		if (is) {
			bt_back.setVisibility(View.GONE);
		} else {
			bt_back.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenSearch(boolean is) {
		if (is) {
			bt_search.setVisibility(View.GONE);
		} else {
			bt_search.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenTitle(boolean is) {
		if (is) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenEdit(boolean is) {
		if (is) {
			bt_edit.setVisibility(View.GONE);
		} else {
			bt_edit.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenSave(boolean is) {
		if (is) {
			bt_save.setVisibility(View.GONE);
		} else {
			bt_save.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This changes clickability only, the same way as hiddenLeftMenu. Icons inside stay visible.
	 */
	public void hiddenRightMenu(boolean is) {
		bt_lay_rightButton.setClickable(!is);
	}

	public void hiddenRefresh(boolean is) {
		if (is) {
			bt_refresh.setVisibility(View.GONE);
		} else {
			bt_refresh.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenHome(boolean is) {
		if (is) {
			bt_home.setVisibility(View.GONE);
		} else {
			bt_home.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenMore(boolean is) {
		if (is) {
			bt_more.setVisibility(View.GONE);
		} else {
			bt_more.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenLogin(boolean is) {
		if (is) {
			bt_login.setVisibility(View.GONE);
		} else {
			bt_login.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String strTitle) {
		tv_title.setText(strTitle);
	}

	/**
	 * This sets the background drawable, not the image source, so any src from the layout still
	 * draws on top of it.
	 */
	public void setBackImg(int id) {
		bt_back.setBackgroundResource(id);
	}

	public void setHeadViewBG(int id) {
		headBG.setBackgroundResource(id);
	}

	/**
	 * Passing null turns off every click report, because the listener checks the callback first.
	 */
	public void setCallback(HeadCallback callback) {
		callBack = callback;
	}

	public void hiddenAllBtn() {
		hiddenSearch(true);
		hiddenRefresh(true);
		hiddenMore(true);
		hiddenHome(true);
		hiddenEdit(true);
		hiddenSave(true);
		hiddenBack(true);
		hiddenLogin(true);
	}

	/**
	 * Each tap triggers at most one of these methods. Implementers must supply all nine, even for
	 * icons they never show.
	 */
	public interface HeadCallback {
		public void clickBack(View v);

		public void clickHome(View v);

		public void clickSearch(View v);

		public void clickMore(View v);

		public void clickRefresh(View v);

		public void clickEdit(View v);

		public void clickSave(View v);

		public void clickLogin(View v);

		public void clickTitle(View v);
	}
}
