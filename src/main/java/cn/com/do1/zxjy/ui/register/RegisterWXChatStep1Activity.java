/*
 * Asks whether the user already has an account and routes Next to one of two screens, handing on
 * weixin. Choosing yes leads to the screen that binds an existing account. Choosing no, or
 * choosing nothing, leads to the new-account screen.
 */
package cn.com.do1.zxjy.ui.register;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;

public class RegisterWXChatStep1Activity extends BaseActivity {
	
	@Extra
	private String weixin;
	private HeadBuilder mHeadBuilder;//头部
	
	//使用图片
	private ImageView mImgYes;
	private ImageView mImgNo;
	
	//是否点击按钮
	private boolean isShow = true;
	/**
	 * Only yes set to true routes Next to the bind screen. It starts false, so Next without a
	 * choice goes to the new-account screen.
	 */
	private boolean yes = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_wxchat_step1);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("注册");
		
		mImgYes = (ImageView)findViewById(R.id.img_yes);
		mImgNo = (ImageView)findViewById(R.id.img_no);
		
		ListenerHelper.bindOnCLickListener(this, new int[]{R.id.btn_yes,R.id.btn_no,R.id.btn_next});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// With isShow true, tapping yes marks it, shows btn_next, hides btn_no, and sets isShow to
		// false. Tapping yes again shows both choices and sets isShow back to true, and yes keeps
		// its value.
		if(id == R.id.btn_yes){
			if(!isShow){
				ViewUtil.show(this, R.id.btn_no,R.id.btn_yes);
			}else{
				mImgYes.setImageResource(R.drawable.register_select_on);
				mImgNo.setImageResource(R.drawable.register_select_off);
				ViewUtil.show(this, R.id.btn_yes,R.id.btn_next);
				ViewUtil.hide(this, R.id.btn_no);
				yes = true;
			}
			isShow = isShow ? false : true ;
		}else if(id == R.id.btn_no){
			if(!isShow){
				ViewUtil.show(this, R.id.btn_no,R.id.btn_yes);
			}else{
				mImgNo.setImageResource(R.drawable.register_select_on);
				mImgYes.setImageResource(R.drawable.register_select_off);
				ViewUtil.show(this, R.id.btn_no,R.id.btn_next);
				ViewUtil.hide(this, R.id.btn_yes);
				yes = false;
			}
			isShow = isShow ? false : true ;
		}else if(id == R.id.btn_next){//下一步
			
			if(yes){
				//绑定已有账户
				skip("weixin", weixin, RegisterWXChatBindActivity.class, false);//绑定已有账号
			}else{
				//注册新账号
				skip("weixin", weixin, RegisterWXChatStep2Activity.class, false);
			}
		}
	}

}
