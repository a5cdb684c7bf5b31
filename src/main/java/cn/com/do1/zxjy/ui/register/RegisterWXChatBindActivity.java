/*
 * Lets a user link the weixin value this screen holds to an existing account by entering a user
 * name and a password. Tapping OK checks that both fields are filled, then posts them with weixin
 * as request 0 to the bind method. The success handler for request 0 shows the server's
 * description, opens the login screen carrying weixin, and closes this screen.
 */
package cn.com.do1.zxjy.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信绑定
 */
public class RegisterWXChatBindActivity extends BaseActivity {

    @Extra
    private String weixin;
	private HeadBuilder mHeadBuilder;//头部

	private String _username,_pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_wxchat_bind);
		
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("绑定账号");
		
		
		ListenerHelper.bindOnCLickListener(this, new int[]{R.id.btn_ok});
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_ok){
			
			// Both fields are trimmed first, so input made only of spaces counts as empty and is
			// rejected below.
			_username = ViewUtil.getText(this, R.id.username).trim();
			_pwd = ViewUtil.getText(this, R.id.pwd).trim();
			
			if("".equals(_username) || "".equals(_pwd)){
				ToastUtil.showLongMsg(this, "注册账号和密码不能为空");
			}else{
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("weixin", weixin);
				params.put("userName", _username);
				params.put("password", _pwd);
				// Request id 0 is the only one sent from this screen, and it is the id that
				// onExecuteSuccess switches on.
				doRequestBody(0,AppConfig.Method.BIND_WEIXIN,JsonUtil.mapString(params));
			}
		} 
	}
	
	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch(requestId){
			case 0:
				ToastUtil.showShortMsg(this, ro.getDesc());
				
				// With CLEAR_TOP, activities above an existing LoginActivity in the task are
				// removed, and finish() closes this one, so back does not return to the bind form.
				Intent intent = new Intent(this,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除login以上的栈
				intent.putExtra("weixin", weixin);
				startActivity(intent);
				finish();
			break;
		}
	}
}
