/*
 * Custom ImageView that draws a filled dot over its image at a point given by setPoint. Each
 * setPoint call stores the coordinates and invalidates the view, so onDraw repaints the dot at the
 * new position.
 */
package cc.nornelia.android.ble.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cc.nornelia.android.R;

public class BleImageView extends ImageView {

    private double x;
    private double y;
    private Paint paint;

    {
        paint = new Paint();
    }

    public void setPoint(double x, double y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    public BleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.nornelia_purple_bright));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius comes from the width alone and is used for both axes, so x and y share one
        // scale; the integer division drops the half pixel, e.g. width 141 gives 70. The dot
        // radius is a seventh of that, 10 in this case.
        float ringRadius = getWidth() / 2;
        float dotSize = ringRadius / 7.0f;

        super.onDraw(canvas);

        // Maps -100..100 onto 0..2r. With r = 70, x = 50 gives 105 and x = 100 gives 140, which
        // the clamp below pulls back to 130 so the whole dot stays inside the view.
        float drawX = (float) ((x / 100.0) * ringRadius) + ringRadius;
        float drawY = (float) ((y / 100.0) * ringRadius) + ringRadius;

        drawX = (drawX < dotSize ? dotSize : drawX);
        drawX = (drawX > (2 * ringRadius) - dotSize ? (2 * ringRadius) - dotSize : drawX);

        drawY = (drawY < dotSize ? dotSize : drawY);
        drawY = (drawY > (2 * ringRadius) - dotSize ? (2 * ringRadius) - dotSize : drawY);
        canvas.drawCircle(drawX, drawY, dotSize, paint);
    }
}
