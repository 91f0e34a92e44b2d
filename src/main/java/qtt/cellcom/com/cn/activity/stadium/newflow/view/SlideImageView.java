/*
 * Draws a slide-to-match picture: the background bitmap at double size, and on top of it a doubled
 * piece bitmap with a white border, placed at horizontal offset moveX and vertical offset y. The
 * caller sets the image, the piece, x and y, then calls setReDraw. The first draw after a reset
 * rebuilds the scaled bitmaps, the travel limit moveMax and the target trueX. setMove turns a
 * fraction into moveX and redraws. isTrue then checks moveX against trueX within a relative
 * tolerance.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SlideImageView extends View {

    Bitmap bitmap; // 原始图像
    Bitmap drawBitmap;
    Bitmap verifyBitmap;
    private Bitmap sourceVerifyBitmap; // 原始验证图像
    int x; // 空缺区域位移
    int y; // 空缺区域起始点
    int left, top, right, bottom;
    int trueX;// 验证正确的位置
    int moveX; // x轴移动点
    int moveMax; // 移动最大值
    /**
     * Starts true, so the first draw runs the setup block even without setReDraw.
     */
    boolean reset = true;

    public SlideImageView(Context context) {
        super(context);
    }

    public SlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        if (reset) {

            int newWidth = bitmap.getWidth() * 2;
            int newHeight = bitmap.getHeight() * 2;

            drawBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false); // 放大原始图像

            // This local shadows the field top and equals a quarter of the smaller scaled side;
            // for a 300x150 bitmap it is 75.
            int top = Math.min(newWidth, newHeight) / 4;

            left = x;
            this.top = y;
            verifyBitmap = Bitmap.createScaledBitmap(sourceVerifyBitmap, sourceVerifyBitmap.getWidth() * 2, sourceVerifyBitmap.getHeight() * 2, false);

            // Continuing the 300x150 example, the scaled width is 600, so moveMax = 600 - 75 = 525
            // pixels of travel.
            moveMax = newWidth - top;

            // The target keeps x exactly as given, with no scaling, while moveX is measured in
            // drawn pixels.
            trueX = this.x;

            reset = false;
        }

        Paint paint = new Paint();
        canvas.drawBitmap(drawBitmap, 0, 0, paint); // 画上原图像

        paint.setColor(Color.parseColor("#66000000"));
        paint.setColor(Color.parseColor("#ffffffff"));

        //绘制验证图像边框
        verifyBitmap = newBitmap(verifyBitmap);
        // The line above replaces verifyBitmap with a new bordered copy on every draw, so the
        // border is drawn over the previous result until a reset rescales from sourceVerifyBitmap;
        // the piece is drawn at moveX and the unscaled y.
        canvas.drawBitmap(verifyBitmap, moveX, this.y, paint);
    }


    /**
     * 绘制矩形边框
     */
    private Bitmap newBitmap(Bitmap verifyBitmap) {
        int width = verifyBitmap.getWidth();
        int height = verifyBitmap.getHeight();
        // The copy matches the piece's size and uses ARGB_8888, so transparent areas of the piece
        // stay transparent under the border.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        //先画原来的图
        canvas.drawBitmap(verifyBitmap, 0, 0, null);
        //再移动画边框
        setBitmapBorder(canvas, width, height);
        return mBitmap;
    }

    /**
     * 绘制矩形边框
     */
    private void setBitmapBorder(Canvas canvas, int width, int height) {
        // 画边框
        Rect rec = new Rect(5, 5, width - 10, height - 10);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // The 5-pixel stroke is centred on the rectangle; for a 100x100 piece the rectangle runs
        // from 5 to 90, so the right and bottom insets are larger than the left and top.
        canvas.drawRect(rec, paint);
    }

    /**
     * 设置原始图像
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.bitmap = imageBitmap;
    }

    /**
     * 设置验证图像
     */
    public void setVerifyBitmap(Bitmap verifyBitmap) {
        this.verifyBitmap = verifyBitmap;
        // A separate reference keeps the unbordered piece, so each reset scales from the clean
        // original.
        this.sourceVerifyBitmap = verifyBitmap;
    }

    /**
     * 设置验证区域的开始位置
     */
    public void setX(int x) {
        this.x = x;
    }

    /**
     * 设置验证区域的开始位置 Y轴
     */
    public void setY(int y) {
        this.y = y;
    }

    /**
     * 设置验证位置
     */
    public void setMove(double percentage) {
        // Fractions outside 0..1 are ignored and moveX keeps its old value.
        if (percentage < 0) {
            return;
        }
        if (percentage > 1) {
            return;
        }
        // The result is truncated; with moveMax 525, 0.5 gives 262. Before the first draw moveMax
        // is 0, so every fraction gives 0.
        this.moveX = (int) (moveMax * percentage);
        invalidate();
    }

    public int getMoveX() {
        return moveX;
    }

    /**
     * 正确位置
     */
    public boolean isTrue(double deviation) {
        // Both bounds are strict: trueX 200 with deviation 0.1 accepts only 180 < moveX < 220.
        // When trueX is 0 no position passes.
        if (moveX > (trueX * (1 - deviation)) && moveX < (trueX * (1 + deviation))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The next draw rebuilds the scaled bitmaps and the target from the current fields.
     */
    public void setReDraw() {
        reset = true;
        invalidate();
    }
}
