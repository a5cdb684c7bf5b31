/*
 * Lists group members with avatar, display name and an on/off marker for whether each member is in
 * the caller's selection list, for choosing members to @ in a group. getView reads the current
 * user id from the hosting BaseActivity and compares it with each member's user id. The selection
 * list is held by reference and checked every time a row is drawn, so a change to it shows once
 * the list redraws. The current user's own row shows neither marker.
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
import cn.com.do1.zxjy.bean.GroupMemberInfo;
import cn.com.do1.zxjy.common.BaseActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 设置群内@好友适配器
 */
public class ReferToGroupFriendAdapter extends BaseAdapter {
	private Context mContext;
	private List<GroupMemberInfo> mListData;
	private LayoutInflater mInflater;
	private List<String> selectUserIds;
	String content;
	private BaseActivity mBase;
	
	public ReferToGroupFriendAdapter(Context context, List<GroupMemberInfo> list, String contentstr, List<String> selectUserId){
		this.mContext = context;
		this.mListData = list;
		this.content=contentstr;
		// getView uses this activity to read the current user id, so the context must be a
		// BaseActivity.
		this.mBase=(BaseActivity)context;
		this.selectUserIds=selectUserId;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		 return mListData!=null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData!=null ? mListData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView = mInflater.inflate(R.layout.refer_to_group_friend, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.name);
		TextView tv_groupPerson = ViewHolder.get(convertView, R.id.groupPerson);
		ImageView image_view = ViewHolder.get(convertView, R.id.image_view);
		ImageView imageView_on = ViewHolder.get(convertView, R.id.imageView_on);
		ImageView imageView_off = ViewHolder.get(convertView, R.id.imageView_off);
		GroupMemberInfo map = mListData.get(position);
		String content="";
		Picasso.with(mContext).load(map.getIcon()).placeholder(R.drawable.icon_user_new).error(R.drawable.icon_user_new).into(image_view);
		// The name shown is the memo, or the member name when the memo is the empty string.
		if("".equals(map.getMemo())){
			content=map.getMemberName();
		}else{
			content=map.getMemo();
		}
		tv_name.setText(content);
		// This list always hides the type label, whatever the member type.
		tv_groupPerson.setVisibility(View.GONE);
		// equals is called on the value from getUserId_2, so it must not be null. The current
		// user's row gets no marker. Others show the on image when their id is in selectUserIds
		// and the off image otherwise.
		if(mBase.getUserId_2().equals(map.getUserId())){
		    imageView_on.setVisibility(View.GONE);
		    imageView_off.setVisibility(View.GONE);
		}else{
            if(selectUserIds.contains(map.getUserId())){
                imageView_on.setVisibility(View.VISIBLE);
                imageView_off.setVisibility(View.GONE);
            }else{
                imageView_on.setVisibility(View.GONE);
                imageView_off.setVisibility(View.VISIBLE);
            }
            
        }
		return convertView;
	}

	
}
