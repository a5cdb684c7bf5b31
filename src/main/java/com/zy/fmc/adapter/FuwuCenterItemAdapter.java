/*
 * Lists training centers from a list of maps, one ListView row per map, showing its name, address
 * and phone text. getView reuses row views through a ViewHolder stored as the view's tag, and it
 * rebinds every field and button on each call. The map and course-center buttons carry the row's
 * map as their tag and pass it to the registered FuwuCenterButtonListener with flag 1 or 2.
 * Tapping the phone text splits it into separate numbers and cleans each one with parsePhoneNum.
 * The numbers are then offered in an ActionSheetDialog, and choosing one starts a call to it.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.fmc.libraryviews.ActionSheetDialog;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FuwuCenterItemAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<Map> list;  
	private LayoutInflater mInflater;
	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";
	public static String ItemKey_row3 = "row_3";
	
	private FuwuCenterButtonListener fuwuCenterButtonListener;
	/**
	 * Holds the numbers found in the last tapped phone text. All rows share this list, each phone
	 * tap clears it first, and the dialog's item callbacks read it later.
	 */
	private List<String> list_phone_number = new ArrayList<String>();  
	
	public FuwuCenterItemAdapter(Activity activity, List<Map> listMap) {
		this.activity = activity;
		this.list = listMap;
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return list != null ? list.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void refreshData(){
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			// A recycled row already holds its ViewHolder as its tag, so the findViewById lookups
			// run only once per inflated view.
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fuwucenter_listview_item, null);
			
			viewHolder.fuwucenter_item_xiaoqu = (TextView) convertView.findViewById(R.id.fuwucenter_item_xiaoqu); 
			viewHolder.fuwucenter_item_address = (TextView) convertView.findViewById(R.id.fuwucenter_item_address);
			viewHolder.fuwucenter_item_phone = (TextView) convertView.findViewById(R.id.fuwucenter_item_phone);
			viewHolder.fuwucenter_item_gotumap = (TextView) convertView.findViewById(R.id.fuwucenter_item_gotumap);
			viewHolder.fuwucenter_item_coursecenter = (TextView) convertView.findViewById(R.id.fuwucenter_item_coursecenter);
			
			convertView.setTag(viewHolder);
		}
		
		// Each value is fetched by key and joined with an empty string, so non-string values such
		// as numbers are shown through their text form.
		Map entity = list.get(position);
		String tree_row1 = entity.get("trainingCenterName")+"";
		String tree_row2 = entity.get("addr")+"";
		String tree_row3 = entity.get("phone")+"";
		
		if (tree_row1!=null) {
			//校区名称
			viewHolder.fuwucenter_item_xiaoqu.setText(tree_row1);
		} else {
			viewHolder.fuwucenter_item_xiaoqu.setText(" ");	
		}
		//地址
		if (tree_row2!=null) {
			viewHolder.fuwucenter_item_address.setText(tree_row2);
		} else {
			viewHolder.fuwucenter_item_address.setText(" ");	
		}
		//电话
		if (tree_row3!=null) {
			viewHolder.fuwucenter_item_phone.setText(tree_row3);
		} else {
			viewHolder.fuwucenter_item_phone.setText(" ");	
		}
		//地图按钮
		viewHolder.fuwucenter_item_gotumap.setTag(entity);
		// The tag is set again on every bind. A recycled button therefore reports the map of the
		// row it now shows, not the one it was created for.
		viewHolder.fuwucenter_item_gotumap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() instanceof Map) {
					if(fuwuCenterButtonListener!=null){
						// Flag 1 tells the listener the map button was pressed; the course-center
						// button below sends 2 for the same map.
						fuwuCenterButtonListener.onFuwuCenterButton(((Map)v.getTag()), 1);
					}
				}
			}
		});
		//课程中心按钮
		viewHolder.fuwucenter_item_coursecenter.setTag(entity);
		viewHolder.fuwucenter_item_coursecenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() instanceof Map) {
					if(fuwuCenterButtonListener!=null){
						fuwuCenterButtonListener.onFuwuCenterButton(((Map)v.getTag()), 2);
					}
				}
			}
		});
		
		//拨打电话按钮
		viewHolder.fuwucenter_item_phone.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				TextView phone_info = (TextView) view;
				// A trailing space is appended so the last run of number characters is followed by
				// a separator and gets flushed into the list inside the loop.
				String detail_phone_str = phone_info.getText().toString()+" ";
				String phone_number = "";
				if(list_phone_number != null && !list_phone_number.isEmpty()){
					list_phone_number.clear();
				}
				for (int i = 0; i < detail_phone_str.length(); i++) {
					char cat = detail_phone_str.charAt(i);
					// Digits, '-' and '转' build one number, and any other character ends it. For
					// example, "12-34转5, 678 " yields the runs "12-34转5" and "678", which
					// parsePhoneNum turns into "1234" and "678".
					if (cat >='0' && cat <= '9' ||
							cat == '-' ||
							cat == '转') {
						phone_number += detail_phone_str.charAt(i);
					} else {
						if (!"".equals(phone_number)) {
							list_phone_number.add(parsePhoneNum(phone_number));
							phone_number = "";
						}
					}
				}
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity).builder()
						.setTitle("请选择拨打")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false);
				// One sheet item is added per parsed number, in the order the numbers appear in
				// the text. Text with no digits adds no item.
				for (String number: list_phone_number) {
					actionSheetDialog.addSheetItem(number, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// The index which-1 treats the dialog's item numbers as starting at 1.
							// The number is read from the shared list at tap time. ACTION_CALL
							// dials directly and needs the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+list_phone_number.get(which-1)));
							activity.startActivity(intent);
						}
					});
				}
				actionSheetDialog.show();
			}
		});
		
		return convertView;
	}
	/**
	 * 解析电话号码
	 */
	private String parsePhoneNum(String phone_number) {
		// Stays empty when the input is empty or when an exception is thrown, so callers get an
		// empty string rather than null.
		String phone = "";
		try {
			if (!StringUtil.isEmpty1(phone_number)) {
				phone = phone_number.replace("-", "");
				// The '-' characters are already gone, and any text after '转' is dropped; for
				// example, "12-34转5" gives "1234".
				phone = phone.split("转")[0];
			}
		} catch (Exception e) {
		}
		return phone;
	}
	
	/**
	 * Holds the row's five views so getView can rebind a recycled row without looking them up
	 * again.
	 */
	public class ViewHolder {
		TextView fuwucenter_item_xiaoqu;
		TextView fuwucenter_item_address;
		TextView fuwucenter_item_phone;
		TextView fuwucenter_item_gotumap;
		TextView fuwucenter_item_coursecenter;
	}
	public interface FuwuCenterButtonListener {
		/**
		 * flag is 1 from the map button and 2 from the course-center button; map is the row's own
		 * entry from the adapter's list.
		 */
		public void onFuwuCenterButton(Map<String, Object> map, int flag);
	}
	
	/**
	 * The listener field is read when a button is tapped, so a listener set after rows are drawn
	 * still receives their taps. Setting null makes both buttons do nothing.
	 */
	public void setFuwuCenterButtonListener(FuwuCenterButtonListener _oFuwuCenterButtonListener){
		this.fuwuCenterButtonListener = _oFuwuCenterButtonListener;
	}
}
