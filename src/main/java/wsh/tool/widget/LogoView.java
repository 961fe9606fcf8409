/*
 * Draws a four-band logo in the largest square that fits inside the padding. onMeasure computes
 * the square's origin, side and a radius equal to half a band's height, and onDraw uses only those
 * fields, so a measure pass must come first. Colored bands with rounded right ends are drawn
 * first, then white circles, dots and a strip are drawn over them.
 */
package wsh.tool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LogoView extends View {

    private Paint mPaint = null;

    private int[] colors = {
            Color.rgb(93, 64, 55),      //Brown
            Color.rgb(158, 158, 158),   //Grey
            Color.rgb(3, 169, 244),     //Blue
            Color.rgb(255, 152, 0)      //Orange
    };

    private float baseTop = 0;
    private float baseLeft = 0;
    private float size = 0;
    private float circleR = 0;

    public LogoView(Context context) {
        super(context);
        init();
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure spec modes are ignored, and the view takes whatever sizes the specs carry.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        float width_ = width - paddingLeft - paddingRight;
        float height_ = height - paddingTop - paddingBottom;
        // Example: 200x100 with no padding gives size 100, baseLeft 50, baseTop 0 and circleR 100
        // / 4 / 2 = 12.5.
        size = width_ > height_ ? height_ : width_;
        baseTop = paddingTop + ((height_ - size) / 2);
        baseLeft = paddingLeft + ((width_ - size) / 2);
        circleR = size / colors.length / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw baseLayer
        for (int i = 0; i < colors.length; i++) {
            mPaint.setColor(colors[i]);
            canvas.drawRect(
                    baseLeft + circleR,
                    baseTop + i * 2 * circleR,
                    baseLeft + size - circleR,
                    baseTop + (i + 1) * 2 * circleR,
                    mPaint
            );
            canvas.drawCircle(baseLeft + size - circleR, baseTop + (2 * i + 1) * circleR, circleR, mPaint);
        }
        // Fills the rightmost circleR-wide column in half-band steps, skipping only the first and
        // last half, so only the top and bottom right corners stay rounded. i / 2 gives each
        // half-step the color of the band it lies in.
        for (int i = 1; i < colors.length * 2 - 1; i++) {
            mPaint.setColor(colors[i / 2]);
            canvas.drawRect(
                    baseLeft + size - circleR,
                    baseTop + i * circleR,
                    baseLeft + size,
                    baseTop + i * circleR + circleR,
                    mPaint
            );
        }
        //draw top layer
        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < colors.length; i++) {
            // White circles centered on the left edge of each band.
            canvas.drawCircle(baseLeft + circleR, baseTop + circleR + (i * 2) * circleR, circleR, mPaint);
        }
        float x_ = baseLeft + size - circleR;
        // Three white dots of half the radius sit along the first band, starting at the right
        // cap's center and stepping left by 1.5 radii.
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(x_, baseTop + circleR, circleR / 2, mPaint);
            x_ = x_ - 1.5f * circleR;
        }
        //draw end
        canvas.drawRect(baseLeft, baseTop + circleR, baseLeft + circleR, baseTop + size - circleR, mPaint);
    }
}
