/*
 * Sends a friend request to the user whose id arrives as the userid extra. The message box starts
 * with a greeting built from the current user's nickname. Pressing OK sends an APPLY_ROSTER
 * command carrying focusId and userMsg. On success, response closes the screen with RESULT_OK; on
 * failure, it shows the server's description.
 */
package cn.com.do1.zxjy.ui.chat;

import android.os.Bundle;
import android.view.View;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.session.IMBroadcastType;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.ViewUtil;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

public class FriendsAddActivity extends BaseActivity {
	private HeadBuilder mHeadBuilder;
	@Extra
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_add);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("朋友验证");
		
		// Reads the inherited user field, which must be non-null by this point.
		ViewUtil.setText(this, R.id.message, "我是"+user.getNickname());
		
		ListenerHelper.bindOnCLickListener(this, new int[] { R.id.btn_ok });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			applyToFriend();
		}
	}
	
	public void applyToFriend() {
		// The wait dialog opened here is closed at the start of response, whatever the outcome.
		super.showWaitDialog();
		String msg = ViewUtil.getText(this, R.id.message);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("focusId", userid);
		paramMap.put("userMsg", msg);
		send(ReceiviType.APPLY_ROSTER, getCmdId(), IMBroadcastType.PersonalData, paramMap);
	}
	
	@Override
	public void response(int requestId, ResultObject wrapper) {
		super.hideWaitDialog();
		if (wrapper.isSuccess()) {
			if (ReceiviType.APPLY_ROSTER.equals(wrapper.getCmdType())) {
				if (wrapper.isSuccess()) {
					// Flags the friend list to be reloaded after a successful request.
					StaticUtil.isNeedRefleshFriends = true;//申请成功设置状态
					ToastUtil.showShortMsg(this, wrapper.getDesc());
					
				}else {
					ToastUtil.showShortMsg(this, wrapper.getDesc());
				}
			}
			// Any successful response ends the screen with RESULT_OK, even one whose command type
			// is not APPLY_ROSTER; a failure only shows a toast and leaves the screen open.
			setResult(RESULT_OK);
			this.finish();
		} else {
			ToastUtil.showShortMsg(this, wrapper.getDesc());
		}
	}

	
}
