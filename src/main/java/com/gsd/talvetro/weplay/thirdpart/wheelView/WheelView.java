/*
 * A View that paints the adapter's item texts as rows around currentItem and turns vertical drags
 * into item changes. Drag distance builds up in offset, which shifts the drawn rows. Each full row
 * height moves currentItem by one through setCurrentItem, which clamps to the adapter range and
 * notifies the listeners. Lifting or cancelling the touch clears offset.
 */
package com.gsd.talvetro.weplay.thirdpart.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.gsd.talvetro.weplay.thirdpart.wheelView.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows around the current item; dragging moves the
 * current item one row per row height and tells the changing listeners.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final int itemHeight;
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // Row height is 2.2 times the 18sp text size and is fixed here; measuring, drawing and
        // drag steps all use it.
        itemHeight = (int) (paint.getTextSize() * 2.2f);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Clamped to 0..count-1. With no adapter or no items, count-1 is -1 and the index becomes
        // 0. An unchanged index notifies no one.
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Iterates over a copy, so a listener may add listeners while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is one row per visible item, for example 5 × itemHeight; resolveSize
        // lets the parent's spec limit it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float centerY = getHeight() / 2f;
        // Half of descent + ascent is the baseline's offset from the text's middle, so subtracting
        // it centres each text on its row.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // Draws one extra row past each side (i from -3 to 3 for 5 visible items), so rows sliding
        // in during a drag are already painted; indexes outside the adapter are skipped.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) continue;
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
                    centerY + i * itemHeight + offset - textOffset, paint);
        }
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                offset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // dragging down shows earlier items
                int steps = (int) (offset / itemHeight);
                if (steps != 0) {
                    int before = currentItem;
                    setCurrentItem(currentItem - steps);
                    offset -= (before - currentItem) * itemHeight;
                    // At either end no item changes, so offset is cleared instead of growing past
                    // the end.
                    if (currentItem == before) offset = 0;
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action drop the partial shift without moving to a
                // nearer item.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
