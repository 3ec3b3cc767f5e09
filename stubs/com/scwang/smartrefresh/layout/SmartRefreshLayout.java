// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): wraps one content view, pull down to refresh, pull up or scroll to the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0, STATE_REFRESHING = 1, STATE_LOADING = 2;

    private static d sHeaderCreator;
    private static b_2 sFooterCreator;

    private g mHeader;
    private f mFooter;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private boolean mHeaderTranslationContent = true;
    private float mDragRate = 0.5f;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mState = STATE_NONE;
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(d creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(b_2 creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    /** 找出内容 view，补上默认的 header / footer */
    private void ensureParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof g) {
                mHeader = (g) child;
            } else if (child instanceof f) {
                mFooter = (f) child;
            } else if (mContent == null) {
                mContent = child;
                attachAutoLoadMore(findScrollable(child));
            }
        }
        if (mContent == null) {
            return;
        }
        if (mHeader == null) {
            mHeader = sHeaderCreator != null ? sHeaderCreator.a(getContext(), this) : new MaterialHeader(getContext());
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.a(getContext(), this) : new ClassicsFooter(getContext());
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mFooter.setNoMoreData(mNoMoreData);
        }
        moveSpinner(mSpinner);
    }

    private void attachAutoLoadMore(View scrollable) {
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof android.support.v4.widget.NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                    height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                }
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mFooter != null && child == mFooter.getView()) {
                int bottom = getMeasuredHeight() - getPaddingBottom();
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    // ---------- 手势 ----------

    private boolean canPullDown() {
        View scrollable = mContent == null ? null : findScrollable(mContent);
        return mEnableRefresh && mState == STATE_NONE && mContent != null
                && (scrollable == null || !scrollable.canScrollVertically(-1));
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mState == STATE_NONE && mContent != null;
    }

    private boolean canPullUp() {
        View scrollable = mContent == null ? null : findScrollable(mContent);
        return canLoadMore() && (scrollable == null || !scrollable.canScrollVertically(1));
    }

    /**
     * Dragging comes only from intercepted touches here. The library also acts as a nested
     * scrolling parent, which this stub does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp()))) {
                    mDragging = true;
                }
                if (mDragging) {
                    // The pull is just dy times the drag rate, so a 200 px move gives 100 px at
                    // the default 0.5. The library damps the pull further past the header height,
                    // so the same move opens less there.
                    int spinner = (int) (dy * mDragRate);
                    moveSpinner(spinner > 0 ? (canPullDown() ? spinner : 0) : (canPullUp() ? spinner : 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mSpinner > 0 && mSpinner >= mHeader.getView().getMeasuredHeight()) {
                        startRefresh();
                    } else if (mSpinner < 0 && -mSpinner >= mFooter.getView().getMeasuredHeight()) {
                        startLoadMore();
                    } else {
                        moveSpinner(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** spinner > 0 露出 header，< 0 露出 footer */
    private void moveSpinner(int spinner) {
        // Views jump straight to the new offset in this stub. The library animates the spinner
        // back to rest and up to the refresh height.
        mSpinner = spinner;
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(spinner, 0));
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(spinner, 0));
        }
        if (mContent != null) {
            mContent.setTranslationY(spinner > 0 && !mHeaderTranslationContent ? 0 : spinner);
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        moveSpinner(mHeader.getView().getMeasuredHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        if (mFooter != null) {
            moveSpinner(-mFooter.getView().getMeasuredHeight());
            mFooter.onLoading(true);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    // ---------- RefreshLayout ----------

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout k(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    @Override
    public RefreshLayout l(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    /** 混淆名：setEnableLoadMore */
    public SmartRefreshLayout a(boolean enabled) {
        setEnableLoadMore(enabled);
        return this;
    }

    /** 混淆名：setEnableRefresh */
    public SmartRefreshLayout b(boolean enabled) {
        setEnableRefresh(enabled);
        return this;
    }

    @Override
    public RefreshLayout d(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout i(boolean enabled) {
        mHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** 没有手动设置过 setEnableLoadMore 时，设置监听即开启加载更多 */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        // The refresh listener runs inside this call here. The library first animates the header
        // open and calls onRefresh once that finishes.
        ensureParts();
        if (!mEnableRefresh || mState != STATE_NONE || mHeader == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** 刷新结束同时清除“没有更多数据”状态 */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored and the header snaps back at once. The library hands the
        // flag to the header and shows its finish state for a moment before closing.
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            moveSpinner(0);
        }
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // Here too success is ignored; the library passes it on to the footer's finish callback.
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            if (mFooter != null) {
                mFooter.onLoading(false);
            }
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }
}
