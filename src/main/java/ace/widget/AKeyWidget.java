/*
 * Pattern-entry view with a 3x3 grid of dots, measured square at the smaller of the offered width
 * and height. A touch selects each dot it passes over once, in order, drawing lines between them
 * and a trailing line to the finger; on release the dot numbers 1 to 9 are joined into a string
 * and passed to OnAceKeyListener.end. Each dot has its own Scroller, used only as a timer whose Y
 * value grows the selection ring from 0 to circleR over 800 ms while onDraw keeps redrawing. With
 * setEnstop(true) the finished pattern stays on screen after release; otherwise it is cleared.
 */
package ace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码，
 * 逻辑判断待提供，需要外部实现
 */
public class AKeyWidget extends View {

    public static final String TAG = "ace.widget.AKeyWidget";

    //画笔
    private Paint paintDot = null;
    //线的画笔
    private Paint paintLine = null;
    //圈的画笔
    private Paint paintCircle = null;

    //中心点
    private float centre = 0;
    //手势点之间的间隔
    private float paddingcircle = 0;
    //手势点的半径
    private float dotR = 0;
    //scroller时circle的最大值
    private float circleR = 0;

    //存放初始化的点
    private MyDot[] myDots = null;
    /**
     * Selected dots in touch order; the MOVE check keeps any number from appearing twice.
     */
    private List<MyPoint> listPoint = new ArrayList<MyPoint>();

    //scroller
    private Scroller[] scrollers = null;

    //current point's x,y
    private float currentX, currentY;

    private OnAceKeyListener onAceKeyListener = null;

    //control onTouchEvent
    private boolean enabled = true;
    //是否逻辑判断失败，重置
    private boolean enstop = false;
    //判断手势是否结束
    private boolean touchEnd = true;

    public AKeyWidget(Context context) {
        super(context);
        init(context);
    }

    public AKeyWidget(Context context, AttributeSet att) {
        super(context, att);
        init(context);
    }

    public AKeyWidget(Context context, AttributeSet att, int style) {
        super(context, att, style);
        init(context);
    }

    private void init(Context context) {
        //init paint
        paintDot = new Paint();
        paintDot.setAntiAlias(true);
        paintDot.setDither(true);
        paintDot.setStyle(Paint.Style.FILL_AND_STROKE);
        paintDot.setColor(0xff0000ff);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setDither(true);
        paintLine.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLine.setColor(0xff888888);

        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setDither(true);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setStrokeWidth(2);
        paintCircle.setColor(0xff0000ff);

        //dot的点,9个
        myDots = new MyDot[9];
        for (int i = 0; i < 9; i++) {
            myDots[i] = new MyDot(false, 0, 0);
        }

        //为每个点初始化一个scroller
        scrollers = new Scroller[9];
        for (int i = 0; i < 9; i++) {
            scrollers[i] = new Scroller(context);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        //取宽高中较小者
        int size = 0;
        if (w > h)
            size = h;
        else
            size = w;
        setMeasuredDimension(size, size);

        //init paint to draw lines
        paintLine.setStrokeWidth(size / 80f);

        //本view的点，的中线
        centre = size / 2f;
        //画图点的原点的半径
        dotR = size / 40f;
        //圆点圈的初始化半径
        circleR = size / 10f;
        //点之间的padding
        paddingcircle = size / 3f;

        //初始化点
        float temp = centre - paddingcircle;
        // Example for size 300: centre 150, spacing 100, dot centres at 50, 150 and 250, dot
        // radius 7.5, ring radius 30. Index j*3+i is row j, column i, so row j sets y while the
        // transposed index gives column j its x; each measure also clears every selection.
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                myDots[j * 3 + i].isSelect = false;
                myDots[j * 3 + i].y = temp;
                myDots[i * 3 + j].x = temp;
            }
            temp += paddingcircle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //图里面线的画笔透明度
        paintLine.setAlpha(255);
        // n selected dots give n-1 joining segments.
        int length = listPoint.size();
        //画线，看是否选择了点
        for (int i = 1; i < length; i++) {
            canvas.drawLine(listPoint.get(i - 1).x, listPoint.get(i - 1).y, listPoint.get(i).x, listPoint.get(i).y, paintLine);
        }

        /**
         * draw a line to the current touch location
         */
        if (length > 0 && !touchEnd) {
            float x = listPoint.get(length - 1).x;
            float y = listPoint.get(length - 1).y;

            // Within 4*circleR of the last dot the trailing line fades with distance, e.g. circleR
            // 30 and distance 60 give alpha 255*60/120 = 127.
            float l = (float) Math.hypot(x - currentX, y - currentY);
            //距离较近时线条渐隐
            if (l < circleR * 4) {
                int alpha = (int) (255 * l / circleR / 4);
                paintLine.setAlpha(alpha);
            }
            canvas.drawLine(x, y, currentX, currentY, paintLine);
        }

        //画点
        for (int i = 0; i < 9; i++) {
            if (myDots[i].isSelect) {
                paintCircle.setColor(0xffff0000);
            } else {
                paintCircle.setColor(0xff0000ff);
            }
            // A running scroller draws the ring at its current radius and asks for another frame;
            // once finished, selected dots keep a full ring and the rest a zero-radius one.
            if (scrollers[i].computeScrollOffset()) {
                canvas.drawCircle(myDots[i].x, myDots[i].y, scrollers[i].getCurrY(), paintCircle);
                postInvalidate();
            } else {
                if (myDots[i].isSelect) {
                    canvas.drawCircle(myDots[i].x, myDots[i].y, circleR, paintCircle);
                } else {
                    canvas.drawCircle(myDots[i].x, myDots[i].y, 0, paintCircle);
                }
            }
            canvas.drawCircle(myDots[i].x, myDots[i].y, dotR, paintDot);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled, touches are swallowed without changing the pattern.
        if (!enabled) {
            return true;
        }

        int action = event.getAction();
        //移动的点
        currentX = event.getX();
        currentY = event.getY();
        //判断所在的点,1-9
        int point;
        // A DOWN starts a fresh pattern: every dot and the list are reset before the dot under the
        // finger, if any, is selected.
        if (action == MotionEvent.ACTION_DOWN) {
            //开始触摸
            if (onAceKeyListener != null) {
                onAceKeyListener.start();
            }
            touchEnd = false;
            //init 状态
            for (int i = 0; i < 9; i++) {
                myDots[i].isSelect = false;
            }
            listPoint.clear();

            //获取点的位置
            point = getTouchPoint(currentX, currentY);
            //0表示未触到任何点
            if (point > 0) {
                myDots[point - 1].isSelect = true;
                listPoint.add(new MyPoint(point, myDots[point - 1].x, myDots[point - 1].y));
                //点已经被使用，启动scroller
                scrollers[point - 1].startScroll(0, 0, 0, (int) circleR, 800);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            point = getTouchPoint(currentX, currentY);
            //是否存在该点
            boolean hasPoint = false;
            // Dots already in the pattern are skipped, so crossing back over one adds nothing.
            for (int i = 0; i < listPoint.size(); i++) {
                if (listPoint.get(i).p == point) {
                    hasPoint = true;
                    break;
                }
            }
            if (!hasPoint && point > 0) {
                //获取点的位置
                myDots[point - 1].isSelect = true;
                listPoint.add(new MyPoint(point, myDots[point - 1].x, myDots[point - 1].y));
                scrollers[point - 1].startScroll(0, 0, 0, (int) circleR, 800);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchEnd = true;
            if (onAceKeyListener != null) {
                // Built only when a listener is set; e.g. visiting dots 1, 5 and 9 gives "159".
                String pointString = "";
                for (int i = 0, length = listPoint.size(); i < length; i++) {
                    pointString += listPoint.get(i).p;
                }
                onAceKeyListener.end(pointString);
            }

            // With enstop set, the selection stays visible until the next DOWN resets it.
            if (!enstop) {
                for (int i = 0; i < 9; i++) {
                    myDots[i].isSelect = false;
                }
                listPoint.clear();
            }
        }

        invalidate();
        return true;
    }

    /**
     * judge which point the location is in
     *
     * @return point 1-9, or 0 if the location is in no point
     */
    private int getTouchPoint(float x, float y) {
        // Hit boxes are squares of half-width circleR around each centre; w is column 1 to 3 and h
        // row 0 to 2, giving w + 3h from 1 to 9, e.g. size 300 and touch (160, 255) give column 2,
        // row 2, so 8. A miss in either axis leaves w and h at 0 and returns 0.
        int w = 0, h = 0;
        boolean isSelect = false;
        if (x > centre - paddingcircle - circleR && x < centre - paddingcircle + circleR) {
            w = 1;
            isSelect = true;
        } else if (x > centre - circleR && x < centre + circleR) {
            w = 2;
            isSelect = true;
        } else if (x > centre + paddingcircle - circleR && x < centre + paddingcircle + circleR) {
            w = 3;
            isSelect = true;
        }

        if (isSelect) {
            if (y > centre - paddingcircle - circleR && y < centre - paddingcircle + circleR) {
                h = 0;
            } else if (y > centre - circleR && y < centre + circleR) {
                h = 1;
            } else if (y > centre + paddingcircle - circleR && y < centre + paddingcircle + circleR) {
                h = 2;
            } else {
                //we don't think the point is selected if it isn't in any row
                w = 0;
            }
        }

        return w + h * 3;
    }

    /**
     * callback when start move and end this key
     */
    public void setOnAceKeyListener(OnAceKeyListener listener) {
        onAceKeyListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // onTouchEvent reads this copy rather than the superclass state.
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    public void setEnstop(boolean enstop) {
        this.enstop = enstop;
    }

    /**
     * start fires on each DOWN, end on UP or CANCEL with the pattern string.
     */
    interface OnAceKeyListener {
        void start();

        void end(String key);
    }

    public class MyDot {
        /**
         * Dot centre, set in onMeasure, and whether it belongs to the current pattern.
         */
        boolean isSelect = false;
        float x;
        float y;

        public MyDot(boolean isSelect, float x, float y) {
            this.isSelect = isSelect;
            this.x = x;
            this.y = y;
        }
    }

    private class MyPoint {
        /**
         * Dot number 1 to 9 with a copy of its centre, used to draw the lines.
         */
        int p;
        float x;
        float y;

        MyPoint(int p, float x, float y) {
            this.p = p;
            this.x = x;
            this.y = y;
        }
    }
}
