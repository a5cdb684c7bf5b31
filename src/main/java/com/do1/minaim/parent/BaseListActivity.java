/*
 * Abstract list screen that builds a paged ListView from row settings a subclass supplies, and
 * loads pages through a shared JSON parser. During onCreate a subclass names its request method in
 * setRequestMethod. It must call setAdapterParams and setQueryUrl before the first onResume. That
 * resume builds a SimpleAdapterAdvance over listMap, wraps it in a BaseAdapterWrapper and hands
 * the list, the adapter and DATAPARSER to a SimpleListViewPageControll. Row clicks go to
 * itemClick, and per-row view changes go to an optional ItemViewHandler.
 */
package com.do1.minaim.parent;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.pager.SimpleListViewPageControll;
import com.do1.minaim.parent.util.ViewUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseListActivity extends BaseActivity{
	
	/**数据解析**/
	public static DataParser<String> DATAPARSER = new DataParser<String>() {
		
		@Override
		public ResultObject parseData(String data) {
			ResultObject robj = new ResultObject();
			
			try {
				
				if(data!=null)data=URLDecoder.decode(data);
				Map<String,Object> map=json2Map(new JSONObject(data));
				
				for (String key : map.keySet()) {
					if("statusCode".equals(key)){
						// The value goes through its string form, so 100 or "100" both give code
						// 100 and success true; any other code, such as 200, gives success false.
						int code=Integer.parseInt(String.valueOf(getValueFromMap(map, key, -1))+"");
						robj.setCode(code);
						robj.setSuccess(100==code);
					}else if("desc".equals(key)){
						String desc=getValueFromMap(map, key, "");
						robj.setDesc(desc);
					}else if("pageInfo".equals(key)){
						Object mapObj=getValueFromMap(map, key,null);
						if(mapObj instanceof JSONObject){
							Map<String,Object> pmap=json2Map((JSONObject)mapObj);
							// Only totalPages is read from pageInfo; a missing value becomes
							// "null", fails parseInt and ends the loop through the catch.
							int totalPage=Integer.parseInt(pmap.get("totalPages")+"");
							robj.setTotalPage(totalPage);
						}
					}else if("data".equals(key)){
						Object mapObj=getValueFromMap(map, key,null);
						// An array under data becomes a list of row maps, while a single object is
						// stored as one data map.
						if(mapObj instanceof JSONArray){
							List<Map<String,Object>> mapList=jsonArray2List((JSONArray)mapObj);
							robj.addListMap(mapList);
						}else if(mapObj instanceof JSONObject){
							Map<String,Object> pmap=json2Map((JSONObject)mapObj);
							robj.addDataMap(pmap);
						}
					}else{
						// Keys not matched above are stored unchanged under their own names.
						Object value=getValueFromMap(map, key, null);
						robj.put2Map(key,value);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return robj;
		}
	};
	
	protected static final Class<?>[] ON_CLICK_SIG = null;
	private int[] mIds;
	private String[] mKeys;
	public BaseAdapter mAdapter;
	private ProgressDialog mDialog;
	public TextView nullText;
	public ListView mListView;
	private int resourseId; 
	private int resourseId2 = 0; 
	public Map<String, Object> maps = new HashMap<String, Object>();
	public SimpleListViewPageControll mSlpControll;
	private String mQueryUrl;
	private EditText mSearchEdit;
	public String method;
	public int parentResId=R.layout.list_view;
	public List<Map<String, Object>> listMap=new ArrayList<Map<String,Object>>();
	private boolean loadDataOnResume=false;
	public String notRequestKey="notRequest";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView, so a parentResId assigned inside setRequestMethod decides
		// the layout; that layout must contain android.R.id.list and R.id.nullText.
		setRequestMethod();

		setContentView(parentResId);

		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setOnItemClickListener(onItemClick);
		nullText = (TextView) findViewById(R.id.nullText);
		mDialog = new ProgressDialog(this);
		mDialog.setTitle(R.string.tip_title);
		mDialog.setMessage(getString(R.string.loading_message));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The header hook runs on every resume, not only the first.
		setHeadMethod();
		// The first resume builds the adapter and the pager and then loads; later resumes reload
		// only when loadDataOnResume is true.
		if(mAdapter == null) {
			

			listMap.add(new HashMap<String, Object>());
			listMap.add(new HashMap<String, Object>());
			/**ListView初始化**/
			SimpleAdapterAdvance simpleAdapter = new SimpleAdapterAdvance(this, listMap, resourseId,resourseId2, mKeys, mIds);
			mAdapter = new BaseAdapterWrapper(simpleAdapter,mItemViewHandler);
			mListView.setAdapter(mAdapter);

			/** 分页控制初始化 **/
			mSlpControll = new SimpleListViewPageControll(this, method,mListView,listMap,DATAPARSER);
			mSlpControll.footer(getFooterView()).adapter(mAdapter);
			
			/**获取数据**/
			doSearch();
		}else if(loadDataOnResume){
			doSearch();
		}
	}

	private View getFooterView() {
		TextView footer = new TextView(this);
		footer.setText(R.string.chat_loading);
		footer.setPadding(0, 10, 0, 10);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);
		return footer;
	}

	public abstract void setHeadMethod();

	public abstract void setRequestMethod();

	public void setQueryUrl(String url) {
		mQueryUrl = url;
	}

	/**
	 * Must run before the first onResume, because the adapter is built from these keys, ids and
	 * layout at that point. The map replaces the parameter map that doSearch sends, and
	 * resourseId2 stays 0 with this overload.
	 */
	public void setAdapterParams(String[] keys, int[] ids, int resId,Map<String, Object> map) {
		this.mKeys = keys;
		this.mIds = ids;
		this.resourseId = resId;
		this.maps = map;
	}
	
	public void setAdapterParams(String[] keys, int[] ids, int resId1,int resId2,Map<String, Object> map) {
		this.mKeys = keys;
		this.mIds = ids;
		this.resourseId = resId1;
		this.resourseId2 = resId2;
		this.maps = map;
	}

	/**
	 * mSearchEdit is never assigned here, so the hint is only applied if that field is set elsewhere.
	 */
	public void setSearchHint(String str) {
		if (mSearchEdit != null) mSearchEdit.setHint(str);
	}

	protected void doSearch() {
		ViewUtil.hideKeyboard(this);
		// A notRequest entry skips exactly one load and is then removed, so the next call loads
		// normally. Otherwise the current maps become the pager's parameters, and paging restarts
		// from a reset with the progress dialog shown.
		if (maps.containsKey(notRequestKey)) {
			maps.remove(notRequestKey);
		} else {
			mSlpControll.setMapValues(maps);
			mSlpControll.reset().progress(mDialog).url(mQueryUrl).loadPage(
					mSlpControll.getMapValues(),method);
		}
	}
	
	protected void itemClick(AdapterView<?> parent,View view,int position,long id) {
	}
	private AdapterView.OnItemClickListener onItemClick=new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
			
			itemClick(parent, view, position, id);
		}};
	/**
	 * Empty by default, so a subclass that does not override it ignores the result.
	 */
	public void success(ResultObject resultObject) {
		
	}
	
	public interface ItemViewHandler{
		void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent) ;
	}
	
	private ItemViewHandler cusItemViewHandler;
	
	
	/**
	 * Forwards each row to cusItemViewHandler, which is read at call time, so a handler set after
	 * the adapter exists still applies; with none set, this hook changes nothing.
	 */
	private BaseAdapterWrapper.ItemViewHandler mItemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {
		
		@Override
		public void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent) {
			if(cusItemViewHandler!=null){
				cusItemViewHandler.handleItemView(adapter, position, convertView, parent);
			}
		}
	};
	
	

	public ItemViewHandler getCusItemViewHandler() {
		return cusItemViewHandler;
	}

	public void setCusItemViewHandler(ItemViewHandler cusItemViewHandler) {
		this.cusItemViewHandler = cusItemViewHandler;
	}

	public boolean isLoadDataOnResume() {
		return loadDataOnResume;
	}

	/**
	 * Read in onResume; when true, every resume after the first repeats doSearch with the current
	 * maps.
	 */
	public void setLoadDataOnResume(boolean loadDataOnResume) {
		this.loadDataOnResume = loadDataOnResume;
	}
	
}
