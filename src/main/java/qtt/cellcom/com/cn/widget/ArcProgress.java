/*
 * Draws a square gauge as two arcs that share one paint: a grey track sweeping 260 degrees from
 * 140 degrees, and a white arc whose sweep follows a score from 0 to 100. setProgressWithAnimation
 * stores the target and starts a ValueAnimator. Each frame writes the current value into score,
 * converts it to an angle, reports it to the optional listener and redraws. onMeasure must run
 * before onDraw, because it creates the oval that both arcs use.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

import qtt.cellcom.com.cn.util.PixelUtils;

/**
 * 仪表盘指针式的View
 */
public class ArcProgress extends View {
    private int len;//控件的边长
    private Paint paint;
    private float score;//要显示的分数
    private int duration = 1000;//绘制时间
    private int startDelay = 500;//延迟时间
    private ValueAnimator progressAnimator;
    private float progress;//用于绘制进度条上的角度
    private float targetAngle = 260;//进度条绘制的角度
    private float startAngle = 140;//开始绘制的角度
    private RectF oval;
    private int colorBg = Color.parseColor("#DCDCDC");//背景颜色
    private ProgressListener progressListener;//创建一个进度变化监听器
    
    public void setOnProgressListener(ProgressListener progressListener2){
        this.progressListener=progressListener2;
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint=new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);//只绘制轮廓
        paint.setStrokeWidth(PixelUtils.dp2px(5));
        
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算长宽（长和宽一样）
        int w=MeasureSpec.getSize(widthMeasureSpec),h=MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified width takes the height and an unspecified height takes the width;
        // otherwise the smaller side wins, so a 300 by 200 spec gives a 200 square.
        len=MeasureSpec.getMode(widthMeasureSpec)==MeasureSpec.UNSPECIFIED?h:(MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.UNSPECIFIED?w:Math.min(w,h));
        //计算圆弧的外接正方形的边界,要把Arc线绘制在方框的内边界
        oval=new RectF(PixelUtils.dp2px(5),PixelUtils.dp2px(5),len-PixelUtils.dp2px(5),len-PixelUtils.dp2px(5));
        //设置自定义控件的长宽
        setMeasuredDimension(len,len);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#00000000"));
        //绘制进度条的背景
        paint.setColor(colorBg);//灰色
        // The track is drawn first so the white arc painted after it stays on top; the shared
        // paint's color is switched between the two calls.
        canvas.drawArc(oval, startAngle, targetAngle,false, paint);//不画中心圆
        paint.setColor(Color.WHITE);
        //画实际进度
        canvas.drawArc(oval,startAngle,progress,false,paint);


    }
    /**
     * 添加属性动画，返回要显示的分数值,重新绘制View
     */
    private void initAnimation(){
        // Cancelling the old animator stops its listener from overwriting score and progress, so a
        // new call restarts from 0 instead of two animations competing.
        if(progressAnimator!=null){
            progressAnimator.cancel();
        }
        progressAnimator=ValueAnimator.ofFloat(0,score);
        progressAnimator.setDuration(duration);
        progressAnimator.setStartDelay(startDelay);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentValue=(float)valueAnimator.getAnimatedValue();//获取当前值
                // score is reused as the live value, so it equals the target again at the end. A
                // target of 50 finishes at 50/100*260 = 130 degrees of sweep.
                score=currentValue;//设置当前的分数改变
                progress=(score/100)*targetAngle;//把当前的进度换成按照角度
                //把当前的值传入当前的监听器对象中
                if(progressListener!=null){
                    progressListener.currentProgressListener(currentValue);
                }
                invalidate();//属性动画修改了自定义View的属性值，要刷新View
            }
        });
        progressAnimator.start();

    }

    /**
     * 提供外部调用的接口
     * @param score
     */
    public void setProgressWithAnimation(float score){
        // The target must be stored before initAnimation, which reads score as the animator's end
        // value.
        this.score=score;
        initAnimation();
    }
    /**
     * 结束属性动画
     */
    public void stopProgressAnimation(){
        if(progressAnimator!=null){
            // end() rather than cancel() jumps the animation to its final value, so the arc
            // finishes at the full target.
            progressAnimator.end();
        }
    }
    public interface ProgressListener{
        /**
         * 当前的进度
         * @param currentProgress
         */
        void currentProgressListener(float currentProgress);
    }
}
