/*
 * Binds a list of schedule entries into rows, and each entry is expected to be a Map. A row shows
 * a course title, a multi-line details block and a vertical leave button. The owner hands in a new
 * list through notifyDataSetChanged(List), which replaces the held reference and triggers a
 * redraw. getView then reads keys from each map to build the text and to choose the button's
 * visibility, label and background. Tapping the button passes that row's map to the
 * LeaveButtonCaozuoListener, which is looked up at click time and may be unset.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

/**
 * 我的课程
 *
 */
public class ScheduleListAdapter extends BaseAdapter{
	
	private Context context = null;
	/**
	 * Replaced wholesale by notifyDataSetChanged(List) and null until then, which getCount treats
	 * as an empty list.
	 */
	private List<Object> dateScheduleItems;
	private LeaveButtonCaozuoListener leaveButtonCaozuoListener;
    
    
    public ScheduleListAdapter(Context context) {
        this.context = context;
    }
    
    public void notifyDataSetChanged(List<Object> dateScheduleItems) {
        this.dateScheduleItems = dateScheduleItems;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return dateScheduleItems!=null ? dateScheduleItems.size() : 0;
	}
	public Object getItem(int position) {
    	return dateScheduleItems!=null ? dateScheduleItems.get(position) : null;
	}
	public long getItemId(int id) {
		return id;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_schedule_list, null);
            viewHolder = new ViewHolder();
            viewHolder.scheduleTitle = (TextView) convertView.findViewById(R.id.scheduleTitleId);
            viewHolder.scheduleContent = (TextView) convertView.findViewById(R.id.scheduleContentId);
            viewHolder.leaveBtn = (TextView)convertView.findViewById(R.id.leaveBtnId);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
		
		
		// Reads the list without a null check, because the framework asks only for positions below
		// getCount, which is zero while the list is null.
		Object object = this.dateScheduleItems.get(position);
        if(object instanceof Map){
        	Map map = (Map) object ;
        	
        	//课程名称--年级 
        	String title = map.get("courseName")+"--"+map.get("gradeName");
        	viewHolder.scheduleTitle.setText(title);
        	
        	//课内容
        	//老师
        	 String teacherName = DateUtil.one_to_one_getHourTime_From_to(String.valueOf(map.get("teacherName")), String.valueOf(map.get("teacherType")),1.1);
        	String teacher = "老师:  "+teacherName+"\n" ;
        	//课时
    		String renshu = "";
    		String num = "";
    		String businessType = String.valueOf(map.get("businessType"));//业务类型
    		// A businessType of "0" shows lesson hours and hides the button. Any other value,
    		// including "null" from a missing key, shows the lecture count and the button, so only
    		// one of renshu and num ends up non-empty.
    		if (!StringUtil.isEmpty1(businessType) && businessType.equals("0")) {
				viewHolder.leaveBtn.setVisibility(View.GONE);
				renshu = "";
				num = String.valueOf(map.get("lessonHour"));
				num = "课时:  "+num +"\n";
			} else {
				viewHolder.leaveBtn.setVisibility(View.VISIBLE);
				renshu = String.valueOf(map.get("lectureCount"));
				renshu= "讲次:  "+renshu +"\n";
				num = "";
			}
    		
    		//时间
    		long startDate = (Long) map.get("startDate");
    		long endDate = (Long) map.get("endDate");
    		String timestr = "上课时间:  "+ DateUtil.one_to_one_getHourTime_From_to(startDate, endDate)+"\n";
    		//上课地点
    		String areaName = "上课地点:  "+ map.get("schoolAreaName")+"  "+ map.get("lessonRoom") +"  "+map.get("seatNo") ;
    		String content = teacher+renshu+num+timestr+areaName;
    		// String.valueOf and concatenation turn missing values into the text "null", and this
    		// strips every occurrence; for example, a missing seatNo leaves only trailing spaces.
    		content = content.replace("null", "");
        	viewHolder.scheduleContent.setText(content);
        	//是否请假
        	String checkinstate = String.valueOf(map.get("checkInState"));
        	// String.valueOf turns a missing checkInState into "null", which is neither empty nor
        	// "3", so such rows get the blue request label, the same as the else branch.
        	if (!StringUtil.isEmpty1(checkinstate)) {
				//签到状态=3（表示已请假）
        		if (checkinstate.equals("3")) {
        			viewHolder.leaveBtn.setText("已\n请\n假");
        			viewHolder.leaveBtn.setBackgroundResource(R.drawable.click_gray_selector);
				}else {
					viewHolder.leaveBtn.setText("我\n要\n请\n假");
					viewHolder.leaveBtn.setBackgroundResource(R.drawable.click_blue_selector);
				}
			}else {
				viewHolder.leaveBtn.setText("我\n要\n请\n假");
				viewHolder.leaveBtn.setBackgroundResource(R.drawable.click_blue_selector);
			}

			// The map rides on the button's tag, so the click handler reports the row this
			// recycled view is currently bound to.
			viewHolder.leaveBtn.setTag(map);
        	viewHolder.leaveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() instanceof Map) {
						if (leaveButtonCaozuoListener!=null){
							leaveButtonCaozuoListener.onLeaveButtonCaozuo((Map<String, Object>) v.getTag());
						}
					}
				}
			});

			//是否开启申请请假按钮
			if (map.get("isCanLeave") != null && "false".equals(map.get("isCanLeave").toString())) {
				viewHolder.leaveBtn.setVisibility(View.GONE);
			}

        }
	
		return convertView;
	}
	
	public class ViewHolder {
		TextView scheduleTitle ; 
    	TextView scheduleContent ;
    	TextView leaveBtn ;  
	}
	
	public void setLeaveButtonCaozuoListener(LeaveButtonCaozuoListener _leaveButtonCaozuoListener){
		this.leaveButtonCaozuoListener = _leaveButtonCaozuoListener ;
	}
	
	public interface LeaveButtonCaozuoListener {
        public void onLeaveButtonCaozuo(Map<String,Object> dateScheduleItem);
        
	}

}
