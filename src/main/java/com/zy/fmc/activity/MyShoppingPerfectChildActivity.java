/*
 * Builds a child details form in code: name, a sex choice, school and grade. For an "OLD" child
 * the name comes from the extras and cannot be edited. save() checks the inputs and the network,
 * then posts the fields through doProgressAsync. It closes the screen only when the JSON reply has
 * success true.
 */
package com.zy.fmc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;

import java.util.Map;

/**
 * Completes a child's details before a course is bought for them: USER "OLD" completes a child of
 * the account (ChildFullName, menberId), USER "NEW" registers another child for the course
 * (courseNo). The details go to the quick child registration of the course centre.
 */
public class MyShoppingPerfectChildActivity extends BaseActivity {

	private EditText nameInput;
	private RadioGroup sexGroup;
	private EditText schoolInput;
	private EditText gradeInput;
	/**
	 * True for any USER value other than "OLD", including a missing one.
	 */
	private boolean isNewChild;
	private String memberId;
	private String courseNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		isNewChild = !"OLD".equals(extras.getString("USER"));
		memberId = extras.getString("menberId");
		courseNo = extras.getString("courseNo");

		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleBar("完善孩子信息"));

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(pad, pad, pad, pad);
		nameInput = field(form, "孩子姓名");
		if (!isNewChild) {
			// TextView shows null as empty text, so a missing ChildFullName leaves a locked, empty
			// name that save() then rejects.
			nameInput.setText(extras.getString("ChildFullName"));
			nameInput.setEnabled(false);
		}
		sexGroup = new RadioGroup(this);
		sexGroup.setOrientation(RadioGroup.HORIZONTAL);
		RadioButton boy = new RadioButton(this);
		// The ids 1 and 2 are what gets posted as sex through getCheckedRadioButtonId, so boy
		// sends "1" and girl "2". Changing the ids changes what the server receives.
		boy.setId(1);
		boy.setText("男");
		RadioButton girl = new RadioButton(this);
		girl.setId(2);
		girl.setText("女");
		sexGroup.addView(boy);
		sexGroup.addView(girl);
		// The first button starts checked, so the checked id at save time is 1 or 2.
		sexGroup.check(1);
		form.addView(sexGroup);
		schoolInput = field(form, "就读学校");
		gradeInput = field(form, "就读年级");
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		form.addView(save);
		root.addView(form);
		setContentView(root);
	}

	/**
	 * Each field is appended to the form when it is created, so the order of the field calls sets
	 * the order on screen.
	 */
	private EditText field(LinearLayout form, String hint) {
		EditText input = new EditText(this);
		input.setHint(hint);
		input.setSingleLine(true);
		form.addView(input);
		return input;
	}

	private void save() {
		final String fullName = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(fullName)) {
			ToastUtil.showShort(this, "孩子姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(schoolInput.getText().toString().trim()) || TextUtils.isEmpty(gradeInput.getText().toString().trim())) {
			ToastUtil.showShort(this, "请填写孩子的学校和年级");
			return;
		}
		// A network state of 0 is treated as no network, and nothing is sent.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showShort(this, "网络不可用");
			return;
		}
		// Names and values are passed in pairs, and the school and grade are trimmed the same way
		// they were checked above.
		final Bundle params = makeBundleParams("parentId", UserConfigManager.getInstance().getUser_NumberId(), "fullName", fullName,
				"sex", String.valueOf(sexGroup.getCheckedRadioButtonId()), "sourceSchool", schoolInput.getText().toString().trim(),
				"sourceGrade", gradeInput.getText().toString().trim());
		// A new child sends courseNo and an existing child sends memberId, never both.
		if (isNewChild) {
			params.putString("courseNo", courseNo);
		} else {
			params.putString("memberId", memberId);
		}
		// The CallEarliest step does nothing. The post runs in the ProgressCallable, and the
		// string it returns is handed to onCallback.
		doProgressAsync(this, 1, "温馨提示", "正在保存...", new CallEarliest<String>() {
			@Override
			public void onCallEarliest() throws Exception {
			}
		}, new ProgressCallable<String>() {
			@Override
			public String call(IProgressListener pProgressListener) throws Exception {
				return HttpUtil.post(getInterfaceUrl(Config.URL_fastRegisteChild_SAVEORDER_STATE), params);
			}
		}, new Callback<String>() {
			@Override
			public void onCallback(String result) {
				Map<String, Object> map = JsonUtil.toMap(result);
				// String.valueOf followed by parseBoolean accepts either a Boolean true or the
				// string "true". A missing key becomes "null", which counts as failure and shows
				// msg or a default message.
				if (Boolean.parseBoolean(String.valueOf(map.get("success")))) {
					ToastUtil.showShort(MyShoppingPerfectChildActivity.this, "孩子信息已保存");
					// The screen closes only on success; on failure the form stays filled so the
					// user can try again.
					finish();
				} else {
					ToastUtil.showShort(MyShoppingPerfectChildActivity.this,
							map.get("msg") != null ? map.get("msg").toString() : "保存失败");
				}
			}
		});
	}
}
