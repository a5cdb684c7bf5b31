/*
 * Shows a list of recent articles filtered by the saved city, the children's grades and the user,
 * and lets a logged-in user switch the list to one followed column. onCreate builds the first
 * request and hands it to the list fragment. When the user is logged in, it asks whether they
 * follow any columns (request 1). Only an answer other than "0" shows the follow button and
 * fetches the followed columns (request 0), whose result fills a drop-down window. Picking an item
 * there rebuilds the request for that column, reloads the same fragment and sets the title; the
 * window exists only after request 0 succeeds.
 */
package cn.com.do1.zxjy.ui.newInformation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.HadConcernColumn;
import cn.com.do1.zxjy.bean.NewInformationInfo;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.widget.ColumnConcernWindow;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.zy.fmc.framework.UserConfigManager;

import java.util.List;

public class NewInformationActivity extends BaseActivity {

	/**
	 * Created once with the activity; onCreate gives it the first request, and every later column
	 * choice reloads this same instance.
	 */
	private BaseListFragment mListFragment = new NewInformationListFragment();
	private UrlInfo mUrlInfo;
	private HeadBuilder mHeadBuilder;
	private Button concern;
	private NewInformationInfo info;
	private ColumnConcernWindow mPopWin;
	/**
	 * Followed columns from request 0; the window is built from this list, and its item click
	 * reads this list by position.
	 */
	private List<HadConcernColumn> list;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_message_listview);
		title = (TextView) findViewById(R.id.title);
		concern = (Button) this.findViewById(R.id.btn_concern);

		mUrlInfo = new UrlInfo();
		mUrlInfo.setUrl(AppConfig.Method.AJAX_LIST_NEW_ARTICLE);
		// Falls back to an empty string when no city has been saved.
		mUrlInfo.putParams("city",
				Constants.sharedProxy.getString(
						"select_city", ""));
		mUrlInfo.putParams("grades", UserConfigManager.getInstance()
				.getAllChildGrades());
		mUrlInfo.putParams("userid", super.getUserId_2());
		mUrlInfo.putParams("userType", Constants.userType);
		mListFragment.createBundle(mUrlInfo);
		addFragment(R.id.list1, mListFragment, null);

		ListenerHelper.bindOnCLickListener(this, new int[] { R.id.btn_concern,
				R.id.imageView_back });
		// Guests get no follow check, so the window is never built and the follow button keeps its
		// layout visibility.
		if (Constants.isLogin()) {
			checkHasConcerns();
		}

	}

	private void checkHasConcerns() {
		HttpApi.checkHasConcerns(1, this);
	}

	private void initConcerned() {
		HttpApi.searchConcernedColumns(0, this);
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		// Ids match the ones passed to HttpApi: 0 from initConcerned, 1 from checkHasConcerns.
		switch (requestId) {
		case 0:// 查询 所有 关注的 栏目
			list = ParserUtil.parseHadConcernList(ro);
			mPopWin = new ColumnConcernWindow(this, list);
			mPopWin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View v, int position,
						long id) {
					String columnid = list.get(position).getId();
					String columnName = list.get(position).getColumnName();
					// Names over eight characters are cut to eight plus "..": a ten-character name
					// becomes its first eight characters followed by two dots.
					if(columnName.length()>8){
						columnName = columnName.substring(0, 8)+"..";
					}
					// The column request carries only userid and columnid, so the city and grade
					// filters of the first request no longer apply.
					mUrlInfo = new UrlInfo();
					mUrlInfo.setUrl(AppConfig.Method.AJAX_CONCERNS_ARTICLE);
					mUrlInfo.putParams("userid",
							getUserId_2());
					mUrlInfo.putParams("columnid", columnid);
					mListFragment.doLoad(mUrlInfo);
					mPopWin.dismiss();
					title.setText(columnName);
				}
			});
			break;
		case 1:// 判断是否 已经关注过
			// A missing key counts as "0", meaning no followed columns.
			String isConcerns = MapUtil.getValueFromMap(ro.getDataMap(),
					"isConcerns", "0");
			if ("0".equals(isConcerns)) {
				concern.setVisibility(View.GONE);
			} else {
				concern.setVisibility(View.VISIBLE);
				initConcerned();
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_concern:
			if (mPopWin != null) {
				// Drops the window below the button, 20 pixels lower.
				mPopWin.showAsDropDown(v, 0, 20);
			}
			break;
		case R.id.imageView_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list views on each return to this screen, such as coming back from an
		// article.
		mListFragment.notifyDataSetChanged();
	}
}
