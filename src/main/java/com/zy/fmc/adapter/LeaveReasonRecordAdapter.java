/*
 * Renders a list of leave records, one row per record, each showing a date, a stack of course
 * cards built from the record's courseList, and a cancel button. Rows reuse inflated views through
 * a ViewHolder kept in the view tag. Taps go to the LeaveRecordCaozuoListener with a button code:
 * 1 and the whole record for the cancel button, 2 and the single course map for a course card.
 * Taps do nothing while no listener is set. The list given to the constructor is kept by
 * reference, so deleteData also shrinks the caller's list.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class LeaveReasonRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> list;
	private Context context;

	/**
	 * Receives cancel and course taps; may stay null, in which case taps are ignored.
	 */
	private LeaveRecordCaozuoListener leaveRecordCaozuoListener;

	public void setLeaveRecordCaozuoListener(LeaveRecordCaozuoListener _leaveRecordCaozuoListener) {
		leaveRecordCaozuoListener=_leaveRecordCaozuoListener;
	}

	public LeaveReasonRecordAdapter(Context _context, List<Map<String, Object>> list) {
		this.context = _context;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes the first element equal to map from the shared list, then redraws; a map not in the
	 * list leaves it unchanged but still triggers a redraw.
	 */
	public void deleteData(Map map){
		this.list.remove(map);
		this.notifyDataSetChanged();
	}

	/**
	 * Redraws after the caller has changed the shared list in place.
	 */
	public void refreshData(){
		this.notifyDataSetChanged();
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A recycled row already carries its holder in the tag; only a new row is inflated and has
        // its views looked up.
        if (convertView != null) {
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
			viewHolder=new ViewHolder();
            convertView = mInflater.inflate(R.layout.leave_record_adapter, null);

			viewHolder.leave_record_datetime=(TextView)convertView.findViewById(R.id.leave_record_datetime);
			viewHolder.leave_record_cansol=(TextView)convertView.findViewById(R.id.leave_record_cansol);
			viewHolder.leave_record_content_linerlayout=(LinearLayout)convertView.findViewById(R.id.leave_record_content_linerlayout);
            convertView.setTag(viewHolder);
        }

        Map<String,Object> entity=list.get(position);

		// The date is read as epoch milliseconds from the value's text; a missing date throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		viewHolder.leave_record_datetime.setText(DateUtil.format_Y_M_D.format(new Date(new Long(entity.get("date").toString())) ));

		// Clears course cards left from the record this recycled row showed before; without this,
		// cards would pile up on every bind.
		viewHolder.leave_record_content_linerlayout.removeAllViews();
		// courseList must be present; each entry becomes one card followed by a spacer.
		List<Map<String, Object>> orderItemMap=(List<Map<String, Object>>)entity.get("courseList");
        for(final Map<String, Object> map : orderItemMap) {
            View viewItem = mInflater.inflate(R.layout.leavemain_list_item, null);
            viewItem.setTag(map);
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the course map behind this card with button code 2.
                    if (v.getTag() instanceof Map) {
						if(leaveRecordCaozuoListener!=null){
							leaveRecordCaozuoListener.onLeaveRecordCaozuo((Map) viewItem.getTag(),2);
						}
                    }
                }
            });

            TextView scheduleTitleId = (TextView) viewItem.findViewById(R.id.scheduleTitleId);
            TextView scheduleContentId = (TextView) viewItem.findViewById(R.id.scheduleContentId);

            TextView noLeaveTextView = (TextView) viewItem.findViewById(R.id.leaveBtnId);
            noLeaveTextView.setVisibility(View.VISIBLE);

			// Missing values are concatenated as the text null and are stripped later at the
			// setText call.
			String clazzName = map.get("subjectsClassName") + "--" + map.get("gradeName");
			scheduleTitleId.setText(clazzName);

			String teacherName = String.valueOf(map.get("teacherName"));
			String jobCategory = String.valueOf(map.get("jobCategory"));
			teacherName = DateUtil.one_to_one_getHourTime_From_to(teacherName, jobCategory, 1.1);

			teacherName = "老师:  " + teacherName + "\n";
			String lessionname = String.valueOf(map.get("lessionSequenceNO"));
			lessionname = "讲次:第" + lessionname + "讲" + "\n";

			String lessionSequenceNO = "";

			// Both times are parsed as epoch milliseconds; a missing or non-numeric value throws
			// NumberFormatException and the row cannot be drawn.
			Long startDate = Long.parseLong(map.get("lessionDay") + "");
			Long endDate = Long.parseLong(map.get("endLessionTime") + "");
			String lessiondata = "上课时间:  " + DateUtil.one_to_one_getHourTime_From_to(startDate, endDate) + "\n";
			String lessionaddress = "上课地点:  " + map.get("trainingCenterName") + "  " + map.get("classroomName");
			String lessionInfo = teacherName + lessionname + lessionSequenceNO + lessiondata + lessionaddress;

			// Removes every occurrence of the text null left by missing keys; for example, a null
			// classroomName leaves the address ending after the training center name.
			scheduleContentId.setText(lessionInfo.replace("null", ""));

            viewHolder.leave_record_content_linerlayout.addView(viewItem);

            // A fresh View has no layout params, so the full-width spacer, 10 pixels high, is
            // always created here.
            View lineView = new View(context);
            ViewGroup.LayoutParams lp = lineView.getLayoutParams();
            if (lp == null)
                lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
            lineView.setLayoutParams(lp);
            viewHolder.leave_record_content_linerlayout.addView(lineView);
        }


		// The tag carries the whole record, so the listener learns which record to cancel, with
		// button code 1.
		viewHolder.leave_record_cansol.setTag(entity);
		viewHolder.leave_record_cansol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() instanceof Map){
					if(leaveRecordCaozuoListener!=null){
						leaveRecordCaozuoListener.onLeaveRecordCaozuo((Map)v.getTag(),1);
					}
				}
			}
		});

		// Only the exact text false hides the button; any other value shows it, and a missing key
		// throws. INVISIBLE keeps the button's space in the layout.
		String state=entity.get("canCancel").toString();
		if(state.equals("false")){
			viewHolder.leave_record_cansol.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.leave_record_cansol.setVisibility(View.VISIBLE);
		}

        return convertView;
    }

    private class ViewHolder {
		private TextView leave_record_datetime;
		private TextView leave_record_cansol;
		private LinearLayout leave_record_content_linerlayout;
    }

	/**
	 * Callback for row taps: button 1 comes with the record map, button 2 with a course map.
	 */
	public interface LeaveRecordCaozuoListener {
		public void onLeaveRecordCaozuo(Map<String,Object> itemMap,int button);
	}

}
