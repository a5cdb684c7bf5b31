package cn.com.do1.zxjy.ui.my;

import cn.com.do1.zxjy.ui.register.ResetHeadIcon;

/**
 * The avatar screen of "个人资料" (the reset_head_icon screen); the profile is fetched again when
 * the user comes back.
 */
public class ResetPersonIconActivity extends ResetHeadIcon {
}
