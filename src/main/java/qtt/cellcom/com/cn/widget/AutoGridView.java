/*
 * Makes a GridView report the height of all its rows instead of scrolling internally, by always
 * measuring height with an AT_MOST spec of a very large size.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Gridview 
 * 
 */
public class AutoGridView extends GridView {
    
    public AutoGridView(Context context, AttributeSet attrs, int defStyle) {      
        super(context, attrs, defStyle);      
    }      
    
    public AutoGridView(Context context, AttributeSet attrs) {      
        super(context, attrs);      
    }      
    
    public AutoGridView(Context context) {      
        super(context);      
    }      
    
    @Override    
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {      
        // The shift keeps the size within the bits a MeasureSpec reserves for size, since its top
        // two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,      
                MeasureSpec.AT_MOST);      
        super.onMeasure(widthMeasureSpec, expandSpec);      
    }      
}
