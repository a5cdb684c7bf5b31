/*
 * Shows one child's details from the launch extras and lets the parent unbind that child after a
 * confirm overlay. Confirming posts the parent and child member ids in a background task. Unless
 * the server reports success as "false", it logs in again (request 1), saves the refreshed user,
 * then fetches the member profile (request 2), whose raw JSON is cached as "fmcUserInfo" and
 * loaded into UserConfigManager. After request 2 it posts AppandBindChildEvent and closes, whether
 * or not the cached profile was found.
 */
package cn.com.do1.zxjy.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.widget.RoundImageView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChildList;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.postevent.AppandBindChildEvent;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.Json2Util;
import cn.com.do1.zxjy.util.Log;
import cn.com.do1.component.util.MapUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的孩子页面
 */
public class ChildDetailActivity extends BaseActivity {
    /**
     * Display values supplied at launch. initView copies them into the TextViews once, and they
     * are not refreshed after an unbind.
     */
    @Extra
    private String childName;
    @Extra
    private String childPhone;
    @Extra
    private String childAccount;
    @Extra
    private String campusName;
    @Extra
    private String studentNo;
    @Extra
    private String center;
    /**
     * The child's member id, sent as memberId in the unbind request.
     */
    @Extra
    private String memberId;
    @Extra
    private String grade;
    private HeadBuilder mHeadBuilder;
    private ArrayList<String> childNameList;
    private List<Map<String,Object>> allChildInfoList;
    /**
     * Activity reference for the toast inside the anonymous callback, where this would mean the
     * callback object.
     */
    private Activity self=this;

    private TextView childNameTxt;//姓名
    private TextView childPhoneTxt;//电话
    private TextView childAccountTxt;//多牛帐号
    private TextView campusNameTxt;//校区
    private TextView studentNoTxt;//学号
    private TextView gradeText;//就读班级

    private RoundImageView headPicView;//头像
    private ScrollView childParent;
    /**
     * Confirm overlay (the unbind_confirm view), shown and hidden by onClick and onBackPressed.
     */
    private View dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_detail);
        initView();
    }

    private void initView() {
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle(getString(R.string.child_detail));
        dialog = findViewById(R.id.unbind_confirm);
        childParent=  (ScrollView) findViewById(R.id.childParentId);
        headPicView = (RoundImageView) findViewById(R.id.headPicId);
        childNameTxt = (TextView) findViewById(R.id.childNameId);
        childPhoneTxt = (TextView) findViewById(R.id.childPhoneId);
        childAccountTxt = (TextView) findViewById(R.id.childAccountId);
        campusNameTxt = (TextView) findViewById(R.id.campusNameId);
        studentNoTxt = (TextView) findViewById(R.id.studentNoId);
        gradeText = (TextView)findViewById(R.id.gradeId);
        TextView centerName = (TextView)findViewById(R.id.center_name);
        //显示所有数据
        childNameTxt.setText(childName);
        childPhoneTxt.setText(childPhone);
        childAccountTxt.setText(childAccount);
        campusNameTxt.setText(campusName);
        studentNoTxt.setText(studentNo);
        gradeText.setText(grade);
        centerName.setText(center);
        // All four ids route to this activity's onClick.
        ListenerHelper.bindOnCLickListener(this, new int[]{
                R.id.unbind_btn_ok,R.id.unbind_confirm,R.id.do_abandon,R.id.cancel_abandon});
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.unbind_btn_ok){
            dialog.setVisibility(View.VISIBLE);
        }else if (viewId == R.id.unbind_confirm || viewId == R.id.cancel_abandon){
            dialog.setVisibility(View.GONE);
        }else if (viewId == R.id.do_abandon){
            // The overlay is hidden before the unbind request starts.
            dialog.setVisibility(View.GONE);
            unBindChild();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay; only a second back leaves the screen.
        if (findViewById(R.id.unbind_confirm).getVisibility() == View.VISIBLE){
            dialog.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    private void unBindChild(){
        final Bundle bundle = new Bundle();
        UserConfigManager us = UserConfigManager.getInstance();
        String parentMemberId = us.getUser_NumberId();//家长ID
        bundle.putString("parentMemberId",parentMemberId);
        bundle.putString("memberId",memberId);
        // Interface URL resolved by the numeric id 234.
        final String url = com.zy.fmc.activity.BaseActivity.getInterfaceUrl(234);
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
                        // Null, empty and "NETWORK_EXC" replies are ignored, leaving the screen
                        // open with no message.
                        if (pCallbackValue != null && !"".equals(pCallbackValue)
                                && !"NETWORK_EXC".equals(pCallbackValue)) {
                            Map<String,Object> map = JsonUtil.toMap(pCallbackValue);
                            // Only a success value printing as "false" is a failure. A missing key
                            // prints as "null" and is treated as unbound, so the refresh starts.
                            if ("false".equals(String.valueOf(map.get("success")))){
                                ToastUtil.showShortMsg(self,map.get("msg").toString());
                            }else {
                                refreshUserMsg();
                            }
                        }
                    }
                });
    }

    private void refreshUserMsg(){
        // Login request id 1; its reply is handled in onExecuteSuccess case 1.
        HttpApi.login(1, this, Constants.getInstance().getLoginInfo().getUserId());

    }

    /**
     * Reads the login info saved just before in case 1, so it must run after saveLoginInfo.
     */
    private  void refreshUserMsgSecondStep(){
        UserInfo user = Constants.getInstance().getLoginInfo();
        String memberId = user.getUserId();
        Map<String,String> params = new HashMap<String, String>();
        params.put("memberId",memberId);
        params.put("mt","1");
        params.put("_v","2");
        doRequest(2, AppConfig.FMC.GET_MEMBER_PROFILE_BY_MEMBERID, params);
    }

    @Override
    public ResultObject parseData(int requestId, String data) {
        ResultObject ro = new ResultObject();
        try {
            // Validation only: non-JSON text throws, and the catch returns an empty ResultObject.
            new JSONObject(data);
            switch (requestId) {
                // Profile reply: on success the raw text is cached as "fmcUserInfo" for case 2 of
                // onExecuteSuccess.
                case 2:
                    if (!StringUtils.isEmpty(data)) {
                        Map<String,Object> map = Json2Util.toMap(data);
                        boolean suc = MapUtil.getValueFromMap(map, "success", false);
                        ro.setSuccess(suc);
                        ro.addDataMap(map);
                        if (suc) {
                            SerializableUtils.saveObject(this, data, "fmcUserInfo");
                        } else {
                            ro.setDesc(MapUtil.getValueFromMap(map, "msg", "登录失败"));

                        }
                    }
                    break;

                default:
                    // The login reply (id 1) and any other id go to the base parser.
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
                // Expects userInfo as a JSONObject with a childList array. A failure is only
                // printed, and the chain stops before request 2.
                JSONObject userJson = (JSONObject) cn.com.do1.component.util.MapUtil.getValueFromMap(ro.getDataMap(), "userInfo");
                try {
                    UserInfo userInfo = cn.com.do1.component.util.JsonUtil.json2Bean(userJson, UserInfo.class);
                    List<ChildList> clildList = cn.com.do1.component.util.JsonUtil.jsonArray2Beans(userJson.getJSONArray("childList"), ChildList.class);
                    userInfo.setChildList(clildList);
                    Constants.getInstance().saveLoginInfo(userInfo);
                    refreshUserMsgSecondStep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // A missing cache leaves UserConfigManager untouched, but the event and finish
                // below still run.
                Serializable data = SerializableUtils.readObject(this,"fmcUserInfo");
                if (null != data) {
                    Map<String,Object> accountMap = JsonUtil.toMap(data.toString());
                    UserConfigManager userConfigManager = UserConfigManager.getInstance();
                    // Per-child VIP and classroom maps are emptied so no entries for the unbound
                    // child remain.
                    if (!userConfigManager.getCHILDREN_VIP_MAP().isEmpty()){
                        userConfigManager.getCHILDREN_VIP_MAP().clear();
                    }
                    if (!userConfigManager.getCHILDREN_CLASSROOM_MAP().isEmpty()){
                        userConfigManager.getCHILDREN_CLASSROOM_MAP().clear();
                    }
                    userConfigManager.setACCOUNT_USER_MAP(accountMap);
                    FrameworkApplication.getFmAppInstance().setUserConfigManager(userConfigManager);
                }
                AppandBindChildEvent appandBindChildEvent = new AppandBindChildEvent();
                // Tells subscribers the child list changed before the screen closes.
                EventBus.getDefault().post(appandBindChildEvent);
                finish();
                break;
        }
    }
}
