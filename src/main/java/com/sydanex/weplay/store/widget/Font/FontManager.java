/*
 * Loads font files from the app's assets and applies them to a view and every TextView nested
 * beneath it. setTypeface first resolves the path through a per-path cache held by the single
 * shared instance, then walks the view tree and sets the typeface on each TextView it finds.
 */
package com.sydanex.weplay.store.widget.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局管理
 */

public class FontManager {
	private static final String TAG = "a";

	/**
	 * Created lazily on the first getInstance call; all callers then share it and its cache.
	 */
	private static FontManager instance;
	public static Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT; // 系统默认的typeface
	/**
	 * Keys are asset paths; soft references let the system reclaim unused typefaces, after which
	 * loadTypeface builds them again.
	 */
	private Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<>();

	private FontManager() {
	}

	public static FontManager getInstance() {
		if (instance == null) {
			synchronized (FontManager.class) {
				if (instance == null) {
					instance = new FontManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置View 字体
	 * @param view
	 * @param fontPath  字体路径
	 */
	public void setTypeface(@NonNull View view, @NonNull String fontPath) {
		Typeface typeface = loadTypeface(view.getContext(), fontPath);
		applyTypeface(view, typeface);
	}

	/**
	 * 对View设置字体属性
	 * @param view
	 * @param typeface
	 */
	private void applyTypeface(@NonNull View view, @NonNull Typeface typeface) {
		if(view == null || typeface == null)
			return;

		// A TextView keeps its current style, so a bold label stays bold in the new font; one with
		// no typeface gets NORMAL.
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			int style = Typeface.NORMAL;
			if (textView.getTypeface() != null) {
				style = textView.getTypeface().getStyle();
			}
			textView.setTypeface(typeface, style);
		} else if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			// Recursion covers nested groups at any depth; views that are neither TextView nor
			// ViewGroup are left unchanged.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				applyTypeface(child, typeface);
			}
		}
	}

	/**
	 * 加载assets中的字体文件
	 * @param context
	 * @param fontPath  包含字体相对路径
	 * @return
	 */
	private Typeface loadTypeface(Context context, String fontPath) {
		SoftReference<Typeface> reference = typefaceCache.get(fontPath);
		if (reference != null) {
			Typeface typeface = reference.get();
			if (typeface != null) {
				return typeface;
			}
		}

		// Reached on a cache miss or after the soft reference was cleared; the new entry replaces
		// the old one for that path.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
		reference = new SoftReference<>(typeface);
		typefaceCache.put(fontPath, reference);

		return typeface;
	}
}
