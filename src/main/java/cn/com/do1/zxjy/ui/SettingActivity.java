/*
 * Settings screen with three notification switches, logout, version check and an About link. Each
 * switch persists its own boolean in Constants.sharedProxy, and the system switch also stops or
 * resumes JPush. Logout confirms through a PromptDialog, clears the default member id, then posts
 * message 0 so the handler calls Tools.exitApp. The version check sends request id 0 through
 * doRequestBody. Its reply arrives in onExecuteSuccess, which opens VersionAndNotificationActivity
 * when the server version differs, or in onExecuteFail, which toasts the error description.
 */
package cn.com.do1.zxjy.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.my.AboutUs;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;
import cn.jpush.android.api.JPushInterface;

import com.zy.fmc.framework.application.FrameworkApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置activity
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final int _PUBLISH = 2;

    private HeadBuilder mHeadBuilder;

    private PromptDialog mPrompt;
    private CheckBox mCbSystem, mCbTopic, mCbImChat;
    private TextView version;

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there. what == 0 means exit the app.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Tools.exitApp(getActivity(), false, 0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("设置");

        mPrompt = new PromptDialog(this);
        mCbSystem = (CheckBox) findViewById(R.id.system_msg);
        mCbTopic = (CheckBox) findViewById(R.id.topic_msg);
        mCbImChat = (CheckBox) findViewById(R.id.chat_msg);
        mCbSystem.setOnCheckedChangeListener(this);
        mCbTopic.setOnCheckedChangeListener(this);
        mCbImChat.setOnCheckedChangeListener(this);
        // Listeners are attached first. When a stored value differs from the layout default,
        // setChecked fires onCheckedChanged, which writes the same value back and, for the system
        // box, calls JPush again.
        mCbSystem.setChecked(Constants.sharedProxy.getBoolean("system_enabled", true));
        mCbTopic.setChecked(Constants.sharedProxy.getBoolean("topic_enabled", true));

        mCbImChat.setChecked(Constants.sharedProxy.getBoolean("notify_enabled", true));
        version = (TextView) findViewById(R.id.textView_version);
        version.setText(Tools.getVersionNo(this));
        ListenerHelper.bindOnCLickListener(this, R.id.btn_logout, R.id.btn_update, R.id.btn_about);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_logout:
                mPrompt.setMessage("亲，您确定要退出登录？");
                mPrompt.setButton("退出登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The member id is cleared before the exit message is queued, so it is
                        // already gone when the app exits.
                        FrameworkApplication.setUserDefaultMemberId(null);
                        // sendEmptyMessage defers the exit to a later pass of the main loop, after
                        // this click handler returns.
                        handler.sendEmptyMessage(0);
                    }
                });
                mPrompt.setButton2("我点错了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mPrompt.show();
                break;
            case R.id.btn_update:
                try {
                    // Sends a body like {"versionNo":"<local
                    // version>","platformType":1,"clientType":2,"_v":"2"}. accumulate on a fresh
                    // object acts like put. Request id 0 matches case 0 in both callbacks.
                    String vadata = new JSONObject().accumulate("versionNo", Tools.getVersionNo(this)).accumulate("platformType", 1).accumulate("clientType", 2).accumulate("_v", "2").toString();
                    doRequestBody(0, AppConfig.Method.VERSION_CHECK, vadata);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_about:
                Intent intent = new Intent(this, AboutUs.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch (requestId) {
            case 0:
                String serviceVersion = MapUtil.getValueFromMap(ro.getDataMap(), "versionNo", "");
                if (!TextUtils.isEmpty(serviceVersion)) {
                    // Any inequality opens the upgrade screen. A local "2.1" against a server
                    // "2.0" opens it just as a newer server version would.
                    if (!Tools.getVersionNo(this).equals(serviceVersion)) {
                        Intent intent = new Intent(this, VersionAndNotificationActivity.class);
                        intent.putExtra("EXTRA_SHOW_TYPE", 1);
                        // When isForce is absent, no extra is set and the receiving screen uses
                        // its own default.
                        if (null != ro.getDataMap().get("isForce")) {
                            // The value is parsed from its string form: "1" gives true, any other
                            // integer gives false, and a non-numeric value throws
                            // NumberFormatException.
                            boolean aBoolean = Integer.valueOf(ro.getDataMap().get("isForce").toString()) == 1;
                            intent.putExtra("EXTRA_IS_FORCE_UPGRADE", aBoolean);
                        }
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onExecuteFail(int requestId, ResultObject ro) {
        switch (requestId) {
            case 0:
                ToastUtil.showShortMsg(this, ro.getDesc());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box maps to one preference key. Only the system box also stops or resumes JPush,
        // and a JPush failure is only logged, so the preference is still saved.
        if (buttonView == mCbSystem) {
            Constants.sharedProxy.putBoolean("system_enabled", isChecked);
            try {
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (buttonView == mCbTopic) {
            Constants.sharedProxy.putBoolean("topic_enabled", isChecked);
        } else if (buttonView == mCbImChat) {
            Constants.sharedProxy.putBoolean("notify_enabled", isChecked);
        }
        // One commit writes whichever key changed above.
        Constants.sharedProxy.commit();
    }
}
