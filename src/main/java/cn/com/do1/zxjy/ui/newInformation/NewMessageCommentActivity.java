/*
 * Message-box screen that switches between four lists through a drop-down window: all messages,
 * received likes (messType "1"), received comments (messType "0") and comments the user sent. The
 * first three use NewMessageCommentListFragment with the message-box URL, and the fourth uses
 * NewMessageSendCommentListFragment with the user-comments URL. Each choice builds a fresh
 * fragment and replaces the one in R.id.list_comment. Long-pressing a row makes the fragment post
 * that row's bean to handler or handler1, which asks for confirmation and then sends a delete with
 * request id 0 or 1. onExecuteSuccess uses that id to reload the matching fragment and show a
 * toast.
 */
package cn.com.do1.zxjy.ui.newInformation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.NewMessageCommentInfo;
import cn.com.do1.zxjy.bean.SendCommentsInfo;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.widget.MsgTypePopWindow;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新消息 评论
 * 
 */
public class NewMessageCommentActivity extends BaseActivity {

	/**
	 * Marked as an intent extra; onCreate replaces it with the user's id when logged in, and it is
	 * sent as userId in every list request.
	 */
	@Extra
	private String id_2;

	/**
	 * User status passed to each list fragment, where "2" blocks deletion.
	 */
	private String status;

	private ImageView back;

	private TextView title;
	private MsgTypePopWindow mPopWin;

	/**
	 * Both fields are reassigned on every window choice, so each holds the most recently built
	 * fragment of its kind, which onExecuteSuccess reloads.
	 */
	private NewMessageCommentListFragment mListFragment = null;
	private NewMessageSendCommentListFragment aListFragment = null;
	private PromptDialog mPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_message_comment_listview);
		// Only a logged-in user replaces id_2 and status.
		if (Constants.isLogin()) {
			id_2 = user.getUserId();
			status = user.getStatus();
		}
		mPrompt = new PromptDialog(NewMessageCommentActivity.this);
		mListFragment = new NewMessageCommentListFragment(status);
		mListFragment.setHandler(handler);
		mPrompt = new PromptDialog(NewMessageCommentActivity.this);
		// Built here but only shown once the fourth window button is pressed, which builds a new
		// one anyway.
		aListFragment = new NewMessageSendCommentListFragment(status);
		aListFragment.setHandler(handler1);
		title = (TextView) findViewById(R.id.title);
		ListenerHelper.bindOnCLickListener(this, new int[] { R.id.btn_down,
				R.id.btn_back });

		UrlInfo mUrlInfo = new UrlInfo();
		mUrlInfo.setUrl(AppConfig.Method.SEARCH_MESSAGE_BOX_PAGE);
		mUrlInfo.putParams("userId", id_2);
		mListFragment.createBundle(mUrlInfo);
		addFragment(R.id.list_comment, mListFragment, null);

		mPopWin = new MsgTypePopWindow(NewMessageCommentActivity.this);
		// The first three buttons differ only in messType: none for all messages, "1" for likes
		// and "0" for comments.
		mPopWin.setButton1(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlInfo mUrlInfo = new UrlInfo();
				mUrlInfo.setUrl(AppConfig.Method.SEARCH_MESSAGE_BOX_PAGE);
				mUrlInfo.putParams("userId", id_2);
				mListFragment = new NewMessageCommentListFragment(status);
				mListFragment.setHandler(handler);
				mListFragment.createBundle(mUrlInfo);
				// A new instance each time, with handler set before it is shown, so long-press
				// deletion keeps working after a switch.
				replaceFragment(R.id.list_comment, mListFragment, null);
				title.setText("最新消息");
			}
		});
		mPopWin.setButton2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlInfo mUrlInfo = new UrlInfo();
				mUrlInfo.setUrl(AppConfig.Method.SEARCH_MESSAGE_BOX_PAGE);
				mUrlInfo.putParams("userId", id_2);
				mUrlInfo.putParams("messType", "1");
				mListFragment = new NewMessageCommentListFragment(status);
				mListFragment.setHandler(handler);
				mListFragment.createBundle(mUrlInfo);
				replaceFragment(R.id.list_comment, mListFragment, null);
				title.setText("收到的喜欢");
			}
		});
		mPopWin.setButton3(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlInfo mUrlInfo = new UrlInfo();
				mUrlInfo.setUrl(AppConfig.Method.SEARCH_MESSAGE_BOX_PAGE);
				mUrlInfo.putParams("userId", id_2);
				mUrlInfo.putParams("messType", "0");
				mListFragment = new NewMessageCommentListFragment(status);
				mListFragment.setHandler(handler);
				mListFragment.createBundle(mUrlInfo);
				replaceFragment(R.id.list_comment, mListFragment, null);
				title.setText("收到的评论");
			}
		});
		// Sent comments come from a separate URL and fragment, and their deletions go through
		// handler1 and request id 1.
		mPopWin.setButton4(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlInfo mUrlInfo = new UrlInfo();
				mUrlInfo.setUrl(AppConfig.Method.SEARCH_USER_COMMENTS_PAGE);
				mUrlInfo.putParams("userId", id_2);
				aListFragment = new NewMessageSendCommentListFragment(status);
				aListFragment.setHandler(handler1);
				aListFragment.createBundle(mUrlInfo);
				replaceFragment(R.id.list_comment, aListFragment, null);
				title.setText("发出的评论");
			}
		});
	}

	// 删除消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Expects msg.obj to be the long-pressed NewMessageCommentInfo posted by
			// NewMessageCommentListFragment.
			NewMessageCommentInfo info = (NewMessageCommentInfo) msg.obj;
			doRequestDelMessage(info.getNickname(), info.getUserId(),
					info.getLikeComId());
		}
	};
	// 删除发出的评论
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Expects the SendCommentsInfo posted by the sent-comments fragment.
			SendCommentsInfo sendInfo = (SendCommentsInfo) msg.obj;
			doRequestDelMessage1(sendInfo.getUserBibi(), sendInfo.getUserId(),
					sendInfo.getCommentsId());
		}
	};

	private void doRequestDelMessage(final String personName,
			final String clrUserId, final String likeComID) {
		try {
			// The same dialog is reused; each call replaces its message and both buttons, so the
			// confirm button deletes the row from the latest long press.
			mPrompt.setMessage("小主，你确定要抛弃我吗?");
			mPrompt.setButton("果断抛弃",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int which) {
							dialog.dismiss();
							try {
								// Example: clrUserId "5" and likeComID "9" give the body
								// {"clrUserId":"5","likeComID":"9"}.
								String body = new JSONObject().accumulate(
										"clrUserId", clrUserId).accumulate(
										"likeComID", likeComID).toString();
								// Request id 0 routes the success back to a reload of
								// mListFragment.
								doRequestSync(0, AppConfig.Method.DEL_MESSAGE_BOX,
										body);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
			mPrompt.setButton2("我点错了",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mPrompt.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doRequestDelMessage1(final String personName,
			final String clrUserId, final String commentsId) {
		try {
			mPrompt.setMessage("小主，你确定要抛弃我吗?");
			mPrompt.setButton("果断抛弃",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int which) {
							dialog.dismiss();
							try {
								// Sent comments go to the same endpoint under the same key, with
								// the comment id placed under likeComID.
								String body = new JSONObject().accumulate(
										"clrUserId", clrUserId).accumulate(
										"likeComID", commentsId).toString();
								// Request id 1 routes the success back to a reload of
								// aListFragment.
								doRequestSync(1, AppConfig.Method.DEL_MESSAGE_BOX,
										body);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
			mPrompt.setButton2("我点错了",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mPrompt.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject resultObject) {
		// The list is reloaded and the toast shown only after the server confirms the delete.
		switch (requestId) {
		case 0:
			mListFragment.doLoad();
			ToastUtil.showShortMsg(NewMessageCommentActivity.this, "删除成功");
			break;
		case 1:
			aListFragment.doLoad();
			ToastUtil.showShortMsg(NewMessageCommentActivity.this, "删除成功");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_down:
			// Anchored under the header view rather than under the tapped button.
			mPopWin.showAsDropDown(findViewById(R.id.head));
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
