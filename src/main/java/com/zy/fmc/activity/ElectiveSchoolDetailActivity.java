/*
 * Shows the details of one training center passed in through the launching intent's extras. The
 * title comes from "trainingCenterName", and the id in "trainingCenterID" is posted to the server
 * once the views are bound. The response's "data" map is cached in courseItemList. It fills the
 * address, phone and introduction views, and it is read again each time the user switches between
 * the introduction and traffic tabs. switchOnclick toggles which of the two panels is visible and
 * highlights the matching radio button. Tapping the phone text splits it into digit runs and
 * offers each run as a number to call.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.ActionSheetDialog;
import com.zy.fmc.libraryviews.ActionSheetDialog.SheetItemColor;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选课列表——校区详情
 */
public class ElectiveSchoolDetailActivity extends BaseActivity  implements OnClickListener {
	private  Activity self   = this;
	/**
	 * Holds the "data" map from the last successful response and stays null until one arrives, so
	 * the tab handlers check it before reading keys such as "introduction" or "busLine".
	 */
	private  Map<String , Object> courseItemList ;
	private  UserConfigManager userConfigManager;
	/**
	 * Holds the digit runs parsed from the phone text. It is cleared and rebuilt on each tap, so
	 * the dialog's item positions line up with this list's indexes.
	 */
	private List<String> list_phone_number = new ArrayList<String>();
	//===============title===================
	private  LinearLayout title_image_back ,title_image_next  ;
	private  TextView     title_next_textview ,title_text ;
	//===========new interface ==============
	private  TextView elective_detail_campus,elective_detail_address,elective_detail_compus_content ;
	private  TextView elective_school_detail_buss,elective_school_detail_motra,elective_school_detail_building;
	private  LinearLayout elective_school_detail_linearlayout_one,elective_school_detail_linearlayout_two;
	private  RadioButton elective_detail_compus_intro,elective_detail_traffic_guide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_elective_school_detail);
		userConfigManager =((FrameworkApplication) getApplicationContext()).getUserConfigManager() ;
		// initView must run after setContentView, because every findViewById call in it relies on
		// the inflated layout.
		initView();
	}

	private void initView() {
		// The extras are used without a null check, so this screen expects to be started with a
		// bundle carrying "trainingCenterName" and "trainingCenterID".
		Bundle bundle = this.getIntent().getExtras();
		//===============title===================
		title_text          = (TextView)       findViewById(R.id.title_text);
		title_text.setText(bundle.getString("trainingCenterName"));
		title_next_textview = (TextView)       findViewById(R.id.title_next_textview);
    	title_image_back    = (LinearLayout)   findViewById(R.id.title_image_back);
    	title_image_next    = (LinearLayout)   findViewById(R.id.title_image_next);
    	//hide next button and image
    	title_next_textview.setVisibility(View.INVISIBLE);
    	title_image_next.setVisibility(View.INVISIBLE);
    	//=============entity=====================
    	elective_detail_campus                = (TextView)       findViewById(R.id.elective_detail_campus);
    	elective_detail_address               = (TextView)       findViewById(R.id.elective_detail_address);
    	elective_detail_compus_content        = (TextView)       findViewById(R.id.elective_detail_compus_content);
    	elective_school_detail_buss           = (TextView)       findViewById(R.id.elective_school_detail_buss);
    	elective_school_detail_motra          = (TextView)       findViewById(R.id.elective_school_detail_motra);
    	elective_school_detail_building       = (TextView)       findViewById(R.id.elective_school_detail_building);
    	elective_school_detail_linearlayout_one= (LinearLayout)  findViewById(R.id.elective_school_detail_linearlayout_one);
    	elective_school_detail_linearlayout_two= (LinearLayout)  findViewById(R.id.elective_school_detail_linearlayout_two);
    	elective_detail_compus_intro           = (RadioButton)   findViewById(R.id.elective_detail_compus_intro);
    	elective_detail_traffic_guide          = (RadioButton)   findViewById(R.id.elective_detail_traffic_guide);
    	//click listeners
    	title_image_back.setOnClickListener(this);
    	elective_detail_compus_intro.setOnClickListener(this);
    	elective_detail_traffic_guide.setOnClickListener(this);
    	elective_detail_address.setOnClickListener(this);
    	elective_detail_campus.setOnClickListener(this);
    	//=============net====================================
    	loadInterfaceSchoolDetail(makeBundleParams("trainingCenterId",bundle.getString("trainingCenterID")) );
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.title_image_back){
			this.onBackPressed();
		}else if (v.getId()== R.id.elective_detail_compus_intro){
			//校区简介
			if (courseItemList != null && courseItemList.get("introduction") != null) {
				// The introduction is re-applied from the cached map on each tap. If no response
				// has arrived yet, the view keeps its current text and only the panel switches.
				elective_detail_compus_content.setText(courseItemList.get("introduction").toString());
			}
			// The panel switches whether or not data has loaded.
			switchOnclick("one");
		}else if (v.getId()==R.id.elective_detail_traffic_guide){
			//交通指南
			if (courseItemList != null) {
				// Each traffic field is set only when its key is present, so a missing key leaves
				// that TextView's previous text in place.
				if (courseItemList.get("busLine") != null) {
					elective_school_detail_buss.setText(courseItemList.get("busLine").toString());
				}
				if (courseItemList.get("metroLine") != null) {
					elective_school_detail_motra.setText(courseItemList.get("metroLine").toString());
				}
				if (courseItemList.get("landmarks") != null) {
					elective_school_detail_building.setText(courseItemList.get("landmarks").toString());
				}
			}
			switchOnclick("two");
		}else if (v.getId()==R.id.elective_detail_address){
			//跳转地图
			startActivity_ToClass(HtmlWebViewActivity.class,
					makeBundleParams(
							"WHAT","FUWUCENTERMAP",
							"URL", Config.APP_HOST+"/api/parent_app/courseOnline/goSchoolMap?"+
								   "sourceAddr="+Config.DEFAULT_CITY_ADDRESS+
								   "&sourceLong="+Config.DEFAULT_CITY_LONGITUDE+
								   "&sourceLati="+Config.DEFAULT_CITY_LATITUDE+
								   "&targetAddr="+Uri.encode(elective_detail_address.getText().toString())));
		}else if (v.getId()== R.id.elective_detail_campus){
	  	    //电话跳转
			//开始拨号处理
			String detail_phone_str = elective_detail_campus.getText().toString();
			// phone_number accumulates the current run of ASCII digits. Any other character ends
			// the run.
			String phone_number = "";
			if (list_phone_number !=null && !list_phone_number.isEmpty()){
				list_phone_number.clear();
			}
			// Example: "021-1234 5678" yields the runs "021", "1234" and "5678", which become
			// three dialog items. The dash and the space are dropped, and non-ASCII digits also
			// act as separators.
			for(int i=0;i<detail_phone_str.length();i++){
				if (detail_phone_str.charAt(i) >= '0' && detail_phone_str.charAt(i) <= '9'){
					phone_number = phone_number +detail_phone_str.charAt(i);
				}else{
					if(!"".equals(phone_number) ){
						list_phone_number.add(phone_number);
						phone_number = "";
				    }
				}
			}
			// Adds the final run, which the loop only adds when a non-digit follows it.
			if(!"".equals(phone_number)){
				list_phone_number.add(phone_number);
			}
			// Items are added in list order, so an item's position matches its index in
			// list_phone_number plus one.
			ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setTitle("\u8bf7\u9009\u62e9\u62e8\u6253").setCancelable(false).setCanceledOnTouchOutside(false);
			for(String number : list_phone_number){
				actionSheetDialog.addSheetItem(number, SheetItemColor.Blue,new  ActionSheetDialog.OnSheetItemClickListener() { @Override public void onClick(int which) { 
					// which is treated as 1-based: the first item reads index 0. The CALL action
					// string places the call directly rather than opening the dialer, and it
					// requires the CALL_PHONE permission.
					Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+list_phone_number.get(which-1)));
					self.startActivity(intent);;
				}});
			}
			// If the text holds no digits, the list is empty and the dialog is shown with no
			// number items.
			actionSheetDialog.show();
		}
	}
	
	
	//--------------load net ------------------------------------
	  /**
     * loadInterfaceSchoolDetail 请求
     */
    @SuppressWarnings("unchecked")
	private void loadInterfaceSchoolDetail(final Bundle bundle){
    	// A network state of 0 is handled as offline: a long toast is shown and no request is
    	// made.
    	if((NetUtil.getNetworkState(self))==0){
    		ToastUtil.showLong(self, R.string.sys_network_error);
    		return;
    	} 
    	// Runs the request through doProgressAsync with a progress dialog built from the two
    	// literal strings. The CallEarliest hook does nothing here.
    	super.doProgressAsync(
    			ElectiveSchoolDetailActivity.this, 
    			1, 
    			"\u6e29\u99a8\u63d0\u793a", 
    			"\u6b63\u5728\u5904\u7406\u4e2d...", 
    			new CallEarliest<String>(){
					@Override
					public void onCallEarliest() throws Exception {
					}},
					new ProgressCallable<String>(){
		    		@Override
			    		public String call(IProgressListener pProgressListener) throws Exception {
			    			// Posts the bundle as parameters to the URL that getInterfaceUrl
			    			// returns for 132. The raw response is logged and handed to the
			    			// callback unchanged.
			    			String  resString = HttpUtil.post(getInterfaceUrl(132), bundle); 
			    			L.i(resString);
					    	return resString;
		    		}},
                    new Callback<String>(){
                        @Override
                        public void onCallback(String pCallbackValue) {
                        	// A null or empty response is ignored without any message.
                        	if(pCallbackValue!=null && !"".equals(pCallbackValue)){
                        		if ("NETWORK_EXC".equals(pCallbackValue)) {
                            		// "NETWORK_EXC" is checked as a marker string. When it
                            		// arrives, a short toast is shown with Config.APP_HOST
                            		// appended.
                            		ToastUtil.showShort(self, "\u8bbf\u95ee\u7f51\u7edc\u5f02\u5e38" + Config.APP_HOST);
		            			}else{
		            				Map<String, Object> data = JsonUtil.toMap(pCallbackValue);
		            				// String.valueOf lets both a Boolean false and the string
		            				// "false" take this branch. A missing "success" key becomes
		            				// "null" and falls through to the data branch.
		            				if ("false".equals(String.valueOf(data.get("success")))) {
		            					ToastUtil.showShort(self, data.get("msg").toString());
		            				}else{
		            					if(data.get("data")!=null){
		            						//获取data集合
		            						courseItemList = (Map<String , Object>)data.get("data");
		            						if(!courseItemList.isEmpty()){
		            							if(courseItemList.get("trainingCenterAddress")!=null){
		            								// Concatenating with "" converts any value type to
		            								// its text form.
		            								elective_detail_address.setText(""+courseItemList.get("trainingCenterAddress"));
		            							}
		            							if (courseItemList.get("phoneNumber")!= null){
		            								elective_detail_campus.setText(""+courseItemList.get("phoneNumber"));
		            							}
		            							if (courseItemList.get("introduction")!=null){
		            								elective_detail_compus_content.setText(""+courseItemList.get("introduction").toString());
		            								// The introduction panel is selected automatically
		            								// only when an introduction exists. Otherwise both
		            								// panels stay in their layout's initial state.
		            								switchOnclick("one");
		            							}
		            						}
		            					}
		            				}
		            			}
                        	}
                        }
                    }
            );
    }
    
    
    
     /**
      * 切换点击 show 
      */
    
    private  void switchOnclick(String switchStr){
    	// Only "one" and "two" are handled, and any other value leaves the views unchanged. The
    	// chosen tab's button gets the bcf color and the other gets dfdfdf. One panel becomes
    	// VISIBLE and the other GONE, so exactly one shows.
    	if(switchStr.equals("one")){
    		elective_detail_compus_intro.setBackgroundResource(R.color.elective_school_button_bcf);
        	elective_detail_traffic_guide.setBackgroundResource(R.color.elective_school_button_dfdfdf);
        	elective_school_detail_linearlayout_two.setVisibility(View.GONE);
        	elective_school_detail_linearlayout_one.setVisibility(View.VISIBLE);
    	}else if (switchStr.equals("two")){
    		elective_detail_traffic_guide.setBackgroundResource(R.color.elective_school_button_bcf);
        	elective_detail_compus_intro.setBackgroundResource(R.color.elective_school_button_dfdfdf);
        	elective_school_detail_linearlayout_one.setVisibility(View.GONE);
        	elective_school_detail_linearlayout_two.setVisibility(View.VISIBLE);
    	}
    }
}
