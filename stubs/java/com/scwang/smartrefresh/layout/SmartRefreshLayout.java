// Stand-in for SmartRefreshLayout 1.x (pull-to-refresh layout): hosts one content view, reports pulls down/up.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private View mContent;
    private View mHeader;
    private View mFooter;
    private int[] mPrimaryColors;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A release past this fixed 60 dp of finger travel starts a refresh or load. The library
        // instead ties the trigger to the header or footer height.
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = child;
            } else if (child instanceof RefreshFooter) {
                mFooter = child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null && sHeaderCreator != null) {
            Object header = sHeaderCreator.createRefreshHeader(getContext(), this);
            mHeader = header instanceof View ? addEdgeView((View) header, Gravity.TOP) : null;
        }
        if (mFooter == null && sFooterCreator != null) {
            Object footer = sFooterCreator.createRefreshFooter(getContext(), this);
            mFooter = footer instanceof View ? addEdgeView((View) footer, Gravity.BOTTOM) : null;
        }
        applyColors(mHeader);
        applyColors(mFooter);
        updateEdgeViews();
    }

    private View addEdgeView(View view, int gravity) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** The first colour is the background of header and footer, the second their text colour. */
    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        applyColors(mHeader);
        applyColors(mFooter);
        return this;
    }

    private void applyColors(View view) {
        if (view == null || mPrimaryColors == null) {
            return;
        }
        if (mPrimaryColors.length > 0) {
            view.setBackgroundColor(mPrimaryColors[0]);
        }
        if (mPrimaryColors.length > 1 && view instanceof TextView) {
            ((TextView) view).setTextColor(mPrimaryColors[1]);
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** While true, pulling up does not load more and the footer shows the all-loaded label. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateEdgeViews();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header is hidden at once, without the closing animation the library plays.
        mRefreshing = false;
        updateEdgeViews();
        return this;
    }

    public RefreshLayout finishLoadMore() {
        mLoading = false;
        updateEdgeViews();
        return this;
    }

    /**
     * success is ignored, unlike the library, whose classic footer shows a failure label when it
     * is false.
     */
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    /** Ends loading after delayed ms; success only chose the finish label, which is not shown. */
    public RefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMoreData) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                setNoMoreData(noMoreData);
            }
        }, delayed);
        return this;
    }

    private void updateEdgeViews() {
        if (mHeader != null) {
            mHeader.setVisibility(mRefreshing ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            if (mFooter instanceof ClassicsFooter) {
                ((ClassicsFooter) mFooter).setText(mLoading ? ClassicsFooter.REFRESH_FOOTER_LOADING
                        : ClassicsFooter.REFRESH_FOOTER_ALLLOADED);
            }
            mFooter.setVisibility(mLoading || mNoMoreData ? VISIBLE : GONE);
        }
    }

    private boolean canPullDown() {
        return mEnableRefresh && !mRefreshing && !mLoading
                && (mContent == null || !mContent.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return mEnableLoadMore && !mNoMoreData && !mRefreshing && !mLoading
                && (mContent == null || !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (mContent != null && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    // Only the content moves, by half the finger travel, and the header or footer
                    // stays hidden until release. The library drags them into view while pulling.
                    mContent.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                resetContent();
                if (dy > mTriggerDistance && canPullDown()) {
                    mRefreshing = true;
                    updateEdgeViews();
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    }
                } else if (dy < -mTriggerDistance && canPullUp()) {
                    mLoading = true;
                    updateEdgeViews();
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetContent();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void resetContent() {
        if (mContent != null) {
            mContent.setTranslationY(0);
        }
    }
}
