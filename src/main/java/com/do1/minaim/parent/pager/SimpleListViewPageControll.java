/*
 * Pages a ListView's rows in from an HTTP endpoint. The constructor's scroll listener calls
 * loadPage when the last row shows. loadPage posts the query values plus the next page number, and
 * its callback appends the parsed rows to the shared list and moves page and totalPage on. The
 * loading flag keeps a second request from going out before the answer arrives. The builder
 * setters are read on each load, so a change applies to the next request.
 */
package com.do1.minaim.parent.pager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.ResultObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a list page by page over HTTP: url + method with the query values and "page"; the rows of
 * each page (the parsed list) are added to the list, the next page loads when the list is scrolled
 * to its end, and the footer shows while one is loading.
 */
public class SimpleListViewPageControll {
	private final Activity activity;
	private final ListView listView;
	private final List<Map<String, Object>> listMap;
	private final DataParser<String> parser;
	private String method;
	private String url = "";
	private View footer;
	private BaseAdapter adapter;
	private ProgressDialog progress;
	private Map<String, Object> mapValues = new HashMap<String, Object>();
	/**
	 * page counts the pages loaded so far; totalPage starts at 1 so that the first page can be
	 * asked for.
	 */
	private int page = 0;
	private int totalPage = 1;
	private boolean loading = false;

	public SimpleListViewPageControll(Activity activity, String method, ListView listView,
			List<Map<String, Object>> listMap, DataParser<String> parser) {
		this.activity = activity;
		this.method = method;
		this.listView = listView;
		this.listMap = listMap;
		this.parser = parser;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires once the last row is in view: first 10, visible 5, total 15 gives 15 >=
				// 15. An empty list never fires it, so the first page needs an explicit loadPage
				// call.
				if (total > 0 && first + visible >= total && !loading && page < totalPage) {
					loadPage(mapValues, SimpleListViewPageControll.this.method);
				}
			}
		});
	}

	public SimpleListViewPageControll footer(View footer) {
		this.footer = footer;
		return this;
	}

	public SimpleListViewPageControll adapter(BaseAdapter adapter) {
		this.adapter = adapter;
		return this;
	}

	public SimpleListViewPageControll progress(ProgressDialog progress) {
		this.progress = progress;
		return this;
	}

	public SimpleListViewPageControll url(String url) {
		this.url = url == null ? "" : url;
		return this;
	}

	public void setMapValues(Map<String, Object> mapValues) {
		this.mapValues = mapValues;
	}

	public Map<String, Object> getMapValues() {
		return mapValues;
	}

	/** Starts again from the first page with an empty list. */
	public SimpleListViewPageControll reset() {
		page = 0;
		totalPage = 1;
		listMap.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		return this;
	}

	public void loadPage(Map<String, Object> values, String method) {
		this.method = method;
		loading = true;
		// A copy, so the "page" key never gets into the caller's map or into mapValues.
		Map<String, Object> params = new HashMap<String, Object>(values);
		params.put("page", page + 1);
		// The footer is added only when the list has no footer views at all.
		if (footer != null && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footer);
		}
		// The dialog shows only for the first page; later pages show just the footer.
		if (progress != null && page == 0) {
			progress.show();
		}
		new AQuery(activity).ajax(url + (method == null ? "" : method), params, String.class,
				new AjaxCallback<String>() {
					@Override
					public void callback(String u, String body, AjaxStatus status) {
						// Cleared first, so a null answer still lets the next scroll try again.
						// page is unchanged then, so the same page is asked for.
						loading = false;
						if (progress != null && progress.isShowing()) {
							progress.dismiss();
						}
						if (footer != null) {
							listView.removeFooterView(footer);
						}
						if (body == null) {
							return;
						}
						ResultObject result = parser.parseData(body);
						if (result.isSuccess()) {
							page++;
							// Never below the pages loaded. A reply that reports 0 pages after
							// page 1 gives 1, so page < totalPage is false and scrolling stops
							// loading.
							totalPage = Math.max(result.getTotalPage(), page);
							listMap.addAll(result.getListMap());
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}
}
