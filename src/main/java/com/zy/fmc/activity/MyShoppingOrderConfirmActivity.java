/*
 * Shows a confirmation screen for the confirmed cart courses. On creation it posts those entries
 * to a price calculation, groups the returned items by student into an always-expanded list with
 * totals, and seeds adviser and recommender values for the first three groups into
 * UserConfigManager's order-confirm map. Pressing pay reads those values back by group position,
 * copies them onto every course map and posts the flattened list to place the order. The reply
 * either starts a zero-amount payment call or opens the payment screen; the discount buttons open
 * web pages.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.do1.minaim.apptool.Constants;
import com.zy.fmc.adapter.OrderComfirmShoppingAdapter;
import com.zy.fmc.adapter.OrderComfirmShoppingAdapter.ShoppingComfirmChildrenListener;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选课中心（支付点后）确认订单来源
 */

public class MyShoppingOrderConfirmActivity extends BaseActivity implements OnClickListener,OnGroupClickListener,ShoppingComfirmChildrenListener { 
	/**
	 * 购物车确认中心
	 */
	private  Activity self=this;
	/**
	 * Kept parallel to groupMaps: index i holds the course maps of the student shown as group i.
	 * The adapter is given these same list objects, so both lists must be filled before initView
	 * builds it.
	 */
	private List<List<Map<String,Object>>> childItems=new ArrayList<List<Map<String,Object>>>();
	private List<Map<String,Object>> groupMaps=new ArrayList<Map<String,Object>>();
	private Button orderconfirm_sure_gotopaynow_button;
	private TextView orderconfirm_select_course_count;
	private TextView orderconfirm_sure_pay_total;
	private UserConfigManager userConfigManager;
	private OrderComfirmShoppingAdapter electiveCourseItemAdapter;
	private ExpandableListView shopping_cart_confirm_course_listView;
	private LinearLayout title_image_back,title_image_next;
	private TextView title_next_textview,title_text;//标题
	/**
	 * Keyed by student ID, with values shaped "adviser#recommender". Each pay press refills it
	 * from the order-confirm map.
	 */
	private  Map<String,String> recommendMap = new HashMap<String,String>();
	String courseCount="0";
	String totalAmount;//合计
	String saveAmount;//节省
	String orderAmount;//应付

	/**
	 * 选课中心（支付点后）-打包商品父名称与子名称关系
	 */
	private LinkedHashMap<String,List<Map<String,Object>>> linkedHashMapCart=new LinkedHashMap<String,List<Map<String,Object>>>();
	private TextView ordercomfirm_shopping_select_heji_total;
	private TextView ordercomfirm_shopping_select_jiesheng_count;
	private Button ordercomfirm_youhui_button;

	/**
	 * Clears the shared order-confirm map before loading, so values left from an earlier visit are
	 * dropped; initCommendInfo later writes fresh ones into it. Registering in the purchase-flow
	 * list lets the zero-amount success path finish this screen with the others.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_order_confirm);
		userConfigManager= ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
		userConfigManager.addShoppingCartBuyActivites(this);
		if(userConfigManager.getOrderConfim_commend()!=null){
			userConfigManager.getOrderConfim_commend().clear();
		}
		title_image_back=(LinearLayout) findViewById(R.id.title_image_back);
		title_image_next=(LinearLayout) findViewById(R.id.title_image_next);
		title_next_textview=(TextView) findViewById(R.id.title_next_textview);
		title_next_textview.setText("优惠说明");
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.myshopping_order_confirm_title);
		title_image_back.setOnClickListener(this);
		title_image_next.setOnClickListener(this);
		// Sends the parent's number ID and the confirmed cart list serialised to JSON.
		Bundle saveOrderConfirmParams =super.makeBundleParams("parentId",userConfigManager.getUser_NumberId(),"studentIdCourseNos",JsonUtil.setListString(userConfigManager.getSHOPPINGCART_COMFIRM()));
		// initView runs only from this request's callback, so with no network, an empty reply or a
		// "false" success flag the summary views and list are never bound.
		loadInterfaceCalcCartPriceCart(saveOrderConfirmParams);
	}

	/**
	 * Binds the totals received from the calculation and builds the adapter over groupMaps and
	 * childItems. It must run after the callback has filled both lists.
	 */
	private void initView() {
		orderconfirm_select_course_count=(TextView) findViewById(R.id.ordercomfirm_shopping_select_course_count);
		orderconfirm_sure_pay_total=(TextView) findViewById(R.id.ordercomfirm_shopping_select_pay_total);
		ordercomfirm_shopping_select_heji_total=(TextView) findViewById(R.id.ordercomfirm_shopping_select_heji_total);
		ordercomfirm_shopping_select_jiesheng_count=(TextView) findViewById(R.id.ordercomfirm_shopping_select_jiesheng_count);
		orderconfirm_select_course_count.setText(courseCount+"门课程");
		//选课课程总价
		orderconfirm_sure_pay_total.setText("合计:￥"+totalAmount);
		//应付
		ordercomfirm_shopping_select_heji_total.setText("应付:￥"+orderAmount);
		//节省
		ordercomfirm_shopping_select_jiesheng_count.setText("节省:￥"+saveAmount);
		shopping_cart_confirm_course_listView=(ExpandableListView)findViewById(R.id.ordercomfirm_shopping_expandablelist);
		
		electiveCourseItemAdapter=new OrderComfirmShoppingAdapter(this,groupMaps,childItems,userConfigManager);
		electiveCourseItemAdapter.setShoppingComfirmChildrenListener(this);
		shopping_cart_confirm_course_listView.setAdapter(electiveCourseItemAdapter);
		orderconfirm_sure_gotopaynow_button=(Button) findViewById(R.id.ordercomfirm_shopping_gotopaynow_button);
		orderconfirm_sure_gotopaynow_button.setOnClickListener(this);
		ordercomfirm_youhui_button=(Button) findViewById(R.id.ordercomfirm_youhui_button);
		ordercomfirm_youhui_button.setOnClickListener(this);
		
	// Expands each group so every course is visible; onGroupClick then stops groups from
	// collapsing.
	int	groupCounts = shopping_cart_confirm_course_listView.getCount();
	for(int i=0;i<groupCounts;i++){
		shopping_cart_confirm_course_listView.expandGroup(i);
	}
	shopping_cart_confirm_course_listView.setOnGroupClickListener(this);
	}
	/**
	 * Dispatches on the view ID: back, discount explanation page, place order, or discount
	 * details.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.title_image_back){
			onBackPressed();
		}else if(v.getId()==R.id.title_image_next){
			    Class<HtmlWebViewActivity> c=HtmlWebViewActivity.class;
		    	String curCity = Constants.sharedProxy.getString("cur_city","") ;
		    	// The current city is read from shared preferences and defaults to an empty string
		    	// when unset.
		    	startActivity_ToClass(c, makeBundleParams("WHAT","SHOPPINGORDER_YOUHUI", "URL", Config.APP_HOST_2+"/static/help/discountInfo.html?cityName="+curCity));
		}else if(v.getId()==R.id.ordercomfirm_shopping_gotopaynow_button){
			 // With no groups loaded there is nothing to order, so the press is ignored.
			 if(groupMaps.size()==0){
				 return;
			 }
			 // Position j selects the key suffixes that initCommendInfo wrote for that position: 0
			 // reads ONAME/ONUMBER, 1 reads TNAME/TNUMBER, 2 reads FNAME/FNUMBER. For example,
			 // group 1 with student "S2" reads "S2_TNAME" and "S2_TNUMBER". Groups from the fourth
			 // on get no recommendMap entry.
			 for(int j=0;j<groupMaps.size();j++){
				 Map<String, Object> groupMap = groupMaps.get(j);
				 String childNumberId = groupMap.get("ChildMemberID").toString();
					if(j==0){
						String oneName = getUserConfigRecommend(childNumberId+"_"+"ONAME");
						String oneNumber = getUserConfigRecommend(childNumberId+"_"+"ONUMBER");
						setRecommendMapKeyValue(childNumberId, oneName,oneNumber);
					}else if(j==1){
						String oneName = getUserConfigRecommend(childNumberId+"_"+"TNAME");
						String oneNumber = getUserConfigRecommend(childNumberId+"_"+"TNUMBER");
						setRecommendMapKeyValue(childNumberId, oneName,oneNumber);
					}else if(j==2){
						String oneName = getUserConfigRecommend(childNumberId+"_"+"FNAME");
						String oneNumber = getUserConfigRecommend(childNumberId+"_"+"FNUMBER");
						setRecommendMapKeyValue(childNumberId, oneName,oneNumber);
					}
			 }
				// Flattens all groups into one list and writes adviser and recommender into the
				// same course maps the adapter displays, changing them in place.
				List<Map<String, Object>> courseMapList = null;
			 List<Map<String, Object>> sureCourseMaps = new ArrayList<Map<String,Object>>();
			 for (int i = 0; i < childItems.size(); i++) {
				 	courseMapList = childItems.get(i);
				 for (Map<String, Object>cs : courseMapList) {
					 	String studentId = cs.get("studentId").toString();
				         getRecommendMapKeyValue(studentId,cs);
						 sureCourseMaps.add(cs);
				 }
			}
			 Bundle placeOrderParams=super.makeBundleParams("mt","1","cartItemDTOList",JsonUtil.setListString(sureCourseMaps));
			 loadInterfaceSaveOrder(placeOrderParams);
		}else if(v.getId()==R.id.ordercomfirm_youhui_button){
			
			 // Copies only studentName, studentId and courseNo from each course, leaving out any
			 // that are null. The resulting JSON is appended to the discount-detail URL's query
			 // string as is.
			 List<Map<String, Object>> courseMapList = null;
			 List<Map<String, Object>> youhuiCourseMaps = new ArrayList<Map<String,Object>>();
			 for (int i = 0; i < childItems.size(); i++) {
				 	courseMapList = childItems.get(i);
				 for (Map<String, Object>cs : courseMapList) {
					 Map<String, Object> mapYouhui = new HashMap<String, Object>();
					 if(cs.get("studentName")!=null){
						 mapYouhui.put("studentName", cs.get("studentName").toString());
					 }
					 if(cs.get("studentId")!=null){
						 mapYouhui.put("studentId", cs.get("studentId").toString());
					 }
					 if(cs.get("courseNo")!=null){
						 mapYouhui.put("courseNo", cs.get("courseNo").toString());
					 }
					 youhuiCourseMaps.add(mapYouhui);
				 }
			}
				 Class<HtmlWebViewActivity> c=HtmlWebViewActivity.class;
			    	String url = Config.APP_HOST+"/api/parent_app/courseOnline/toDiscountDetail?"+"studentIdCourseNos"+"="+JsonUtil.setListString(youhuiCourseMaps);
			    	startActivity_ToClass(c, makeBundleParams("WHAT","YOUHUI_XIANGQING", "URL",url));
			
		}
	}
	/**
	 * Returning true consumes the click, so groups cannot be collapsed.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
	/**
	 * 保存订单
	 */
	private void loadInterfaceSaveOrder(final Bundle bundle) {
		// When NetUtil reports state 0, the network error toast is shown and no request is sent.
		if(NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		}
		else {
			super.doProgressAsync(this, 1,"温馨提示", "正在处理...",
	    		new CallEarliest<String>() {
					@Override
					public void onCallEarliest() {
					}
				},
	    		
	    		new ProgressCallable<String>() {

					@Override
					public String call(IProgressListener pProgressListener)
							throws Exception {
						// Runs as the background callable; its string result is handed to
						// onCallback below.
						String resString = HttpUtil.post(getInterfaceUrl(138), bundle);
						L.i(resString);
						return resString;
					}
				}
	    		, new Callback<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onCallback(String pCallbackValue) {					
						if(pCallbackValue == null || "".equals(pCallbackValue)) {
							return;
						}
						
						if("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
							return;
						}
						
						Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
						// A msg that is neither empty nor the text "null" is treated as a refusal
						// and shown; only an empty or "null" msg proceeds to the order data.
						if(!"null".equals(map.get("msg").toString()) && !"".equals(map.get("msg").toString())){
							ToastUtil.showShort(self, map.get("msg").toString());
						}else{
								String body="";
								String subject="";
								// The set keeps each student name once, so subject lists each name
								// a single time, in the order first seen.
								Set<String> names = new HashSet<String>();
								String _orderNo="";
								double _orderAmount=0;
								boolean isXiaDan=false;
								List<Map<String, Object>> listsData = (List<Map<String, Object>>)map.get("data");
								// Each data entry is one order. Order numbers are joined with "_"
								// and amounts summed; for example, "A1" at 100.0 and "B2" at 50.5
								// give "A1_B2_" (trimmed later to "A1_B2") and 150.5.
								for(Map<String, Object> modp : listsData){
									_orderNo = _orderNo+modp.get("orderNo")+"_";
									_orderAmount+= Double.parseDouble(modp.get("orderAmount").toString().trim());
									/*********************下单失败提示，不用再跳转支付页面********************/
									if(modp.get("orderItemDTOList")==null ||modp.get("orderItemDTOList").toString().equals("null")){
										isXiaDan=true;
										continue;
									}
									// Each order's items start with "#", and the leading "#" is
									// stripped later. Items within one order are concatenated with
									// no separator.
									body +="#";
									List<Map<String, Object>> cartItemDTOList = (List<Map<String, Object>>)modp.get("orderItemDTOList");
										for(Map<String, Object> cartItem : cartItemDTOList){
											   String _sn = cartItem.get("studentName").toString();
											   //拼接body
											   body += _sn +"报读"+cartItem.get("trainingCenterName")+cartItem.get("courseName");
										       //拼接学生名称
									           if(names.add(_sn)){
									        		subject+=_sn;
										        }
									}
								}
								if(!isXiaDan){
									//最终要把订单转交给MyshoppingpayMentOrderActivity
									if(_orderNo.endsWith("_")){
										 _orderNo = _orderNo.substring(0, _orderNo.length()-1);
									}
									if(body.startsWith("#")){
										body = body.substring(1, body.length());
									}
									// Compares the summed double with zero using BigDecimal. An
									// exact zero total calls the zero-payment request with pay
									// type "0"; any other total opens the payment screen with
									// subject, body, joined order number and amount.
									BigDecimal  allCost = new BigDecimal(Double.valueOf 	(0));
									BigDecimal  _allCost = new BigDecimal(Double.valueOf 	(_orderAmount));
									if(allCost.compareTo(_allCost)==0){//0元直接调用接口支付成功
										doZeroResultSucessByTask(makeBundleParams("orderNum", _orderNo,"payType",String.valueOf("0")));
									}else{
										startActivity_ToClass(MyShoppingPayMentOrderActivity.class, makeBundleParams("subject", subject,"body", body,"orderNo", _orderNo,"orderAmount",_orderAmount));
									}
								}else{
									ToastUtil.showShort(self, "无法下单");
								}
						}
					
					}
		    	}
			);
		}	
	}
	/**
	 * Posts the cart for price calculation, then groups the returned items by student, seeds the
	 * adviser and recommender store and finally calls initView.
	 */
	private void loadInterfaceCalcCartPriceCart(final Bundle bundle) {
		if(NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		}
		else {
			super.doProgressAsync(this, 1,"温馨提示", "正在处理...",
	    		new CallEarliest<String>() {
					@Override
					public void onCallEarliest() {
					}
				},
	    		
	    		new ProgressCallable<String>() {

					@Override
					public String call(IProgressListener pProgressListener)
							throws Exception {
						String resString = HttpUtil.post(getInterfaceUrl(139), bundle);
						L.i(resString);
						return resString;
					}
				}
	    		, new Callback<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onCallback(String pCallbackValue) {					
						if(pCallbackValue == null || "".equals(pCallbackValue)) {
							return;
						}
						
						if("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
						}else
						{
						  Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
						  // Only an explicit "false" success value is treated as failure; a
						  // missing or other value is processed as success.
						  if("false".equals(String.valueOf(map.get("success")))){
							  ToastUtil.showShort(self, map.get("msg").toString());
						  }else{
							  int groupSize=0;
							  // When data is missing or "null", grouping is skipped but initView
							  // still runs with the default count and empty totals.
							  if(!(map.get("data")==null||"null".equals(map.get("data").toString()))){
							  Map<String, Object> data=(Map<String, Object>) map.get("data");
							  courseCount=data.get("courseCount").toString();
							  totalAmount=data.get("totalAmount").toString();
							  saveAmount=data.get("saveAmount").toString();
							  orderAmount=data.get("orderAmount").toString();
							  List<Map<String, Object>> cartItemDTOList = (List<Map<String, Object>>)data.get("cartItemDTOList");
							  for(Map<String, Object> mObject : cartItemDTOList){
								  String studentId = mObject.get("studentId").toString();
								  String studentName = mObject.get("studentName").toString();
								   // Grouping key is "studentId#studentName". The LinkedHashMap
								   // keeps students in first-seen order and gathers a student's
								   // items even when they are not adjacent in the response.
								   if(linkedHashMapCart.get(studentId+"#"+studentName)!=null){
									   List<Map<String, Object>> _hMapCartList =linkedHashMapCart.get(studentId+"#"+studentName);
									   _hMapCartList.add(mObject);
								   }else{
										   List<Map<String, Object>> hMapCartList =new ArrayList<Map<String, Object>>();
										   hMapCartList.add(mObject);
										   linkedHashMapCart.put(studentId+"#"+studentName, hMapCartList);
								   }
								   
								   // row_1 to row_5 are display fields for the adapter, and row_4
								   // is set only when startDate is non-null and non-empty. Each
								   // item also gets flag and DELETE set to "false" and its own
								   // ChildMemberID and ChildFullName.
								   mObject.put("row_1",""+ mObject.get("courseName"));
								   mObject.put("row_2",""+mObject.get("price"));
								   mObject.put("row_3","年级:"+mObject.get("gradeName"));
								  if(!(mObject.get("startDate")==null || "".equals(mObject.get("startDate")))){
									   mObject.put("row_4",""+mObject.get("startDate"));
								   }
								   mObject.put("row_5","上课校区:"+mObject.get("trainingCenterName"));
								   mObject.put("flag","false");
								   mObject.put("DELETE","false");
								   mObject.put("ChildMemberID",studentId);
								   mObject.put("ChildFullName",studentName);
							  }
							  // Builds one group map per key by splitting it back at "#".
							  // groupSize counts positions 0, 1, 2 and so on, in the same order.
							  Iterator iter=linkedHashMapCart.keySet().iterator();
							  while(iter.hasNext()){
								  String str=(String) iter.next();
								  Map<String, Object> groupM=new HashMap<String, Object>();
								  groupM.put("ChildMemberID",str.split("#")[0]);
								  groupM.put("ChildFullName",str.split("#")[1]);
								   addGroupMaps(groupM);
								   List<Map<String, Object>> mapObject=linkedHashMapCart.get(str);
								   // Adding the group and its items together keeps groupMaps and
								   // childItems aligned by index.
								   addChildItems(mapObject);
								   if(mapObject.size()>0){
									   Map<String, Object> childMapObj = mapObject.get(0);
									   // Only the first course of each group seeds the adviser and
									   // recommender store.
									   initCommendInfo(childMapObj,groupSize);
									} 
								   	   groupSize++;
							  }
							  }
							  initView();
						    }
						}
				    }
		    	});
		}	
	}
	/**
	 * Appends a group's course list. The adapter shares this list, so later appends show up in it.
	 */
	public void addChildItems(List<Map<String, Object>> childItem) {
		childItems.add(childItem);
	}
	/**
	 * Appends a group header map, keeping the index matched with childItems.
	 */
	public void addGroupMaps(Map<String, Object> groupMap) {
		groupMaps.add(groupMap);
	}
	/**
	 * 打开完善孩子信息页面
	 */
	@Override
	public void onFindParendByMenberId(int posId) {
		
	    // Called by the adapter with a group position. It opens the child-details page with USER
	    // "OLD" and that group's name and member ID.
	    Class<MyShoppingPerfectChildActivity> c=MyShoppingPerfectChildActivity.class;
	    Map<String, Object> group_ = (Map<String, Object>) electiveCourseItemAdapter.getGroup(posId);
	    String menberId = group_.get("ChildMemberID").toString();
	    startActivity_ToClass(c, makeBundleParams("USER", "OLD","ChildFullName",group_.get("ChildFullName").toString(),"menberId",menberId));
	}
	/**
	 * 0元 直接支付成功
	 */
	private void doZeroResultSucessByTask(final Bundle bundle) {
		// Posts the joined order number and pay type. On a success value of "true" it opens the
		// order list and finishes every activity registered in the purchase flow.
		if(NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		}
		else {
			super.doProgressAsync(this, 1,"温馨提示", "亲,正在跳转...",
	    		new CallEarliest<String>() {
					@Override
					public void onCallEarliest() {
					}
				},
	    		
	    		new ProgressCallable<String>() {

					@Override
					public String call(IProgressListener pProgressListener)
							throws Exception {
						String resString = HttpUtil.post(getInterfaceUrl(155), bundle);
						L.i(resString);
						return resString;
					}
				}
	    		, new Callback<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onCallback(String pCallbackValue) {					
						if(pCallbackValue == null || "".equals(pCallbackValue)) {
							return;
						}	
						if("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
							return;
						}else{
								Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
								// Only a success field that reads true counts here.
								if("true".equals(String.valueOf(map.get("success")))){
									  // Opens the order list, finishes each registered activity
									  // (skipping null entries), clears the registry and then
									  // finishes this screen.
									  new Thread(){
										public void run() {
												startActivity_ToClass(MySelfOrderFormActivity.class,null);
												if(!userConfigManager.getShoppingCartBuyActivites().isEmpty()){
													List<Activity> buyas = userConfigManager.getShoppingCartBuyActivites();
													for (Activity by : buyas) {
														if(by!=null){
															by.finish();
														}
													}
													userConfigManager.clearShoppingCartBuyActivites();
												}
												self.finish();
										};
									  }.start();
									}
								}
				        }
		 });
	  }
	}
	/**
	 * 
	 * @param menberid
	 * @param cetName
	 * @param cetNumber
	 */
	private void setRecommendMapKeyValue(String menberid,String cetName,String cetNumber){
		// Stores "name#number". Missing values arrive as empty strings, so a name "A" with no
		// number gives "A#".
		recommendMap.put(menberid,cetName+"#"+cetNumber);
	}
	/**
	 * 塞咨询，推荐
	 * @param key
	 * @param cs
	 */
	private void getRecommendMapKeyValue(String key,Map<String, Object> cs){
		// Splits the stored value back. Java's split drops trailing empty pieces, so "A#B" sets
		// adviser A and recommender B, and "A#" sets only adviser A. "#B" sets adviser "" and
		// recommender B, while "#" splits to nothing and sets neither.
		if(recommendMap.get(key)!=null){
			String recommendMsg = recommendMap.get(key);
			if(recommendMsg.split("#").length==2){
				cs.put("adviser", recommendMsg.split("#")[0]);
				cs.put("recommender", recommendMsg.split("#")[1]);
			}else if(recommendMsg.split("#").length==1){
				cs.put("adviser", recommendMsg.split("#")[0]);
			}
		}
	}
   /**
    * Returns the stored value as a string, or an empty string when the map or the key is missing.
    */
   private String getUserConfigRecommend(String key){
		Map<String, Object> orderCon = userConfigManager.getOrderConfim_commend();
		if(orderCon!=null &&orderCon.get(key)!=null){
			return orderCon.get(key).toString();
		}
	      return "";
	}
	
   /**
    * Writes the adviser and recommender of a group's first course into the order-confirm map,
    * keyed by studentId plus a suffix for the position: O for 0, T for 1, F for 2. Null or "null"
    * values are skipped, and positions above 2 write nothing. For example, position 1, student
    * "S9" and adviser "X" store "S9_TNAME" = "X".
    */
   private void initCommendInfo(Map<String, Object> _childMapObj, int _groupSize) {
	   Map<String, Object> orderCon = userConfigManager.getOrderConfim_commend();
	   String studentId = _childMapObj.get("studentId").toString();
	   if(_groupSize == 0){
		   if(_childMapObj.get("adviser") != null && !"null".equals(_childMapObj.get("adviser").toString())){
			   orderCon.put(studentId+"_ONAME", _childMapObj.get("adviser").toString());
		   }
			if(_childMapObj.get("recommender") != null && !"null".equals(_childMapObj.get("recommender").toString())){
				orderCon.put(studentId+"_ONUMBER", _childMapObj.get("recommender").toString());
			}
	   }
	else if(_groupSize == 1){
		   if(_childMapObj.get("adviser") != null && !"null".equals(_childMapObj.get("adviser").toString())){
			   orderCon.put(studentId+"_TNAME", _childMapObj.get("adviser").toString());
		   }
			if(_childMapObj.get("recommender") != null && !"null".equals(_childMapObj.get("recommender").toString())){
				orderCon.put(studentId+"_TNUMBER", _childMapObj.get("recommender").toString());
			}
	  }
		else if(_groupSize == 2){
			   if(_childMapObj.get("adviser") != null && !"null".equals(_childMapObj.get("adviser").toString())){
				   orderCon.put(studentId+"_FNAME", _childMapObj.get("adviser").toString());
			   }
				if(_childMapObj.get("recommender") != null && !"null".equals(_childMapObj.get("recommender").toString())){
					orderCon.put(studentId+"_FNUMBER", _childMapObj.get("recommender").toString());
				}
	  }
	}

}
