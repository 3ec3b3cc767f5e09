// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): IndexBar, the A-Z side bar that sorts the list by first letter and jumps to a touched letter.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.a.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexBar extends View {

    private static final String INDEX_ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final List<String> indexes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<? extends b_2> sourceDatas;
    private boolean needRealIndex;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        initIndexes();
    }

    /** 混淆名：setmPressedShowTextView */
    public IndexBar a(TextView textView) {
        pressedShowTextView = textView;
        return this;
    }

    /** 混淆名：setNeedRealIndex，true 时只显示数据里有的字母 */
    public IndexBar a(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        initIndexes();
        return this;
    }

    /** 混淆名：setmLayoutManager */
    public IndexBar a(LinearLayoutManager manager) {
        layoutManager = manager;
        return this;
    }

    /** 混淆名：setmSourceDatas，给数据填上索引字母并就地排序 */
    public IndexBar a(List<? extends b_2> datas) {
        sourceDatas = datas;
        for (b_2 item : datas) {
            if (item.isNeedToPinyin()) {
                item.setBaseIndexTag(indexOf(item.getTarget()));
            }
        }
        Collections.sort(datas, new Comparator<b_2>() {
            @Override
            public int compare(b_2 l, b_2 r) {
                if (!l.isNeedToPinyin() || !r.isNeedToPinyin()) {
                    return (l.isNeedToPinyin() ? 1 : 0) - (r.isNeedToPinyin() ? 1 : 0);
                }
                // Within one letter, the stub orders items by their raw target text, ignoring
                // case. The library compares the full pinyin spelling instead.
                int byTag = INDEX_ALL.indexOf(l.getBaseIndexTag()) - INDEX_ALL.indexOf(r.getBaseIndexTag());
                return byTag != 0 ? byTag : String.valueOf(l.getTarget()).compareToIgnoreCase(String.valueOf(r.getTarget()));
            }
        });
        initIndexes();
        requestLayout();
        return this;
    }

    /** 排序在 a(List) 里完成，这里返回自身 */
    public IndexBar getDataHelper() {
        return this;
    }

    /**
     * Only a leading Latin letter gives a tag here. The library first turns Chinese text into
     * pinyin, so a Chinese name that the library would file under its initial falls under # in
     * this stub.
     */
    private static String indexOf(String target) {
        if (target != null && !target.isEmpty()) {
            char c = Character.toUpperCase(target.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    private void initIndexes() {
        indexes.clear();
        if (needRealIndex && sourceDatas != null) {
            for (b_2 item : sourceDatas) {
                String tag = item.getBaseIndexTag();
                if (tag != null && !indexes.contains(tag)) {
                    indexes.add(tag);
                }
            }
        } else {
            for (int i = 0; i < INDEX_ALL.length(); i++) {
                indexes.add(String.valueOf(INDEX_ALL.charAt(i)));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            float baseline = getPaddingTop() + gap * i + gap / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
                int index = (int) ((event.getY() - getPaddingTop()) / gap);
                String letter = indexes.get(Math.max(0, Math.min(index, indexes.size() - 1)));
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(VISIBLE);
                    pressedShowTextView.setText(letter);
                }
                scrollTo(letter);
                return true;
            default:
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void scrollTo(String letter) {
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (letter.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
