/*
 * Shows the reset_head_icon layout and adds no state or input handling beyond what BaseActivity
 * provides.
 */
package cn.com.do1.zxjy.ui.register;

import android.os.Bundle;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;

public class ResetHeadIcon extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_head_icon);
    }


}
