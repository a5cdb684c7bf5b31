/*
 * Shows and edits the user's profile. onStart requests the user info (request id 0) and
 * onExecuteSuccess fills the views from it. The nickname dialog sends request 1 and both location
 * paths send request 2, each storing the new value in nName or nLocation first so the success
 * branch can display it. Profile loads and nickname changes are posted as MyDataUpdateEvent, and
 * every click action first passes Tools.checkLoginAndBlack.
 */
package cn.com.do1.zxjy.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.postevent.MyDataUpdateEvent;
import cn.com.do1.zxjy.ui.register.ModificationPasswordActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.UpdateNickNameDialog;
import cn.com.do1.zxjy.widget.city.CityDialog;
import cn.com.do1.zxjy.widget.dialog.PressedClickListener;
import cn.com.do1.zxjy.widget.dialog.UpdateLocationDialog;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 个人资料
 */
public class MyDataActivity extends BaseActivity {

    /**
     * Request codes for the avatar and password screens, which are started with
     * startActivityForResult.
     */
    public static final int _UPDATE_HEAD = 1;
    private static final int _UPDATE_PWD = 2;
    private ImageView icon2;
    private HeadBuilder mHeadBuilder;
    private UserInfo userInfo;

    /**
     * onCreate overwrites this with getUserId_2(); the location handler puts it into its request
     * body as userId.
     */
    @Extra
    private String userid;
    private UpdateNickNameDialog mResultDialog;
    private UpdateLocationDialog mResultDialog2;
    /**
     * These hold the value just submitted so the matching success case (1 or 2) can show it; a
     * second submit before the first reply overwrites it.
     */
    private String nName;
    private String nLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_data);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("个人资料");
        userid = super.getUserId_2();
        icon2 = (ImageView) findViewById(R.id.icon);
        // One onClick handles all seven ids; nickname and nickname1 share a branch, as do location
        // and location1.
        ListenerHelper.bindOnCLickListener(this, new int[]{R.id.button_reset_person_icon,
                R.id.modification_pwd, R.id.nickname, R.id.icon,R.id.location,R.id.location1,R.id.nickname1});
        mResultDialog = new UpdateNickNameDialog(this);
        mResultDialog.setTitle("昵称");
        mResultDialog.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog, int which) {
                mResultDialog.cancel();
            }
        });
        mResultDialog.setButton2("确定", new PressedClickListener() {
            @Override
            public void onPressed(Object[] args) {
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected with a toast instead of being sent.
                nName = args[0].toString().trim();
                if (StringUtils.isEmpty(nName)) {
                    ToastUtil.showLongMsg(MyDataActivity.this, "亲，你输入的用户昵称为空哦,请重新输入");
                } else {
                    HttpApi.updateNickName(
                            1, MyDataActivity.this, nName);
                }
            }
        });

        mResultDialog2 = new UpdateLocationDialog(this);
        mResultDialog2.setTitle("地址");
        mResultDialog2.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog, int which) {
                mResultDialog2.cancel();
            }
        });
        mResultDialog2.setButton2("确定", new PressedClickListener() {
            @Override
            public void onPressed(Object[] args) {

                 // This path sends the location through HttpApi with request id 2, the same id the
                 // city-dialog handler uses, so both end in the same success branch.
                 nLocation= (String) args[0];
                HttpApi.updateLocation(
                            2, MyDataActivity.this, nLocation);

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Called from onStart rather than onCreate, so the profile is fetched again whenever the
        // activity returns to the foreground, for example after the avatar or password screen
        // closes.
        quest();
    }

    public void quest() {

        HttpApi.findUserInfo(0, this);

    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        // Request ids: 0 is the profile load, 1 the nickname update and 2 the location update; any
        // other id is ignored.
        switch (requestId) {
            case 0:
                userInfo = ParserUtil.parseUserInfo(ro);
                // The same icon URL is sent as headPic in the type 0 event posted below.
                Picasso.with(this).load(userInfo.getIcon()).into(icon2);
                ViewUtil.setText(this, R.id.phone, userInfo.getPhoneNo());
                ViewUtil.setText(this, R.id.person, userInfo.getUserName());
                ViewUtil.setText(this, R.id.nickname, userInfo.getNickname());
                ViewUtil.setText(this, R.id.location, userInfo.getLocation());
                MyDataUpdateEvent myDataUpdateEvent = new MyDataUpdateEvent();
                myDataUpdateEvent.setType(0);
                myDataUpdateEvent.setHeadPic(userInfo.getIcon());
                EventBus.getDefault().post(myDataUpdateEvent);

                break;
            case 1:
                // Shows nName rather than a value from the response, so the label reflects what
                // the user typed.
                ViewUtil.setText(this, R.id.nickname, nName);
                ToastUtil.showShortMsg(this, "修改昵称成功");
                MyDataUpdateEvent myDataUpdateEvent1 = new MyDataUpdateEvent();
                myDataUpdateEvent1.setType(1);
                myDataUpdateEvent1.setName(nName);
                EventBus.getDefault().post(myDataUpdateEvent1);
                break;
            case 2:
                ViewUtil.setText(this, R.id.location, nLocation);
                ToastUtil.showShortMsg(this, "修改地址成功");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_reset_person_icon:
                if (Tools.checkLoginAndBlack(this)) {
                    Intent intent = new Intent(this, ResetPersonIconActivity.class);
                    startActivityForResult(intent, _UPDATE_HEAD);
                }
                break;
            // The avatar image opens the same screen as the reset button, but through skip rather
            // than startActivityForResult with _UPDATE_HEAD.
            case R.id.icon:
                if (Tools.checkLoginAndBlack(this)) {
                   skip(ResetPersonIconActivity.class,false);
                }
                break;
            case R.id.modification_pwd:
                if (Tools.checkLoginAndBlack(this)) {
                    Intent intent = new Intent(this, ModificationPasswordActivity.class);
                    startActivityForResult(intent, _UPDATE_PWD);
                }
                break;
            case R.id.nickname:
               case R.id.nickname1:
                if (Tools.checkLoginAndBlack(this)) {
                    mResultDialog.show();
                }
                break;
            case R.id.location:
            case R.id.location1:
                if (Tools.checkLoginAndBlack(this)) {
                    // The dialog receives this activity's handler, and the chosen place comes back
                    // through handleMessage instead of through a listener.
                    CityDialog dialog = new CityDialog(MyDataActivity.this,handler);
                    dialog.show();

                }
                break;
        }

    }



    // Receives the "province/city" picked in the city dialog and saves it as the location
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Expects a "first/second" string, so "A/B" becomes nLocation "AB". A value
                // without a slash makes s[1] throw; the catch swallows the exception, so nothing
                // is sent.
                String[] s = msg.obj.toString().split("/");
                nLocation = s[0] + s[1];
                String body = new JSONObject()
                        .accumulate("userId", userid)
                        .accumulate("location", nLocation).toString();
                // The body is built by hand as {"userId": ..., "location": ...} and posted with
                // request id 2, so success reaches the same case 2 branch as the dialog path.
                doRequestBody(2, AppConfig.Method.UPDATE_LOCATION, body);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only defers to the base class. Results from the avatar and password screens are not
        // read here; the profile refresh comes from onStart instead.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
