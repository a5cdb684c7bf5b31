/*
 * Lists AllTopicInfo entries in all_topic_list_item rows and lets a logged-in user send an
 * add-concern request for a topic. Each bind reads the user id from the application's login info
 * into the shared id_2 field. It then fills the image and texts and attaches one click listener to
 * both the add and already-added views. A click builds a JSON body from id_2 and the topic id and
 * passes it to the hosting BaseActivity. The casts require the Context to be a BaseActivity and
 * its application to be a Constants.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.ScreenUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.widget.RoundImageView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.AllTopicInfo;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTopicAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<AllTopicInfo> mListData;
	private int mWidth;
	/**
	 * User id shared by every row; it is overwritten on each bind while logged in and read later
	 * by the click listeners.
	 */
	private  String id_2;

	public AllTopicAdapter(Context context, List<AllTopicInfo> list) {
		this.mContext = context;
		this.mListData = list;
		this.mInflater = LayoutInflater.from(context);
		this.mWidth = ScreenUtils.dpToPx(context,50);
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
			convertView = mInflater.inflate(R.layout.all_topic_list_item, null);
		}
		
		RoundImageView image = (RoundImageView) ViewHolder.get(convertView, R.id.imageView_all_topic_person);
		TextView topicName = (TextView) ViewHolder.get(convertView, R.id.textView_all_topic_title);
		TextView concernCount = (TextView) ViewHolder.get(convertView, R.id.textView_person_count);
		TextView btnAdd = (TextView) ViewHolder.get(convertView, R.id.button_all_topic);
		TextView btnHave = (TextView) ViewHolder.get(convertView,R.id.textView_have_add);

		final AllTopicInfo info = mListData.get(position);
		//从Application中取出用是否登陆信息
		Constants mApp = (Constants) mContext.getApplicationContext();
		// When the user is not logged in, id_2 keeps its last value or stays null. The click
		// handler checks the login state again before using it.
		if(Constants.isLogin())
		{
			UserInfo user = mApp.getLoginInfo();
			id_2=user.getUserId();
		}

		Picasso.with(mContext).load(info.getCover()).resize(mWidth, mWidth).centerCrop().placeholder(R.drawable.icon_user_new).error(R.drawable.icon_user_new).into(image);
		topicName.setText(info.getTopicName());
		concernCount.setText(info.getConcernCount());
		// "1" shows the already-added label and hides the add button; anything else, including
		// null, shows the add button.
		if ("1".equals(info.getRecUser())) {
			btnAdd.setVisibility(View.GONE);
			btnHave.setVisibility(View.VISIBLE);
		} else {
			btnAdd.setVisibility(View.VISIBLE);
			btnHave.setVisibility(View.GONE);
		}
		
		// Cast needed to reach doRequestBody. A Context that is not a BaseActivity throws
		// ClassCastException on the first bind.
		final BaseActivity mBase = (BaseActivity) mContext;
		
		// One listener is built per bind, and the final info it captures ties it to this row's
		// topic even after the view is recycled and rebound.
		View.OnClickListener mAddListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.isLogin()) {
					try {
						// Builds a body such as {"userId":"<id_2>","topicId":"<topic id>"}. A
						// JSONException is only printed, and no request is sent.
						String body = new JSONObject().accumulate("userId",
								id_2).accumulate("topicId",info.getTopicId()).toString();
						// Request code 3 is passed so the activity can tell this response apart
						// from its other requests.
						mBase.doRequestBody(3, AppConfig.Method.ADD_CONCERN, body);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showLongMsg(mContext, "请先登录");
				}
			}
		};
		
		
		// Both views share the same listener, so tapping the already-added label sends the same
		// add request as the button.
		btnAdd.setOnClickListener(mAddListener);
		btnHave.setOnClickListener(mAddListener);
		
		return convertView;
	}
}
