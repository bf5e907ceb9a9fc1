// Stand-in for materialish-progress's ProgressWheel, the view that SweetAlert's progress dialog
// shows: a rim with a bar over it that spins, or that shows a progress from 0 to 1.
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barColor = 0xAA000000;
    private int rimColor = 0x00FFFFFF;
    private int barWidth = 4;
    private int rimWidth = 4;
    private int circleRadius = 28;
    private float spinSpeed = 0.75f;
    private float progress;
    private boolean spinning;
    private long spinStart;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Of the styled attributes only progressIndeterminate is read here; the library also takes
        // bar and rim colours, widths, radius and spin speed from XML, which this stub leaves at
        // its defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        if (a.getBoolean(R.styleable.ProgressWheel_progressIndeterminate, false)) {
            spin();
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF circle = new RectF(cx - circleRadius, cy - circleRadius, cx + circleRadius, cy + circleRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(rimColor);
        paint.setStrokeWidth(rimWidth);
        canvas.drawArc(circle, 0, 360, false, paint);
        paint.setColor(barColor);
        paint.setStrokeWidth(barWidth);
        if (spinning) {
            float turns = (SystemClock.uptimeMillis() - spinStart) / 1000f * spinSpeed;
            canvas.drawArc(circle, (turns % 1) * 360 - 90, 90, false, paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(circle, -90, progress * 360, false, paint);
        }
    }

    public void spin() {
        spinStart = SystemClock.uptimeMillis();
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void resetCount() {
        progress = 0;
        invalidate();
    }

    public float getProgress() {
        return spinning ? -1 : progress;
    }

    public void setProgress(float progress) {
        // The library animates the bar toward the new value; this stub jumps to it at once, the
        // same as setInstantProgress.
        setInstantProgress(progress);
    }

    public void setInstantProgress(float progress) {
        spinning = false;
        this.progress = Math.min(progress, 1f);
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }
}
