/*
 * Shows a password-reset screen and, when its next button is tapped, opens ResetPwd3Activity with
 * all extras this screen was started with.
 */
package cn.com.do1.zxjy.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;

/**
 * 找回密码-点击下一步进入重置密码界面
 */
public class ResetPwd2Activity extends BaseActivity {
	private HeadBuilder mHeadBuilder;
	private TextView next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password1);

		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("重置密码");
		// The view with id button_next in this layout must be a TextView, or the cast throws
		// ClassCastException.
		next = (TextView) findViewById(R.id.button_next);
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// putExtras(getIntent()) copies the launching intent's extras, so the next step
				// receives whatever earlier steps passed here.
				startActivity(new Intent(ResetPwd2Activity.this, ResetPwd3Activity.class).putExtras(getIntent()));
			}
		});
	}

}
