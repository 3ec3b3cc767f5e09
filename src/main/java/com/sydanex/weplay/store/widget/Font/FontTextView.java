/*
 * A text view that sets its font from an asset path during construction. The path starts as a
 * built-in default and is replaced by the first attribute of the FontTextView styleable when the
 * layout sets it. FontManager applies the path then, and applies it again on each later
 * setFontPath call.
 */
package com.sydanex.weplay.store.widget.Font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydanex.weplay.store.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class FontTextView extends AppCompatTextView{
	/**
	 * Asset-relative default, used when the layout supplies no font attribute.
	 */
	private String fontPath = "font/AkzidenzGrotesk-BoldCond.otf";
	private Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<>();

	public FontTextView(Context context) {
		this(context, null);
	}

	public FontTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// 从xml配置文件中跟新相应配置信息
		initAttributes(context, attrs, defStyleAttr);
	}

	public String getFontPath() {
		return fontPath;
	}

	/**
	 * 设置字体
	 * @param fontPath
	 */
	public void setFontPath(String fontPath) {
		// The path is stored even when empty, but an empty path leaves the current typeface in
		// place.
		this.fontPath = fontPath;

		if (!TextUtils.isEmpty(fontPath)) {
			FontManager.getInstance().setTypeface(this, fontPath);
		}
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.FontTextView, defStyleAttr, 0);

		// Index 0 is the first attribute declared in the FontTextView styleable.
		final String customFont = ta.getString(0); // 字体

		ta.recycle();

		if (!TextUtils.isEmpty(customFont)) {
			fontPath = customFont;
		}

		// 加载默认自定义字体
		if (!TextUtils.isEmpty(fontPath)) {
			FontManager.getInstance().setTypeface(this, fontPath);
		}
	}
}
