/*
 * Shows and edits the extra profile details (QQ, email, school, grade) of one child of the
 * logged-in parent. On create it reads the child index from the intent and posts the stored
 * account and password to interface 113. The reply fills the read-only name, number and phone
 * labels and the editable fields from the child at that index. The confirm button writes the
 * edited values into the shared children list held by UserConfigManager, serializes that whole
 * list as JSON and posts it with the parent's details to interface 111. Both requests share one
 * ProgressDialog field and run through BaseActivity.doAsync.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ChildrensMsgActivity extends BaseActivity implements OnClickListener {
    private Spinner children_msg_spinner_grade;
    private String children_msg_spinner_grade_String;
    private ClearEditText edittext_qq_child;
    private ClearEditText edittext_youxiang_child;
    private ClearEditText edittext_school_child;
    private TextView children_msg_username, children_msg_bianhao, children_msg_phone;
    private TextView title_text;
    private TextView title_next_textview;


    private LinearLayout title_image_back;
    private LinearLayout title_image_next;
    private ProgressDialog progressDialog;
    /**
     * Kept so the anonymous callbacks can pass the activity to ToastUtil, since inside them `this`
     * is the anonymous class.
     */
    private Activity selfActivity = this;
    private UserConfigManager userConfigManager;
    /**
     * onClick reads its "data" map for mainPhoneNum, fullName, memberID and accountID. memberID
     * and accountID are converted with toString, so they must be present.
     */
    private Map<String, Object> basicUserMessage;
    /**
     * Position of the child both in the server's memberProfileDTO list and in the shared children
     * list. Every lookup assumes the two lists use the same order and that the index is in range.
     */
    private Integer childIndex;
    /**
     * Array order defines the spinner positions. setSpinner matches by exact text, so a saved
     * sourceGrade is restored only if it equals one of these entries.
     */
    private static String[] gradeStrings = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_layout_children_msg);
        userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
        // 获取用户信息
        basicUserMessage = userConfigManager.getACCOUNT_USER_MAP();
        // getExtras() must be non-null here. getInt returns 0 when the key is absent, which
        // selects the first child.
        childIndex = getIntent().getExtras().getInt("PARENT_CHILDREN");
        initView();

        // Credentials come from preferences with an empty default, and are sent as username and
        // password even when empty.
        String account = PreferenceUtils.getPrefString(this, "account", "");
        String pwd = PreferenceUtils.getPrefString(this, "password", "");
        queryParentMessage(makeBundleParams("username", account, "password", pwd));
    }


    /**
     * Linear search that selects the first entry equal to grade. For example, "初二" is found at i =
     * 7. When nothing matches, the current selection is kept, including for the string "null" that
     * the caller builds from a missing value.
     */
    private void setSpinner(Spinner spinnerE, String grade) {
        for (int i = 0; i < gradeStrings.length; i++) {
            String gradeString = gradeStrings[i];
            if (gradeString.equals(grade)) {
                spinnerE.setSelection(i);
                break;
            }
        }
    }

    private void initView() {
        children_msg_spinner_grade = (Spinner) this.findViewById(R.id.children_msg_spinner_grade);
        ArrayAdapter<String> parent4 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, gradeStrings);
        children_msg_spinner_grade.setAdapter(parent4);
        // Stores the text of the last reported selection. onClick saves it as sourceGrade, so it
        // stays null until the spinner reports a selection.
        children_msg_spinner_grade.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                children_msg_spinner_grade_String = parent
                        .getItemAtPosition(position).toString();

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        edittext_qq_child = (ClearEditText) findViewById(R.id.edittext_qq_child);
        edittext_youxiang_child = (ClearEditText) findViewById(R.id.edittext_youxiang_child);
        edittext_school_child = (ClearEditText) findViewById(R.id.edittext_school_child);
        title_text = (TextView) this.findViewById(R.id.title_text);
        title_next_textview = (TextView) this
                .findViewById(R.id.title_next_textview);
        // The title's right-hand button is relabelled to act as the confirm/save action.
        title_next_textview.setText(R.string.personal_set_sure);

        title_image_back = (LinearLayout) this
                .findViewById(R.id.title_image_back);
        title_image_next = (LinearLayout) this
                .findViewById(R.id.title_image_next);
        title_text.setText(R.string.basic_msg);

        title_image_back.setOnClickListener(this);
        title_image_next.setOnClickListener(this);

        children_msg_username = (TextView) findViewById(R.id.children_msg_username);
        children_msg_bianhao = (TextView) findViewById(R.id.children_msg_bianhao);
        children_msg_phone = (TextView) findViewById(R.id.children_msg_phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back) {
            this.onBackPressed();
        } else if (v.getId() == R.id.title_image_next) {
            String qqString = edittext_qq_child.getText().toString();
            String youxiangString = edittext_youxiang_child.getText().toString();
            String schoolString = edittext_school_child.getText().toString();
            // Rejects only when all three fields are empty. Any single non-empty field lets the
            // save proceed.
            if (TextUtils.isEmpty(qqString) && TextUtils.isEmpty(youxiangString) && TextUtils.isEmpty(schoolString))
                ToastUtil.showShort(this, "QQ,邮箱,所读学校三者不能同时为空");
            else {
                // 保存到全局
                if (userConfigManager.getUSER_ALL_CHILDREN_MAP() != null) {
                    List<Map<String, Object>> listMap = userConfigManager.getUSER_ALL_CHILDREN_MAP();
                    Map obj = listMap.get(childIndex);
                    if (obj.get("memberExtraInfo") == null || "null".equals("" + obj.get("memberExtraInfo"))) {

                    } else {
                        Map memberExtraInfo = (Map) obj.get("memberExtraInfo");
                        memberExtraInfo.put("accQQ", qqString);
                        memberExtraInfo.put("email", youxiangString);
                        memberExtraInfo.put("sourceSchool", schoolString);
                        memberExtraInfo.put("sourceGrade", children_msg_spinner_grade_String);
                    }
                }
                Map usermap = (Map) basicUserMessage.get("data");
                List<Map<String, Object>> childrenMessageList = userConfigManager.getUSER_ALL_CHILDREN_MAP();
                // Without a shared children list there is nothing to serialize, so the save is
                // abandoned silently.
                if (childrenMessageList == null) return;
                Map<String, Object> childrenMsgMap = childrenMessageList.get(childIndex);

                // The same child map also gets the values at top level. birthday and deletedFlag
                // are overwritten with empty strings before sending.
                childrenMsgMap.put("accQQ", qqString);
                childrenMsgMap.put("accEmail", youxiangString);
                childrenMsgMap.put("sourceSchool", schoolString);
                childrenMsgMap.put("birthday", "");
                childrenMsgMap.put("deletedFlag", "");
                childrenMsgMap.put("sourceGrade", children_msg_spinner_grade_String);


                // The whole list is serialized, so the request carries every child, not only the
                // one being edited.
                String childrenStr = JsonUtil.setListString(childrenMessageList);
                // The parent's qq and email come from the intent extras, not from this form.
                // getString yields null if they were not passed.
                Bundle _bundle = makeBundleParams("mobile", "" + usermap.get("mainPhoneNum"),
                        "fullName", "" + usermap.get("fullName"),
                        "memberId", usermap.get("memberID").toString(),
                        "account", usermap.get("accountID").toString(),
                        "qq", getIntent().getExtras().getString("qq"),
                        "email", getIntent().getExtras().getString("email"),
                        "children", childrenStr);
                this.saveParentMessage(_bundle);

            }
        }

    }


    private void passwordChange() {
        Intent intent = new Intent(this, PasswordSubmitActivity.class);
        startActivity(intent);
    }


    private void saveParentMessage(final Bundle bundle) {
        // A network state of 0 is treated as offline: a toast is shown and no request is made.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            // ProgressDialog.show creates and displays the dialog on first use. The second check
            // redisplays the same instance when it is reused after a dismiss. The dialog is
            // cancelable, which is why the callbacks check isShowing before dismissing.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, null, "正在处理...", true, true);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            super.doAsync(this, new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {

                }
            }, new Callable<String>() {
                // Runs the POST through doAsync's Callable, logging the raw response and the
                // elapsed milliseconds. The returned string is handed to onCallback.
                @Override
                public String call() throws Exception {
                    long start = System.currentTimeMillis();
                    String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(111), bundle);
                    L.i(resString);
                    L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
                    return resString;
                }
            }, new Callback<String>() {
                @Override
                public void onCallback(String pCallbackValue) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An empty string or the "NETWORK_EXC" marker is reported as a network error
                    // before any JSON parsing.
                    if ("".equals(pCallbackValue) || "NETWORK_EXC".equals(pCallbackValue)) {
                        ToastUtil.showLong(selfActivity, R.string.sys_network_error);
                        return;
                    }
                    try {
                        Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                        // success is compared as text, so both boolean false and the string
                        // "false" count as failure. A missing success key becomes "null" and is
                        // reported as saved.
                        if ("false".equals(String.valueOf(map.get("success")))) {
                            ToastUtil.showShort(selfActivity, String.valueOf(map.get("msg")));
                        } else {
                            ToastUtil.showShort(selfActivity, "保存成功");
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(selfActivity, "解析数据异常");
                    }
                }
            });
        }
    }

    /**
     * Fetches the parent's record, including the children's profiles, with the same dialog and
     * async pattern as saveParentMessage, but against interface 113.
     */
    private void queryParentMessage(final Bundle bundle) {
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, null, "正在处理...", true, true);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            super.doAsync(this, new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {

                }
            }, new Callable<String>() {
                @Override
                public String call() throws Exception {
                    long start = System.currentTimeMillis();
                    String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(113), bundle);
                    L.i(resString);
                    L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
                    return resString;
                }
            }, new Callback<String>() {
                @Override
                public void onCallback(String pCallbackValue) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Unlike the save path, an empty reply is shown as a login error, and
                    // "NETWORK_EXC" shows a message that includes Config.APP_HOST.
                    if ("".equals(pCallbackValue)) {
                        ToastUtil.showShort(selfActivity, "登录有误");
                    } else if ("NETWORK_EXC".equals(pCallbackValue)) {
                        ToastUtil.showShort(selfActivity, "访问网络异常" + Config.APP_HOST);
                    } else {
                        try {
                            Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                            if ("false".equals(String.valueOf(map.get("success")))) {
                                // A missing msg makes toString throw. The catch below then shows
                                // the parse error toast instead.
                                ToastUtil.showShort(selfActivity, map.get("msg").toString());
                            } else {
                                // A missing data map also throws into the catch. A null
                                // childMemberProfile returns quietly and leaves every field blank.
                                if (((Map) map.get("data")).get("childMemberProfile") == null) return;
                                List<Map<String, Object>> listMap = (List<Map<String, Object>>) ((Map) ((Map) map.get("data")).get("childMemberProfile")).get("memberProfileDTO");
                                if (listMap.size() == 0) return;
                                // An index at or beyond the list size throws
                                // IndexOutOfBoundsException, which ends in the parse error toast.
                                Map obj = listMap.get(childIndex);
                                children_msg_username.setText(obj.get("fullName") == null ? "" : obj.get("fullName").toString());
                                children_msg_bianhao.setText(obj.get("accountID") == null ? "" : obj.get("accountID").toString());
                                children_msg_phone.setText(obj.get("mainPhoneNum") == null ? "" : obj.get("mainPhoneNum").toString());

                                // When memberExtraInfo is absent or prints as "null", the editable
                                // fields and the spinner keep their defaults.
                                if (obj.get("memberExtraInfo") == null || "null".equals("" + obj.get("memberExtraInfo"))) {

                                } else {
                                    Map memberExtraInfo = (Map) obj.get("memberExtraInfo");
                                    // Concatenating with "" turns a null value into the text
                                    // "null". These checks map that text back to an empty field.
                                    edittext_qq_child.setText("null".equals("" + memberExtraInfo.get("accQQ")) ? "" : "" + memberExtraInfo.get("accQQ"));
                                    edittext_youxiang_child.setText("null".equals("" + memberExtraInfo.get("email")) ? "" : "" + memberExtraInfo.get("email"));
                                    edittext_school_child.setText("null".equals("" + memberExtraInfo.get("sourceSchool")) ? "" : "" + memberExtraInfo.get("sourceSchool"));
                                    setSpinner(children_msg_spinner_grade, "" + memberExtraInfo.get("sourceGrade"));
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(selfActivity, "解析数据异常");
                        }
                    }

                }
            });
        }
    }
}
