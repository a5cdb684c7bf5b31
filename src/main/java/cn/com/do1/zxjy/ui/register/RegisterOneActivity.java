/*
 * Runs a multi-step phone registration and password-reset flow on one screen, switching
 * ViewFlipper children as each server reply arrives. Requests carry integer ids: 0 sends an SMS
 * code and starts a 60-second resend countdown, 1 validates the code, 3 asks whether the number
 * has accounts, 5 registers, 6 resets a password and 7 probes a user name, and onExecuteSuccess
 * chains them. The validated number, the chosen account id and name, and the actionType mode are
 * fields shared by the adapter, the click handler and the reply handlers. An empty chosen id leads
 * to a new registration, and a non-empty one leads to a password reset after a child-name check.
 */
package cn.com.do1.zxjy.ui.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.ValidUtil;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.SpannableUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.AsyncTaskUtils;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册/找回密码界面： 1、验证手机号 2、手机号已注册时，选择已有账号修改密码或者都不是我的重新注册 3、如果修改密码，需要先验证账号和孩子姓名是否一致
 */
public class RegisterOneActivity extends BaseActivity
{
    /**
     * Intent extra key read in onCreate; its value sets the title and, through actionType, which
     * success text changeToSuccess shows.
     */
    public static final String EXTRA_ACTIVITY_TYPE = "EXTRA_ACTIVITY_TYPE";
    public static final int ACTIVITY_TYPE_REGISTER = 0;
    public static final int ACTIVITY_TYPE_FORGET_PASSWORD = 1;


    /**
     * Request ids passed to doRequestBody and matched in parseData, onExecuteSuccess and
     * onExecuteFail; the flow also uses the literal ids 0, 1 and 3, so a new id must avoid those
     * values.
     */
    public static final int REQUEST_REGISTER_COMPLETE = 5;
    public static final int REQUEST_RESET_PASSWORD = 6;
    public static final int REQUEST_CHECK_USER_NAME_EXIST = 7;


    /**
     * Child indexes in the ViewFlipper; index 0, the flipper's initial child, has no constant.
     */
    private static final int VIEW_INDEX_INPUT_PASSWORD = 1;
    private static final int VIEW_INDEX_SUCCESS = 2;
    private static final int VIEW_INDEX_CHOOSE_REGISTERED_USER_NAME = 3;

    private UserInfo userInfo;

    private HeadBuilder mHeadBuilder;
    private ViewFlipper switcher;
    private EditText etMobile, validCode, userName, password, passwordConfirm, childName;
    private CheckBox step2, step3;
    private Button btnGetCode, next, registerOrModify;
    private String mobileText, chosenUserNameText, chosenUserIdText;
    private TimeCount timer;
    private ListView existAccounts;
    private RegisterChooseAccountAdapter existAccountAdapter;// 已有账号适配器
    private TextView registerErrorMessage;    //注册的错误信息
    private int actionType;
    //是否全部不是我的并且注册了
    private Boolean isAllNotMeAndRegister = false;
    /**
     * Resend countdown length in milliseconds, ticking once per second in TimeCount.
     */
    private long timeout = 60 * 1000;
    /**
     * Bound to both the mobile and code fields; after every edit it recomputes both button states
     * from the current texts.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobile = etMobile.getText().toString();
            String valid = validCode.getText().toString();
            // Getting a code is blocked while a countdown runs, because timer stays non-null until
            // TimeCount.onFinish clears it; an 11-digit number typed during the countdown still
            // leaves the button disabled.
            if (mobile.length() == 11 && timer == null) {
                btnGetCode.setEnabled(true);
            } else {
                btnGetCode.setEnabled(false);
            }

            // Only lengths are checked here, so 10 digits or a 5-character code keeps Next
            // disabled; the number's format is checked later in onClick.
            if (valid.length() == 6 && mobile.length() == 11) {
                next.setEnabled(true);
            } else {
                next.setEnabled(false);
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_one);
        mHeadBuilder = new HeadBuilder(this);
        // A missing extra defaults to registration mode.
        actionType = getIntent().getIntExtra(EXTRA_ACTIVITY_TYPE, ACTIVITY_TYPE_REGISTER);

        if (actionType == ACTIVITY_TYPE_REGISTER) {
            mHeadBuilder.setTitle("注册");
        } else if (actionType == ACTIVITY_TYPE_FORGET_PASSWORD) {
            mHeadBuilder.setTitle("忘记密码");
        }

        switcher = (ViewFlipper) findViewById(R.id.register_view_switcher);
        etMobile = (EditText) findViewById(R.id.mobile);
        validCode = (EditText) findViewById(R.id.valid_code);

        userName = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        childName = (EditText) findViewById(R.id.child_name);
        passwordConfirm = (EditText) findViewById(R.id.password_confirm);

        btnGetCode = (Button) findViewById(R.id.btn_getcode);
        next = (Button) findViewById(R.id.btn_next);
        registerOrModify = (Button) findViewById(R.id.register_or_modify_now);

        step2 = (CheckBox) findViewById(R.id.step_two);
        step3 = (CheckBox) findViewById(R.id.step_three);

        registerErrorMessage = (TextView) findViewById(R.id.register_error_message);
        findViewById(R.id.clear_mobile_text).setOnClickListener(this);

        // Both fields share one watcher, so an edit to either one re-evaluates both buttons.
        ListenerHelper.bindOnTextChangedListener(this, mTextWatcher, new int[] {
                R.id.mobile, R.id.valid_code,
        });

        // Every listed view routes to onClick, which dispatches on the view id.
        ListenerHelper.bindOnCLickListener(this, new int[] {
                R.id.btn_getcode, R.id.btn_next, R.id.text_gologin,
                R.id.clear_user_name_text, R.id.clear_password_text, R.id.clear_password_confirm_text,
                R.id.register_or_modify_now, R.id.goto_main,R.id.clear_child_name_text
        });

    }

    // 完成注册或者密码修改
    private void doRegisterOrModify() {
        // Hidden first so a message from an earlier attempt does not linger once the checks pass.
        registerErrorMessage.setVisibility(View.GONE);
        String passwordText = password.getText().toString();
        String passwordConfirmText = passwordConfirm.getText().toString();
        if ((passwordText.length() < 6) || (passwordConfirmText.length() > 16)) {
            registerErrorMessage.setVisibility(View.VISIBLE);
            registerErrorMessage.setText(R.string.please_input_six_to_sixteen_password);
            return;
        }
        if (!(passwordText.equals(passwordConfirmText))) {
            registerErrorMessage.setVisibility(View.VISIBLE);
            registerErrorMessage.setText(R.string.different_password);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();

        // An empty chosen id means the number had no accounts or "not for me" was pressed, which
        // clears it; a new account is then registered under the typed user name.
        if (TextUtils.isEmpty(chosenUserIdText)) {
            //都不是我的状态下
            chosenUserNameText = userName.getText().toString();
            if (TextUtils.isEmpty(chosenUserNameText)) {
                registerErrorMessage.setVisibility(View.VISIBLE);
                registerErrorMessage.setText(R.string.user_name_required);
                return;
            }
            params.put("phoneNo", mobileText);
            params.put("userName", chosenUserNameText);
            params.put("password", passwordText);
            params.put("rePassword", passwordConfirmText);
            // The reply comes back as REQUEST_REGISTER_COMPLETE in onExecuteSuccess.
            doRequestBody(REQUEST_REGISTER_COMPLETE, AppConfig.Method.COMPLETELY_NEWREGISTER,
                    JsonUtil.mapString(params));

        } else {
            //修改密码进行再次检查
            doCheckChildName();
        }

    }

    //修改密码
    private void doModifyPassword() {
        // Sent only after the child-name check reports success; the reply comes back as
        // REQUEST_RESET_PASSWORD.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", chosenUserIdText);
        params.put("password", password.getText().toString());
        params.put("rePassword", passwordConfirm.getText().toString());

        doRequestBody(REQUEST_RESET_PASSWORD, AppConfig.Method.REGRESET_PASSWORD,
                JsonUtil.mapString(params));
    }

    //检测用户名是否存在
    private void doCheckUserNameExist(String userName) {
        // Called with the mobile number as the candidate name; a success reply pre-fills the user
        // name field with it, and onExecuteFail drops a failure without a message.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userName);
        doRequestBody(REQUEST_CHECK_USER_NAME_EXIST,AppConfig.Method.USER_NAME_REPEATED_VERIFICATION,
                JsonUtil.mapString(params));
    }

    //孩子姓名检测
    private void doCheckChildName() {
        // Posts through HttpUtil in a background task instead of doRequestBody, so the reply is
        // handled in the callback below and never reaches onExecuteSuccess.
        AsyncTaskUtils.doProgressAsync(this, 1, "温馨提示", "亲,正在处理中...",
                new CallEarliest<String>() {

                    @Override
                    public void onCallEarliest()
                            throws Exception {

                    }
                }, new ProgressCallable<String>() {
                    @Override
                    public String call(IProgressListener pProgressListener) throws Exception {
                        return HttpUtil.post(Config.APP_HOST + "/api/parent_app/checkParentAndChild", makeBundleParams("memberId", RegisterOneActivity.this.chosenUserIdText,
                                "childName", RegisterOneActivity.this.childName.getText().toString()));
                    }
                }, new com.zy.fmc.util.asynctask.Callback<String>() {
                    @Override
                    public void onCallback(String pCallbackValue) {
                        Map<String, Object> map = com.zy.fmc.util.JsonUtil.toMap(pCallbackValue);
                        // The reset proceeds only when "success" parses to true; otherwise a toast
                        // shows the reply's msg, or a generic message when the reply could not be
                        // turned into a map.
                        if (map != null && map.get("success") != null && Boolean.valueOf(map.get("success").toString())) {
                            //如果是家长的ID,那么进行密码修改
                            doModifyPassword();
                        } else {
                            ToastUtil.showShort(RegisterOneActivity.this, map == null ? "操作失败，请稍后重试" : String.valueOf(map.get("msg")));
                            return;
                        }
                    }
                });
    }

    //解绑老账户下的孩子
    private void doUnbindChildFromOtherParent(final String mobile, final String accountName) {
        // Started from changeToSuccess after a "not for me" registration; the callback is empty,
        // so the success page neither waits for nor reports the outcome.
        AsyncTaskUtils.doProgressAsync(this, 1, "温馨提示", "亲,正在处理中...",
                new CallEarliest<String>() {

                    @Override
                    public void onCallEarliest() throws Exception {

                    }
                }, new ProgressCallable<String>() {
                    @Override
                    public String call(IProgressListener pProgressListener) throws Exception {
                        String resString = HttpUtil.post(Config.APP_HOST + "/api/parent_app/unbindOldChilds", makeBundleParams(
                                "mobile", mobile, "accountName", accountName));

                        return resString;
                    }
                }, new com.zy.fmc.util.asynctask.Callback<String>() {
                    @Override
                    public void onCallback(String pCallbackValue) {
                    }
                });

    }

    /**
     * Turns alternating key and value arguments into a Bundle: a key is taken by toString and the
     * next argument becomes its value. For example ("memberId", "42", "childName", "Ann") yields
     * two entries, and a trailing key with no value is dropped.
     */
    protected Bundle makeBundleParams(Serializable... params) {
        Bundle bundle = new Bundle();
        String key = null;
        for (int i = 0; i < params.length; i++) {
            // A non-null key means the previous argument was a key still waiting for its value.
            if (null != key) {
                bundle.putSerializable(key, params[i]);
                key = null;
                continue;
            }
            key = params[i].toString();
        }
        return bundle;
    }

    private void changeToSuccess() {
        step3.setChecked(true);
        switcher.setDisplayedChild(VIEW_INDEX_SUCCESS);

        TextView successTitle = (TextView) findViewById(R.id.success_title);
        View childPart = findViewById(R.id.register_success_child_part);
        // actionType here can differ from the launch mode, since the "not for me" path sets
        // registration and a successful reset sets forget-password.
        if (actionType == ACTIVITY_TYPE_FORGET_PASSWORD) {    //找回密码
            successTitle.setText(R.string.password_reset_success);
            childPart.setVisibility(View.GONE);
        } else if (actionType == ACTIVITY_TYPE_REGISTER) {    //注册
            successTitle.setText(R.string.congratulation_register_successful);
            childPart.setVisibility(View.VISIBLE);

            // The success text is built with the two link phrases highlighted in one color.
            final Spannable span = SpannableUtil.getHighlightText(this.getString(R.string.register_success_with_no_child), Color.parseColor("#5f9eeb"),
                    this.getString(R.string.goto_main_zy), this.getString(R.string.add_child));
            TextView childDesc = (TextView) findViewById(R.id.child_desc_header);
            childDesc.setText(span);

            //解绑老账户
            //如果是全部不是我的
            if (isAllNotMeAndRegister) {
                this.doUnbindChildFromOtherParent(mobileText, chosenUserNameText);
            }

        }

    }

    //选择账号
    private void changeToChooseAccount(List<Map<String, Object>> datas) {
        // Reached when the number check returns code "0", meaning accounts already exist for the
        // number.
        step2.setChecked(true);
        switcher.setDisplayedChild(VIEW_INDEX_CHOOSE_REGISTERED_USER_NAME);

        ListView existAccounts = (ListView) findViewById(R.id.exist_account_list);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Header and footer are added on each call; the footer's two buttons route to onClick.
        View header = inflater.inflate(R.layout.listview_header_register_choose_account, existAccounts, false);
        View footer = inflater.inflate(R.layout.listview_footer_register_choose_account, existAccounts, false);
        footer.findViewById(R.id.modify_account_password).setOnClickListener(this);
        footer.findViewById(R.id.not_for_me_register_one).setOnClickListener(this);
        existAccounts.addHeaderView(header);
        existAccounts.addFooterView(footer);

        // The adapter writes chosenUserIdText and chosenUserNameText, so checking a row picks the
        // account that the footer button and doRegisterOrModify act on.
        existAccountAdapter = new RegisterChooseAccountAdapter(this, datas);
        existAccounts.setAdapter(existAccountAdapter);

    }

    /**
     * With hasRegister true, the page resets chooseAccount's password: the name row gives way to a
     * label and the child-name row appears. With false it opens a new registration, or in
     * forget-password mode only shows a toast, since the number has no account.
     */
    private void changeToInputUserNameAndPassword(boolean hasRegister, String chooseAccount) {
        if (hasRegister) {
            step2.setChecked(true);
            switcher.setDisplayedChild(VIEW_INDEX_INPUT_PASSWORD);
            //修改密码
            //隐藏用户名输入行
            findViewById(R.id.row_user_name).setVisibility(View.GONE);
            //展示账号名称
            TextView chosenUserName = (TextView) findViewById(R.id.chosen_user_name);
            chosenUserName.setVisibility(View.VISIBLE);
            chosenUserName.setText(getString(R.string.chosen_account_format, chooseAccount));
            //孩子姓名打开
            findViewById(R.id.row_child_name).setVisibility(View.VISIBLE);

            //按钮变为修改账户密码
            registerOrModify.setText(R.string.modify_chosen_account_password);

        } else {
            //新注册
            if (actionType == ACTIVITY_TYPE_REGISTER) {
                step2.setChecked(true);
                switcher.setDisplayedChild(VIEW_INDEX_INPUT_PASSWORD);
                // Probes whether the phone number itself can serve as the user name; a yes
                // pre-fills the field.
                this.doCheckUserNameExist(mobileText);
            } else if (actionType == ACTIVITY_TYPE_FORGET_PASSWORD) {
                //找回密码时手机号尚未注册，此处提示
                ToastUtil.showShort(this, R.string.have_not_registered_yet);
            }

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_or_modify_now) {
            doRegisterOrModify();

        } else if (id == R.id.modify_account_password) {
            // A non-null adapter means the account list has been shown; otherwise the click does
            // nothing.
            if (null != existAccountAdapter) {
                if (TextUtils.isEmpty(chosenUserNameText)) {
                    ToastUtil.showShort(this, R.string.please_select_account);
                } else {
                    changeToInputUserNameAndPassword(true, chosenUserNameText);
                }
            }

        } else if (id == R.id.not_for_me_register_one) {
            //重新注册
            chosenUserIdText = null;
            // Switches to registration mode even if launched for password recovery, so the next
            // call opens the registration form and the success page shows registration text.
            actionType = ACTIVITY_TYPE_REGISTER;
            //都不是我的，进行了注册
            isAllNotMeAndRegister = true;
            changeToInputUserNameAndPassword(false, null);

        } else if (id == R.id.clear_password_confirm_text) {
            passwordConfirm.getText().clear();
        } else if (id == R.id.clear_password_text) {
            password.getText().clear();
        } else if (id == R.id.clear_user_name_text) {
            userName.getText().clear();
        } else if (id == R.id.clear_mobile_text) {
            etMobile.getText().clear();
        } else if(id == R.id.clear_child_name_text) {
            childName.getText().clear();
        } else if(id == R.id.btn_getcode){
            getCode();

        }else if (id == R.id.btn_next) {
            //进入下一页
            mobileText = ViewUtil.getText(etMobile).trim();
            String validCode = ViewUtil.getText(this, R.id.valid_code);
            if (StringUtils.isEmpty(mobileText)) {
                cn.com.do1.component.util.ToastUtil.showShortMsg(this, "手机号码不能为空");
            } else {
                if (!ValidUtil.isMobileNO(mobileText)) {
                    cn.com.do1.component.util.ToastUtil.showShortMsg(this, "手机号码输入不正确");
                } else {
                    if (StringUtils.isEmpty(validCode)) {
                        cn.com.do1.component.util.ToastUtil.showShortMsg(this, "验证码不能为空");
                    } else {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("phoneNo", mobileText);
                        params.put("smsid", validCode);
                        String body = new JSONObject(params).toString();
                        // Id 1 validates the code; on success onExecuteSuccess chains to id 3.
                        doRequestBody(1, AppConfig.Method.VALIDATE_SMSID, body);

                    }

                }


            }

        } else if (id == R.id.text_gologin) {
            finish();
        } else if (id == R.id.goto_main) {
            // 去主页
            Intent i = new Intent(this, JsReactWebViewActivity.class);
            // Opens the login page in the web view, then closes this screen.
            i.putExtra("EXTRA_WEB_URL", AppConfig.PASSPORT_LOGIN_URL);
            startActivity(i);
            finish();
        } 
    }

    private void getCode(){
        // Same checks as the Next button; the stored number is reused by later requests.
        mobileText = ViewUtil.getText(etMobile).trim();
        if (TextUtils.isEmpty(mobileText)) {
            cn.com.do1.component.util.ToastUtil.showShortMsg(this, "手机号码不能为空");
        } else {
            if (!ValidUtil.isMobileNO(mobileText)) {
                cn.com.do1.component.util.ToastUtil.showShortMsg(this, "手机号码输入不正确");
            } else {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("phoneNo", mobileText);
                String body = new JSONObject(params).toString();
                // Id 0; the countdown starts only once the server accepts, in onExecuteSuccess.
                doRequestBody(0, AppConfig.Method.GET_SMSID, body);

            }
        }
        

    }

    @Override
    public ResultObject parseData(int requestId, String data) {
        ResultObject ro = new ResultObject();
        switch (requestId) {
            // Id 3 is parsed here instead of by BaseActivity: codes "0" and "1" both count as
            // success, so onExecuteSuccess can branch on the code, and other codes fail with the
            // reply's desc. On a JSON error the unfilled ro is returned.
            case 3:
                //特殊处理
                try {
                    JSONObject jo = new JSONObject(data);
                    String code = jo.getString("code");

                    if ("1".equals(code) || "0".equals(code)) {
                        ro.setSuccess(true);
                        // The whole reply becomes the data map, so onExecuteSuccess can read both
                        // "code" and "data" from it.
                        ro.addDataMap(JsonUtil.json2Map(jo));

                    } else {
                        ro.setSuccess(false);
                        ro.setDesc(jo.getString("desc"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                ro = super.parseData(requestId, data);
                break;
        }

        return ro;
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch (requestId) {
            //验证手机验证
            case 1: {
                Map<String, Object> params2 = new HashMap<String, Object>();
                params2.put("phoneNo", mobileText);
                // Second step after code validation: ask whether the number is registered and
                // bound.
                doRequestBody(3, AppConfig.Method.CHECK_ISREGISTER_AND_BIND,
                        JsonUtil.mapString(params2));

                break;
            }
            case 3: {
                Map<String, Object> dataMap = ro.getDataMap();
                Map<String, Object> data = JsonUtil.json2Map((JSONObject) dataMap.get("data"));
                // Code "0" means accounts exist and data.list holds them; code "1" goes to a new
                // registration, or to the not-registered toast in forget-password mode.
                if ("0".equals(MapUtil.getValueFromMap(dataMap, "code", ""))) {
                    List<Map<String, Object>> accounts = JsonUtil.jsonArray2List(data.get("list").toString());
                    changeToChooseAccount(accounts);
                } else {
                    //未注册时，找回密码的情况在里面判断
                    changeToInputUserNameAndPassword(false, null);
                }

                break;
            }

            //完成注册
            case REQUEST_REGISTER_COMPLETE: {
                Map<String, Object> data = JsonUtil.json2Map(
                        (JSONObject) ro.getDataMap().get("data"));
                if (ro.isSuccess()) {
                    changeToSuccess();
                } else {
                    ToastUtil.showShort(this, ro.getDesc());
                }

                break;
            }

            case REQUEST_RESET_PASSWORD: {
                if (ro.isSuccess()) {
                    // Set so changeToSuccess shows the reset message and hides the child part,
                    // even if the screen was launched for registration.
                    actionType = ACTIVITY_TYPE_FORGET_PASSWORD;
                    changeToSuccess();
                } else {
                    ToastUtil.showShort(this, ro.getDesc());
                }

                break;
            }
            case 0: {
                String smsId = MapUtil.getValueFromMap(ro.getDataMap(), "smsid", "");
                cn.com.do1.component.util.ToastUtil.showShortMsg(this, ro.getDesc());
                // A new timer per accepted request; the field stays non-null until onFinish, which
                // keeps the watcher from re-enabling the button.
                timer = new TimeCount(timeout, 1000);
                timer.start();
                break;
            }
            case REQUEST_CHECK_USER_NAME_EXIST: {
                if (ro.isSuccess()) {
                    // Pre-fill happens only when the server reports the phone number usable as a
                    // user name.
                    userName.setText(mobileText);
                }
                break;
            }
        }
    }

    @Override
    public void onExecuteFail(int requestId, ResultObject resultObject) {
        switch (requestId) {
            // A failed user-name probe shows nothing and the user types a name; every other id
            // uses BaseActivity's failure handling.
            case REQUEST_CHECK_USER_NAME_EXIST: {
                break;
            }
            default:
                super.onExecuteFail(requestId, resultObject);
        }
    }

    /**
     * Lists existing accounts as check boxes; single selection comes from the activity's
     * chosenUserNameText, not from the list's choice mode.
     */
    private class RegisterChooseAccountAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        private LayoutInflater inflater;
        private List<Map<String, Object>> datas;    //已有账号数据

        public RegisterChooseAccountAdapter(Context context, List<Map<String, Object>> datas) {
            inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExistAccountViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_register_exist_account, parent, false);
                holder = new ExistAccountViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ExistAccountViewHolder) convertView.getTag();
            }

            Map<String, Object> data = (Map<String, Object>) getItem(position);

            holder.account.setOnCheckedChangeListener(null);        //using setChecked(), then we should clear off OnCheckedChangeListener
            String userName = String.valueOf(data.get("userName"));
            holder.account.setText(userName);
            // A row is checked when its name equals the chosen name, so with distinct names at
            // most one row shows checked after each rebind.
            holder.account.setChecked(userName.equals(chosenUserNameText));
            holder.account.setOnCheckedChangeListener(this);        //重新设置了监听器

            // The holder keeps the name and id so the check listener can read them without a
            // position.
            holder.userName = userName;
            holder.userId = String.valueOf(data.get("userId"));
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a check changes the selection; unchecking the chosen row leaves it chosen, and
            // the rebind checks it again.
            if (isChecked) {
                ExistAccountViewHolder holder = (ExistAccountViewHolder) buttonView.getTag();
                chosenUserIdText = holder.userId;
                chosenUserNameText = holder.userName;
            }
            // Rebinding all rows unchecks the previously chosen one.
            notifyDataSetChanged();

        }

        /**
         * One per row view, stored as the view's tag and reused when the view is recycled.
         */
        private class ExistAccountViewHolder {
            CheckBox account;
            String userName;
            String userId;

            public ExistAccountViewHolder(View root) {
                account = (CheckBox) root.findViewById(R.id.exist_account);

            }
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button whatever the mobile text now holds; clearing timer lets the
            // watcher decide again on the next edit.
            btnGetCode.setText("重新获取");
            btnGetCode.setEnabled(true);
            timer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 59600 ms left shows 59.
            btnGetCode.setText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
            btnGetCode.setEnabled(false);
        }
    }
}
