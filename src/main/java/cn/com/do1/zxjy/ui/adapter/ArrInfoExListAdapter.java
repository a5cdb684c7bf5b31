/*
 * Feeds an expandable list in which each group is one NearArrangementInfo, headed by the student's
 * name, and each child is one of that student's Arrangement entries. The data arrives through
 * updateDataList, which replaces the list and triggers a redraw. When a student's arrangement list
 * is empty, the group still reports one child, and getChildView draws that child as a blank row.
 * Child rows assemble a multi-line text from course, teacher, lecture, lesson-hour, date and
 * location fields.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.Arrangement;
import cn.com.do1.zxjy.bean.NearArrangementInfo;
import cn.com.do1.zxjy.util.DateUtil;

import java.util.List;

/**
 * 上课安排————接近日期的课程
 */
public class ArrInfoExListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;

	private Context context;
	private List<NearArrangementInfo> nearArrList;

	public ArrInfoExListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the whole list reference rather than copying it; passing null empties the view.
	 */
	public void updateDataList(List<NearArrangementInfo> nearArrList) {
		this.nearArrList = nearArrList;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return nearArrList == null ? 0 : nearArrList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group position past the end of the list yields zero children instead of an index
		// error.
		if (nearArrList != null && groupPosition < nearArrList.size()) {
			List<Arrangement> arrangementItems = nearArrList.get(groupPosition).getArrangementList();
			if (arrangementItems != null) {
				int size = arrangementItems.size();
				// An empty list reports 1 so the group has a row to draw, for example 0
				// arrangements gives 1 child and 4 gives 4. A null list reports 0, so the group
				// has no child rows.
				return size == 0 ? 1 : arrangementItems.size();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return nearArrList == null ? null : nearArrList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (nearArrList != null && groupPosition < nearArrList.size()) {
			List<Arrangement> arrangementItems = nearArrList.get(groupPosition).getArrangementList();
			if (arrangementItems != null) {
				return arrangementItems.get(childPosition);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, so they change when the list is replaced.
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

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_arrangement_group, null);
			groupHolder = new GroupHolder();
			groupHolder.studentNameTxt = (TextView) convertView.findViewById(R.id.studentNameId);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		NearArrangementInfo nearArrInfo = nearArrList.get(groupPosition);

		// Prefixing "" turns a null name into the text "null" rather than passing null to setText.
		groupHolder.studentNameTxt.setText("" + nearArrInfo.getStudentName());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_arrangement_child, null);
			childHolder = new ChildHolder();
			childHolder.titleNameTxt = (TextView) convertView.findViewById(R.id.titleNameId);
			childHolder.contentTxt = (TextView) convertView.findViewById(R.id.contentId);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		List<Arrangement> arrangementItems = nearArrList.get(groupPosition).getArrangementList();
		// For the placeholder row of an empty list the recycled view's text is cleared.
		if (arrangementItems != null && arrangementItems.size() > 0) {

			Arrangement arrItem = arrangementItems.get(childPosition);
			try {
				String titleName = "" + arrItem.getCourseName() + "—" + arrItem.getGradeName();
				// Start and end dates are expected as numeric strings parsed to longs. A
				// non-numeric value throws, the catch below prints it, and both texts stay
				// unchanged.
				long startTime = Long.parseLong(arrItem.getStartDate());
				long endTime = Long.parseLong(arrItem.getEndDate());
				String timeSToE = "上课时间：" + DateUtil.getYearMouthDay(startTime) + "  " + DateUtil.getHourTime_From_to(startTime, endTime) + "\n";
				String teacherName = "老师：" + arrItem.getTeacherName() + "\n";
				String lecAndHour = "";
				String lectureCount = arrItem.getLectureCount();
				String lessonHour = arrItem.getLessonHour();
				// A lecture line is added only when the value is non-null and is not "", "null" or
				// "0". For example, lectureCount "3" with lessonHour "0" adds only "讲次：第3讲\n".
				if (lectureCount != null && !lectureCount.equals("") && !lectureCount.equals("null") && !lectureCount.equals("0")
						) {
					lecAndHour = "" + lecAndHour + "讲次：第" + lectureCount + "讲\n";
				}
				if (lessonHour != null && !lessonHour.equals("") && !lessonHour.equals("null")&& !lessonHour.equals("0")) {
					lecAndHour = "" + lecAndHour + "课时：" + lessonHour + "时\n";
				}
				String address = "上课地点：" + arrItem.getSchoolAreaName() + " "
						+ arrItem.getLessonRoom() + " " + arrItem.getSeatNo();
				// Content order is teacher line, optional lecture and hour lines, time line, then
				// address with no trailing newline.
				String content = "" + teacherName + lecAndHour + timeSToE + address;
				childHolder.titleNameTxt.setText(titleName);
				childHolder.contentTxt.setText(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			childHolder.titleNameTxt.setText("");
			childHolder.contentTxt.setText("");
		}

		return convertView;
	}

	private class GroupHolder {
		TextView studentNameTxt;
	}

	private class ChildHolder {
		TextView titleNameTxt;
		TextView contentTxt;
	}

}
