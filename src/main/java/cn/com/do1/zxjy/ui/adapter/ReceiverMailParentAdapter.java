/*
 * Binds ReceiverMailInfo records to rows of the receiver_mail_list_item_parent layout and shows
 * each letter's sender, full body, campus, creation time and read label. Rows are recycled through
 * convertView, and their child views are found with ViewHolder.get.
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

import java.util.List;

public class ReceiverMailParentAdapter extends BaseAdapter{

	private Context mContext;
	private List<ReceiverMailInfo> mListData;
	private LayoutInflater mInflater;
	
	public ReceiverMailParentAdapter(Context context, List<ReceiverMailInfo> ListData){
		mContext = context;
		mListData = ListData;
		mInflater = LayoutInflater.from(mContext);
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
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.receiver_mail_list_item_parent, null);
		}
		TextView name = (TextView)ViewHolder.get(convertView, R.id.textView_person);
		TextView content = (TextView)ViewHolder.get(convertView, R.id.textView_content);
		TextView school = (TextView)ViewHolder.get(convertView, R.id.textView_school);
		TextView parents = (TextView)ViewHolder.get(convertView, R.id.textView2);
		TextView createTime = (TextView)ViewHolder.get(convertView, R.id.textView_time);
		TextView sendTime = (TextView)ViewHolder.get(convertView, R.id.textView_time_receiver);
		TextView read = (TextView)ViewHolder.get(convertView, R.id.textView_status_no);
		TextView hadTo = (TextView)ViewHolder.get(convertView, R.id.textView_status_had);
		ReceiverMailInfo info = mListData.get(position);
		// Unlike ReceiverMailAdapter, this adapter takes the name only from getMasgerName and
		// shows the body without cutting it.
		name.setText(info.getMasgerName());
		content.setText(info.getBody());
		school.setText(info.getCampusName());
		// Both time views show the creation time; the send time is not read here.
		createTime.setText(info.getCreTime());
		sendTime.setText(info.getCreTime());
		
		String string = info.getIsRead();
		// Read flag comes from getIsRead, or from getIsread when that is null; if both are null
		// neither value below matches.
		if(info.getIsRead() == null){
			string = info.getIsread();
		}
		
		// Only "0" and "1" set the label; any other value, including null from both getters,
		// leaves the label's current text unchanged.
		if("0".equals(string)){
			read.setText("未读");
		}else if("1".equals(string)) {
			read.setText("已读");
		}
		
		
		return convertView;
	}

}
