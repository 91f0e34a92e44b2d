/*
 * Shows a fixed layout in a wrap-content popup placed above an anchor view. The constructor
 * inflates and sets the content, then measures it once and caches its natural size. The two show
 * methods use that cached size to compute absolute screen coordinates.
 */
package qtt.cellcom.com.cn.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.util.PixelUtils;

public class PopupWindowView extends PopupWindow {

    private View parentView;

    private int popupWidth;
    private int popupHeight;

    public PopupWindowView(Context context) {
        super(context);

        // initView must run first, because setPopConfig measures parentView, which is null until
        // it is inflated.
        initView(context);
        setPopConfig();
    }

    private void initView(Context context) {

        parentView = View.inflate(context, R.layout.layout_popup_window, null);
        setContentView(parentView);

    }

    private void setPopConfig() {
        //设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(0xcc000000));

        // 设置窗口外部是否可触摸
        setOutsideTouchable(false);


        // UNSPECIFIED specs let the layout report its natural size before it is attached. The size
        // is not measured again later, so content changes made afterwards do not move the popup.
        parentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = parentView.getMeasuredHeight();
        popupWidth = parentView.getMeasuredWidth();
    }

    public void showUp(View anchor) {
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        // Example: anchor at (100, 600) and 80 wide, popup 120 by 60, dp2px(5) returning 10. Then
        // x = 100 - 60 = 40, centring the popup on the anchor's left edge, and y = 600 - 60 - 10 =
        // 530.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - (popupWidth / 2), location[1] - popupHeight- PixelUtils.dp2px(5.0F));
    }
    public void showUp2(View anchor) {
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        // Same y as showUp, but x adds half the anchor width so the popup centres on the anchor's
        // middle: 100 + 40 - 60 = 80 in the example above.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] +anchor.getWidth()/ 2 - (popupWidth / 2), location[1] - popupHeight- PixelUtils.dp2px(5.0F));
    }
}
