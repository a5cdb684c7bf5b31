/*
 * Loads a course's lectures and shows them in an expandable list, one group per lecture with its
 * attachments as child rows, then opens whatever the user taps. A query starts when an
 * EventPostTaskHomeMore event with query type 1 arrives: its bundle is posted to interface 146 and
 * the reply's lectures rebuild groupMaps and childItems. Those two lists are shared state cleared
 * before each rebuild and kept index-aligned, so group i's children are always childItems.get(i).
 * Tapped items are routed by file extension or exam type, and preview, download and watch-time
 * reports go to interfaces 149 and 150 without reading the reply. The activity must be registered
 * with EventBus, which onCreate does and onDestroy undoes, and it must run inside
 * OperationViewMainMoreActivity because the list toggle casts getParent().
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zy.fmc.activity.wizardpager.MyHomeWorkDoingActivity;
import com.zy.fmc.adapter.CountryAdapter;
import com.zy.fmc.adapter.TaskHomeMoreExpandListAdapter;
import com.zy.fmc.eventPost.EventPostTaskHomeMore;
import com.zy.fmc.eventPost.ExerciseResultEvent;
import com.zy.fmc.framework.widget.date.ArrayWheelAdapter;
import com.zy.fmc.framework.widget.date.OnWheelChangedListener;
import com.zy.fmc.framework.widget.date.WheelView;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.LoadFileAsyncTask;
import com.zy.fmc.util.LoadFileAsyncUilt;
import com.zy.fmc.util.LoadImageAsyncTask;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.StringUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  课程中心
 *
 */
public class TaskHomeWorkMoreActivity  extends BaseActivity implements View.OnClickListener, TaskHomeMoreExpandListAdapter.TaskHomeMoreCaozuoListener, ExpandableListView.OnGroupClickListener {
	private TextView taskhome_more_title_tv;
	private ExpandableListView taskhome_more_expandablelist;
	/**
	 * Each entry is the attachment list of the group at the same index in groupMaps. A lecture
	 * with no attachments still gets a one-element list holding an empty map, so every group has
	 * at least one child row.
	 */
	private List<List<Map<String, Object>>> childItems = new ArrayList(); // 数组中的每一个元素都是里面包含一个列表项
	private List<Map<String, Object>> groupMaps = new ArrayList(); //列表控件显示的内容
	private TaskHomeMoreExpandListAdapter taskHomeMoreExpandListAdapter;
	private Activity self = this;
	private List<String> businessTypeId = new ArrayList<String>();
	private List<String> businessTypeName = new ArrayList<String>();
	/**
	 * Cascading picker data indexed by first-wheel position, then second-wheel position; all
	 * positions used with these arrays must stay below 30.
	 */
	private Object[][] nameList_SelectTwo_Object = new Object[30][30]; // 2个滚轮时显示的备选项
	private Object[][] idList_SelectTwo_Object = new Object[30][30]; // 2个滚轮时显示的备选项
	private Object[][][] nameList_SelectThree_Object = new Object[30][30][30]; // 3个滚轮时显示的备选项
	private Object[][][] idList_SelectThree_Object = new Object[30][30][30]; // 3个滚轮时显示的备选项
	private WheelView country;// 第一个滚轮
	private WheelView city;// 第二个滚轮
	private WheelView ccity;
	/**
	 * Both are set only by the EventPostTaskHomeMore handler, so they are null until the first
	 * event and are copied into every bundle built for a tapped item.
	 */
	private String studentIdString,_courseNo;
	/**
	 * Kept so that an ExerciseResultEvent can repeat the last lecture query with the same
	 * parameters.
	 */
	private Bundle pbundle;
	public static final int OPERATION_REQUEST_CODE = 130;
    public static final int OPERATION_RESULT_CODE = 131;
    /**
     * Sent with the preview/download count report. It is false only when a local download or image
     * load was started for an item whose isDownload flag is true.
     */
    boolean appHasDownload = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_taskhomemore);
		EventBus.getDefault().register(this);
		initViewLoadFail();
		taskhome_more_expandablelist = (ExpandableListView) findViewById(R.id.taskhome_more_expandablelist);
		taskhome_more_title_tv = (TextView) findViewById(R.id.taskhome_more_title_tv);
	}
	
	/**
	 * Passing true shows the load-failure text and hides both the list and the parent's growth
	 * button; false does the reverse.
	 */
	private void setHideFooterResult(boolean isVisible){
		if(isVisible){
			setLoadFailTextView(R.string.loadf_tv_classroomfeed_3);
			setLoadFailVisible(true);
			taskhome_more_expandablelist.setVisibility(View.GONE);
			((OperationViewMainMoreActivity) getParent()).setGrowthBtnVisible(false);
		}else{
			setLoadFailVisible(false);
			((OperationViewMainMoreActivity) getParent()).setGrowthBtnVisible(true);
			taskhome_more_expandablelist.setVisibility(View.VISIBLE);
		}
	}

	/*=====    父类的所有的触发点击事件回调监听     ======*/
	@Override
	public void onClick(View v) {
	}

	public void addChildItems(List<Map<String, Object>> childItem) {
		childItems.add(childItem);
	}

	public void addGroupMaps(Map<String, Object> groupMap) {
		groupMaps.add(groupMap);
	}


	/**
	 * 每次调用此方法‘第一次加载’或标签‘切换’，都要初始化childItems
	 */
	private void clearTaskHomeWorkData() {
		if (!groupMaps.isEmpty()) {
			groupMaps.clear();
		}
		if (!childItems.isEmpty()) {
			childItems.clear();;
		}
	}

	/**
	 * A new adapter is built on every successful load. Before any group is expanded, getCount
	 * equals the number of groups, so for example defaultLecture 2 with three groups expands the
	 * third group, while -1 or an index past the end expands nothing.
	 */
	private void initExpandListViewAdapter(int defaultLecture) {
		taskHomeMoreExpandListAdapter = new TaskHomeMoreExpandListAdapter(this, groupMaps, childItems, 1); //添加一个参数，用来判断哪个列表在使用
		taskhome_more_expandablelist.setAdapter(taskHomeMoreExpandListAdapter);
		taskHomeMoreExpandListAdapter.setShoppingOrderCaozuoListener(this);
		if(defaultLecture != -1 && taskhome_more_expandablelist.getCount() > defaultLecture){
			taskhome_more_expandablelist.expandGroup(defaultLecture);// 打开指定的分组
		}
		taskhome_more_expandablelist.setOnGroupClickListener(this);
	}

	/**
	 * 获取课程库
	 */
	private void loadInterfaceCourseCenter(final Bundle bundle, final int queryType) {
		// When getNetworkState returns 0, only a network-error toast is shown and no request is
		// made, so the list keeps its previous state.
		if(NetUtil.getNetworkState(this)==0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		}else {
			super.doProgressAsync(this,//
					1,//
					"温馨提示", //
					"正在处理中...", //
					new CallEarliest<String>() {
						// 本方法在call方法前执行，运行在UI线程，可以做一些初始化工作
						public void onCallEarliest() throws Exception {
						}},//
					new ProgressCallable<String>() { // 耗时的方法，运行在后台线程
						// Runs on a background thread and returns the raw response text unparsed,
						// for onCallback to handle on the UI thread.
						public String call(IProgressListener pProgressListener) throws Exception {
							String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(146),bundle);
							L.i(resString);  
							return resString;
						}
					},
					new Callback<String>() { // 本方法运行在UI线程，可以更新UI
						public void onCallback(String pCallbackValue) {
							try{
								// An empty or null reply changes nothing on screen. The
								// NETWORK_EXC string and a success flag of false both switch to
								// the failure view.
								if (pCallbackValue == null || "".equals(pCallbackValue)) {
								} else if ("NETWORK_EXC".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
									setHideFooterResult(true);
								} else {
									Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
									// The success value is compared as a string, so a boolean
									// false and the text "false" are treated alike.
									if ("false".equals(String.valueOf(map.get("success")))) {
										ToastUtil.showShort(self, map.get("msg").toString());
										setHideFooterResult(true);
									}else {
										// Old rows are cleared only after a reply that is not a
										// failure, so an error reply leaves them in memory but
										// hidden.
										clearTaskHomeWorkData();
										int isDefaultIndex = -1;
										// A success response without data hides the list and
										// shows the load-failure text.
										if (map.get("data") != null && !"null".equals(map.get("data").toString())) {
											Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
											// Only query type 1 reads lectures; any other type
											// leaves groupMaps empty, which ends in the failure
											// view.
											if(queryType == 1){
												List<Map<String, Object>> lectures = (List<Map<String, Object>>) dataMap.get("lectures");
												if(lectures != null && !lectures.isEmpty()){
                                                    for(int i=0;i<lectures.size();i++) {
														Map<String, Object> stmsCourseMaterail = lectures.get(i);
														// If several lectures are flagged as default, the
														// last one wins: flags on entries 0 and 2 give index
														// 2.
														if(stmsCourseMaterail.get("isDefaultLecture") != null && "true".equals(stmsCourseMaterail.get("isDefaultLecture").toString().trim())){
															isDefaultIndex = i;
														}
														// The display keys are written into the lecture map
														// itself, and that same map becomes the group row.
														stmsCourseMaterail.put("GROUP_TITLE_2", stmsCourseMaterail.get("lectureName"));
														// Names containing 共享 get an empty subtitle. Other
														// lectures get "老师:" plus teacherName, the start day
														// and the start–end time range when both dates are
														// present, and a single space otherwise.
														if(stmsCourseMaterail.get("lectureName") != null && stmsCourseMaterail.get("lectureName").toString().contains("共享")){
															stmsCourseMaterail.put("GROUP_TITLE_1", "");
														}else{
															String teacherName = "老师:" + stmsCourseMaterail.get("teacherName");
															if(stmsCourseMaterail.get("startDate") != null && stmsCourseMaterail.get("endDate") != null){
																stmsCourseMaterail.put("GROUP_TITLE_1", teacherName + "  " + DateUtil.one_to_one_getYearMouthDay(Long.valueOf(stmsCourseMaterail.get("startDate").toString())) + "  " + DateUtil.one_to_one_getHourTime_From_to(Long.valueOf(stmsCourseMaterail.get("startDate").toString()), Long.valueOf(stmsCourseMaterail.get("endDate").toString())));
															}else{
																stmsCourseMaterail.put("GROUP_TITLE_1", " ");
															}
														}
														/**************设置父菜单数据条件*****************/
														addGroupMaps(stmsCourseMaterail);
														/**************设置子菜单数据条件*****************/
														List<Map<String, Object>> attachments;
														// The attachment list from the reply is used as is.
														// If it is empty or missing, one empty map is added
														// so the group still shows a child row.
														if(stmsCourseMaterail.get("attachments") != null){
															attachments = (List<Map<String, Object>>) stmsCourseMaterail.get("attachments");
															if(attachments.isEmpty()){
																Map<String,Object> mapObj = new HashMap<String,Object>();
																attachments.add(mapObj);
															}
														}else{
															Map<String,Object> mapObj = new HashMap<String,Object>();
															attachments = new ArrayList<Map<String, Object>>();
															attachments.add(mapObj);
														}
														addChildItems(attachments);
													}
												}
											}
											// A data object holding no lectures still counts as
											// failure and hides the list.
											if(groupMaps.isEmpty()) {
												setHideFooterResult(true);
											} else {
												initExpandListViewAdapter(isDefaultIndex);
												setHideFooterResult(false);
											}
										} else {
											setHideFooterResult(true);
										}
									}
								}
							}catch(Exception ex){
								// Any cast, parse or null error while building rows drops partial
								// data and shows the failure view, rather than leaving half-filled
								// lists.
								ex.printStackTrace();
								clearTaskHomeWorkData();
								setHideFooterResult(true);
							}	
						}
					});
		}
	}

	/**
	 * Builds a three-wheel cascading picker from the preset arrays. Moving the first wheel reloads
	 * the second from cities[new] and the third from ccities[new][0]; moving the second reloads
	 * the third using the first wheel's current position.
	 */
	private View dialogm(Object[] parents) {
		final Object[][] cities = nameList_SelectTwo_Object; // 2个滚轮时的对应的第2个滚轮的备选项数组  例如：第一个滚轮选中北京市  第2个滚轮显示的是北京市所有的区域数组
		final Object[][][] ccities = nameList_SelectThree_Object; // 3个滚轮时对应的第三个滚轮的备选项数据  例如：第一个滚轮选中北京市 第2个滚轮中的所有的区域数组，中第三个滚轮中为北京市东城区的所有街道
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_threeselect_layout, null);
		country = (WheelView) contentView.findViewById(R.id.wheelcity_select_one);
		country.setVisibleItems(20);
		country.setViewAdapter(new CountryAdapter(this, parents));
		city = (WheelView) contentView.findViewById(R.id.wheelcity_select_two);
		city.setVisibleItems(20);
		ccity = (WheelView) contentView.findViewById(R.id.wheelcity_select_three);
		ccity.setVisibleItems(20);

		// 设置滚轮1监听 选中nameList中某个城市后，改变城市列表
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities(city, cities, newValue); // 传递滚轮2， 滚轮2的备选项赢来传递
				updatecCities(ccity, ccities, newValue, 0);
			}
		});

		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
			}
		});
		ccity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
		// With a single parent the first wheel starts at index 0; otherwise it starts at index 1.
		if (parents.length == 1) {
			country.setCurrentItem(0);
		} else {
			country.setCurrentItem(1);
		}
		city.setCurrentItem(0);
		ccity.setCurrentItem(0);

		return contentView;
	}
	
	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateCities(WheelView city, Object[][] cities, int index) {
		// Replaces the second wheel's adapter with row index of the two-level array and resets it
		// to its first entry.
		ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<Object>(this, cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0, true); // 设定current索引为city的位置
	}
	/**
	 * 根据当前的市，更新区WheelView的信息 
	 */
	private void updatecCities(WheelView city, Object[][][] ccities, int index, int index2) {
		// Same as updateCities, one level deeper: ccities[index][index2] feeds the third wheel.
		ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<Object>(this, ccities[index][index2]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0, true);
	}
	
	/**
	 * Locked items only show their open date. Otherwise an item with topicsDocPrepareInfoId is a
	 * prepared resource, an item with type is homework, and anything else is a course attachment.
	 * aName must be non-null because it is lowercased before branching.
	 */
	@Override
	public void onOperationViewMoreCaozuo(Map<String, Object> orderItem) {
		//预览课程资源
		if(orderItem.get("isPreview")!=null&&"false".equals(orderItem.get("isPreview").toString())) {
			ToastUtil.showShort(self, "亲,作业"+orderItem.get("openDate")+"才开放哦");
		}else {
			String topicsDocUrl = "" + orderItem.get("topicsDocUrl");
			final String aName = orderItem.get("aName").toString().toLowerCase();
			if(orderItem.get("topicsDocPrepareInfoId") != null) { //备课资源
				// The extension is checked on the lowercased name, so ".PDF" also matches. Images
				// load from APP_HOST_2, office, pdf and txt files go through openSystemFileType,
				// and anything else opens its document URL in a web view.
				if (aName.endsWith(".jpg")||aName.endsWith(".gif")||aName.endsWith(".png")) {
					LoadImageAsyncTask task = new LoadImageAsyncTask(this);
					task.execute(Config.APP_HOST_2 + orderItem.get("url"));
				}else if (aName.endsWith(".doc")||aName.endsWith(".docx")) {
					openSystemFileType(orderItem);
				}else if (aName.endsWith(".xlsx")||aName.endsWith(".xls")) {
					openSystemFileType(orderItem);
				}else if (aName.endsWith(".pptx")||aName.endsWith(".ppt")) {
					openSystemFileType(orderItem);
				}else if (aName.endsWith(".pdf")) {
					openSystemFileType(orderItem);
				}else if (aName.endsWith(".txt")) {
					openSystemFileType(orderItem);
				}else if (aName.endsWith(".mp3") || aName.endsWith(".mp4")) {
					// Started for a result so that onActivityResult can report the watch time.
					// SHOWTYPE "0" tells the callback to report by topicsDocPrepareInfoId.
					Intent intent = new Intent(this, OperationWebViewAudio2Activity.class);
					intent.putExtra("url", Config.APP_HOST + "/api/courseMaterial_app/toVideoAudioView?url=" + orderItem.get("url"));
					intent.putExtra("topicsDocPrepareInfoId", "" + orderItem.get("topicsDocPrepareInfoId"));
					intent.putExtra("SHOWTYPE", "0");
					startActivityForResult(intent, OPERATION_REQUEST_CODE);
				}else {
					if(!StringUtil.isEmpty1(topicsDocUrl)){
						Class<HtmlWebViewActivity> c = HtmlWebViewActivity.class;
						//有链接的
						Bundle bundle = makeBundleParams("URL", topicsDocUrl,"aName",aName,"WHAT","DOC_URL");
						startActivity_ToClass(c, bundle);
					}
				}
			}else if(orderItem.get("type")!=null){//作业
		    	// examType must be stored as an Integer, or the cast throws. Exam types that match
		    	// no case do nothing.
		    	int examType = (Integer) orderItem.get("examType");
                Bundle b;
                switch (examType) {
                	case 2:	//问答   
					case 6:	//作文
					case 8: //综合
						b = getBundleParams(orderItem);
						// The exercise page opens only when finish is present and false; a missing
						// finish value goes to the report page.
						if (orderItem.get("finish") != null && !Boolean.parseBoolean(orderItem.get("finish").toString())) {
							if(examType == 2){
								// For answer mode "1", a lecture start still in the future shows a
								// toast and the break skips opening the exercise. An unparsable
								// start time is ignored and the exercise opens.
								if(orderItem.get("answerLimitMode") != null && "1".equals(String.valueOf(orderItem.get("answerLimitMode"))) && orderItem.get("lectureStartTime") != null){
									try{
										long startDate = Long.valueOf(String.valueOf(orderItem.get("lectureStartTime")));
										if(new Date().before(new Date(startDate))){
											ToastUtil.showLong(this, R.string.lecture_have_not_start_for_exercise);
											break;
										}
									}catch (NumberFormatException e){
									}
								}
							}
							startActivity_ToClass(ExerciseMultipleActivity.class, b);
						} else {
							startActivity_ToClass(QtReportActivity.class, b);
						}
						break;
					case 1: //选择
						if (orderItem.get("finish") != null
								&& !Boolean.parseBoolean(orderItem.get("finish").toString())) {
							// An unfinished multiple-choice test opens the answering screen; a
							// finished one, or one with no finish value, opens the result web page
							// built from the same ids.
							startActivity_ToClass(MyHomeWorkDoingActivity.class, makeBundleParams("CHENWOYUTYPE","CHENWOYU","LISITYPE","CHENWOYU",
									"lectureNo", orderItem.get("lectureNo").toString(),
									"courseNo",_courseNo,"courseName",aName,"bizMemberId",studentIdString,"examId", orderItem.get("examId").toString()));
						} else {
							startActivity_ToClass(HtmlWebViewButtonActivity.class, makeBundleParams("courseName",
									aName,"bizMemberId",studentIdString,"courseNo",_courseNo,"examId",
									orderItem.get("examId").toString(),"lectureNo",orderItem.get("lectureNo").toString(),
									"WHAT", "DOHOMEWORK_RESULT","URL",Config.APP_HOST + "/lectureTestOnline/toTestResult?bizMemberId=" 
									+ studentIdString + "&classCourseNo=" 
									+ _courseNo + "&examId=" + orderItem.get("examId") + "&lectureNo="+orderItem.get("lectureNo")+"&fromMobile=1"));
						}
						break;
			      }
			}else { //视频所需要的数据
			    	// appHasDownload is reset for each tap. The image loader and
			    	// openSystemFileType, when the file is missing, set it false; a false
			    	// isDownload flag sets it back to true. isDownload must be non-null.
			    	appHasDownload = true;
					if (aName.endsWith(".jpg")||aName.endsWith(".gif")||aName.endsWith(".png")) {
						LoadImageAsyncTask task = new LoadImageAsyncTask(this);
						task.execute(Config.APP_HOST_2 + orderItem.get("url"));
						appHasDownload = false;
					}else if (aName.endsWith(".doc")||aName.endsWith(".docx")) {
						openSystemFileType(orderItem);
					}else if (aName.endsWith(".xlsx")||aName.endsWith(".xls")) {
						openSystemFileType(orderItem);
					}else if (aName.endsWith(".pptx")||aName.endsWith(".ppt")) {
						openSystemFileType(orderItem);
					}else if (aName.endsWith(".pdf")) {
						openSystemFileType(orderItem);
					}else if (aName.endsWith(".txt")) {
						openSystemFileType(orderItem);
					}else if (aName.endsWith(".mp3") || aName.endsWith(".mp4")) {
						// SHOWTYPE "1" makes onActivityResult report by aId and courseNo instead
						// of the prepared-resource id.
						Intent intent = new Intent(this, OperationWebViewAudio2Activity.class);
						intent.putExtra("url", Config.APP_HOST + "/api/courseMaterial_app/toVideoAudioView?url=" + orderItem.get("url"));
						intent.putExtra("aId", "" + orderItem.get("aId"));
						intent.putExtra("courseNo", _courseNo);
						intent.putExtra("SHOWTYPE", "1");
						startActivityForResult(intent, OPERATION_REQUEST_CODE);
					}else {
						if(!StringUtil.isEmpty1(topicsDocUrl)){
							Class<HtmlWebViewActivity> c = HtmlWebViewActivity.class;
							//有链接的
							Bundle bundle = makeBundleParams("URL", topicsDocUrl,"aName",aName,"WHAT","DOC_URL");
							startActivity_ToClass(c, bundle);
						}
					}
					if(!Boolean.parseBoolean(orderItem.get("isDownload").toString())) {
						appHasDownload = true;
					}
					// The count is reported through interface 149 only for items without a
					// document URL, as isEmpty1 judges it.
					if(StringUtil.isEmpty1(topicsDocUrl)) {
						loadInterfacePreviewDownloadCount(makeBundleParams("bizMemberId", studentIdString,
								"aId", orderItem.get("aId").toString(),"courseNo", _courseNo, "appHasDownload", appHasDownload), 0);
					}
			}
		}	
	}



	@Override
	public void onOperationItemOnClick(View itemView) {
		// The tapped view's tag carries the row's map. Its label decides the action: "查看报告" opens
		// the report, and "重做" reopens the exercise with redo set to 1.
		if (itemView instanceof TextView) {
			TextView textView = (TextView) itemView;
			//获取报告
			String text = (String) textView.getText();
			if (!StringUtil.isBlank(text)) {
				Bundle bundle = null;
				if (itemView.getTag() instanceof Map) {
					Map<String, Object> orderItem = (Map<String, Object>) itemView.getTag();
					if (orderItem != null) {
						bundle = getBundleParams(orderItem);
						if (text.contains("查看报告")) {
							startActivity_ToClass(QtReportActivity.class, bundle);
						} else if (text.contains("重做")) {
							//作文、问答、综合重做
							bundle.putInt("redo", 1);
							startActivity_ToClass(ExerciseMultipleActivity.class, bundle);
						}

					}
				}
			}
		}
	}


	/**
	 * lectureNo, aName, examType and examId must be present or toString throws. A missing
	 * isCorrect becomes the text "null", and the two answer-limit keys are added only when
	 * present.
	 */
	private Bundle getBundleParams(Map<String, Object> orderItem) {
		Bundle bundle;
		bundle = makeBundleParams("lectureNo", orderItem.get("lectureNo").toString(),
				"courseNo",_courseNo,"courseName",orderItem.get("aName").toString().toLowerCase(),"bizMemberId",studentIdString,
				"examType", orderItem.get("examType").toString(), "examId", orderItem.get("examId").toString(), "isCorrect", orderItem.get("isCorrect")+"");
		if(orderItem.get("answerLimitMode")!=null){
			bundle.putString("answerLimitMode", orderItem.get("answerLimitMode").toString());
		}
		if(orderItem.get("answerLimitTime")!=null){
			bundle.putString("answerLimitTime", orderItem.get("answerLimitTime").toString());
		}
		return bundle;
	}

	//打开系统自带的文件类型 
	private void openSystemFileType(Map<String, Object> orderItem) {
		// The local path is derived from the item's url. If the file is absent, this tap only
		// starts a download, so the user must tap again to open it.
		File imageFile = new File(LoadFileAsyncUilt.getImagePath(orderItem.get("url")+""));
		if(!imageFile.exists()){
			appHasDownload = false;
			LoadFileAsyncTask filetask = new LoadFileAsyncTask(this);
			filetask.execute(Config.APP_HOST_2+orderItem.get("url"));
	   }else {
		   // The file opens only if some installed app can handle the intent; otherwise a toast
		   // asks the user to install viewer software.
		   Intent fileIntent = LoadFileAsyncUilt.openFile(imageFile.getPath());
		   if(LoadFileAsyncUilt.isIntentAvailable(self, fileIntent)) {
			    self.startActivity(fileIntent);
		  }else {
			   ToastUtil.showShort(self, "需要下载offer软件");
		  }
		}
	}

	/**
	 * 课程播放页面过来的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only the player launched with OPERATION_REQUEST_CODE that returns OPERATION_RESULT_CODE is
      // handled. data must be non-null and carry showType.
      if(requestCode==OPERATION_REQUEST_CODE&&resultCode==OPERATION_RESULT_CODE) {
    	  Bundle bundle = new Bundle();
    	  String showTime = data.getStringExtra("SHOWTIME");
		  bundle.putString("seconds", showTime);
		  bundle.putString("bizMemberId", studentIdString);
          bundle.putString("resType", "video");
    	  // showType "0" comes from the prepared-resource branch and is reported by its id; any
    	  // other value is reported by attachment id and course.
    	  if(data.getStringExtra("showType").equals("0")) {
    		  bundle.putString("topicsDocPrepareInfoId", data.getStringExtra("topicsDocPrepareInfoId"));
    	  }else {
    		  bundle.putString("aId", data.getStringExtra("aId"));
    		  bundle.putString("courseNo", data.getStringExtra("courseNo"));
    	  }
    	  // Type 1 sends the watched seconds to interface 150 instead of the count interface.
    	  loadInterfacePreviewDownloadCount(bundle, 1);
      }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 进入预览课程和下载课程资料的数量
	 */
	private void loadInterfacePreviewDownloadCount(final Bundle bundle,final int interfaceType) {
		// Offline, the report is skipped silently. The reply is never read, so a failed report has
		// no visible effect.
		if(NetUtil.getNetworkState(this)==0) {
		}else {
			super.doAsync(this,//
					new CallEarliest<String>() {
						// 本方法在call方法前执行，运行在UI线程，可以做一些初始化工作
						public void onCallEarliest() throws Exception {
							
						}}, //
					new Callable<String>() { 
						// 耗时的方法，运行在后台线程
						public String call() throws Exception {
							long start = System.currentTimeMillis();
							String resString ;
							// Type 0 posts to interface 149 and any other type to 150; both log
							// the elapsed milliseconds.
							if(interfaceType==0) {
							  resString = HttpUtil.post(getInterfaceUrl(149), bundle);
							  L.i("访问接口消耗的时间=="+(System.currentTimeMillis()-start));
							}else {
							  resString = HttpUtil.post(getInterfaceUrl(150), bundle);
							  L.i("访问接口消耗的时间=="+(System.currentTimeMillis()-start));
							}
							return resString;
						}
					}, //
					new Callback<String>() {
						// 本方法运行在UI线程，可以更新UI
						public void onCallback(String pCallbackValue) {
						}
					});
		}
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false leaves group expand and collapse to the list's default handling.
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreate, so the destroyed activity no longer receives
		// events.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Events with other query types are ignored. The bundle is kept, with resType forced to "1",
	 * so later reloads reuse it, and the course number and student id it sets feed every tap
	 * handler.
	 */
	public void onEventMainThread(EventPostTaskHomeMore eventPostTaskHomeMore) {
		if(eventPostTaskHomeMore!=null&&eventPostTaskHomeMore.getQueryType()==1){
			pbundle = eventPostTaskHomeMore.getParamBundle();
			pbundle.putString("resType", "1");
			_courseNo = eventPostTaskHomeMore.getCourseNo();
			taskhome_more_title_tv.setText(eventPostTaskHomeMore.getHomeworkTitle());
			studentIdString = eventPostTaskHomeMore.getStudentIdString();
			loadInterfaceCourseCenter(pbundle,eventPostTaskHomeMore.getQueryType());
		}
	}
	public void onEventMainThread(ExerciseResultEvent exerciseResultEvent) {
		// Reloads the lectures after an exercise result of type 1, but only once a non-empty query
		// bundle has been stored by a previous query event.
		if(exerciseResultEvent!=null&&exerciseResultEvent.getType()==1&&pbundle!=null&&pbundle.size()!=0){
			pbundle.putString("resType", "1");
			loadInterfaceCourseCenter(pbundle,1);
		}
	}
}
