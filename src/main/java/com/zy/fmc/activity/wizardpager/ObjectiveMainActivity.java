/*
 * Runs an objective-homework session: questions from the user config manager are shown one per
 * page in a pager, and the answers are posted to the server. onCreate picks the question list and
 * wizard model, then drives the pager through onPageTreeChanged and recalculateCutOffPage, which
 * limit how many pages the adapter exposes. Each page change broadcasts a header string that
 * another screen parses. That screen controls this activity through four broadcast actions:
 * submit, open the answer-sheet dialog, jump to a numbered question, or move to the next one. A
 * successful submission opens the result web page and sends a broadcast to move on.
 */
package com.zy.fmc.activity.wizardpager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.activity.HtmlWebViewButtonActivity;
import com.zy.fmc.activity.wizardpager.model.AbstractWizardModel;
import com.zy.fmc.activity.wizardpager.model.ModelCallbacks;
import com.zy.fmc.activity.wizardpager.model.Page;
import com.zy.fmc.activity.wizardpager.model.ReviewItem;
import com.zy.fmc.activity.wizardpager.ui.PageFragmentCallbacks;
import com.zy.fmc.activity.wizardpager.ui.ReviewFragment;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.FixGridLayout;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.AsyncTaskUtils;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectiveMainActivity extends FragmentActivity implements
		PageFragmentCallbacks, ReviewFragment.Callbacks, ModelCallbacks {
	/** 广播字符串 **/
	public static final String HOMEWORK_OBJTECTIVE_SUBMIT = "HOMEWORK_OBJTECTIVE_SUBMIT";
	/**
	 * The SUBMIT2, SUBMIT3 and SUBMIT4 actions open the answer-sheet dialog, jump to a question
	 * number and go to the next question; they are dispatched in
	 * myhomeworkFinishBroadcastReceiver.
	 */
	public static final String HOMEWORK_OBJTECTIVE_SUBMIT2 = "HOMEWORK_OBJTECTIVE_SUBMIT2";
	public static final String HOMEWORK_OBJTECTIVE_SUBMIT3 = "HOMEWORK_OBJTECTIVE_SUBMIT3";
	public static final String HOMEWORK_OBJTECTIVE_SUBMIT4 = "HOMEWORK_OBJTECTIVE_SUBMIT4";
	private ViewPager mPager;
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Set together with mConsumePageSelectedEvent when a review item sends the user back to a
	 * page; cleared by the next page change the user makes.
	 */
	private boolean mEditingAfterReview;
	private AbstractWizardModel mWizardModel = null;
	/**
	 * Pages of the wizard model, in display order; null until onPageTreeChanged runs, which
	 * happens only when the question list is non-empty.
	 */
	private List<Page> mCurrentPageSequence;
	private Button mPrevButton;
	/**
	 * When true, the next onPageSelected only resets this flag and keeps mEditingAfterReview set.
	 */
	private boolean mConsumePageSelectedEvent;
	/** 框架的application **/
	private FrameworkApplication frameworkApplication;
	/** 缓存的信息 **/
	private List<Map<String, Object>> objective;
	/**
	 * Read from the launching intent's extras and sent with the submission and the result URL;
	 * queryTypeString picks the question source.
	 */
	private String bizMemberId, examId, courseNo, lectureNo, queryTypeString;
	/** Layout **/
	private FixGridLayout fixGridLayout_textview;

	/**
	 * Number of questions, set only when the list is non-empty; used for the "n/total" header and
	 * as the upper bound for "next question".
	 */
	private int mapCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_homework_objective);
		this.registerBroadCast();
		frameworkApplication = (FrameworkApplication) this.getApplication();

		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.homework_objective_pager);
		mPager.setAdapter(mPagerAdapter);
		// The header is rebuilt on every page change because the receiving screen shows the
		// position, the score and whether this is the last question.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(mCurrentPageSequence!=null){
					Page page = mCurrentPageSequence.get(position);
					Map<String, Object> pageMapData = page.getPageMapData();
					// Fields are joined with '#'. For example, position 2 of 5 with score 3 gives
					// "第<font color='red'>3</font>/5题#(3分)#FALSE#5#3#下一题"; on the last page the
					// flag is TRUE and the button text is "提交" (submit).
					String messageString = "第<font color='red'>"+(position + 1)+"</font>/"+mapCount+"题#(" + pageMapData.get("score")+ "分)";
					if((position + 1)==mapCount){
						messageString+="#TRUE";
					}else{
						messageString+="#FALSE";
					}
					messageString+="#"+String.valueOf(mapCount);
					messageString+="#"+String.valueOf(position + 1);
					if((position + 1)==mapCount){
						messageString+="#提交";
					}else{
						messageString+="#下一题";
					}
					
					Intent intent=new Intent("HOMEWORK_DOING_TOPIC_SORCE");
					intent.putExtra("SORCE",messageString);
					sendBroadcast(intent);
				}
				// A jump made by onEditScreenAfterReview keeps review-edit mode on; any other page
				// change ends it.
				if (mConsumePageSelectedEvent) {
					mConsumePageSelectedEvent = false;
				} else {
					mEditingAfterReview = false;
				}
			}
		});
		// The extras must include CHENWOYUTYPE, because equals is called on it directly.
		Bundle bundleParams = this.getIntent().getExtras();
		bizMemberId = bundleParams.getString("bizMemberId");
		examId = bundleParams.getString("examId");
		courseNo = bundleParams.getString("courseNo");
		lectureNo = bundleParams.getString("lectureNo");
		queryTypeString=bundleParams.getString("CHENWOYUTYPE");//TANYONGPIAO
		// "TANYONGPIAO" loads the stored query result list with model mode 2; any other value
		// loads the objective list with mode 0.
		if(queryTypeString.equals("TANYONGPIAO")){
			objective = frameworkApplication.getUserConfigManager().getHomeworkQueryResultList();
			mWizardModel = new SandwichWizardModel(selfActivity, 2);
		}else{
			objective = frameworkApplication.getUserConfigManager().getHomeworkObjectiveList();
			mWizardModel = new SandwichWizardModel(selfActivity, 0);
		}
		
		// With an empty list the pager gets no page sequence, getCount stays 0 and no header is
		// broadcast.
		if (!objective.isEmpty()) {
			onPageTreeChanged();
			Map<String, Object> mapObject = objective.get(0);
			mapCount = objective.size();
			// Builds the same header that onPageSelected builds, for question 1, because the pager
			// sends no selection event for its starting page.
			String messageString = "第<font color='red'>1</font>/"+mapCount+"题#(" + mapObject.get("score") + "分)";
			if(1==mapCount){
				messageString+="#TRUE";
			}else{
				messageString+="#FALSE";
			}
			messageString+="#"+String.valueOf(mapCount);
			messageString+="#"+String.valueOf(1);
			messageString+=1==mapCount?"#提交":"#下一题";
			Intent intent=new Intent("HOMEWORK_DOING_TOPIC_SORCE");
			intent.putExtra("SORCE",messageString);
			sendBroadcast(intent);
			// Stores the model in the user config manager, where other code can reach it.
			frameworkApplication.getUserConfigManager().setmWizardModel(
				 mWizardModel);
		}
	}

	@Override
	public void onPageTreeChanged() {
		if (mWizardModel != null) {
			mWizardModel.registerListener(this);
			mCurrentPageSequence = mWizardModel.getCurrentPageSequence();
			recalculateCutOffPage();
			mPagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWizardModel != null) {
			mWizardModel.unregisterListener(this);
		}
		unRegisterBroadCast();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mWizardModel != null) {
			outState.putBundle("model", mWizardModel.save());
		}
	}

	@Override
	public AbstractWizardModel onGetModel() {
		return mWizardModel;
	}

	@Override
	public void onEditScreenAfterReview(String key) {
		for (int i = mCurrentPageSequence.size() - 1; i >= 0; i--) {
			if (mCurrentPageSequence.get(i).getKey().equals(key)) {
				mConsumePageSelectedEvent = true;
				mEditingAfterReview = true;
				mPager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	public void onPageDataChanged(Page page) {
		if (page.isRequired()) {
			if (recalculateCutOffPage()) {
				mPagerAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public Page onGetPage(String key) {
		return mWizardModel != null ? mWizardModel.findByKey(key) : null;
	}
	
	/**
	 * The cut-off is the index of the first required page that is not completed, or size+1 if
	 * there is none. With 5 pages where page 2 is required and unanswered, it is 2 and the pager
	 * shows pages 0 and 1. Returns true only when the value changed, so callers refresh the
	 * adapter only then.
	 */
	private boolean recalculateCutOffPage() {
		int cutOffPage = mCurrentPageSequence.size() + 1;
		for (int i = 0; i < mCurrentPageSequence.size(); i++) {
			Page page = mCurrentPageSequence.get(i);
			if (page.isRequired() && !page.isCompleted()) {
				cutOffPage = i;
				break;
			}
		}

		if (mPagerAdapter.getCutOffPage() != cutOffPage) {
			mPagerAdapter.setCutOffPage(cutOffPage);
			return true;
		}
		return false;
	}

	/**
	 * Creates fragments from the current page sequence and limits the page count to the cut-off.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private int mCutOffPage;
		private Fragment mPrimaryItem;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			return mCurrentPageSequence.get(i).createFragment();
		}

		@Override
		public int getItemPosition(Object object) {
			// Any fragment other than the visible one reports POSITION_NONE, so after
			// notifyDataSetChanged it is rebuilt from the new sequence while the visible page
			// stays in place.
			if (object == mPrimaryItem) {
				// Re-use the current fragment (its position never changes)
				return POSITION_UNCHANGED;
			}

			return POSITION_NONE;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			// Tracks the fragment the pager is showing so getItemPosition can keep it.
			mPrimaryItem = (Fragment) object;
		}

		@Override
		public int getCount() {
			if (mCurrentPageSequence == null) {
				return 0;
			}
			// Shows pages only up to the cut-off. With 5 pages and a cut-off of 6 (nothing
			// blocking), the count is 5.
			return Math.min(mCutOffPage, mCurrentPageSequence.size());
		}

		public void setCutOffPage(int cutOffPage) {
			// A negative cut-off means no limit and becomes Integer.MAX_VALUE, so getCount falls
			// back to the sequence size.
			if (cutOffPage < 0) {
				cutOffPage = Integer.MAX_VALUE;
			}
			mCutOffPage = cutOffPage;
		}

		public int getCutOffPage() {
			return mCutOffPage;
		}
	}

	// ////////////////////////////提交部分////////////////////////////////////////
	private Activity selfActivity = this;

	/** 获取选择是否完成的题目信息 **/
	private void getResultAllReviewItem() {
		// Collects one review item per answer from every page, in page order, and opens the
		// result-coloured sheet in TANYONGPIAO mode or the progress-coloured sheet otherwise.
		if (mWizardModel != null) {
			ArrayList<ReviewItem> reviewItems = new ArrayList<ReviewItem>();
			for (Page page : mWizardModel.getCurrentPageSequence()) {
				page.getReviewItems(reviewItems);
			}
			if(queryTypeString.equals("TANYONGPIAO")){
				Dialog dialog = getReviewMessageDialog(ObjectiveMainActivity.this, reviewItems);
				dialog.show();
			}else{
				Dialog dialog = getMessageDialog(ObjectiveMainActivity.this,
						reviewItems);
				dialog.show();
			}
		} else {
			ToastUtil.showLong(this, "没有题目信息");
		}
	}
	
	/** 前一次获取选择是否完成的题目信息 **/
	public Dialog getReviewMessageDialog(Activity context,
			ArrayList<ReviewItem> _reviewItems) {
		// Builds the answer sheet for TANYONGPIAO mode; each call replaces fixGridLayout_textview
		// with the grid from a newly inflated layout.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.common_dialog_homework_review_layout, null);
		fixGridLayout_textview = (FixGridLayout) view.findViewById(R.id.homework_review_textview);
		fixGridLayout_textview.setmCellWidth(DialogUtil
				.getScreenWidth(ObjectiveMainActivity.this));
		fixGridLayout_textview.setmCellHeight(DialogUtil
				.getScreenHeight(ObjectiveMainActivity.this) / 2);
		final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenW = DialogUtil.getScreenWidth(context);
		int screenH = DialogUtil.getScreenHeight(context);
		// Sets the window attributes to full screen width and half screen height, centred.
		lp.width = screenW;
		lp.height = screenH / 2;
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
		// Cell i is labelled i+1 and jumps the pager to index i, then closes the dialog. This
		// assumes review items line up with pages one to one.
		for (int i = 0; i < _reviewItems.size(); i++) {
			final int m = i;
			ReviewItem rt = _reviewItems.get(i);
			TextView textViewBox = getHomeworkReviewTextView(i + 1, rt);
			textViewBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ObjectiveMainActivity.this.mPager.setCurrentItem(m);
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			fixGridLayout_textview.addView(textViewBox);
		}
		return dialog;
	}

	/** 前一次获取选择按钮配置 **/
	private TextView getHomeworkReviewTextView(int _name, ReviewItem reviewItem) {
		TextView tv = new TextView(this);

		// Pads one-digit numbers with a leading zero, so 7 becomes "07" and 12 stays "12".
		tv.setText(("" + _name).length() == 1 ? ("0" + _name) : ("" + _name));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(16, 36, 36, 36);
		tv.setTextColor(Color.parseColor("#ff000000"));
		// The colour shows whether the stored answer is right, not whether it was attempted.
		if (reviewItem.isRight()) {
			tv.setBackgroundColor(Color.parseColor("#7fe2fc"));
		} else {

			tv.setBackgroundColor(Color.parseColor("#ff9191"));
		}
		LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tlp.setMargins(20, 30, 30, 30);
		tv.setLayoutParams(tlp);
		return tv;
	}

	/** 获取选择是否完成的题目信息 **/
	public Dialog getMessageDialog(Activity context,
			ArrayList<ReviewItem> _reviewItems) {
		// Same layout and sizing as getReviewMessageDialog, but uses a different grid layout and
		// cell styling.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.common_dialog_homework_menu_layout, null);
		fixGridLayout_textview = (FixGridLayout) view.findViewById(R.id.fixGridLayout_textview);
		fixGridLayout_textview.setmCellWidth(DialogUtil
				.getScreenWidth(ObjectiveMainActivity.this));
		fixGridLayout_textview.setmCellHeight(DialogUtil
				.getScreenHeight(ObjectiveMainActivity.this) / 2);
		final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenW = DialogUtil.getScreenWidth(context);
		int screenH = DialogUtil.getScreenHeight(context);
		lp.width = screenW;
		lp.height = screenH / 2;
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
		for (int i = 0; i < _reviewItems.size(); i++) {
			final int m = i;
			ReviewItem rt = _reviewItems.get(i);
			TextView textViewBox = getHomeworkTextView(i + 1, rt);
			textViewBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ObjectiveMainActivity.this.mPager.setCurrentItem(m);
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			fixGridLayout_textview.addView(textViewBox);
		}
		return dialog;
	}

	/** 获取选择按钮配置 **/
    private TextView getHomeworkTextView(int _name, ReviewItem reviewItem) {
        TextView tv = new TextView(this);
        tv.setText(("" + _name).length() == 1 ? ("0" + _name) : ("" + _name));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(16, 36, 36, 36);
        tv.setTextColor(Color.parseColor("#ff000000"));
        // Priority order: the cell of the current page is highlighted first, then answered items
        // (getmIsDo() == 1), then the rest. The current page keeps its highlight even if it is
        // answered.
        if (_name == ObjectiveMainActivity.this.mPager.getCurrentItem() + 1) {
            tv.setBackgroundColor(Color.parseColor("#ff7171"));
        } else if (reviewItem.getmIsDo() == 1) {
            tv.setBackgroundColor(Color.parseColor("#ffe294"));
        } else {
            tv.setBackgroundColor(Color.parseColor("#e6e6e6"));
        }
        LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlp.setMargins(20, 30, 30, 30);
        tv.setLayoutParams(tlp);
        return tv;
    }

	/** 监听广播管理 **/
	private void registerBroadCast() {
		// Listens for all four action strings; onDestroy unregisters the receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(HOMEWORK_OBJTECTIVE_SUBMIT);
		intentFilter.addAction(HOMEWORK_OBJTECTIVE_SUBMIT4);
		intentFilter.addAction(HOMEWORK_OBJTECTIVE_SUBMIT2);
		intentFilter.addAction(HOMEWORK_OBJTECTIVE_SUBMIT3);
		this.registerReceiver(myhomeworkFinishBroadcastReceiver, intentFilter);
	}

	private BroadcastReceiver myhomeworkFinishBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(HOMEWORK_OBJTECTIVE_SUBMIT)) {
				submitObjectiveMainHomework();
			} else if (intent.getAction().equals(HOMEWORK_OBJTECTIVE_SUBMIT2)) {
				getResultAllReviewItem();
			} else if (intent.getAction().equals(HOMEWORK_OBJTECTIVE_SUBMIT3)){
				// NUMBER is a 1-based question number sent as a serializable extra, so "3" selects
				// pager index 2.
				String NUMBER=intent.getSerializableExtra("NUMBER").toString();
				ObjectiveMainActivity.this.mPager.setCurrentItem(Integer.parseInt(NUMBER)-1);
			}else if(intent.getAction().equals(HOMEWORK_OBJTECTIVE_SUBMIT4)){
				// getCurrentItem is 0-based, so the check passes on every page and ViewPager keeps
				// the new index within the pages it can show.
				if(ObjectiveMainActivity.this.mPager.getCurrentItem()<mapCount){
					ObjectiveMainActivity.this.mPager.setCurrentItem(ObjectiveMainActivity.this.mPager.getCurrentItem()+1);
				}
			}
		}
	};

	private void unRegisterBroadCast() {
		unregisterReceiver(myhomeworkFinishBroadcastReceiver);
	}

	/*** 作业提交 **/
	private void submitObjectiveMainHomework() {
		// Rebuilds review items from the model at submit time so the check covers the answers as
		// they are now.
		ArrayList<ReviewItem> reviewItems = new ArrayList<ReviewItem>();
		for (Page page : mWizardModel.getCurrentPageSequence()) {
			page.getReviewItems(reviewItems);
		}
		boolean flag = false;// 判断是否有题目未做完
		// If any item has getmIsDo() == 0, the user must confirm before the unfinished homework is
		// sent; otherwise it is sent at once.
		for (ReviewItem reviewItem : reviewItems) {
			if (reviewItem.getmIsDo() == 0)
				flag = true;
		}
		if (flag) {
			new AlertDialog.Builder(this).setTitle("温馨提示:")
					.setMessage("亲!您还有题目未完成哦,确认要提交吗?")
					.setNegativeButton(R.string.com_btn_cancel, null)
					.setPositiveButton(R.string.com_btn_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									submitObjectiveMainHomework(reviewItems);
								}
							}).show();
		} else {
			submitObjectiveMainHomework(reviewItems);
		}
	}

	/*** 作业提交 **/
	private void submitObjectiveMainHomework(
			ArrayList<ReviewItem> reviewItems) {
		// Nothing is sent unless both bizMemberId and examId came with the launching intent.
		if (bizMemberId != null && examId != null) {
			Bundle bundle_ = new Bundle();
			bundle_.putString("bizMemberId", bizMemberId);
			bundle_.putString("examId", examId);
			bundle_.putString("lectureNo", lectureNo);
			bundle_.putString("courseNo", courseNo);
			List<Map<String, Object>> listmapList = new ArrayList<Map<String, Object>>();
			// Pairs question i of the cached list with review item i by index, so both lists must
			// be in the same order and reviewItems must have at least objective.size() entries.
			for (int i = 0; i < objective.size(); i++) {
				Map<String, Object> mapObj = objective.get(i);
				int subjectType = Integer.parseInt(mapObj.get("subject_type_id").toString());
				String subject_type_name=mapObj.get("subject_type_name").toString();
				ReviewItem reviewItem = reviewItems.get(i);
				Map<String, Object> submitMap= new HashMap<String, Object>();
				submitMap.put("subject_id", mapObj.get("subject_id").toString());
				submitMap.put("subjectType",subjectType);
				// Converts milliseconds to whole seconds with integer division, e.g. 12500 becomes
				// 12.
				submitMap.put("time", reviewItem.getHomeworkTime().longValue()==0?0:reviewItem.getHomeworkTime().longValue()/1000);
				// The question type comes from substrings of subject_type_name: true/false first,
				// then choice, then fill-in-the-blank. A type matching none of them is sent
				// without a studentAnswer, and each matched type sends the display value
				// unchanged.
				if(subject_type_name.contains("判断题")){//判断
					submitMap.put("studentAnswer", reviewItem.getDisplayValue());
				}else if(subject_type_name.contains("选")){//单选、多选
					if(reviewItem.getDisplayValue() != null && reviewItem.getDisplayValue().contains("#")){
						List<String> list=new ArrayList<String>();
						String[] dvSpit = reviewItem.getDisplayValue().split("#");
						for(int k=0;k<dvSpit.length;k++){
							String dv = dvSpit[k];
							if (dv == null || "".equals(dv)) {
							}else{
								list.add(dv);
							}
						}
						submitMap.put("studentAnswer", reviewItem.getDisplayValue());
					}else{
						submitMap.put("studentAnswer", reviewItem.getDisplayValue());
					}
				}else if(subject_type_name.contains("空")){//填空
					List<String> list=new ArrayList<String>();
					String[] dvSpit = reviewItem.getDisplayValue().split("#");
					for(int k=0;k<dvSpit.length;k++){
						String dv = dvSpit[k];
						if (dv == null || "".equals(dv)) {
						}else{
							list.add(dv);
						}
					}
					submitMap.put("studentAnswer", reviewItem.getDisplayValue());
				}
				listmapList.add(submitMap);
			}
			// The answer list is sent as a JSON string under "testData" together with the four
			// identifiers.
			bundle_.putString("testData", JsonUtil.setListString(listmapList));
			L.i(JsonUtil.setListString(listmapList));
			submitObjectiveMainAsyncTask(bundle_);
		}
	}

	/*** 作业提交 **/
	private void submitObjectiveMainAsyncTask(final Bundle _bundle) {
		// A network state of 0 means no connection here, so only a toast is shown and no request
		// is made.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			AsyncTaskUtils.doProgressAsync(this, 1, "温馨提示",
					"正在努力处理中...", new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							// Runs on the worker thread and posts the bundle to interface URL 152;
							// the raw response goes to the callback.
							String resString = HttpUtil.post(
									BaseActivity.getInterfaceUrl(152),
									_bundle);
							L.i(resString);
							return resString;
						}
					}, new com.zy.fmc.util.asynctask.Callback<String>() {
						@Override
						public void onCallback(String pCallbackValue) {
							// Handles the response: a null result is ignored, an empty string or
							// "NETWORK_EXC" shows an error, and anything else is parsed as JSON,
							// whose "success" field decides between showing "msg" and the success
							// path.
							if (pCallbackValue != null) {
								if ("".equals(pCallbackValue)) {
									ToastUtil.showShort(selfActivity,"访问出错!");
								} else if ("NETWORK_EXC".equals(pCallbackValue)) {// 网络异常
									ToastUtil.showShort(selfActivity, "访问网络异常"+ Config.APP_HOST);
								} else {
									Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
									if (!Boolean.parseBoolean(map.get("success").toString())) {
										ToastUtil.showShort(selfActivity,map.get("msg").toString() + " 程序提交失败");
									}else{
										successHomeWork();
									}
								}
							}
						}
					});
		}
	}

	/** 跳转网页地址 */
	private void successHomeWork() {
		// Opens the result page in a web-view activity and passes the same identifiers both as
		// extras and as URL query parameters.
		this.startActivity_ToClass(
				HtmlWebViewButtonActivity.class,
				ObjectiveMainActivity.this.makeBundleParams(
						"bizMemberId",bizMemberId,
						"courseNo",courseNo,
						"examId",examId,
						"lectureNo",lectureNo,
						"WHAT","DOHOMEWORK_RESULT",
						"URL",Config.APP_HOST+ "/lectureTestOnline/toTestResult"+
						"?bizMemberId=" + bizMemberId+
						"&classCourseNo=" + courseNo+
						"&examId=" + examId+
						"&lectureNo=" + lectureNo+
						"&fromMobile=1" 
						));
		// After starting the result page, tells listeners to leave the homework flow.
		Intent intent=new Intent("HOMEWORK_DOING_GOTO_SECOND_ACTIVITY");
		sendBroadcast(intent);
	}
	
	/*** 生成Bundle **/
	private Bundle makeBundleParams(Serializable... extras){
		Bundle b = new Bundle();
		String key=null;
		for(int i=0;i<extras.length;i++){
			if(key!=null){
				b.putSerializable(key,extras[i]);
				key=null;
			}else{
				key=extras[i].toString();
			}
		}
		return b;
	}

	private void startActivity_ToClass(Class classTo, Bundle bundle) {
		Intent in = new Intent();
		in.setClass(this, classTo);
		// A null bundle starts the activity without extras.
		if (bundle != null) {
			in.putExtras(bundle);
		}
		startActivity(in);
	}
}
