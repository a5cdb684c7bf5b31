/*
 * Fills a member grid in which each MemberListInfo becomes a group_information_gridview_item cell.
 * A null element renders as a plus button, with avatar and name hidden. A member cell shows the
 * memo, or the member name when the memo is empty, shortened to six characters plus an ellipsis.
 * Its icon URL is loaded by Picasso.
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
import cn.com.do1.zxjy.bean.MemberListInfo;

import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupInformationAdapter extends BaseAdapter {
	private Context mContext;
	private List<MemberListInfo> mListData;
	private LayoutInflater mInflater;

	public GroupInformationAdapter(Context context, List<MemberListInfo> list) {
		this.mContext = context;
		this.mListData = list;
		mInflater = LayoutInflater.from(context);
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
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_information_gridview_item, null);
		}

		TextView tvName = ViewHolder.get(convertView, R.id.name);
		ImageView imageView = ViewHolder.get(convertView, R.id.image_view);
		ImageView btnPlus = ViewHolder.get(convertView, R.id.btn_plus);

		MemberListInfo info = mListData.get(position);

		// A null element is a valid entry here and counts toward getCount like any member.
		if (info == null) {// 如果info==null 显示加号按钮 隐藏头像和名字
			btnPlus.setVisibility(View.VISIBLE);
			tvName.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);

		} else {
			String memo = "";
			if ("".equals(info.getMemo())) {
				memo = info.getMemberName();
			} else {
				memo = info.getMemo();
			}
			// A nine-character label keeps its first six characters and gains "...", showing nine
			// characters in total. Labels of six characters or fewer stay as they are.
			if (memo.length() > 6) {
				memo = memo.substring(0, 6) + "...";
			}
			tvName.setText(memo);

			Picasso.with(mContext).load(info.getIcon()).placeholder(R.drawable.icon_user_new)
					.error(R.drawable.icon_user_new).into(imageView);

			// Each branch sets all three visibilities because a recycled cell may previously have
			// been the plus cell.
			btnPlus.setVisibility(View.GONE);
			tvName.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);

		}

		return convertView;
	}
}
