/*
 * Shows payment choices as list rows, each from a map holding a name ("row_1"), a reminder line
 * ("row_2") and a check state ("flag"). Rows are inflated once and their views are cached in a
 * ViewHolder set as the tag. Each bind picks an icon by row position, then fills the two texts and
 * the check box from the map. The adapter reads the same list it was given, so insertData and
 * refreshData only need to notify the view.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class PaymentOrderItemAdapter extends BaseAdapter {

	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";
	public static String ItemKey_row3 = "flag";
	
	
	private List<Map<String,Object>> list;
	private LayoutInflater mInflater;
	private Context context;
	
	public PaymentOrderItemAdapter(Context _context, List<Map<String,Object>> list){
		this.context = _context;
		this.list = list;
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 向数据集合末尾添加一条数据
	 */
	public void insertData(Map item){
		// Appending at index size() leaves earlier positions unchanged, so the position-based
		// icons still match their rows.
		list.add(list.size(), item);
		notifyDataSetChanged();
	}
	
	public void refreshData(){
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.payment_order_listview_item, null);

			holder.payment_order_item_reminder = (TextView) convertView.findViewById(R.id.payment_order_item_reminder);
			holder.payment_order_item_name = (TextView) convertView.findViewById(R.id.payment_order_item_name);
			
			holder.payment_order_listview_item_img = (ImageView) convertView.findViewById(R.id.payment_order_listview_item_img);

			holder.payment_order_item_checkbox = (CheckBox) convertView.findViewById(R.id.payment_order_item_checkbox);
			convertView.setTag(holder);
		}
		
		// The icon follows the row position, not the map: rows 0, 1 and 2 each get a fixed
		// drawable, and later rows get no image set here.
		if(position == 0){
			holder.payment_order_listview_item_img.setImageResource(R.drawable.payment_order_zhifubao);
		}else if(position == 1){
			holder.payment_order_listview_item_img.setImageResource(R.drawable.payment_order_weixin);
		}else if(position == 2){
			holder.payment_order_listview_item_img.setImageResource(R.drawable.payment_order_bankpay);
		}
		
		Map entity = list.get(position);

		// Each getter turns an empty string into null, and a null text is shown below as a single
		// space.
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);
		
		if(tree_row1 != null){
			holder.payment_order_item_name.setText(tree_row1);
		}else{
			holder.payment_order_item_name.setText(" ");
		}
		
		
		if(tree_row2 != null){
			holder.payment_order_item_reminder.setText(tree_row2);
		}else{
			holder.payment_order_item_reminder.setText(" ");
		}
		// Only the exact string "true" checks the box, and any other non-empty value such as
		// "false" unchecks it. An empty flag leaves the box in whatever state the reused row had.
		if(tree_row3 != null){
			if(tree_row3.equals("true")){
				holder.payment_order_item_checkbox.setChecked(true);
			}else{
				holder.payment_order_item_checkbox.setChecked(false);
			}
		}
		return convertView;
	}
	/**
	 * Returns the value as text, or null for an empty string. The three getters differ only in the
	 * key they read.
	 */
	private String getItemKey_row1(Map item){
		if(!"".equals(item.get(ItemKey_row1))){
			return item.get(ItemKey_row1).toString();
		}else{
			return null;
		}
	}
	
	private String getItemKey_row2(Map item){
		if(!"".equals(item.get(ItemKey_row2))){
			return item.get(ItemKey_row2).toString();
		}else{
			return null;
		}
	}
	
	private String getItemKey_row3(Map item){
		if(!"".equals(item.get(ItemKey_row3))){
			return item.get(ItemKey_row3).toString();
		}else{
			return null;
		}
	}
	
	public class ViewHolder{
		public TextView payment_order_item_reminder;
		public TextView payment_order_item_name;
		
		public ImageView payment_order_listview_item_img;
		
		public CheckBox payment_order_item_checkbox;
		
	}

}
