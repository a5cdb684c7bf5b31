/*
 * Collects a login account for each child the parent selected during registration and submits the
 * parent's registration. initView reads the "children" list from UserConfigManager's registration
 * map and fills one of three fixed rows for each entry marked as selected. A row is locked when
 * that child already has an account. onClick on the next button checks each visible row and builds
 * a "name-account#" string, then matches its parts back to the child maps by fullName. It sends
 * username, mobile, password and the children as JSON through testAsyncTask, which posts to
 * interface 107 and, on success, opens RegisterFinishActivity with the returned password and
 * accountID.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.RegistHaveChildrenAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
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

public class RegisterChildrenPrefectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the Context for toasts inside the anonymous callbacks, where this would be the
     * callback object.
     */
    private Activity self = RegisterChildrenPrefectActivity.this;

    private LinearLayout title_image_back;
    private LinearLayout title_image_next;
    private TextView title_text, title_next_textview, regist_children_prefect_title_textView;

    /**
     * Rows are addressed by position only, so at most three selected children can be shown;
     * further selected children still advance the index but get no row.
     */
    private LinearLayout linearlayout_children_one, linearlayout_children_two, linearlayout_children_three;
    private TextView textView_children_one, textView_children_two, textView_children_three;
    private ClearEditText editText_children_one, editText_children_two, editText_children_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_regist_children_prefect);
        initView();
        // Added to registActivities so that RegisterFinishActivity.userLogin can finish the
        // registration screens later.
        registActivities.add(this);
    }

    private void initView() {
        title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
        title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
        title_image_back.setOnClickListener(this);
        title_image_next.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.regist_children_prefect_title);
        title_next_textview = (TextView) findViewById(R.id.title_next_textview);
        title_next_textview.setText(R.string.weak_subject_finish);

        regist_children_prefect_title_textView = (TextView) findViewById(R.id.regist_children_prefect_title_textView);
        regist_children_prefect_title_textView.setText(Html.fromHtml("请为你的孩子设置登录 \"学生平台\" 的账号,默认的登录密码为:123456.如下面孩子账号已存在，则无需设置."));

        linearlayout_children_one = (LinearLayout) findViewById(R.id.linearlayout_children_one);
        linearlayout_children_two = (LinearLayout) findViewById(R.id.linearlayout_children_two);
        linearlayout_children_three = (LinearLayout) findViewById(R.id.linearlayout_children_three);

        textView_children_one = (TextView) findViewById(R.id.textView_children_one);
        textView_children_two = (TextView) findViewById(R.id.textView_children_two);
        textView_children_three = (TextView) findViewById(R.id.textView_children_three);

        editText_children_one = (ClearEditText) findViewById(R.id.editText_children_one);
        editText_children_two = (ClearEditText) findViewById(R.id.editText_children_two);
        editText_children_three = (ClearEditText) findViewById(R.id.editText_children_three);

        // index counts only selected children, so the first selected child fills row one even if
        // it is not first in the list; for example [A not selected, B selected, C selected] puts B
        // in row one and C in row two.
        int index = 0;
        // 获得孩子信息
        if (UserConfigManager.getInstance().getUserregistMap().get("children") != null) {
            List<Map> _listmap = (List<Map>) UserConfigManager.getInstance().getUserregistMap().get("children");
            for (Map map_ : _listmap) {
                // Every child map must hold a value under ItemKey_row6, because toString is called
                // on it without a null check; only the string "true" marks the child as selected.
                if (map_.get(RegistHaveChildrenAdapter.ItemKey_row6).toString().equals("true")) {
                    if (index == 0) {
                        linearlayout_children_one.setVisibility(View.VISIBLE);
                        textView_children_one.setText(map_.get("fullName").toString() + ":");
                        // A missing account is detected both as a null value and as a value whose
                        // string form is "null"; an existing account is shown read-only by
                        // disabling and unfocusing the field.
                        if (map_.get("accUserID") != null && !"null".equals("" + map_.get("accUserID"))) {
                            editText_children_one.setText("" + map_.get("accUserID"));
                            editText_children_one.setEnabled(false);
                            editText_children_one.setFocusable(false);
                        }
                    } else if (index == 1) {
                        linearlayout_children_two.setVisibility(View.VISIBLE);
                        textView_children_two.setText(map_.get("fullName").toString() + ":");
                        if (map_.get("accUserID") != null && !"null".equals("" + map_.get("accUserID"))) {
                            editText_children_two.setText("" + map_.get("accUserID"));
                            editText_children_two.setEnabled(false);
                            editText_children_two.setFocusable(false);
                        }
                    } else if (index == 2) {
                        linearlayout_children_three.setVisibility(View.VISIBLE);
                        textView_children_three.setText(map_.get("fullName").toString() + ":");
                        if (map_.get("accUserID") != null && !"null".equals("" + map_.get("accUserID"))) {
                            editText_children_three.setText("" + map_.get("accUserID"));
                            editText_children_three.setEnabled(false);
                            editText_children_three.setFocusable(false);
                        }
                    }
                    index = index + 1;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back leaves the screen without sending anything.
        if (v.getId() == R.id.title_image_back) {
            onBackPressed();
        }
        else if (v.getId() == R.id.title_image_next) {
            // 验证是否用户是否选择了孩子，存于userregistMap的key为children的值中
            if (UserConfigManager.getInstance().getUserregistMap().get("children") != null) {
                // Holds the child maps that get an entered account; it is sent as the "children"
                // parameter.
                List<Map<String, Object>> selectChildren = new ArrayList<Map<String, Object>>();
                StringBuffer sbBuffer = new StringBuffer();
                // 获得孩子信息
                List<Map> _listmap = (List<Map>) UserConfigManager.getInstance().getUserregistMap().get("children");
                // List position i is checked only against the row with the same position, and only
                // when that row is visible; an empty or non-alphanumeric account in any such row
                // shows a toast and aborts the whole submission.
                for (int i = 0; i < _listmap.size(); i++) {
                    Map map = _listmap.get(i);
                    if (i == 0 && linearlayout_children_one.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(editText_children_one.getText().toString())) {
                            ToastUtil.showShort(self, "孩子账号不能为空");
                            return;
                        }
                        else if (!AppUtil.isNumberAndLetter(editText_children_one.getText().toString())) {
                            System.out.println(editText_children_one.getText().toString());
                            ToastUtil.showLong(self, "只能为数学、字母或者两者组合");
                            return;
                        }
                        // Appends "label-account#", where label is the row text including the ":"
                        // added in initView; for example "Tom:-abc123#".
                        sbBuffer.append(textView_children_one.getText() + "-" + editText_children_one.getText() + "#");
                    }
                    else if (i == 1 && linearlayout_children_two.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(editText_children_two.getText().toString())) {
                            ToastUtil.showShort(self, "孩子账号不能为空");
                            return;
                        }
                        else if (!AppUtil.isNumberAndLetter(editText_children_two.getText().toString())) {
                            System.out.println(editText_children_two.getText().toString());
                            ToastUtil.showLong(self, "只能为数学、字母或者两者组合");
                            return;
                        }
                        sbBuffer.append(textView_children_two.getText() + "-" + editText_children_two.getText() + "#");
                    }
                    else if (i == 2 && linearlayout_children_three.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(editText_children_three.getText().toString())) {
                            ToastUtil.showShort(self, "孩子账号不能为空");
                            return;
                        }
                        else if (!AppUtil.isNumberAndLetter(editText_children_three.getText().toString())) {
                            System.out.println(textView_children_three.getText().toString());
                            ToastUtil.showLong(self, "只能为数学、字母或者两者组合");
                            return;
                        }
                        sbBuffer.append("#" + textView_children_three.getText() + "-" + editText_children_three.getText());
                    }
                }

                // When no row added anything, selectChildren stays empty and an empty list is
                // still submitted.
                if (sbBuffer.length() > 0) {
                    String nc = "";
                    Map map_ = null;
                    // split drops the trailing empty piece, so "Tom:-abc123#Amy:-x9#" gives
                    // ["Tom:-abc123", "Amy:-x9"].
                    String[] nameAndacount = sbBuffer.toString().split("#");
                    for (int k = 0; k < nameAndacount.length; k++) {
                        nc = nameAndacount[k];
                        for (int i = 0; i < _listmap.size(); i++) {
                            map_ = _listmap.get(i);
                            // The first list entry whose fullName occurs in the segment wins; the
                            // account is the text after the first "-", so "Tom:-abc123" yields
                            // "abc123".
                            if (nc.contains("" + map_.get("fullName"))) {
                                // The account is written into the map held by UserConfigManager
                                // itself, so the registration map keeps it after this screen.
                                map_.put("accUserID", nc.split("-")[1]);
                                selectChildren.add(map_);
                                break;
                            }
                        }
                    }
                }
                // username, mobile and password must be present in the registration map, because
                // toString is called on each; "mt" is always "1".
                this.testAsyncTask(this.makeBundleParams("username", UserConfigManager.getInstance()
                        .getUserregistMap().get("username").toString(), "mt", "1", "mobile", UserConfigManager
                        .getInstance().getUserregistMap().get("mobile").toString(), "password", UserConfigManager
                        .getInstance().getUserregistMap().get("password").toString(), "children", JsonUtil
                        .setListString(selectChildren)));
            }
        }

    }

    /**
     * Sends the registration bundle unless the network state is 0, in which case only an error
     * toast is shown and nothing is posted.
     */
    private void testAsyncTask(final Bundle _bundle) {
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(RegisterChildrenPrefectActivity.this, R.string.sys_network_error);
        }
        else {
            // The empty CallEarliest does no work before the request; the string returned by the
            // ProgressCallable is handed to the Callback.
            super.doProgressAsync(RegisterChildrenPrefectActivity.this, 1, "温馨提示", "正在努力处理中...",
                    new CallEarliest<String>() {
                        @Override
                        public void onCallEarliest() throws Exception {

                        }
                    }, new ProgressCallable<String>() {

                        @Override
                        public String call(IProgressListener pProgressListener) throws Exception {
                            // 响应中含有密码，不写入日志
                            return HttpUtil.post(BaseActivity.getInterfaceUrl(107), _bundle);
                        }
                    }, new Callback<String>() {

                        @Override
                        public void onCallback(String pCallbackValue) {
                            // 异步线程回调后的处理代码
                            if ("".equals(pCallbackValue)) {
                                ToastUtil.showShort(self, "访问出错!");
                            }
                            else if ("NETWORK_EXC".equals(pCallbackValue)) {
                                ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                            }
                            else {
                                @SuppressWarnings("unchecked")
                                Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                // 业务逻辑判断，跳转
                                if ("false".equals(map.get("success").toString())) {
                                    ToastUtil.showShort(self, map.get("msg").toString());
                                }
                                else if ("NETWORK_EXC".equals(pCallbackValue)) {
                                    ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                                }
                                else {
                                    // On success "data" must be a map holding "password" and
                                    // "accountID", which become the extras RegisterFinishActivity
                                    // reads to log in.
                                    @SuppressWarnings("unchecked")
                                    Map<String, Object> map2 = (Map<String, Object>) map.get("data");
                                    // The type passed is REGIST_HAVE_CHILDREN, with "否" under
                                    // selectStrCharSequence.
                                    startActivity_ToClass(RegisterFinishActivity.class, makeBundleParams(
                                            "selectStrCharSequence", "否", RegisterFinishActivity.REGIST_TYPE,
                                            RegisterFinishActivity.REGIST_HAVE_CHILDREN,
                                            RegisterFinishActivity.REGIST_PASSWORD, map2.get("password").toString(),
                                            RegisterFinishActivity.REGIST_ACCOUNTID, map2.get("accountID").toString()));
                                }
                            }
                        }
                    });
        }
    }
}
