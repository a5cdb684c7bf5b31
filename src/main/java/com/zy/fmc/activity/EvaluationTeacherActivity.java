/*
 * Lets a student rate a teacher and a lesson's study progress, then sends the rating to a server.
 * onCreate wires the views from the intent extras, then FindEvaluationTask asks the server whether
 * this lesson is already rated. The answer either locks the form to show the stored rating or
 * opens it for input. The commit button checks both star ratings and sends EvaCommitTask, whose
 * request fields depend on evaType. Both tasks and the two rating listeners share the evaRating,
 * evaRatingStudy and evaContent fields.
 */
package com.zy.fmc.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationTeacherActivity extends BaseActivity implements
OnClickListener{

	/**
	 * Values of the "evaType" extra; they pick which request fields and which interface number
	 * each task uses.
	 */
	public static final int FUDAO_TYPE = 0;
	public static final int ONETOONE_TYPE = 1;

	private LinearLayout title_image_back;
	private FrameLayout title_next_textview_framelayout;
	private TextView title_text;

	private EditText evaluationEdit;
	private Button commitBtn;
	private CustomProgressDialog dataLoadDialog;

	/**
	 * Star values on a 0 to 5 scale, truncated to int; 0 means "not rated yet" and blocks
	 * submission in onClick.
	 */
	private int evaRating=0;
	private String evaContent;
	private int evaRatingStudy=0;

	private String resultMsg;
	private int evaType=FUDAO_TYPE;

	private Bundle bundle;

	private TextView infoNameTxt;

	private View ratingBarStudy;

	private View ratingBarTeacher;
	private TextView ratingBarStudyTxt;
	private TextView ratingBarTeacherTxt;
	private RatingBar ratingBarT;
	private RatingBar ratingBarS;

	private LinearLayout studyStateParent;
	private TextView studyStateTxt;
	private ImageView studyStateImg;
	private TextView ratingBarStudyTitle;
	private TextView ratingBarTeacherTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_teacher);
		initView();
		loadData();
	}

	/**
	 * Must run before loadData, because the tasks read bundle, evaType and the views set here.
	 */
	private void initView(){

		bundle=getIntent().getExtras();
		// A missing "evaType" key reads as 0, so the lesson is treated as FUDAO_TYPE.
		evaType=bundle.getInt("evaType");

		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);

		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_next_textview_framelayout.setVisibility(View.INVISIBLE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("评价老师");

		title_image_back.setOnClickListener(this);

		infoNameTxt=(TextView) findViewById(R.id.infoNameTxtId);
		evaluationEdit=(EditText) findViewById(R.id.evaluationEditId);
		commitBtn=(Button) findViewById(R.id.commitBtnId);
		commitBtn.setOnClickListener(this);

		ratingBarTeacher=findViewById(R.id.ratingBarTeacherId);
		ratingBarStudy=findViewById(R.id.ratingBarStudyId);

		// Both rating blocks include the same layout, so each child view is looked up inside its
		// own parent rather than through the activity.
		ratingBarTeacherTxt=(TextView) ratingBarTeacher.findViewById(R.id.rattingTxtId);
		ratingBarTeacherTitle=(TextView) ratingBarTeacher.findViewById(R.id.rattingTitleId);
		ratingBarTeacherTitle.setText("对老师是否满意：");
		ratingBarT=(RatingBar) ratingBarTeacher.findViewById(R.id.ratingBarId);
		ratingBarT.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// A half star such as 3.5 is cast down to 3.
				evaRating=(int) rating;
				ratingBarTeacherTxt.setText(evaRating+"分");
			}
		});

		ratingBarStudyTxt=(TextView) ratingBarStudy.findViewById(R.id.rattingTxtId);
		ratingBarStudyTitle=(TextView) ratingBarStudy.findViewById(R.id.rattingTitleId);
		ratingBarStudyTitle.setText("学习是否有进步：");
		ratingBarS=(RatingBar) ratingBarStudy.findViewById(R.id.ratingBarId);
		ratingBarS.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				evaRatingStudy=(int) rating;
				ratingBarStudyTxt.setText(evaRatingStudy+"分");
			}
		});
		dataLoadDialog=new CustomProgressDialog(EvaluationTeacherActivity.this);

		// Concatenating with an empty string shows the text "null" instead of failing when
		// "lessonName" is absent.
		infoNameTxt.setText(""+bundle.getString("lessonName"));

		studyStateParent=(LinearLayout) findViewById(R.id.studyStateParentId);
		studyStateTxt=(TextView) findViewById(R.id.studyStateTxtId);
		studyStateImg=(ImageView) findViewById(R.id.studyStateImgId);
	}

	private void loadData(){
		FindEvaluationTask findEvaluationTask=new FindEvaluationTask();
		findEvaluationTask.execute();
	}

	private void showDialog(){
		final NormalDialog dialog = new NormalDialog(this);
		dialog.content("亲，没有什么要对老师说的吗？").style(1)
		.btnText("确定", "取消")
		.titleTextSize(23).show();

		dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
			@Override
			public void onBtnLeftClick() {
				dialog.dismiss();
				EvaCommitTask evaCommitTask=new EvaCommitTask();
				evaCommitTask.execute();

			}
		});

		dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
			@Override
			public void onBtnRightClick() {
				dialog.dismiss();

			}
		});
	}


	/**
	 * Chooses feedback from the study rating: above 3 (4 or 5) gives the success image, green text
	 * and praise; 0 to 3 keeps the grey text and the default image.
	 */
	private void showStudyStateInfo(){
		studyStateParent.setVisibility(View.VISIBLE);
		String stateStr="亲,下节课要认真听课积极提问哦";
		int txtColor=Color.parseColor("#999999");
		int imgId=R.drawable.loadf_tongyong_xxhdpi;

		if(evaRatingStudy>3){
			imgId=R.drawable.weixin_paysucess_xxhdpi;
			txtColor=Color.parseColor("#71BB44");
			stateStr="学习棒棒的！";
		}

		studyStateTxt.setTextColor(txtColor);
		studyStateTxt.setText(stateStr);
		studyStateImg.setImageResource(imgId);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// Submission needs both ratings above zero; a blank comment only asks for confirmation and
		// does not block.
		if(v.getId()==R.id.commitBtnId){
			evaContent=evaluationEdit.getText().toString();
			if(evaRating>0&&evaRatingStudy>0){
				if(StringUtil.isBlank(evaContent)){
					showDialog();
				}else{
					EvaCommitTask evaCommitTask=new EvaCommitTask();
					evaCommitTask.execute();

				}
			}else{
				// Picks the hint for whichever rating is still zero; the outer check guarantees at
				// least one of them is.
				String msgTips="";
				if(evaRating==0&&evaRatingStudy==0){
					msgTips="请进行教学评价！";
				}else if(evaRating==0&&evaRatingStudy>0){
					msgTips="请对老师是否满意评价！";
				}else if(evaRating>0&&evaRatingStudy==0){
					msgTips="请对学习是否有进步评价！";
				}
				Toast.makeText(getApplicationContext(), msgTips, 1500).show();
			}

		}else if(v.getId()==R.id.title_image_back){
			onBackPressed();
		}

	}

	/**
	 * Sends the evaluation; returns true only when the server JSON has "success" set to true.
	 */
	private class EvaCommitTask extends AsyncTask<String,Integer,Boolean>{
		@Override
		protected void onPreExecute() {
			dataLoadDialog.show("提交中...");
		}
		@Override
		protected Boolean doInBackground(String... params) {
			String jsonData=null;
			Map<String,String> mapParms=new HashMap<String,String>();

			// An evaType matching neither constant skips both branches, so jsonData stays null and
			// the task reports failure.
			if(evaType==FUDAO_TYPE){
				mapParms.put("trainingCenterName", bundle.getString("trainingCenterName"));
				mapParms.put("gradeName", bundle.getString("gradeName"));
				mapParms.put("classNo", bundle.getString("classNo"));
				mapParms.put("bizMemberId", bundle.getString("bizMemberId"));
				mapParms.put("className", bundle.getString("className"));
				mapParms.put("lectureNo", bundle.getString("lectureNo"));
				mapParms.put("studentName", bundle.getString("studentName"));
				mapParms.put("teacherName", bundle.getString("teacherName"));
				// Only this optional field is left out when absent; the other extras are put even
				// when null.
				if((bundle.getString("stmsTeacherNo")!=null)){
					mapParms.put("stmsTeacherNo", bundle.getString("stmsTeacherNo"));
				}
				mapParms.put("evaluation", ""+evaContent);
				mapParms.put("score", ""+evaRating);
				mapParms.put("progressInfo", ""+evaRatingStudy);//学习是否有进步
				mapParms.put("mt", "1");

				jsonData=HttpUtil.post(getInterfaceUrl(160), mapParms);

			}else if(evaType==ONETOONE_TYPE){
				mapParms.put("topCourseNo", bundle.getString("topCourseNo"));
				mapParms.put("topCourseName", bundle.getString("topCourseName"));
				mapParms.put("gradeNo", bundle.getString("gradeNo"));
				mapParms.put("gradeName", bundle.getString("gradeName"));
				mapParms.put("lessonNo", bundle.getString("lessonNo"));
				mapParms.put("bizMemberId", bundle.getString("bizMemberId"));
				mapParms.put("studentName", bundle.getString("studentName"));
				mapParms.put("vipTeacherNo", bundle.getString("vipTeacherNo"));
				mapParms.put("teacherName", bundle.getString("teacherName"));
				mapParms.put("evaluation", ""+evaContent);
				mapParms.put("score", ""+evaRating);
				mapParms.put("progressInfo", ""+evaRatingStudy);//学习是否有进步
				mapParms.put("mt", "1");

				jsonData=HttpUtil.post(getInterfaceUrl(159), mapParms);
			}

			if(!StringUtil.isBlank(jsonData)){
				try {
					JSONObject json=new JSONObject(jsonData);
					if(json.optBoolean("success")){
						return true;
					}else{
						// The server's message is kept for onPostExecute, which runs on the UI
						// thread and shows it.
						resultMsg=""+json.optString("msg");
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
			// On success the teacher bar and the button are hidden and the study bar is locked, so
			// the saved rating cannot be submitted a second time.
			if(result){

				Toast.makeText(getApplicationContext(), "评价成功!", 2000).show();
				commitBtn.setVisibility(View.GONE);
				ratingBarTeacher.setVisibility(View.GONE);
				evaluationEdit.setBackgroundColor(Color.parseColor("#fffce6"));
				evaluationEdit.setEnabled(false);
				String content=evaluationEdit.getText().toString();
				if(StringUtil.isBlank(content)){
					evaluationEdit.setHint("亲，除了教学评价，您什么也没给老师留下^.^。");
				}
				ratingBarS.setIsIndicator(true);

				showStudyStateInfo();

			}else{
				if(!StringUtil.isBlank(resultMsg)){
					Toast.makeText(getApplicationContext(), resultMsg, 2000).show();
					// Cleared after showing, so a later failure without a message falls back to
					// the generic text instead of repeating this one.
					resultMsg="";
				}else{
					Toast.makeText(getApplicationContext(), "评价失败，请重新评价", 2000).show();
				}
			}
		}
	}



	/**
	 * Asks whether this lesson already has an evaluation and returns a three-way code: 1 means it
	 * is rated, 0 means it is not, and -1 means the request or its parse failed.
	 */
	private class FindEvaluationTask extends AsyncTask<String,Integer,Integer>{
		@Override
		protected void onPreExecute() {
			dataLoadDialog.show();
		}
		@Override
		protected Integer doInBackground(String... params) {
			Map<String,String> mapParms=new HashMap<String,String>();

			// FUDAO lessons are looked up by class, lecture and member with type "2"; one-to-one
			// lessons only need lessonNo with type "1".
			if(evaType==FUDAO_TYPE){

				mapParms.put("type", "2");
				mapParms.put("classNo", bundle.getString("classNo"));
				mapParms.put("lectureNo", bundle.getString("lectureNo"));
				mapParms.put("bizMemberId", bundle.getString("bizMemberId"));

			}else if(evaType==ONETOONE_TYPE){

				mapParms.put("type", "1");
				mapParms.put("lessonNo", bundle.getString("lessonNo"));
			}
			String jsonData=HttpUtil.post(getInterfaceUrl(161), mapParms);
			if(!StringUtil.isBlank(jsonData)){
				try {
					JSONObject json=new JSONObject(jsonData);

					if(json.optBoolean("success")){
						JSONObject evaJson=json.optJSONObject("data");
						if(evaJson!=null){

							// Runs on the background thread and overwrites the fields the rating
							// listeners also write; a stored score of 0 yields code 0, so the form
							// opens for input.
							evaRating=evaJson.optInt("score");
							evaContent=evaJson.optString("evaluation");
							evaRatingStudy=evaJson.optInt("progressInfo");
							// For example, a score of 4 returns 1 (rated) and a score of 0 returns
							// 0 (not rated).
							return (evaRating>0?1:0);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dataLoadDialog.dismiss();
			// For a rated lesson the form shows the stored values read-only; the button is hidden
			// and both bars become indicators.
			if(result==1){
				ratingBarStudy.setVisibility(View.VISIBLE);
				evaluationEdit.setVisibility(View.VISIBLE);
				commitBtn.setVisibility(View.GONE);
				evaluationEdit.setBackgroundColor(Color.parseColor("#fffce6"));
				evaluationEdit.setEnabled(false);
				ratingBarT.setIsIndicator(true);
				ratingBarS.setIsIndicator(true);

				if(StringUtil.isBlank(evaContent)){
					evaluationEdit.setHint("亲，除了教学评价，您什么也没给老师留下^.^。");
				}else{
					evaluationEdit.setText(""+evaContent);
				}

				// setRating also notifies the change listener, which rewrites evaRating and the
				// teacher score label with the cast value.
				ratingBarT.setRating(evaRating);
				ratingBarS.setRating(evaRatingStudy);
				ratingBarStudyTxt.setText(evaRatingStudy+"分");

				showStudyStateInfo();

			}else if(result==0){
				evaluationEdit.setVisibility(View.VISIBLE);
				commitBtn.setVisibility(View.VISIBLE);
				ratingBarTeacher.setVisibility(View.VISIBLE);
				ratingBarStudy.setVisibility(View.VISIBLE);

				evaluationEdit.setBackgroundResource(R.drawable.qt_edit_answer_bg);
				evaluationEdit.setEnabled(true);
				ratingBarT.setIsIndicator(false);

			}else if(result==-1){
				// No layout visibility is changed on failure; only the toast reports it.
				Toast.makeText(getApplicationContext(), "请求失败！", 1500).show();
			}

		}
	}
}
