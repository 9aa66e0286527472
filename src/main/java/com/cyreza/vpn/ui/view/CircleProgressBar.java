/*
 * Draws a gradient ring whose arc covers progress out of max, starting at the top. Each setter
 * stores its value and calls invalidate, so the change is drawn on the next frame. onDraw
 * recomputes the bounds and the gradient from the current size and colours every time.
 */
package com.cyreza.vpn.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyreza.vpn.R;

/**
 * A ring filled clockwise from the top as far as progress / max. The progress formatter is kept
 * for its caller, which clears it; no text is drawn.
 */
public class CircleProgressBar extends View {
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int startColor;
    private int endColor;
    private ProgressFormatter progressFormatter;

    /**
     * Only the inflation constructor is declared, so the view is created from a layout rather than
     * from a Context alone.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        startColor = ContextCompat.getColor(context, R.color.colorPrimary);
        endColor = ContextCompat.getColor(context, R.color.colorAccent);
        // The stroke is 8 dp in pixels, e.g. 16 px at density 2.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 8);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public ProgressFormatter getProgressFormatter() {
        return progressFormatter;
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.progressFormatter = progressFormatter;
        invalidate();
    }

    /** Both are colour resources. */
    public void setProgressColor(int startColorRes, int endColorRes) {
        startColor = ContextCompat.getColor(getContext(), startColorRes);
        endColor = ContextCompat.getColor(getContext(), endColorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The rect is inset by half the stroke so the ring is not clipped. A 200 px view with a 16
        // px stroke gets a rect from 8 to 192.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(), startColor, endColor));
        // -90 starts at twelve o'clock and the sweep runs clockwise. Progress above max is capped,
        // so 25 of 100 sweeps 90 degrees and 150 of 100 sweeps a full circle.
        canvas.drawArc(rect, -90, 360f * Math.min(progress, max) / max, false, paint);
    }
}
