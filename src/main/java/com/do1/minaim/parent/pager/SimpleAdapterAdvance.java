/*
 * Binds a list of maps to row views for a ListView. getView picks a layout with layoutOf, reuses
 * or inflates a view, and hands it to bindView. bindView walks the from/to pairs and fills each
 * found view according to its kind. Pictures are handled by setViewImage. The list is read live,
 * so changes to it show only after notifyDataSetChanged.
 */
package com.do1.minaim.parent.pager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.do1.minaim.parent.util.ImageViewTool;

import java.util.List;
import java.util.Map;

/**
 * A list of maps shown in a row layout: each key of from goes to the view of the same index in to,
 * as text, or as a picture (a drawable id, a web address or a file path). A second layout, when
 * given, shows the rows that hold nothing yet.
 */
public class SimpleAdapterAdvance extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<? extends Map<String, ?>> data;
	private final int resource;
	private final int emptyResource;
	private final String[] from;
	private final int[] to;

	public SimpleAdapterAdvance(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		this(context, data, resource, 0, from, to);
	}

	public SimpleAdapterAdvance(Context context, List<? extends Map<String, ?>> data, int resource,
			int emptyResource, String[] from, int[] to) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.resource = resource;
		this.emptyResource = emptyResource;
		this.from = from;
		this.to = to;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The empty layout is used only when emptyResource is nonzero and the row's map has no
	 * entries. The five-argument constructor passes 0, so every row then uses resource.
	 */
	private int layoutOf(int position) {
		return emptyResource != 0 && data.get(position).isEmpty() ? emptyResource : resource;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep separate recycle pools, so the convertView getView receives always has
		// the layout its row needs.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return layoutOf(position) == resource ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(layoutOf(position), parent, false);
		bindView(data.get(position), view);
		return view;
	}

	private void bindView(Map<String, ?> row, View view) {
		if (from == null || to == null) {
			return;
		}
		// Pairs are matched by index up to the shorter array: with three keys and two ids, only
		// the first two keys are bound.
		for (int i = 0; i < Math.min(from.length, to.length); i++) {
			View v = view.findViewById(to[i]);
			if (v == null) {
				continue;
			}
			Object value = row.get(from[i]);
			// Checkable is tested first because a CheckBox is also a TextView. "true" in any case
			// checks it; anything else, null included, unchecks it.
			if (v instanceof Checkable) {
				((Checkable) v).setChecked(Boolean.parseBoolean(String.valueOf(value)));
			} else if (v instanceof TextView) {
				((TextView) v).setText(value == null ? "" : value.toString());
			} else if (v instanceof ImageView) {
				setViewImage((ImageView) v, value);
			}
		}
	}

	private void setViewImage(ImageView v, Object value) {
		// Only an Integer is taken as a drawable id; a digit string goes on to the file-path
		// branch.
		if (value instanceof Integer) {
			v.setImageResource((Integer) value);
		} else if (value != null && value.toString().startsWith("http")) {
			// The "http" prefix also matches "https" addresses.
			ImageViewTool.getAsyncImageBg(value.toString(), v, 0, false);
		} else if (value != null && value.toString().length() > 0) {
			// Decoded on the calling thread; a file that cannot be decoded gives null, which
			// clears the view, while a null or empty value leaves the view untouched.
			v.setImageBitmap(BitmapFactory.decodeFile(value.toString()));
		}
	}
}
