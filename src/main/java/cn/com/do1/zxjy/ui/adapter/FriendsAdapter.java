/*
 * Shows friends from a list of maps as friend_item rows. Each map's picPath is appended to
 * AppConfig.FILE_SERVER_URL and loaded by Picasso, with icon_user_new shown while loading and on
 * error. The map's personName fills the name label.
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

public class FriendsAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mListData;
	private LayoutInflater mInflater;
	private BaseActivity mBase;

	public FriendsAdapter(Context context, List<Map<String, Object>> list) {
		this.mContext = context;
		this.mListData = list;
		mBase = ((BaseActivity) mContext);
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
			convertView = mInflater.inflate(R.layout.friend_item, null);
		}

		ImageView iv = ViewHolder.get(convertView, R.id.image_view);
		TextView tvName = ViewHolder.get(convertView, R.id.name);

		Map<String, Object> map = mListData.get(position);
		// Each map must hold picPath and personName keys. A missing key yields null, and toString
		// then throws NullPointerException.
		String picPath = map.get("picPath").toString();
		// Picasso cancels an earlier pending load into the same ImageView, so a recycled row does
		// not end up showing the previous friend's picture.
		Picasso.with(mContext).load(AppConfig.FILE_SERVER_URL + picPath).placeholder(R.drawable.icon_user_new)
				.error(R.drawable.icon_user_new).into(iv);
		tvName.setText(map.get("personName").toString());
		return convertView;
	}
}
