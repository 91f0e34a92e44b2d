/*
 * Contract for list item effects: set a view's starting state, then configure its animator by
 * position and scroll direction.
 */
package qtt.cellcom.com.cn.widget.jazzylistview;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

public interface JazzyEffect {
  void initView(View view, int position, int scrollDirection);
  void setupAnimation(View view, int position, int scrollDirection, ViewPropertyAnimator animator);
}
