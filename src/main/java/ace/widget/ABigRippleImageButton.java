/*
 * An ImageButton that draws a translucent circle growing from its centre on each tap, and delays
 * the click callback. onMeasure computes the fixed centre and a radius that fits inside the view.
 * A release inside the bounds starts a 500 ms Scroller that grows the radius from 0 and fades the
 * alpha from 50 to 0. onDraw draws that frame and invalidates until the animation ends. The
 * listener is kept in this class instead of the base class, and a Handler message calls it 300 ms
 * after release.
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
import android.widget.ImageButton;
import android.widget.Scroller;

@SuppressWarnings("unused")
public class ABigRippleImageButton extends ImageButton {

	public static final String TAG="ASmallRippleButton";
	public static final int ANIMATIONTIME=500;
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
	
	public ABigRippleImageButton(Context context) {
		super(context);
		init(context);
	}
	public ABigRippleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ABigRippleImageButton(Context context, AttributeSet attrs,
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
		// The radius is half the smaller side. For a 200x80 view it is 40, so the circle stays
		// within the view's bounds.
		cirleR=width>height?height/2:width/2;
		circleX=width/2;
		circleY=height/2;
    }
	@Override
	protected void onDraw(Canvas canvas) {
		// Each frame reads the current radius from X and the alpha from Y, then invalidates again
		// until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			paint_ripple.setAlpha(scroller.getCurrY());
			canvas.drawCircle(circleX, circleY, scroller.getCurrX(), paint_ripple);
			invalidate();
		}
		super.onDraw(canvas);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Pressing again cancels any ripple in progress.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			invalidate();
		} else if (action == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			// A release outside the bounds skips both the ripple and the delayed click.
			if(x<0||x>width||y<0||y>height)
				return super.onTouchEvent(event);
			// The centre is not updated from the touch point, so the ripple always starts at the
			// view centre set in onMeasure.
			scroller.startScroll(
					0,ABigRippleImageButton.RIPPLEALPHA,
					cirleR,-ABigRippleImageButton.RIPPLEALPHA,
					ABigRippleImageButton.ANIMATIONTIME);
			invalidate();
			// The 300 ms delay is shorter than the 500 ms animation, so the click runs while the
			// ripple is still fading.
			if(onClickListener!=null)
				handler.sendEmptyMessageDelayed(1,ABigRippleImageButton.DELAYEDTIME);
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
				onClickListener.onClick(ABigRippleImageButton.this);
			}
		}
	};
	
}
