/*
 * Exchanges gold coins for stars for one course period. The launching extras supply the coin
 * balance, the maximum star count and the ids sent with the request. A tap on the exchange button
 * checks the typed count against zero and that maximum before posting. On success it posts a
 * GoldChangeMsgEvent to the default EventBus and closes the screen.
 */
package com.zy.fmc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zy.fmc.eventPost.GoldChangeMsgEvent;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.StringUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 金币兑换星星
 */
public class GoldExchangeAtActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout title_image_back,title_image_next;
	private TextView goldat_tv;
	private TextView title_text;
	private Button goldexchangeAtBtn;
	private ClearEditText goldcountTv;
	/**
	 * Launch extras, read as strings: remainCoin, maxChangeStar, periodNo, courseNo and
	 * studentMemberId.
	 */
	private Bundle paramB;
	//----全局变量
	private UserConfigManager userConfigManager;
	public static final String ISVISIABLE = "ISVISIABLE";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_gold_exchange_at);
		paramB = getIntent().getExtras();
		userConfigManager = ((FrameworkApplication)getApplicationContext()).getUserConfigManager();
		initView();
	}
	private void initView(){
		this.initViewLoadFail();
		title_image_back=(FrameLayout)findViewById(R.id.title_image_back_framelayout);
		title_image_next=(FrameLayout)findViewById(R.id.title_next_textview_framelayout);
		// INVISIBLE rather than GONE keeps the title bar layout unchanged.
		title_image_next.setVisibility(View.INVISIBLE);
		title_text=(TextView)findViewById(R.id.title_text);
		title_text.setText(R.string.goldexchange_title);
		title_image_back.setOnClickListener(this);
		goldat_tv = (TextView) findViewById(R.id.goldat_tv);
		// A missing extra shows up as "null" in the label.
		goldat_tv.setText("可兑换的金币:"+paramB.getString("remainCoin"));
		goldcountTv = (ClearEditText) findViewById(R.id.goldcountTv);
		goldcountTv.setHint("本次最大可兑换"+paramB.getString("maxChangeStar")+"个");
		goldexchangeAtBtn = (Button) findViewById(R.id.goldexchangeAtBtn);
		goldexchangeAtBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		 if(v.getId()==R.id.title_image_back_framelayout){
			onBackPressed();
		}else if(v.getId()==R.id.goldexchangeAtBtn){
			// The empty check comes first so parseInt never sees an empty string.
			if(!StringUtil.isEmpty(goldcountTv.getText().toString())){
				if(Integer.parseInt(goldcountTv.getText().toString())==0){
					ToastUtil.showShort(baseSelfActivty, "亲,输入兑换星星的数量要大于0");
				}else{
					// Numeric comparison against the maximum. With maxChangeStar "5", typing 3
					// sends the request and typing 8 shows the limit toast.
					if(Integer.parseInt(paramB.getString("maxChangeStar"))>=Integer.parseInt(goldcountTv.getText().toString())){
						// starCount is sent as the typed text, not the parsed number.
						Bundle querParam  = makeBundleParams("periodNo",paramB.getString("periodNo"),"courseNo",
								paramB.getString("courseNo"),"studentMemberId",paramB.getString("studentMemberId"),
								"starCount",goldcountTv.getText().toString());
						loadInterfaceData(querParam);
					}else{
						ToastUtil.showShort(baseSelfActivty, "亲,本次最大可兑换星星"+paramB.getString("maxChangeStar")+"个");
					}
				}
			}else{
				ToastUtil.showShort(baseSelfActivty, "亲,请输入兑换星星的数量");
			}
		}
	}
	
	private void loadInterfaceData(Bundle bundle){
		// With no connection (state 0) the tap does nothing and shows no message.
		if(NetUtil.getNetworkState(this)!=0){
			super.doProgressAsync(this,1,"温馨提示","正在处理中...", new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new ProgressCallable<String>(){
				@Override
				public String call(IProgressListener pProgressListener)throws Exception {
					String resString=HttpUtil.post(BaseActivity.getInterfaceUrl(231), bundle);
					L.i(resString);
					return resString;
				}
			}, new Callback<String>(){
				@Override
				public void onCallback(String pCallbackValue) {
					if(pCallbackValue!=null&&!"".equals(pCallbackValue)){
						  // A failed request leaves the screen as it is, with no message.
						  if("NETWORK_EXC".equals(pCallbackValue)){// 网络异常
							  
						  }else{
							  try {
								  Map<String,Object> mapStr=JsonUtil.toMap(pCallbackValue);
								  // Only a success value whose text is "true", ignoring case,
								  // counts as success; anything else shows msg.
								  if(!Boolean.parseBoolean(mapStr.get("success")+"")){
									  ToastUtil.showShort(baseSelfActivty, mapStr.get("msg").toString());
				    			   }else{
				    				   ToastUtil.showShort(baseSelfActivty, "兑换成功");
				    				   gotoFinish();
				    			   }
							  } catch (Exception e) {
								e.printStackTrace();
							}
						  }
					}

				}
			});
		}
	}
	
 
	//通知金币变化并关闭页面
	private void gotoFinish(){
	   GoldChangeMsgEvent goldChangeMsgEvent =  new GoldChangeMsgEvent();
	   // Only the message type is set, and the event is posted before finish().
	   goldChangeMsgEvent.setMsgType(1);
	   EventBus.getDefault().post(goldChangeMsgEvent);
	   this.finish();
	}
}
