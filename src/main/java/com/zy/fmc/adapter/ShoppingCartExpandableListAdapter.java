/*
 * Drives a two-level shopping-cart list in which each group map heads a list of course item maps.
 * Every map carries a "flag" selection value stored as the text "true" or "false". groupMaps and
 * childItems are parallel lists held by reference, so childItems.get(i) belongs to group i and
 * flag changes made here show up in the caller's maps. Group rows show a name and a checkbox that
 * copies its state to every child, while child rows show course fields read through the key helper
 * methods. Checkbox, item and delete taps are reported to a single ShoppingCartDeleteListener,
 * which is looked up at tap time and may be unset.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShoppingCartExpandableListAdapter extends BaseExpandableListAdapter {	

	private List<Map<String, Object>> groupMaps;
	private List<List<Map<String, Object>>> childItems;
	private Context context ;
	private LayoutInflater mInflater; 
	//======================listView显示的子项==================
	public static final String CHILD_MENBERID="ChildMemberID"; //成员对应ID
	public static final String ItemKey_row1="row_1"; 
	public static final String ItemKey_row2="row_2";
	public static final String ItemKey_row3="row_3";
	public static final String ItemKey_row4="row_4";
	public static final String ItemKey_row5="row_5";
	public static final String ItemKey_row6="flag";
	public static final String ItemKey_DELETE="DELETE";
	public static final String ItemKey_row7="row_7";
	public static final String ItemKey_row8="row_8";
	public static final String CHILD_FULLNAME="ChildFullName"; //成员名称
	
	/**
	 * Callbacks raised by the row views: a delete tap with group and child positions, a refresh
	 * request after a group checkbox rewrites flags, and a tap on a child's course area with its
	 * map.
	 */
	public static interface ShoppingCartDeleteListener {  
	    public void onShoppingCartDelete(int position,int childPosition,View v);
	    public void onShoppingGroupClikcTv(int position,TextView shoppingcart_course_item_select_num);
		public void onRefreshTextView();
		public void onShoppingItemClickListener(int childPosition,Map checkMap);
	}


private ShoppingCartDeleteListener shoppingCartDeleteListener;


public void setShoppingCartDeleteListener(ShoppingCartDeleteListener shoppingCartDeleteListener) {  
    this.shoppingCartDeleteListener = shoppingCartDeleteListener;  
} 

	/**
	 * Stores the given lists themselves, so later changes the caller makes to them appear after
	 * refreshData.
	 */
	public ShoppingCartExpandableListAdapter(Context context,List<Map<String, Object>> gourpMap,List<List<Map<String, Object>>> childLismap) {
		this.context = context;    
	    mInflater = LayoutInflater.from(context);  
	    childItems=childLismap;
	    groupMaps=gourpMap;    
	}
	
	@Override
	public int getGroupCount() {
		return groupMaps!=null ? groupMaps.size() : 0;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Indexes childItems by group position, so there must be at least as many child lists as
		// groups; a null childItems gives zero children.
		return childItems!=null ? childItems.get(groupPosition).size() : 0;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groupMaps!=null ? groupMaps.get(groupPosition) : null;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// When groupPosition equals the number of child lists and is not zero, the lookup uses the
		// previous list. For example, with two child lists, groupPosition 2 reads from list 1.
		// getChildParent applies the same rule to whole lists.
		if (childItems!=null && childItems.size()==groupPosition&&groupPosition!=0) {
			return childItems.get(groupPosition-1).get(childPosition);
		}
		return childItems!=null ? childItems.get(groupPosition).get(childPosition) : null;
	}
	public Object getChildParent(int groupPosition) {
		if (childItems!=null && childItems.size()==groupPosition&&groupPosition!=0) {
			return childItems.get(groupPosition-1);
		}
		return childItems!=null ? childItems.get(groupPosition) : null;
	}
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
	
	public void refreshData(){
        this.notifyDataSetChanged();
    }
	
	private class ViewHolderTitle{    
        public TextView shoppingcart_name;
        public TextView shoppingcart_edit;
        public CheckBox shoppingcart_checkBox;
        
    }
	@Override
		public View getGroupView(final int groupPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
		final int positionGroup = groupPosition;
		ViewHolderTitle groupHolder;
		
			if(convertView == null) {
				groupHolder = new ViewHolderTitle();
				convertView = mInflater.inflate(R.layout.shopping_cart_course_item_title, null);
				groupHolder.shoppingcart_checkBox = (CheckBox) convertView.findViewById(R.id.shoppingcart_select_title_checkbox);
				groupHolder.shoppingcart_name = (TextView) convertView.findViewById(R.id.shoppingcart_course_item_title_name);
				groupHolder.shoppingcart_edit = (TextView) convertView.findViewById(R.id.shoppingcart_course_item_title_edit);
				convertView.setTag(groupHolder);
				
			}else{
				groupHolder = (ViewHolderTitle) convertView.getTag();
			}
			
			final Map<String, Object> group_ = (Map<String, Object>) getGroup(groupPosition);
			// Each group map needs a "flag" entry, and only the text "true" ticks the box; a
			// missing entry throws on toString.
			groupHolder.shoppingcart_checkBox.setChecked(group_.get("flag").toString().equals("true"));
			// Concatenating with an empty string makes a missing ChildFullName show as "null"
			// instead of throwing.
			groupHolder.shoppingcart_name.setText(""+group_.get(CHILD_FULLNAME));
			
			// 组勾选状态同步到该组所有子项
			groupHolder.shoppingcart_checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click has already toggled the box, so isChecked gives the new state. The
					// group and every child of positionGroup get the same flag text, then the list
					// is redrawn and onRefreshTextView is called.
					if (v instanceof CheckBox) {
						 CheckBox cBox= (CheckBox) v;
						 List<Map<String, Object>>  _group_child=childItems.get(positionGroup);
							if (cBox.isChecked()) {
								group_.put("flag", "true");
								for (Map<String, Object> map : _group_child) {
									map.put("flag", "true");
								}
							}else {
								group_.put("flag", "false");
								for (Map<String, Object> map : _group_child) {
									map.put("flag", "false");
								}
							}
							refreshData();
							if (shoppingCartDeleteListener !=null) {
								shoppingCartDeleteListener.onRefreshTextView();
							}
					}
					
					
				}
			});
			
			return convertView;
		}
		
		 public class ViewHolderItem{    
	        public TextView shoppingcart_course_item_name;
	        public TextView shoppingcart_course_item_price;
	        public TextView shoppingcart_course_item_grade;
	        public TextView shoppingcart_course_item_datetime;
	        public TextView shoppingcart_course_item_time;
	        public TextView shoppingcart_course_item_xiaoqu;
	        public TextView shoppingcart_course_item_delete;
	        public ImageView shoppingcart_course_item_imgurl;
	        public CheckBox shoppingcart_select_checkBox;
	        public LinearLayout courseInfoParent ;
	    }
	  
		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final int position = childPosition;
			final int groupPID = groupPosition;
			// Fetched before binding so the same entity feeds every field below and is stored on
			// the course-area click target.
			Map entity = (Map) getChild(groupPosition, childPosition);
			ViewHolderItem childHolder;
			if (convertView == null) {
				childHolder = new ViewHolderItem();
				convertView = mInflater.inflate(R.layout.shopping_cart_course_item, null);
				childHolder.shoppingcart_course_item_name = (TextView)convertView.findViewById(R.id.shoppingcart_course_item_name);
				childHolder.shoppingcart_course_item_price = (TextView)convertView.findViewById(R.id.shoppingcart_course_item_price);
				childHolder.shoppingcart_course_item_grade = (TextView)convertView.findViewById(R.id.shoppingcart_course_item_grade);
				childHolder.shoppingcart_course_item_datetime = (TextView)convertView.findViewById(R.id.shoppingcart_course_item_datetime);
				childHolder.shoppingcart_course_item_time = (TextView)convertView.findViewById(R.id.shoppingcart_course_item_time);
				childHolder.shoppingcart_course_item_xiaoqu = (TextView)convertView.findViewById(R.id.shoppingcart_course_item_xiaoqu);
				childHolder.shoppingcart_course_item_delete = (TextView)convertView.findViewById(R.id.shoppingcart_course_item_delete);
				childHolder.shoppingcart_course_item_imgurl = (ImageView)convertView.findViewById(R.id.shoppingcart_course_item_imgurl);
				childHolder.shoppingcart_select_checkBox =(CheckBox)convertView.findViewById(R.id.shoppingcart_select_checkBox);
				childHolder.courseInfoParent = (LinearLayout)convertView.findViewById(R.id.courseInfoParentId);
				
				convertView.setTag(childHolder);
			}else {
				childHolder = (ViewHolderItem) convertView.getTag();
			}

		    // Child positions 0 to 10 pick elective_course_1 to elective_course_11 in order; for
		    // example, position 3 gives elective_course_4. Any later position keeps
		    // elective_course_1, and the image depends only on the child position within its
		    // group.
		    int imgResId = R.drawable.elective_course_1;
		    if (position==0) {
		    	imgResId=R.drawable.elective_course_1;
		    	childHolder.shoppingcart_course_item_imgurl.setImageResource(R.drawable.elective_course_1);
			}else if (position==1) {
				imgResId=R.drawable.elective_course_2;
				childHolder.shoppingcart_course_item_imgurl.setImageResource(R.drawable.elective_course_2);
			}else if (position==2) {
				imgResId=R.drawable.elective_course_3;
			}else if (position==3) {
				imgResId=R.drawable.elective_course_4;
			}else if (position==4) {
				imgResId=R.drawable.elective_course_5;
			}else if (position==5) {
				imgResId=R.drawable.elective_course_6;
			}else if (position==6) {
				imgResId=R.drawable.elective_course_7;
			}else if (position==7) {
				imgResId=R.drawable.elective_course_8;
			}else if (position==8) {
				imgResId=R.drawable.elective_course_9;
			}else if (position==9) {
				imgResId=R.drawable.elective_course_10;
			}else if (position==10) {
				imgResId=R.drawable.elective_course_11;
			}
		    childHolder.shoppingcart_course_item_imgurl.setImageResource(imgResId);


		    // Each helper returns null only for an empty string, and the views then show a single
		    // space. Except for row_4, a missing key throws when the helper calls toString.
		    String tree_row1=getItemKey_row1(entity);  // 课程名称
		    String tree_row2=getItemKey_row2(entity);  // 课程价格
		    String tree_row3=getItemKey_row3(entity);  // 上课年级
		    String tree_row4=getItemKey_row4(entity);  // 上课时间-开始:年月日-星期
		    String tree_row5=getItemKey_row5(entity);  // 上课地点
		    String tree_row6=getItemKey_row6(entity);  // 是否选中了购买
		    String tree_row7=getItemKey_row7(entity);
			
			
			 if (tree_row1!=null) {
				 childHolder.shoppingcart_course_item_name.setText(tree_row1);
			}else {
				childHolder.shoppingcart_course_item_name.setText(" ");
			}
			 if (tree_row2!=null) {
				 childHolder.shoppingcart_course_item_price.setText(tree_row2);
			}else {
				childHolder.shoppingcart_course_item_price.setText(" ");
			}
			 if (tree_row3!=null) {
				 childHolder.shoppingcart_course_item_grade.setText(tree_row3);
			}else {
				childHolder.shoppingcart_course_item_grade.setText(" ");
			}
			 //时间是一个区间 时间/日期/星期
			 if (tree_row4!=null) {
				 try {
					 Long start_l = Long.parseLong(tree_row4);
					 Long end_l = Long.parseLong(tree_row7);
					 Date date = new Date(start_l);
					 String ymd = DateUtil.format_Y_MM_DD.format(date);
					 String time = DateUtil.one_to_one_getHourTime_From_to(start_l, end_l); 
					 String weekDay = DateUtil.one_to_one_getWeek(start_l);
					 childHolder.shoppingcart_course_item_datetime.setText("上课时间:"+ymd);
					 childHolder.shoppingcart_course_item_time.setText(""+time+" "+weekDay);
					 
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			 }else {
				 childHolder.shoppingcart_course_item_datetime.setText("上课时间: ");
				 childHolder.shoppingcart_course_item_time.setText("");
			 }
			 
			if (tree_row5!=null) {
				childHolder.shoppingcart_course_item_xiaoqu.setText(tree_row5);
			}else {
				childHolder.shoppingcart_course_item_xiaoqu.setText(" ");
			}
			// Without a flag value the checkbox keeps its previous checked state.
			if (tree_row6!=null) {
				childHolder.shoppingcart_select_checkBox.setChecked(tree_row6.equals("true"));
			}


				 String tree_delete = getItemKey_DETELE(entity);
				 // Only the text "false" hides the delete button and any other value shows it; an
				 // empty value leaves its visibility unchanged.
				 if (tree_delete!=null) {
					if(tree_delete.equals("false")){
						childHolder.shoppingcart_course_item_delete.setVisibility(View.GONE);
					}else{
						childHolder.shoppingcart_course_item_delete.setVisibility(View.VISIBLE);
					}
				 }

			// The course-area tap passes the child position and the row's map but not the group
			// position.
			childHolder.courseInfoParent.setTag(entity);
			childHolder.courseInfoParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shoppingCartDeleteListener != null) {
						shoppingCartDeleteListener.onShoppingItemClickListener(position,(Map) v.getTag());
					}
				}
			});

		    
	        // The two resource ids serve only as tag keys that hold the group and child positions.
	        // With them, the delete handler reports the positions of the row this view was last
	        // bound to.
	        childHolder.shoppingcart_course_item_delete.setTag(R.id.ac_finish_regist_login, groupPID);
	        childHolder.shoppingcart_course_item_delete.setTag(R.id.ac_main_itemImage, position);
	        childHolder.shoppingcart_course_item_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					 if (shoppingCartDeleteListener !=null) {
							shoppingCartDeleteListener.onShoppingCartDelete((Integer)v.getTag(R.id.ac_finish_regist_login),(Integer)v.getTag(R.id.ac_main_itemImage),v);
						}
				}
			});
	        
			return convertView;  
		}
		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	
	
	    /**
	     * Returns the value's text, or null when the value is the empty string; a missing key
	     * reaches toString on null and throws. The row_2, row_3, row_5, row_6, row_7, row_8 and
	     * DELETE helpers follow the same rule.
	     */
	    private String getItemKey_row1(Map item){
	    	String str = null;
	    	if(!"".equals(item.get(ItemKey_row1))){
	    		str = item.get(ItemKey_row1).toString();
	    	}
	    	return str;
	    }
	    
	    private String getItemKey_row2(Map item){
	    	String str = null;
	    	if(!"".equals(item.get(ItemKey_row2))){
	    		str = item.get(ItemKey_row2).toString();
	    	}
	    	return str;
	    }
	    
	    private String getItemKey_row3(Map item){
	    	String str = null;
	    	if(!"".equals(item.get(ItemKey_row3))){
	    		str = item.get(ItemKey_row3).toString();
	    	}
	    	return str;
	    }
	    
	    /**
	     * Unlike the other helpers, this one also treats a missing key as null, so getChildView
	     * shows an empty time instead of throwing.
	     */
	    private String getItemKey_row4(Map item){
	    	String str = null;
	    	if(item.get(ItemKey_row4) != null && !"".equals(item.get(ItemKey_row4))){
	    		str = item.get(ItemKey_row4).toString();
	    	}
	    	return str;
	    }
	    
	    private String getItemKey_row5(Map item){
	    	String str = null;
	    	if(!"".equals(item.get(ItemKey_row5))){
	    		str = item.get(ItemKey_row5).toString();
	    	}
	    	return str;
	    }
	    
	    private String getItemKey_row6(Map item){
	    	String str = null;
	    	if(!"".equals(item.get(ItemKey_row6))){
	    		str = item.get(ItemKey_row6).toString();
	    	}
	    	return str;
	    }
	    private String getItemKey_DETELE(Map item){
	    	String str = null;
	    	if(!"".equals(item.get(ItemKey_DELETE))){
	    		str = item.get(ItemKey_DELETE).toString();
	    	}
	    	return str;
	    }
	    
	    private String getItemKey_row7(Map item){
	    	String str = null;
	    	if(!"".equals(item.get(ItemKey_row7))){
	    		str = item.get(ItemKey_row7).toString();
	    	}
	    	return str;
	    }
	    
	    private String getItemKey_row8(Map item){
	    	String str = null;
	    	if(!"".equals(item.get(ItemKey_row8))){
	    		str = item.get(ItemKey_row8).toString();
	    	}
	    	return str;
	    }

}
