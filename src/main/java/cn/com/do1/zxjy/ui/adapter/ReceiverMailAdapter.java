/*
 * Binds a list of ReceiverMailInfo records to rows of the receiver_mail_list_item layout for a
 * ListView. The state passed at construction picks the labels: 0 gives the received-mail wording,
 * any other value gives the sent-mail wording, 1 reports whether the other side has read the
 * letter, and 2 hides both status views. Each getView call reads its record from the shared list,
 * so the list view shows changes to that list when it next redraws.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ReceiverMailInfo;
import cn.com.do1.zxjy.common.Constants;

import java.util.List;

public class ReceiverMailAdapter extends BaseAdapter{

	private Context mContext;
	private List<ReceiverMailInfo> mListData;
	private LayoutInflater mInflater;
	/**
	 * Display mode; it is 0 unless the three-argument constructor sets it, and getView compares it
	 * only with 0, 1 and 2.
	 */
	private int state = 0;
	
	public ReceiverMailAdapter(Context context, List<ReceiverMailInfo> ListData){
		mContext = context;
		mListData = ListData;
		mInflater = LayoutInflater.from(mContext);
	}
	public ReceiverMailAdapter(Context context, List<ReceiverMailInfo> ListData,int state){
		mContext = context;
		mListData = ListData;
		mInflater = LayoutInflater.from(mContext);
		this.state = state;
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
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused as it is, and only a null convertView inflates a new one;
		// ViewHolder.get then finds the children by id on whichever view is in use.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.receiver_mail_list_item, null);
		}
		TextView name = (TextView)ViewHolder.get(convertView, R.id.textView_person);
		TextView content = (TextView)ViewHolder.get(convertView, R.id.textView_content);
		TextView school = (TextView)ViewHolder.get(convertView, R.id.textView_school);
		TextView parents = (TextView)ViewHolder.get(convertView, R.id.textView2);
		TextView who = (TextView)ViewHolder.get(convertView, R.id.textView1);
		TextView createTime = (TextView)ViewHolder.get(convertView, R.id.textView_time);
		TextView sendTime = (TextView)ViewHolder.get(convertView, R.id.textView_time_receiver);
		TextView read = (TextView)ViewHolder.get(convertView, R.id.textView_status_no);
		TextView hadTo = (TextView)ViewHolder.get(convertView, R.id.textView_status_had);
		TextView textView_receiver_inform = (TextView)ViewHolder.get(convertView, R.id.textView_receiver_inform);
		ReceiverMailInfo info = mListData.get(position);
		String sname = info.getUserName();
		// The name falls back to getMasgerName only when getUserName is null, so an empty user
		// name is shown as empty.
		if(sname == null){
			sname = info.getMasgerName();
		}
		name.setText(sname);
		// Bodies over 50 characters are cut: a 120-character body shows its first 50 characters
		// followed by 。。。, while a body of exactly 50 is shown whole.
		if(info.getBody().length()>50){
			content.setText(info.getBody().substring(0, 50)+"。。。");
		}else{
			content.setText(info.getBody());
		}
		
		if(state != 0){
			textView_receiver_inform.setText("发信通知");
			who.setText("收信人:");
		}else{
			textView_receiver_inform.setText("收信通知");
			who.setText("写信人:");
		}
		school.setText(info.getCampusName());
		
		String time = info.getSendTime();
		// Only an empty send time falls back to the creation time, and both time views get the
		// same value.
		if("".equals(time)){
			time = info.getCreTime();
		}
		
		createTime.setText(time);
		sendTime.setText(time);
		
		String string = info.getIsRead();
		// Read flag comes from getIsRead, or from getIsread when that is null; if both are null
		// neither value below matches.
		if(info.getIsRead() == null){
			string = info.getIsread();
		}
		// Mode 1 labels the flag from the other party's side; when the letter is read and getIsTop
		// is "1", the hadTo view replaces the read label.
		if(state == 1){
			if ("0".equals(string)) {
				read.setText("对方未读");
				read.setVisibility(View.VISIBLE);
				hadTo.setVisibility(View.GONE);
			} else if ("1".equals(string)) {
				if (info.getIsTop() != null && info.getIsTop().equals("1")) {
					read.setVisibility(View.GONE);
					hadTo.setVisibility(View.VISIBLE);
				}else{
					read.setText("对方已读");
					read.setVisibility(View.VISIBLE);
					hadTo.setVisibility(View.GONE);
				}
			}
		}
		// Modes other than 1 and 2 use the plain read and unread labels with the same getIsTop
		// rule.
		if(state != 2){	//详细信件比较特殊
			if (state != 1) {
				if ("0".equals(string)) {
					read.setText("未读");
					read.setVisibility(View.VISIBLE);
					hadTo.setVisibility(View.GONE);
				} else if ("1".equals(string)) {
					if (info.getIsTop() != null && info.getIsTop().equals("1")) {
						read.setVisibility(View.GONE);
						hadTo.setVisibility(View.VISIBLE);
					}else{
						read.setText("已读");
						read.setVisibility(View.VISIBLE);
						hadTo.setVisibility(View.GONE);
					}
				}
			}
		}
		
		// Mode 2 hides both status views, whatever the read flag says.
		if(state == 2){	//详细信件比较特殊
			read.setVisibility(View.GONE);
			hadTo.setVisibility(View.GONE);
		}
		
		// The bracketed role label depends on the global Constants.userType, not on the row's
		// record: 1 gives the parent label, and any other value gives the principal label.
		if(Constants.userType == 1){
			parents.setText("（家长）");
		}else{
			parents.setText("（校长）");
		}
		
		return convertView;
	}

}
