/*
 * Binds message-tip records to list rows that show a state icon, the content text and a formatted
 * time, and styles each row by its flag. getView inflates item_message_tips only for a new row and
 * keeps the three child views in a ViewHolder tag. hadReadMessage relies on that tag to restyle a
 * row that is already on screen. notifyDataSetChanged(List) swaps the backing list before asking
 * the list to redraw.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.MessageTipsInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.DateUtil;

import java.util.List;

public class NewMessageTipsInfoAdapter extends BaseAdapter{

	private List<MessageTipsInfo> mListData;
	private Context mContext;
	private LayoutInflater mInflater;

	private BaseActivity mBase;

	public NewMessageTipsInfoAdapter(Context context, List<MessageTipsInfo> list) {
		mContext = context;
		mListData = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;

		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_tips, null);
			vh = new ViewHolder();
			vh.stateImg = (ImageView) convertView.findViewById(R.id.messageStateImgId);
			vh.messageContentTxt = (TextView) convertView.findViewById(R.id.messageContentId);
			vh.messageTimeTxt = (TextView) convertView.findViewById(R.id.messageTimeId);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		MessageTipsInfo messageTipsInfo = mListData.get(position);

		// Flag 1 selects the lighter #999999 text and the volume_on icon, and every other flag
		// keeps the #666666 default and the plain icon. Both colors and the icon are set on every
		// call, so a recycled row never carries the previous item's style.
		int flag = messageTipsInfo.getFlag();

		int txtColor = Color.parseColor("#666666");
		int stateImgResId = R.drawable.icon_zy_volume;

		if(flag == 1){
			txtColor = Color.parseColor("#999999");
			stateImgResId = R.drawable.icon_zy_volume_on;
		}

		vh.messageTimeTxt.setTextColor(txtColor);
		vh.messageContentTxt.setTextColor(txtColor);
		vh.stateImg.setImageResource(stateImgResId);

		String content = messageTipsInfo.getContent();

		if(content != null && !content.equals("null")){
			vh.messageContentTxt.setText(""+content);
		}

		long time = messageTipsInfo.getCreateTime();
		// DateUtil formats the raw createTime value, and the empty-string concatenation turns a
		// null result into the text null.
		String timeStr = DateUtil.getMouthDayHHMM(time);

		vh.messageTimeTxt.setText(""+ timeStr);


		return convertView;
	}


	public void notifyDataSetChanged(List<MessageTipsInfo> list) {
		mListData = list;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView messageTimeTxt;
		TextView messageContentTxt;
		ImageView stateImg;
	}


	/**
	 * Gives a visible row the same look as flag 1 without changing the data, so the next getView
	 * for that position restyles it from its flag again. The view must come from getView, because
	 * its tag is cast to ViewHolder.
	 */
	public void hadReadMessage(View view){
		int txtColor1 = Color.parseColor("#999999");
		int stateImgResId1 = R.drawable.icon_zy_volume_on;
		ViewHolder vh1 = (ViewHolder) view.getTag();
		vh1.messageTimeTxt.setTextColor(txtColor1);
		vh1.messageContentTxt.setTextColor(txtColor1);
		vh1.stateImg.setImageResource(stateImgResId1);
	}

}
