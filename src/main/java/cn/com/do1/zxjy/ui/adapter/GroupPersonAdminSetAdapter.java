/*
 * Binds group members to rows showing avatar, display name, a member type label, a description and
 * an on/off marker for whether the member is in the caller's selection list. The caller passes the
 * members, one member id and the list of selected user ids. The adapter keeps references to these
 * lists rather than copies, so a change to selectUserIds shows once the list view redraws. The row
 * whose user id equals the given member id gets no marker at all.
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
 * 设置管理员适配器
 */
public class GroupPersonAdminSetAdapter extends BaseAdapter {
	private Context mContext;
	private List<GroupMemberInfo> mListData;
	private LayoutInflater mInflater;
	private String groupMemId;
	private List<String> selectUserIds;
	private BaseActivity mBase;
	
	public GroupPersonAdminSetAdapter(Context context, List<GroupMemberInfo> list, String mId, List<String> selectUserId){
		this.mContext = context;
		this.mListData = list;
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.mBase=(BaseActivity)context;
		// getView calls equals on this id for every row, so it must not be null.
		this.groupMemId=mId;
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
		// Every row reports id 0, so rows have no distinct ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when none is recycled; every view below is set again on each
		// call, so a reused row shows nothing from its earlier member.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.group_person_set_admin_list_item, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.name);
		TextView tv_groupPerson = ViewHolder.get(convertView, R.id.groupPerson);
		TextView tv_description = ViewHolder.get(convertView, R.id.description);
		ImageView image_view = ViewHolder.get(convertView, R.id.image_view);
		ImageView imageView_on = ViewHolder.get(convertView, R.id.imageView_on);
		ImageView imageView_off = ViewHolder.get(convertView, R.id.imageView_off);
		GroupMemberInfo map = mListData.get(position);
		String content="";
		Picasso.with(mContext).load(map.getIcon()).placeholder(R.drawable.icon_user_new).error(R.drawable.icon_user_new).into(image_view);
		// An empty memo falls back to the member name; for example, memo "" with name "Li" shows
		// "Li". A null memo fails this test and is passed to setText as it is.
		if("".equals(map.getMemo())){
			content=map.getMemberName();
		}else{
			content=map.getMemo();
		}
		tv_name.setText(content);
		tv_groupPerson.setText(map.getMemberTypeDesc());
		// The type label is shown only for member type "1" or "2"; any other value, including
		// null, hides it.
		if("1".equals(map.getMemberType())){
            tv_groupPerson.setVisibility(View.VISIBLE);
        }else if("2".equals(map.getMemberType())){
            tv_groupPerson.setVisibility(View.VISIBLE);
        }else{
            tv_groupPerson.setVisibility(View.GONE);
        }
		
		// The matching member shows neither marker. Any other member shows the on image when its
		// id is in selectUserIds and the off image otherwise.
		if(groupMemId.equals(map.getUserId())){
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
		tv_description.setText(map.getIdentityDesc());
		return convertView;
	}
}
