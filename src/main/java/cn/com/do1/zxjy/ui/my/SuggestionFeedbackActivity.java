/*
 * Collects a feedback text of at most 200 characters and an optional contact number and submits
 * them. A text watcher shows the remaining character count and trims any excess just before the
 * cursor. The submit button sends both with request id 0, and that request's success thanks the
 * user, sets RESULT_OK and closes the screen.
 */
package cn.com.do1.zxjy.ui.my;

import a_vcard.android.text.TextUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.widget.HeadBuilder;

/**建议反馈
 */
public class SuggestionFeedbackActivity extends BaseActivity{

	private TextView hadInput;
	private String sug;
	private String call;
	private EditText suggst;
	private EditText phone;
	private HeadBuilder mHeadBuilder;
	/**
	 * Character limit for the feedback text; both the counter and the trimming use it.
	 */
	int num=200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_feedback);
		suggst = (EditText)findViewById(R.id.suggst);
		phone = (EditText)findViewById(R.id.phone);
		hadInput = (TextView)findViewById(R.id.textView_had);
		suggst.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp=s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows num minus the length, for example "50" for 150 characters;
				// while an over-long text is being trimmed it briefly shows a negative number.
				int number = num-s.length();
				hadInput.setText(""+number);
				int curStart = suggst.getSelectionStart();  
                int curEnd = suggst.getSelectionEnd();  
                selectionStart = curStart;  
                selectionEnd = curEnd;  
                // When the text is over the limit, the extra characters just before the cursor are
                // deleted. With 201 characters and the cursor at 201, the range 200..201 goes.
                // setText calls this watcher again, but the text is now 200 characters long, so
                // nothing more is deleted.
                if (s.length() > num) {  
                    int tempSelection = curStart - (s.length() - num);  
                    s.delete(tempSelection, curEnd);  
                    suggst.setText(s.toString());  
                    suggst.setSelection(tempSelection);//光标放回被删除字符的位置
                }  
			}
		});
		ListenerHelper.bindOnCLickListener(this, 
                R.id.button_submit,
                R.id.imageView_back);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
        if (viewId == R.id.button_submit) {
            sug = suggst.getText().toString();
            call = phone.getText().toString();
            // Only the feedback text is required; the phone field may be empty and is sent as it
            // is.
            if(TextUtils.isEmpty(sug)){
            	ToastUtil.showShortMsg(this, "请输入意见再提交");
            }else{
            	HttpApi.saveSuggest(0, this, call, sug);    
            }
        } else if (viewId == R.id.imageView_back) {
            finish();
        } 
	}
	
	@Override
	public void onExecuteSuccess(int requestId, ResultObject resultObject) {
		// The base implementation runs first; only request id 0 gets extra handling here.
		super.onExecuteSuccess(requestId, resultObject);
		switch (requestId) {
		case 0:
			ToastUtil.showShortMsg(this, "感谢您的宝贵意见");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
