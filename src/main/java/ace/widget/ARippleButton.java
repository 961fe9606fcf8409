/*
 * Button that, on a release inside its bounds, draws a circle from its centre beneath its content
 * and calls its click listener 300 ms later. The Scroller serves as a two-value animator: X grows
 * the radius from 0 to half the smaller side while Y fades alpha from 50 to 0 over 500 ms, and
 * onDraw keeps invalidating until it finishes.
 */
package ace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Scroller;

public class ARippleButton extends Button {

    public static final String TAG = "ASmallRippleButton";
    private Paint paint_ripple = null;
    private Scroller scroller = null;
    /**
     * Kept here instead of being passed to Button, so clicks reach it only through the delayed
     * handler message.
     */
    private View.OnClickListener onClickListener = null;

    //size
    private int width = 0;
    private int height = 0;
    private int cirleR = 0;
    private int circleX = 0;
    private int circleY = 0;

    public static final int ANIMATIONTIME = 500;
    public static final int DELAYEDTIME = 300;

    public static final int RIPPLEALPHA = 50;

    public ARippleButton(Context context) {
        super(context);
        init(context);
    }

    public ARippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ARippleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint_ripple = new Paint();
        paint_ripple.setDither(true);
        paint_ripple.setAntiAlias(true);

        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // E.g. a 200x80 button gives radius 40 centred at (100, 40).
        cirleR = Math.min(width, height) / 2;

        circleX = width / 2;
        circleY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scroller.computeScrollOffset()) {
            paint_ripple.setAlpha(scroller.getCurrY());
            // Drawn before super.onDraw, so the button's text lands on top of the ripple.
            canvas.drawCircle(circleX, circleY, scroller.getCurrX(), paint_ripple);

            invalidate();
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            //stop the running ripple
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            /**
             * check the touch end is in the width and height
             */
            float x = event.getX();
            float y = event.getY();
            // A release outside the bounds, e.g. x = -5, gets neither ripple nor delayed click.
            if (x < 0 || x > width || y < 0 || y > height) {
                //if end touch out of the button, there will be no ripple
                return super.onTouchEvent(event);
            }

            scroller.startScroll(0, RIPPLEALPHA, cirleR, -RIPPLEALPHA, ANIMATIONTIME);
            invalidate();

            if(onClickListener != null){
                // The click arrives after DELAYEDTIME, while the ripple is still running.
                handler.sendEmptyMessageDelayed(1, DELAYEDTIME);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
    }

    /**
     * Created without a looper argument, so messages run on the looper of the thread that builds
     * the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 1)onClickListener.onClick(ARippleButton.this);
        }
    };
}
