/*
 * A dialog for entering a phone number that hands back the raw typed text through
 * PressedClickListener, with no format checking. Its view is inflated at construction, so the
 * title and both buttons can be set up before the first show.
 */
package cn.com.do1.zxjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.zxjy.R;

public class UpdatePhoneNumberDialog extends Dialog {
	private TextView tvTitle;
	private TextView tvContent;
	private Button btnCancel;
	private Button btnFinish;
	private LayoutInflater mInflater;
	private View view;
	private EditText editText;
	
	public UpdatePhoneNumberDialog(Context context) {
		super(context, R.style.dialog);
		mInflater = LayoutInflater.from(context);
		// The view is built now, not in onCreate, so the setters can reach its children before the
		// dialog is created.
		view= mInflater.inflate(R.layout.dialog_update_phone, null);
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		tvTitle = (TextView) findViewById(R.id.title);
		tvContent=(TextView)findViewById(R.id.content);

		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnFinish = (Button)findViewById(R.id.btn_finish);
		editText=(EditText) view.findViewById(R.id.editText);

		WindowManager.LayoutParams lp =getWindow().getAttributes();
		DisplayMetrics metric=new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The dialog width is the display width less 100 px, so 1080 px gives 980 px.
		int width=metric.widthPixels-100;
		lp.width=width;
		getWindow().setAttributes(lp);

	}
	@Override
	public void setTitle(CharSequence title) {
		tvTitle=(TextView) view.findViewById(R.id.title);
		tvTitle.setText(title);
	}
	public void setButton(CharSequence text, final DialogInterface.OnClickListener listener){
		btnCancel=(Button)view.findViewById(R.id.btn_cancel);
		btnCancel.setText(text);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener is called, and the listener always
				// receives 0 for which.
				dismiss();
				listener.onClick(UpdatePhoneNumberDialog.this, 0);
				
			}
		});
	}
	public void setButton2(CharSequence text, final PressedClickListener listener){
		
		btnFinish=(Button)view.findViewById(R.id.btn_finish);
		btnFinish.setText(text);
		btnFinish.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
				// The text is taken as typed, with no trimming or validation, and delivered in a
				// one-element array.
				String value=editText.getText().toString();
				listener.onPressed(new Object[]{value});
				
			}
		});
	}

}
