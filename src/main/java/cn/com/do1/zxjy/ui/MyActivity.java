/*
 * Shows the "我的" profile page: avatar, name, favourites count, the children's names, and rows that
 * lead to other screens. When it opens, it asks for the user info with request id 2 if there is a
 * network and a login, fills the views from the reply and saves the result as the login info. The
 * children's names are rebuilt from UserConfigManager on every onStart. It is registered with
 * EventBus from onCreate to onDestroy, so avatar, name and favourites changes made on other
 * screens show up here.
 */
package cn.com.do1.zxjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ScreenUtils;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.postevent.FavNumEvent;
import cn.com.do1.zxjy.postevent.MyDataUpdateEvent;
import cn.com.do1.zxjy.ui.my.AppendChildActivity;
import cn.com.do1.zxjy.ui.my.SuggestionFeedbackActivity;
import cn.com.do1.zxjy.util.FmcTools;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.util.SkipUtil;

import com.squareup.picasso.Picasso;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 我的界面
 *
 */
public class MyActivity extends BaseActivity {
	/**
	 * Request code for the settings screen. onActivityResult does not act on it.
	 */
	public static final int _REQ_SETTING = 1;// 设置
	public static final int _PUBLISH = 2;
	private ImageView mImageHead;
	private LinearLayout layout2;
	private TextView myFavNumTxt;
	private TextView my_childs_tv;
	private UserInfo userInfo;
	private String userid;
	private ScrollView my_scrollview;

	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my1);
		EventBus.getDefault().register(this);
		initView();
		initUserInfo();
	}

	private void initView() {
		my_scrollview = (ScrollView) findViewById(R.id.my_scrollview);
		myFavNumTxt = (TextView) findViewById(R.id.MyFavNumId);
		mImageHead = (ImageView) findViewById(R.id.head_photo);
		layout2 = (LinearLayout) findViewById(R.id.l2);
		my_childs_tv = (TextView) findViewById(R.id.my_childs_tv);
		// Every listed view calls this activity's onClick, which chooses the action from the view
		// id.
		ListenerHelper.bindOnCLickListener(
				this,
				new int[] { R.id.username, R.id.head_photo,
						R.id.username1,
						R.id.lLayoutChildId, R.id.lLayoutResubmitId,
						R.id.lLayoutFavId, R.id.lLayoutSettingId, R.id.lLayoutqiaowen, R.id.ad_child_tv,R.id.row_feedback });
		initViewLoadFail();
	}

	/**
	 * Whatever the event holds, the shared Constants.favCount is shown. Zero or less leaves the
	 * label blank.
	 */
	public void onEventMainThread(FavNumEvent favNumEvent) {
		if (favNumEvent != null) {
			if (Constants.favCount > 0) {
				myFavNumTxt.setText(Constants.favCount + "");
			} else {
				myFavNumTxt.setText("");
			}
		}
	}

	/**
	 * Type 0 carries a new avatar URL and type 1 a new name. Null or empty values are ignored.
	 */
	public void onEventMainThread(MyDataUpdateEvent myDataUpdateEvent) {
		if (myDataUpdateEvent != null) {
			int type = myDataUpdateEvent.getType();
			// 0=头像更新；1=昵称更新
			if (type == 0) {
				String imgUrl = myDataUpdateEvent.getHeadPic();
				if (imgUrl != null && !imgUrl.equals("")) {
					// The avatar is loaded as a 70dp square with a center crop, the same as in
					// onExecuteSuccess.
					int mWidth = ScreenUtils.dpToPx(this, 70);

					Picasso.with(this).load(imgUrl).resize(mWidth, mWidth)
							.centerCrop().into(mImageHead);
				}

			} else if (type == 1) {
				String name = myDataUpdateEvent.getName();
				if (name != null && !name.equals("")) {
					ViewUtil.setText(this, R.id.username, name);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilt on every start, so changes to the children list show up when the user returns to
		// this page.
		setChildList();
	}

	private void initUserInfo() {
		// With a network state of 0, the load-fail view replaces the scroll view and no request is
		// made. The user info is requested only when logged in.
		if (NetUtil.getNetworkState(this) == 0) {
			super.setLoadFail_404_View(my_scrollview, true);
			return;
		}
		super.setLoadFail_404_View(my_scrollview, false);
		if (Constants.isLogin()) {
			super.showWaitDialog();
			HttpApi.findUserInfo(2, this);
		}
	}

	private void setChildList() {
		List<Map<String, Object>> allChildInfoList = UserConfigManager
				.getInstance().getUSER_ALL_CHILDREN_MAP();
		if (allChildInfoList == null || allChildInfoList.isEmpty()) {
			my_childs_tv.setText("");
			return;
		}
		StringBuilder childs = new StringBuilder();
		// Names are joined with "、", so children "A" and "B" give "A、B".
		for (Map<String, Object> child : allChildInfoList) {
			if (childs.length() > 0) {
				childs.append("、");
			}
			childs.append(String.valueOf(child.get("fullName")));
		}
		if (childs.length() > 0) {
			my_childs_tv.setText(childs);
		} else {
			my_childs_tv.setText("");
		}
	};

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		// Matches the id passed to HttpApi.findUserInfo in initUserInfo.
		case 2:
			super.hideWaitDialog();
			userInfo = ParserUtil.parseUserInfo(ro);
			if (userInfo != null) {
				int mWidth = ScreenUtils.dpToPx(this, 70);

				Picasso.with(this).load(userInfo.getIcon()).resize(mWidth, mWidth)
						.centerCrop().into(mImageHead);

				String nickOrMobile;
				// Falls back to the phone number when there is no nickname.
				if (TextUtils.isEmpty(userInfo.getNickname())) {
					nickOrMobile = userInfo.getPhoneNo();
				} else {
					nickOrMobile = userInfo.getNickname();
				}
				ViewUtil.setText(this, R.id.username,
						nickOrMobile);

				String colNum = userInfo.getCollectNum();
				if (colNum != null && !colNum.equals("")) {
					// A value that is not a number is logged and the previous favCount is kept.
					try {
						Constants.favCount = Integer.parseInt(colNum);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (Constants.favCount > 0) {
					myFavNumTxt.setText(Constants.favCount + "");
				} else {
					myFavNumTxt.setText("");
				}

				// 隐藏或显示提交续展Layout
				String userAccountType = userInfo.getIdentity();
				// Identity "6" hides the renewal row and "5" shows it. Other identities leave it
				// as the layout set it.
				if ("6".equals(userAccountType)) {
					ViewUtil.hide(this, R.id.lLayoutResubmitId);
				} else if ("5".equals(userAccountType)) {
					ViewUtil.show(this, R.id.lLayoutResubmitId);
				}

				userInfo.getChildList();
				UserInfo saveUserInfo = userInfo;
				// The fresh user info replaces the saved login info.
				Constants.getInstance().saveLoginInfo(saveUserInfo);
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.username || viewId == R.id.username1 || viewId == R.id.head_photo) {
			SkipUtil.openMyData(this);
		} else if (viewId == R.id.lLayoutChildId) {
			SkipUtil.openChildDetail(this);
		} else if (viewId == R.id.lLayoutResubmitId) {
			// Without a configured renewal URL, the app's own renewal screen opens. Otherwise the
			// URL is sent in a broadcast for a receiver to open.
			if (TextUtils.isEmpty(Config.resubmitUrl)) {
				FmcTools.skipRenewalViewMain(this);
			} else {
				Intent openWeb = new Intent("OpenExternalWebReceiver.openUrlSso");
				openWeb.putExtra("openUrlSso", Config.resubmitUrl);
				sendBroadcast(openWeb);
			}
		} else if (viewId == R.id.lLayoutFavId) {
			SkipUtil.openMyCollect(this);
		} else if (viewId == R.id.lLayoutSettingId) { // 设置
			SkipUtil.openSettingsForResult(this, _REQ_SETTING);
		} else if (viewId == R.id.lLayoutqiaowen) {//手机端翘温反馈
			FmcTools.skipQiaoWenMain(this);
		} else if (viewId == R.id.ad_child_tv) {
			//追加孩子
			Intent intent =new Intent(this,AppendChildActivity.class);
			startActivity(intent);
		} else if (viewId == R.id.row_feedback) {
			// 建议反馈
			Intent intent1 =new Intent(this, SuggestionFeedbackActivity.class);
			startActivity(intent1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful _PUBLISH result reloads the user info. All other results are ignored.
		if (_PUBLISH == requestCode && RESULT_OK == resultCode) {
			initUserInfo();
			return;
		}
	}

	@Override
	public void onBackPressed() {
		// Back calls exit() instead of the default finish.
		this.exit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

}
