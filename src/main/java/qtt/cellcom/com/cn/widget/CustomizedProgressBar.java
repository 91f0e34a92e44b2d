/*
 * Draws a horizontal pill-shaped bar: a translucent rounded track and, over it, a rounded fill
 * whose width is currentCount/maxCount of the bar, painted with a gradient between two resource
 * colors. onMeasure fixes mWidth and mHeight, which every shape in onDraw uses, and it drops the
 * cached gradient. setCurrentCount clamps the value and redraws. The color setters clear the cache
 * so that the gradient is rebuilt on the next draw.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.torbedex.sport.R;

/**
 * 类描述：自定义渐变色进度条
 */
public class CustomizedProgressBar extends View{
    //最大宽度
    private int mWidth;
    //最大高度
    private int mHeight;
    private Paint mPaint;
    private Paint bgPaint;
    private Context mContext;
    //当前的值
    private float currentCount;
    //最大值
    private float maxCount = 100;
    private LinearGradient linearGradient;
    private int eofColor, bofCoror;
    public CustomizedProgressBar(Context context) {
        super(context);
        initView(context);

    }

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CustomizedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        mContext=context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//设置抗锯齿
        mPaint.setColor(getResources().getColor(R.color.white_alpha));
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.white_alpha));

        bofCoror = mContext.getResources().getColor(R.color.progress_color_1);
        eofColor = mContext.getResources().getColor(R.color.progress_color_2);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //先绘制一个灰色的进度条背景
        int rx = mHeight/2;
        // Radii of half the height give fully rounded ends; a 36 px bar gets 18 px radii.
        int ry = mHeight/2;
        RectF rectF=new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(rectF, rx, ry, bgPaint);


        //绘制渐变色进度条
        float currAngle=currentCount/maxCount;//要绘制白色进度条所占灰色进度条的百分比

        // With maxCount 100, currentCount 40 and a 300 px bar, the fill spans 0 to 120 px.
        RectF rectF2=new RectF(0, 0, mWidth*currAngle, mHeight);
        // Once a shader is set, it supplies the fill colors, and this color contributes only its
        // alpha.
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setShader(getLinearGradient());
        canvas.drawRoundRect(rectF2, rx, ry, mPaint);

        // 绘制进度末端
        if(maxCount != currentCount){
            // Drawn only while the bar is not full, as an extra rounded shape at the fill edge
            // minus the corner radius, using the same gradient.
            RectF rectF3=new RectF(mWidth*currAngle - rx, 0, mWidth*currAngle - rx , mHeight);
            mPaint.setShader(getLinearGradient());
            canvas.drawRoundRect(rectF3, rx, ry, mPaint);
        }
    }

    private LinearGradient getLinearGradient() {
        // The gradient is built at draw time and rebuilt after color setters or re-measuring.
        if(linearGradient == null){
            // The gradient spans the whole view width rather than the filled part, so a partial
            // fill shows only the start of the range, beginning with eofColor at the left.
            linearGradient= new LinearGradient(0, 0, getWidth(), mHeight, new int[]{eofColor,
                    bofCoror}, null, Shader.TileMode.CLAMP);
        }
        return linearGradient;
    }

    /**
     * 功能描述：dp转换为px
     */

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 18 dp at density 2.75 is 49.5, plus 0.5 gives 50 px.
        return (int) (dip * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * 设置最大进度
     * @param maxCount
     */
    public void setMaxCount(float maxCount) {
        // Does not redraw, and a currentCount already above the new maximum is not re-clamped.
        this.maxCount = maxCount;
    }

    /**
     * 设置当前进度
     * @param currentCount
     */
    public void setCurrentCount(float currentCount) {
        // The clamp uses the maximum in effect at call time, so set maxCount first.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }


    /**
     * 功能描述：获取最大进度
     */

    public float getMaxCount() {
        return maxCount;
    }

    /**
     * 功能描述：获取当前进度
     */

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //当控件的大小设置match_parent和设置一个精确的值时，取更精确的值
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            // An unspecified width yields a zero-width bar.
            mWidth = 0;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {

            // wrap_content or an unbounded parent gets a default height of 18 dp; only an exact
            // height is taken as given.
            mHeight = dipToPx(18);
        } else {
            mHeight = heightSize;
        }
        // The size may have changed, so the gradient is rebuilt with the new dimensions.
        linearGradient = null;
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setBofCoror(int bofCoror) {
        this.bofCoror = bofCoror;
        linearGradient = null;
        invalidate();
    }

    public void setEofColor(int eofColor) {
        this.eofColor = eofColor;
        linearGradient = null;
        invalidate();
    }
}
