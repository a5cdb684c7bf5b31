/*
 * Shows a focusable popup, sized to wrap its content, inflated from pop_group with a search button
 * and an add button. The constructor sets the window flags and size, then init inflates the layout
 * and looks up both buttons. The button setters and the visibility toggles work only on those
 * looked-up views. Each setter wraps the given listener so the popup dismisses right after it
 * runs. The add button can be hidden or shown on its own.
 */
package cn.com.do1.zxjy.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.do1.zxjy.R;

public class GroupPopWindow extends PopupWindow  {

	private Context mContext;
	private View parent;
	private TextView tvSearch, tvAdd;

	public GroupPopWindow(Context context) {
		super(context);
		mContext=context;
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable());
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		init();
	}

	private void init() {
		setContentView(R.layout.pop_group);
		parent = getContentView();
		tvSearch = (TextView) parent.findViewById(R.id.btn_search);
		tvAdd = (TextView) parent.findViewById(R.id.btn_add);
	}
	
	/**
	 * 隐藏添加按钮
	 */
	public void setTvAddGone(){
		// GONE also drops the button's space, so the wrap-content popup shrinks to the search
		// button alone.
		tvAdd.setVisibility(View.GONE);
	}
	/**
	 * 显示添加按钮
	 */
	public void setTvAddVisiblity(){
		tvAdd.setVisibility(View.VISIBLE);
	}
	

	public void setContentView(int resource) {
		setContentView(LayoutInflater.from(mContext).inflate(resource, null));
	}
	
	public void setButton1(final View.OnClickListener listener) {
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
	}

	public void setButton2(final View.OnClickListener listener) {
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
	}

}
