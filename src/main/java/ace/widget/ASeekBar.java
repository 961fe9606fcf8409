/*
 * A horizontal seek bar view drawn as a 3dp track split at the thumb, with the left part in
 * mColorCircle and the right part in mColorBack. onMeasure fixes the track rectangle and then
 * re-places the thumb from the stored progress. Each touch event moves the thumb to the finger and
 * recomputes progress, and the listener gets start, changed or end calls. A Scroller animates the
 * thumb radius between half and full circleR. onDraw uses that radius while the animation runs,
 * and otherwise picks full or half radius by mIsDown.
 */
package ace.widget;

import ace.utils.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

//content: 可拖动的进度条，按下时圆点放大
public class ASeekBar extends View {
    public static final int ANIMATIONTIME = 500;
    public static final String TAG = "ASeekBar";
    public static final int MINHEIGHT = 24;
    private Scroller mScroller = null;
    /**
     * One paint is shared, and its colour is switched before each shape is drawn.
     */
    private Paint mPaint = new Paint();
    private Rect mRect = new Rect();
    private Rect mRectLeft = new Rect();
    private Rect mRectRight = new Rect();

    private OnSeekBarListener mOnSeekBarListener = null;

    private int mColorBack = Color.GRAY;
    private int mColorCircle = Color.BLUE;
    /**
     * Progress is kept between 0 and mMax, and mCircleX is the thumb centre in pixels along mRect.
     */
    private int mProgress = 0;
    private int mMax = 100;
    private float mCircleX = 0;
    /**
     * Half the measured height, used as the pressed thumb radius; the idle thumb uses half of
     * this.
     */
    private int circleR = 0;
    private boolean mIsDown = false;

    public ASeekBar(Context context) {
        super(context);
        init(context);
    }
    public ASeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public ASeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ASeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColorCircle);
        Log.i(TAG, "init()");
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int specHeight = MeasureSpec.getMode(heightMeasureSpec);
        // The width is taken from the spec size whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (specHeight == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (specHeight == MeasureSpec.AT_MOST) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            // Every mode except EXACTLY yields MINHEIGHT converted from dp to pixels.
            if (height > (int)Utils.dpToPx(ASeekBar.MINHEIGHT, getResources())) {
                height = (int)Utils.dpToPx(ASeekBar.MINHEIGHT, getResources());
            } else {
                height = (int)Utils.dpToPx(ASeekBar.MINHEIGHT, getResources());
            }
        } else if (specHeight == MeasureSpec.UNSPECIFIED) {
            height = (int)Utils.dpToPx(ASeekBar.MINHEIGHT, getResources());
        } else {
            height = (int)Utils.dpToPx(ASeekBar.MINHEIGHT, getResources());
        }
        //至关重要的一个函数
        setMeasuredDimension(width, height);
        circleR = height/2;
        // The track is inset by half the height at each end so a full-size thumb fits; width 300
        // and height 48 give a track from 24 to 276, 1.5dp above and below the centre line.
        int mLeft = height/2;
        int mRight = width - height/2;
        mRect.set(mLeft, height/2 - (int)Utils.dpToPx(1.5f, getResources()),
            mRight, height/2 + (int)Utils.dpToPx(1.5f, getResources()));
        // The thumb position is recomputed because mRect has just changed.
        setProgress(mProgress);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        mRectLeft.set(mRect.left, mRect.top, (int)mCircleX, mRect.bottom);
        mRectRight.set((int) mCircleX, mRect.top, mRect.right, mRect.bottom);
        mPaint.setColor(mColorBack);
        canvas.drawRect(mRectRight, mPaint);
        mPaint.setColor(mColorCircle);
        canvas.drawRect(mRectLeft, mPaint);
        // Scroller X is the animated radius, and postInvalidate schedules frames until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            canvas.drawCircle(mCircleX, circleR, mScroller.getCurrX(), mPaint);
            postInvalidate();
        } else if (mIsDown) {
            canvas.drawCircle(mCircleX, circleR, circleR, mPaint);
        } else {
            canvas.drawCircle(mCircleX, circleR, circleR/2, mPaint);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float currentX = event.getX();
        // Every event, UP included, moves the thumb and sets progress before any listener call.
        toProgress(currentX);
        if (action == MotionEvent.ACTION_DOWN) {
            mIsDown = true;
            // When a shrink is still running, growth starts from the current radius instead of
            // jumping: with circleR 24 and r 18 the radius animates 18 to 24.
            if (!mScroller.isFinished()) {
                int r = mScroller.getCurrX();
                mScroller.abortAnimation();
                mScroller.startScroll(r, 0, circleR - r, 0, ANIMATIONTIME);
            } else {
                // From idle the radius grows from circleR/2 to circleR, for example 12 to 24.
                mScroller.startScroll(circleR/2, 0, circleR/2, 0, ANIMATIONTIME);
            }
            if (mOnSeekBarListener != null) {
                mOnSeekBarListener.start(mProgress);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mOnSeekBarListener != null) {
                mOnSeekBarListener.changed(mProgress);
            }
        } else if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            mIsDown = false;
            // The thumb shrinks back to circleR/2, starting from the current radius if a grow is
            // still running.
            if (!mScroller.isFinished()) {
                int r = mScroller.getCurrX();
                mScroller.abortAnimation();
                mScroller.startScroll(r, 0, circleR/2 - r, 0, ANIMATIONTIME);
            } else {
                mScroller.startScroll(circleR, 0, -circleR/2, 0, ANIMATIONTIME);
            }
            if (mOnSeekBarListener != null) {
                mOnSeekBarListener.end(mProgress);
            }
        }
        // Returning true keeps the whole gesture, so MOVE and UP events arrive here.
        return true;
    }
    public void setProgress(int progress) {
        if (progress > mMax) {
            mProgress = mMax;
        } else if (progress < 0) {
            mProgress = 0;
        } else {
            mProgress = progress;
        }
        // With a track from 24 to 276 and progress 25 of 100, the thumb sits at 24 + 0.25 × 252 =
        // 87.
        mCircleX = (float) (mRect.left + (float) mProgress/mMax * (mRect.right - mRect.left));
        postInvalidate();
    }
    public int getProgress() {
        return mProgress;
    }

    private void toProgress(float x) {
        if (x < mRect.left) {
            mCircleX = mRect.left;
        } else if (x > mRect.right) {
            mCircleX = mRect.right;
        } else {
            mCircleX = x;
        }
        // This is the inverse of setProgress, truncated by the int cast: x = 87 gives (63 / 252) ×
        // 100 = 25.
        mProgress = (int)((mCircleX - mRect.left) / (mRect.right - mRect.left) * mMax);
        postInvalidate();
    }

    public void setColor(int color) {
        // onDraw sets the paint to mColorCircle for the thumb and the part left of it.
        mColorCircle = color;
        mPaint.setColor(color);
    }
    public void setMax(int max) {
        // The thumb does not move, and mProgress is not clamped to the new max until setProgress
        // or onMeasure runs.
        mMax = max;
    }
    public void setOnSeekBarListener(OnSeekBarListener l) {
        // A null argument is ignored, so this method keeps the previous listener.
        if (l != null) {
            mOnSeekBarListener = l;
        }
    }

    /**
     * Each callback receives the progress already updated from that event's x position.
     */
    public interface OnSeekBarListener {
        void start(int progress);
        void changed(int progress);
        void end(int progress);
    }
}
