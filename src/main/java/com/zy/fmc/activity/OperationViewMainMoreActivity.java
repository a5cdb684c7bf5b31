/*
 * Hosts two tab activities, TaskHomeWorkMoreActivity and HandOutHomeWorkMoreActivity, switched by
 * two radio buttons with an image that slides under the checked one. onCreate reads the launching
 * extras and builds views and tabs in InitialRadios. showSelectDialog then copies the course
 * fields into stmsBundle and checks the first button. Each tab's first selection posts one
 * EventBus event carrying stmsBundle: EventPostTaskHomeMore for the first tab, HandOutTaskHomeMore
 * for the second. The flags isRefesh_one and isRefesh_meny gate these posts, so later switches
 * post nothing.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zy.fmc.eventPost.EventPostTaskHomeMore;
import com.zy.fmc.eventPost.HandOutTaskHomeMore;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DialogUtil;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

/**
 * 作业MORE_MAIN
 *
 */
public class OperationViewMainMoreActivity extends BaseTabActivity implements  View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{

    private static Activity selfMain = null;


    private Intent intentOne,intentTwo;
    private TabHost tabHost;

    public static int resType=1;  //1 无纸化  0 扫描
    private RadioButton classroom_one,classroom_two;
    private Button growthBtn;

    private FrameLayout title_image_back;
    private TextView title_text,title_next_textview;

    private ImageView mImageView;// 动画图片

    private RelativeLayout homework_more_tab_relative;
    private Bundle parBundle;
    /**
     * Filled by showSelectDialog and sent in every refresh event; semesterNo is stored under
     * periodNo and studentMemberId under bizMemberId.
     */
    private Bundle stmsBundle = new Bundle();
    private String studentMemberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_homework_moremain);
        selfMain = this;

        InitialRadios();

        // Requires the launching intent to carry extras; both studentMemberId and courseNo come
        // from them.
        parBundle = getIntent().getExtras();
        studentMemberId=parBundle.getString("studentMemberId");
        // Must run after InitialRadios, since it checks classroom_one and reads the tab host's
        // current tag.
        showSelectDialog();
    }


    private void InitialRadios() {
        title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout);
        title_next_textview = (TextView) findViewById(R.id.title_next_textview);
        title_next_textview.setVisibility(View.INVISIBLE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.operationviewmain_title);

        title_image_back.setOnClickListener(this);

        growthBtn = (Button) findViewById(R.id.growthBtn);
        growthBtn.setOnClickListener(this);


        mImageView = (ImageView) findViewById(R.id.homeworkmore_scroll_img);

        ViewGroup.LayoutParams para = mImageView.getLayoutParams();
        // Half the screen minus 5 px, so the marker spans one of two equal buttons; on a 1080 px
        // screen it is 540 - 5 = 535 px wide.
        para.width = (DialogUtil.getScreenWidth(this) / 2 ) - 5;

        mImageView.setLayoutParams(para); // 重点！！！


        classroom_one = (RadioButton) findViewById(R.id.hmore_page_one);
        classroom_one.setOnCheckedChangeListener(this);
        classroom_two = (RadioButton) findViewById(R.id.hmore_page_two);
        classroom_two.setOnCheckedChangeListener(this);

        homework_more_tab_relative= (RelativeLayout) findViewById(R.id.homework_more_tab_relative);

        intentOne = new Intent(this, TaskHomeWorkMoreActivity.class);
        intentTwo = new Intent(this, HandOutHomeWorkMoreActivity.class);
        tabHost = getTabHost();
        // The first tab added becomes current, and showSelectDialog relies on its tag
        // homework_main_one to post the first refresh.
        tabHost.addTab(buildTabSpec("homework_main_one", R.string.session,
                R.drawable.personal_center, intentOne));
        tabHost.addTab(buildTabSpec("homework_main_two", R.string.subjects_class,
                R.drawable.personal_center, intentTwo));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back_framelayout) {
            onBackPressed();
        }else if (v.getId() == R.id.growthBtn) {
            Class<HtmlWebViewActivity> c = HtmlWebViewActivity.class;
            // The growth page address is the app host plus the course number and student id as
            // query parameters; it opens through the base class helper with WHAT set to
            // GROWTH_CURE.
            String url = Config.APP_HOST+"/api/parent_app/coin/toClassStudentGrowup?courseNo="+parBundle.getString("courseNo")+"&studentMemberId="+studentMemberId;
            startActivity_ToClass(c
                    , makeBundleParams("WHAT", "GROWTH_CURE"
                            , "URL", url));
        }
    }

    public void setGrowthBtnVisible(boolean isvisible){
        this.growthBtn.setVisibility(isvisible ? View.VISIBLE:View.GONE);
    }

    private  float mCurrentCheckedRadioLeft = 0;
    /**
     * Integer division comes first: on a 1080 px screen this gives 1080 / 2 - 5 = 535 when only
     * the second button is checked, and 0 in every other case.
     */
    private float getCurrentCheckedRadioLeft(){
        if( !classroom_one.isChecked() && classroom_two.isChecked()){
            return DialogUtil.getScreenWidth(this) / 2 - 5;
        }
        return 0;
    }


    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
                                 final Intent content) {
        return tabHost.newTabSpec(tag).setIndicator(getString(resLabel),
                getResources().getDrawable(resIcon)).setContent(content);
    }


    public String whichTab = "";
    private String _courseNo;
    private void showSelectDialog(){
        stmsBundle.putString("bizMemberId", studentMemberId);
        _courseNo=parBundle.getString("courseNo");
            // Checking happens before the flags below are set, so if this fires onCheckedChanged
            // the flag is still false and nothing is posted there; the first tab's single post
            // comes from the branch below.
            classroom_one.setChecked(true);
            stmsBundle.putString("courseNo", parBundle.getString("courseNo"));
            stmsBundle.putString("topCourseNo", parBundle.getString("topCourseNo"));
            stmsBundle.putString("classTypeNo", parBundle.getString("classTypeNo"));
            stmsBundle.putString("gradeCode", parBundle.getString("gradeCode"));
            stmsBundle.putString("bizSubjectId", parBundle.getString("bizSubjectId"));
            stmsBundle.putString("periodNo", parBundle.getString("semesterNo"));

            homework_more_tab_relative.setVisibility(View.VISIBLE);

            isRefesh_one = true; // 无纸化需要刷新一次，因为第一次是内部调用的

            isRefesh_meny = true;// 可能任务列表需要刷新一次，因为第一次是内部调用的


            // The first added tab is normally current here, so this branch posts the first tab's
            // refresh and clears its flag, leaving the second tab's flag set for its first
            // selection.
            String tabs = tabHost.getCurrentTabTag();
            if (tabs.equals("homework_main_one")) {

                isRefesh_one = false;
                EventBus.getDefault().post(new EventPostTaskHomeMore(1,homeworkTitle,studentMemberId,_courseNo,stmsBundle));
            } else if (tabs.equals("homework_main_two")) {


            }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        AnimationSet animationSet = new AnimationSet(true);

        if(isChecked)
        {
            if(buttonView.getId() == R.id.hmore_page_one)
            {
                // Slides the marker from its recorded left to 0; setFillAfter keeps it at the end
                // position, because the animation does not move the view itself.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, 0, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(false);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);

                mImageView.startAnimation(animationSet);

                whichTab = "homework_main_one";
                tabHost.setCurrentTabByTag(whichTab);

                resType=1;

                // 只在尚未刷新过时刷新一次，避免重复刷新
                if(isRefesh_one){
                    isRefesh_one = false;
                    EventBus.getDefault().post(new EventPostTaskHomeMore(1,homeworkTitle,studentMemberId,_courseNo,stmsBundle));
                }

            }
            else if(buttonView.getId() == R.id.hmore_page_two)
            {
                // Slides to half the screen, 540 on a 1080 px screen, while the left recorded
                // afterwards is 535, so the next slide back starts from 535.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, DialogUtil.getScreenWidth(this) / 2 , 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(false);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);

                mImageView.startAnimation(animationSet);

                whichTab = "homework_main_two";
                tabHost.setCurrentTabByTag(whichTab);

                resType=0;
                if(isRefesh_meny){
                    isRefesh_meny = false;
                    EventBus.getDefault().post(new HandOutTaskHomeMore(1,homeworkTitle,studentMemberId,_courseNo,stmsBundle));
                }
            }

            mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        }
    }


    /**
     * Both start false, showSelectDialog sets them, and each is cleared once its tab's event is
     * posted, giving at most one automatic refresh per tab per instance.
     */
    boolean isRefesh_one= false;
    boolean isRefesh_meny=false;
    /**
     * Never reassigned here, so every event carries an empty title.
     */
    String homeworkTitle = "";


}
