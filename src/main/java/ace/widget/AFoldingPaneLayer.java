/*
 * Slide-out menu container: child 0 is a menu measured to 75% of the width and placed just left of
 * the visible area, and the other children are laid out side by side from x = 0. Opening and
 * closing move the horizontal scroll between 0 (closed) and -menuWidth (open), either following
 * the finger through drawerViewBy or animated by mScroller, which computeScroll advances each
 * frame. onInterceptTouchEvent decides whether a gesture belongs to the layer, onTouchEvent drags
 * and settles it, and BACK closes an open menu. The listener gets the target state when an
 * animation starts and a 0-to-1 progress on each scroll step.
 */
package ace.widget;

import ace.utils.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class AFoldingPaneLayer extends ViewGroup {

    public static final String TAG = "AFoldingPaneLayer";

    //the min velocity
    public static final int MININERCEPTXVILOCITY = 8;
    /**
     * Passed through Utils.dpToPx before use: MININERCEPTXVILOCITY is both the horizontal step
     * that starts a drag and the release velocity that opens the menu, while this one is the
     * leftward release velocity that closes it.
     */
    public static final int MINTOUCHVILOCITY = 300;

    private Scroller mScroller = null;
    /**
     * Null between gestures; obtained on the first event that reaches onTouchEvent and recycled on
     * UP or CANCEL.
     */
    private VelocityTracker velocity = null;
    private Paint paint = new Paint();
    private Paint mPaintShadow = new Paint();
    private AFoldingListener listener = null;

    //宽度
    private int menuWidth = 0;

    //是否展开
    private boolean mIsOpenFolding = false;

    /**
     * Set when the gesture starts right of the open menu; with firstTouchX it lets a tap there
     * close the menu.
     */
    private boolean isTouchRight = false;
    /**
     * Cleared on every ACTION_DOWN; once either is set, it decides interception for the rest of
     * the gesture.
     */
    private boolean isBeingDragged = false;
    private boolean isUnableToDrad = false;

    // onInterceptTouchEvent records the touch location of the previous event
    private float lastInerceptX = 0.0f;
    private float lastInerceptY = 0.0f;

    //处理上一次手指落下Event
    private float lastTouchX = 0.0f;

    /**
     * Compared exactly with the release X to tell a tap from a drag.
     */
    private float firstTouchX = 0.0f;

    public AFoldingPaneLayer(Context context) {
        super(context);
        init(context);
    }

    public AFoldingPaneLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AFoldingPaneLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);

        paint.setAntiAlias(true);
        paint.setDither(true);
        // 阴影画笔
        mPaintShadow.setColor(Color.BLACK);
        mPaintShadow.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        //menu宽度百分比
        menuWidth = (int) (width * 0.75f);

        int childCount = getChildCount();
        if (childCount < 1) {
            return;
        }

        // Child 0 is forced to exactly menuWidth, every other child gets the layer's own specs;
        // e.g. a width of 1080 gives an 810-pixel menu and full-width content.
        View menuView = getChildAt(0);
        int menueWidthSpec = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
        menuView.measure(menueWidthSpec, heightMeasureSpec);

        for (int i = 1; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount < 1) {
            return;
        }

        View menuView = getChildAt(0);
        // The menu occupies [-menuWidth, 0], outside the view until the scroll turns negative.
        menuView.layout(-menuView.getMeasuredWidth(), 0, 0, menuView.getMeasuredHeight());

        for (int i = 1, childLeft = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            int w = childView.getMeasuredWidth();
            childView.layout(childLeft, 0, childLeft + w, childView.getMeasuredHeight());
            childLeft += w;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's X and requests another frame until it finishes;
        // progress is -curX / menuWidth, 0 closed and 1 open.
        if (mScroller.computeScrollOffset()) {
            int curX = mScroller.getCurrX();
            scrollTo(curX, 0);
            postInvalidate();
            if (listener != null) {
                listener.progress((float) -curX / (float) menuWidth);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // At scroll 0 the menu is off-screen, so a plain draw is enough.
        final int scrollx = getScrollX();
        if (scrollx == 0) {
            super.dispatchDraw(canvas);
            return;
        } else {
            // 侧边栏阴影层
            final int shadowAlpha = -scrollx * 150 / menuWidth;
            // Translating by scrollx undoes the scroll offset, so the content is drawn in place
            // and dimmed while the second, clipped pass draws only the strip from scrollx to 0
            // where the menu lies. Shadow alpha grows linearly to 150 when fully open; multiplying
            // by 0x1000000 puts it in black's alpha byte, e.g. half open gives 75, colour
            // 0x4B000000.
            int shadow = 0;

            // 保存主界面画布当前状态
            canvas.save();
            // 平移主界面画布
            canvas.translate(scrollx, 0);
            // 对平移后的主界面绘制
            super.dispatchDraw(canvas);

            // 对已经平移的主界面画阴影
            canvas.drawColor(shadow += shadowAlpha * 0x1000000);

            // 恢复主界面画布到原始状态
            canvas.restore();

            // 侧边栏图层
            canvas.save();
            // 剪裁出侧边栏图形
            canvas.clipRect(scrollx, 0, 0, getHeight());
            // 对侧边栏图形进行绘制
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // After DOWN, an earlier decision holds: a drag intercepts, an unable state leaves events
        // to the children.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            } else if (isUnableToDrad) {
                return false;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastInerceptX = ev.getX();
                lastInerceptY = ev.getY();
                isBeingDragged = false;
                isUnableToDrad = false;

                // A DOWN during a running animation stops it and takes the gesture.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    return true;
                }
                //菜单展开时,点击菜单右侧区域直接拦截
                else if (mIsOpenFolding && ev.getX() > menuWidth) {
                    isBeingDragged = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                float mx = ev.getX();
                float my = ev.getY();
                final float xDiff = Math.abs(mx - lastInerceptX);
                final float yDiff = Math.abs(my - lastInerceptY);

                // Mostly vertical movement, leftward while closed or rightward while open gives
                // the gesture up; otherwise a horizontal step over MININERCEPTXVILOCITY dp starts
                // a drag, and a smaller step leaves the next MOVE to decide.
                if (yDiff > xDiff) {
                    isUnableToDrad = true;
                } else if (mx < lastInerceptX && !mIsOpenFolding) {
                    // 判断滑动方向，关闭时向左滑动不拦截
                    isUnableToDrad = true;
                } else if (mx > lastInerceptX && mIsOpenFolding) {
                    // 判断滑动方向，展开时向右滑动不拦截
                    isUnableToDrad = true;
                }
                // Scroll navigation
                else if (xDiff > yDiff && xDiff > Utils.dpToPx((float) MININERCEPTXVILOCITY, getResources())) {
                    isBeingDragged = true;
                }
                // Each check therefore sees only the latest step, not the total since DOWN.
                lastInerceptX = mx;
                lastInerceptY = my;
                break;
        }

        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();

        // The first event here may be a MOVE after interception rather than a DOWN; it sets the
        // drag origin.
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
            lastTouchX = x;
            if (mIsOpenFolding && lastTouchX > menuWidth) {
                isTouchRight = true;
                firstTouchX = x;
            } else {
                isTouchRight = false;
            }
        }

        velocity.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = x - lastTouchX;
                drawerViewBy((int) dX);
                lastTouchX = x;
                break;
            // A cancelled gesture settles as a drag does on release, and the tracker is cleared.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release at exactly the starting X right of the open menu counts as a tap and
                // closes it.
                if (action == MotionEvent.ACTION_UP && isTouchRight && firstTouchX == x) {
                    closeFolding();
                    velocity.recycle();
                    velocity = null;
                } else {
                    // Pixels per second. Order: a fast leftward fling closes, a small rightward
                    // speed opens, otherwise more than half open opens; e.g. menuWidth 600, scroll
                    // -350 and little speed give 350 > 300, so it opens.
                    velocity.computeCurrentVelocity(1000);
                    //速度比较快时
                    if (velocity.getXVelocity() < -Utils.dpToPx((float) MINTOUCHVILOCITY, getResources())) {
                        closeFolding();
                    } else if (velocity.getXVelocity() > Utils.dpToPx((float) MININERCEPTXVILOCITY, getResources())) {
                        openFolding();
                    } else if (-getScrollX() > menuWidth / 2) {
                        openFolding();
                    } else {
                        closeFolding();
                    }

                    velocity.recycle();
                    velocity = null;
                }
                break;
        }

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatchKeyEvent");
        // Only BACK key-up with the menu open is consumed here; every other key event goes to
        // super.
        boolean executed = true;
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();

        // BACK is processed in key up
        if (keyCode == KeyEvent.KEYCODE_BACK && keyAction == KeyEvent.ACTION_UP && mIsOpenFolding) {
            closeFolding();
        } else {
            executed = super.dispatchKeyEvent(event);
        }
        return executed;
    }

    /**
     * 跟随手指滑动
     */
    private void drawerViewBy(int x) {
        //因为原先的顶点是左上角,所以往左是负数,往右是正数
        x = -x;
        // The sign is flipped, so a rightward finger move makes the scroll more negative; the
        // result is clamped to [-menuWidth, 0], e.g. scroll -100 and dX 30 give -130, scroll -590
        // and dX 30 with menuWidth 600 give -600.
        final int scrollX = getScrollX();
        if (scrollX + x > 0) {
            scrollTo(0, 0);
        } else if (scrollX + x < -menuWidth) {
            scrollTo(-menuWidth, 0);
        } else {
            scrollTo(scrollX + x, 0);
        }
        if (listener != null) {
            //因为滑动,所以其中一个是负数
            listener.progress((float) -getScrollX() / (float) menuWidth);
        }
    }

    public void closeFolding() {
        int scrollX = getScrollX();

        // 2.5 ms per unit of distance after dividing by Utils.dpToPx(1f); a closed layer yields a
        // zero-length animation.
        int duration = (int) (Math.abs(scrollX) / Utils.dpToPx(1f, getResources()) * 2.5f);

        mScroller.startScroll(scrollX, 0, -scrollX, 0, duration);
        postInvalidate();
        // The state flips when the animation starts, so isOpen and fold already report the target.
        mIsOpenFolding = false;

        if (listener != null) {
            listener.fold(mIsOpenFolding);
        }
    }

    public void openFolding() {
        int scrollX = getScrollX();
        // Target scroll is -menuWidth, timed like closeFolding.
        int duration = (int) (Math.abs(-menuWidth - scrollX) / Utils.dpToPx(1f, getResources()) * 2.5f);

        mScroller.startScroll(scrollX, 0, -menuWidth - scrollX, 0, duration);
        postInvalidate();

        mIsOpenFolding = true;
        if (listener != null) {
            listener.fold(mIsOpenFolding);
        }

    }

    public boolean isOpen() {
        return mIsOpenFolding;
    }

    public void setFoldingListener(AFoldingListener foldingListener) {
        listener = foldingListener;
    }

    private static final float drawerTime = 2.5f;

    public interface AFoldingListener {
        void fold(boolean status);

        void progress(float progress);
    }
}
