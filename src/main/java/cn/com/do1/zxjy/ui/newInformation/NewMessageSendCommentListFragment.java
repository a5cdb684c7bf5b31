/*
 * Pages through the sent comments and their replies, and opens or hands off one when it is tapped
 * or long-pressed. parseData turns each page of server JSON into SendCommentsInfo items, each with
 * its replyList attached, and records the page count from maxPage. initBaseAdapter gives the
 * adapter the handler held by this fragment, so setHandler must be called before the adapter is
 * built. A tap opens DetailContentCommentActivity for the item's postsId. A long press either
 * shows a blacklist toast or posts the item to that same handler, depending on status.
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
import cn.com.do1.zxjy.bean.ReplyList;
import cn.com.do1.zxjy.bean.SendCommentsInfo;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.NewMessageSendCommentAdapter;
import cn.com.do1.zxjy.ui.nowTopic.DetailContentCommentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status string is given to the constructor and kept in the arguments, so the fragment the
 * system re-creates with the no-arg constructor has it too.
 */
@SuppressLint("ValidFragment")
public class NewMessageSendCommentListFragment extends BaseListFragment {

	public NewMessageSendCommentListFragment() {
	}

	public NewMessageSendCommentListFragment(String status) {
		this.status = status;
		Bundle args = new Bundle();
		args.putString("status", status);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-arg constructor sets no arguments, so a fragment built that way needs a Bundle
		// holding "status" set before onCreate; otherwise getArguments() returns null here.
		status = getArguments().getString("status");
	}

	private String status;
	/**
	 * Shared by the adapter and by long presses: both deliver items through it, so the owner must
	 * set it before the list is shown.
	 */
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected BaseAdapter initBaseAdapter(List list) {
		NewMessageSendCommentAdapter newMessageSendCommentAdapter = new NewMessageSendCommentAdapter(
				getActivity(), list);
		// The handler is copied into the adapter only when it is built; calling setHandler
		// afterwards does not reach an adapter that already exists.
		newMessageSendCommentAdapter.setHandler(handler);
		return newMessageSendCommentAdapter;
	}

	@Override
	protected ResultObject parseData(int requestId, JSONObject json) {
		ResultObject ro = new ResultObject();
		try {

			JSONObject dataJObj = json.getJSONObject("data");

			ro.setSuccess(super.isSuccess(json));
			ro.setDesc(json.getString("desc"));
			if (ro.isSuccess()) {
				JSONArray resultsJson = dataJObj.getJSONArray("pageData");
				List<SendCommentsInfo> mlistData = new ArrayList<SendCommentsInfo>();
				for (int i = 0; i < resultsJson.length(); i++) {
					JSONObject tmpJson = resultsJson.getJSONObject(i);
					SendCommentsInfo sendCommentsInfo = JsonUtil.json2Bean(
							tmpJson, SendCommentsInfo.class);
					List<ReplyList> replyList = JsonUtil
							.jsonArray2Beans(tmpJson.getJSONArray("replyList"),
									ReplyList.class);
					sendCommentsInfo.setReplyList(replyList);
					mlistData.add(sendCommentsInfo);
				}
				ro.setListData(mlistData);
				// maxPage is the server's page count for this query, not the number of items on
				// this page.
				ro.setTotalPage(dataJObj.getInt("maxPage"));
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
		Intent intent2 = new Intent();
		intent2.setClass(getActivity(), DetailContentCommentActivity.class);
		// The list index is position minus one, so position 1 reads listMap[0].
		intent2.putExtra("postsId",
				((SendCommentsInfo) listMap.get(position - 1))
						.getPostsId());
		startActivity(intent2);
	}

	@Override
	protected void onListItemLongClick(ListView l, List<?> listMap, View v,
			int position, long id) {
		// Only status "2" is refused; any other value, null included, sends the item on to the
		// handler.
		if ("2".equals(status)) {
			ToastUtil.showLongMsg(getActivity(), "亲，您是黑名单用户，不能进行此操作");
		} else {
			SendCommentsInfo info = ((SendCommentsInfo) listMap.get(position - 1));
			Message msg = new Message();
			msg.obj = info;
			// The message carries the SendCommentsInfo in obj with no what code, so the receiving
			// handler tells it apart only by the object type.
			handler.sendMessage(msg);
		}
	}
}
