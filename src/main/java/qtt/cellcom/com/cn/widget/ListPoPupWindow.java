/*
 * Builds a sort-option popup from an inflated layout and reports the tapped option to a registered
 * ItemCallback as an int tag. The constructor inflates and wires the three option views once.
 * Callers register a callback with setItemCallback before the user can tap, then show the window
 * through one of the show methods. Each option handler fires the callback, restyles all three
 * views so only the tapped one looks selected, and closes the window. Tapping the surrounding
 * layout only closes it. Highlight state lives in the views themselves, so it carries over between
 * showings of the same instance.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

public class ListPoPupWindow {
    private View pView;
    private RelativeLayout id_lay_relative;
    private TextView id_tview_select_price, id_tview_select_distanct, id_tview_select_hot;
    private Context mContext = null;
    private PopupWindow popupWindow = null;
    private String sortflg = "";
    private ItemCallback itemCallback;

    /**
     * Replaces any earlier callback; only one receiver is kept.
     */
    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }


    /**
     * Receives the tapped option: 0 for the hot view, 1 for the price view, 2 for the distance
     * view.
     */
    public interface ItemCallback {
        void itemClickListener(int tag);
    }

    public ListPoPupWindow(Context ctx) {
        mContext = ctx;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the PopupWindow's set width and height decide the layout
        // size.
        pView = LayoutInflater.from(mContext).inflate(R.layout.app_cg_choose_popupwindow, null);
        id_lay_relative = (RelativeLayout) pView.findViewById(R.id.id_lay_relative);
        id_tview_select_price = (TextView) pView.findViewById(R.id.id_tview_select_price);
        id_tview_select_distanct = (TextView) pView.findViewById(R.id.id_tview_select_distanct);
        id_tview_select_hot = (TextView) pView.findViewById(R.id.id_tview_select_hot);

        popupWindow = new PopupWindow(mContext);
        // A background drawable is set so that, with focusable and outside-touchable, touches
        // outside the content and the back key dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(pView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The enclosing layout acts as a backdrop: a tap on it closes the popup without calling
        // the callback.
        id_lay_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
            }
        });
        id_tview_select_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before restyling and dismissal, so the receiver sees the tap
                // while the popup is still showing.
                itemCallback.itemClickListener(0);

                // The tapped view gets "#FFFFFF" text and the cg_select background, and the other
                // two get "#8E8E8E" and cg_unselect; the same pattern repeats in each handler.
                id_tview_select_price.setTextColor(Color.parseColor("#8E8E8E"));
                id_tview_select_distanct.setTextColor(Color.parseColor("#8E8E8E"));
                id_tview_select_hot.setTextColor(Color.parseColor("#FFFFFF"));

                id_tview_select_price.setBackgroundResource(R.drawable.cg_unselect);
                id_tview_select_distanct.setBackgroundResource(R.drawable.cg_unselect);
                id_tview_select_hot.setBackgroundResource(R.drawable.cg_select);
                dimissDialog();

            }
        });
        id_tview_select_distanct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCallback.itemClickListener(2);
                id_tview_select_price.setTextColor(Color.parseColor("#8E8E8E"));
                id_tview_select_distanct.setTextColor(Color.parseColor("#FFFFFF"));
                id_tview_select_hot.setTextColor(Color.parseColor("#8E8E8E"));

                id_tview_select_price.setBackgroundResource(R.drawable.cg_unselect);
                id_tview_select_distanct.setBackgroundResource(R.drawable.cg_select);
                id_tview_select_hot.setBackgroundResource(R.drawable.cg_unselect);

                dimissDialog();
            }
        });
        id_tview_select_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCallback.itemClickListener(1);
                id_tview_select_price.setTextColor(Color.parseColor("#FFFFFF"));
                id_tview_select_distanct.setTextColor(Color.parseColor("#8E8E8E"));
                id_tview_select_hot.setTextColor(Color.parseColor("#8E8E8E"));

                id_tview_select_price.setBackgroundResource(R.drawable.cg_select);
                id_tview_select_distanct.setBackgroundResource(R.drawable.cg_unselect);
                id_tview_select_hot.setBackgroundResource(R.drawable.cg_unselect);
                dimissDialog();

            }
        });

    }

    /**
     * Fills the available width and height, then anchors below the parent view, shifted by x and
     * y.
     */
    public void showAsDropDown(View parent, int x, int y) {
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(parent, x, y);
    }

    /**
     * Same as above, but with a caller-given width and height in pixels.
     */
    public void showAsDropDown(View parent, int x, int y, int w, int h) {
        popupWindow.setHeight(h);
        popupWindow.setWidth(w);
        popupWindow.showAsDropDown(parent, x, y);
    }

    /**
     * Places the popup in the parent's window by gravity and offset, rather than below an anchor
     * view.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, int w, int h) {
        popupWindow.setHeight(h);
        popupWindow.setWidth(w);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * The isShowing check lets the backdrop and option handlers call this when the window is
     * already closed without side effects.
     */
    public void dimissDialog() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
