/*
 * Draws a grey track arc, a blue arc for the stored progress and the percentage text. Every size
 * is derived from the view's shorter side, and the drawing is centred in the longer one.
 */
package com.garratra.hearing.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring (270 degrees, gap at the bottom) filled clockwise to the progress, 0 to 100,
 * with the percentage in its middle.
 */
public class ArcProgress extends View {

	private static final float SWEEP = 270f;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Values are clamped to 0..100, so 150 shows as 100, and the view is redrawn.
		this.progress = Math.max(0, Math.min(progress, 100));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Example: a 240 px square gives a 20 px stroke, arc bounds from 20 to 220, and text 48 px
		// high.
		float stroke = size / 12;
		arcBounds.set(stroke, stroke, size - stroke, size - stroke);
		arcBounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		// Angles grow clockwise from 3 o'clock. The arc runs from 135 through 405 degrees and
		// leaves the bottom 90 degrees open.
		float start = 270 - SWEEP / 2;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(arcBounds, start, SWEEP, false, paint);
		paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
		canvas.drawArc(arcBounds, start, SWEEP * progress / 100, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		// Subtracting half of ascent plus descent puts the text's vertical middle on the arc's
		// centre.
		canvas.drawText(progress + "%", arcBounds.centerX(),
				arcBounds.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
