/*
 * Shows the about screen with its title and the app version, prefixed with V, in the version text
 * view.
 */
package cn.com.do1.zxjy.ui.my;

import android.os.Bundle;

import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;

/**
 * 关于我们
 *
 */
public class AboutUs extends BaseActivity {
	private HeadBuilder mHeadBuilder;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("关于我们");
		// Any exception from reading or formatting the version is printed instead of ending
		// onCreate, so the screen still opens.
		try {
			ViewUtil.formatText(this, R.id.textView_version, "V" + Tools.getVersionNo(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
