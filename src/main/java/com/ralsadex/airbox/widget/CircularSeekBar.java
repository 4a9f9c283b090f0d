/*
 * Draws a 270° track arc, a progress arc and a round thumb, and turns touches into a value from 0
 * to 100. onDraw works out the ring radius, stroke and thumb size from the view's smaller side on
 * each frame. onTouchEvent maps the touch point through progressAt, stores the result with
 * setMProgress and then calls one of the two listeners. progress and showSeekBar are the only
 * state that drawing reads, and every setter of either calls invalidate.
 */
package com.ralsadex.airbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Progress 0..100 on a ring that runs clockwise from the lower left (135°) round to the lower
 * right (45°). Dragging the thumb reports OnSeekContinueChangeListener while moving and
 * OnSeekChangeListener on release. A hidden bar shows no thumb and takes no touch.
 */
public class CircularSeekBar extends View {
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;
    private boolean showSeekBar = true;
    private OnSeekChangeListener seekChangeListener;
    private OnSeekContinueChangeListener seekContinueChangeListener;

    public interface OnSeekChangeListener {
        void onProgressChange(CircularSeekBar view, int newProgress);
    }

    public interface OnSeekContinueChangeListener {
        void onProgressContinueChange(CircularSeekBar view, int newProgress);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(0xBD, 0xBD, 0xBD));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        thumbPaint.setColor(Color.rgb(0xFB, 0x8C, 0x00));
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        seekChangeListener = listener;
    }

    public void setSeekContinueChangeListener(OnSeekContinueChangeListener listener) {
        seekContinueChangeListener = listener;
    }

    /**
     * Moves the thumb without telling the listeners.
     */
    public void setMProgress(int progress) {
        // Clamped so that no value can draw an arc past the ring's ends: 130 stores 100 and -5
        // stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void ShowSeekBar() {
        showSeekBar = true;
        invalidate();
    }

    public void hideSeekBar() {
        showSeekBar = false;
        invalidate();
    }

    private float thumbRadius() {
        // One sixteenth of the smaller side, for example 20 px in a 320×480 view, so the thumb and
        // the ring strokes scale together.
        return Math.min(getWidth(), getHeight()) / 16f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = thumbRadius();
        // Pulls the ring in by 1.5 thumb radii so the thumb, which is centred on the ring line,
        // stays inside the view: a 320 px square gives stroke 20 and radius 160 - 30 = 130.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke * 1.5f;
        ring.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        ringPaint.setStrokeWidth(stroke / 2);
        progressPaint.setStrokeWidth(stroke / 2);
        canvas.drawArc(ring, START_ANGLE, SWEEP_ANGLE, false, ringPaint);
        if (showSeekBar) {
            // Progress 50 gives a sweep of 135 and a thumb angle of 270°, which is straight up in
            // screen coordinates.
            float sweep = SWEEP_ANGLE * progress / 100f;
            canvas.drawArc(ring, START_ANGLE, sweep, false, progressPaint);
            double angle = Math.toRadians(START_ANGLE + sweep);
            canvas.drawCircle(ring.centerX() + (float) (radius * Math.cos(angle)),
                    ring.centerY() + (float) (radius * Math.sin(angle)), stroke, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false at ACTION_DOWN leaves the gesture unclaimed, so a hidden bar gets none
        // of its later events.
        if (!showSeekBar) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A plain tap also jumps the thumb to the touched point and reports through the
                // continue listener.
                setMProgress(progressAt(event.getX(), event.getY()));
                if (seekContinueChangeListener != null) {
                    seekContinueChangeListener.onProgressContinueChange(this, progress);
                }
                return true;
            // ACTION_CANCEL falls to default, so a cancelled drag keeps its last value without a
            // final report.
            case MotionEvent.ACTION_UP:
                setMProgress(progressAt(event.getX(), event.getY()));
                if (seekChangeListener != null) {
                    seekChangeListener.onProgressChange(this, progress);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The progress at a point: its angle round the centre along the ring; the gap at the bottom
     * goes to the nearer end.
     */
    private int progressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // Java's % keeps the sign of a negative left operand, so 360 is added and % is applied
        // again to land in 0..360. A point straight above the centre gives -90 - 135 = -225, so
        // along is 135 and progress is 50.
        double along = ((angle - START_ANGLE) % 360 + 360) % 360;
        if (along > SWEEP_ANGLE) {
            // The gap's middle, 315, splits the two ends: 270..315 snaps to 100 and 315..360 snaps
            // to 0, so a point straight below the centre (along 315) gives 0.
            along = along < (360 + SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        return (int) Math.round(along * 100 / SWEEP_ANGLE);
    }
}
