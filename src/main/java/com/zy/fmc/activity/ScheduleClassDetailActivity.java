/*
 * Shows the detail page for one class schedule entry: a teacher card with the lesson title and
 * content, and a student card with up to four avatars. initView reads the intent extras and binds
 * views, then loadData starts LoadDataTask. That task POSTs to one of two interfaces chosen by
 * businessType and parses the reply into mCourseStudentInfo on a worker thread. onPostExecute then
 * swaps between the card and failure views and calls updateView, which reads the same object.
 * initView must run before loadData, because the task uses the extras and the progress dialog
 * created there.
 */
package com.zy.fmc.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Response;
import com.zy.fmc.adapter.entity.CourseStudentInfo;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.libraryviews.LayoutIconView;
import com.zy.fmc.libraryviews.SurveyMoreBaseDialog;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.util.DensityUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级详情此页面
 *
 */
public class ScheduleClassDetailActivity extends BaseActivity implements View.OnClickListener {

   private LinearLayout title_image_back;
   private TextView title_text;
   private FrameLayout title_next_textview_framelayout;
   
   private CustomProgressDialog dataLoadDialog;
   
   private LinearLayout loadFailView;
   private LinearLayout cardParentView;
   private LinearLayout thContentView; //老师: 课名与课程内容
   private LinearLayout stContentView; //学生，其中分为vip_student类与fudao_student,前者prarent+student,后者仅仅student
   private TextView thTitleView;
   private TextView stTitleView;
   private TextView stMoreView;
   /**
    * Filled by LoadDataTask.doInBackground and read by updateView and the "more" click handler,
    * which run on the UI thread after the task finishes.
    */
   private CourseStudentInfo mCourseStudentInfo = new CourseStudentInfo();
   private LoadDataTask loadDataTask;
   private String businessType;
   private String classCourseNo;
   private String lectureNo;
   private String scheduleTitle;
   private String scheduleContent;
   private String bizMemberId;
   private String studentName;
   private String studentNo;
   
  @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate( savedInstanceState);
      setContentView( R.layout.activity_schedule_detail);
      // Glide allows memory clearing only on the main thread, so it happens here, while the disk
      // cache is cleared inside doInBackground.
      Glide.get(this).clearMemory();
      DensityUtil.init( getApplicationContext());
      // Order matters: loadData's task reads the extras parsed here and shows the dialog created
      // here in onPreExecute.
      initView();
      loadData();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   private void initView() {
      Bundle paramsBundle = getIntent().getExtras();
      if (paramsBundle != null) {
            classCourseNo = paramsBundle.getString("classCourseNo"); //courseNo
            lectureNo = paramsBundle.getString("lectureNo");
            scheduleTitle = paramsBundle.getString("scheduleTitle");
            scheduleContent = paramsBundle.getString("scheduleContent");
            bizMemberId = paramsBundle.getString("bizMemberId");
            studentName = paramsBundle.getString("studentName");
            businessType = paramsBundle.getString("businessType"); //"1": fudao, otherwise vip
            studentNo = paramsBundle.getString("studentNo");
            // Every "VIP" substring is removed, so "VIP1024" is sent as "1024"; the emptiness
            // check keeps a null extra from being dereferenced.
            if(!StringUtil.isEmpty1(studentNo)){
               studentNo = studentNo.replace("VIP","");
            }
      }
      dataLoadDialog = new CustomProgressDialog(this);
      title_image_back = (LinearLayout) findViewById( R.id.title_image_back);
      title_next_textview_framelayout = (FrameLayout)findViewById( R.id.title_next_textview_framelayout);
      // INVISIBLE rather than GONE, so the right-hand title slot is hidden but still takes up its
      // space.
      title_next_textview_framelayout.setVisibility(View.INVISIBLE);
      title_text = (TextView) findViewById( R.id.title_text);
      title_text.setText("班级详情");
      title_image_back.setOnClickListener(this);
      loadFailView = (LinearLayout)findViewById(R.id.failViewId);
      cardParentView = (LinearLayout) findViewById(R.id.cardParentId);
      // The same card layout is included twice, so each title and content lookup is scoped to its
      // include root instead of the activity, which would return the first match only.
      View includeTeacherView = (View) findViewById(R.id.includeTeacherId);
      thTitleView = (TextView) includeTeacherView.findViewById(R.id.cardTitleId);
      thContentView = (LinearLayout)includeTeacherView.findViewById(R.id.cardContentId);
      View includeStudentView = (View) findViewById(R.id.includeStudentId);
      stTitleView = (TextView) includeStudentView.findViewById(R.id.cardTitleId);
      stContentView = (LinearLayout)includeStudentView.findViewById(R.id.cardContentId);
      stMoreView = (TextView) includeStudentView.findViewById(R.id.cardMoreId);
   }

   @Override
    public void onClick(View view) {
      if (view.getId() == R.id.title_image_back) {
          onBackPressed();
      }
    } 

   private void loadData() {
      loadDataTask = new LoadDataTask();
      loadDataTask.execute();
   }
   
   private void updateView(){
      // For example, studentName "Tom" and scheduleTitle "Math" give "Tom  Math", with two spaces
      // between them.
      String title =  studentName + "  "+scheduleTitle;
      thTitleView.setText(title);
      thTitleView.setTextColor(Color.parseColor("#3B95E8"));
      TextView tv = new TextView(getApplicationContext());
      tv.setText(scheduleContent);
      tv.setTextColor(Color.parseColor("#6E6E6E"));
      tv.setTextSize(14f);
      // Left, top and bottom padding are converted from dp through DensityUtil, which onCreate
      // initialised; the right padding is zero.
      tv.setPadding(DensityUtil.dp2px(12 ), DensityUtil.dp2px(10 ), 0, DensityUtil.dp2px(10 ));
      tv.setLineSpacing(DensityUtil.dp2px(10), 1.0f);
      ViewGroup.LayoutParams selfParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      tv.setLayoutParams(selfParams);
      thContentView.addView(tv);
      
      String stTitle = "";
      // Any businessType other than exactly "1", including null or empty, takes the VIP branch.
      // That branch reports whether its single student is registered. The "1" branch shows the
      // server's totalCount, e.g. 23 gives "学生概况  总23人".
      if(StringUtil.isEmpty1(businessType)|| !businessType.equals("1")){ //VIP
         if(mCourseStudentInfo.getRegStudentCount()>0){
            stTitle = "学生概况  "+"已注册";
         } else {
            stTitle = "学生概况  "+"未注册";
         }
      } else {
         stTitle = "学生概况  "+"总"+mCourseStudentInfo.getTotalStudentCount()+"人";
      }
      stTitleView.setText(stTitle);
      stTitleView.setTextColor(Color.parseColor("#333333"));
      stTitleView.setBackgroundColor(Color.parseColor("#FFFCE6"));
      
      // At most four tiles are drawn. The "more" link appears only from five items upward and
      // opens the full list: 6 items give 4 tiles plus the link, 3 items give 3 tiles and no link.
      int showNum = 4;
      int dataSize = mCourseStudentInfo.getStudentInfoItems().size();
      stMoreView.setVisibility(dataSize <= showNum ? View.GONE : View.VISIBLE);
      stMoreView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The card's current title is passed so the dialog heading matches it, and the dialog
            // receives the whole list rather than only the four shown.
            showMoreSurveyDialog(stTitleView.getText() + "", mCourseStudentInfo.getStudentInfoItems());
        }
      });
      int maxItem = 4;
      for (int i = 0; i < maxItem && i< dataSize; i++) {
        LayoutIconView mItemView = new LayoutIconView(this);
            // Each avatar tile gets a fixed 90x102 dp size before it is added and filled.
            ViewGroup.LayoutParams selfParams1 = new ViewGroup.LayoutParams(DensityUtil.dp2px(90), DensityUtil.dp2px(102));
        mItemView.setLayoutParams(selfParams1);
        stContentView.addView(mItemView);
        mItemView.updateView(mCourseStudentInfo.getStudentInfoItems().get(i));
      }
      
   }
   
   private void showMoreSurveyDialog(String surveyTitle, List<Object> itemDatas) {
      SurveyMoreBaseDialog mSurveyMoreBaseDialog = new SurveyMoreBaseDialog(this);
      mSurveyMoreBaseDialog.setSurveyTitle(surveyTitle);
      mSurveyMoreBaseDialog.setItemDatas(itemDatas);
      mSurveyMoreBaseDialog.show();
  }
   
   @Override
   protected void onDestroy() {
      // cancel(true) may interrupt the blocking HTTP call; a cancelled AsyncTask calls onCancelled
      // instead of onPostExecute, so updateView is skipped.
      if (loadDataTask != null) {
         loadDataTask.cancel(true);
      }
      // The dialog is dismissed before super.onDestroy so its window is not left attached to a
      // destroyed activity.
      dataLoadDialog.dismiss();
      super.onDestroy();
   }
   
   private class LoadDataTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dataLoadDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
           // Glide's clearDiskCache blocks and must run off the main thread, which is why it sits
           // here.
           Glide.get(ScheduleClassDetailActivity.this).clearDiskCache();
           try {
              Map<String,String> maps = new HashMap<String,String>();
              String url = "";
              Response response = null;
              // This uses the same "1" test as updateView. The "1" path sends four identifying
              // fields, and every other value sends only the stripped studentNo.
              if(!StringUtil.isEmpty1(businessType)&&businessType.equals("1")){
                 url = getInterfaceUrl(162);
                 maps.put("bizMemberId", bizMemberId);
                 maps.put("studentName", studentName);
                 maps.put("classCourseNo", classCourseNo);
                 maps.put("lectureNo",lectureNo);
              } else {
                 url = getInterfaceUrl(163);
                 maps.put("studentNo",studentNo);
              }
              response = OkHttpUtil.postSyncFormEncoding(url, maps);
              // A non-successful HTTP status falls through to return false. Any exception from the
              // network, the body read or JSON parsing is caught and also yields false.
              if(response.isSuccessful()){
                 String resStr = response.body().string();
                 JSONObject root = new JSONObject(resStr);
                 // optJSONObject returns null when "data" is missing or is not an object.
                 JSONObject dataJSON = root.optJSONObject("data");
                 if(!StringUtil.isEmpty1(businessType)&&businessType.equals("1")){
                    handleFudao(dataJSON);
                 } else {
                    handleVip(dataJSON);
                 }
                 return true;
              }
           } catch (Exception e) {
              e.printStackTrace();
           }
           return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
           super.onPostExecute(result);
           dataLoadDialog.dismiss();
           // On success the cards are shown; otherwise the failure view replaces them. updateView
           // runs in both cases.
           if (result) {
              cardParentView.setVisibility(View.VISIBLE);
              loadFailView.setVisibility(View.GONE);
           } else {
              cardParentView.setVisibility(View.GONE);
              loadFailView.setVisibility(View.VISIBLE);
           }
           updateView();
        }
        
        /**
         * Registered students go straight into the item list. Unregistered ones are collected and
         * appended afterwards, keeping input order within each group: [A unregistered, B
         * registered, C unregistered] becomes [B, A, C]. A student counts as registered when the
         * string form of userName is non-empty.
         */
        private void handleFudao(JSONObject data){
           JSONArray studentsArr = data.optJSONArray("studentList");
           List<Object> mUnRegisterList = new ArrayList<Object>();
           for(int j=0;j<studentsArr.length();j++){
              JSONObject studentObject = studentsArr.optJSONObject(j);
              Map<String,Object> studentJSONMap = JsonUtil.toMap(studentObject);
              studentJSONMap.put("isParentFlag", false);
              String userName = ""+studentJSONMap.get("userName");
              boolean isRegisterFlag = false;
              if(!StringUtil.isEmpty1(userName)){
                 isRegisterFlag = true;
              }
              studentJSONMap.put("isRegisterFlag", isRegisterFlag);
              if(isRegisterFlag){
                 mCourseStudentInfo.getStudentInfoItems().add(studentJSONMap);//优先注册
              } else {
                 mUnRegisterList.add(studentJSONMap);
              }
           }
           mCourseStudentInfo.getStudentInfoItems().addAll(mUnRegisterList);
           // optInt yields 0 when totalCount is absent or not numeric.
           mCourseStudentInfo.setTotalStudentCount(data.optInt("totalCount"));
        }
        
        /**
         * Builds exactly one parent entry and one student entry from flat fields of the data
         * object. Each registration count is set to 1 only when that person has a non-empty
         * username; otherwise it is left unchanged.
         */
        private void handleVip(JSONObject dataJSON){
           Map<String,Object> datas = new HashMap<String,Object>();
           datas.put("parentName", ""+dataJSON.opt("parentName"));
           datas.put("bizMemberId", ""+dataJSON.opt("parentBizMemberId"));
           datas.put("isParentFlag", true);
           // optString returns "" for a missing key, so a missing username marks the parent as
           // unregistered.
           String parentUserName = dataJSON.optString("parentUserName");
           boolean parentIsRegisterFlag = false;
           if(!StringUtil.isEmpty1(parentUserName)){
              parentIsRegisterFlag = true;
           }
           datas.put("isRegisterFlag",parentIsRegisterFlag);
           datas.put("headImageUrl",""+dataJSON.opt("parentHeadImageUrl"));
           mCourseStudentInfo.getParentInfoItems().add(datas );//家长一个
           if(parentIsRegisterFlag){
              mCourseStudentInfo.setRegParentCount(1);
           }
           
           Map<String,Object> studata = new HashMap<String,Object>();
           studata.put("studentName", ""+dataJSON.opt("studentName"));
           studata.put("bizMemberId", ""+dataJSON.opt("studentBizMemberId"));
           studata.put("isParentFlag", false);
           String studentUserName = dataJSON.optString("studentUserName");
           boolean studentIsRegisterFlag = false;
           if(!StringUtil.isEmpty1(studentUserName)){
              studentIsRegisterFlag = true;
           }
           studata.put("isRegisterFlag",studentIsRegisterFlag);
           studata.put("headImageUrl",""+dataJSON.opt("studentHeadImageUrl"));
           // The student goes into the same list that updateView counts and draws from; the parent
           // goes into a separate list that updateView does not read.
           mCourseStudentInfo.getStudentInfoItems().add(studata );//学生一个
           if(studentIsRegisterFlag){
              mCourseStudentInfo.setRegStudentCount(1);
           }
        }
   }
}
