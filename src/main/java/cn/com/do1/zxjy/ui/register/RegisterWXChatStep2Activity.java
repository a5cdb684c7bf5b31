/*
 * Registers a new account for the weixin value this screen holds, through one of two panels chosen
 * with the yes and no buttons. The btn_ok path checks for a chosen grade and an eleven-digit
 * number, then sends them with weixin and the picked location as request 0. The other path chains
 * requests by id: getCode sends id 1 to get an SMS code, and btn_next sends id 2 to check that
 * code. Each success in onExecuteSuccess then fires the next step (3, then 4, then 5) until the
 * user is created and the login screen opens. The reserveNo field carries the number through that
 * chain.
 */
package cn.com.do1.zxjy.ui.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.city.CityDialog;
import cn.com.do1.zxjy.widget.dialog.GradeListDialog;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;
import cn.com.do1.zxjy.widget.plus.DialogPlus;
import cn.com.do1.zxjy.widget.plus.OnItemClickListener;

import com.do1.minaim.apptool.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信注册
 */
public class RegisterWXChatStep2Activity extends BaseActivity {
	
	@Extra
	private String weixin;
	
	private HeadBuilder mHeadBuilder;//头部
	private GradeListDialog mGradeDialog;//列表
	/**
	 * 0 means no grade has been chosen yet, and it blocks btn_ok. A pick at list position p stores
	 * p + 1, so the first entry gives 1.
	 */
	private int grade = 0;
	//验证码
	private Button btnGetCode,btnReset,btnOk;
	
	/**
	 * Lock time for the resend button in milliseconds; with the 1000 ms tick used below, this
	 * gives 60 ticks.
	 */
	private long timeout= 60000L;

	private EditText etMobile,etReserveNo;
	/**
	 * Set from the reserve number field only when btn_next or a get-code button is tapped.
	 * Requests 3, 4 and 5 reuse that captured value, so later edits to the field do not reach them
	 * until the next tap.
	 */
	private String reserveNo;//验证码预留号
	
	private TextView textView_address_info;
	
	//使用图片
	private ImageView mImgYes;
	private ImageView mImgNo;
	
	//提示框
	private PromptDialog mPromptDialog;
	
	//是否点击按钮
	private boolean isShow = true;
	
	//接口常量
	public static final int REQUEST_4 = 4;//判断用户是否注册绑定
	
	/**
	 * Ids 4 and 5 are the last two links of the request chain; ids 0 to 3 appear as plain numbers
	 * elsewhere in this class.
	 */
	public static final int REQUEST_5 = 5;//根据手机号注册用户并绑定微信号
	
	private Handler  handler = new Handler(){

		public void handleMessage(Message msg) {

			
			// The place picked in CityDialog arrives as msg.obj. The text is split on '/' and the
			// first two parts are joined with nothing between them, so "A/B/C" shows as "AB". The
			// text needs at least one '/' for string[1] to exist.
			String[] string = msg.obj.toString().split("/");
			
			textView_address_info.setText(string[0]+string[1]);
		
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_wxchat_step2);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("注册");
		
		textView_address_info = (TextView)this.findViewById(R.id.textView_address_info);
		btnOk = (Button)findViewById(R.id.btn_ok);
		
		mImgYes = (ImageView)findViewById(R.id.img_yes);
		mImgNo = (ImageView)findViewById(R.id.img_no);
		
		etReserveNo =(EditText)findViewById(R.id.reserveNo);
		btnReset = (Button)findViewById(R.id.reset_getcode);
		btnGetCode = (Button)findViewById(R.id.btn_getcode);
		mPromptDialog = new PromptDialog(this);
		
		
		//验证手机号
		etMobile = ((EditText)findViewById(R.id.mobileNo));
		// Both watchers gate their buttons on length only; the stricter format checks run when the
		// buttons are tapped.
		ListenerHelper.bindOnTextChangedListener(this, mTextWatcher, new int[]{R.id.mobileNo});
		
		ListenerHelper.bindOnTextChangedListener(this, mTextWatcher2, new int[]{R.id.reserveNo});
		
		ListenerHelper.bindOnCLickListener(this, new int[]{R.id.btn_yes,R.id.btn_no,R.id.btn_ok,R.id.btn_getcode,R.id.reset_getcode,R.id.btn_next,R.id.grade});
		
		//自定义列表
		mGradeDialog = new GradeListDialog(this);
		mGradeDialog.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(DialogPlus dialog, Object item, View view, int position){
				// The label comes from AppConfig.GRADES at the 0-based position, while grade keeps
				// the 1-based one.
				ViewUtil.setText(getActivity(), R.id.grade, AppConfig.GRADES[position]);//显示文字
				grade = position + 1;
				dialog.dismiss();
			}
		});
		
		//选择地址
		textView_address_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The dialog is given the handler above, which is how the chosen place reaches
					// textView_address_info.
					CityDialog cDialog = new CityDialog(RegisterWXChatStep2Activity.this,handler);
					cDialog.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_yes){
			// Same toggle as the first step. The first tap marks a choice, hides the other choice
			// and l3, and opens its own panel: l2 for yes, l1 for no. The next tap on either
			// choice only shows both choices again, since nothing but isShow changes.
			if(!isShow){
				ViewUtil.show(this, R.id.btn_no,R.id.btn_yes);
			}else{
				mImgYes.setImageResource(R.drawable.register_select_on);
				mImgNo.setImageResource(R.drawable.register_select_off);
				ViewUtil.show(this, R.id.btn_yes,R.id.l2);
				ViewUtil.hide(this, R.id.btn_no,R.id.l1,R.id.l3);
			}
			isShow = isShow ? false : true ;
		}else if(id == R.id.btn_no){
			if(!isShow){
				ViewUtil.show(this, R.id.btn_no,R.id.btn_yes);
			}else{
				mImgNo.setImageResource(R.drawable.register_select_on);
				mImgYes.setImageResource(R.drawable.register_select_off);
				ViewUtil.show(this, R.id.btn_no,R.id.l1);
				ViewUtil.hide(this, R.id.btn_yes,R.id.l2,R.id.l3);
			}
			isShow = isShow ? false : true ;
		}else if(id == R.id.btn_ok){//下一步
			if(grade == 0){
				ToastUtil.showShortMsg(this,"请选择孩子年级");
				return ;
			}
				String string = ViewUtil.getText(this, R.id.mobileNo);
				// String.matches requires the whole text to fit: a 1 followed by exactly ten
				// digits. So "12345678901" passes, while a 10-digit number or one starting with 2
				// gets the second message.
				String judge1 = "[1]\\d{10}";
				
				if (StringUtils.isEmpty(string)){
					ToastUtil.showShortMsg(this,"手机号码不能为空");
				}else if(!string.matches(judge1)){
					ToastUtil.showShortMsg(this,"手机号码输入不正确");
				}else if(string.matches(judge1)){
					
						if(string.matches(judge1)){
								Map<String, Object> params = new HashMap<String, Object>();
									params.put("phoneNo", string);//phone
									params.put("weixin", weixin);//微信号
									params.put("location", textView_address_info.getText().toString());//位置信息
									params.put("childGrade", grade);  //需要给默认值，该项为必填
									// Id 0 is handled by onExecuteSuccess case 0, which shows the
									// description and opens the login screen.
									doRequestBody(0,AppConfig.Method.BIND_WEIXIN_AND_ADDUSER,JsonUtil.mapString(params));
								} 
				}
		}else if(id ==R.id.btn_getcode){
			// The first get-code button and the reset button shown after the countdown both run
			// the same check and request.
			getCode();
		}else if(id ==R.id.reset_getcode){
			getCode();
		}else if(id ==R.id.btn_next){
			// Captured here so that steps 3 to 5 use the number whose code was just checked.
			reserveNo = ViewUtil.getText(etReserveNo);
			
			String valid_code = ViewUtil.getText(this, R.id.valid_code);
			
			
			String judge1 = "[1]\\d{10}";
			if (StringUtils.isEmpty(reserveNo)){
				ToastUtil.showShortMsg(this,"手机号码不能为空");
			}else{
				
				if (!reserveNo.matches(judge1)){
					ToastUtil.showShortMsg(this,"手机号码输入不正确");
				}else if(reserveNo.matches(judge1)){
					
				}
				if (StringUtils.isEmpty(valid_code)){
					ToastUtil.showShortMsg(this,"验证码不能为空");
				}else{
					
					
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("phoneNo", reserveNo);
					params.put("smsid", valid_code);
					// The typed code is sent under the field name smsid. A success for id 2 goes
					// straight on to step 3 in onExecuteSuccess.
					String body = new JSONObject(params).toString();
					doRequestBody(2,AppConfig.Method.VALIDATE_SMSID,body);
					
					
			   }
			}
			
			
		}else if(id == R.id.grade){
			mGradeDialog.show();
		}
	}
	
	private void getCode(){
		reserveNo = ViewUtil.getText(etReserveNo);
		
		
			String judge1 = "[1]\\d{10}";
			// Two checks must both pass: StringUtils.isMobile first, then the pattern of a 1 and
			// ten more digits. Each failure shows its own message and sends nothing.
			if (!StringUtils.isMobile(reserveNo)){
				ToastUtil.showShortMsg(this,"手机号码输入错误");
			}else{
				if (!reserveNo.matches(judge1)){
					ToastUtil.showShortMsg(this,"手机号码输入不正确");
				}else if(reserveNo.matches(judge1)){
					
					
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("phoneNo", reserveNo);
					String body = new JSONObject(params).toString();
					// A success for id 1 shows the l3 panel and btn_next and starts the resend
					// countdown.
					doRequestBody(1,AppConfig.Method.GET_SMSID,body);
					
					
				}
			}
		
		
	}
	
	/**
	 * 当输入状态发生变化时，验证
	 */
	public TextWatcher mTextWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Enables btn_ok at exactly 11 characters and greys it out at any other length; the
			// characters themselves are not checked here.
			String phone = etMobile.getText().toString();
			if (phone.length() == 11) {
				btnOk.setEnabled(true);
				btnOk.setBackgroundResource(R.drawable.btn_blue);
			} else {
				btnOk.setEnabled(false);
				btnOk.setBackgroundResource(R.drawable.icon_grey);
			}
		}
		@Override
		public void afterTextChanged(Editable s){}
	};
	
	public TextWatcher mTextWatcher2 = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The same length rule applies to btn_getcode, driven by the reserve number field.
			String reserveNo = etReserveNo.getText().toString();
			if (reserveNo.length() == 11){
				btnGetCode.setEnabled(true);
				btnGetCode.setBackgroundResource(R.drawable.btn_blue);
			}else{
				btnGetCode.setEnabled(false);
				btnGetCode.setBackgroundResource(R.drawable.icon_grey);
			}
		}
		@Override
		public void afterTextChanged(Editable s){}
	};
	
	//验证码
	 class TimeCount extends CountDownTimer {
	     /**
	      * Started with timeout and 1000, so onTick fires about once a second until onFinish
	      * re-enables btnReset.
	      */
	     public TimeCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	        }
	     @Override
	     public void onFinish() {//计时完毕时触发
	    	 btnReset.setText("重新获取");
	    	 btnReset.setBackgroundResource(R.drawable.btn_blue);
	    	 btnReset.setEnabled(true);
	     }
	     @Override
	     public void onTick(long millisUntilFinished){//计时过程显示
	     // Whole seconds left, by integer division: 59500 ms shows 59.
	     btnReset.setText("重新获取(" + millisUntilFinished / 1000+")");
	     }
	   }
	
	
	@Override
	public ResultObject parseData(int requestId, String data) {
		// Ids 3 and 4 count codes "1" and "0" both as success, so the success handler, not this
		// method, chooses between them by reading code from the data map. Id 3 keeps desc on
		// success and id 4 does not. On a JSON error, the new ResultObject is returned as it is.
		ResultObject ro = new ResultObject();
		switch(requestId){
		case 3:
			try {
				JSONObject jo = new JSONObject(data);
				String code = jo.getString("code");
				if("1".equals(code) || "0".equals(code)){
					ro.setSuccess(true);
					ro.setDesc(jo.getString("desc"));
					ro.addDataMap(JsonUtil.json2Map(jo));
				}else{
					ro.setSuccess(false);
					ro.setDesc(jo.getString("desc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_4:
			try {
				JSONObject jo = new JSONObject(data);
				String code = jo.getString("code");
				if("1".equals(code) || "0".equals(code)){
					ro.setSuccess(true);
					ro.addDataMap(JsonUtil.json2Map(jo));
				}else{
					ro.setSuccess(false);
					ro.setDesc(jo.getString("desc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			// Every other id, including 0, 1, 2 and 5, uses the base class parsing.
			ro = super.parseData(requestId, data);
		}
		return ro;
	}
	
	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch(requestId){
		case 0://绑定微信并注册
			ToastUtil.showShortMsg(this, ro.getDesc());
			
			Intent intent = new Intent(this,LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//清除任务栈
			intent.putExtra("weixin", weixin);
			startActivity(intent);
			
			break;
		case 1://发送短信验证码
			// smsid defaults to empty text. When Constants.serverLocation is 0, the server's
			// description is shown in place of the code itself.
			String smsid = MapUtil.getValueFromMap(ro.getDataMap(), "smsid", "");
			if(Constants.serverLocation == 0){
				ToastUtil.showShortMsg(this, ro.getDesc());
			}else{
				ToastUtil.showShortMsg(this, smsid);
			}
			// Swaps btn_getcode for the code panel and btn_next. btnReset stays grey and disabled
			// until the countdown ends.
			ViewUtil.show(this, R.id.l3,R.id.btn_next);
			ViewUtil.hide(this, R.id.btn_getcode);
			//开启定时器    60s内不可请求
        	new TimeCount(timeout, 1000).start();
        	btnReset.setEnabled(false);
        	btnReset.setBackgroundResource(R.drawable.icon_grey);
			break;
		case 2://判断验证码的正确性
			// Once the code is accepted, the captured number is checked next, as id 3.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phoneNo", reserveNo);//手机号
			doRequestBody(3,AppConfig.Method.VALID_PHONENO,JsonUtil.mapString(params));
			break;
		case 3://验证手机号的正确性
			Map<String, Object> dm = ro.getDataMap();
			String code = MapUtil.getValueFromMap(dm, "code", "");
			// Only code "0" moves on. Code "1" also arrives here as a parsed success, but it ends
			// with the server's description in the prompt dialog.
			if("0".equals(code)){//校验为空号，可以注册
				Map<String, Object> params3 = new HashMap<String, Object>();
				params3.put("phoneNo", reserveNo);//手机号
				params3.put("reserveNo", reserveNo);//手机号
				// The same captured number fills both phoneNo and reserveNo.
				doRequestBody(REQUEST_4,AppConfig.Method.CHECK_ISREGISTER_AND_BIND,JsonUtil.mapString(params3));
			}else{
				mPromptDialog.setMessage(ro.getDesc());
				mPromptDialog.setButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mPromptDialog.show();//显示弹出框
			}
			break;
		case REQUEST_4://判断用户是否注册绑定
			Map<String, Object> dataMap = ro.getDataMap();//data
			Map<String, Object> jsonToMap  = JsonUtil.json2Map((JSONObject) dataMap.get("data"));
			String code3 = MapUtil.getValueFromMap(dataMap, "code", "");
			// Code "0" stops with a toast. Any other parsed success, which per parseData means
			// code "1", goes on to create the user as id 5.
			if("0".equals(code3)){//已经注册过
				ToastUtil.showShortMsg(this,"用户已经注册过，无需再次注册");
			}else{
				Map<String, Object> params3 = new HashMap<String, Object>();
				params3.put("weixin", weixin);
				params3.put("phoneNo", reserveNo);
				doRequestBody(REQUEST_5, AppConfig.Method.GENERATE_USER_AND_BINDWEIXIN,JsonUtil.mapString(params3));
			}
			break;
			
			
		case REQUEST_5://根据手机号注册用户并绑定微信号
			
			ToastUtil.showShortMsg(this, ro.getDesc());
			
			Intent intent2 = new Intent(this,LoginActivity.class);
			// Clears activities above the login screen and closes this one, so back does not
			// return to registration.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除login以上的栈
			intent2.putExtra("weixin", weixin);
			startActivity(intent2);
			this.finish();
				
		break;
		
		}
	}
	
	@Override
	public void onExecuteFail(int requestId, ResultObject ro) {
		switch(requestId){
		case 3:
			// A failed id 3 check builds a new prompt dialog, replacing the one made in onCreate,
			// and shows the server's description. Failures for other ids show nothing here.
			mPromptDialog = new PromptDialog(this);
			mPromptDialog.setMessage(ro.getDesc());
			mPromptDialog.setButton("我知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mPromptDialog.show();//显示弹出框
			break;
		default:	
		}
	}
}
