/*
 * Lists people to choose for a group. Each map becomes a new_group_list_item row with a name, an
 * avatar loaded from FILE_SERVER_URL plus picPath, and an on or off mark. A row is marked on when
 * its userId appears in either memberList or selectList. The adapter only reads those lists, so a
 * change to them shows once the list redraws, for example after notifyDataSetChanged.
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
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class GroupPersonAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mListData;
	private List<String> memberList;
	private LayoutInflater mInflater;
	private BaseActivity mBase;
	private List<String> selectList;

	/**
	 * ls becomes memberList and ls2 becomes selectList. Both are kept by reference and must be
	 * non-null, since getView calls contains on each of them.
	 */
	public GroupPersonAdapter(Context context, List<Map<String, Object>> list, List<String> ls, List<String> ls2) {
		this.mContext = context;
		this.mListData = list;
		this.memberList = ls;
		this.selectList = ls2;
		mInflater = LayoutInflater.from(context);
		mBase = ((BaseActivity) mContext);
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
			convertView = mInflater.inflate(R.layout.new_group_list_item, null);
		}

		TextView name = ViewHolder.get(convertView, R.id.textView_name);
		ImageView iv_photo = ViewHolder.get(convertView, R.id.imageView_person);
		ImageView imageView_on = ViewHolder.get(convertView, R.id.imageView_on);
		ImageView imageView_off = ViewHolder.get(convertView, R.id.imageView_off);

		Map<String, Object> map = mListData.get(position);
		// Every map must hold personName, picPath and userId keys. A missing key yields null, and
		// toString then throws NullPointerException.
		name.setText(map.get("personName").toString());

		String picPath = map.get("picPath").toString();// 头像 群封面

		Picasso.with(mContext).load(AppConfig.FILE_SERVER_URL + picPath).placeholder(R.drawable.icon_user_new)
				.error(R.drawable.icon_user_new).into(iv_photo);// 头像
		// 按钮选择
		String userId = map.get("userId").toString();// UserId
		// Membership in either list is enough. For userId 42, the on mark shows if memberList or
		// selectList contains "42", and the off mark shows only when neither does. Both marks are
		// set every time so a recycled row keeps no old state.
		if (memberList.contains(userId) || selectList.contains(userId)) {
			imageView_on.setVisibility(View.VISIBLE);
			imageView_off.setVisibility(View.GONE);
		} else {
			imageView_on.setVisibility(View.GONE);
			imageView_off.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
