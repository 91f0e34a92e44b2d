/*
 * Effect that leaves item views unchanged. Both methods are empty, so rows appear with no initial
 * transform and their animator gets no settings.
 */
package qtt.cellcom.com.cn.widget.jazzylistview.effect;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

import qtt.cellcom.com.cn.widget.jazzylistview.JazzyEffect;

public class StandardEffect implements JazzyEffect {
    @Override public void initView(View view, int position, int scrollDirection) {}

    @Override
    public void setupAnimation(View view, int position, int scrollDirection, ViewPropertyAnimator animator) {
    }
}
