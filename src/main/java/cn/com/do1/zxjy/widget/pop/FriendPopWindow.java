/*
 * Shows a focusable popup, sized to wrap its content, built from the pop_friend layout with a
 * search button and an add button. The constructor sets the window flags and then calls init,
 * which inflates the layout and finds both buttons. setButton1 and setButton2 depend on that
 * lookup. Each wraps the caller's listener so the popup dismisses right after the listener runs.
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

public class FriendPopWindow extends PopupWindow {

	private Context mContext;
	private View parent;
	private TextView fvSearch, fvAdd;

	public FriendPopWindow(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
		setOutsideTouchable(true);
		// Some background is needed so that touches outside the window can dismiss it.
		setBackgroundDrawable(new ColorDrawable());
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		init();
	}

	private void init() {
		setContentView(R.layout.pop_friend);
		parent = getContentView();
		fvSearch = (TextView) parent.findViewById(R.id.btn_search);
		fvAdd = (TextView) parent.findViewById(R.id.btn_add);
	}

	public void setContentView(int resource) {
		setContentView(LayoutInflater.from(mContext).inflate(resource, null));
	}
	
	public void setButton1(final View.OnClickListener listener) {
		fvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
	}

	public void setButton2(final View.OnClickListener listener) {
		fvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
	}

}
