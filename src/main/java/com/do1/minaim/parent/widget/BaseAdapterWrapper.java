/*
 * Passes count, items, ids and view types through to the wrapped adapter. In getView it hands each
 * view the wrapped adapter returns to an optional handler before returning it.
 */
package com.do1.minaim.parent.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows the rows of another adapter and lets the screen finish each row (listeners, pictures,
 * check marks) after it is bound.
 */
public class BaseAdapterWrapper extends BaseAdapter {

	/**
	 * Called after the wrapped adapter binds a row. adapter is this wrapper and convertView is the
	 * bound view.
	 */
	public interface ItemViewHandler {
		void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent);
	}

	private final BaseAdapter adapter;
	private final ItemViewHandler handler;

	public BaseAdapterWrapper(BaseAdapter adapter, ItemViewHandler handler) {
		this.adapter = adapter;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	/**
	 * Forwarding the type count and types means the list recycles only views that the wrapped
	 * adapter made for the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = adapter.getView(position, convertView, parent);
		if (handler != null) {
			handler.handleItemView(this, position, view, parent);
		}
		return view;
	}
}
