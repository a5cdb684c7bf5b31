/*
 * Drives a timed, question-by-question exercise screen: it loads the question list from the
 * server, turns each recognised question into a pager page, and submits answers one page at a
 * time. QtDataLoadTask fills fragmentList and picks the first unsubmitted question as the starting
 * page. Each page starts locked, with the Next button disabled, until a "stop" (type 1) or "timer"
 * broadcast calls startCountTime. From then, timeCountRun counts seconds and calls nextQt when the
 * limit is reached. nextQt runs QtAnswerCommitTask, which stops the timer, posts the current
 * answer, then advances the pager or, on the last page, opens the report screen.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zy.fmc.adapter.ExViewPagerAdapter;
import com.zy.fmc.exercise.fragment.ExBaseFragment;
import com.zy.fmc.exercise.fragment.QtChoiceFragment;
import com.zy.fmc.exercise.fragment.QtJudgeFragment;
import com.zy.fmc.exercise.fragment.QtPhotoSubjectiveFragment;
import com.zy.fmc.exercise.fragment.QtRecorderFragment;
import com.zy.fmc.exercise.fragment.QtSubjectiveFragment;
import com.zy.fmc.exercise.model.ExerciseDataInfo;
import com.zy.fmc.exercise.model.ObjectiveSubjectsModel;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.libraryviews.CustomViewPager;
import com.zy.fmc.libraryviews.QtIndicator;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ExerciseActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ExViewPagerAdapter exViewPagerAdapter;
    private CustomViewPager exViewPager;
    private QtIndicator qtIndicator;
    private TextView exTitleView;
    private Button nextBtn;
    private TextView qtNumberTxtView;
    private TextView qtScoreTxtView;
    private TextView timeCountTxtView;
    private CustomProgressDialog dataLoadDialog;
    private String numberFormat;
    private String qtScoreFormat;
    private Gson gson = new Gson();
    private List<ExerciseDataInfo> exerciseDataList;
    private ArrayList<Fragment> fragmentList;
    private int redo;
    private String lectureNo;
    private String courseNo;
    private String courseName;
    private String bizMemberId;
    private String examId;
    private Bundle bundle;
    private String examType;
    /**
     * Seconds spent on the current question; reset to 0 on each page change and sent as the "time"
     * parameter on commit.
     */
    private int timeCount = 0;
    /**
     * Per-question limit in seconds, taken from the selected fragment in onPageSelected.
     */
    private int answerLimitTime;

    /**
     * Pager position of the first question not yet submitted; stays 0 when every question is
     * already submitted.
     */
    private int lastIndex = 0;
    /**
     * Makes the global-layout listener do its one-time setup only on its first call, because that
     * listener fires on every later layout pass too.
     */
    private boolean initFlag = true;
    private boolean timeCountFlag = false;//进入页面标识
    private Handler timeCounthandler = new Handler();
    /**
     * Ticks once a second while posted. Counting only happens while timeCountFlag is true, so the
     * clock freezes between onPause and onResume while the callback keeps rescheduling itself.
     */
    private Runnable timeCountRun = new Runnable() {

        @Override
        public void run() {
            if (timeCountFlag) {
                timeCount++;
                // Shows the seconds left: with a limit of 30, after 12 ticks the text reads 18.
                timeCountTxtView.setText("" + (answerLimitTime - timeCount));
                // On timeout it auto-submits and returns without reposting, so the clock stays
                // stopped until startCountTime posts it again.
                if (timeCount >= answerLimitTime) {
                    nextQt();
                    return;
                }
            }
            timeCounthandler.postDelayed(this, 1000);
        }
    };

    private ImageView failView;
    private FrameLayout title_next_textview_framelayout;
    private LinearLayout title_image_back;
    private RelativeLayout qtNumParent;
    private LinearLayout indicatorParent;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_exercise_main);
        // Pans instead of resizing when the keyboard shows, and keeps the keyboard hidden when the
        // screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the countdown and the current page's playback that onPause suspended.
        timeCountFlag = true;
        ExBaseFragment fragment = (ExBaseFragment) getCurFragment();
        if (fragment != null) {
            fragment.resumePlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        timeCountFlag = false;
        ExBaseFragment fragment = (ExBaseFragment) getCurFragment();
        if (fragment != null) {
            fragment.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so timeCountRun cannot call nextQt after the activity is gone.
        timeCounthandler.removeCallbacks(timeCountRun);
        // The package is set on this action-based intent so that stopService targets only this
        // app's play service.
        Intent playServiceIntent = new Intent("com.zy.fmc.service.PlayMp3Service");
        playServiceIntent.setPackage(getPackageName());
        stopService(playServiceIntent);
        unRegisterReceiver();
    }

    private void initView() {
        qtNumParent = (RelativeLayout) findViewById(R.id.qtNumParentId);
        indicatorParent = (LinearLayout) findViewById(R.id.indicatorParentId);

        title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
        title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
        // The title's right-hand action is hidden but keeps its layout space.
        title_next_textview_framelayout.setVisibility(View.INVISIBLE);
        title_text = (TextView) findViewById(R.id.title_text);

        title_image_back.setOnClickListener(this);

        exViewPager = (CustomViewPager) findViewById(R.id.exViewPagerId);
        // The adapter starts with a null list and gets its pages later from updateFragmentList in
        // QtDataLoadTask.
        exViewPagerAdapter = new ExViewPagerAdapter(getSupportFragmentManager(), null);
        exViewPager.setAdapter(exViewPagerAdapter);
        // Swiping is disabled, so pages change only through setCurrentItem after a successful
        // commit or at initial load.
        exViewPager.setScrollable(false);
        exViewPager.setOnPageChangeListener(mOnPageChangeListener);

        qtIndicator = (QtIndicator) findViewById(R.id.exIndicatorId);

        exTitleView = (TextView) findViewById(R.id.exTitleId);
        nextBtn = (Button) findViewById(R.id.nextBtnId);
        nextBtn.setOnClickListener(this);

        qtNumberTxtView = (TextView) findViewById(R.id.qtNumberTxtId);
        qtScoreTxtView = (TextView) findViewById(R.id.qtScoreId);
        timeCountTxtView = (TextView) findViewById(R.id.timeCountId);//倒计时

        dataLoadDialog = new CustomProgressDialog(this);


        failView = (ImageView) findViewById(R.id.failViewId);
    }

    /**
     * 接收参数
     */
    private void initData() {
        bundle = getIntent().getExtras();
        // A missing "redo" extra defaults to 0; the value is passed through unchanged on every
        // commit.
        redo = bundle.getInt("redo", 0);
        lectureNo = bundle.getString("lectureNo");
        courseNo = bundle.getString("courseNo");
        courseName = bundle.getString("courseName");
        bizMemberId = bundle.getString("bizMemberId");

        examType = bundle.getString("examType");
        // The title defaults to the same text as examType "2"; types other than 2, 6 and 8 keep
        // that default.
        String titleType = "课堂小测";
        if (examType.equals("2")) {
            titleType = "课堂小测";
        } else if (examType.equals("6")) {
            titleType = "练习";
        } else if (examType.equals("8")) {
            titleType = "课后作业";
        }
        title_text.setText(titleType);

        examId = bundle.getString("examId");

        exTitleView.setText("" + courseName);
        numberFormat = getResources().getString(R.string.qt_number_text);
        qtScoreFormat = getResources().getString(R.string.qt_score_text);

        fragmentList = new ArrayList<Fragment>();
        // The receiver is registered before the load task starts and is unregistered in onDestroy.
        registerReceiver();
        new QtDataLoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextBtnId) {
            nextQt();
        } else if (v.getId() == R.id.title_image_back) {
            onBackPressed();
        }
    }

    /**
     * 下一题
     */
    private void nextQt() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));//输入法
        if (manager != null) {
            View view = getCurrentFocus();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The current answer is always committed, whether this was triggered by the button or by
        // the timeout.
        new QtAnswerCommitTask().execute();
    }

    /**
     * Returns the adapter's fragment at the pager's current position, or null before the views are
     * set up.
     */
    private Fragment getCurFragment() {
        Fragment fragment = null;
        if (exViewPager != null && exViewPagerAdapter != null) {
            int curIndex = exViewPager.getCurrentItem();
            fragment = exViewPagerAdapter.getItem(curIndex);
        }
        return fragment;
    }

    /**
     * Unlocks the current question: it restarts the one-second tick from zero delay drift, lets
     * the fragment accept answers and re-enables the Next button that onPageSelected disabled.
     */
    private void startCountTime() {
        timeCounthandler.removeCallbacks(timeCountRun);
        timeCounthandler.postDelayed(timeCountRun, 1000);
        ((ExBaseFragment) getCurFragment()).setAnswerable(true);
        nextBtn.setBackgroundResource(R.drawable.qt_click_selector);
        nextBtn.setEnabled(true);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Resets the per-question state on each selection: it updates the "n of total" and score
        // labels, loads the fragment content, stops the timer, zeroes timeCount and shows the full
        // limit. The Next button stays locked until startCountTime runs.
        @Override
        public void onPageSelected(int position) {
            ExBaseFragment exFragment = (ExBaseFragment) getCurFragment();
            qtIndicator.selectedTrigger(position);
            qtNumberTxtView.setText(String.format(numberFormat, position + 1, exViewPagerAdapter.getCount()));
            qtScoreTxtView.setText(String.format(qtScoreFormat, exFragment.getQtScore()));
            exFragment.loadQtContent();
            timeCounthandler.removeCallbacks(timeCountRun);
            timeCount = 0;
            answerLimitTime = exFragment.getAnswerLimitTime();
            timeCountTxtView.setText("" + answerLimitTime);
            nextBtn.setBackgroundResource(R.drawable.qt_alpha_blue_bg);
            nextBtn.setEnabled(false);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            qtIndicator.scrolledTrigger(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Routes playback broadcasts to the fragment on the current page; MSG_TYPE is -1 when absent.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int type = intent.getIntExtra("MSG_TYPE", -1);
            int curIndex = exViewPager.getCurrentItem();
            ExBaseFragment fragment = (ExBaseFragment) exViewPagerAdapter.getItem(curIndex);
            if (action.equals("broad.action.play")) {
                fragment.startPlayAnim(type);
            } else if (action.equals("broad.action.stop")) {
                fragment.stopPlayAnim(type);
                // Only a stop with type 1 starts the answer clock; other stop types only end the
                // animation.
                if (type == 1) {
                    startCountTime();
                }
            } else if (action.equals("broad.action.timer")) {
                startCountTime();
            }
        }
    };


    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("broad.action.play");
        mFilter.addAction("broad.action.stop");
        mFilter.addAction("broad.action.timer");
        this.registerReceiver(mReceiver, mFilter);
    }

    private void unRegisterReceiver() {
        this.unregisterReceiver(mReceiver);
    }

    /**
     * Shows either the exercise content or the failure image, never both.
     */
    private void showDataUI(boolean flag) {
        int diaplay = flag ? View.VISIBLE : View.GONE;
        exTitleView.setVisibility(diaplay);
        indicatorParent.setVisibility(diaplay);
        qtNumParent.setVisibility(diaplay);
        exViewPager.setVisibility(diaplay);
        nextBtn.setVisibility(diaplay);

        if (flag) {
            failView.setVisibility(View.GONE);
        } else {
            failView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the exercise and builds one fragment per question whose type name is recognised. It
     * returns true only when at least one fragment was built.
     */
    private class QtDataLoadTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            dataLoadDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Map<String, String> mapParms = new HashMap<String, String>();
            mapParms.put("bizMemberId", bizMemberId);
            mapParms.put("examId", examId);//问卷ID
            mapParms.put("courseNo", courseNo);

            // Requests the question list for this member, exam and course. A blank response,
            // success=false, missing data or a JSONException all end in false.
            String jsonSubjects = HttpUtil.post(BaseActivity.getInterfaceUrl(151), mapParms);
            if (!StringUtil.isBlank(jsonSubjects)) {
                try {
                    JSONObject json = new JSONObject(jsonSubjects);
                    boolean success = json.optBoolean("success");
                    if (success) {
                        String jsonData = json.optString("data");
                        ObjectiveSubjectsModel mObjectiveSubjectsModel = gson.fromJson(jsonData, new TypeToken<ObjectiveSubjectsModel>() {
                        }.getType());
                        if (mObjectiveSubjectsModel == null || mObjectiveSubjectsModel.getObjectiveSubjects() == null) {
                            return false;
                        }
                        exerciseDataList = mObjectiveSubjectsModel.getObjectiveSubjects();
                        int index = 0;
                        boolean findLastIndex = false;
                        // index counts only the questions that got a fragment, so it matches pager
                        // positions. With items [submitted single-choice, unknown type,
                        // unsubmitted judge], the pages are [choice, judge] and lastIndex becomes
                        // 1.
                        for (ExerciseDataInfo exDataItem : exerciseDataList) {
                            boolean isSubmit = exDataItem.getIsSubmit();
                            String typeName = exDataItem.getSubject_type_name();
                            // Questions with a blank type name, like those whose type matches no
                            // branch below, get no page.
                            if (StringUtil.isBlank(typeName)) continue;
                            Log.i("xxa", "typeName:" + typeName + " isSubmit:" + isSubmit);
                            ExBaseFragment fragment = null;
                            if (typeName.contains("单选题")) {
                                fragment = new QtChoiceFragment(exDataItem);
                            } else if (typeName.equals("客观填空题")) {
                                fragment = new QtSubjectiveFragment(exDataItem);
                            } else if (typeName.equals("填空题")) {
                                fragment = new QtPhotoSubjectiveFragment(exDataItem);
                            } else if (typeName.contains("口语")) {
                                fragment = new QtRecorderFragment(exDataItem);
                            } else if (typeName.contains("判断")) {
                                fragment = new QtJudgeFragment(exDataItem);
                            }

                            if (fragment != null) {
                                fragmentList.add(fragment);
                                // Only the first unsubmitted page is recorded; later unsubmitted
                                // ones are ignored.
                                if (!isSubmit && !findLastIndex) {
                                    lastIndex = index;
                                    findLastIndex = true;
                                }
                                index++;
                            }
                        }
                        if (fragmentList.size() > 0) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dataLoadDialog.dismiss();
            if (result) {
                showDataUI(true);
                // Pages are handed to the adapter before the pager and indicator are positioned,
                // so the counts read below include them.
                exViewPagerAdapter.updateFragmentList(fragmentList);
                // Moves the pager to the first page; if lastIndex is already the current page after
                // layout, the page selection is applied directly.
                exViewPager.setCurrentItem(-1);
                // The indicator is sized to the page count here; its offset to lastIndex waits for
                // layout, when its width is known.
                qtIndicator.setPagerCount(exViewPagerAdapter.getCount());
                qtIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (initFlag) {
                            // ViewPager does not report a selection when setCurrentItem targets
                            // the page already shown, for example lastIndex 0. In that case
                            // onPageSelected is called by hand so the labels and timer still get
                            // initialised.
                            boolean samePage = exViewPager.getCurrentItem() == lastIndex;
                            exViewPager.setCurrentItem(lastIndex);
                            if (samePage) {
                                mOnPageChangeListener.onPageSelected(lastIndex);
                            }
                            qtIndicator.initOffsetX(lastIndex);
                            initFlag = false;
                            // Starting on the final question changes the button label to the
                            // submit text right away.
                            if (lastIndex == (exViewPagerAdapter.getCount() - 1)) {
                                nextBtn.setText("提交");
                            }
                        }
                    }
                });
            } else {
                showDataUI(false);
            }
        }
    }

    /**
     * Submits the current page's answer in the background, then moves to the next page or, after
     * the final page, to the report.
     */
    private class QtAnswerCommitTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            dataLoadDialog.show("提交中...");
            // The timer and any recording are stopped on the UI thread before the upload, so the
            // time sent reflects the moment of submission.
            timeCounthandler.removeCallbacks(timeCountRun);
            ExBaseFragment fragment = (ExBaseFragment) getCurFragment();
            if (fragment != null) {
                fragment.stopRecorder();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ExBaseFragment fragment = (ExBaseFragment) getCurFragment();
            // currentSubNo is 1-based: pager position 0 is sent as 1.
            int currentSubNo = exViewPager.getCurrentItem() + 1;
            if (fragment != null) {
                Map<String, String> pubParams = new HashMap<String, String>();
                pubParams.put("bizMemberId", bizMemberId);
                pubParams.put("examId", examId);
                pubParams.put("examType", examType);
                pubParams.put("courseNo", courseNo);
                pubParams.put("lectureNo", lectureNo);
                // Sends elapsed seconds, not remaining seconds: with a limit of 30 and 18 shown,
                // the value is 12.
                pubParams.put("time", String.valueOf(timeCount));
                pubParams.put("redo", String.valueOf(redo));
                pubParams.put("currentSubNo", String.valueOf(currentSubNo));
                String result = fragment.commitAnswer(pubParams);
                // A blank reply counts as failure; only a literal "false" in "success" also fails,
                // so a reply without that key is treated as success.
                if (StringUtil.isBlank(result)) return false;
                Map<String, Object> resultMap = JsonUtil.toMap(result);
                if ("false".equals(String.valueOf(resultMap.get("success")))) {
                    return false;
                }
                // The fragment's answer data is cleared only after a successful commit, so on
                // failure it remains for a retry.
                fragment.clearData();
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dataLoadDialog.dismiss();
            if (result) {
                Toast.makeText(getApplicationContext(), "答案提交成功!", Toast.LENGTH_SHORT).show();
                int curIndex = exViewPager.getCurrentItem();
                // Advancing to targetIndex fires onPageSelected, which locks the button and resets
                // the clock for the new question.
                if (curIndex < (exViewPagerAdapter.getCount() - 1)) {
                    int targetIndex = curIndex + 1;
                    exViewPager.setCurrentItem(targetIndex);
                    // When computeScrollByX reports that the indicator needs to move, the
                    // indicator is scrolled back by its offset so the selected item stays in view.
                    if (qtIndicator.computeScrollByX(targetIndex)) {
                        qtIndicator.smoothScrollBy(-qtIndicator.getPosOffsetDx(), 0);
                    }
                    if (targetIndex == (exViewPagerAdapter.getCount() - 1)) {
                        nextBtn.setText("提交");
                    }
                } else {
                    // After the last question, the report screen receives the same extras this
                    // screen was opened with, and this screen finishes.
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), QtReportActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "答案提交失败，请重新提交!", Toast.LENGTH_SHORT).show();
                // On failure the page stays put with the timer stopped. The relabelled button is
                // still enabled, so pressing it calls nextQt again to retry.
                nextBtn.setText("重新提交");
            }
        }
    }
}
