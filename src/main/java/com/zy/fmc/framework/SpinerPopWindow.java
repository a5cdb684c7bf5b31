/*
 * Shows a list of SpinnerEntity choices in a popup and reports the tapped one. The popup's content
 * is a white ListView fed by a private adapter whose rows show each entity's item value.
 * refreshData replaces the listed entities and the marked index. A tap first closes the popup,
 * then passes the tapped entity and its row view to the listener set with setItemListener.
 */
package com.zy.fmc.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;

import java.util.List;

/**
 * The drop-down under a screen's title where the parent picks which child the screen shows.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private final SpinnerAdapter adapter;
	private AbstractSpinerAdapter.IOnItemSelectListener itemListener;

	public SpinerPopWindow(Context context) {
		super(context);
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		adapter = new SpinnerAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, with outside touches allowed and a background drawable set, so a touch
		// outside the list or the back key can close the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		this.itemListener = listener;
	}

	public void refreshData(List<SpinnerEntity> list, int selIndex) {
		adapter.refreshData(list, selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		// With no listener set, a tap only closes the popup.
		if (itemListener != null) {
			itemListener.onItemClick(adapter.getItem(position), view);
		}
	}

	private static class SpinnerAdapter extends AbstractSpinerAdapter<SpinnerEntity> {
		SpinnerAdapter(Context context) {
			super(context);
		}

		@Override
		protected String getItemText(SpinnerEntity item) {
			return item.getItemValue();
		}
	}
}
