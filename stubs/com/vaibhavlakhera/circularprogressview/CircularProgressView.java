// Replacement for the circular progress view library (not served here): draws a progress ring with its percentage.
package com.vaibhavlakhera.circularprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey track, an amber arc of progress out of 100 and the percentage; setProgress clamps
 * to 0..100 and ignores animate, redrawing at once, where the library animates the change.
 */
public class CircularProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.DKGRAY);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.rgb(255, 193, 7));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress, boolean animate) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        track.setStrokeWidth(stroke);
        ring.setStrokeWidth(stroke);
        text.setTextSize(stroke * 2);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, track);
        canvas.drawArc(bounds, 0, 360f * progress / 100, false, ring);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + stroke * 0.7f, text);
    }
}
