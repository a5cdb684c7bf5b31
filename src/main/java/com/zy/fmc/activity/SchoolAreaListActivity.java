/*
 * Shows the campuses matching a city and keyword. The city number, city text and keyword come from
 * the intent extras; initData sends the number and keyword through doProgressAsync to an
 * interface. The callback parses the JSON reply into listmap, refreshes the adapter, and switches
 * between the list and the failure view. Each row's button reports a type: type 2 opens course
 * selection for that centre, and any other type opens a web map page that routes from the
 * configured default location to the centre.
 */
package com.zy.fmc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.FuwuCenterItemAdapter;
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

public class SchoolAreaListActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView schoolAreaListView;
	/**
	 * Passed to the adapter at construction; later loads only clear and refill it and then call
	 * refreshData.
	 */
	private List listmap = new ArrayList();
	private FuwuCenterItemAdapter fuwuCenterItemAdapter;
	private RelativeLayout loadFailView;
	private TextView title_text, title_next_textview;
	private LinearLayout title_image_back = null;
	private String cityNo;
	private String cityStr;
	private String schoolArea;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView( R.layout.activity_layout_schoolarea_list);
		Bundle paramsBundle = getIntent().getExtras();
		if (paramsBundle != null) {
			// The defaults apply only to missing keys; if there are no extras at all, the fields
			// stay null.
			cityNo = paramsBundle.getString("cityNo", "-1");
			cityStr = paramsBundle.getString("cityStr", "");
			schoolArea = paramsBundle.getString("schoolArea", "");
		}
		initView();
		initData();
	}
	
	private void initView(){
		loadFailView = (RelativeLayout)findViewById(R.id.loadFailViewId);
		title_text = (TextView) findViewById(R.id.title_text);
		title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_back.setOnClickListener(this);
		schoolAreaListView = (ListView)findViewById(R.id.schoolAreaListViewId);
		fuwuCenterItemAdapter = new FuwuCenterItemAdapter(this,listmap);
		schoolAreaListView.setAdapter(fuwuCenterItemAdapter);
		fuwuCenterItemAdapter.setFuwuCenterButtonListener(new FuwuCenterItemAdapter.FuwuCenterButtonListener() {
			
			@Override
			public void onFuwuCenterButton( Map<String, Object> orderItem, int type) {
				String addr = ""+orderItem.get("addr");
				String longitude = ""+orderItem.get("longitude");
				String latitude = ""+orderItem.get("latitude");
				String trainingCenterID = ""+orderItem.get("trainingCenterID");
				String trainingCenterName = ""+orderItem.get("trainingCenterName");
				if(type == 2){
					// The extras are gathered in a throwaway Intent only to obtain a Bundle.
					// areaNo is fixed at "-1", and cityString joins the city text and centre name,
					// e.g. "Shenzhen" + "Futian Centre".
					Intent intent = new Intent();
					intent.putExtra("cityNo", cityNo);
					intent.putExtra("areaNo", "-1");
					intent.putExtra("trainingCenterID", trainingCenterID);
					intent.putExtra("cityString", cityStr+trainingCenterName);
					intent.putExtra("skipType", "1");
					startActivity_ToClass(ElectiveCoursePullDownActivity.class,intent.getExtras());
				} else {
					// Address and coordinates are joined into the query string; the target
					// address is URL-encoded so spaces or "&" in addr keep the request intact.
					String gaodeMapUrl = Config.APP_HOST+"/api/parent_app/courseOnline/goSchoolMap?sourceAddr="+Config.DEFAULT_CITY_ADDRESS+"&sourceLong="+Config.DEFAULT_CITY_LONGITUDE+"&sourceLati="+Config.DEFAULT_CITY_LATITUDE+"&targetAddr="+Uri.encode(addr)+"&targetLong="+longitude+"&targetLati="+latitude;
					startActivity_ToClass( HtmlWebViewActivity.class, makeBundleParams("WHAT", "FUWUCENTERMAP", "URL", gaodeMapUrl));
				}
			}
		});
	}
	
	private void initData(){
		title_text.setText("校区查询");
		title_next_textview.setText("");
		loadData(makeBundleParams("cityNo", cityNo, "keyword", schoolArea));
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.title_image_back){
			onBackPressed();
		} 
	}
	
	private void loadData(final Bundle getParams) {

		// With network state 0, only a toast is shown: no request is made and the views keep their
		// current state.
		if (NetUtil.getNetworkState(this) == 0){
			ToastUtil.showLong( this, R.string.sys_network_error);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理...",
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						
						@Override
						public String call(IProgressListener pProgressListener) throws Exception {
							String resString = HttpUtil.post( BaseActivity.getInterfaceUrl(219), getParams);
							L.i(resString);
							return resString;
						}
					}, new Callback<String>() {

						@Override
						public void onCallback(String pCallbackValue) {
							// A null or empty reply and the literal "NETWORK_EXC" both end in the
							// failure view; only the latter also shows a toast.
							if (pCallbackValue == null || ("").equals(pCallbackValue)) {
								loadFailTips();
							} else if(("NETWORK_EXC").equals(pCallbackValue)){
								ToastUtil.showShort( SchoolAreaListActivity.this, "访问网络异常");
								loadFailTips();
							} else {
								Map<String,Object> data = JsonUtil.toMap(pCallbackValue);
							    // 验证是否通过
							    if ("false".equals(String.valueOf(data.get("success")))) {
							    	ToastUtil.showShort( SchoolAreaListActivity.this, data.get("msg").toString());
							        loadFailTips();
							     } else {
							    	 // The list is cleared before refilling, so repeated loads do
							    	 // not stack duplicate rows.
							    	 if(!listmap.isEmpty()){
							    		 listmap.clear();
							    	 }
							    	 // A missing "data" or a JSON null leaves the list empty,
							    	 // which leads to the failure view below.
							    	 if(data.get("data") != null && !"null".equals(data.get("data").toString())){
							    		 List<Map<String,Object>> dataDTO = (List<Map<String,Object>>)data.get("data");
							    		 listmap.addAll(dataDTO);
							    	 }
							    	 if(listmap != null && listmap.size() > 0){
							    		 schoolAreaListView.setVisibility(View.VISIBLE);
									     loadFailView.setVisibility(View.GONE);
							    	 } else {
							    		 loadFailTips();
							    	 }
							    	 // Runs even when the list is empty, so rows from an earlier
							    	 // load are dropped from the display.
							    	 fuwuCenterItemAdapter.refreshData();
							     }
							}
						}
					});
		}

	}
	
	private void loadFailTips(){
		loadFailView.setVisibility(View.VISIBLE);
		schoolAreaListView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
