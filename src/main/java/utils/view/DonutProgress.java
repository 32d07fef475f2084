/*
 * A custom view that draws a clamped percentage as a ring. setProgress and the colour setters
 * change state and call invalidate, and onDraw recomputes every size from the current width,
 * height and padding, so the ring scales with the view.
 */
package utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage: the finished arc from the top, clockwise, over the unfinished ring,
 * with "N%" in the middle.
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * The value is always within 0 to 100 once set through setProgress.
     */
    private int progress = 0;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        finishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
    }

    /**
     * Percent finished; values outside 0 to 100 are drawn as the nearest end.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side of the padded content box, so a 300x200 content area
        // gives size 200.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // A zero or negative content size, as before layout, draws nothing.
        if (size <= 0) {
            return;
        }
        float stroke = size / 10;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke lies outside the path, so subtracting it keeps the ring inside size:
        // with size 200, stroke is 20 and radius 90, and the outer edge sits 100 from the centre.
        float radius = (size - stroke) / 2;
        finishedPaint.setStrokeWidth(stroke);
        unfinishedPaint.setStrokeWidth(stroke);
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ring, unfinishedPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise: progress 25 sweeps 90
        // degrees and progress 100 the full circle.
        canvas.drawArc(ring, -90, progress * 360f / 100, false, finishedPaint);
        textPaint.setTextSize(size / 4);
        // Ascent is negative and descent positive, so shifting by minus half their sum centres the
        // text's box on cy.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
