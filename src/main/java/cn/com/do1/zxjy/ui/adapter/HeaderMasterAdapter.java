/*
 * Lists MasterVOItem rows, each with a rector name, a campus name and a select marker. At most one
 * row can be picked at a time. isDwon holds one flag per position. A click toggles that row's
 * flag, clears all other flags, and rebuilds mdataItems to hold either nothing or the clicked
 * item. Callers read the current pick through getMdataItems, and notifyDataSetChanged redraws the
 * markers.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.MasterVO;
import cn.com.do1.zxjy.bean.MasterVO.MasterVOItem;

import java.util.ArrayList;
import java.util.List;

public class HeaderMasterAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MasterVO.MasterVOItem> mListData;
	/**
	 * The array is sized to the list at construction, so each position indexes its own flag only
	 * while the list keeps that size.
	 */
	private boolean isDwon [];
	private List<MasterVOItem> mdataItems = new ArrayList<MasterVO.MasterVOItem>();
	
	/**
	 * Returns the field itself. Each click assigns a new list, so a reference fetched earlier does
	 * not see later picks.
	 */
	public List<MasterVOItem> getMdataItems() {
		return mdataItems;
	}

	public HeaderMasterAdapter(Context context, List<MasterVO.MasterVOItem> listData) {
		mContext = context;
		mListData = listData;
		mInflater = LayoutInflater.from(mContext);
		// listData must be non-null here, even though getCount tolerates null.
		isDwon= new boolean [listData.size()];
		
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData != null ? mListData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.receiver_mail_person_list_item, null);
		}
		
		ImageView image = ViewHolder.get(convertView, R.id.imageView_on);
		final MasterVOItem info = mListData.get(position);
		TextView textView_name = ViewHolder.get(convertView, R.id.textView_name);
		TextView textView_where = ViewHolder.get(convertView, R.id.textView_where);
		
		textView_name.setText(info.getRectorName());
		textView_where.setText(info.getCampusName());
		
		//点击选定 
		if (isDwon[position]) {
			// Both branches set the marker, because a reused row view may still show another row's
			// state.
			image.setImageResource(R.drawable.group_select_on);
		}else {
			image.setImageResource(R.drawable.group_select_off);
		}
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Example with three rows where row 0 is picked: clicking row 2 sets isDwon[2],
				// the loop clears isDwon[0], and mdataItems becomes [row 2]. Clicking row 2 again
				// clears its flag and leaves mdataItems empty.
				isDwon[position] =!isDwon[position];
				for (int i = 0; i < isDwon.length; i++) {
					if (position == i) {
						// The list is reset and holds the item only while the row's flag is set.
						mdataItems.clear();
						mdataItems=new ArrayList<MasterVO.MasterVOItem>();
						if (isDwon[position]) {
							mdataItems.add(info);
						}
						
					} else {
						isDwon[i] = false;
					}
					
				}
					
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

}
