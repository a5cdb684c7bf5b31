/*
 * Shows one post with its likes, images and comments, and lets the user comment, reply, like,
 * share, collect, report or shield it. Every action goes to the server under its own request id.
 * quest() sends request 1 to load the post, and onExecuteSuccess turns the reply into postsVO and
 * redraws the screen. Comment and like (0, 3) and collect, report, shield and uncollect (4, 5, 6,
 * 10) call quest() again after success, so the view always comes back from the server. Tapping a
 * comment posts its PageData to handler, which sets item and name; the send button then uses them
 * to choose between a comment and a reply.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.String2Utils;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.component.widget.NoScrollGridView;
import cn.com.do1.component.widget.NoScrollListView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.PageData;
import cn.com.do1.zxjy.bean.PostsVO;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.ui.adapter.DetailContentCommentAdapter;
import cn.com.do1.zxjy.ui.adapter.HeaderAdapter;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.dialog.OtherDialog;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;
import cn.com.do1.zxjy.widget.dialog.ShareDialog;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DetailContentCommentActivity extends BaseActivity {
	
	/**
	 * The post every request works on: load, comment, like, share and the dialog actions all use
	 * it.
	 */
	@Extra
	private String postsId;
	
	private ImageView share, down;
	/**
	 * The value from the intent is replaced in onCreate by getUserId_2().
	 */
	@Extra
	private String userid;
	private NoScrollGridView gridview;
	private NoScrollListView listview;
	private PostsVO postsVO;
	private EditText editText;
	private DetailContentCommentAdapter dAdapter;
	private TextView txt_id;
	private TextView love;
	private TextView nolove;

	private ImageView mImageHead;
	private LinearLayout mImageList;

	@Extra
	private String comNum;
	private OtherDialog mDialog;
	private LinearLayout sofa;
	private PromptDialog mPrompt;
	private ShareDialog mShareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_content_comment_listview);
		userid = super.getUserId_2();
		mPrompt = new PromptDialog(this);

		share = (ImageView) findViewById(R.id.btn_share);
		// Share does nothing until the login check passes and request 1 has loaded postsVO.
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Tools.checkLoginAndBlack(getActivity())) {

					if (postsVO != null) {
						onShare(postsVO);
					}
				}
			}
		});

		down = (ImageView) findViewById(R.id.btn_down);
		txt_id = (TextView) findViewById(R.id.txt_id);
		gridview = (NoScrollGridView) findViewById(R.id.gridview);
		listview = (NoScrollListView) findViewById(R.id.listView);
		editText = (EditText) findViewById(R.id.editText1);
		love = (TextView) findViewById(R.id.imageView_love);
		nolove = (TextView) findViewById(R.id.imageView_love_off);

		mImageHead = (ImageView) findViewById(R.id.imageView_person_admin);
		mImageHead.setScaleType(ScaleType.FIT_XY);

		comNum = getIntent().getStringExtra("comNum");
		sofa = (LinearLayout) findViewById(R.id.sofa);

		mImageList = (LinearLayout) findViewById(R.id.image_list);
		mImageList.removeAllViews();
		// The screen starts in the not-liked state; request 1 then sets the real state.
		love.setVisibility(View.GONE);
		nolove.setVisibility(View.VISIBLE);

		mShareDialog = new ShareDialog(this);

		// Request id 1 loads the post; the dialog buttons below read postsVO, so they do nothing
		// until this load succeeds.
		quest();
		ListenerHelper.bindOnCLickListener(this, new int[] {
				R.id.textView_send, R.id.imageView_love,
				R.id.imageView_love_off, R.id.btn_down, R.id.imageView_back });
		mDialog = new OtherDialog(this);
		// Shield refuses posts with isStick "1" or isAdmin "1"; otherwise it asks for confirmation
		// and only "果断屏蔽" sends request 6.
		mDialog.setButton3(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (postsVO == null) {
					return;
				}
				if (Tools.checkLoginAndBlack(getActivity())) {
					if ("1".equals(postsVO.getIsStick())) {
						ToastUtil
								.showLongMsg(getApplicationContext(), "今日话题不能被屏蔽");
					} else if ("1".equals(postsVO.getIsAdmin())) {
						ToastUtil.showLongMsg(DetailContentCommentActivity.this,
								"亲，这个帖子不能屏蔽哦");
					} else {
						mPrompt.setMessage("小主，你确定要屏蔽吗?屏蔽了就再也看不到这篇帖子哦!");
						mPrompt.setButton("果断屏蔽",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										HttpApi.insertShield(6,
												DetailContentCommentActivity.this,
												postsId);
									}
								});
						mPrompt.setButton2("我点错了",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						mPrompt.show();
					}
				}
			}
		});
		// Report has the same stick and admin rules as shield but skips the login check and the
		// confirmation, sending request 5 at once.
		mDialog.setButton2(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (postsVO == null) {
					return;
				}
				if ("1".equals(postsVO.getIsStick())) {
					ToastUtil.showLongMsg(getApplicationContext(), "今日话题不能被举报");
				} else if ("1".equals(postsVO.getIsAdmin())) {
					ToastUtil.showLongMsg(DetailContentCommentActivity.this,
							"亲，这个帖子不能举报哦");
				} else {
					HttpApi.insertReport(5, DetailContentCommentActivity.this,
							postsId);
				}
			}
		});
		// isCollect "0" sends collect (4) and "1" sends uncollect (10); any other value sends
		// nothing.
		mDialog.setButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (postsVO == null) {
					return;
				}
				if ("0".equals(postsVO.getIsCollect())) {
					HttpApi.insertCollect(4, DetailContentCommentActivity.this,
							postsVO.getPostsId());
				} else if ("1".equals(postsVO.getIsCollect())) {
					HttpApi.cancelCollect(10, DetailContentCommentActivity.this,
							postsVO.getPostsId());
				}

			}
		});

	}

	private void onShare(final PostsVO info) {
		// The share link is SHARE_POSTS with the post id appended.
		final String url = AppConfig.Method.SHARE_POSTS + info.getPostsId();

		mShareDialog.setShareParams("分享", info.getBody(),
				info.getPostsImg(), url);
		mShareDialog.setCallback(new ShareDialog.SharePlatformActionListener() {
			@Override
			public void onComplete(Object platform) {
				// Request 12 records the share; onExecuteSuccess has no case for 12, so its result
				// is ignored.
				HttpApi.share(12, DetailContentCommentActivity.this,
						info.getPostsId());
			}
		});
		mShareDialog.show();
	}

	private void quest() {
		// Request 1 loads the post; its success branch redraws the whole screen.
		HttpApi.findPostsDetail(1, this, postsId);

	}

	private String name = "";
	/**
	 * The comment being replied to; non-null when send is pressed means the text goes out as a
	 * reply.
	 */
	private PageData item;

	// Prefills the input with "@nickname" when replying to a comment
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			item = (PageData) msg.obj;
			if (item != null) {
				name = "@" + item.getUserBibi();

				String contentString = name + "  ";

				editText.setText(contentString);
				// The cursor lands between the two trailing spaces: "@Ann  " has length 6, so the
				// selection is at 5.
				editText.setSelection(contentString.length() - 1);
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_send:
			// The trimmed text must be longer than the prefix. With name "@Ann" (4 chars), sending
			// just "@Ann" fails; with no reply pending, name is "", so any non-blank text passes.
			String cmmt = ViewUtil.getText(this, R.id.editText1).trim();
			int length = name.length();
			if (cmmt.length() <= length) {
				ToastUtil.showShortMsg(this, "回复内容不能为空");
			} else {
				// Removing every "@" drops the reply even if a comment was tapped, so the text
				// goes out as a plain comment.
				if (cmmt.indexOf("@") == (-1)) {
					item = null;
				}
				try {

					if (cmmt.indexOf("@") != (-1)) {
						// replace removes every copy of the prefix, so "@Ann hi" becomes " hi" and
						// is sent as the reply body.
						cmmt = cmmt.replace(name, "");
					}
					if (item == null) {
						String body = new JSONObject()
								.accumulate("userId", userid)
								.accumulate("body", cmmt)
								.accumulate("postsId", postsId).toString();
						// Comment and reply both use request id 0; the two differ only in the URL
						// and in sending postsId or commentsId.
						doRequestBody(0, AppConfig.Method.INSERT_COMMENTS, body);
					} else {
						String body = new JSONObject()
								.accumulate("userId", userid)
								.accumulate("body", cmmt)
								.accumulate("commentsId", item.getCommentsId())
								.toString();
						doRequestBody(0, AppConfig.Method.INSERT_REPLY, body);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.btn_down:
			mDialog.show();
			break;
		case R.id.imageView_back:
			finish();
			break;
		// Every other bound view lands here, so both the liked and the not-liked views send the
		// same like request (3).
		default:
			try {
				// 喜欢点赞贴子
				String body = new JSONObject().accumulate("postsId", postsId)
						.accumulate("userId", userid).toString();
				doRequestBody(3, AppConfig.Method.INSER_TLIKE, body);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:
			// item is still set only for a reply, which picks the toast; it and the "@nickname"
			// prefix are then cleared so the next send is a comment.
			if (item == null) {
				ToastUtil.showShortMsg(this, "添加评论成功");
			} else {
				ToastUtil.showShortMsg(this, "回复评论成功");
				item = null;
			}
			name = "";
			editText.setText("");
			quest();
			break;

		case 1:
			// Everything below reads postsVO, and this is the only place that sets it.
			postsVO = ParserUtil.parsePostsDetail(ro);
			// 头像
			Picasso.with(this).load(postsVO.getUserIcon()).into(mImageHead);

			// The count shown is the size of the like list, and the same list fills the avatar
			// grid.
			int number = postsVO.getLike().size();
			txt_id.setText("" + number);
			HeaderAdapter adapter = new HeaderAdapter(this, postsVO.getLike());
			gridview.setAdapter(adapter);

			if (postsVO.getIsLike().equals("1")) {
				love.setVisibility(View.VISIBLE);
				nolove.setVisibility(View.GONE);
			} else {
				love.setVisibility(View.GONE);
				nolove.setVisibility(View.VISIBLE);
			}
			// The author's own post hides the more-actions button, so the collect, report and
			// shield dialog can't be opened for it.
			if (postsVO.getUserId().equals(userid)) {
				down.setVisibility(View.GONE);
			}

			// isCollect "0" sets dialog state 0; any other value sets state 1.
			if (postsVO.getIsCollect().equals("0")) {
				mDialog.toggle(this, 0);
			} else {
				mDialog.toggle(this, 1);
			}

			ViewUtil.setText(this, R.id.textView_admin_name,
					postsVO.getNickname());
			ViewUtil.setText(this, R.id.textView_time,
					String2Utils.friendly_time(postsVO.getCreTime()));
			ViewUtil.setText(this, R.id.textView_content,
					Html.fromHtml(postsVO.getBody()));
			// Request 1 runs again after each action, so old images are cleared first or they
			// would pile up.
			mImageList.removeAllViews();
			if (!StringUtils.isEmpty(postsVO.getPostsImg())) {
				// postsImg holds image URLs separated by commas; each gets its own ImageView, and
				// a tap on any of them opens PhotoFlowActivity with the full array.
				final String[] imgs = postsVO.getPostsImg().split(",");

				for (int i = 0; i < imgs.length; i++) {
					ImageView iv = new ImageView(this);
					iv.setLayoutParams(new LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					iv.setPadding(5, 5, 5, 5);
					Picasso.with(this).load(imgs[i]).into(iv);
					iv.setTag(i);
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									PhotoFlowActivity.class);
							intent.putExtra("imgs", imgs);
							startActivity(intent);
						}
					});

					mImageList.addView(iv);
				}
			}
			// Only a null list shows the empty-comments view; an empty non-null list hides it and
			// shows "0评论" from its size.
			if (postsVO.getPdList() == null) {
				ViewUtil.setText(this, R.id.textView_comment_count, "0" + "评论");
				sofa.setVisibility(View.VISIBLE);
			} else {
				sofa.setVisibility(View.GONE);
				dAdapter = new DetailContentCommentAdapter(
						postsVO.getUserId(), this, postsVO.getPdList());
				listview.setAdapter(dAdapter);
				// The handler lets a tap on a comment fill the reply prefix in the input.
				dAdapter.setHandler(handler);
				listview.setOnItemClickListener(dAdapter);
				ViewUtil.setText(this, R.id.textView_comment_count, postsVO
						.getPdList().size()
						+ "评论");
			}

			break;
		case 3:// 点赞

			// isLike here is from the post as loaded before the like was sent; the quest() that
			// follows reloads the true state.
			if (postsVO.getIsLike().equals("1")) {
				love.setVisibility(View.VISIBLE);
				nolove.setVisibility(View.GONE);
			} else {
				nolove.setVisibility(View.VISIBLE);
				love.setVisibility(View.GONE);
			}
			quest();
			break;
		case 4:
			ToastUtil.showShortMsg(this, "收藏帖子成功");
			quest();
			break;
		case 5:
			ToastUtil.showShortMsg(this, "举报帖子成功");
			quest();
			break;
		case 6:
			ToastUtil.showShortMsg(this, "屏蔽帖子成功");
			quest();
			break;
		// Uncollect (request 10) toasts and reloads, so isCollect and the dialog state are
		// refreshed by request 1.
		case 10:
			ToastUtil.showShortMsg(this, "已取消收藏");
			quest();
			break;
		}
	}

}
