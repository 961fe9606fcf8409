/*
 * Paints a filled card behind the children of a LinearLayout. The Paint built at construction
 * covers the whole view, with rounded corners from Lollipop on, and setBackgroundColor recolors
 * that Paint instead of the view background.
 */
package wsh.tool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import wsh.tool.smartnote.R;

public class CardView extends LinearLayout {

    private Paint mPaint = null;

    private int color = Color.WHITE;

    public CardView(Context context) {
        super(context);
        initView();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The radius is read from resources on every draw, and the square fallback on older
        // versions ignores it.
        float r = getResources().getDimension(R.dimen.cardRadius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, mPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        // Children draw after the fill, so they sit on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The mask keeps only the top alpha bit, so alpha ends up 0x80 or 0: 0xFFFF0000 becomes
        // half-transparent 0x80FF0000, while 0x40FF0000 becomes fully transparent.
        this.color = (0x80ffffff & color);
        mPaint.setColor(this.color);
        postInvalidate();
    }
}
