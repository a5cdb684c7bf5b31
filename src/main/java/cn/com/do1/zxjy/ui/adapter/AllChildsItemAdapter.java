/*
 * Shows each child's full name in one text view per row of the my_allchild_item layout. getView
 * keeps the row's text view in a ViewHolder stored as the row's tag, so recycled rows skip the
 * findViewById lookup.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.MyChildInfo;

import java.util.List;

public class AllChildsItemAdapter extends BaseAdapter {
	private List<MyChildInfo> listmap;
	private Context context;

	public AllChildsItemAdapter(Context context, List<MyChildInfo> listmap) {
		this.context = context;
		this.listmap = listmap;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return listmap != null ? listmap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listmap != null ? listmap.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's name view; it is created once per inflated row and read back from the tag on
	 * reuse.
	 */
	public class ViewHolder {
		TextView title1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_allchild_item, null);
			mHolder = new ViewHolder();
			mHolder.title1 = (TextView) convertView
					.findViewById(R.id.allchild_item_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		MyChildInfo mapStr = listmap.get(position);
		// setText is skipped when the entry or its full name is null, so the text view keeps
		// whatever it held before.
		if (mapStr != null) {
			if (mapStr.getFullName() != null) {
				mHolder.title1.setText(mapStr.getFullName());
			}

		}
		return convertView;
	}

}
