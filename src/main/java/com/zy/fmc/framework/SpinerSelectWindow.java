/*
 * Shows a popup with a non-wrapping wheel picker over a fixed list of eight day labels and an
 * "avoid" checkbox, and reports the choice when OK is pressed. init() builds the content view and
 * wires the picker, button and checkbox once, from the constructor. The checkbox listener keeps
 * isAvoid current as the user toggles it, while the picker value is read only at OK time. onClick
 * turns that value into a label, passes it with isAvoid to the registered OnTimeSelectListener,
 * and then dismisses the window.
 */
package com.zy.fmc.framework;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.zy.fmc.util.ReflectUtil;
import com.zy2.fmc.R;

public class SpinerSelectWindow extends PopupWindow implements View.OnClickListener{
	
	private Context mContext;
	private NumberPicker numberPicker;
	private Button okBtn;
	private CheckBox checkAvoid;
	private OnTimeSelectListener mOnTimeSelectListener;
	/**
	 * Picker values 0 to 7 index this array directly, so the order here is the order on the wheel
	 * and the label returned for each value.
	 */
	private String[] timeArr = {"不限","周六","周日","周一","周二","周三","周四","周五"};
	private String weekTime = "不限";
	private boolean isAvoid = false;
	
 	public SpinerSelectWindow(Context context) {
 		super(context);
 		this.mContext = context;
 		init();
 	}
 	
 	private void init() {
 		// Inflated with a null parent, so WRAP_CONTENT below sizes the popup to the layout's own
 		// content.
 		View view = LayoutInflater.from(mContext).inflate(R.layout.time_select_window_layout, null);
 		setContentView(view);
 		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
 		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
 		// Focusable so the popup takes touches and back presses away from the activity underneath.
 		setFocusable(true);
 		// A fully transparent background; the popup is given a background drawable at all so it
 		// has one to draw.
 		ColorDrawable dw = new ColorDrawable(0x00000000);
 		setBackgroundDrawable(dw);
 		
 		numberPicker = (NumberPicker)view.findViewById(R.id.numberPickerId);
 		ReflectUtil.setDividerColor(numberPicker,1);
 		numberPicker.setDisplayedValues(timeArr);
		numberPicker.setMinValue(0);    
		// The upper bound comes from the array length (8 labels give max 7), so adding a label
		// needs no other change here.
		numberPicker.setMaxValue(timeArr.length-1);
		// Keeps the picker's text field from taking focus and bringing up the keyboard.
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); 
 		numberPicker.setValue(0);
 		numberPicker.setWrapSelectorWheel(false);
 		//监听changing事件
		numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			}
		});
 		
 		okBtn = (Button) view.findViewById(R.id.dialogOkBtnId);
		okBtn.setOnClickListener(this);
		
		checkAvoid = (CheckBox)view.findViewById(R.id.checkAvoid);
		checkAvoid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isAvoid = isChecked;
			}
		});
 	}
	
	public void onClick(View v) {
		if(v.getId() == R.id.dialogOkBtnId) {
			if(mOnTimeSelectListener != null) {
				int pos = numberPicker.getValue();
				// weekTime is only updated when a listener is registered; without one the window
				// just closes.
				weekTime = timeArr[pos];
				mOnTimeSelectListener.OnOkClick(weekTime,isAvoid);
			}
			// Dismisses whether or not a listener was set.
			dismiss();
		}
	}
	
	public void setOnTimeSelectListener(OnTimeSelectListener mOnTimeSelectListener) {
		this.mOnTimeSelectListener = mOnTimeSelectListener;
	}
	
	public interface OnTimeSelectListener{
		public void OnOkClick(String weekTime,boolean isAvoid);
	}
	
}
