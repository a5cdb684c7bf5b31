/*
 * Loads one member's per-question exam results in the background and shows them as a pager of
 * result fragments, with a horizontal strip of question cells under it. At launch the intent
 * extras supply the ids. DataLoadTask posts them, parses the reply with Gson and builds one
 * ExResultFragment per question. onPostExecute then sets up the strip adapter, hands the fragments
 * to the pager and selects the first page. After that, pager swipes, strip clicks and dialog grid
 * clicks all end in setSelectPosition, which keeps the index and score labels, the strip highlight
 * and the loaded fragment in step.
 */
package com.zy.fmc.activity;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zy.fmc.adapter.ExViewPagerAdapter;
import com.zy.fmc.adapter.QtRecycerAdapter;
import com.zy.fmc.exercise.fragment.ExResultFragment;
import com.zy.fmc.exercise.model.ExResultDataInfo;
import com.zy.fmc.exercise.model.ExResultDataModel;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.libraryviews.QtInfoDialog;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QtAnalyzeActivity extends BaseFragmentActivity implements
        View.OnClickListener
{
    private CustomProgressDialog dataLoadDialog;
    private LinearLayout title_image_back;
    private FrameLayout title_next_textview_framelayout;
    private TextView title_text, qtIndexTxt, qtScoreTxt, lessonTitle;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private ViewPager exViewPager;
    private QtRecycerAdapter mRecycerAdapter;
    private ImageView moreInfoView;
    private ExViewPagerAdapter exViewPagerAdapter;
    private ArrayList<Fragment> fragmentList;

    /**
     * Starts null, becomes an empty list when loading begins, and becomes the server's list on
     * success; the strip adapter and the info dialog both read it.
     */
    private List<ExResultDataInfo> qtExResultInfos;

    private String lectureNo;
    private String courseNo;
    private String courseName;
    private String bizMemberId;
    private String examType;
    private String examId;

    /**
     * Given here in dp; onCreate converts it to pixels, and the strip decoration uses it as the
     * gap to the right of each cell.
     */
    private int divider = 1;
    /**
     * Page whose content was last loaded; setSelectPosition clears that fragment's web view before
     * it loads the newly selected page.
     */
    private int lastIndex = 0;
    private DataLoadTask dataLoadTask;

    private Gson gson = new Gson();
    private String numberFormat, qtScoreFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.qt_analyze_activity);

        // Converts the 1 dp starting value to pixels for the screen density, so a density of 3.0
        // gives 3 px.
        divider = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, divider, getResources().getDisplayMetrics());

        initView();
        initData();
    }

    private void initView()
    {
        title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
        lessonTitle = (TextView) findViewById(R.id.lessonTitleId);

        title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
        title_next_textview_framelayout.setVisibility(View.INVISIBLE);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("题目分析");
        title_image_back.setOnClickListener(this);

        dataLoadDialog = new CustomProgressDialog(this);

        qtIndexTxt = (TextView) findViewById(R.id.qtIndexId);
        qtScoreTxt = (TextView) findViewById(R.id.qtScoreId);
        exViewPager = (ViewPager) findViewById(R.id.exViewPagerId);

        // The pager adapter starts with no fragments and receives its list only after the load
        // task succeeds.
        exViewPagerAdapter = new ExViewPagerAdapter(getSupportFragmentManager(), null);
        exViewPager.setAdapter(exViewPagerAdapter);
        exViewPager.setOnPageChangeListener(mOnPageChangeListener);

        moreInfoView = (ImageView) findViewById(R.id.moreinfoId);
        moreInfoView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
            {
                // Every cell, the last one included, gets a right gap of divider pixels and no
                // other offset.
                outRect.set(0, 0, divider, 0);
            }
        });
    }

    private void initData()
    {
        // Expects the six string extras below; QtReportActivity forwards its whole extras bundle
        // here.
        Bundle bundle = this.getIntent().getExtras();
        lectureNo = bundle.getString("lectureNo");
        courseNo = bundle.getString("courseNo");
        courseName = bundle.getString("courseName");
        bizMemberId = bundle.getString("bizMemberId");
        examType = bundle.getString("examType");
        examId = bundle.getString("examId");

        // Concatenating with an empty string shows a null courseName as the text "null" instead of
        // throwing.
        lessonTitle.setText("" + courseName);
        numberFormat = getResources().getString(R.string.qt_number_text);
        qtScoreFormat = getResources().getString(R.string.qt_score_text);

        fragmentList = new ArrayList<>();
        // The task is kept in a field so onDestroy can cancel it.
        dataLoadTask = new DataLoadTask();
        dataLoadTask.execute();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.moreinfoId)
        {
            showQtInfoDialog();
        } else if (v.getId() == R.id.title_image_back)
        {
            onBackPressed();
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageSelected(int arg0)
        {
            setSelectPosition(arg0);
        }
    };

    private void updateTxtView(int pos)
    {
        // Fills numberFormat with the 1-based position and the page total, so position 2 of 10
        // pages gives the arguments 3 and 10.
        qtIndexTxt.setText(String.format(numberFormat, (pos + 1), exViewPagerAdapter.getCount()));

        // The score label changes only when the adapter returns a fragment for this position.
        ExResultFragment resultFragment = (ExResultFragment) exViewPagerAdapter.getItem(pos);
        if (resultFragment != null)
            qtScoreTxt.setText(String.format(qtScoreFormat, resultFragment.getQtScore()));
    }

    /**
     * Steps run in order: update the labels, clear the previous page, record the current pager
     * item, move and highlight the strip, then load the new page's result. On the first call from
     * onPostExecute, lastIndex and pos are both 0, so page 0 is cleared and then loaded.
     */
    private void setSelectPosition(int pos)
    {
        updateTxtView(pos);
        ((ExResultFragment) exViewPagerAdapter.getItem(lastIndex)).clearWebView();

        // The value is read from the pager rather than from pos, and the next selection clears
        // this page.
        lastIndex = exViewPager.getCurrentItem();
        recyclerView.scrollToPosition(pos);
        // Passes the selected position to the strip adapter's own notify method; onPostExecute
        // gave it 0 as the starting position.
        mRecycerAdapter.notifyDataSetChanged(pos);

        ((ExResultFragment) exViewPagerAdapter.getItem(pos)).loadQtResult();
    }

    private void showQtInfoDialog()
    {
        // Picking a grid cell only moves the pager, and the page-change listener then does the
        // rest of the selection work.
        QtInfoDialog dialog = new QtInfoDialog(this, qtExResultInfos);
        dialog.setOnGridItemClickListener(new QtInfoDialog.OnGridItemClickListener()
        {
            @Override
            public void onGridItemClickListener(View view, int position)
            {
                exViewPager.setCurrentItem(position);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy()
    {
        if (dataLoadTask != null)
        {
            // With cancel(false) a running doInBackground may finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so the views are not bound after destruction.
            dataLoadTask.cancel(false);
        }
        super.onDestroy();
    }

    private QtRecycerAdapter.OnReItemClickListener mOnReItemClickListener = new QtRecycerAdapter.OnReItemClickListener()
    {
        @Override
        public void onReItemClickListener(View view, int position)
        {
            // Strip cell clicks move the pager the same way dialog clicks do.
            exViewPager.setCurrentItem(position);
        }
    };

    /**
     * Shows the progress dialog, then fetches and parses the results off the main thread. It
     * returns true only when at least one fragment was built, and binds the views on the main
     * thread in onPostExecute.
     */
    private class DataLoadTask extends AsyncTask<String, Integer, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
            dataLoadDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            qtExResultInfos = new ArrayList<ExResultDataInfo>();
            Map<String, String> mapParms = new HashMap<String, String>();
            mapParms.put("bizMemberId", bizMemberId);
            mapParms.put("examId", examId);
            mapParms.put("courseNo", courseNo);
            mapParms.put("lectureNo", lectureNo);

            // Posts the member, exam, course and lecture ids as form parameters to the interface
            // URL that BaseActivity provides.
            String jsonSubjects = HttpUtil.post(BaseActivity.getInterfaceUrl(153), mapParms);

            // A blank response skips parsing and returns false.
            if (!StringUtil.isBlank(jsonSubjects))
            {

                JSONObject object;
                try
                {
                    object = new JSONObject(jsonSubjects);

                    // Reads the text as a JSONObject only to check the success flag; optBoolean
                    // gives false when the key is missing, so only an explicit true goes on to the
                    // Gson parse of the same text.
                    if (object.optBoolean("success"))
                    {

                        ExResultDataModel mExResultDataModel = gson.fromJson(
                                jsonSubjects, new TypeToken<ExResultDataModel>()
                                {
                                }.getType());

                        qtExResultInfos = mExResultDataModel.getData();

                        // Builds one fragment per item in server order, so pager position, strip
                        // position and list index all point to the same question.
                        for (ExResultDataInfo exDataItem : qtExResultInfos)
                        {
                            ExResultFragment exResultItem = new ExResultFragment(exDataItem);
                            fragmentList.add(exResultItem);
                        }

                        // An empty data list counts as failure, and the screen is left without
                        // adapters.
                        if (fragmentList.size() > 0)
                        {
                            return true;
                        }
                    }
                } catch (JSONException e)
                {
                    // Malformed JSON is only logged, and the method falls through to return false.
                    e.printStackTrace();
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            dataLoadDialog.dismiss();

            if (result)
            {

                // Each strip cell is one sixth of the strip's measured width and its full height,
                // so a 720 px strip gives 120 px cells; getWidth is 0 until the strip has been
                // laid out.
                int itemWidth = recyclerView.getWidth() / 6;
                int itemHeight = recyclerView.getHeight();

                mRecycerAdapter = new QtRecycerAdapter(getApplicationContext());
                mRecycerAdapter.setOnReItemClickListener(mOnReItemClickListener);
                mRecycerAdapter.setItemWh(itemWidth, itemHeight);
                mRecycerAdapter.updateDataList(qtExResultInfos, 0);
                recyclerView.setAdapter(mRecycerAdapter);
                recyclerView.scrollToPosition(0);

                // The pager receives the same fragment list built in doInBackground, in the same
                // order as the strip data.
                exViewPagerAdapter.updateFragmentList(fragmentList);

                // Selecting page 0 by hand sets the labels and loads the first result.
                setSelectPosition(0);
            }
        }
    }


}
