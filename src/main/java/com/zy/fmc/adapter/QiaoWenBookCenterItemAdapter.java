/*
 * Lists books from maps keyed "cover", "name", "author", "publisher" and "description", with each
 * row showing a cover image and four text lines. getView reuses rows through a ViewHolder kept as
 * the view's tag, resets every field, then fills those whose key has a value. Covers are loaded
 * into the row with Glide. The whole list can be swapped with refreshData(data), and a null list
 * counts as empty.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class QiaoWenBookCenterItemAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private LayoutInflater mInflater;
	private Context context;

	public QiaoWenBookCenterItemAdapter(Context _context, List<Map<String, Object>> list) {
		this.context = _context;
		this.list = list;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view asks getView for no positions and its
		// list.get is never reached.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshData() {
		notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list, where null is allowed as getCount shows, and redraws every row
	 * from the new data.
	 */
	public void refreshData(List<Map<String, Object>> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();

			// Each field below is cleared first and then set when present, so a recycled row
			// does not keep text or a cover from an earlier book.
			convertView = mInflater.inflate(R.layout.qw_course_center_item, null);

			holder.qw_item_desc = (TextView) convertView.findViewById(R.id.qw_item_desc);
			holder.qw_item_press = (TextView) convertView.findViewById(R.id.qw_item_press);
			holder.qw_item_autor = (TextView) convertView.findViewById(R.id.qw_item_autor);
			holder.qw_item_name = (TextView) convertView.findViewById(R.id.qw_item_name);

			holder.qw_item_imgurl = (ImageView) convertView.findViewById(R.id.qw_item_imgurl);

			convertView.setTag(holder);
		}

		Map entity = list.get(position);

		// Cancels any Glide load still pending for this ImageView from its previous row, so a late
		// image cannot overwrite this row's cover.
		Glide.clear(holder.qw_item_imgurl);
		holder.qw_item_imgurl.setImageResource(R.drawable.icon_zy_placeholder);
		holder.qw_item_name.setText("");
		holder.qw_item_autor.setText("");
		holder.qw_item_press.setText("");
		holder.qw_item_desc.setText("");

		// For example, a cover of "img/1.png" fails the check below, so the row keeps the
		// placeholder set above.
		if (entity.get("cover") != null) {
			String imgUrl = String.valueOf(entity.get("cover"));
			// Only values starting with "http" are loaded; anything else leaves the placeholder.
			if(imgUrl.startsWith("http")) {
				// An exception thrown while starting the load is printed and the placeholder
				// stays. crossFade(500) fades the loaded image in over 500 ms.
				try {
					Glide.with(context).load(entity.get("cover").toString()).crossFade(500).into(holder.qw_item_imgurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (entity.get("name") != null) {
			holder.qw_item_name.setText(entity.get("name").toString());
		}

		if (entity.get("author") != null) {
			holder.qw_item_autor.setText(entity.get("author").toString());
		}

		if (entity.get("publisher") != null) {
			holder.qw_item_press.setText(entity.get("publisher").toString());
		}

		if (entity.get("description") != null) {
			holder.qw_item_desc.setText(entity.get("description").toString());
		}
		return convertView;
	}

	public class ViewHolder {
		TextView qw_item_desc;
		TextView qw_item_press;
		TextView qw_item_autor;
		ImageView qw_item_imgurl;
		TextView qw_item_name;
	}

}
