/*
 * Drives an ImageView's image matrix from touch gestures. A base matrix fits the drawable centred
 * in the view, a supplementary matrix holds the user's zoom and pan, and their product is what the
 * view draws. Pinches, drags and double taps edit only the supplementary matrix, and each edit
 * goes through checkAndDisplayMatrix, which pulls the picture back into view before applying the
 * product. When the view's size changes or update is called, both matrices are reset and the fit
 * is recomputed, so any zoom is lost.
 */
package qtt.cellcom.com.cn.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, can be pinched (1x to 3x),
 * double-tapped (1x / 2x) and dragged while zoomed. A single tap on the picture is reported with
 * the tap's position inside it (0..1 on each axis).
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mValues = new float[9];
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnPhotoTapListener mPhotoTapListener;
	/**
	 * Size at the last refit, starting at 0 so the first layout with a real size triggers one.
	 */
	private int mLastWidth;
	private int mLastHeight;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// Replaces any touch listener already on the view, and forces MATRIX scale type, without
		// which setImageMatrix has no effect.
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// Skipped when at the maximum and still zooming in, or at the minimum and
						// still zooming out; otherwise the result is clamped, e.g. scale 2.8 with
						// factor 1.2 gives 3.36, clamped to 3, so the matrix scales by 3/2.8
						// around the fingers' focus.
						if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
							float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
							mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
							checkAndDisplayMatrix();
						}
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Drags during a pinch are ignored so the pinch alone moves the picture.
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				// While zoomed, the parent is asked not to intercept the rest of the gesture, so
				// the drag pans the picture.
				if (getScale() > MIN_SCALE && mImageView.getParent() != null) {
					mImageView.getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles around the tap point: below 2x it zooms to 2x, otherwise back to 1x;
				// e.g. at 2.5x a double tap scales by 1/2.5 to return to 1x.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float scale = getScale();
				mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mPhotoTapListener != null) {
					RectF rect = getDisplayRect();
					if (rect != null && rect.contains(e.getX(), e.getY())) {
						// Coordinates are relative to the drawn picture, not the view; e.g. a
						// picture drawn from x=100 to 500 and a tap at 300 give x=0.5.
						float x = (e.getX() - rect.left) / rect.width();
						float y = (e.getY() - rect.top) / rect.height();
						mPhotoTapListener.onPhotoTap(mImageView, x, y);
						return true;
					}
				}
				return false;
			}
		});
		// If the view has no size yet this leaves the base matrix as identity until onGlobalLayout
		// refits.
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * Reads only the supplementary matrix, so 1 means the fitted size; only scale and translate
	 * are ever applied, so MSCALE_X is the zoom.
	 */
	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/** Fits the current picture to the view again (call after the picture changed). */
	public void update() {
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		updateBaseMatrix(mImageView.getDrawable());
	}

	private void updateBaseMatrix(Drawable d) {
		// Resetting the supplementary matrix drops the user's zoom and pan every time the fit is
		// redone.
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		if (d == null) {
			return;
		}
		float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		// Before the first layout the view has zero size, so the base stays identity and
		// onGlobalLayout redoes the fit once a size arrives.
		if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** Keeps the picture from being dragged away from the view's edges, then shows it. */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float viewWidth = mImageView.getWidth();
			float viewHeight = mImageView.getHeight();
			float dx = 0;
			float dy = 0;
			// A picture no taller than the view is centred; a taller one is pushed back only when
			// a gap opens at the top or bottom. E.g. view height 800, picture height 400 with top
			// 100: dy = (800-400)/2 - 100 = 100, moving its top to 300. Width works the same way.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			// The correction goes into the supplementary matrix so it persists through later
			// gestures.
			mSuppMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a drawable, touches are not consumed and pass on to other handlers.
		if (mImageView.getDrawable() == null) {
			return false;
		}
		// Both detectors see each event, the scale detector first so isInProgress is current when
		// onScroll runs.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		int width = mImageView.getWidth();
		int height = mImageView.getHeight();
		// Global layout fires often; refitting only on a size change keeps the user's zoom across
		// other layouts.
		if (width != mLastWidth || height != mLastHeight) {
			mLastWidth = width;
			mLastHeight = height;
			updateBaseMatrix(mImageView.getDrawable());
		}
	}
}
