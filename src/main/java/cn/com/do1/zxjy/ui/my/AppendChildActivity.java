/*
 * Lets a parent find a student by name and student number, then bind that student to the parent's
 * account. The search button posts both fields in a background task. A non-empty data object is
 * parsed into myChildInfo and the ViewSwitcher flips to the bind page; otherwise an invalid-input
 * tip is shown. The bind button only acts after a successful search: it posts the parent and child
 * ids and, on success, starts a two-request refresh. First a login call (request 1) saves the
 * updated user and asks for the member profile (request 2), whose raw JSON is cached as
 * "fmcUserInfo" and loaded into UserConfigManager before bindSuccess closes the screen.
 */
package cn.com.do1.zxjy.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChildList;
import cn.com.do1.zxjy.bean.MyChildInfo;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.postevent.AppandBindChildEvent;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.Json2Util;
import cn.com.do1.zxjy.util.Log;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.asynctask.AsyncTaskUtils;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppendChildActivity extends BaseActivity {
    /**
     * Only the exact value "true" makes bindSuccess post AppandBindChildEvent; null, "True" or any
     * other text skips the event.
     */
    @Extra
    private String eventBus;
    private HeadBuilder mHeadBuilder;
    /**
     * Indexes of the two pages inside the ViewSwitcher, used with setDisplayedChild.
     */
    private static final int CHILD_SEARCH_VIEW = 0;
    private static final int CHILD_BIND_VIEW = 1;
    private EditText childName,childNo;
    private ViewSwitcher switcher;
    private LinearLayout append_layout_one;//查询结果页面

    /**
     * Result of the last successful search. It stays null until then, which keeps the bind button
     * inert, and each new successful search replaces it.
     */
    private MyChildInfo myChildInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_child);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("添加孩子");
        switcher = (ViewSwitcher) findViewById(R.id.switcher);
        childName = (EditText) findViewById(R.id.append_username);
        childNo = (EditText) findViewById(R.id.append_student_no);
        findViewById(R.id.clear_username_text).setOnClickListener(this);
        findViewById(R.id.clear_userno_text).setOnClickListener(this);
        // The clear, search and bind buttons all share this activity's onClick, which dispatches
        // on the view id.
        findViewById(R.id.appdn_btn_ok).setOnClickListener(this);
        findViewById(R.id.bind_btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.clear_username_text){
            childName.getText().clear();

        }else if (viewId == R.id.clear_userno_text){
            childNo.getText().clear();

        }else if (viewId == R.id.appdn_btn_ok){
            // Hides the invalid-input tip left from an earlier attempt before validating again.
            ViewUtil.hide(this,R.id.append_tip_invalid_name_number);
            final String append_username=childName.getText().toString().trim();
            final String append_studentno=childNo.getText().toString().trim();
            // Both fields are trimmed first, so input of only spaces counts as empty and no
            // request is sent.
            if (StringUtils.isEmpty(append_username)){
                ToastUtil.showShortMsg(this,"请输入学生姓名不能为空");
            }else if(StringUtils.isEmpty(append_studentno)){
                ToastUtil.showShortMsg(this,"请输入学生编号");
            }else{
                // Interface URL resolved by the numeric id 232 through the other framework's
                // BaseActivity.
                final String url = com.zy.fmc.activity.BaseActivity.getInterfaceUrl(232);
                AsyncTaskUtils.doProgressAsync(this, 1, "温馨提示", "正在处理中...",
                        new CallEarliest<String>() {
                            @Override
                            public void onCallEarliest() throws Exception {

                            }
                        } , new ProgressCallable<String>() {

                            // Runs in the background: posts studentNo and name as form fields and
                            // returns the raw response text for onCallback.
                            @Override
                            public String call(IProgressListener pProgressListener)
                                    throws Exception {
                                Bundle bundle = new Bundle();
                                bundle.putString("studentNo",append_studentno);
                                bundle.putString("name",append_username);
                                String resString = HttpUtil.post(url,bundle);

                                Log.i("devtrace", resString);
                                return resString;
                            }
                        }
                        , new com.zy.fmc.util.asynctask.Callback<String>() {
                            @Override
                            public void onCallback(String pCallbackValue) {
                                // Null, empty and the "NETWORK_EXC" marker are dropped silently,
                                // with no tip and no view change.
                                if (pCallbackValue != null && !"".equals(pCallbackValue)
                                        && !"NETWORK_EXC".equals(pCallbackValue)) {
                                    Map<String,Object> map = JsonUtil.toMap(pCallbackValue);
                                    // success must read as "true" in any letter case after
                                    // String.valueOf, so a missing key becomes "null" and counts
                                    // as failure. data must also be present and non-empty.
                                    if (Boolean.valueOf(String.valueOf(map.get("success"))) && map.get("data")!=null){
                                        Map<String,String> dataMap = (Map)map.get("data");
                                        if (!dataMap.isEmpty()){
                                            // Kept in the field so the bind button can later send
                                            // this child's member id and full name.
                                            myChildInfo = ParserUtil.parseChildFromMap(dataMap);
                                            appendChildInfo(myChildInfo , append_studentno);

                                        }else {
                                            isShowTip(false);
                                        }
                                    }else  {
                                        isShowTip(false);
                                    }
                                }
                            }
                        });
            }
        }else if (viewId == R.id.bind_btn_ok){
            // Does nothing until a search has filled myChildInfo.
            if (myChildInfo != null){
                // The bundle is built on the UI thread and is final so the background call can
                // read it.
                final Bundle bundle = new Bundle();
                UserConfigManager us = UserConfigManager.getInstance();
                final String parentMemberId = us.getUser_NumberId();//家长ID
                bundle.putString("parentMemberId",parentMemberId);
                bundle.putString("childrenMemberId",myChildInfo.getMemberID());
                bundle.putString("childrenName",myChildInfo.getFullName());
                final String url = com.zy.fmc.activity.BaseActivity.getInterfaceUrl(233);
                AsyncTaskUtils.doProgressAsync(this, 1, "温馨提示", "正在处理中...",
                        new CallEarliest<String>() {
                            @Override
                            public void onCallEarliest() throws Exception {

                            }
                        } , new ProgressCallable<String>() {

                            @Override
                            public String call(IProgressListener pProgressListener)
                                    throws Exception {
                                String resString = HttpUtil.post(url,bundle);

                                Log.i("devtrace", resString);
                                return resString;
                            }
                        }
                        , new com.zy.fmc.util.asynctask.Callback<String>() {
                            @Override
                            public void onCallback(String pCallbackValue) {
                                if (pCallbackValue != null && !"".equals(pCallbackValue)
                                        && !"NETWORK_EXC".equals(pCallbackValue)) {
                                    Map<String,Object> map = JsonUtil.toMap(pCallbackValue);
                                     // Only a success value that prints as "false" counts as
                                     // failure and shows the server msg. Any other value,
                                     // including a missing key (printed as "null"), is treated as
                                     // bound and starts the refresh.
                                     if ("false".equals(String.valueOf(map.get("success")))){
                                         com.zy.fmc.util.ToastUtil.showShort(AppendChildActivity.this,map.get("msg").toString());
                                     }else {
                                         // Starts the refresh chain that ends in bindSuccess
                                         // through onExecuteSuccess cases 1 and 2.
                                         refreshUserMsg();
                                     }
                                }
                            }
                        });
            }
        }
    }
    /**
     * Last step after the profile refresh: shows a toast, notifies subscribers when the extra asks
     * for it, and closes the screen.
     */
    private void bindSuccess(){
        com.zy.fmc.util.ToastUtil.showShort(this,"绑定成功");
        if(eventBus!=null&&"true".equals(eventBus)){
            AppandBindChildEvent appandBindChildEvent = new AppandBindChildEvent();
            EventBus.getDefault().post(appandBindChildEvent);
        }
        finish();
    }

    /**
     * Only the false case does anything, showing the invalid name/number tip; passing true leaves
     * the tip as it is.
     */
    private void isShowTip(boolean isShow){
        if (!isShow){
            ViewUtil.show(this,R.id.append_tip_invalid_name_number);
        }
    }

    /**
     * Switches to the bind page and fills it. The student number shown is the one typed, not one
     * from the response, and a null field leaves its TextView unchanged.
     */
    private void appendChildInfo(MyChildInfo myChildInfo, String stuNo){
        switcher.setDisplayedChild(CHILD_BIND_VIEW);
        /**没有显示照片**/
        if (myChildInfo.getFullName()!=null)
            ViewUtil.setText(this,R.id.append_tv_stuname,myChildInfo.getFullName());
        ViewUtil.setText(this,R.id.append_tv_stuno,stuNo);
        if (myChildInfo.getGradeName()!=null)
            ViewUtil.setText(this,R.id.append_tv_stugrade,myChildInfo.getGradeName());
        if (myChildInfo.getTrainingCenterName()!=null)
            ViewUtil.setText(this,R.id.append_tv_stuschool,myChildInfo.getTrainingCenterName());
        if (myChildInfo.getMainPhoneNum()!=null)
            ViewUtil.setText(this,R.id.append_tv_stuphone,myChildInfo.getMainPhoneNum());

    }

    /**
     * Logs in again with the saved user id under request id 1; the reply is handled in
     * onExecuteSuccess case 1.
     */
    private void refreshUserMsg(){
        HttpApi.login(1, this, Constants.getInstance().getLoginInfo().getUserId());

    }

    @Override
    public ResultObject parseData(int requestId, String data) {
        ResultObject ro = new ResultObject();
        try {
            // Parses only to validate: a body that is not a JSON object throws, and the catch
            // returns the still-empty ResultObject.
            new JSONObject(data);
            switch (requestId) {
                // Member profile reply; success defaults to false. On success the raw JSON text is
                // cached under "fmcUserInfo" so onExecuteSuccess case 2 can read it back.
                case 2:
                    if (!StringUtils.isEmpty(data)) {
                        Map<String,Object> map = Json2Util.toMap(data);
                        boolean suc = MapUtil.getValueFromMap(map, "success", false);
                        ro.setSuccess(suc);
                        ro.addDataMap(map);
                        if (suc) {
                            SerializableUtils.saveObject(this, data, "fmcUserInfo");
                        } else {
                            // The server msg becomes the description, falling back to the fixed
                            // login-failure text.
                            ro.setDesc(MapUtil.getValueFromMap(map, "msg", "登录失败"));

                        }
                    }
                    break;

                default:
                    // Other ids, including the login request 1, use the base parser.
                    ro = super.parseData(requestId, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ro;
    }
    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch(requestId){
            case 1:
                // The login reply's userInfo must be a JSONObject holding a childList array. Any
                // exception is only printed, so request 2 is never sent and the screen stays open.
                JSONObject userJson = (JSONObject) MapUtil.getValueFromMap(ro.getDataMap(), "userInfo");
                try {
                    UserInfo userInfo = cn.com.do1.component.util.JsonUtil.json2Bean(userJson, UserInfo.class);
                    List<ChildList> clildList = cn.com.do1.component.util.JsonUtil.jsonArray2Beans(userJson.getJSONArray("childList"), ChildList.class);
                    userInfo.setChildList(clildList);
                    Constants.getInstance().saveLoginInfo(userInfo);
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("memberId",userInfo.getUserId());
                    params.put("mt","1");
                    params.put("_v","2");
                    // Second step of the refresh; mt and _v are sent as fixed values.
                    this.doRequest(2, AppConfig.FMC.GET_MEMBER_PROFILE_BY_MEMBERID, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Reads back the text cached by parseData. When it is missing, the account map is
                // left as it was, but bindSuccess still runs.
                Serializable data = SerializableUtils.readObject(this,"fmcUserInfo");
                if (null != data) {
                    Map<String,Object> accountMap = JsonUtil.toMap(data.toString());
                    UserConfigManager userConfigManager = UserConfigManager.getInstance();
                    // The per-child VIP and classroom maps are emptied so no entries from the old
                    // child list remain.
                    if (!userConfigManager.getCHILDREN_VIP_MAP().isEmpty()){
                        userConfigManager.getCHILDREN_VIP_MAP().clear();
                    }
                    if (!userConfigManager.getCHILDREN_CLASSROOM_MAP().isEmpty()){
                        userConfigManager.getCHILDREN_CLASSROOM_MAP().clear();
                    }
                    userConfigManager.setACCOUNT_USER_MAP(accountMap);
                    // The same singleton is also set on the application instance.
                    FrameworkApplication.getFmAppInstance().setUserConfigManager(userConfigManager);
                }
                bindSuccess();

                break;
        }
    }
}
