/*
 * Renders ChatGroupInfo items as chat_group_list_item rows. Each row shows an avatar from the URL
 * BaseActivity derives from the group id, the group name and the member count with a 人 suffix. For
 * group type "1" only, it also shows campus, periods and grade labels. Rows are recycled through
 * convertView, and their child views are fetched with ViewHolder.get.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChatGroupInfo;
import cn.com.do1.zxjy.common.BaseActivity;

import com.do1.minaim.parent.util.ImageViewTool;

import java.util.List;

public class ChatGroupAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChatGroupInfo> mListData;
	private LayoutInflater mInflater;
	private BaseActivity mBase;

	public ChatGroupAdapter(Context context, List<ChatGroupInfo> list) {
		this.mContext = context;
		this.mListData = list;
		// The cast throws ClassCastException unless the context is a BaseActivity.
		mBase = ((BaseActivity) mContext);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position. Because getItemId
		// returns 0 for every row, ids are not stable.
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData != null ? mListData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_group_list_item, null);
		}

		ImageView iv = ViewHolder.get(convertView, R.id.image_view);
		TextView groupName = ViewHolder.get(convertView, R.id.name);
		TextView count = ViewHolder.get(convertView, R.id.num);
		TextView campus = ViewHolder.get(convertView, R.id.textView_campus);// 校区
		TextView periods = ViewHolder.get(convertView, R.id.textView_periods);// 届数
		TextView grade = ViewHolder.get(convertView, R.id.textView_grade);// 年级

		ChatGroupInfo info = mListData.get(position);

		ImageViewTool.getIndexAsyncImageBg(mBase.getUserLogoUrl(info.getGroupId()), iv, 0, true, 8, false);
		groupName.setText(info.getGroupName());
		count.setText(info.getPonCount() + "人");

		// A recycled row may come from either branch, so each branch sets the visibility of all
		// three labels explicitly.
		if("1".equals(info.getGroupType())){
			campus.setVisibility(View.VISIBLE);
			periods.setVisibility(View.VISIBLE);
			grade.setVisibility(View.VISIBLE);
			periods.setText(info.getPeriods());// 届数
			campus.setText(info.getCampusName());
			grade.setText(info.getGrade());
			// When both campus and periods are non-empty, periods gains a trailing hyphen to
			// separate it from the campus text, so periods 12 shows as "12-". If either is empty,
			// the plain value set just above stays.
			if(!"".equals(info.getCampusName()) && !"".equals(info.getPeriods())){
				periods.setText(info.getPeriods() + "-");//届数
			}
		}else{
			campus.setVisibility(View.GONE);
			periods.setVisibility(View.GONE);
			grade.setVisibility(View.GONE);
		}
		return convertView;
	}
}
