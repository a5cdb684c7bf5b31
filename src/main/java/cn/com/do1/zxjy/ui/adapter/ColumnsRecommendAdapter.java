/*
 * Shows each recommended column with its name and either a followed label or a follow button, and
 * sends follow or unfollow requests through the hosting BaseActivity. Each bind picks which of the
 * two views is visible from the isConcerns flag. Tapping the followed label sends concerns "0"
 * with request code 1 once hasLoginSkip(0) passes. Tapping the follow button sends concerns "1"
 * with request code 2 if the user is logged in, and otherwise shows a login toast. The Context
 * must be a BaseActivity for the casts and requests to work.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ColumnsRecommendInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnsRecommendAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ColumnsRecommendInfo> mListData;

	public ColumnsRecommendAdapter(Context context, List<ColumnsRecommendInfo> list) {
		this.mContext = context;
		this.mListData = list;
		this.mInflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.programa_list_item, null);
		}
		
		TextView columnName = (TextView) ViewHolder.get(convertView, R.id.textView_programa);
		TextView isConcerns = (TextView) ViewHolder.get(convertView, R.id.textView_attention);
		TextView addConcerns = (TextView) ViewHolder.get(convertView,R.id.button_programa);

		final ColumnsRecommendInfo info = mListData.get(position);
		columnName.setText(info.getColumnName());
		// Only "1" counts as followed; null or other values show the follow button.
		if ("1".equals(info.getIsConcerns())) {
			isConcerns.setVisibility(View.VISIBLE);
			addConcerns.setVisibility(View.GONE);
		} else {
			isConcerns.setVisibility(View.GONE);
			addConcerns.setVisibility(View.VISIBLE);
		}
		
		// Cast needed for doRequestBody and the user info; a non-BaseActivity Context fails here
		// on the first bind.
		final BaseActivity mBase = (BaseActivity) mContext;
		// Runs on every bind, before either listener below can send a request.
		mBase.setProgressMode(0);
		
		
		isConcerns.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The label path is gated by hasLoginSkip(0) and shows no toast of its own,
					// while the button path below checks Constants.isLogin directly.
					if(mBase.hasLoginSkip(0))
					{
						// The key is spelled "coulmnid" in the body; an example body is
						// {"coulmnid":"<id>","userid":"<user>","concerns":"0"}.
						String body = new JSONObject().accumulate("coulmnid",
							info.getId()).accumulate("userid", mBase.getUserInfo().getUserId()).accumulate("concerns", "0").toString();
						// Request code 1 marks an unfollow, so the activity can tell it apart from
						// code 2 below.
						mBase.doRequestBody(1, AppConfig.Method.AJAX_UPDATE_CONCERNS, body);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		addConcerns.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// When the user is not logged in, no request is built and a toast asks the
					// user to log in first.
					if(Constants.isLogin())
					{
						String body = new JSONObject().accumulate("coulmnid",
								info.getId()).accumulate("userid", mBase.getUserInfo().getUserId()).accumulate("concerns", "1").toString();
						mBase.doRequestBody(2, AppConfig.Method.AJAX_UPDATE_CONCERNS, body);
					}else
					{
						ToastUtil.showLongMsg(mContext, "请先登录");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
}
