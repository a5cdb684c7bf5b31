/*
 * Lets the user type a campus or address query, keeps recent queries as a search history and opens
 * SchoolAreaListActivity with the city and query. onCreate reads the city extras and builds the
 * views. onStart reloads the history from preferences each time the screen becomes visible, so
 * entries saved before leaving show up on return. The history lives in the preference key
 * schoolArea_History as one string joined by SPLIT_MARK; skipSearch rewrites it before every
 * launch and the footer clears it. The adapter holds the same list object as historyDatas.
 */
package com.zy.fmc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.fmc.util.DensityUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校校区搜索
 * */
public class SchoolAreaSearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Cap on stored entries; skipSearch drops the entry at index HISTORY_MAX_SIZE-1 before adding
	 * a new one at the front.
	 */
	private static final int HISTORY_MAX_SIZE = 6;//历史记录最大条数
	/**
	 * Separator between entries in the stored history string; initData splits on it and skipSearch
	 * joins with it.
	 */
	private static final String SPLIT_MARK="@;@";
	private EditText searchEdit;
	private LinearLayout hisParentView;
	private Button searchBtn;
	private ListView historyListView;
	private SchoolAreaListAdapter mSchoolAreaListAdapter;
	private LinearLayout title_image_back;
	private TextView title_next_textview;
	private TextView title_text;
	/**
	 * Newest-first history; initData clears and refills it from preferences, and skipSearch
	 * reorders it.
	 */
	private List<String> historyDatas=new ArrayList<String>();
	
	private String cityNo;
	private String cityStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_search_schoolarea);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null) {
			// The defaults apply only when extras exist; with no extras both fields stay null.
			cityNo=bundle.getString("cityNo", "-1");
			cityStr=bundle.getString("cityStr", "");
		}
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}
	
	private void initView() {
		DensityUtil.init(this);
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_back.setOnClickListener(this);
		hisParentView=(LinearLayout)findViewById(R.id.hisParentViewId);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.elective_course_right);
		title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		title_next_textview.setText("");
		searchBtn=(Button)findViewById(R.id.searchBtnId);
		searchBtn.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.searchEditId);
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		historyListView=(ListView)findViewById(R.id.historyListId);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
					// skipSearch reorders historyDatas, so read the clicked item first
					String schoolArea=historyDatas.get(position);
					skipSearch(schoolArea);
					searchEdit.setText(schoolArea);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The adapter and footer are set up once here. initData only pushes new data into this
		// adapter, so it relies on initView having run first.
		insertHistoryData();
	}
	
	private void insertHistoryData() {
		mSchoolAreaListAdapter=new SchoolAreaListAdapter(this);
		historyListView.setAdapter(mSchoolAreaListAdapter);
		TextView moreView=new TextView(this);
		moreView.setText("清除历史");
		moreView.setTextSize(14);
		moreView.setTextColor(Color.parseColor("#434343"));
		moreView.setGravity(Gravity.CENTER);
		moreView.setBackgroundResource(R.drawable.item_bg);
		// The footer height is 40 dp converted to pixels through DensityUtil, which is initialised
		// at the top of initView.
		moreView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,DensityUtil.dpTopx(40)));
		moreView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the stored history first, then empties the shared list and hides the
				// history panel. When the list is already empty, only the stored key is removed.
				PreferenceUtils.removeKey(getApplicationContext(), "schoolArea_History");
				if(historyDatas!=null&&historyDatas.size()>0) {
					historyDatas.clear();
					mSchoolAreaListAdapter.updateDataList(historyDatas);
					hisParentView.setVisibility(View.INVISIBLE);
				}
			}
		});
		historyListView.addFooterView(moreView);
	}
	
	private void initData() {
		// Clearing before reloading keeps repeated onStart calls from appending the stored entries
		// twice.
		if(historyDatas!=null&&!historyDatas.isEmpty()) historyDatas.clear();
		String historys=PreferenceUtils.getPrefString(getApplicationContext(),"schoolArea_History","");
		// An empty stored string leaves the list empty, which hides the panel below.
		if(!StringUtil.isEmpty1(historys)) {
			String[] arrs=historys.split(SPLIT_MARK);
			if(arrs!=null) {
				for(int i=0;i<arrs.length;i++) {
					historyDatas.add(arrs[i]);
				}
			}
		}
		if(historyDatas!=null&&historyDatas.size()>0) {
			hisParentView.setVisibility(View.VISIBLE);
			mSchoolAreaListAdapter.updateDataList(historyDatas);
		} else {
			hisParentView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			hileInputMethod();
			onBackPressed();
		}  else if(v.getId()==R.id.searchBtnId) {
			// The text is used as typed; an empty query only shows a toast and starts no search.
			String schoolArea=searchEdit.getText().toString();
			if(!StringUtil.isEmpty1(schoolArea)) {
				hileInputMethod();
				skipSearch(schoolArea);
			}else {
				Toast.makeText(getApplicationContext(),"请输入查询的校区或地址",1500).show();
				return;
			}
		}
	}
	//跳转搜索页面
	private void skipSearch(String schoolArea) {
		// With stored [A, B, C], searching B moves it to the front, giving [B, A, C], and
		// searching D gives [D, A, B, C]. With six entries [A..F] and a new G, F at index 5 is
		// dropped, giving [G, A, B, C, D, E].
		if(historyDatas!=null&&historyDatas.size()>0) {
			boolean isRepeatFlag=false;
			for(int i=0;i<historyDatas.size();i++) {
				String old=historyDatas.get(i);
				if(schoolArea.equals(old)) {
					historyDatas.remove(i);
					historyDatas.add(0, schoolArea);
					isRepeatFlag=true;
					break;
				}
			}
			if(!isRepeatFlag){//不重复时
				if(historyDatas.size()>=HISTORY_MAX_SIZE) {
					historyDatas.remove(HISTORY_MAX_SIZE-1);
					historyDatas.add(0, schoolArea);
				} else {
					historyDatas.add(0, schoolArea);
				}
			}
			// Rebuilds the stored string from the whole list, so [B, A] becomes B@;@A, with no
			// separator before the first entry.
			String datas="";
			int j=0;
			for(String data:historyDatas) {
				if(j==0) datas=data;
				else datas=datas+SPLIT_MARK+data;
				j++;
			}
			PreferenceUtils.setPrefString(getApplicationContext(), "schoolArea_History", datas);
		} else {
			// With no history in memory, the query alone becomes the stored string. The in-memory
			// list is left as is, and initData refills it from that string when this screen starts
			// again.
			PreferenceUtils.setPrefString(getApplicationContext(), "schoolArea_History", schoolArea);
		}
		// The search itself happens in SchoolAreaListActivity, which receives cityNo, cityStr and
		// the query.
		startActivity_ToClass(SchoolAreaListActivity.class,makeBundleParams("cityNo",cityNo,"cityStr",cityStr,"schoolArea",schoolArea));
	}
	
	public void searchByNameQuery(String searchName){
		Intent intent = new Intent();
		intent.putExtra("courseName", searchName);
		setResult(121, intent);
		finish();
	}
	
	/**
	 * Hides the soft keyboard attached to the search box's window; it does nothing if the input
	 * service is unavailable.
	 */
	private void hileInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inputMethodManager != null){
			inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shows each history string in an item_school_name row. It reads whichever list updateDataList
	 * last handed it, so it shares changes to historyDatas, but rows only redraw after
	 * notifyDataSetChanged.
	 */
	private class SchoolAreaListAdapter extends BaseAdapter{
		private Context context;
		private List<String> historyDatas;
		
		public SchoolAreaListAdapter(Context context) {
			this.context=context;
		}
		
		public void updateDataList(List<String> historyDatas) {
			this.historyDatas=historyDatas;
			SchoolAreaListAdapter.this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Before the first updateDataList call the list is null, and the adapter reports no
			// rows.
			return (historyDatas==null)?0:historyDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return (historyDatas==null)?null:historyDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and then recycled; the ViewHolder tag saves the findViewById
			// lookup on reuse.
			if(convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.item_school_name, null);
				viewHolder=new ViewHolder();
				viewHolder.historyName=(TextView)convertView.findViewById(R.id.historyNameId);
				convertView.setTag(viewHolder);
			} else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			if(historyDatas!=null) {
				viewHolder.historyName.setText(historyDatas.get(position));
			}
			return convertView;
		}
		
		public class ViewHolder {
			TextView historyName;
		}
		
	}
	
}
