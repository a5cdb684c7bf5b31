/*
 * Lists the user's children from the cached classroom data and opens a web page for a tapped
 * child. initData fills the list, or shows a tip when no data is cached. Each row shows the
 * child's full name. A tap takes the first student number under that child's "stmsStudentNo" entry
 * and starts HtmlWebViewActivity with a URL built from that number.
 */
package com.zy.fmc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

/**
 * 作用:卓越云诊断
 * **/
public class CloudEvaluationActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView evaTipsTxt;
	private ListView childListView;
	private ChildListAdpter mChildListAdpter;

	private LinearLayout backBtn;
	private TextView titleTxt;
	private TextView titleNextTxt;
	/**
	 * The same list object is passed to the adapter, so a tapped position indexes the row that was
	 * shown.
	 */
	private List<Map<String, Object>> childDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_evaluation);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		titleNextTxt = (TextView) findViewById(R.id.title_next_textview);
		titleTxt = (TextView) findViewById(R.id.title_text);
		backBtn = (LinearLayout) findViewById(R.id.title_image_back);
		backBtn.setOnClickListener(this);

		evaTipsTxt = (TextView) findViewById(R.id.evaTipsId);
		childListView = (ListView) findViewById(R.id.childViewId);
		mChildListAdpter = new ChildListAdpter(this);
		childListView.setAdapter(mChildListAdpter);
		
		childListView.setOnItemClickListener(mOnItemClickListener);
	}
	
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The entry must be a map with a non-empty "string" list; in any other case the tap
			// does nothing.
			Object stmsNoObject = childDataList.get(position).get("stmsStudentNo");
			Map stmsNoMap = null;
			if(stmsNoObject instanceof Map){
				stmsNoMap = (Map) stmsNoObject;
			}
			
			if(stmsNoMap != null){
				List listStmsNo = (List) stmsNoMap.get("string");
				if (listStmsNo != null && listStmsNo.size()>0) {
					// When a child has several student numbers, only the first one is used.
					String stuNo = ""+listStmsNo.get(0);//只取第一个学号
					String url = "http://evaluation.example/webapp/loginByStuNo.do?stuNo=" + stuNo;
					startActivity_ToClass(HtmlWebViewActivity.class,makeBundleParams("WHAT", "CLOUD_EVALUATION", "URL", url));
				}
			}
		}
	};
	
	private void initData() {
		titleNextTxt.setText("");
		titleTxt.setText("卓越云诊断");

		// A null or empty result leaves the adapter without data, so getCount returns 0 and only
		// the tip text shows.
		childDataList = (UserConfigManager.getInstance())
				.getCHILDREN_CLASSROOM_MAP();
		if (childDataList != null && childDataList.size() > 0) {
			evaTipsTxt.setVisibility(View.GONE);
			mChildListAdpter.updateDataSetChanged(childDataList);
		} else {
			evaTipsTxt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		}
	}

	private class ChildListAdpter extends BaseAdapter {

		private Context context;
		private List<Map<String, Object>> childList;

		public ChildListAdpter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps the list object as given and redraws the rows.
		 */
		public void updateDataSetChanged(List<Map<String, Object>> childList) {
			this.childList = childList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return childList != null ? childList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return childList != null ? childList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Row views are reused: a new row is inflated and its views looked up only when there
			// is nothing to recycle, and otherwise they come from the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_cloud_evaluation, null);
				viewHolder = new ViewHolder();
				viewHolder.childHead = (ImageView) convertView
						.findViewById(R.id.childHeadId);
				viewHolder.childNameTxt = (TextView) convertView
						.findViewById(R.id.childNameId);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String childName = getStringValue(childList.get(position).get(
					"fullName"));
			viewHolder.childNameTxt.setText(childName);
			return convertView;
		}

		/**
		 * Gives an empty string for null, for an empty value and for the text "null", so rows
		 * never show "null".
		 */
		private String getStringValue(Object object) {
			String s = "";
			if (object != null) {
				s = object.toString();
				if (s == null || s.equals("") || s.equals("null"))
					s = "";
			}
			return s;
		}

		public class ViewHolder {
			/**
			 * No image is set on this view anywhere in this class.
			 */
			ImageView childHead;
			TextView childNameTxt;
		}
	}
}
