/*
 * A dialog pinned to the bottom of the screen that lists text options above a cancel row. Builder
 * collects options in Params, and create() fills in a dialog whose constructor has already
 * inflated the layout and found the title, its divider and the option container. For each option
 * it then adds a TextView, with separators between them and backgrounds that depend on position.
 * Tapping an option or the cancel row dismisses the dialog, and the overridden dismiss then
 * notifies the optional dismiss listener.
 */
package com.sydanex.weplay.store.widget.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.sydanex.weplay.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的强提示样式对话框
 */

public class BottomDialog extends Dialog{
	private TextView titleView;
	private View titleLine;
	private LinearLayout optionsLayout;
	/**
	 * 关闭回调
	 */
	public interface OnDismissListener {
		void onDismiss();
	}
	/**
	 * 每一行内容点击回调
	 */
	public interface OnOptionClickListener {
		void onOptionClick();
	}

	/**
	 * One row of the dialog: its label, its text color as a color int, and an optional click
	 * callback.
	 */
	private static class Option {
		private String text;
		private int color;
		private OnOptionClickListener listener;
		
		Option(String text, int color, OnOptionClickListener listener) {
			this.text = text;
			this.color = color;
			this.listener = listener;
		}

		public String getText() {
			return text;
		}

		public int getColor() {
			return color;
		}
		OnOptionClickListener getListener() {
			return listener;
		}
	}

	/**
	 * Settings gathered by the Builder before create(); options keep insertion order, which is
	 * their top-to-bottom display order.
	 */
	private static class Params {
		String title = "";
		int titleColor = R.color.c3;
		OnDismissListener dismissListener;
		boolean cancelable = true;
		int titleSize = 15;
		int optionTextSize = 17;
		List<Option> options = new ArrayList<>();
	}

	public static class Builder {
		private Params params = new Params();
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The color goes straight to setTextColor, so it must be a resolved color int, not a
		 * resource id.
		 */
		public Builder addOption(String options, @ColorInt int color, OnOptionClickListener listener) {
			params.options.add(new Option(options, color, listener));
			return this;
		}
		
		public BottomDialog create() {
			final BottomDialog dialog = new BottomDialog(context);
			// Separators are one pixel high and full width; this single instance is shared by
			// every separator.
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			// An empty title hides both the title and the line under it, which also changes which
			// backgrounds the options get below.
			if (params.title.isEmpty()) {
				dialog.titleView.setVisibility(View.GONE);
				dialog.titleLine.setVisibility(View.GONE);
			} else {
				dialog.titleView.setText(params.title);
				dialog.titleView.setTextColor(params.titleColor);
				dialog.titleView.setTextSize(params.titleSize);
				dialog.titleView.setVisibility(View.VISIBLE);
				dialog.titleLine.setVisibility(View.VISIBLE);
			}
			if (params.options.size() == 0) {
				dialog.optionsLayout.setVisibility(View.GONE);
			} else {
				// 每一个选项的高度占据
				LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Every option gets the same height, and this one params object is shared by all
				// option views.
				textViewParams.height = DensityUtil.dp2px(49.0F);
				for (int i=0; i<params.options.size(); i++) {
					final Option option = params.options.get(i);
					TextView textView = new TextView(context);
					int padding = DensityUtil.dp2px(8.0F);
					textView.setPadding(padding, padding, padding, padding);
					textView.setText(option.getText());
					textView.setTextSize(params.optionTextSize);
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(option.getColor());
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The dialog closes before the option's callback runs, so the dismiss
							// listener fires first.
							dialog.dismiss();
							if (option.getListener() != null) {
								option.getListener().onOptionClick();
							}
						}
					});
					textView.setLayoutParams(textViewParams);
					dialog.optionsLayout.addView(textView);

					// A separator follows each option except the last, so n options get n - 1
					// lines.
					if (i != params.options.size() - 1) {
						View lineView = new View(context);
						lineView.setBackgroundResource(R.color.c9);
						dialog.optionsLayout.addView(lineView, lineParams);
					}

					// 如果只有一个选项 - - ！
					if (params.options.size() == 1) {
						if (params.title.isEmpty()) {// 不带标题的样式
							textView.setBackgroundResource(R.drawable.bottom_dialog_option13);
						} else {// 带标题的样式
							textView.setBackgroundResource(R.drawable.bottom_dialog_option3);
						}
					}
					// 否则从上到下
					else {
						if (i == 0) {
							if (params.title.isEmpty()) { // 第一行
								textView.setBackgroundResource(R.drawable.bottom_dialog_option1);
							} else {
								textView.setBackgroundResource(R.drawable.bottom_dialog_option2);
							}
						} else if (i < params.options.size() - 1) {// 中间页
							textView.setBackgroundResource(R.drawable.bottom_dialog_option2);
						} else {// 最后一页
							textView.setBackgroundResource(R.drawable.bottom_dialog_option3);
						}
					}
				}
			}
			dialog.setDismissListener(params.dismissListener);
			return dialog;
		}
	}

	private BottomDialog(Context context) {
		// The layout is inflated here so the views looked up in initViews exist before
		// Builder.create touches them.
		super(context, R.style.ios_bottom_dialog);
		setContentView(R.layout.ios_bottom_dialog);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.bottom_dialog_title_tv);
		titleLine = findViewById(R.id.bottom_dialog_title_line);
		optionsLayout = (LinearLayout) findViewById(R.id.options_ll);

		View cancelView = findViewById(R.id.bottom_dialog_cancel_tv);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setCanceledOnTouchOutside(true);// 允许点击空白区域退出
		setCancelable(true);// 允许按返回键退出
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(android.R.style.Animation_Dialog);
			WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
			// At the bottom of the screen the window spans the full width and wraps the content
			// height.
			windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(windowLayoutParams);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs on every path that reaches dismiss, including option taps and the cancel row.
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	private OnDismissListener dismissListener;
	private void setDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}
