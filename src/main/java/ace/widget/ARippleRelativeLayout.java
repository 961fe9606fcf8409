/*
 * A RelativeLayout that draws an expanding, fading circle over its children when a touch is
 * released or cancelled inside its bounds. onMeasure sets the largest radius to half the bigger
 * side. dispatchTouchEvent moves the centre to the release point and starts a Scroller whose X
 * runs from radius 0 to that maximum while its Y runs from alpha 50 down to 0 over 500 ms.
 * dispatchDraw reads both values each frame and keeps invalidating until the Scroller finishes,
 * and every touch event still goes on to normal dispatch.
 */
package ace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

//content: 点击实现水波效果的 底色带大圆的相对布局
public class ARippleRelativeLayout extends RelativeLayout {
    public static final String TAG = "ARippleRelativeLayou";
    public static final int DELAYEDTIME = 300;
    public static final int ANIMATIONTIME = 500;
    public static final int RIPPLEALPHA = 50;
    private Paint paint_ripple = null;
    private Scroller scroller = null;
    private int width = 0;
    private int height = 0;
    private int cirleR = 0;
    private int circleX = 0;
    private int circleY = 0;

    public ARippleRelativeLayout(Context context) {
        super(context);
        init();
    }
    public ARippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ARippleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        scroller = new Scroller(getContext());
        paint_ripple = new Paint();
        paint_ripple.setDither(true);
        paint_ripple.setAntiAlias(true);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // For a 400 by 200 layout the radius is 200.
        cirleR = width > height ? width/2 : height/2;
        circleX = width/2;
        circleY = height/2;
    }
    //必须重写这个函数才能实现水波效果
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the circle lies on top of them.
        super.dispatchDraw(canvas);
        if (scroller.computeScrollOffset()) {
            // The Scroller's Y value is used as the alpha, fading from 50 to 0.
            paint_ripple.setAlpha(scroller.getCurrY());
            canvas.drawCircle(circleX, circleY, scroller.getCurrX(), paint_ripple);
            // Each frame requests the next, until computeScrollOffset reports the Scroller
            // finished.
            invalidate();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float x = event.getX();
            float y = event.getY();
            // A release outside the layout starts no ripple.
            if (x < 0.0f || x > width || y < 0.0f || y > height)
                return super.dispatchTouchEvent(event);
            // This centre is replaced by the layout's middle if onMeasure runs again.
            circleX = (int) x;
            circleY = (int) y;
            // Arguments are start X 0, start Y 50, dx cirleR and dy -50, so X is the radius and Y
            // is the alpha.
            scroller.startScroll(0, RIPPLEALPHA, cirleR, -RIPPLEALPHA, ANIMATIONTIME);
            invalidate();
        }
        return super.dispatchTouchEvent(event);
    }
}
