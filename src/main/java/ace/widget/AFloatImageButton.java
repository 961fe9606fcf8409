/*
 * Draws an image button as a filled circle with a soft shadow beneath it, and plays a ripple when
 * the finger lifts. onMeasure sizes the circle from the smaller side of the view. onDraw paints
 * the shadow and the circle, and while a Scroller is running it adds a translucent disc that grows
 * and fades, then lets the base class draw the image on top. A press cancels any running ripple. A
 * release inside the bounds starts a new one and, if a listener was set, queues a delayed click
 * through a handler.
 */
package ace.widget;

import ace.utils.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Scroller;

public class AFloatImageButton extends ImageButton {
    public static final String TAG = "AFloatImageButton";
    /**
     * Ripple length in milliseconds, handed to Scroller.startScroll.
     */
    public static final int rippleTime = 500;
    //浮点型Button
    private Paint paint = null;
    private Paint paint_shadow = null;
    /**
     * Held here because the overridden setOnClickListener never passes it to the base view; only
     * the delayed handler message invokes it.
     */
    private View.OnClickListener onClickListener = null;
    //控件尺寸
    private int width = 0;
    private int height = 0;
    //圆半径
    private int circleR = 0;
    //圆心坐标
    private float circleX = 0;
    private float circleY = 0;
    //背景颜色
    private int backgroungColor = Color.parseColor("#00a2ff");
    //涟漪效果
    private Scroller scroller;
    /**
     * Alpha of the resting shadow; the ripple's y also animates from 0 to this value, so the
     * ripple alpha drops from 100 to 0.
     */
    private static final int rippleAlpha = 100;
    //延时触发单击事件
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    onClickListener.onClick(AFloatImageButton.this);
                    break;
                default:
                    break;
            }
        }
    };
    private Context context;

    public AFloatImageButton(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public AFloatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AFloatImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        //不显示本来的背景
        this.setBackgroundColor(Color.argb(0,0,0,0));
        scroller = new Scroller(context);
        //画笔
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(backgroungColor);
        //阴影画笔
        paint_shadow = new Paint();
        paint_shadow.setDither(true);
        paint_shadow.setAntiAlias(true);
        paint_shadow.setColor(Color.rgb(0, 0, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        //画圆
        circleR = (int) ((width > height ? height:width)/2 - Utils.dpToPx(2,getResources()));
        circleX = width/2;
        circleY = height/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画阴影
        paint_shadow.setAlpha(rippleAlpha);
        // The shadow sits 1 dp below the circle; its alpha is restored above because the ripple
        // branch changes it.
        canvas.drawCircle(circleX, circleY+ Utils.dpToPx(1,getResources()), circleR, paint_shadow);
        //如果不断变化
        if(scroller.computeScrollOffset()){
            //画正常颜色的图形
            canvas.drawCircle(circleX,circleY,circleR,paint);
            //设置阴影画笔透明度
            paint_shadow.setAlpha(rippleAlpha - scroller.getCurrY());
            //画阴影
            canvas.drawCircle(circleX,circleY,scroller.getCurrX(),paint_shadow);
            //设置背景不断变化
            postInvalidate();
        }else{
            //画图形
            canvas.drawCircle(circleX,circleY,circleR,paint);
        }
        // Called after the circles so the image is drawn on top of them.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取当前动作
        int currentAction = event.getAction();
        //触屏
        if(currentAction==MotionEvent.ACTION_DOWN){
            //如果没有结束
            if(!scroller.isFinished()){
                //直接结束
                scroller.abortAnimation();
            }
            //重绘
            invalidate();
        }else if(currentAction==MotionEvent.ACTION_UP){
            float x = event.getX();
            float y = event.getY();
            // A release outside the bounds skips both the ripple and the click.
            if(x<0 || x>width || y<0 || y>height){

            }else{
                //涟漪动画
                scroller.startScroll(0,0,circleR,rippleAlpha,rippleTime);
                //重绘
                invalidate();
                //触发事件
                if(onClickListener != null){
                    // Fires the listener 300 ms after release, partway through the 500 ms ripple.
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }

    public void setBackColor(int color){
        backgroungColor = color;
        // The paint is updated as well as the field so the next draw picks up the new color.
        paint.setColor(color);
        postInvalidate();
    }
    public int getBackColor(){
        return backgroungColor;
    }
}
