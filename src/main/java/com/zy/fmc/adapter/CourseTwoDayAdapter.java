/*
 * Fills grid cells with a date from DAY and a weekday from WEEK. The cell whose DAY equals today's
 * date, formatted with CourseSubjectUtil.format_m_d, is drawn in the highlight color, and its view
 * and parent are kept for get_convertView and get_parent. measuredWidth holds the measured width
 * of the view returned by the latest getView call.
 */
package com.zy.fmc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zy.fmc.util.CourseSubjectUtil;
import com.zy2.fmc.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class CourseTwoDayAdapter extends BaseAdapter {

	public static String ItemKey_row1 = "DAY";// 日期
	public static String ItemKey_row2 = "WEEK";// 周

	private Context context;
	private List<Map> list;
	private LayoutInflater mInflater;
	private View _convertView;
	private ViewGroup _parent;
	private int clickTemp = -1;
	private FrameLayout mTabLiaotian;
	private int measuredWidth;

	public CourseTwoDayAdapter(Context c, List<Map> list) {
		context = c;
		this.list = list;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getMeasuredWidth() {
		return measuredWidth;
	}
	
    

	public int getCount() {
		return list.size();
	}

	public Object getItem(int index) {
		return list.get(index);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.coursetwoday_grid_item, null); 
			holder = new GridHolder();
			holder.coursetwoday_title = (TextView) convertView.findViewById(R.id.coursetwoday_title);
			holder.coursetwoday_title2 = (TextView) convertView.findViewById(R.id.coursetwoday_title2);
			convertView.setTag(holder);
		}
		else {
			holder = (GridHolder) convertView.getTag();
		}

		Map entity = list.get(position);
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		
		if (tree_row1 != null) {
			holder.coursetwoday_title.setText(tree_row1);
		} else {
			holder.coursetwoday_title.setText("");
		}
		if (tree_row2 != null) {
			holder.coursetwoday_title2.setText(tree_row2);
		} else {
			holder.coursetwoday_title2.setText("");
		}
		
		
		// today is highlighted
		if(tree_row1 != null && tree_row1.equals(CourseSubjectUtil.format_m_d.format(new Date())))
		{
			holder.coursetwoday_title.setTextColor(Color.parseColor("#007aff"));
			holder.coursetwoday_title2.setTextColor(Color.parseColor("#007aff"));
			// Only the latest matching cell is kept, and binding a non-today cell does not clear
			// it, so the stored view is whatever today-cell was bound last.
			set_convertView(convertView);
			set_parent(parent);
		}else
		{
			// The color must be reset, because a recycled view may still carry the highlight from
			// a previous bind.
			holder.coursetwoday_title.setTextColor(Color.parseColor("#000000"));
			holder.coursetwoday_title2.setTextColor(Color.parseColor("#000000"));
		}
		// A freshly inflated view that has not been measured yet reports 0 here.
		measuredWidth=convertView.getMeasuredWidth();
	
		return convertView;

	}

	public class GridHolder {
		TextView coursetwoday_title;
		TextView coursetwoday_title2;
	}

	private String getItemKey_row1(Map item) {
		// Same rule as in the other adapters: only an exact empty String becomes null, and any
		// other value is shown through toString.
		if (!"".equals(item.get(ItemKey_row1))) {
			return item.get(ItemKey_row1).toString();
		}
		return null;
	}
	private String getItemKey_row2(Map item) {
		if (!"".equals(item.get(ItemKey_row2))) {
			return item.get(ItemKey_row2).toString();
		}
		return null;
	}

	public View get_convertView() {
		return _convertView;
	}

	public void set_convertView(View _convertView) {
		this._convertView = _convertView;
	}

	public ViewGroup get_parent() {
		return _parent;
	}

	public void set_parent(ViewGroup _parent) {
		this._parent = _parent;
	}

}
