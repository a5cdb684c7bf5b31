/*
 * Runs a multi-question homework exercise. A background task downloads the subjects, builds one
 * question fragment per subject in a pager, and pairs the pager with a horizontal strip of
 * question numbers. A one-second Handler tick drives one of three timing modes: a whole-exam
 * countdown, a per-question countdown, or no visible timer. Answers are saved into the fragment
 * that is being left. Submission then goes either subject by subject through ExamApi, or in one
 * multipart upload of all locally stored answers, and a successful submit opens the report screen.
 * The pager position, lastIndex, timeCount and the countdown fields are shared by the listeners,
 * the timer and the submit paths, so a change to one path affects the others.
 */
package com.zy.fmc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.do1.minaim.parent.util.Log;
import com.squareup.okhttp.Response;
import com.zy.fmc.adapter.ExViewPagerAdapter;
import com.zy.fmc.adapter.MulExRecycerAdapter;
import com.zy.fmc.api.ApiInvocationTask;
import com.zy.fmc.api.ApiManager;
import com.zy.fmc.api.ExamApi;
import com.zy.fmc.dto.ClassTestSubjectSubmitDTO;
import com.zy.fmc.dto.ClassTestSubmitDTO;
import com.zy.fmc.eventPost.ExerciseResultEvent;
import com.zy.fmc.exercise.fragment.MultipleExBaseFragment;
import com.zy.fmc.exercise.fragment.QtMultipleFragment;
import com.zy.fmc.exercise.model.MultipleExerciseDataInfo;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.libraryviews.CustomViewPager;
import com.zy.fmc.libraryviews.QtWidgetDialog;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.ExerciseFileUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.ParserDataUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.StringUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.AsyncTaskUtils;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseMultipleActivity extends BaseFragmentActivity implements  View.OnClickListener{

	//固定限时练习
	public static final int EXERCISE_TYPE_EXAM_LIMIT = 2;
	/**
	 * The three mode values are compared against the integer parsed from the "answerLimitMode"
	 * extra; any other number leaves both the timer display and the countdown untouched.
	 */
	public static final int EXERCISE_TYPE_SUBJECT_LIMIT = 1;
	public static final int EXERCISE_TYPE_UNLIMIT = 3;
	private int exerciseType = EXERCISE_TYPE_UNLIMIT;//1为每题限制答题时间，2为总限时练习，3为不限时
	/**
	 * Counts seconds on the current question only; it is reset to 0 whenever the pager settles and
	 * is sent as "timeCount" with every saved answer.
	 */
	private int timeCount = 0;//用于记录计时器的时间
	private int allTimeCount = 0;//累计的考试总时间
	/**
	 * Must be supplied for exam-limit mode: with the default -1, the first tick gives allTimeCount
	 * 1 >= -1 and submits at once.
	 */
	private int allAnswerLimitTime = -1;//总共答题限制时间
	private int subjectTimeCountDown = 0;//每一题倒计时时间
	/**
	 * Only gates the countdown branches; the runnable keeps rescheduling itself while this is
	 * false.
	 */
	private boolean timeCountFlag = true;
	/**
	 * Set just before finish() so that onDestroy stores 0 instead of the remaining exam time.
	 */
	private boolean examFinished = false;//练习已结束
	/**
	 * Starts as 1 dp and becomes pixels in onCreate; it is the right-hand gap after each strip
	 * item.
	 */
	private int divider = 1;//列表子项目的分隔宽度
	/**
	 * Index of the page whose fragment was last selected; answers are saved from this fragment
	 * when the pager moves away from it.
	 */
	private int lastIndex = 0;	
	
	private String bizMemberId = "";//学生id
	private String examId = "";//考试id
	private String courseNo = "";
	private String lectureNo = "";
	private String examType = "";
	/**
	 * Format string that takes two integers, the 1-based question number and the total.
	 */
	private String numberFormat;
	/**
	 * Parallel to fragmentList: the fragment at index i is built from exerciseDataList.get(i).
	 */
	private List<MultipleExerciseDataInfo> exerciseDataList;//数据源列表
	private ArrayList<Fragment> fragmentList;//题目对应的Fragment
	
	private TextView emNumberTxtId;
	private CustomViewPager exViewPager;//题面的ViewPager	
	private Button multiple_nextBtnId;//下一题
	private TextView timeCountTxtView;//时间计时器或者总时间计时器
	private TextView exTitleId;//答题标题
	private TextView exercise_main_tishi;
	private ImageView exercise_main_fV;
	private RecyclerView recyclerView;
	private RelativeLayout exercise_main_relative;
	private LinearLayout exercise_main_linear,showexercise_linearId,timeCount_linearId;
	private LinearLayoutManager linearLayoutManager;//控制列表拖动方向
	
	
	private ExViewPagerAdapter exViewPagerAdapter;//ViewPager适配器
	private MulExRecycerAdapter mRecycerAdapter;//列表适配器	
	private CustomProgressDialog dataLoadDialog;
	/**
	 * Assigned after initData has started the load task, which does not use it; only the submit
	 * paths call it.
	 */
	private ExamApi examApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qt_multiple_exercise_main);
		// The keyboard starts hidden and the window pans instead of resizing, so the pager layout
		// keeps its size when an answer field takes focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.  
			    SOFT_INPUT_STATE_HIDDEN  
			    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		// Converts the 1 dp default to pixels with truncation; for example, density 2.0 gives 2
		// and density 1.5 gives 1.
		divider = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				divider, this.getResources().getDisplayMetrics());	
		
		// getExtras() is dereferenced directly, so the activity must be started with an extras
		// bundle; keys that are absent leave these fields null.
		bizMemberId = this.getIntent().getExtras().getString("bizMemberId");
		examId = this.getIntent().getExtras().getString("examId");
		examType = this.getIntent().getExtras().getString("examType");
		courseNo = this.getIntent().getExtras().getString("courseNo");
		lectureNo = this.getIntent().getExtras().getString("lectureNo");
		
		// Integer.parseInt throws NumberFormatException on a non-numeric value, so both limit
		// extras must be digit strings when present.
		if(this.getIntent().getExtras().getString("answerLimitMode") !=null){
			exerciseType = Integer.parseInt(this.getIntent().getExtras().getString("answerLimitMode"));
		}
		if( this.getIntent().getExtras().getString("answerLimitTime") != null ){
			allAnswerLimitTime = Integer.parseInt(this.getIntent().getExtras().getString("answerLimitTime"));
		}
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or fails to unregister.
		registerReceiverExercise();
		this.initView();
		this.initData();
	    
	    examApi = ApiManager.getInstance().getService(ExamApi.class);
	}
	
	private void initView(){	
		this.findViewById(R.id.title_image_back).setOnClickListener(this);
		 ((TextView) this.findViewById(R.id.title_text)).setText("课后作业");		
		 this.findViewById(R.id.title_next_textview_framelayout).setVisibility(View.INVISIBLE);
		    
		exTitleId = (TextView) this.findViewById(R.id.exTitleId);
		if( this.getIntent().getExtras().getString("courseName") != null){ 
			exTitleId.setText(this.getIntent().getExtras().getString("courseName"));		
		}
		exercise_main_tishi=(TextView) findViewById(R.id.exercise_main_tishi);
	    emNumberTxtId = (TextView) findViewById(R.id.emNumberTxtId);
	    numberFormat   = getResources().getString(R.string.qt_number_text);
	    exercise_main_fV = (ImageView) findViewById(R.id.exercise_main_fV);
	    exercise_main_relative = (RelativeLayout) findViewById(R.id.exercise_main_relative);
	    exercise_main_linear = (LinearLayout) findViewById(R.id.exercise_main_linear);
	    timeCount_linearId = (LinearLayout) findViewById(R.id.timeCount_linearId);
	    showexercise_linearId=(LinearLayout) findViewById(R.id.showexercise_linearId);
	    showexercise_linearId.setOnClickListener(this);
	    
	    
	    multiple_nextBtnId = (Button) findViewById(R.id.multiple_nextBtnId);	
	    multiple_nextBtnId.setOnClickListener(this);	
	    timeCountTxtView = (TextView) findViewById(R.id.timeCountId);
	    
	    exViewPager = (CustomViewPager) findViewById(R.id.exViewPagerId);
	    // Keeps one page on each side alive, which is why getFragmentByPos can hand back the
	    // fragment of a neighbouring page.
	    exViewPager.setOffscreenPageLimit(1);
	    // Starts with no fragments; QtDataLoadTask fills it with updateFragmentList once the
	    // subjects arrive.
	    exViewPagerAdapter    = new ExViewPagerAdapter(getSupportFragmentManager(), null);	
	    exViewPager.setAdapter(exViewPagerAdapter);	    
	    exViewPager.setScrollable(true);
	    exViewPager.setOnPageChangeListener(mOnPageChangeListener);
	    dataLoadDialog = new CustomProgressDialog(this);
	    
	    recyclerView   = (RecyclerView) this.findViewById(R.id.recyclerViewId);	  
	    linearLayoutManager = new LinearLayoutManager(this);
	    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	    recyclerView.setLayoutManager(linearLayoutManager);   
	    //子项间的距离
	    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
	    	 @Override  
	         public void getItemOffsets(Rect outRect, int itemPosition,  
	                 RecyclerView parent) {  
	             // Only the right edge gets a gap, so items are spaced with no padding before the
	             // first one.
	             outRect.set(0, 0, divider, 0);  
	         }    	
	    });
	}
	
	private void initData(){		
		// Must exist before the load task runs, because doInBackground appends to it.
		fragmentList = new ArrayList<Fragment>();		
		new QtDataLoadTask().execute();
	}
	
	/**
	 * Loads the selected question's content and, in per-question mode, restarts the countdown from
	 * that question's own limit.
	 */
	private void setSelectPosition(int pos){	
		
		MultipleExBaseFragment multipleExBaseFragment = this.getFragmentByPos(pos);
		if( multipleExBaseFragment !=null ){
			 multipleExBaseFragment.loadQtContent();
		}
		if( exerciseType == EXERCISE_TYPE_SUBJECT_LIMIT ){//如果是单题限时
			 // Removing the pending tick before posting a new one keeps a single runnable in the
			 // queue; two would make the countdown drop two seconds per second.
			 timeCounthandler.removeCallbacks(timeCountRun);
			 subjectTimeCountDown = multipleExBaseFragment.getAnswerLimitTime();			 
			 timeCountTxtView.setText(String.valueOf(subjectTimeCountDown));	
			 timeCounthandler.postDelayed(timeCountRun, 1000); //开始倒计时			
		}
	}
	
	private MultipleExBaseFragment getFragmentByPos(int pos){
		MultipleExBaseFragment multipleExBaseFragment = null;
		if( exViewPager !=null  && exViewPagerAdapter !=null ){
			Fragment tmpFragment = exViewPagerAdapter.getItem(pos);
			if(tmpFragment !=null && (tmpFragment instanceof MultipleExBaseFragment) ){
				multipleExBaseFragment =(MultipleExBaseFragment) tmpFragment;
			}
		}
		return multipleExBaseFragment;
	}
	
	private Handler timeCounthandler = new Handler();
	/**
	 * Self-rescheduling one-second tick. It returns without reposting when a limit is reached,
	 * which stops the clock until setSelectPosition or the load task posts it again.
	 */
	private Runnable timeCountRun = new Runnable() {
		
		@Override
		public void run() {
			// Incremented on every tick, including paused ticks and the unlimited mode.
			timeCount++;
			if( timeCountFlag ){
				if( exerciseType == EXERCISE_TYPE_EXAM_LIMIT ){	//限时的练习
					allTimeCount++;
					// Shows the remaining seconds; with a 600-second limit and 150 elapsed it
					// shows 450.
					timeCountTxtView.setText("" + (allAnswerLimitTime - allTimeCount) );		
					if( allTimeCount >= allAnswerLimitTime ){//自动提交练习
						MultipleExBaseFragment multipleExBaseFragment = ExerciseMultipleActivity.this.getFragmentByPos(lastIndex);
						// The current page's answer is saved before the forced submit so that the
						// last answer is included.
						multipleExBaseFragment.saveAllAnswer(ExerciseMultipleActivity.this.getSaveAnswerMap());
						nextQt(true);
						return;
					}
				}else if( exerciseType == EXERCISE_TYPE_SUBJECT_LIMIT ){	//每题限时之内
					subjectTimeCountDown--;
					timeCountTxtView.setText(String.valueOf(subjectTimeCountDown));
					// At zero the tick stops, and the submit path moves the pager; the page change
					// then restarts the countdown for the next question.
					if( subjectTimeCountDown <=0 ){
						nextQt(false);//只是单题提交,禁止自动提交练习
						return;
					}
				}
			}
			
			timeCounthandler.postDelayed(timeCountRun, 1000);
		}
	};
	
	/**
	 * 获取当前答题的所有参数
	 *
	 * @return
	 */
	private Map<String, Object> getSaveAnswerMap() {
		// Builds a new map on each call; it is passed to the fragments, which may add their own
		// entries, and the submit paths read and extend it.
		Map<String, Object> saveAnswer = new HashMap<String, Object>();
		if( exerciseType == EXERCISE_TYPE_EXAM_LIMIT ){	//限时的练习
			saveAnswer.put("istimeout", "false");
		}else if( exerciseType == EXERCISE_TYPE_UNLIMIT ){
			saveAnswer.put("istimeout", "null");
		}else if( exerciseType == EXERCISE_TYPE_SUBJECT_LIMIT ){
			// Marked as a timeout only when the countdown is exactly 0; a submit made with time
			// left sends "false".
			if( subjectTimeCountDown ==0){
				saveAnswer.put("istimeout", "true");
			}else{
				saveAnswer.put("istimeout", "false");
			}
		}
		saveAnswer.put("timeCount", timeCount);
		// The index is read from the pager at call time, so the map records whichever page is
		// showing at that moment.
		saveAnswer.put("exerciseIndex", exViewPager.getCurrentItem());
		saveAnswer.put("bizMemberId", bizMemberId);
		saveAnswer.put("courseNo", courseNo);
		saveAnswer.put("lectureNo", lectureNo);
		saveAnswer.put("examId", examId);
		saveAnswer.put("examType", examType);
		return saveAnswer;
	}	
	
	/**
	 * Swaps between the question views and the empty-state hint with image; success shows the
	 * questions and hides the hint, and failure does the reverse.
	 */
	private void showDataUI( boolean successFlag ){
		int type = EXERCISE_TYPE_EXAM_LIMIT;
		if( successFlag ){//成功    	
			type = View.VISIBLE;
		}else{
			type = View.GONE;		    	
		}
		
		exTitleId.setVisibility( type );
		exercise_main_relative.setVisibility( type );
		exercise_main_linear.setVisibility(type);
		exViewPager.setVisibility( type );
		multiple_nextBtnId.setVisibility( type );
		if( successFlag ){
			exercise_main_tishi.setVisibility(View.GONE);
			exercise_main_fV.setVisibility(View.GONE);
		}else{
			exercise_main_tishi.setVisibility(View.VISIBLE);
			exercise_main_fV.setVisibility(View.VISIBLE);
		}
	}
	
	private void exerciseTypeView(){
		if( exerciseType == EXERCISE_TYPE_EXAM_LIMIT ){	//限时的练习
	    	exViewPager.setScrollable(true);	
	    	// A stored remaining time from an earlier session replaces the full limit, while
	    	// allTimeCount starts again at 0; for example, 450 stored against a 600 limit resumes
	    	// a 450-second countdown.
	    	int preallTime =  PreferenceUtils.getPrefInt(this, examId, 0);
	    	if( preallTime > 0 ){
	    		allAnswerLimitTime = preallTime;
	    	}
	    	timeCountTxtView.setText(String.valueOf(allAnswerLimitTime));  
	    	timeCountFlag = true;
	    }else if( exerciseType == EXERCISE_TYPE_UNLIMIT ){  //不限时
	    	exViewPager.setScrollable(true);
	    	 // Timer display is hidden and the countdown stays disabled for the whole session,
	    	 // because onResume and onPause only touch the two timed modes.
	    	 timeCountFlag = false;
	    	 if( timeCount_linearId !=null  ){
	    		 timeCount_linearId.setVisibility(View.GONE);
	 	       }
	    }else if( exerciseType == EXERCISE_TYPE_SUBJECT_LIMIT ){
	    	// Swiping is turned off and the overview entry is hidden, so in this mode the pager
	    	// moves only when the code moves it.
	    	exViewPager.setScrollable(false);
	    	timeCountFlag = true;
	    	if( showexercise_linearId != null ){
	    		showexercise_linearId.setVisibility(View.GONE);
	    	}
	       
	    }
	}
	
	/**
	 * Only the play and stop actions are handled in onReceive; any other registered action arrives
	 * and is dropped.
	 */
	private void registerReceiverExercise(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad.action.play");
		filter.addAction("broad.action.stop");
		filter.addAction("broad.action.timer");	
		this.registerReceiver(mReceiver, filter);	
	}
	
	private void unRegisterReceiver(){
		this.unregisterReceiver(mReceiver);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {			
			String action = intent.getAction();
			if( action.equals("broad.action.play") || action.equals("broad.action.stop") ){	
				// MSG_TYPE defaults to -1 when the sender leaves it out.
				int type = intent.getIntExtra("MSG_TYPE", -1);
				String viewTag = intent.getStringExtra("VIEW_TAG");
				
				// Forwards play and stop to the fragment on screen; getFragmentByPos can return
				// null, so any broadcast must arrive after the load task has filled the pager.
				MultipleExBaseFragment multipleExBaseFragment = ExerciseMultipleActivity.this.getFragmentByPos(exViewPager.getCurrentItem());
				if(action.equals("broad.action.play") ){
					multipleExBaseFragment.startPlayAnim(type, viewTag);
				}else if(action.equals("broad.action.stop") ){
					multipleExBaseFragment.stopPlayAnim(type);
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timeCounthandler.removeCallbacks(timeCountRun);
		
		if( exerciseType == EXERCISE_TYPE_EXAM_LIMIT ){	//限时的练习
			// Keeps the unused exam time under the examId key so a reopened exam resumes from it,
			// e.g. 600 − 150 stores 450. exerciseTypeView reads it back; a finished exam stores 0.
			int remainingTime = allAnswerLimitTime - allTimeCount;
			PreferenceUtils.setPrefInt(this, examId, examFinished ? 0 : remainingTime);
		}
		// Stops the audio playback service by explicit package, so playback does not outlive the
		// exercise screen.
		Intent playServiceIntent = new Intent("com.zy.fmc.service.PlayMp3Service");
		playServiceIntent.setPackage(getPackageName());
		stopService(playServiceIntent);	
		this.unRegisterReceiver();
	}	

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the countdown for the two timed modes only, so the unlimited mode keeps its
		// timer off.
		if( exerciseType == EXERCISE_TYPE_SUBJECT_LIMIT ){
			 timeCountFlag = true;
		}else if( exerciseType == EXERCISE_TYPE_EXAM_LIMIT ){
			timeCountFlag = true;
		}		
	}

	@Override
	protected void onPause() {
		super.onPause();	
		// Freezes the countdown while the screen is hidden; the tick keeps running, so timeCount
		// still grows.
		if( exerciseType == EXERCISE_TYPE_SUBJECT_LIMIT ){			
			 timeCountFlag = false;
		}else if( exerciseType == EXERCISE_TYPE_EXAM_LIMIT ){
			 timeCountFlag = false;
		}
	}

	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.title_image_back ){
			onBackPressed();
			
		}else if( v.getId() == R.id.multiple_nextBtnId ){//下一个				
			 nextQt(false);
		} else if( v.getId() == R.id.showexercise_linearId ){  
			MultipleExBaseFragment multipleExBaseFragment = ExerciseMultipleActivity.this.getFragmentByPos(lastIndex);
			// Saves the current page first so the overview grid is built from up-to-date answers.
			multipleExBaseFragment.saveAllAnswer(this.getSaveAnswerMap());
			exerciseManager.checkExerciseIsDoFinish(exerciseDataList, examId);
			QtWidgetDialog dialog = new QtWidgetDialog(this, exerciseDataList);		
			dialog.setOnGridItemClickListener(new QtWidgetDialog.OnQidgetGridItemClickListener() {			
				@Override
				public void onGridItemClickListener(View view, int position) {
					exViewPager.setCurrentItem(position);
				}

				@Override
				public void onSubmitExercise() {
					// Submitting from the overview goes through the submit-all path, which skips
					// the completion prompt.
					nextQt(true);
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 是否自动提交答案
	 * @param isSubmitAll
	 */
	private void nextQt(boolean isSubmitAll){
		//收起软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//获取当前获得了焦点的View，
		View view = getCurrentFocus();
		// Hides the keyboard only when some view has focus, because the window token comes from
		// that view.
		if ( imm !=null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// examType 为 2 且每题限时时逐题提交
		if ("2".equals(examType) && exerciseType == EXERCISE_TYPE_SUBJECT_LIMIT) {
			subjectLimitSubmit();
		}
		// 否则一个流程
		else if(isSubmitAll){
			 // Forced submits from the timer or the overview dialog skip paging and go straight to
			 // the completion check.
			 doFinishCommitBeforCheck(isSubmitAll);
		}else{	
			int curIndex = exViewPager.getCurrentItem(); 
			// Before the last page, the button only pages forward; the answer is saved by the
			// page-change listener once the pager settles.
			if( curIndex  < exViewPagerAdapter.getCount() - 1 ){			
				int nextNum = curIndex+1;
				exViewPager.setCurrentItem(nextNum);		
				}else{
				if( exerciseType == EXERCISE_TYPE_EXAM_LIMIT ){	//限时的练习
					// On the final manual submit of a timed exam, the stored remaining time is
					// cleared so that a later open starts from the full limit.
					PreferenceUtils.setPrefInt(this, examId, 0); //重置剩余时间
				}
				// This fails only when the adapter is empty: count 0 gives curIndex 0 and count-1
				// equal to -1, so no save is attempted on a missing fragment.
				if( curIndex == exViewPagerAdapter.getCount() - 1  ){
					MultipleExBaseFragment multipleExBaseFragment = ExerciseMultipleActivity.this.getFragmentByPos(lastIndex);
					multipleExBaseFragment.saveAllAnswer(ExerciseMultipleActivity.this.getSaveAnswerMap());
				}			 
				doFinishCommitBeforCheck(isSubmitAll);
			}
		}		
	}

	// 每题限时直接提交
	private void subjectLimitSubmit() {
		// Submits only the current subject. The answer is saved into the map first, then the
		// "answer" and "subject_id" entries are read back from it.
		MultipleExBaseFragment multipleExBaseFragment = getFragmentByPos(exViewPager.getCurrentItem());
		Map<String, Object> answer = getSaveAnswerMap();
		multipleExBaseFragment.saveAllAnswer(answer);
		String studentAnswer = (String) answer.get("answer");
		String subjectId = (String) answer.get("subject_id");
		int subjectLimitTime = multipleExBaseFragment.getAnswerLimitTime();

		ClassTestSubmitDTO submitDTO = new ClassTestSubmitDTO();
		submitDTO.setExamId(examId);
		submitDTO.setStmsStudentId(bizMemberId);
		// courseNo and lectureNo must be numeric strings, because Integer.valueOf throws on
		// anything else.
		submitDTO.setBizClassNo(Integer.valueOf(courseNo));
		submitDTO.setLectureNo(Integer.valueOf(lectureNo));
		List<ClassTestSubjectSubmitDTO> subjects = new ArrayList<>();
		ClassTestSubjectSubmitDTO subject = new ClassTestSubjectSubmitDTO();
		if(studentAnswer != null) {
			// Multiple choices are joined with '#'; "A#C" becomes the list [A, C], and a missing
			// answer leaves the list unset.
			subject.setStudentAnswer(Arrays.asList(studentAnswer.split("#")));
		}
		// Time spent is the limit minus what is left; a 30-second limit with 12 seconds remaining
		// records 18.
		subject.setStudentAnswerTime(subjectLimitTime - subjectTimeCountDown);
		subject.setIsTimeOut(subjectTimeCountDown <= 0);
		subject.setSubjectId(subjectId);
		subjects.add(subject);
		submitDTO.setSubjects(subjects);

		// On the last subject the tick is stopped and the button disabled, so neither the timer
		// nor a second tap can submit it again while the request is running.
		final boolean isFinal = exViewPager.getCurrentItem() == exViewPagerAdapter.getCount() - 1;
		if (isFinal) {
			timeCounthandler.removeCallbacks(timeCountRun);
			multiple_nextBtnId.setEnabled(false);
		}
		// The request runs in the background without a loading view, and the pager advances below
		// without waiting for it to finish.
		new ApiInvocationTask<ClassTestSubmitDTO, Void>(this) {
			@Override
			protected Void doInBackgroundInternal(ClassTestSubmitDTO... classTestSubmitDTOs) {
				examApi.doSubmitInClassExam(classTestSubmitDTOs[0]);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if (isFinal) {
					// The server-side wrap-up runs only after the final subject's request has
					// finished.
					finalSubjectLimitSubmitCheck();
				}
			}
		}.enableLoadingView(false).execute(submitDTO);

		int curIndex = exViewPager.getCurrentItem();
		if (curIndex < exViewPagerAdapter.getCount() - 1) {
			// Moving the pager lets the page-change listener save, reset timeCount and restart the
			// countdown for the next subject.
			exViewPager.setCurrentItem(curIndex + 1);
		}
	}

	private void finalSubjectLimitSubmitCheck() {
		// Asks the server to handle any subjects that were not yet submitted, then opens the
		// report. Arguments go in the order courseNo, lectureNo, examId, bizMemberId, and the
		// first two are parsed as integers.
		new ApiInvocationTask<String, Void>(this) {
			@Override
			protected Void doInBackgroundInternal(String... strings) {
				examApi.findUnsubmitDetailAndSend(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]), strings[2], strings[3]);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				finishExamAndGotoReport();
			}

			@Override
			protected void onInvocationFailed(String status, String message) {
				// Re-enabling the button allows a retry; pressing it on the last page resubmits
				// that subject and runs this check again.
				multiple_nextBtnId.setEnabled(true);
			}
		}.enableLoadingView(false).execute(courseNo, lectureNo, examId, bizMemberId);
	}

	/**
	 * 提交前检查是否全部作答
	 *
	 */
	private void doFinishCommitBeforCheck(boolean isAutoCommit){
		// Per-question and forced submits never show the completion prompt.
		if( exerciseType == EXERCISE_TYPE_SUBJECT_LIMIT ){	//每题限时			
			saveCommitTask();
		}else if( isAutoCommit ){
			saveCommitTask();
		}else{
			// When the check returns true, a grid dialog lets the user jump back to a question or
			// submit anyway.
			boolean isShowDialog = exerciseManager.checkExerciseIsDoFinish(exerciseDataList, examId);		
			if( isShowDialog ){
				QtWidgetDialog dialog = new QtWidgetDialog(this, exerciseDataList);		
				dialog.setOnGridItemClickListener(new QtWidgetDialog.OnQidgetGridItemClickListener() {			
					@Override
					public void onGridItemClickListener(View view, int position) {
						exViewPager.setCurrentItem(position);
					}

					@Override
					public void onSubmitExercise() {
						saveCommitTask();
					}
				});
				dialog.show();		
			}else{//直接提交
				saveCommitTask();
			}
		}	
	}
	
	/**
	 * 提交到服务器
	 */
	private void saveCommitTask(){
		// The tick is stopped before uploading so that a timeout cannot start a second submit
		// during the request.
		this.timeCounthandler.removeCallbacks(timeCountRun);//先关掉定时器	
		JSONArray jsonArray  		= new JSONArray();
		List<ExerciseFileUtil> fileList = new ArrayList<ExerciseFileUtil>();		
		// Fills jsonArray and fileList in place from the locally stored answers; both are empty
		// until this call.
		exerciseManager.getAllExercisesToCommitFormLocal(jsonArray,fileList,exerciseDataList,exerciseType);
		Map<String, Object> saveAnserMap = this.getSaveAnswerMap();
		// All answers travel as one JSON string under "testData", next to the session fields from
		// getSaveAnswerMap.
		saveAnserMap.put("testData", jsonArray.toString());	
		this.doCommitTask(saveAnserMap,fileList);
	}
	
	private void doCommitTask( final  Map<String, Object> saveAnserMap,final List<ExerciseFileUtil> fileList ){
		AsyncTaskUtils.doProgressAsync(this, 1,"温馨提示","正在处理中...",
			new CallEarliest<String>(){

				@Override
				public void onCallEarliest() throws Exception {
					
				}	
			},new ProgressCallable<String>() {			
				@Override
				public String call(IProgressListener pProgressListener) throws Exception {
					 // Runs off the main thread inside the progress task; a non-2xx response
					 // returns null, and commitResult then does nothing.
					 String commitUrl = Config.APP_HOST+"/api/courseMaterial_app/batchSubjectSubmit";
					 Response response = OkHttpUtil.postSyncUpload(commitUrl, fileList, saveAnserMap);
				    if (response.isSuccessful()) { 
				    	return response.body().string();
				    }
					return null;
				}
			},new Callback<String>() {				
				@Override
				public void onCallback(String pCallbackValue) {
					try {
						Log.i("exlog",pCallbackValue);
						// Exceptions thrown while the result is handled are caught here, so a bad
						// response leaves the user on the screen.
						ExerciseMultipleActivity.this.commitResult(pCallbackValue);
					} catch (Exception ex) {
						ex.printStackTrace();								
					}
				}
			});
	}
	
	/**
	 * 提交作业后返回的数据
	 * @param pCallbackValue
	 */
	private void commitResult( final String pCallbackValue ){
		// A null result from a failed upload ends here with no message shown.
		if (pCallbackValue != null) {
			try {				
				Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
				// The flag is read through its string form: a JSON true gives "true" and true,
				// while a missing key gives "null" and false.
				boolean isSuccess = Boolean.parseBoolean( String.valueOf(mapStr.get("success")));
				if( !isSuccess ){
					// A missing "msg" on failure throws, and the catch below absorbs it.
					ToastUtil.showShort(this,mapStr.get("msg").toString());
				}else{								
					finishExamAndGotoReport();					
			    }								
			} catch (Exception e) {
				e.printStackTrace();
			}	      
		}
	}
	
	/**
	 * 考试结束
	 */
	private void finishExamAndGotoReport(){
		// Local answers are deleted before leaving, so a later session cannot resume or resubmit
		// them.
		exerciseManager.deleteAllExercises();			
		//通知作业已结束
		ExerciseResultEvent exerciseResultEvent = new ExerciseResultEvent();
		exerciseResultEvent.setType(1);//结束练习
		EventBus.getDefault().post(exerciseResultEvent);
		
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), QtReportActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("lectureNo", lectureNo);
		bundle.putString("courseNo", courseNo);
		bundle.putString("courseName", exTitleId.getText().toString());
		bundle.putString("bizMemberId", bizMemberId);
		bundle.putString("examType", examType);	
		bundle.putString("examId", examId);	
		bundle.putString("isCorrect","true");
		intent.putExtras(bundle);
		startActivity(intent);
		// Must be set before finish(), since onDestroy reads it to decide what remaining time to
		// store.
		examFinished = true;
		finish();
	}
	
	/*****
	 * 加一些滑动事件监听
	 ****/
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int pState) {		
			// Acts only once the pager settles; a drag that springs back to the same page also
			// saves that page and resets timeCount.
			if (pState == ViewPager.SCROLL_STATE_IDLE) {		
				
				// lastIndex still points at the page being left, so its audio is stopped and its
				// answer saved before the index moves.
				MultipleExBaseFragment multipleExBaseFragment = ExerciseMultipleActivity.this.getFragmentByPos(lastIndex);
				if( multipleExBaseFragment !=null ){//滑动时关掉音频
					multipleExBaseFragment.stopPlay();						
					multipleExBaseFragment.stopPlayAnim(-1);
					multipleExBaseFragment.saveAllAnswer(ExerciseMultipleActivity.this.getSaveAnswerMap());
					timeCount = 0; //这里重置
				}
								
				// The settled page becomes lastIndex, and setSelectPosition loads it and restarts
				// any per-question countdown.
				lastIndex = exViewPager.getCurrentItem();
				ExerciseMultipleActivity.this.setSelectPosition(lastIndex);			
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int pPosition) {
			// 列表显示区域滚动到指定view
			recyclerView.scrollToPosition(pPosition);
			// 刷新
			mRecycerAdapter.notifyDataSetChanged(pPosition);		
			// Index 4 of 10 pages shows question 5 of 10.
			emNumberTxtId.setText(	String.format(numberFormat,(pPosition+1),exViewPagerAdapter.getCount()));
			 
			// The button becomes a submit button on the last page; nextQt reaches the same
			// position check.
			if( pPosition == exViewPagerAdapter.getCount()-1 ){
				multiple_nextBtnId.setText("提交");
			}else{
				multiple_nextBtnId.setText("下一题");
			}
		}
	};
	
	/**
	 * Lets a tap on the strip jump to that question; the load task does not attach it in
	 * per-question mode, so timed questions cannot be skipped.
	 */
	private MulExRecycerAdapter.OnReItemClickListener mOnReItemClickListener = new MulExRecycerAdapter.OnReItemClickListener() {		
		@Override
		public void onReItemClickListener(View view, int position) {
			exViewPager.setCurrentItem(position);
		}
	};	
	
	/**
	 * 获取所有题面数据,用于展示数据
	 *
	 */
	private class QtDataLoadTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			dataLoadDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Query values are concatenated without encoding, so they are sent exactly as they
			// came in the intent extras.
			String url = Config.APP_HOST+"/api/courseMaterial_app/getExamSubjects?bizMemberId="+bizMemberId+"&courseNo="+courseNo+"&examId="+examId;
			Log.i("url : "+url);
			String jsonSubjects = HttpUtil.get(url);
			Log.i("exlog",jsonSubjects);
			// A blank body, like a "success" flag that is not true, falls through to false and the
			// empty-state view.
			if (StringUtil.isBlank(jsonSubjects)) {
				return false;
			}
			JSONObject json;
			try {
				json = new JSONObject(jsonSubjects);
				boolean state = json.optBoolean("success");
				if(state){
					String datas = json.optString("data");
					JSONObject json2 = new JSONObject(datas);
					String exDatas = json2.optString("objectiveSubjects");
					// The subjects are nested as a JSON string under data.objectiveSubjects; a
					// null or empty list counts as failure.
					exerciseDataList = ParserDataUtil.getMuliteExerciseDataInfos(exDatas);
					if(exerciseDataList == null || exerciseDataList.size() == 0){
						return false;
					}
					for( int i=0; i< exerciseDataList.size(); i++){
						// Each fragment gets its own map built on this background thread; the map
						// reads the pager position at build time.
						Fragment fragment = new QtMultipleFragment(exerciseDataList.get(i), getSaveAnswerMap() );	
						fragmentList.add(fragment);
					}									
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dataLoadDialog.dismiss();
			if( result ){
				showDataUI( true );
				// Resumes at the furthest saved position taken from the stored progress.
				lastIndex = exerciseManager.getExericseBigIndex(ExerciseMultipleActivity.this.getSaveAnswerMap());						
				// Clamped into range; a saved index of 12 with 10 subjects becomes 9.
				if( lastIndex >=  exerciseDataList.size()	){
					lastIndex = exerciseDataList.size() - 1;
				}	
				exViewPagerAdapter.updateFragmentList( fragmentList );
				
				// Sized so that six numbers fill the strip's width; a 720-pixel strip gives items
				// 120 pixels wide.
				int itemWidth    = recyclerView.getWidth()/6;
				int itemHeight  = recyclerView.getHeight();
				mRecycerAdapter  = new MulExRecycerAdapter(ExerciseMultipleActivity.this.getApplicationContext());
				// The strip's click listener is attached only outside per-question mode, so taps
				// there do not move the pager.
				if( exerciseType != EXERCISE_TYPE_SUBJECT_LIMIT ){	
					mRecycerAdapter.setOnReItemClickListener(mOnReItemClickListener);	
				}
				mRecycerAdapter.setItemWh(itemWidth, itemHeight);
				mRecycerAdapter.updateDataList( exerciseDataList,lastIndex );
				recyclerView.setAdapter(mRecycerAdapter);
				recyclerView.scrollToPosition(lastIndex);
				
				// The first page does not always produce a settle event, so setSelectPosition is
				// called directly as well.
				exViewPager.setCurrentItem(lastIndex);				
				setSelectPosition(lastIndex);
				// Applied after setSelectPosition so the exam-limit display overwrites the initial
				// timer text.
				exerciseTypeView();		
				// setSelectPosition may already have posted a tick in per-question mode; removing
				// it first keeps exactly one pending tick.
				timeCounthandler.removeCallbacks(timeCountRun);
				timeCounthandler.postDelayed(timeCountRun, 1000);
			}else{		
				showDataUI( false );
			}
		}
	}
}
