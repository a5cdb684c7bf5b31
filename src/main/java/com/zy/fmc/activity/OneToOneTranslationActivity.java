/*
 * Shows the detail of one one-to-one agreement. onCreate reads a grade name and a total lesson
 * count from the intent extras, then posts the whole extras bundle to interface 5 through
 * doProgressAsync. The callback parses the JSON reply and fills the summary text views from the
 * entries of summerHistoryDetailModel. It then builds one TableLayout per training center from the
 * first entry, each with a spanning title row, a header row and data rows. The hint line is
 * written last, through runnable_title, from titleTiShiString, which the callback fills before
 * posting.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zy.fmc.adapter.OneToOneHistoryAdapter;
import com.zy.fmc.util.Config;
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

import java.util.List;
import java.util.Map;

public class OneToOneTranslationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Keys read from each training-center map: its display name and the nested map holding its
	 * detail rows.
	 */
	private static final String TABLE_TITLE_STRING = "trainingCenterName";// 校区名称
	private static final String TABLE_TITLE_DATA_STRING = "detailList";

	/**
	 * Keys of the four columns in each detail row, in the order the cells are added left to right.
	 */
	private static final String TABLE_ROW_1_STRING = "oneToManyDiscountName";// 类别
	private static final String TABLE_ROW_2_STRING = "actionGrade";// 就读年级
	private static final String TABLE_ROW_3_STRING = "subjectName";// 科目
	private static final String TABLE_ROW_4_STRING = "lessionCount";// 课时

	private LinearLayout title_image_back;
	private FrameLayout title_next_textview_framelayout;
	private TextView title_text;
	private TextView title_bar_spinner_tvs;

	private TextView textView_tishi;

	private String titleTiShiString = null;
	
	private LinearLayout tableLayout_tablerow;

	private String gradeNameString;//年级名称
	private String lessionCount;//总课时
	
	/**
	 * Handler used to set the hint text after the tables are built; it is bound to the looper of
	 * the thread that constructs the activity.
	 */
	private Handler handler = new Handler();
	private Activity self = OneToOneTranslationActivity.this;
	Runnable runnable_title = new Runnable() {
		@Override
		public void run() {
			textView_tishi.setText(titleTiShiString);
		}
	};
	
	private TextView translation_kemu;
	private TextView translation_fangshi;
	private TextView translation_dazhe;
	private TextView translation_dazhe_2;
	private TextView translation_dazhe_3;
	private TextView translation_keshi;//每周课时
	private TextView translation_xiaoqu;
	private TextView translation_nianji;

	/**
	 * Shared base parameters; each table copies them before changing topMargin, so this instance
	 * itself is never altered.
	 */
	private TableLayout.LayoutParams tablelayoutParam = new TableLayout.LayoutParams(
			TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_layout_onetoone_translation_listview);

		initView();
		// The intent must carry extras; a launch without them fails at the next line with a
		// NullPointerException.
		Bundle bundle = getIntent().getExtras();
		gradeNameString = bundle.getString(OneToOneHistoryAdapter.ItemKey_row1);
		lessionCount = bundle.getString("lessionCount");
		
		// The same extras bundle, including the two values just read, is handed to HttpUtil.post
		// as the request body.
		loadInterfaceData(bundle);
	}

	private void initView() {
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_next_textview_framelayout.setVisibility(View.GONE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.one_to_one_translation_title);

		title_image_back.setOnClickListener(this);

		textView_tishi = (TextView) findViewById(R.id.textView_tishi);
		tableLayout_tablerow = (LinearLayout) findViewById(R.id.tableLayout_tablerow);
		
		translation_kemu = (TextView) findViewById(R.id.translation_kemu_title);
		translation_fangshi = (TextView) findViewById(R.id.translation_fangshi_title);
		translation_dazhe = (TextView) findViewById(R.id.translation_dazhe_title);
		translation_dazhe_2 = (TextView) findViewById(R.id.translation_dazhe_2_title);
		translation_dazhe_3 = (TextView) findViewById(R.id.translation_dazhe_3_title);
		translation_keshi = (TextView) findViewById(R.id.translation_keshi_title);
		translation_xiaoqu = (TextView) findViewById(R.id.translation_xiaoqu_title);
		translation_nianji = (TextView) findViewById(R.id.translation_nianji_title);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		}
	}


	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void loadInterfaceData(final Bundle bundle) {
		// A network state of 0 only shows a toast; no request is made and the screen stays empty.
		if (NetUtil.getNetworkState(OneToOneTranslationActivity.this) == 0) { // 网络不给力
			ToastUtil.showLong(OneToOneTranslationActivity.this,
					R.string.sys_network_error);
		} else {
			// The ProgressCallable performs the post, and its returned string is what the Callback
			// receives.
			super.doProgressAsync(OneToOneTranslationActivity.this,
					1,// 模块名称
					"温馨提示", // 对话框标题
					"亲,正在处理...",// 对话框文字
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							long start = System.currentTimeMillis();
							String resString = HttpUtil.post(
									getInterfaceUrl(5),// 获得接口URL
									bundle);
							L.i(resString);
							L.i("访问接口消耗的时间=="
									+ (System.currentTimeMillis() - start));
							return resString;
						}
					}, new Callback<String>() {
						@Override
						public void onCallback(String pCallbackValue) {
							// A null reply is ignored silently, while an empty string and the
							// NETWORK_EXC marker are the two error results handled with toasts.
							if (pCallbackValue != null) {
								if ("".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问出错!");
								} else if ("NETWORK_EXC".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问网络异常"
											+ Config.APP_HOST);
								} else {
									try {
										Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
										// A missing "success" key throws inside the try block; the
										// exception is printed and the views stay as they were.
										if (Boolean.parseBoolean(mapStr.get("success").toString())) {
											// A data value whose text form is "null" skips all
											// rendering, including the hint text.
											if(!mapStr.get("data").toString().equals("null")){
											List<Map> listsData = (List) ((Map)mapStr.get("data")).get("summerHistoryDetailModel");
											// Every pass overwrites the same views and the hint
											// string, so with several entries the screen shows the
											// last one.
											for (Map mapData : listsData) {
												titleTiShiString = "协议书号:" + mapData.get("agreementCodeNO") + "   总课时:"+ lessionCount;
												translation_kemu.setText(""+mapData.get("applyAgreementType"));
												translation_fangshi.setText(mapData.get("beSureType")+"");
												translation_dazhe.setText(gradeNameString);
												translation_dazhe_2.setText(mapData.get("actionGradeName")+"");
												// A finished agreement shows zero remaining lessons
												// instead of adding up the two remaining counts.
												if("已完成".equals(mapData.get("summaryEnd")+"")){
													translation_dazhe_3.setText("0.0");
												} else {
												// Remaining lessons are the sum of both fields,
												// parsed as doubles; for example 3 and 2.5 display
												// as "5.5".
												double residua = Double.parseDouble(mapData.get("residuaLession").toString());
												double residuaCount = Double.parseDouble(mapData.get("residuaInLessionCount").toString());
												translation_dazhe_3.setText(String.valueOf(residua+residuaCount));
												}
												translation_keshi.setText(mapData.get("weekLessonCount")+"");//每周课时
												translation_xiaoqu.setText(mapData.get("inLessionCount")+"");
												// firstLessonDate must be numeric; otherwise
												// parseLong throws, and views already set in this
												// pass keep their new text.
												translation_nianji.setText(DateUtil.one_to_one_getYearMouthDay(Long.parseLong(mapData.get("firstLessonDate")+"")));
											}

												// The per-center tables are built only from the
												// first entry, even when the loop above saw several.
												if (!listsData.isEmpty()) {
													List<Map> detailModel = (List<Map>) ((Map) listsData.get(0).get("trainingCenterDetailList")).get("trainingCenterDetailModel");
													for (Map drawmap : detailModel) {
														String titleNameString = drawmap.get(TABLE_TITLE_STRING)+ "";
														TableLayout titleTableLayout = getTableLayoutAndFirstTablerow(titleNameString);
														// index only ensures the header row is inserted
														// once, before the first data row; a center with no
														// detail rows gets just its title row.
														int index = 0;
														List<Map<String, Object>> titleData = (List<Map<String, Object>>) ((Map) drawmap.get(TABLE_TITLE_DATA_STRING)).get("detailModel");
														for (Map object : titleData) {
															String row1 = object.get(TABLE_ROW_1_STRING) + "";
															String row2 = object.get(TABLE_ROW_2_STRING) + "";
															String row3 = object.get(TABLE_ROW_3_STRING) + "";
															String row4 = object.get(TABLE_ROW_4_STRING) + "";

															if (index == 0) {
																TableRow tableRow = getTablerow("类别","就读年级","科目","课时",1);
																titleTableLayout.addView(tableRow);
																index++;
															}
															TableRow tableRow = getTablerow(row1, row2, row3, row4,2);
															titleTableLayout.addView(tableRow);
														}
														// Each finished table is appended under the previous
														// ones, so a repeated load would add duplicate
														// tables.
														tableLayout_tablerow.addView(titleTableLayout);
													}
													// The hint is set only when at least one entry
													// exists, using the string left by the last loop
													// pass.
													handler.post(runnable_title);
												}
											}
											}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						}
					});
		}

	}

	/**
	 * 获取列表行元素
	 * 
	 * @param fontType 字体颜色分类
	 * @return
	 */
	private TableRow getTablerow(String textView1Str, String textView2Str,
			String textView3Str, String textView4Str,int fontType) {
		// The row background shows through the one-pixel margins around each cell, which draws the
		// grid lines between them.
		TableRow tableRow = new TableRow(OneToOneTranslationActivity.this);
		tableRow.setBackgroundColor(Color.parseColor("#999999"));
		TextView textView1 = getTextView(textView1Str, fontType);
		TextView textView2 = getTextView(textView2Str, fontType);
		TextView textView3 = getTextView(textView3Str, fontType);
		TextView textView4 = getTextView(textView4Str, fontType);
		// fontType 1 marks the header row; any other value, such as the 2 used for data rows, gets
		// the data text color.
		if(fontType == 1){
			textView1.setTextColor(Color.parseColor("#333333"));
			textView2.setTextColor(Color.parseColor("#333333"));
			textView3.setTextColor(Color.parseColor("#333333"));
			textView4.setTextColor(Color.parseColor("#333333"));
		}else{
			textView1.setTextColor(Color.parseColor("#999999"));
			textView2.setTextColor(Color.parseColor("#999999"));
			textView3.setTextColor(Color.parseColor("#999999"));
			textView4.setTextColor(Color.parseColor("#999999"));
			
		}
		tableRow.addView(textView1);
		tableRow.addView(textView2);
		tableRow.addView(textView3);
		tableRow.addView(textView4);
		return tableRow;
	}

	/**
	 * 获取表格单元格
	 * 
	 * @param str
	 * @param fontType 字体颜色分类
	 * @return
	 */
	private TextView getTextView(String str,int fontType) {
		TextView textViewRow = new TextView(OneToOneTranslationActivity.this);
		textViewRow.setText(str);
		textViewRow.setGravity(Gravity.CENTER);
		textViewRow.setPadding(20, 20, 20, 20);
		// As with the text color, fontType 1 selects the header background and every other value
		// selects the data background.
		if(fontType == 1){
			textViewRow.setBackgroundColor(Color.parseColor("#B0E2FF"));
		}else{
			textViewRow.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// Default row parameters plus a one-pixel margin leave the gaps through which the row
		// color shows.
		TableRow.LayoutParams tlp = new TableRow.LayoutParams();
		tlp.setMargins(1, 1, 1, 1);
		textViewRow.setLayoutParams(tlp);

		return textViewRow;
	}

	/**
	 * 获取表格和表格第一行
	 * 
	 * @param titleName
	 *            第一行表头值
	 * @return
	 */
	private TableLayout getTableLayoutAndFirstTablerow(String titleName) {
		TableLayout tableLayout = new TableLayout(
				OneToOneTranslationActivity.this);
		// Stretching all columns lets the four cells of each row share the full width.
		tableLayout.setStretchAllColumns(true);

		TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(tablelayoutParam);
		tableLayoutParams.topMargin = 10;
		tableLayout.setLayoutParams(tableLayoutParams);

		tableLayout.removeAllViews();

		TableRow tableRow = new TableRow(OneToOneTranslationActivity.this);
		tableRow.setBackgroundColor(Color.parseColor("#999999"));

		TextView tv = new TextView(OneToOneTranslationActivity.this);
		tv.setText(titleName);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(20, 20, 20, 20);
		tv.setBackgroundColor(Color.parseColor("#FFFCE6"));
				/* 同一行 列的span 以及表格的外边距 */
		TableRow.LayoutParams tlp = new TableRow.LayoutParams();
		// Spanning four columns makes the title cell as wide as the four-cell rows added after it.
		tlp.span = 4;
		tlp.setMargins(1, 1, 1, 1);
		tv.setLayoutParams(tlp);
		tableRow.addView(tv);
		tableLayout.addView(tableRow);

		return tableLayout;
	}
}
