/*
 * Adds pull-to-refresh and load-more to a ListView by handling touch itself. Dragging down at the
 * top grows a header whose height lives in its content's layout params, and letting go either
 * starts a refresh or collapses the header. mRefreshing and mLoadingMore stop the listener from
 * being asked twice until the owner calls stopRefresh or stopLoadMore. A footer tap, or an upward
 * drag that ends with the last row showing, calls startLoadMore, which acts only after
 * setPullLoadEnable(true).
 */
package cn.com.do1.zxjy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-down refresh and a "load more" footer. Its header row takes list position 0
 * (so items start at position 1). Pulling the top down past the threshold and letting go asks the
 * listener to refresh; tapping the footer, or pulling up at the end of the list, asks it to load
 * the next page while loading more is enabled.
 */
public class XListView extends ListView implements IPullRefresh {

    /** What the list asks of its owner. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this before it changes the header height, so a 90px drag grows
     * the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterView;
    private int mHeaderReadyHeight;
    /**
     * -1 means no gesture is in progress; both hold raw screen Y values set on ACTION_DOWN.
     */
    private float mLastY = -1;
    private float mStartY = -1;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPullLoadEnable;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Height past which a release starts a refresh: 60dp, e.g. 120px at density 2.
        mHeaderReadyHeight = dp(60);
        mHeaderView = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = text(context, "下拉刷新");
        mHeaderTime = text(context, "");
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // The header content starts at height 0, so the header row exists at position 0 but shows
        // nothing until it is pulled.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView);

        mFooterView = text(context, "查看更多");
        mFooterView.setPadding(0, dp(12), 0, dp(12));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added as not selectable, so taps reach only the TextView's own click listener, which
        // calls startLoadMore.
        addFooterView(footer, null, false);
        setPullLoadEnable(false);
    }

    private TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setText(text);
        return view;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int headerHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Heights are clamped at 0, so an upward drag can close the header but never make it
        // negative; the hint follows the height only while no refresh is running.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        if (!mRefreshing) {
            mHeaderHint.setText(lp.height > mHeaderReadyHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mStartY = mLastY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The drag resizes the header only while the header row is on screen and the
                // header is already open or the finger moves down; returning true stops the list
                // from scrolling at the same time.
                if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Any action other than DOWN and MOVE ends the gesture; pulledUp is true when the
                // finger finished above the point where it went down.
                boolean pulledUp = mStartY != -1 && ev.getRawY() < mStartY;
                mLastY = -1;
                mStartY = -1;
                if (getFirstVisiblePosition() == 0 && headerHeight() > 0) {
                    // Released past the threshold, the header snaps to exactly the threshold
                    // height and stays there as a loading row until stopRefresh. Released short of
                    // it, the header collapses to 0, unless a refresh is running, in which case it
                    // is left as it is.
                    if (!mRefreshing && headerHeight() > mHeaderReadyHeight) {
                        mRefreshing = true;
                        mHeaderHint.setText("正在加载…");
                        setHeaderHeight(mHeaderReadyHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else if (!mRefreshing) {
                        setHeaderHeight(0);
                    }
                } else if (pulledUp && getLastVisiblePosition() == getCount() - 1) {
                    // getCount includes the header and footer rows, so this branch needs the
                    // footer row visible and the header closed.
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Guards against a second request before stopLoadMore, and against loading while the
        // footer is hidden.
        if (!mPullLoadEnable || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        mFooterView.setText("正在加载…");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    @Override
    public void stopRefresh() {
        mRefreshing = false;
        // mRefreshing is cleared first so that setHeaderHeight(0) also sets the hint back to the
        // pull text.
        setHeaderHeight(0);
    }

    @Override
    public void stopLoadMore() {
        mLoadingMore = false;
        mFooterView.setText("查看更多");
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Hiding the footer text removes the tap target, and disabling also makes startLoadMore
        // ignore upward drags.
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
        mFooterView.setText("查看更多");
    }

    @Override
    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }
}
