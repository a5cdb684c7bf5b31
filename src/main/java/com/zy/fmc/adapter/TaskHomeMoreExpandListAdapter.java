/*
 * Feeds an ExpandableListView from two parallel caller-owned lists: group i is a map in groupMaps,
 * and its children are the maps in childItems at index i. Each child map is drawn into one of five
 * category sections, chosen from its "resTypeName" value. Each resource map in the child's
 * "resList" becomes one inflated row in that section. Clicks on rows go to the registered
 * TaskHomeMoreCaozuoListener, either as the resource map itself or as the clicked view carrying
 * that map in its tag. The adapter keeps references to the caller's lists, so the caller edits
 * them and then calls refreshData.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskHomeMoreExpandListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * onOperationViewMoreCaozuo gets the resource map behind a tapped title.
	 * onOperationItemOnClick gets the tapped view itself, whose tag is the resource map; only the
	 * score row of a "测试" entry with examType 6 uses it.
	 */
	public interface TaskHomeMoreCaozuoListener{
		void onOperationItemOnClick(View view);
		void onOperationViewMoreCaozuo(Map<String, Object> data);
	}
	
	/**
	 * Null until the setter is called; every click handler checks for null, so taps before that do
	 * nothing.
	 */
	private TaskHomeMoreCaozuoListener taskHomeMoreCaozuoListener;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Keys read from each group map; their values fill the group header's name text and its second
	 * text.
	 */
	public static final String GROUP_TITLE_1 ="GROUP_TITLE_1";
	public static final String GROUP_TITLE_2 ="GROUP_TITLE_2";
	
	/**
	 * Outer index matches the group position; getChildrenCount indexes it directly, so it needs at
	 * least as many entries as groupMaps.
	 */
	private List<List<Map<String, Object>>> childItems;
	private List<Map<String, Object>> groupMaps;
	/**
	 * Only the value 0 is checked: it sets the placeholder text for empty children; any other
	 * value keeps the text from the layout.
	 */
	private int queryType;
	public void setShoppingOrderCaozuoListener(
			TaskHomeMoreCaozuoListener taskHomeMoreCaozuoListener) {
		this.taskHomeMoreCaozuoListener = taskHomeMoreCaozuoListener;
	}
	
	/**
	 * Both lists are stored as references, not copied, so later edits by the caller show after
	 * refreshData.
	 */
	public TaskHomeMoreExpandListAdapter(Context context,List<Map<String, Object>> gourpMap,List<List<Map<String, Object>>> childLismap,int _queryType){
		this.context=context;
		this.queryType = _queryType;
		mInflater = LayoutInflater.from(context);
		childItems=childLismap;
		groupMaps = gourpMap;
	}
	
	@Override
	public int getGroupCount() {
		return groupMaps.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return childItems.get(groupPosition).size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groupMaps.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Falls back to the previous group's list when groupPosition equals the list size and is
		// not 0, e.g. size 3, groupPosition 3 reads childItems.get(2); otherwise it indexes
		// directly.
		return childItems.size() == groupPosition && groupPosition != 0 ? childItems.get(groupPosition - 1).get(childPosition) : childItems.get(groupPosition).get(childPosition);
	}
	
	public Object getChildParent(int groupPosition) {
		// Uses the same index fallback as getChild, but returns the whole child list instead of
		// one entry.
		return childItems.size() == groupPosition && groupPosition != 0 ? childItems.get(groupPosition - 1) : childItems.get(groupPosition);
	}
	

	/**
	 * Ids are plain positions; together with hasStableIds returning true, the list treats a
	 * position as the same item across refreshes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * Call this after changing the lists given to the constructor, so the list rebinds its rows.
	 */
	public void refreshData(){
		notifyDataSetChanged();
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HomeMoreHolderTitle groupHolder = null;
        // Holder pattern: views are looked up once per inflated header and kept in the tag, so
        // recycled headers skip findViewById.
        if (convertView == null) {  
        	groupHolder = new HomeMoreHolderTitle();
        	convertView = mInflater.inflate(R.layout.task_homemore_group,null);
        	
        	groupHolder.item_title_name = (TextView) convertView.findViewById(R.id.homemore_group_name);
        	groupHolder.item_title_image = (ImageView)convertView.findViewById(R.id.homemore_group_image);
        	groupHolder.homemore_group_jiang = (TextView) convertView.findViewById(R.id.homemore_group_jiang);
        	
            convertView.setTag(groupHolder);  
        } else {  
        	groupHolder = (HomeMoreHolderTitle) convertView.getTag();  
        }  
       // Values are joined with "", so a missing key shows the text "null" instead of throwing.
       Map<String, Object> group_ = (Map<String, Object>)getGroup(groupPosition);
        groupHolder.item_title_name.setText( group_.get(GROUP_TITLE_1)+"");
        groupHolder.homemore_group_jiang.setText(group_.get(GROUP_TITLE_2)+"");
        // The arrow shows the current expand state and is set on every bind, because recycled
        // headers keep the old image.
        if (isExpanded) {
        	groupHolder.item_title_image.setImageResource(R.drawable.little_blue_arrow_down_xxhpdi);
		}else{
			groupHolder.item_title_image.setImageResource(R.drawable.little_blue_arrow_right_xxhpdi);
		}
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 HomeMoreHolderItem viewHolder = null;
		 // A recycled child view already carries its holder in the tag; new views are inflated and
		 // have their sections looked up once.
		 if (convertView != null){
			 viewHolder = (HomeMoreHolderItem) convertView.getTag();
		 }else{
			 viewHolder = new HomeMoreHolderItem();
			 convertView = mInflater.inflate(R.layout.taskhome_more_childview, null);
			viewHolder.taskhmore_vmicl_test = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_test);
			viewHolder.taskhmore_vmicl_test_context = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_test_context);
			
			viewHolder.taskhmore_vmicl_shipin = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_shipin);
			viewHolder.taskhmore_vmicl_shipin_context = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_shipin_context);
			
			viewHolder.taskhmore_vmicl_tingli = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_tingli);
			viewHolder.taskhmore_vmicl_tingli_context = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_tingli_context);
			
			viewHolder.taskhmore_vmicl_others = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_others);
			viewHolder.taskhmore_vmicl_others_context = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_others_context);
			
			viewHolder.taskhmore_vmicl_jiangyi = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_jiangyi);
			viewHolder.taskhmore_vmicl_jiangyi_context = (LinearLayout) convertView.findViewById(R.id.taskhmore_vmicl_jiangyi_context);

			viewHolder.taskhmore_vmicl_empty = (TextView) convertView.findViewById(R.id.taskhmore_vmicl_empty);
			
			convertView.setTag(viewHolder);
		 }
		 
			// A recycled view still shows the sections and rows of the child it showed before.
			// Every section is hidden and emptied first; without this, old rows would pile up
			// under the new ones.
			viewHolder.taskhmore_vmicl_test.setVisibility(View.GONE);
			viewHolder.taskhmore_vmicl_shipin.setVisibility(View.GONE);
			viewHolder.taskhmore_vmicl_tingli.setVisibility(View.GONE);
			viewHolder.taskhmore_vmicl_others.setVisibility(View.GONE);
			viewHolder.taskhmore_vmicl_jiangyi.setVisibility(View.GONE);
			viewHolder.taskhmore_vmicl_empty.setVisibility(View.GONE);
			viewHolder.taskhmore_vmicl_test_context.removeAllViews();
			viewHolder.taskhmore_vmicl_shipin_context.removeAllViews();
			viewHolder.taskhmore_vmicl_tingli_context.removeAllViews();
			viewHolder.taskhmore_vmicl_others_context.removeAllViews();
			viewHolder.taskhmore_vmicl_jiangyi_context.removeAllViews();
		 
		 
		 
		 Map<String, Object> carli = (Map<String, Object>) getChild(
					groupPosition, childPosition);
		 
			if(carli != null){
				if (!carli.isEmpty()) {
					// Category comes from "resTypeName". If that is missing but
					// "topicsDocPrepareInfoId" is set, it counts as "讲义". A name that matches none
					// of the five literals leaves every section hidden and shows no placeholder.
					Object cateNames =  carli.get("resTypeName");
					if (cateNames == null && carli.get("topicsDocPrepareInfoId")!=null) {
						cateNames = "讲义";
					}
					if (cateNames!=null && "测试".equals(cateNames.toString().trim())) {
						if (viewHolder.taskhmore_vmicl_test.getVisibility() == View.GONE) {
							viewHolder.taskhmore_vmicl_test.setVisibility(View.VISIBLE);
						}
						@SuppressWarnings("unchecked")
						List<Map<String, Object>> resLists = carli.get("resList") != null ? (List<Map<String, Object>>) carli.get("resList") : new ArrayList<Map<String, Object>>();
						// As in drawChangeHomework, a "测试" entry without resList leaves its section
						// visible but empty.
						for (Map<String, Object> resList : resLists) {
							View viewItem = mInflater.inflate(
									R.layout.operation_item_content_view, null);
							TextView operation_item_content_item_1 = (TextView) viewItem.findViewById(R.id.operation_item_content_item_1);
							TextView operation_item_content_item_2 = (TextView) viewItem.findViewById(R.id.operation_item_content_item_2);
							
							TextView operation_item_content_item_3 = (TextView) viewItem.findViewById(R.id.operation_item_content_item_3);
							TextView operation_item_content_item_4 = (TextView) viewItem.findViewById(R.id.operation_item_content_item_4);
							
							TextView operation_item_content_item_5 = (TextView) viewItem.findViewById(R.id.operation_item_content_item_5);
							TextView operation_item_content_item_6 = (TextView) viewItem.findViewById(R.id.operation_item_content_item_6);
							
							RelativeLayout operation_item_Parent_2 = (RelativeLayout)viewItem.findViewById(R.id.operation_item_Parent2);
							
							// aName is read with toString here, unlike drawChangeHomework's +"",
							// so every test entry needs it.
							operation_item_content_item_1.setText(resList.get("aName").toString());
							// Status is filled only when "type" is present. An explicit finish of
							// false shows "未完成". A missing or true finish goes on to examType,
							// which is unboxed from an Integer.
							if (resList.get("type") != null) {
								if (resList.get("finish") != null && !Boolean.parseBoolean(resList.get("finish").toString())) {
									operation_item_content_item_2.setText("未完成");
									operation_item_content_item_2.setTextColor(Color.parseColor("#f83d3d"));
								}else{
									int examType = (Integer) resList.get("examType");
									// exam type 6 shows the score row instead of the plain status
									if(examType == 6) {
										// The plain status is swapped for the score row, e.g.
										// score 85 shows "85分" beside "已完成". Both action texts
										// carry the resource map and report through the shared
										// mOnClickListener.
										operation_item_content_item_2.setVisibility(View.GONE);
										operation_item_Parent_2.setVisibility(View.VISIBLE);
										operation_item_content_item_5.setText(resList.get("score")+"分");
										operation_item_content_item_6.setText("已完成");
										
										operation_item_content_item_3.setTag(resList);
										operation_item_content_item_4.setTag(resList);
										
										operation_item_content_item_3.setOnClickListener(mOnClickListener);
										operation_item_content_item_4.setOnClickListener(mOnClickListener);
									}else {
										operation_item_content_item_2.setText("已完成");
										operation_item_content_item_2.setTextColor(Color.parseColor("#999999"));
									}
								}
							}
							// The group's "startDate" is written into the caller's resource map on
							// each bind, overwriting any earlier value. The map later handed to
							// the listener therefore carries its lecture's start time.
							Map<String, Object> lecture = (Map<String, Object>) getGroup(groupPosition);
							resList.put("lectureStartTime", lecture.get("startDate"));
							operation_item_content_item_1.setTag(resList);
							// A new listener is made for each row; it passes on the map stored in
							// the tag, not the view.
							operation_item_content_item_1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (v.getTag() instanceof Map) {
										if (taskHomeMoreCaozuoListener != null) {
											taskHomeMoreCaozuoListener.onOperationViewMoreCaozuo((Map<String, Object>) v.getTag());
										}
									}
								}
							});
							// The row goes into the test section's container, which was cleared
							// earlier in this bind.
							viewHolder.taskhmore_vmicl_test_context.addView(viewItem);
						}
					}else if (cateNames!=null && "其他".equals(cateNames.toString().trim())) {
						drawChangeHomework(carli,viewHolder.taskhmore_vmicl_others,viewHolder.taskhmore_vmicl_others_context);
					}else if(cateNames!=null && "视频".equals(cateNames.toString().trim())){
						drawChangeHomework(carli,viewHolder.taskhmore_vmicl_shipin,viewHolder.taskhmore_vmicl_shipin_context);
					}else if(cateNames!=null && "听力".equals(cateNames.toString().trim())){
						drawChangeHomework(carli,viewHolder.taskhmore_vmicl_tingli,viewHolder.taskhmore_vmicl_tingli_context);
					}else if(cateNames!=null && "讲义".equals(cateNames.toString().trim())){
						drawChangeHomework(carli,viewHolder.taskhmore_vmicl_jiangyi,viewHolder.taskhmore_vmicl_jiangyi_context);
					}
				}else {
					// An empty map and a null child show the same placeholder row instead of any
					// section.
					viewHolder.taskhmore_vmicl_empty.setVisibility(View.VISIBLE);
					if (queryType == 0) {
						viewHolder.taskhmore_vmicl_empty.setText("本讲暂无讲义资源");
					}
				}
			}else {
				viewHolder.taskhmore_vmicl_empty.setVisibility(View.VISIBLE);
				if (queryType == 0) {
					viewHolder.taskhmore_vmicl_empty.setText("本讲暂无讲义资源");
				}
			}
		return convertView;
	}
	
	 
	/**
	 * A single listener is shared by all score rows; it passes the view, and the receiver reads
	 * the resource map from its tag.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (taskHomeMoreCaozuoListener != null) {
				taskHomeMoreCaozuoListener.onOperationItemOnClick(v);
			}
		}
	};

	
	/**
	 * Shows the given section and adds one row per resource in "resList". With no resList, the
	 * section stays visible but empty.
	 */
	private void drawChangeHomework(Map<String, Object> changeHomework_super, LinearLayout vmcil,LinearLayout vmcil_context){
		if (vmcil.getVisibility()==View.GONE) {
			vmcil.setVisibility(View.VISIBLE);
		}
		
		Map<String, Object> orderItem = changeHomework_super;
		
		if (orderItem.get("resList") != null) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> resLists = (List<Map<String, Object>>) orderItem.get("resList");
			for (Map<String, Object> resList : resLists) {
				View  viewItem  = mInflater.inflate(R.layout.operation_item_context_item, null);
				TextView opertion_item_con_item_tv = (TextView) viewItem.findViewById(R.id.opertion_item_con_item_tv);
				// A missing aName shows "null" instead of throwing.
				opertion_item_con_item_tv.setText(resList.get("aName")+"");
				
				TextView opertion_item_opentime = (TextView) viewItem.findViewById(R.id.opertion_item_opentime);
				// The open date is shown with the "开放" suffix only when it is present and not
				// empty or the literal "null". Otherwise the line is hidden, because rows are
				// inflated fresh and the layout's own visibility would apply.
				if (resList.get("openDate") != null && !"".equals(resList.get("openDate").toString()) && !"null".equals(resList.get("openDate").toString())) {
					opertion_item_opentime.setText(resList.get("openDate").toString()+"开放");
					opertion_item_opentime.setVisibility(View.VISIBLE);
				}else {
					opertion_item_opentime.setVisibility(View.GONE);
				}
				opertion_item_con_item_tv.setTag(resList);
				opertion_item_con_item_tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() instanceof Map) {
							if (taskHomeMoreCaozuoListener != null) {
								taskHomeMoreCaozuoListener.onOperationViewMoreCaozuo((Map<String, Object>) v.getTag());
							}
						}
					}
				});
				vmcil_context.addView(viewItem);
			}
		}
	}
	@SuppressWarnings("unused")
	private void exChangeMapValue(Map<String, Object> entity,Map<String, Object> orderItem){
		if (entity.get("classCourseNo")!=null && orderItem.get("courseNo") == null) {
			orderItem.put("courseNo", entity.get("classCourseNo").toString());
		}
	}
	
	/**
	 * Each category has a pair of views: the outer layout is shown or hidden as a whole, and its
	 * _context container receives the inflated resource rows.
	 */
	public class HomeMoreHolderItem{
		private LinearLayout taskhmore_vmicl_test;
		private LinearLayout taskhmore_vmicl_test_context;
		
		private LinearLayout taskhmore_vmicl_shipin;
		private LinearLayout taskhmore_vmicl_shipin_context;
		
		private LinearLayout taskhmore_vmicl_tingli;
		private LinearLayout taskhmore_vmicl_tingli_context;
		
		private LinearLayout taskhmore_vmicl_others;
		private LinearLayout taskhmore_vmicl_others_context;
		
		private LinearLayout taskhmore_vmicl_jiangyi;
		private LinearLayout taskhmore_vmicl_jiangyi_context;
		
		private TextView taskhmore_vmicl_empty;
		
	}
	
	/**
	 * All children are selectable, so the list also sends child clicks to its own listeners, apart
	 * from the row taps above.
	 */
	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
         return true;  
    }
	
	/**
	 * Caches the three header views so a recycled header only needs new text and a new arrow.
	 */
	private class HomeMoreHolderTitle{
		public TextView item_title_name;
		public ImageView item_title_image;
		public TextView homemore_group_jiang;
	}
	

}
