/*
 * A Button that draws a translucent circle growing from the release point, and delays the click
 * callback so the ripple is visible first. onMeasure stores the size, the default centre and the
 * radius. On release inside the bounds, onTouchEvent starts a Scroller whose X value is the radius
 * and whose Y value is the alpha. onDraw reads both values every frame and keeps invalidating
 * until the Scroller finishes. The listener is held here instead of in the base class, and a
 * Handler message invokes it after a delay.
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

public class ABigRippleButton extends Button {

	public static final String TAG="ASmallRippleButton";
	public static final int ANIMATIONTIME=1000;
	public static final int DELAYEDTIME=300;
	public static final int RIPPLEALPHA=50;
	private Paint paint_ripple=null;
	private Scroller scroller=null;
	private View.OnClickListener onClickListener=null;
	private int width=0;
	private int height=0;
	private int cirleR=0;
	private int circleX=0;
	private int circleY=0;
	
	public ABigRippleButton(Context context) {
		super(context);
		init(context);
	}
	public ABigRippleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ABigRippleButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		paint_ripple=new Paint();
		paint_ripple.setDither(true);
		paint_ripple.setAntiAlias(true);
		scroller = new Scroller(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width=getMeasuredWidth();
		height=getMeasuredHeight();
		circleX=width/2;
		circleY=height/2;
		// The radius is half the larger side. For a 200x80 view it is 100, so the ripple can reach
		// both horizontal edges from the centre.
		cirleR=width>height?width/2:height/2;
    }
	@Override
	protected void onDraw(Canvas canvas) {
		// computeScrollOffset advances the animation and returns false once it is done, which
		// stops the redraw loop.
		if (scroller.computeScrollOffset()) {
			paint_ripple.setAlpha(scroller.getCurrY());
			canvas.drawCircle(circleX, circleY, scroller.getCurrX(), paint_ripple);
			invalidate();
		}
		// The circle is drawn before super.onDraw, so the button text stays on top of the ripple.
		super.onDraw(canvas);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// A new press cancels any ripple still running.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			invalidate();
		} else if (action == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			// A release outside the view draws no ripple and sends no delayed click.
			if(x<0||x>width||y<0||y>height)
				return super.onTouchEvent(event);
			circleX= (int) x;
			circleY= (int) y;
			// X runs from 0 to cirleR as the radius, and Y runs from 50 down to 0 as the alpha,
			// over 1000 ms.
			scroller.startScroll(0,ABigRippleButton.RIPPLEALPHA,cirleR,
					-ABigRippleButton.RIPPLEALPHA, ABigRippleButton.ANIMATIONTIME);
			invalidate();
			if(onClickListener!=null)
				handler.sendEmptyMessageDelayed(1,ABigRippleButton.DELAYEDTIME);
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		onClickListener=l;
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				// Message 1 is the delayed click queued on release.
				onClickListener.onClick(ABigRippleButton.this);
			}
		}
	};
	
	
}
