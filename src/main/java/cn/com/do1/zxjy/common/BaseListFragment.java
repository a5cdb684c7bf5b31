/*
 * Provides a paged list screen that posts a UrlInfo's parameters to its URL and shows the parsed
 * rows. onActivityCreated wires the subclass adapter to the shared mListData and starts doLoad.
 * doLoad either requests page 1 or, when caching is on and there is no network, shows rows saved
 * per phone in a cache file. doRequest sends the page number and size, and the response passes
 * through mDataParser to the subclass parseData. mRequestListener then merges the rows into
 * mListData and updates the empty-view text and pull-refresh state; pull refresh reloads page 1
 * and load more asks for the next page.
 */
package cn.com.do1.zxjy.common;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.component.annotator.AnnotationHelp;
import cn.com.do1.component.annotator.ViewInject;
import cn.com.do1.component.net.AsyncHttpResponseHandlerCallBack;
import cn.com.do1.component.net.IOnRequestListener;
import cn.com.do1.component.parse.DataParser;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.Log;
import cn.com.do1.zxjy.server.NetHelper;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.IPullRefresh;
import cn.com.do1.zxjy.widget.XListView;

import com.loopj.android.http.AsyncHttpClient;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListFragment extends ListFragment implements XListView.IXListViewListener, View.OnClickListener {
	protected View rootView;
	@ViewInject(android.R.id.list)
	protected ListView mListView;
	protected BaseAdapter mAdapter;
	protected LayoutInflater mInflater;
	protected TextView tvEmpty;
	protected UrlInfo mUrlInfo;
	protected final static String DATA = "data";
	protected String pageNoKeyName = "pageNo";
	protected String pageSizeKeyName = "pageSize";
	protected int pageParamType = 1;// 1：分页参数放在page对象中；2：分页参数单独传递
	
	/**
	 * Rows shown by the adapter; this same instance is handed to initBaseAdapter, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	protected List mListData = new ArrayList();
	protected View view;
	/**
	 * 1-based page number sent with each request; doLoad resets it to 1 and onLoadMore advances
	 * it.
	 */
	protected int mPageIndex = 1;
	/**
	 * Set only when the injected list view implements IPullRefresh; onActivityCreated and the load
	 * callbacks use it directly, so the list in the layout is expected to implement that
	 * interface.
	 */
	private IPullRefresh pullRefresh;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs the annotation binding before mListView is read just below.
		AnnotationHelp.init(this);
		if (mListView instanceof IPullRefresh) {
			pullRefresh = (IPullRefresh) mListView;
		}
	}

	/**
	 * Puts the UrlInfo into this fragment's arguments (keeping any set before), so it must be
	 * called before the fragment is attached; onCreate reads the UrlInfo back from the DATA key.
	 */
	public Bundle createBundle(UrlInfo urlInfo) {
		Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
		bundle.putSerializable(DATA, urlInfo);
		setArguments(bundle);
		return bundle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once per fragment instance; when the view is recreated the same rootView is
		// returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_list, container, false);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mUrlInfo = (UrlInfo) getArguments().getSerializable(DATA);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a UrlInfo from the arguments, the adapter, listeners and first load are all
		// skipped.
		if (mUrlInfo == null) {
			return;
		}
		// tvEmpty must be found before doLoad, which writes the loading text into it.
		tvEmpty = (TextView) rootView.findViewById(R.id.tv_emty);
		// The adapter wraps mListData itself, so a later addAll followed by notifyDataSetChanged
		// is enough to show new rows.
		mAdapter = initBaseAdapter(mListData);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(tvEmpty);
		setOnItemLongClickListener();
		pullRefresh.setXListViewListener(this);
		tvEmpty.setOnClickListener(this);
		doLoad();
	}

	public void setOnItemLongClickListener() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Position 0 is not passed on and returns false, so that long press is not
				// consumed; other positions reach onListItemLongClick as the list view reports
				// them.
				if (position == 0 ) {
					return false;
				} else {
                if (mListData != null) {
                    onListItemLongClick(mListView, mListData, view,position, id);
                } else {
                	onListItemLongClick(mListView, cachedlist, view,position, id);
                }
					return true;
				}
			}
		});
	}

	protected void onListItemLongClick(ListView l, List<?> listMap, View v,
			int position, long id) {
	}

	/**
	 * 初始化Adapter
	 */
	protected abstract BaseAdapter initBaseAdapter(List listData);

	public void doLoad() {
		// With caching on, a request is made only when NetHelper reports a connection; otherwise
		// the saved rows are shown and nothing is sent.
		if (useCache) {
			if (NetHelper.IsHaveInternet(getActivity())) {
				needReFreshCache = true;
				mPageIndex = 1;
				tvEmpty.setText(getString(R.string.xlistview_header_hint_loading));
				tvEmpty.setEnabled(false);
				doRequest(mUrlInfo);
			} else {
				showCache();
			}
		} else {
			// Each load restarts at page 1 and disables tvEmpty, so a tap on it cannot start
			// another load while this one runs.
			needReFreshCache = true;
			mPageIndex = 1;
			tvEmpty.setText(getString(R.string.xlistview_header_hint_loading));
			tvEmpty.setEnabled(false);
			doRequest(mUrlInfo);
		}
	}

	public void doLoad(UrlInfo urlInfo) {
		mUrlInfo = urlInfo;
		doLoad();
	}

	protected void doRequest(UrlInfo urlInfo) {
		// Type 1 wraps paging in a JSON object under "page", e.g. page 2 and size 10 give
		// {"pageNo":2,"pageSize":10}; type 2 adds both as top-level params; any other type sends
		// no paging.
		if (pageParamType == 1) {
			JSONObject page = null;
			try {
				page = new JSONObject().accumulate(pageNoKeyName, mPageIndex)
						.accumulate(pageSizeKeyName, mPageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			urlInfo.putParams("page", page);// 特殊：对应后台参数名为page的对象
		} else if (pageParamType == 2) {
			urlInfo.putParams(pageNoKeyName, mPageIndex);
			urlInfo.putParams(pageSizeKeyName, mPageSize);
		}
		urlInfo.putParams("_v", "2");// 版本标识
		AsyncHttpResponseHandlerCallBack callBack = new AsyncHttpResponseHandlerCallBack(
				mDataParser);
		callBack.setOnRequestListener(mRequestListener);
		AsyncHttpClient client = new AsyncHttpClient();
		Log.d("请求url:" + urlInfo.getUrl());
		Log.d("请求参数:" + urlInfo.getBody());
		// The body is captured while the paging params are present; they are removed afterwards so
		// the shared UrlInfo does not carry them into the next call, while "_v" stays.
		String body = urlInfo.getBody();
		if (pageParamType == 1) {
			urlInfo.remove("page");
		} else if (pageParamType == 2) {
			urlInfo.remove(pageNoKeyName);
			urlInfo.remove(pageSizeKeyName);
		}
		try {
			// The response is handed to callBack, which parses it with mDataParser and reports to
			// mRequestListener.
			client.post(getActivity(), urlInfo.getUrl(), new StringEntity(body,
					"utf-8"), null, callBack);
		} catch (UnsupportedEncodingException e) {
			Log.e("请求失败：" + e.getMessage());
		}
	}

	/**
	 * 获取请求的Header
	 */
	protected Header[] getRequestHeaders() {
		// Returns an empty array; subclasses may override it to supply headers.
		List<Header> headers = new ArrayList<Header>();
		return headers.toArray(new Header[headers.size()]);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// A tap on the empty view, enabled again only once a load ends, reloads from page 1.
		case R.id.tv_emty:
			doLoad();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// With isLoadmore false, an empty first page takes the clearing branch in onExecuteSuccess
		// that also stops the refresh indicator.
		isPull = true;
		isLoadmore = false;
		doLoad();
	}

	/**
	 * 是否下拉刷新，是否上拉加载更多
	 */
	public boolean isPull;
	public boolean isLoadmore = true;

	@Override
	public void onLoadMore() {
		// The index is incremented before the check, e.g. total 3 and index 2 becomes 3 and page 3
		// is requested; at index 3 it becomes 4 and nothing is sent.
		if (mTotalPage >= ++mPageIndex) {
			isPull = false;
			isLoadmore = true;
			doRequest(mUrlInfo);
		}
	}

	/**
	 * Ends both pull indicators and stamps the refresh time in HH:mm:ss form.
	 */
	private void onLoadChanged() {
		pullRefresh.stopRefresh();
		pullRefresh.stopLoadMore();
		pullRefresh.setRefreshTime(StringUtils.getDateString("HH:mm:ss"));
	}

	private IOnRequestListener mRequestListener = new IOnRequestListener() {

		@Override
		public void onNetworkError() {
			tvEmpty.setEnabled(true);
			tvEmpty.setText("网络异常\n点击屏幕刷新");
			onLoadChanged();
		}

		@Override
		public void onExecuteSuccess(ResultObject ro) {
			List listData = ro.getListData();
			// A null first page clears the rows and shows the no-records text; a null later page
			// while no rows are shown shows the same text without clearing.
			if (listData == null && mPageIndex == 1) {
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				tvEmpty.setEnabled(true);
				tvEmpty.setText("暂无记录\n点击屏幕刷新");
				onLoadChanged();
				return;
			} else if (mListData.size() == 0 && listData == null) {
				tvEmpty.setEnabled(true);
				tvEmpty.setText("暂无记录\n点击屏幕刷新");
				onLoadChanged();
				return;
			}
			if (listData != null) {
				mTotalPage = ro.getTotalPage();
				Log.d("==>查询的记录条数：" + listData.size());
				// Load more stays enabled while pages remain, e.g. with total 3 it is on at page 2
				// and off at page 3.
				pullRefresh.setPullLoadEnable(ro.getTotalPage() > mPageIndex);
				// A zero-length first page from a load-more request clears the rows; otherwise
				// page 1 or a pull refresh replaces the rows and later pages append to them.
				if (listData.size() == 0 && mPageIndex == 1 && isLoadmore) {
					mListData.clear();
					mAdapter.notifyDataSetChanged();
					tvEmpty.setEnabled(true);
					tvEmpty.setText("暂无记录\n点击屏幕刷新");
				} else {
					if (mPageIndex == 1 || isPull) {
						mListData.clear();
					}
					mListData.addAll(listData);
					mAdapter.notifyDataSetChanged();
					onLoadChanged();
				}
			}

		}

		@Override
		public void onExecuteFail(ResultObject ro) {
			// Any failure resets to page 1 and empties the list, then shows the server's desc if
			// non-empty, else a default text, both in tvEmpty and as a toast.
			mPageIndex = 1;
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			tvEmpty.setEnabled(true);
			onLoadChanged();
			if (ro != null && ro.getDesc() != null && !"".equals(ro.getDesc())) {
				tvEmpty.setText(ro.getDesc() + "\n点击屏幕刷新");
				ToastUtil.showShortMsg(getActivity(), ro.getDesc());
			} else {
				tvEmpty.setText("暂无数据\n点击屏幕刷新");
				ToastUtil.showShortMsg(getActivity(), "暂无数据");
			}
		}

	};

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Position 0 is ignored; other clicks go to the overload with the data list and the
		// unadjusted position.
		if (position == 0) {
			return;
		}
		if (mListData != null) {
			onListItemClick(l, mListData, v, position, id);
		} else {
			onListItemClick(l, cachedlist, v, position, id);
		}
	}

	protected void onListItemClick(ListView l, List<?> listMap, View v,
			int position, long id) {

	}

	public void setXListViewDividerHeight(int height) {
		mListView.setDividerHeight(height);
	}

	/**
	 * Rows requested per page; setMPageSize changes it for later requests.
	 */
	private int mPageSize = 10;// 默认10条
	/**
	 * Total page count from the last successful response; it is 0 until a page arrives, so
	 * onLoadMore sends nothing before then.
	 */
	private int mTotalPage = 0;

	/**
	 * Returns null when the text is not valid JSON, and that null is what the callback receives.
	 */
	protected ResultObject parseData(int requestId, String data) {
		ResultObject object = null;
		try {
			JSONObject jo = new JSONObject(data);
			object = parseData(requestId, jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	protected abstract ResultObject parseData(int requestId, JSONObject jo);

	protected boolean isSuccess(JSONObject jo) {
		return Tools.isSuccess(jo);
	}

	/**
	 * The null check matters because the adapter exists only after onActivityCreated ran with a
	 * UrlInfo.
	 */
	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Bridges the HTTP callback's parsing to parseData(String), which then reaches the subclass's
	 * JSONObject parser.
	 */
	private DataParser<String> mDataParser = new DataParser<String>() {
		@Override
		public ResultObject parseData(int requestId, String data) {
			return BaseListFragment.this.parseData(requestId, data);
		}
	};

	private List<Serializable> cachedlist;

	/**
	 * Saves at most the first 30 rows, each of which must be Serializable or the cast throws, in a
	 * map keyed by Constants.getPhone() written to cacheFile; the list built here is local and
	 * leaves the cachedlist field unchanged.
	 */
	public void addCache() {
		List<Serializable> cachedlist = new ArrayList<Serializable>();
		for (int i = 0; i < mListData.size() && i < 30; i++) {
			cachedlist.add((Serializable) mListData.get(i));
		}
		Map<String, List<Serializable>> cachedMap = new HashMap<String, List<Serializable>>();
		cachedMap.put(Constants.getPhone(), cachedlist);
		SerializableUtils.saveObject(getActivity(), cachedMap, cacheFile);
	}

	public void showCache() {
		// If the file holds no entry for the current phone, cachedlist stays an empty list and the
		// shown rows end up cleared.
		if (SerializableUtils.isExistDataCache(getActivity(), cacheFile)) {
			cachedlist = new ArrayList<Serializable>();
			Map<String, List<Serializable>> cachedMap = (Map<String, List<Serializable>>) SerializableUtils
					.readObject(getActivity(), cacheFile);
			if (cachedMap != null && cachedMap.size() > 0) {
				Set<String> set = cachedMap.keySet();
				for (String key : set) {
					if (key.equals(Constants.getPhone())) {
						cachedlist = cachedMap.get(key);
					}
				}
			}
			// needReFreshCache is set false only here, marking the shown rows as coming from the
			// cache.
			needReFreshCache = false;
			mListData.clear();
			mListData.addAll(cachedlist);
			notifyDataSetChanged();
		}
	}

	public boolean useCache = false;
	public boolean needReFreshCache = true;
	public String cacheFile = "";

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public String getCacheFile() {
		return cacheFile;
	}

	public void setCacheFile(String cacheFile) {
		this.cacheFile = cacheFile;
	}

	/**
	 * @return the mPageSize
	 */
	public int getMPageSize() {
		return mPageSize;
	}

	/**
	 * @param mPageSize
	 *            the mPageSize to set
	 */
	public void setMPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}
}
