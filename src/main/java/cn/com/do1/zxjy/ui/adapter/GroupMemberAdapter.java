/*
 * Builds group_member_list_item rows from GroupMemberInfo. Each row shows a Picasso-loaded avatar,
 * a display name, a role label and an identity description. The name is the memo, or the member
 * name when the memo is exactly empty. The role label is visible only for member types "1" and
 * "2", which the inline comments call group owner and group admin. The constructor casts the
 * context to BaseActivity and reads the logged-in user's id from it.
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
import cn.com.do1.zxjy.bean.GroupMemberInfo;
import cn.com.do1.zxjy.common.BaseActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
	private GroupMemberInfo loginMember;
	private Context mContext;
	private List<GroupMemberInfo> mListData;
	private LayoutInflater mInflater;
	private BaseActivity mBase;
	private String loginUserId;

	public GroupMemberAdapter(Context context,List<GroupMemberInfo> list) {
		this.mContext = context;
		this.mListData = list;
		mBase=((BaseActivity)mContext);
		mInflater = LayoutInflater.from(context);
		loginUserId=mBase.getUserId_2();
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
			convertView = mInflater.inflate(R.layout.group_member_list_item, null);
		}

		TextView tvName = ViewHolder.get(convertView, R.id.name);
		TextView tvGroupPerson=ViewHolder.get(convertView, R.id.groupPerson);
		TextView tvDesc=ViewHolder.get(convertView, R.id.description);
		
		ImageView iv=ViewHolder.get(convertView, R.id.image_view);
		GroupMemberInfo info = mListData.get(position);
			
		Picasso.with(mContext).load(info.getIcon()).placeholder(R.drawable.icon_user_new)
				.error(R.drawable.icon_user_new).into(iv);

		String memo = "";
		// Only an exactly empty memo triggers the fallback: a member with memo "" and name Li
		// shows Li, while any non-empty memo wins.
		if ("".equals(info.getMemo())) {
			memo = info.getMemberName();
		} else {
			memo = info.getMemo();
		}
		
		tvName.setText(memo);
		// Both the role text and its visibility are set on every call, so a recycled row carries
		// no stale role over from its previous member.
		tvGroupPerson.setText(info.getMemberTypeDesc());
		//群主
		if("1".equals(info.getMemberType())){
			tvGroupPerson.setVisibility(View.VISIBLE);
		//群管理员
		}else if("2".equals(info.getMemberType())){
			tvGroupPerson.setVisibility(View.VISIBLE);
		//其他成员不显示群角色TextView
		}else{
			tvGroupPerson.setVisibility(View.GONE);
		}
		tvDesc.setText(info.getIdentityDesc());

		return convertView;
		
	}
}
