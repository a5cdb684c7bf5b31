/*
 * Shows the signed-in parent's orders in a pull-down list, filtered by a payment status picked
 * from a title-bar popup, and lets each order be paid, deleted or have its discount details
 * opened. onCreate wires the views and the popup, then loads all orders. loadData posts the parent
 * id and status through loadInterfaceCourseCenter, whose callback refills listmap and sends a
 * message to mUIHandler; the handler refreshes the adapter and switches between the list, its
 * footer and the empty view. Row actions arrive in onShoppingOrderCaozuo. Paying opens the payment
 * screen, or for a zero amount calls doZeroResultSucessByTask, which reloads all orders on
 * success. Deleting asks for confirmation, then calls loadInterfaceDeleteOrder.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.MySelfOrderFormItemAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MySelfOrderFormActivity extends BaseActivity implements PullDownView.OnPullDownListener,
		View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener,MySelfOrderFormItemAdapter.ShoppingOrderCaozuoListener{
	
	/**
	 * Labels shown in the filter popup and the title; each pairs with the paymentStatus code
	 * declared just below it.
	 */
	public static final String ORDER_ALL_STRING="全部订单";
	public static final String ORDER_PAY_STRING="已支付订单";
	public static final String ORDER_NUNOTPAY_STRING="待支付订单";
	/**
	 * Codes sent as paymentStatus and used as the popup entry ids, so picking an entry sends its
	 * code unchanged.
	 */
	public static final String ORDER_ALL_NUMBER="-1";
	public static final String ORDER_PAY_NUMBER="1";
	public static final String ORDER_NUNOTPAY_NUMBER="0";
	
	
	private FrameworkApplication frameApplication;
	private UserConfigManager userConfigManager;
	/**
	 * The adapter is constructed over this same list, so rows placed here appear after
	 * refreshData; each successful list load clears and refills it.
	 */
	private List<Map<String, Object>> listmap=new ArrayList<Map<String,Object>>();
	private Activity self=this;
	private MySelfOrderFormItemAdapter mySelfOrderFormItemAdapter;
	private ListView mListView;
	private  PullDownView mPullDownView;
	private FrameLayout title_image_back;
	private TextView title_bar_spinner_tvs;
	private SpinerPopWindow spinerPopWindow;
	private TextView title_text;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_myself_orderform);
		frameApplication=(FrameworkApplication) this.getApplicationContext();
		userConfigManager=((FrameworkApplication)this.getApplicationContext()).getUserConfigManager();
		// Registers this activity with userConfigManager; the back button clears that registered
		// list before leaving.
		userConfigManager.addShoppingCartBuyActivites(this);
		 
		 title_image_back=(FrameLayout)findViewById(R.id.title_image_back_framelayout_spinner);
		 title_bar_spinner_tvs=(TextView)findViewById(R.id.title_bar_spinner_tvs);
		 title_text=(TextView)findViewById(R.id.title_bar_spinner_center_text);
		 title_text.setText(R.string.myself_order_form_title);
		 
		 title_image_back.setOnClickListener(this);
		 title_bar_spinner_tvs.setOnClickListener(this);
		 
		 this.initViewLoadFail();
			
			 mPullDownView=(PullDownView)findViewById(R.id.myself_orderform_list_view);	
			 mPullDownView.setOnPullDownListener(this);
			 mListView=mPullDownView.getListView();
			 mySelfOrderFormItemAdapter=new MySelfOrderFormItemAdapter(self,listmap);
			 mListView.setAdapter(mySelfOrderFormItemAdapter);
			 mySelfOrderFormItemAdapter.setShoppingOrderCaozuoListener(this);
			
			 // Footer and header start hidden; mUIHandler shows the footer only when more rows may
			 // follow.
			 mPullDownView.setHideFooter();
			 mPullDownView.setHideHeader();
			 
			 List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
			 SpinnerEntity sEntity=new SpinnerEntity(ORDER_ALL_NUMBER,ORDER_ALL_STRING);
			 
			 nameList.add(sEntity);
			 sEntity=new SpinnerEntity(ORDER_PAY_NUMBER,ORDER_PAY_STRING);
			 nameList.add(sEntity);
			 sEntity=new SpinnerEntity(ORDER_NUNOTPAY_NUMBER,ORDER_NUNOTPAY_STRING);
			 nameList.add(sEntity);
			 spinerPopWindow = new SpinerPopWindow(this);
			 // Index 0, the all-orders entry, starts selected, matching the title text set below
			 // and the first load.
			 spinerPopWindow.refreshData(nameList, 0);
			 spinerPopWindow.setItemListener(this);
			  
			 title_bar_spinner_tvs.setText(ORDER_ALL_STRING);
			  
			 loadData(ORDER_ALL_NUMBER);
	}
	
	private void loadData(String queryStatus){
		 // Only parentId and paymentStatus are sent, so the request carries no page number or page
		 // size.
		 loadInterfaceCourseCenter(super.makeBundleParams("parentId",userConfigManager.getUser_NumberId(),"paymentStatus",queryStatus));	
	 }
	
	private void initLoadData(String queryStatus,String queryStr){
			 Bundle pBundle=super.makeBundleParams("cityName", frameApplication.getDEFAULT_CITY_STRING(),"pageNo", pageNo,"pageSize", pageSize);
			 if(queryStatus!=null) pBundle.putString(queryStatus, queryStr);
		}
	
	private Handler mUIHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		 // Runs on the main thread after the list callback has already replaced listmap, so the
		 // adapter only needs refreshing here.
		 if(msg.what==WHAT_DID_LOAD_DATA){		
			 mySelfOrderFormItemAdapter.refreshData();
			 mPullDownView.notifyDidMore();
			 if(listmap.isEmpty()){
				 setHideFooterResult();
			 }else{
				 setLoadFailVisible(false);
				 if(mPullDownView.getVisibility()==View.GONE){
					 mPullDownView.setVisibility(View.VISIBLE);
				 }
				 // The footer is hidden when fewer than 8 rows are shown or pageNo has reached
				 // totalPage; for example, 5 rows always hide it.
				 if(listmap.size()<8 || pageNo>=totalPage){
					 mPullDownView.setHideFooter();		
				 }else if(listmap.size()>8){
					 mPullDownView.setShowFooter();
				 }
			 }
			 // pageNo advances on every load message, including reloads after a filter change.
			 pageNo++;
		 }	
		}
	};

	@Override
	public void onRefresh() {
	}

	@Override
	public void onMore() {
		if(!DATE_REFRESH_ING){}
	}
	
	/**
	 * Swaps the list for the empty-state picture and text; used for empty results, server errors
	 * and a list emptied by deletion.
	 */
	private void setHideFooterResult(){
		 mPullDownView.setVisibility(View.GONE);
		 setLoadFailVisible(true);
		 setLoadFailTextView(R.string.loadf_tv_elective_course_4);
		 setLoadFailImage(R.drawable.elective_course_lf4_xxhdpi);
	}

	 private static final int WHAT_DID_LOAD_DATA = 0;
	 private int pageNo=1;
	 private int pageSize=10;
	 private int totalPage=0;
     /**
      * Set just before a list request starts and cleared first thing in its callback, so it is
      * true only while a list request is in flight.
      */
     private boolean DATE_REFRESH_ING=false;
    



	private void loadInterfaceCourseCenter(final Bundle bundle){
	 	 // A network state of 0 is treated as offline: the 404 view replaces the list and no
	 	 // request is sent.
	 	 if(NetUtil.getNetworkState(this) == 0) {
	     	setLoadFail_404_View(mPullDownView, true);
	     }else{
	  		 DATE_REFRESH_ING=true;
	  		super.doProgressAsync(this,1,"温馨提示","正在处理中...",new CallEarliest<String>() {
	  	        @Override
	  	        public void onCallEarliest() throws Exception {
	  	   
	  	        }
	  	    }, new ProgressCallable<String>() {
	  	        @Override
	  	        public String call(IProgressListener pProgressListener) throws Exception {
	  	            // The returned string, either raw JSON or the NETWORK_EXC marker checked
	  	            // below, is what the Callback receives as pCallbackValue.
	  	            String resString= HttpUtil.post(BaseActivity.getInterfaceUrl(141), bundle);
	  	            	L.i(resString);
	  	              return resString;
	  	        }
	  	    }, new com.zy.fmc.util.asynctask.Callback<String>() {
	  	        @Override
	  	        public void onCallback(String pCallbackValue) {
	  	        	   DATE_REFRESH_ING=false;
	  	            // A null or empty response is treated like a network failure.
	  	            if (pCallbackValue == null || "".equals(pCallbackValue)) {
	  	            	setLoadFail_404_View(mPullDownView, true);
	  	                return;
	  	            }
	  	            if ("NETWORK_EXC".equals(pCallbackValue)) {//网络异常
	  	            	setLoadFail_404_View(mPullDownView, true);
	  	            } else {
	  	            	 setLoadFail_404_View(mPullDownView, false);
	  	                Map<String,Object> map=JsonUtil.toMap(pCallbackValue);
	  	                // success is compared as text, so Boolean false and the string "false"
	  	                // both count as failure; a missing key gives "null" and falls through to
	  	                // the data check.
	  	                if("false".equals(String.valueOf(map.get("success")))){
	  	                	ToastUtil.showShort(self, map.get("msg").toString());
	  	                	setHideFooterResult();
	  	                }else{
	  	                	 // A missing or JSON-null data field shows the empty state without
	  	                	 // clearing listmap.
	  	                	 if(map.get("data")!=null && !"null".equals(map.get("data").toString())){
	  	                		 // Rows are replaced rather than appended, so each load shows only
	  	                		 // the chosen filter's orders.
	  	                		 if(!listmap.isEmpty()){listmap.clear();}
	  	                		 Map<String,Object> listsData=(Map)map.get("data");
	  	                		 // Without orderDTOList the cleared list stays empty, and the
	  	                		 // handler then shows the empty state.
	  	                		 if(listsData.get("orderDTOList")!=null && !"null".equals(listsData.get("orderDTOList").toString())){
	  	                			 listmap.addAll((List)listsData.get("orderDTOList"));
	  	                		 }
			              			// The adapter and views are updated only through mUIHandler.
			              			Message msg=mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
									msg.sendToTarget();
	  	                	 }else{
	  	                		 setHideFooterResult();
	  	                	 }
	  	               }
	  	            }
	  	        }
	  	    });
	    	}
	}
	
	/**
	 * Deletes one order by its orderNo and, on success, removes that same map from the adapter
	 * instead of reloading the whole list.
	 */
	private void loadInterfaceDeleteOrder(final Map<String, Object> orderItem){
	 	 if(NetUtil.getNetworkState(this) == 0) {
	 		ToastUtil.showLong(this,R.string.sys_network_error);
	     }else{
	  		super.doProgressAsync(this,1,"温馨提示","正在处理中...",new CallEarliest<String>() {
	  	        @Override
	  	        public void onCallEarliest() throws Exception {
	  	   
	  	        }
	  	    }, new ProgressCallable<String>() {
	  	        @Override
	  	        public String call(IProgressListener pProgressListener) throws Exception {
	  	            // orderNo is read with toString, so an item without it throws inside the
	  	            // background call.
	  	            String resString= HttpUtil.post(BaseActivity.getInterfaceUrl(142), makeBundleParams("orderNo", orderItem.get("orderNo").toString()));
	  	            	L.i(resString);
	  	              return resString;
	  	        }
	  	    }, new com.zy.fmc.util.asynctask.Callback<String>() {
	  	        @Override
	  	        public void onCallback(String pCallbackValue) {
	  	        	  // An empty response is ignored with no message, and the list is left as it
	  	        	  // was.
	  	        	  if (pCallbackValue == null || "".equals(pCallbackValue)) {
	  	                return;
	  	            }
	  	        	 if ("NETWORK_EXC".equals(pCallbackValue)) {//网络异常
	  	        		ToastUtil.showShort(self,"访问网络异常"+Config.APP_HOST);
	  	        		// On a network error the list view is replaced by the empty state even
	  	        		// though its rows remain.
	  	        		setHideFooterResult();
	  	             } else {	  	        		
	  	                Map<String,Object> map=JsonUtil.toMap(pCallbackValue);
	  	                if("false".equals(String.valueOf(map.get("success")))){
	  	                	 ToastUtil.showShort(self,map.get("msg").toString());
	  	                }else{
	  	                	// deleteData receives the very map the adapter handed to
	  	                	// onShoppingOrderCaozuo.
	  	                	mySelfOrderFormItemAdapter.deleteData(orderItem);
	  	                	// Once the last order is removed, the empty state replaces the list.
	  	                	if(listmap.isEmpty()){ setHideFooterResult();}
	  	                }
	  	            }	  	        	 	  	        	
	  	        	 
	  	        }
	  	    });	  	     
	    	}
	}
	

	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.title_image_back_framelayout_spinner){
			// Clears the registered activity list only when it has entries, then performs a normal
			// back.
			if(userConfigManager.getShoppingCartBuyActivites()!=null && !userConfigManager.getShoppingCartBuyActivites().isEmpty()){
				userConfigManager.clearShoppingCartBuyActivites();
			}		
			this.onBackPressed();
		}else if(v.getId()==R.id.title_bar_spinner_tvs){
			if (spinerPopWindow != null) {
				int titleTvWidth=title_bar_spinner_tvs.getWidth();
				// The popup is twice as wide as the title text view; a 120 px wide title gives a
				// 240 px popup.
				spinerPopWindow.setWidth(titleTvWidth*2);
				spinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		}
		
	}
	
	@Override
	public void onItemClick(SpinnerEntity sn, View pos) {
		
		if(spinerPopWindow!=null){
			title_bar_spinner_tvs.setText(sn.getItemValue());
			// The entry id is the status code, so choosing the paid entry reloads with
			// paymentStatus "1".
			loadData(sn.getItemId());
		}
		
	}

	@Override
	public void onShoppingOrderCaozuo(final Map<String, Object> orderItem,int position) {
		
		// The adapter reports the action as a number: 1 pays, 2 deletes, 3 opens discount details.
		if(position==1){//去支付
			
			// These values are read with toString, so a missing key throws; orderDate is
			// concatenated instead and becomes "null" when absent.
			String _orderId=orderItem.get("orderId").toString();
			String _orderNo=orderItem.get("orderNo").toString();
			String _orderDate=""+orderItem.get("orderDate");
			String _totalAmount=orderItem.get("totalAmount").toString();
			double _orderAmount=Double.parseDouble(orderItem.get("orderAmount").toString());
			String _memberId=orderItem.get("memberId").toString();
			
			String body="";
			String subject="";
			List<Map<String, Object>> cartItemDTOList=(List<Map<String, Object>>)orderItem.get("orderItemDTOList");
			// body joins every item as student name, "报读", centre and course with no separator.
			// subject keeps a comma list of student names, each name once.
			Set<String> names=new HashSet<String>();
			// For items (A, course X), (A, course Y) and (B, course Z), body joins all three
			// entries and subject becomes "A,B", because names.add returns false for the repeated
			// A.
			for (Map<String, Object> cartItem : cartItemDTOList) {
				String _sn=cartItem.get("studentName").toString();
				body+=_sn+"报读"+cartItem.get("trainingCenterName")+cartItem.get("courseName");
				if(!names.add(_sn)){
					
				}else if(subject.isEmpty()){
					subject=_sn;
				}else{
					subject=subject+","+_sn;
				}
			}
			// Both BigDecimals come from doubles and compareTo ignores scale, so an amount of 0.0
			// takes the free-order path and 0.01 opens the payment screen.
			double zeroDouble=0D;
		    BigDecimal zeroDB=new BigDecimal(zeroDouble);
			BigDecimal oaDb=new BigDecimal(_orderAmount);		    
		    if(zeroDB.compareTo(oaDb)==0){//等于0
            	// A free order is confirmed on the server with payType "0" instead of going
            	// through the payment screen.
            	doZeroResultSucessByTask(makeBundleParams("orderNum",_orderNo,"payType","0"));
		    }else{//订单支付
	            // orderAmount is passed as a double, while totalAmount is passed as the server's
	            // string.
	            startActivity_ToClass(MyShoppingPayMentOrderActivity.class,
	            		makeBundleParams("subject", subject,"body", body,"memberId", _memberId,"orderId", _orderId,"orderNo", _orderNo,"orderDate", _orderDate,"totalAmount", _totalAmount,"orderAmount", _orderAmount));  	
		    }
			   
		}else if(position==2){//删除
			// Deletion starts only from the dialog's confirm button.
			getMessageDialog_shoppingTishi(self, "确定要删除该订单吗?",orderItem).show();			
		}else if(position==3){//优惠详情
			// Collects studentName, studentId and courseNo for each order item, leaving out any
			// null field, so the list can be sent as JSON.
			List<Map<String, Object>> listmapYouhui=new ArrayList<Map<String,Object>>();
			List<Map<String, Object>> cartItemDTOList=(List<Map<String, Object>>)orderItem.get("orderItemDTOList");
			for (Map<String, Object> cartItem : cartItemDTOList) {
				Map<String, Object> mapYouhui=new HashMap<String, Object>();
				if(cartItem.get("studentName")!=null)
					mapYouhui.put("studentName", cartItem.get("studentName").toString());
				if(cartItem.get("studentId")!=null)
					mapYouhui.put("studentId", cartItem.get("studentId").toString());
				if(cartItem.get("courseNo")!=null)
					mapYouhui.put("courseNo", cartItem.get("courseNo").toString());
				listmapYouhui.add(mapYouhui);
			}
			JsonUtil.setListString(listmapYouhui);
			Class<HtmlWebViewActivity> c=HtmlWebViewActivity.class;
			// The JSON text from setListString is appended to the query string exactly as
			// returned.
			String url=Config.APP_HOST+"/api/parent_app/courseOnline/toDiscountDetail?studentIdCourseNos="+JsonUtil.setListString(listmapYouhui);
			// The web view screen receives the built address under the key URL, along with the
			// WHAT value YOUHUI_XIANGQING.
			super.startActivity_ToClass(c, super.makeBundleParams("WHAT","YOUHUI_XIANGQING","URL",url));
		}
		
	}
	
	
	/**
	 * 提示对话框
	 */
	private Dialog getMessageDialog_shoppingTishi(Activity context,String promtyMsg,final Map<String, Object> orderItem){
		
		// Builds a confirmation dialog centred on screen and as wide as the screen, showing
		// promtyMsg.
		LayoutInflater mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);      //加载布局管理器
		View view=mInflater.inflate(R.layout.common_menu_dialog_shoppingcart, null);
		final Dialog dialog=new Dialog(context,R.style.MenuDialogStyle);        //声明Dialog对象
					dialog.setContentView(view);
					
		Window  window=dialog.getWindow();
		WindowManager.LayoutParams lp=window.getAttributes();
		//设置显示位置
			int screenW=DialogUtil.getScreenWidth(context);
			// Only the width is set on the window attributes; height comes from the inflated
			// layout.
			lp.width=screenW;   //设置宽度
			window.setGravity(Gravity.CENTER);
			
		// The button with id shopping_btn_comfirm dismisses the dialog and then starts the delete
		// request for orderItem.
		Button btnCancel=(Button)view.findViewById(R.id.shopping_btn_comfirm);
			   btnCancel.setText("确认");
			   btnCancel.setOnClickListener(new View.OnClickListener()
		        {
					@Override
					public void onClick(View v) {
						if(dialog.isShowing()) dialog.dismiss();
						MySelfOrderFormActivity.this.loadInterfaceDeleteOrder(orderItem);
					}
		        });
		            
		// The button with id shopping_btnCancel only dismisses the dialog.
		Button btnComfirm=(Button)view.findViewById(R.id.shopping_btnCancel);
			btnComfirm.setText("取消");
			btnComfirm.setOnClickListener(new View.OnClickListener()
		     {   @Override
					public void onClick(View v) {						
							if(dialog.isShowing()) dialog.dismiss();
					}
		     });
            
         TextView msgTV=(TextView)view.findViewById(R.id.shopping_cart_common_context);//TV对象
         	msgTV.setText(promtyMsg);
         return dialog;
	}
	
	

	/**
	 * Posts the given bundle, here orderNum and payType, to interface 155 and, on success, reloads
	 * the all-orders list.
	 */
	private void doZeroResultSucessByTask(final Bundle bundle) {
	    	if(NetUtil.getNetworkState(this) == 0) {
	    		ToastUtil.showLong(this,R.string.sys_network_error);
	        }else {
	    		super.doProgressAsync(this, 1, "温馨提示", "亲,正在跳转...", new CallEarliest<String>() {
	    	        @Override
	    	        public void onCallEarliest() throws Exception {
	    	   
	    	        }
	    	    }, new ProgressCallable<String>() {
	    	        @Override
	    	        public String call(IProgressListener pProgressListener) throws Exception {
	    	            String resString= HttpUtil.post(BaseActivity.getInterfaceUrl(155), bundle);
	    	            	L.i(resString);
	    	              return resString;
	    	        }
	    	    }, new com.zy.fmc.util.asynctask.Callback<String>() {
	    	        @Override
	    	        public void onCallback(String pCallbackValue) {
	    	            // An empty response is ignored with no message.
	    	            if (pCallbackValue == null || "".equals(pCallbackValue)) {
	    	                return;
	    	            }
	    	            if ("NETWORK_EXC".equals(pCallbackValue)) {//网络异常
	    	            	ToastUtil.showShort(self,"访问网络异常"+Config.APP_HOST) ;
	    	            } else {
	    	                Map<String,Object> map=JsonUtil.toMap(pCallbackValue);
	    	                // Success reloads with the all-orders code whatever filter the title
	    	                // currently shows, and leaves the title text unchanged.
	    	                if("true".equals(map.get("success").toString())){
	    	               	loadData(ORDER_ALL_NUMBER);
	    	                }else{
	    	                	// On failure the toast shows the success value itself rather than
	    	                	// a server message.
	    	                	ToastUtil.showShort(self,""+map.get("success")) ;
	    	                }
	    	            }
	    	        }
	    	    });
	    	    	
	    	}
	    	
	    }
	
	

}
