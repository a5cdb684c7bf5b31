/*
 * Shows a titled screen that hosts a list fragment, giving the fragment the list request's URL
 * plus the current user id and user type as parameters. When a request finishes with id 1 or 2, it
 * shows the matching follow or unfollow message and has the fragment load its data again.
 */
package cn.com.do1.zxjy.ui.progaram;

import android.os.Bundle;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.widget.HeadBuilder;

public class ProgaramActivity extends BaseActivity {

	private HeadBuilder mHeadBuilder;
	private String userid;

	/**
	 * Created with the activity, so onExecuteSuccess can reload the same fragment that was added
	 * in onCreate.
	 */
	private BaseListFragment mListFragment = new ProgaramListFragment();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.progaram_listview);
        // The user id is read before the request is built, because it is sent as the "userid"
        // parameter.
        userid = super.getUserId_2();
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("栏目");
        UrlInfo mUrlInfo = new UrlInfo();
        mUrlInfo.setUrl(AppConfig.Method.AJAX_LIST_INFORMATION);
        mUrlInfo.putParams("userid", userid);
        mUrlInfo.putParams("userType", Constants.userType);
        // The request has to be attached to the fragment before the fragment is added to the
        // container.
        mListFragment.createBundle(mUrlInfo);
        addFragment(R.id.content, mListFragment, null);
	}
    @Override
    public void onExecuteSuccess(int requestId, ResultObject resultObject) {
        // Ids 1 and 2 refresh the list so it shows the changed follow state; any other id is
        // ignored.
        switch (requestId) {
        case 1:
            ToastUtil.showShortMsg(this, "取消关注成功");
            mListFragment.doLoad();
            break;
        case 2:
            ToastUtil.showShortMsg(this, "加关注成功");
            mListFragment.doLoad();
            break;
        default:
            break;
        }
    }
}
