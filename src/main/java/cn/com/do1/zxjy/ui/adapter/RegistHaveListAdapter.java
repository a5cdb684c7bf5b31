/*
 * Lists the children already bound to a registering user, showing each child's user name and
 * attaching a click handler to a second text view. The caller supplies the data through the
 * constructor or notifyDataSetChanged(List) and registers a RegistHaveChildListener with the
 * setter. The click handler reads the listener when the click happens, not when the row is bound,
 * so the listener may be set after rows are drawn. Rows cache their two text views in a ViewHolder
 * kept in the view's tag.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.RegistBundChildInfo;

import java.util.List;
import java.util.Map;

/**
 * 类描述：注册用户类 已绑定孩子信息适配器<p/>
 */
public class RegistHaveListAdapter extends BaseAdapter {

	private Context context;
	private List<RegistBundChildInfo> listmap;
	private RegistHaveChildListener registHaveChildListener;

	public RegistHaveChildListener getRegistHaveChildListener() {
		return registHaveChildListener;
	}

	public void setRegistHaveChildListener(RegistHaveChildListener registHaveChildListener) {
		this.registHaveChildListener = registHaveChildListener;
	}

	public RegistHaveListAdapter(Context context, List<RegistBundChildInfo> listmap) {
		this.context = context;
		this.listmap = listmap;
	}

	/**
	 * Replaces the list reference and then calls the base notifyDataSetChanged so the view
	 * redraws; a null list gives zero rows.
	 */
	public void notifyDataSetChanged(List<RegistBundChildInfo> listmap) {
		this.listmap = listmap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (listmap!=null ? listmap.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (listmap!=null ? listmap.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A new row is inflated and its holder stored in the tag; a recycled row gets its holder
		// back from the tag, so findViewById is skipped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.regist_have_bundchild, null);
			viewHolder = new ViewHolder();
			viewHolder.title1 = (TextView) convertView
					.findViewById(R.id.title1Id);
			viewHolder.title2 = (TextView) convertView
					.findViewById(R.id.title2Id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RegistBundChildInfo map = listmap.get(position);
		// Binding happens only when both user id and user name are non-null; otherwise the view is
		// returned holding whatever it showed last.
		if (map.getUserId() != null && map.getUserName() != null) {
			String title1 = map.getUserName();
			viewHolder.title1.setText(title1 );
			// The item is stored on the view's tag so the click handler can read it back from the
			// clicked view.
			viewHolder.title2.setTag(map);
			viewHolder.title2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() instanceof Map) {
						// If no listener is registered, the click does nothing.
						if(registHaveChildListener != null){
							registHaveChildListener.onRegistHaveChild((RegistBundChildInfo)v.getTag(), 1);
						}
					}
					
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		TextView title1;
		TextView title2;
	}
	
	//注册家长页面-绑定亲情号（已绑定亲情号）Item对象监听接口
	public interface RegistHaveChildListener{
		/**
		 * The type argument is the constant 1 in the click handler here.
		 */
		public void onRegistHaveChild(RegistBundChildInfo item, int type);
	}
}
