/*
 * Drives an expandable list in which each group map is shown as a title made from its full name,
 * and each group's child maps are course rows. childItems must hold one list per group, at the
 * same index as the group. Each group's last child is inflated from a separate layout; when the
 * course's isNewEnroll is "true" it shows two edit fields. Their text is restored from and written
 * back to UserConfigManager under keys of the form studentId_suffix, with a suffix pair picked by
 * group position. The title's edit view reports its group position to
 * ShoppingComfirmChildrenListener.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderComfirmShoppingAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> groupMaps;
	// 子数据源
	private List<List<Map<String, Object>>> childItems;

	private Context context;
	/**
	 * Suffixes for stored edit text: group 0 uses ONAME/ONUMBER, group 1 TNAME/TNUMBER and group 2
	 * FNAME/FNUMBER, so student "42" in group 1 stores its name under "42_TNAME".
	 */
	public static final String FNUMBER = "FNUMBER";
	public static final String FNAME = "FNAME";
	public static final String ONUMBER = "ONUMBER";
	public static final String ONAME = "ONAME";
	public static final String TNUMBER = "TNUMBER";
	public static final String TNAME = "TNAME";

	public static final String CHILD_ID = "ChildID";
	public static final String CHILD_MENBERID = "ChildMemberID";
	public static final String CHILD_FULLNAME = "ChildFullName";

	/**
	 * Keys read by the getItemKey_row helpers; row_4 must hold a millisecond timestamp as text,
	 * because getChildView parses it with Long.parseLong.
	 */
	public static final String ItemKey_row1 = "row_1";
	public static final String ItemKey_row2 = "row_2";
	public static final String ItemKey_row3 = "row_3";
	public static final String ItemKey_row4 = "row_4";
	public static final String ItemKey_row5 = "row_5";
	public static final String ItemKey_DELETE = "DELETE";
	public static final String ItemKey_row6 = "flag";
	// 获取用户配置数据源
	private UserConfigManager userConfigManager;

	// 购物车子类，回调函数
	private ShoppingComfirmChildrenListener shoppingComfirmChildrenListener;

	public ShoppingComfirmChildrenListener getShoppingComfirmChildrenListener() {
		return shoppingComfirmChildrenListener;
	}

	public void setShoppingComfirmChildrenListener(
			ShoppingComfirmChildrenListener shoppingComfirmChildrenListener) {
		this.shoppingComfirmChildrenListener = shoppingComfirmChildrenListener;
	}

	// 回调函数接口
	public interface ShoppingComfirmChildrenListener {
		/**
		 * Called with the position of the group whose title edit view was clicked.
		 */
		public void onFindParendByMenberId(int groupPosition);
	}

	// 自己创建的构造器
	public OrderComfirmShoppingAdapter(Context context,
			List<Map<String, Object>> gourpMap,
			List<List<Map<String, Object>>> childLismap,
			UserConfigManager _userConfigManager) {
		// Both lists are kept as given; refreshData must follow any change the caller makes to
		// them.
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		childItems = childLismap;
		groupMaps = gourpMap;
		userConfigManager = _userConfigManager;

	}

	@Override
	public int getGroupCount() {
		return groupMaps.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if childItems has fewer lists than groupMaps has groups.
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return groupMaps.get(groupPosition);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return childItems.get(groupPosition).get(
				childPosition);
	}

	@SuppressWarnings("unchecked")
	public Object getChildParent(int groupPosition) {
		// Returns the whole child list of one group rather than a single child.
		return childItems.get(groupPosition);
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

	public void refreshData() {
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderTitle groupHolder = null;
		// Final copy of the position that the click listener below captures.
		final int groupPID = groupPosition;
		if (convertView == null) {
			groupHolder = new ViewHolderTitle();
			convertView = mInflater.inflate(R.layout.order_comfirm_shopping_title,
					null);
			groupHolder.shoppingcart_name = (TextView) convertView
					.findViewById(R.id.order_comfirm_item_title_name);
			groupHolder.shoppingcart_edit = (TextView) convertView
					.findViewById(R.id.order_comfirm_item_title_edit);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolderTitle) convertView.getTag();
		}

		// 每次绑定时更新监听，保证回收复用的视图回调当前分组
		groupHolder.shoppingcart_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (shoppingComfirmChildrenListener != null) {
					shoppingComfirmChildrenListener
							.onFindParendByMenberId(groupPID);
				}

			}
		});

		final Map<String, Object> group_ = (Map<String, Object>) getGroup(groupPosition);

		// String concatenation turns a missing full name into the text "null" followed by "的课程".
		groupHolder.shoppingcart_name.setText(group_.get(CHILD_FULLNAME) + "的课程");

		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;// 声明一个对象

		// Fetched before the layout is chosen because the last-child branch needs isNewEnroll and
		// studentId from it.
		Map<String, Object> course = (Map<String, Object>) getChild(
				groupPosition, childPosition);

		// The last child is always inflated fresh from a separate layout and never reused, so the
		// name and number listeners added below are never stacked on a recycled view. Other
		// children reuse convertView only when it was built for a regular child.
		if (isLastChild) {
			viewHolder = new ViewHolder();// 为自定义的对象类型实例化
			convertView = mInflater.inflate(
					R.layout.elective_course_item_new, null);
			viewHolder.elective_course_item_name = (TextView) convertView
					.findViewById(R.id.elective_course_item_name);
			viewHolder.elective_course_item_price = (TextView) convertView
					.findViewById(R.id.elective_course_item_price);
			viewHolder.elective_course_item_grade = (TextView) convertView
					.findViewById(R.id.elective_course_item_grade);
			viewHolder.elective_course_item_datetime = (TextView) convertView
					.findViewById(R.id.elective_course_item_datetime);
			viewHolder.elective_course_item_xiaoqu = (TextView) convertView
					.findViewById(R.id.elective_course_item_xiaoqu);
			viewHolder.elective_course_item_imgurl = (ImageView) convertView
					.findViewById(R.id.elective_course_item_imgurl);
			viewHolder.linearlayout_item_seart = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_seart);
			// new
			viewHolder.my_name = (ClearEditText) convertView
					.findViewWithTag("elec_new_my_name");
			// Both edit fields are found by view tag rather than by id, because their ids are
			// replaced below depending on the group.
			viewHolder.my_number = (ClearEditText) convertView
					.findViewWithTag("elec_new_my_number");
		
			viewHolder.elect_new_student_lin = (LinearLayout) convertView
					.findViewById(R.id.elect_new_student_lin);

			// Unlike parseBoolean, this needs exactly "true" in lower case; when it matches,
			// studentId must be present or toString throws.
			if (course.get("isNewEnroll") != null
					&& "true".equals(course.get("isNewEnroll").toString())) {
				viewHolder.elect_new_student_lin.setVisibility(View.VISIBLE);

				String studentId = course.get("studentId").toString();

				// Stored edit text, read once for this bind and looked up under studentId_suffix
				// keys.
				Map<String, Object> orderCon = userConfigManager
						.getOrderConfim_commend();

				// Only groups 0, 1 and 2 get ids, restored text and watchers; in a fourth group
				// the fields are shown empty and nothing typed there is stored.
				if (groupPosition == 0) {

					viewHolder.my_name
							.setId(R.id.elective_new_my_name_one);
					viewHolder.my_number
							.setId(R.id.elective_new_my_number_one);

					// Saved text is restored before the watchers are added, so this setText does
					// not write the same value straight back.
					if (orderCon.get(studentId + "_" + ONAME) != null) {
						viewHolder.my_name
								.setText(orderCon.get(studentId + "_" + ONAME)
										.toString());
					}
					if (orderCon.get(studentId + "_" + ONUMBER) != null) {
						viewHolder.my_number.setText(orderCon.get(
								studentId + "_" + ONUMBER).toString());
					}

					// Each watcher stores the field's full text under its own key on every change.
					viewHolder.my_name.addTextChangedListener(new EditChangedListener(
							studentId + "_" + ONAME));
					viewHolder.my_number
							.addTextChangedListener(new EditChangedListener(
									studentId + "_" + ONUMBER));

				} else if (groupPosition == 1) {

					viewHolder.my_name
							.setId(R.id.elective_new_my_name_two);
					viewHolder.my_number
							.setId(R.id.elective_new_my_number_two);

					if (orderCon.get(studentId + "_" + TNAME) != null) {
						viewHolder.my_name
								.setText(orderCon.get(studentId + "_" + TNAME)
										.toString());
					}
					if (orderCon.get(studentId + "_" + TNUMBER) != null) {
						viewHolder.my_number.setText(orderCon.get(
								studentId + "_" + TNUMBER).toString());
					}

					viewHolder.my_name.addTextChangedListener(new EditChangedListener(
							studentId + "_" + TNAME));
					viewHolder.my_number
							.addTextChangedListener(new EditChangedListener(
									studentId + "_" + TNUMBER));

				} else if (groupPosition == 2) {

					viewHolder.my_name
							.setId(R.id.elective_new_my_name_three);
					viewHolder.my_number
							.setId(R.id.elective_new_my_number_three);

					if (orderCon.get(studentId + "_" + FNAME) != null) {
						viewHolder.my_name
								.setText(orderCon.get(studentId + "_" + FNAME)
										.toString());
					}
					if (orderCon.get(studentId + "_" + FNUMBER) != null) {
						viewHolder.my_number.setText(orderCon.get(
								studentId + "_" + FNUMBER).toString());
					}

					viewHolder.my_name.addTextChangedListener(new EditChangedListener(
							studentId + "_" + FNAME));
					viewHolder.my_number
							.addTextChangedListener(new EditChangedListener(
									studentId + "_" + FNUMBER));

				}

			} else {

				// Courses that are not new enrolments hide the edit block entirely.
				viewHolder.elect_new_student_lin.setVisibility(View.GONE);

			}
			convertView.setTag(viewHolder);
		} else if (convertView != null
				&& ((ViewHolder) convertView.getTag()).elect_new_student_lin == null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			// The regular layout's holder leaves my_name, my_number and elect_new_student_lin
			// null; that null field is what the reuse check above tests.
			viewHolder = new ViewHolder();// 为自定义的对象类型实例化
			convertView = mInflater.inflate(R.layout.elective_course_item,
					null);
			viewHolder.elective_course_item_name = (TextView) convertView
					.findViewById(R.id.elective_course_item_name);
			viewHolder.elective_course_item_price = (TextView) convertView
					.findViewById(R.id.elective_course_item_price);
			viewHolder.elective_course_item_grade = (TextView) convertView
					.findViewById(R.id.elective_course_item_grade);
			viewHolder.elective_course_item_datetime = (TextView) convertView
					.findViewById(R.id.elective_course_item_datetime);
			viewHolder.elective_course_item_xiaoqu = (TextView) convertView
					.findViewById(R.id.elective_course_item_xiaoqu);
			viewHolder.elective_course_item_imgurl = (ImageView) convertView
					.findViewById(R.id.elective_course_item_imgurl);
			viewHolder.linearlayout_item_seart = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_seart);

			convertView.setTag(viewHolder);
		}

		// 根据position设置图标
		if (childPosition == 0) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_1);
		} else if (childPosition == 1) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_2);
		} else if (childPosition == 2) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_3);
		} else if (childPosition == 3) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_4);
		} else if (childPosition == 4) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_5);
		} else if (childPosition == 5) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_6);
		} else if (childPosition == 6) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_7);
		} else if (childPosition == 7) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_8);
		} else if (childPosition == 8) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_9);
		} else if (childPosition == 9) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_10);
		} else if (childPosition == 10) {
			viewHolder.elective_course_item_imgurl
					.setImageResource(R.drawable.elective_course_11);
		}

		// 字段
		String tree_row1 = getItemKey_row1(course);
		String tree_row2 = getItemKey_row2(course);
		String tree_row3 = getItemKey_row3(course);
		String tree_row4 = getItemKey_row4(course);
		String tree_row5 = getItemKey_row5(course);

		// A null from the helpers is shown as a single space so a recycled view never keeps an
		// older course's text.
		if (tree_row1 != null) {
			viewHolder.elective_course_item_name.setText(tree_row1);
		} else {
			viewHolder.elective_course_item_name.setText(" ");
		}
		if (tree_row2 != null) {
			viewHolder.elective_course_item_price.setText(tree_row2);
		} else {
			viewHolder.elective_course_item_price.setText(" ");
		}
		if (tree_row3 != null) {
			viewHolder.elective_course_item_grade.setText(tree_row3);
		} else {
			viewHolder.elective_course_item_grade.setText(" ");
		}
		if (tree_row4 != null) {

			// The text is parsed as milliseconds since the epoch and formatted by
			// DateUtil.format_Y_MM_DD; text that is not a number throws NumberFormatException.
			viewHolder.elective_course_item_datetime.setText("上课时间:"
					+ DateUtil.format_Y_MM_DD.format(new Date(Long
							.parseLong(tree_row4))));

		} else {
			viewHolder.elective_course_item_datetime.setText("上课时间: ");
		}
		if (tree_row5 != null) {
			viewHolder.elective_course_item_xiaoqu.setText(tree_row5);
		} else {
			viewHolder.elective_course_item_xiaoqu.setText(" ");
		}

		// This block is hidden on every child in both layouts.
		viewHolder.linearlayout_item_seart.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds the title text and the edit view of a group header so recycled headers skip the
	 * lookups.
	 */
	private class ViewHolderTitle {
		public TextView shoppingcart_name;
		public TextView shoppingcart_edit;
	}

	// 自定义控件集合
	private class ViewHolder {
		TextView elective_course_item_name;
		TextView elective_course_item_price;
		TextView elective_course_item_grade;
		TextView elective_course_item_datetime;
		TextView elective_course_item_xiaoqu;
		ImageView elective_course_item_imgurl;
		LinearLayout linearlayout_item_seart;

		ClearEditText my_name, my_number;

		LinearLayout elect_new_student_lin;
	}

	/**
	 * 编辑框的监听事件
	 */
	private class EditChangedListener implements TextWatcher {
		/**
		 * Full storage key, studentId plus "_" plus a suffix, fixed when the watcher is made.
		 */
		private String _key;

		public EditChangedListener(String key) {
			_key = key;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Writes through the adapter's shared UserConfigManager, so the next bind of this
			// child reads back the latest text.
			userConfigManager.setOrderConfim_commend(_key, s.toString());
			
		}

		public void afterTextChanged(Editable s) {
		}

	}

	/**
	 * Empty text maps to null, but a missing key also fails the equals check and then throws on
	 * toString; callers must always supply every row key except row_4, which a missing value maps
	 * to null.
	 */
	private String getItemKey_row1(Map map) {
		return !"".equals(map.get(ItemKey_row1)) ? map.get(ItemKey_row1)
				.toString() : null;
	}

	private String getItemKey_row2(Map map) {
		return !"".equals(map.get(ItemKey_row2)) ? map.get(ItemKey_row2)
				.toString() : null;
	}

	private String getItemKey_row3(Map map) {
		return !"".equals(map.get(ItemKey_row3)) ? map.get(ItemKey_row3)
				.toString() : null;
	}

	private String getItemKey_row4(Map map) {
		// Only row_4 checks for null first, so a course with no time shows just the "上课时间: "
		// label.
		return map.get(ItemKey_row4) != null && !"".equals(map.get(ItemKey_row4)) ? map.get(ItemKey_row4)
				.toString() : null;
	}

	private String getItemKey_row5(Map map) {
		return !"".equals(map.get(ItemKey_row5)) ? map.get(ItemKey_row5)
				.toString() : null;
	}

}
