/*
 * List fragment for message-box entries. It parses each page into NewMessageCommentInfo beans,
 * opens the post for a tapped row and reports a long-pressed row for deletion. The handler given
 * through setHandler goes to the adapter and also receives the long-pressed bean, so the owner
 * must set it before the adapter is built and before any long press. The status from the
 * constructor is read back from the arguments in onCreate. A status of "2" turns a long press into
 * a toast instead of a delete request.
 */
package cn.com.do1.zxjy.ui.newInformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.bean.NewMessageCommentInfo;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.NewMessageCommentAdapter;
import cn.com.do1.zxjy.ui.nowTopic.DetailContentCommentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 * 
 */
@SuppressLint("ValidFragment")
public class NewMessageCommentListFragment extends BaseListFragment {
	/**
	 * Owner's handler, shared with the adapter and used for long presses.
	 */
	private Handler handler;
	private String status;

	/**
	 * For the system, which re-creates the fragment with its arguments.
	 */
	public NewMessageCommentListFragment() {
	}

	/**
	 * status "2" marks a blacklisted user, who cannot delete messages. It is kept in the
	 * arguments, so a re-created fragment has it too.
	 */
	public NewMessageCommentListFragment(String status) {
		this.status = status;
		Bundle args = new Bundle();
		args.putString("status", status);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes status from the arguments, so a re-created instance has the same status as the one
		// the activity built.
		status = getArguments().getString("status");
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected BaseAdapter initBaseAdapter(List list) {
		NewMessageCommentAdapter adapter = new NewMessageCommentAdapter(
				getActivity(), list);
		// The adapter receives the same handler that long presses post to.
		adapter.setHandler(handler);
		return adapter;
	}

	@Override
	protected ResultObject parseData(int requestId, JSONObject bodyJson) {
		ResultObject ro = new ResultObject();
		try {
			// Read before the success flag, so a body without a data object fails here and returns
			// an empty result.
			JSONObject dataJson = bodyJson.getJSONObject("data");

			ro.setSuccess(super.isSuccess(bodyJson));
			ro.setDesc(bodyJson.getString("desc"));

			if (ro.isSuccess()) {
				// Entries come from data.pageData here, not articleList, and maxPage still gives
				// the page count.
				JSONArray resultsJson = dataJson
						.getJSONArray("pageData");
				List<NewMessageCommentInfo> mlistData = new ArrayList<NewMessageCommentInfo>();
				for (int i = 0; i < resultsJson.length(); i++) {
					JSONObject tmpJson = resultsJson.getJSONObject(i);
					NewMessageCommentInfo newMessageCommentInfo = JsonUtil
							.json2Bean(tmpJson, NewMessageCommentInfo.class);
					mlistData.add(newMessageCommentInfo);
				}
				ro.setListData(mlistData);
				ro.setTotalPage(dataJson.getInt("maxPage"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ro;
	}

	@Override
	protected void onListItemClick(ListView l, List<?> listMap, View v,
			int position, long id) {
		// 打开帖子详情
		Intent intent = new Intent(getActivity(),
				DetailContentCommentActivity.class);
		// Row position 1 maps to listMap index 0, and only the post id is passed on.
		intent.putExtra("postsId",
				((NewMessageCommentInfo) listMap.get(position - 1))
						.getPostsId());
		startActivity(intent);
	}

	@Override
	protected void onListItemLongClick(ListView l, List<?> listMap, View v,
			int position, long id) {
		// Compared as a string, so a null status, as for a guest, still allows the long press.
		if ("2".equals(status)) {
			ToastUtil.showLongMsg(getActivity(), "亲，您是黑名单用户，不能进行此操作");
		} else {
			NewMessageCommentInfo info = (NewMessageCommentInfo) listMap
					.get(position - 1);
			// The bean travels as msg.obj, and the activity's handler opens the delete
			// confirmation for it.
			Message msg = new Message();
			msg.obj = info;
			handler.sendMessage(msg);
		}
	}
}
