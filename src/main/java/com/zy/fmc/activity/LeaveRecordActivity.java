/*
 * Shows the leave records of one child, chosen from a title-bar dropdown, and opens a detail
 * screen when a row reports an action. onCreate merges two child lists from the user config into a
 * map keyed by full name. It takes the child from the intent extras, or else the first map entry
 * iterated, and then loads. loadData posts that child's bizMemberId from a background task, and
 * the callback clears and refills the list that backs the adapter. It then messages the handler,
 * which refreshes the list and switches between the list and the empty-state view. Picking another
 * child in the popup replaces the ids and reloads.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.LeaveReasonRecordAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请假记录
 */
public class LeaveRecordActivity extends BaseActivity implements PullDownView.OnPullDownListener,
		View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener,  LeaveReasonRecordAdapter.LeaveRecordCaozuoListener{
	/**
	 * Message code the load callback sends to mUIHandler once listmap has been refilled.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;

	private ListView mListView;
	private LeaveReasonRecordAdapter leaveReasonRecordAdapter;
	private PullDownView mPullDownView;
	private Bundle _bBundle;
	private TextView title_text;
	private FrameworkApplication frameApplication;
	private FrameLayout title_image_back;
	private TextView title_bar_spinner_tvs; // 孩子名字
	private UserConfigManager userConfigManager;
	private SpinerPopWindow spinerPopWindow;
	private String childName;
	/**
	 * Keyed by fullName, so two children with the same full name collapse into one entry; the
	 * values are the raw child maps.
	 */
	private Map<String, Map<String, Object>> spinner_listmap = new HashMap<String, Map<String, Object>>();
	/**
	 * Handed to the adapter at construction; the load callback clears and fills this same list and
	 * calls refreshData after each change.
	 */
	private List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>(); // 直接返回的对象列表
	private Activity self = this;
	/**
	 * The current child's ids are sent in the request and passed on to the detail screen; both
	 * change when another child is picked.
	 */
	private String bizMemberId = null;//儿童id
	private String stmsStudentId = null;//stms学员id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_leave_record);
		_bBundle = getIntent().getExtras();
		frameApplication = (FrameworkApplication) getApplicationContext();
		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		title_image_back = (FrameLayout) this
				.findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
		title_text = (TextView) this
				.findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText("请假记录");
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);
		
		this.initViewLoadFail();
		
		mPullDownView = (PullDownView) findViewById(R.id.leave_record_listview);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();

		leaveReasonRecordAdapter = new LeaveReasonRecordAdapter(self, listmap);
		mListView.setAdapter(leaveReasonRecordAdapter);
		leaveReasonRecordAdapter.setLeaveRecordCaozuoListener(this);
		// Header and footer stay hidden and onRefresh/onMore are empty, so the list is loaded once
		// per child with no paging.
		mPullDownView.setHideFooter();
		mPullDownView.setHideHeader();
		
		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		//将该用户下包含的学生ID以及班级ID保存在以绑定儿童表示的列表
		List<Map<String, Object>> classroomMap = userConfigManager
				.getACCOUNT_USER_CHILDREN_MAP("1");
		// Type "1" children go in first, so for a repeated full name the type "1" entry is kept
		// and the type "2" one skipped.
		for (Map<String, Object> cm : classroomMap) {
			String menber_idString = cm.get("fullName") + "";
			if (spinner_listmap.get(menber_idString) == null) {
				spinner_listmap.put(menber_idString, cm);
			}
		}
		// 加入到下拉框列表里面，用户预定服务
		List<Map<String, Object>> vipMap = userConfigManager
				.getACCOUNT_USER_CHILDREN_MAP("2");
		for (Map<String, Object> cm : vipMap) {
			String menber_idString = cm.get("fullName") + "";
			if (spinner_listmap.get(menber_idString) == null) {
				spinner_listmap.put(menber_idString, cm);
			}
		}
		
		//从上一个页面获得了其他一些的参数
		if (_bBundle != null && _bBundle.getString("bizMemberId") != null) {
			// Extras apply only when they carry bizMemberId; once it is set here, the first-child
			// default below is skipped.
			bizMemberId = _bBundle.getString("bizMemberId");
			stmsStudentId = _bBundle.getString("stmsStudentId");
			childName = _bBundle.getString("childName");
			title_bar_spinner_tvs.setText(childName);
		}
		
		if (spinner_listmap.size() > 0) {
			// childrenIndex only rises inside the default branch, so the default is applied at
			// most once, to the first value of the HashMap's iteration order, which need not match
			// insertion order.
			int childrenIndex = 0;
			for (Map<String, Object> m : spinner_listmap.values()) {
				SpinnerEntity sEntity = new SpinnerEntity(m.get("memberID") + "", m.get("fullName") + "");
				// stmsStudentId is a nested map holding a "string" list; only its first element is used.
				if(!"null".equals(String.valueOf(m.get("stmsStudentId")))){
					List liststr=(List)((Map)m.get("stmsStudentId")).get("string");
					if(liststr!=null && !liststr.isEmpty()) sEntity.setStmsStudentId(liststr.get(0)+"");
				}
				if(childrenIndex==0&&bizMemberId==null){
					title_bar_spinner_tvs.setText(m.get("fullName").toString());
					bizMemberId = m.get("memberID")+"";
					stmsStudentId = sEntity.getStmsStudentId();
					childrenIndex++;
				}
				nameList.add(sEntity);
			}
			spinerPopWindow = new SpinerPopWindow(this);
			// The popup starts at index 0 even when the shown child came from the extras.
			spinerPopWindow.refreshData(nameList, 0);
			spinerPopWindow.setItemListener(this);
			loadData();
		}else{
			// With no children, no request is made and the no-records message is shown instead of
			// the list.
			setHideFooterResult();
		}
	}
	
	/**
	 * 获取列表数据
	 */
	private void loadData(){
		loadInterfaceCourseCenter(makeBundleParams("bizMemberId",bizMemberId));
	}
	
	//固定头部事件
	@Override
	public void onRefresh() {}

	@Override
	public void onMore() {}
	
	/**
	 * 设置上拉控制器并且设置提示消息
	 */
	private void setHideFooterResult(){
		mPullDownView.setVisibility(View.GONE);
		setLoadFailVisible(true);
		setLoadFailTextView(R.string.loadf_tv_leavemain_2);
	}

	/**
	 * 获取数据
	 * @param bundle
	 */
	private void loadInterfaceCourseCenter(final Bundle bundle) {

		// When getNetworkState returns 0, the request is skipped and the 404 failure view is shown
		// over the list.
		if (NetUtil.getNetworkState(this) == 0) {
			setLoadFail_404_View(mPullDownView, true);
		} else {
			super.doProgressAsync(
					this,
					1,
					"温馨提示",
					"正在处理中...",
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {}
					},
					new ProgressCallable<String>() {

						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							// Runs in the background; the posted bundle holds only bizMemberId.
							String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(213), bundle);
							L.i(resString);
							return resString;
						}
					}, new Callback<String>() {
						@Override
						public void onCallback(String pCallbackValue) {
							// Old rows are cleared before the response is checked, so a failed
							// reload shows an empty list rather than the previous child's records.
							if (!listmap.isEmpty()) {
								listmap.clear();
								leaveReasonRecordAdapter.refreshData();
							}
							if (pCallbackValue == null || "".equals(pCallbackValue)) {
								setLoadFail_404_View(mPullDownView, true);
								return;
							}
							// This exact string from the call is treated like an empty reply: the
							// failure view stays and nothing is parsed.
							if("NETWORK_EXC".equals(pCallbackValue)){
								setLoadFail_404_View(mPullDownView, true);
							}else{
								Message msg;
								setLoadFail_404_View(mPullDownView, false);
								Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
								// The flag is compared as text, so both a Boolean false and the
								// string "false" show the server msg and the no-records view.
								if("false".equals(String.valueOf(map.get("success")))){
									ToastUtil.showShort(self, map.get("msg").toString());
									setHideFooterResult();
									return;
								}
								// Without data, the handler is never messaged, so the list stays
								// cleared and the no-records message is not shown.
								if (map.get("data") == null || "null".equals(map.get("data").toString())) return;
								
								// 数据集
								List<Map<String, Object>> listsData = (List<Map<String, Object>>) map.get("data");
								listmap.addAll(listsData);
								msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
								msg.sendToTarget();
							}
							
						}
					});
		}
	}

	private Handler mUIHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				// The list is refreshed before the empty check, so an empty result hides the list
				// and shows the no-records text, and a non-empty one restores the list.
				leaveReasonRecordAdapter.refreshData();
				mPullDownView.notifyDidMore();
				if(listmap.isEmpty()){
					setHideFooterResult();
				}else{
					setLoadFailVisible(false);
					if(mPullDownView.getVisibility() == View.GONE){
						mPullDownView.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) {
			onBackPressed();
		} else if (v.getId() == R.id.title_bar_spinner_tvs) {
			if (spinerPopWindow != null) {
				// The popup is made twice as wide as the name label is at the moment it is tapped.
				spinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth()*2);
				spinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		}
	}

	@Override
	public void onItemClick(SpinnerEntity sn, View view) {
		// Selecting a child reloads with its memberID and takes that child's stmsStudentId.
		if(spinerPopWindow!=null){
			// childName is kept so that it can be passed to the detail screen along with the new
			// ids.
			childName = sn.getItemValue();
			title_bar_spinner_tvs.setText(sn.getItemValue());
			bizMemberId = sn.getItemId();
			stmsStudentId = sn.getStmsStudentId();
			loadData();
		}
	}
	
	/**
	 * 跳转到请假记录详情
	 */
	@Override
	public void onLeaveRecordCaozuo(Map<String, Object> orderItem, int position) {
		// The activity is registered with the user config before any branch runs, even for an
		// action code that starts nothing.
		userConfigManager.addLeaveRecordActivites(this);
		// position is an action code here, not a row index. 1 opens the detail with leaveType "2"
		// keyed by date, and 2 opens it with leaveType "3" keyed by class course and lecture
		// number.
		if(position==1){

            // "date" must hold epoch milliseconds as digits. It is passed raw as selectDate and
            // formatted as queryDate; a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            String timed = orderItem.get("date").toString();
            startActivity_ToClass(
                    LeaveRecordDetailActivity.class,
                    makeBundleParams("stmsStudentId", stmsStudentId,
                            "leaveType", "2", "bizMemberId" , bizMemberId,
                            "selectDate", timed, "childName", childName,
                            "queryDate", DateUtil.format_Y_M_D.format(new java.sql.Date(Long.valueOf(timed)))));
        }else if(position==2){
            //课程
            startActivity_ToClass(
                    LeaveRecordDetailActivity.class,
                    makeBundleParams("stmsStudentId", stmsStudentId,
                            "leaveType", "3", "bizMemberId" , bizMemberId,
                            "classCourseNo", String.valueOf(orderItem.get("subjectsClassID")),
                            "lectureNo", String.valueOf(orderItem.get("lessionSequenceNO")),
                            "childName", childName,
                            "queryDate", DateUtil.format_Y_M_D.format(new java.sql.Date(Long.valueOf(orderItem.get("lessionDay").toString())))));
        }
		
	}

}
