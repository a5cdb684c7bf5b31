package com.zy.fmc.libraryviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that loads page after page: a "more" row at its foot asks the screen for the next page
 * (when tapped, or by itself when the list is scrolled to its end), and a "refresh" row at its
 * head asks for the first page again.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	/** What the list asks its screen for. */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private final ListView listView;
	private final TextView headerView;
	private final TextView footerView;
	private OnPullDownListener listener;
	private boolean autoFetchMore;
	private int autoFetchIndex;
	/**
	 * This is true from asking for a page until notifyDidMore. While it is set, further requests
	 * are dropped, so repeated scroll events ask only once.
	 */
	private boolean loadingMore;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = row(context, "刷新");
		headerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
		footerView = row(context, "更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});
		listView = new ListView(context);
		// The header is added as a non-selectable row, so item clicks never see it, and its own
		// click listener handles taps. Older Android versions require this before any adapter is
		// set.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private static TextView row(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Asks for the next page by itself when the list is scrolled to within index rows of its end.
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
		// index counts rows from the end of the list, header and footer included.
		autoFetchIndex = index;
	}

	/** The page asked for has come. */
	public void notifyDidMore() {
		// Call this after each onMore, or no further page is ever asked for.
		loadingMore = false;
		footerView.setText("更多");
	}

	public void setShowFooter() {
		footerView.setVisibility(View.VISIBLE);
	}

	public void setHideFooter() {
		footerView.setVisibility(View.GONE);
	}

	public void setHideHeader() {
		headerView.setVisibility(View.GONE);
	}

	private void fetchMore() {
		// Nothing is asked while a page is loading, with no listener, or while the footer is
		// hidden.
		if (loadingMore || listener == null || footerView.getVisibility() != View.VISIBLE) {
			return;
		}
		loadingMore = true;
		footerView.setText("加载中...");
		listener.onMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer. With 20 rows plus those 2 and index 3, it
		// asks once the row at position 18 is in view.
		if (autoFetchMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - autoFetchIndex) {
			fetchMore();
		}
	}
}
