package qtt.cellcom.com.cn.widget.scrollup;

import android.content.Context;
import android.util.AttributeSet;

import qtt.cellcom.com.cn.bean.AdvertisementObject;
import qtt.cellcom.com.cn.widget.scrollup.base.BaseAutoScrollUpTextView;

/** The notice ticker of the home page: the titles of the platform notices, rolling up. */
public class MainScrollUpAdvertisementView extends BaseAutoScrollUpTextView<AdvertisementObject> {

	public MainScrollUpAdvertisementView(Context context) {
		super(context);
	}

	public MainScrollUpAdvertisementView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getTextTitle(AdvertisementObject data) {
		return data.getTitle();
	}
}
