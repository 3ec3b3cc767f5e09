/*
 * A circular variant that draws a full unreached ring and a gradient arc for the progress, with no
 * text. The radius comes from an attribute or a 30dp default. onMeasure fits the view into a
 * square and recomputes the radius and the gradient for that square, and onDraw then uses both.
 */
package com.sydanex.weplay.store.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.sydanex.weplay.store.R;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {
	private int radius = dp2px(30);

	/**
	 * The first and last colors match, so the sweep shows no seam where it wraps around.
	 */
	private int[] gradientColors = {
		Color.parseColor("#FFEF5C"),
		Color.parseColor("#FFFF9A5C"),
		Color.parseColor("#FFFF9A5C"),
		Color.parseColor("#FFFF9A5C"),
		Color.parseColor("#FFEF5C")
	};
	private int[] bandColors = new int[]{
		Color.parseColor("#FFFFFF"),
		Color.parseColor("#000000"),
		Color.parseColor("#FFFFFF")
	};

	private int maxBarHeight;
	/**
	 * Radius as configured; each measure pass starts from this value because radius itself is
	 * overwritten.
	 */
	private int configuredRadius;
	private SweepGradient sweepGradient;
	private Paint circlePaint;


	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);
		radius = (int) ta.getDimension(R.styleable.RoundProgressBarWidthNumber_radius, radius);
		configuredRadius = radius;
		ta.recycle();

		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeCap(Paint.Cap.ROUND);

		circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setAntiAlias(true);
		circlePaint.setDither(true);
		circlePaint.setStrokeCap(Paint.Cap.ROUND);

		// Centered at (radius, radius), which after onDraw's translation is the ring's center.
		sweepGradient = new SweepGradient(radius, radius, gradientColors, null);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		maxBarHeight = Math.max(reachedBarHeight, unreachedBarHeight);

		// Desired side: the ring's diameter plus one full stroke width plus the horizontal
		// padding.
		int expect = configuredRadius * 2 + maxBarHeight + getPaddingLeft() + getPaddingRight();

		// resolveSize respects the parent's limits on each axis, and the smaller result becomes
		// the square's side.
		int diameter = Math.min(resolveSize(expect, widthMeasureSpec), resolveSize(expect, heightMeasureSpec));

		// The radius is refitted into that square. For example, a 100px side with 4px stroke and
		// no padding gives 48. The next pass starts again from the configured radius.
		radius = (diameter - getPaddingLeft() - getPaddingRight() - maxBarHeight) / 2;
		sweepGradient = new SweepGradient(radius, radius, gradientColors, null);

		setMeasuredDimension(diameter, diameter);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// Shifting by half the stroke keeps the outer half of the stroke inside the view.
		canvas.translate(getPaddingLeft() + maxBarHeight / 2, getPaddingTop() + maxBarHeight / 2);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(unreachedColor);
		paint.setStrokeWidth(unreachedBarHeight);
		canvas.drawCircle(radius,radius,radius,paint);


		circlePaint.setColor(reachedColor);
		circlePaint.setShader(sweepGradient);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(reachedBarHeight);


		// Sweep angle in degrees; for example, progress 25 of 100 gives 90.
		float radio = getProgress() * 1.0f / getMax() * 360;
		RectF oval = new RectF(0, 0, radius * 2, radius * 2);

		// Starting at -90 degrees puts the start of the arc at the top, and a positive sweep runs
		// clockwise.
		canvas.drawArc(oval, -90, radio, false, circlePaint);
		canvas.restore();
	}
}
