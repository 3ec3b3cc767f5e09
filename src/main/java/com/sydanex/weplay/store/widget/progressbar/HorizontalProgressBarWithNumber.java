/*
 * A horizontal progress bar drawn as a line with the percentage text riding at the progress point.
 * Attributes from the HorizontalProgressBarWithNumber styleable override the defaults at
 * construction. onMeasure stores the usable width in contentWidth, which onDraw needs to place the
 * reached line, the text and the unreached line in that order.
 */
package com.sydanex.weplay.store.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.sydanex.weplay.store.R;

public class HorizontalProgressBarWithNumber extends ProgressBar {
	/**
	 * painter of all drawing things
	 */
	protected Paint paint = new Paint();
	/**
	 * color of progress number
	 */
	protected int textColor = 0xFFFC00D1;

	/**
	 * size of text
	 */
	protected int textSize = sp2px(10);
	/**
	 * offset of text
	 */
	protected int textPadding = dp2px(10);

	/**
	 * height of reached progress bar
	 */
	protected int reachedBarHeight = dp2px(2);
	/**
	 * color of reached bar
	 */
	protected int reachedColor = 0xFFFC00D1;
	/**
	 * color of unreached bar
	 */
	protected int unreachedColor = 0xFFd3d6da;

	/**
	 * height of unreached progress bar
	 */
	protected int unreachedBarHeight = dp2px(2);

	/**
	 * Width inside the left and right padding; set in onMeasure and read by onDraw.
	 */
	protected int contentWidth;
	/**
	 * if need to draw text, default value is true
	 */
	protected boolean showText = true;

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs,
										   int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
		// The paint keeps this text size, while onDraw changes its color and stroke width for each
		// part it draws.
		paint.setTextSize(textSize);
		paint.setColor(textColor);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
										  int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
		contentWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
	}

	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int measuredHeight = MeasureSpec.getSize(measureSpec);
		int height;
		if (mode == MeasureSpec.EXACTLY) {
			height = measuredHeight;
		} else {
			// When the parent does not fix the height, it is the padding plus the tallest of the
			// two bars and the text line; AT_MOST then caps it at the offered size.
			float textHeight = (paint.descent() - paint.ascent());

			height = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
			if (mode == MeasureSpec.AT_MOST)
				height = Math.min(height, measuredHeight);
		}
		return height;
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
		textColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, 0xFFFC00D1);
		textSize = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);

		// The reached color falls back to the text color rather than a fixed value.
		reachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
		unreachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, 0xFFd3d6da);
		reachedBarHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, reachedBarHeight);
		unreachedBarHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedBarHeight);
		textPadding = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textPadding);
		int textVisible = ta.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0);
		// Any nonzero visibility value hides the text.
		if (textVisible != 0) {
			showText = false;
		}
		ta.recycle();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// The origin moves to the left padding edge at mid height, so y = 0 is the bar's center
		// line.
		canvas.translate(getPaddingLeft(), getHeight() / 2);

		boolean noNeedBg = false;
		float radio = getProgress() * 1.0f / getMax();
		// For example, progress 40 of max 100 in a 200px content width puts the text at x = 80.
		float progressPosX = (int) (contentWidth * radio);
		String text = getProgress() + "%";

		float textWidth = paint.measureText(text);
		// Half of descent plus ascent is negative, and drawing at its negation centers the text on
		// y = 0: ascent -30 and descent 8 give -11, so the baseline sits at 11.
		float textHeight = (paint.descent() + paint.ascent()) / 2;

		// Near the end the text is pinned to the right edge: at 95% of 200px with 30px-wide text,
		// 190 + 30 > 200, so the text starts at 170 and no unreached line is drawn.
		if (progressPosX + textWidth > contentWidth) {
			progressPosX = contentWidth - textWidth;
			noNeedBg = true;
		}

		// Half the text padding (integer division) separates the reached line from the text;
		// nothing is drawn if that leaves no length.
		float endX = progressPosX - textPadding / 2;
		if (endX > 0) {
			paint.setColor(reachedColor);
			paint.setStrokeWidth(reachedBarHeight);
			canvas.drawLine(0, 0, endX, 0, paint);
		}
		if (showText) {
			paint.setColor(textColor);
			canvas.drawText(text, progressPosX, - textHeight, paint);
		}
		if (!noNeedBg) {
			// The unreached line resumes half the padding after the text's right edge.
			float start = progressPosX + textPadding / 2 + textWidth;
			paint.setColor(unreachedColor);
			paint.setStrokeWidth(unreachedBarHeight);
			canvas.drawLine(start, 0, contentWidth, 0, paint);
		}
		canvas.restore();
	}

	protected int dp2px(int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
	}

	protected int sp2px(int spVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
	}

}
