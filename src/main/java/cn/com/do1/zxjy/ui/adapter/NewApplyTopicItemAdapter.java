/*
 * Shows a list of strings, each with a check image, and lets any number of them be toggled. mindex
 * holds 0 (off) or 1 (on) for each position. A click flips the value, redraws the list and, if
 * setHandler supplied a Handler, sends a Message. The message carries the string in obj, the
 * position in arg1 and the new state in arg2. The adapter has no other method that exposes the
 * picks.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.zxjy.R;

import java.util.List;

public class NewApplyTopicItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private Handler handler;
	private List<String> mListData;
	private int mindex[];

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public NewApplyTopicItemAdapter(Context context, List<String> listData) {
		mContext = context;
		mListData = listData;
		mInflater = LayoutInflater.from(mContext);
		// One int per item; every row starts unchecked (0).
		mindex = new int[listData.size()];
		for (int i = 0; i < listData.size(); i++) {
			mindex[i] = 0;

		}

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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.new_apply_topic_list_item, null);
		}

		TextView txt = ViewHolder.get(convertView, R.id.txt);

		ImageView box = ViewHolder.get(convertView, R.id.grade_1);

		final String info = mListData.get(position);

		txt.setText(info);

		// Both states set a background, so a reused row does not keep a stale check image.
		if (mindex[position] == 0) {

			box.setBackgroundResource(R.drawable.off_select);
		} else {

			box.setBackgroundResource(R.drawable.select_new_gr);
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mindex[position] == 0) {
					mindex[position] = 1;

				} else {
					mindex[position] = 0;
				}
				// The redraw is requested before the message is sent. The message is queued and
				// handled later on the handler's thread.
				notifyDataSetInvalidated();

				// 通知选中状态的变化
				if (handler != null) {

					Message msg = new Message();
					msg.obj = info;
					msg.arg1 = position;
					// arg2 is read after the flip, so it carries the new state. The first click on
					// row 3 sends arg1 = 3 and arg2 = 1.
					msg.arg2 = mindex[position];
					handler.sendMessage(msg);
				}
			}
		});

		return convertView;
	}

}
