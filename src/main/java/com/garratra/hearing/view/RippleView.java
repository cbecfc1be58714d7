/*
 * Draws RINGS expanding circles whose size and fade all come from one frame counter. The handler
 * is started on attach and its pending messages are removed on detach, so no steps run while the
 * view is off screen.
 */
package com.garratra.hearing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from the centre and fade out, one after another, while the view is attached.
 * RippleHandler calls updateFrame and redraws about 30 times a second.
 */
public class RippleView extends View {

	/** Frames one ring takes to grow to the edge. */
	private static final int FRAMES = 60;
	private static final int RINGS = 3;
	Handler handler = new RippleHandler(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int frame;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	void updateFrame() {
		// frame loops from 0 to 59, so every ring repeats each 60 steps.
		frame = (frame + 1) % FRAMES;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rings grow to half the shorter side, so they stay inside the view.
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		for (int i = 0; i < RINGS; i++) {
			// Each ring is a third of a cycle behind the one before.
			float phase = ((frame + i * FRAMES / RINGS) % FRAMES) / (float) FRAMES;
			paint.setColor(Color.argb((int) (255 * (1 - phase)), 0x33, 0x99, 0xFF));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
		}
	}
}
