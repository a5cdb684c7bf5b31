/*
 * Shows a list of people, each given as a map, with a name and an avatar loaded from the file
 * server. Each map must hold "personName" and "picPath" entries: getView calls toString on both,
 * so a missing key throws NullPointerException.
 */
package cn.com.do1.zxjy.ui.adapter;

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

/**
 * 建群
 */
public class NewGroupAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mListData;
	private BaseActivity mBase;
	
	public NewGroupAdapter(Context context, List<Map<String, Object>> list){
		this.mContext = context;
		this.mListData = list;
		this.mInflater = LayoutInflater.from(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.mBase=(BaseActivity)context;
	}
	
	@Override
	public int getCount() {
		return (mListData!=null ? mListData.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (mListData!=null ? mListData.get(position) : null);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused when one is passed in; its name and image are set again below,
		// so nothing carries over.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.new_group_list_item, null);
		}
		TextView name_tv = ViewHolder.get(convertView, R.id.textView_name);
		ImageView imageView_person = ViewHolder.get(convertView, R.id.imageView_person);
		Map<String, Object> map = mListData.get(position);
		name_tv.setText(map.get("personName").toString());
		// picPath is joined to AppConfig.FILE_SERVER_URL with no separator added, so "a/b.jpg"
		// loads the server URL followed directly by "a/b.jpg". Picasso shows the placeholder while
		// loading and on failure.
		String picPath=map.get("picPath").toString();
		Picasso.with(mContext).load(AppConfig.FILE_SERVER_URL+picPath).placeholder(R.drawable.icon_user_new).error(R.drawable.icon_user_new).into(imageView_person);
		return convertView;
	}

	
}
