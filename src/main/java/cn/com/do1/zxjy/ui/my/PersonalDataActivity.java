/*
 * Shows another user's profile and their posts, and lets the viewer call them, apply to add them
 * as a friend, or set a remark name once they are friends. onCreate binds the views, requests the
 * profile as request 1 and embeds a post-list fragment queried by the "userid" extra and the
 * logged-in user id. onExecuteSuccess routes server replies by request id: id 1 fills and toggles
 * the profile views, id 11 confirms a remark change and re-requests the profile, and the other
 * handled ids show a toast and reload the list. userInfo is only set by request 1, so the call
 * button relies on that reply having arrived.
 */
package cn.com.do1.zxjy.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.chat.FriendsAddActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.dialog.PressedClickListener;
import cn.com.do1.zxjy.widget.dialog.UpdateNoteNameDialog;

import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.ReceiviType;
import com.squareup.picasso.Picasso;

/**
 * 用户信息
 *
 */
public class PersonalDataActivity extends BaseActivity {
    //我发表过的帖子
    private BaseListFragment mListFragment = 
            new PersonalDataHadSendPost3ListFragment();
    
    /**
     * Request code passed to startActivityForResult when opening the friend-request screen.
     */
    public static final int _ADD_FRIENDS = 1;
    
    private TextView remarkName;
    private TextView name;
    private TextView address;
    private ImageView icon;
    private TextView never;
    private FrameLayout posts;
    private ImageView zImage;
    private ImageView zImage2;
    private TextView phone2;//可显示
    private TextView phone;//可点击
    private TextView hadAdd;//已经是你的家人/好友
    private TextView add;//你的家人/好友
    private HeadBuilder mHeadBuilder;
    private UpdateNoteNameDialog mResultDialog;
    
    /**
     * Profile parsed from the request-1 reply; null until that reply arrives, and replaced each
     * time the profile is requested again.
     */
    private UserInfo userInfo;
    
    @Extra
    private String userid;
    @Extra
    private String topicId;
    /**
     * Last remark name confirmed in the dialog, sent to the server under request id 11.
     */
    private String nNoteName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_data_had_send_post);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("个人资料");;
        
        remarkName = (TextView)findViewById(R.id.textView_remark);
        name = (TextView)findViewById(R.id.textView_name);
        address = (TextView)findViewById(R.id.textView_address);
        icon = (ImageView)findViewById(R.id.imageView_member);
        never = (TextView)findViewById(R.id.textView1);
        posts = (FrameLayout)findViewById(R.id.list_education_topic_personal);
        zImage = (ImageView)findViewById(R.id.imageView_z);
        zImage2 = (ImageView)findViewById(R.id.imageView_z2);
        phone2 = (TextView)findViewById(R.id.textView_phone2);
        phone = (TextView)findViewById(R.id.textView_phone);
        hadAdd = (TextView)findViewById(R.id.textView_had_add_friend);
        add = (TextView)findViewById(R.id.textView_add_friend);
        
        // initUserInfo runs before initUserListData, so this lookup uses userid as the field holds
        // it now; initUserListData then assigns it from the "userid" intent extra.
        initUserInfo();
        initUserListData();
        
        mResultDialog = new UpdateNoteNameDialog(this);
        mResultDialog.setButton("取消", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               mResultDialog.cancel();
           }
       });
        mResultDialog.setButton2("确定", new PressedClickListener() {
           @Override
           public void onPressed(Object[] args) {
               // args[0] carries the text the dialog collected; the success reply under id 11
               // re-requests the profile so the remark label updates.
               nNoteName=(String) args[0];
               HttpApi.updateReName(11,PersonalDataActivity.this, userid, nNoteName);
           }
       });
        // The three views share this activity's onClick, which dispatches by view id.
        ListenerHelper.bindOnCLickListener(this, R.id.textView_add_friend,
                R.id.textView_phone,R.id.textView_had_add_friend);
    }

    private void initUserListData() {
        UrlInfo mUrlInfo = new UrlInfo();
        mUrlInfo.setUrl(AppConfig.Method.SEARCH_MY_POSTS);
        userid=getIntent().getStringExtra("userid");
        mUrlInfo.putParams("viewUserId",userid);
        // The profile owner goes in as viewUserId and the logged-in user as loginUserId.
        mUrlInfo.putParams("loginUserId", super.getUserId_2());
        // The fragment receives its URL bundle before it is added to the container.
        mListFragment.createBundle(mUrlInfo);
        addFragment(R.id.list_education_topic_personal, mListFragment, null);
    }
    
    private void initUserInfo() {
       HttpApi.findUserInfo(1,this,userid);
    }
    
    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch (requestId) {
        case 1:
             userInfo = ParserUtil.parseUserInfo(ro);
             // A post count of "0" hides the list container and both z images and shows the
             // empty-state text; any other value, including null, shows the list.
             if("0".equals(userInfo.getPostsCount())){
                 posts.setVisibility(View.GONE);
                 never.setVisibility(View.VISIBLE);
                 zImage.setVisibility(View.GONE);
                 zImage2.setVisibility(View.GONE);
             }else{
                 posts.setVisibility(View.VISIBLE);
                 never.setVisibility(View.GONE);
             }
            // These checks read the inherited user field, not the fetched userInfo: type "1" shows
            // both phone views with the number, "2" hides both, and other values leave them as
            // laid out.
            if("1".equals(user.getUserType())){
                phone.setVisibility(View.VISIBLE);
                 phone2.setVisibility(View.VISIBLE);
                 phone2.setText(userInfo.getPhoneNo());
            }else if("2".equals(user.getUserType())){
                phone.setVisibility(View.GONE);
                phone2.setVisibility(View.GONE);
            }
            // friendFlag "1" shows the already-friends label, "0" shows the add button, and any
            // other value leaves both untouched.
            if("1".equals(userInfo.getFriendFlag())){
                hadAdd.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
            }else if("0".equals(userInfo.getFriendFlag())){
                hadAdd.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
            }
            //看自己，没加号？
            userid=getIntent().getStringExtra("userid");
            // When the profile belongs to the logged-in user, both friend labels are hidden
            // whatever friendFlag says.
            if(userid.equals(super.getUserId_2())){
                hadAdd.setVisibility(View.GONE);
                add.setVisibility(View.GONE);
            }
            // With location "A" and identity "B" the line reads "A/B"; an empty location hides the
            // line.
            if(!"".equals(userInfo.getLocation())){
                address.setVisibility(View.VISIBLE);
                address.setText(userInfo.getLocation()+"/"+userInfo.getIdentityDesc());
            }else{
                address.setVisibility(View.GONE);
                address.setText(userInfo.getIdentityDesc());
            }
            // A non-empty remark such as "X" is shown as "备注:X".
            if("".equals(userInfo.getRemarkName())){
                remarkName.setVisibility(View.GONE);
                remarkName.setText(userInfo.getRemarkName());
            }else{
                remarkName.setVisibility(View.VISIBLE);
                remarkName.setText("备注:"+userInfo.getRemarkName());
            }
            name.setText(userInfo.getNickname());
            Picasso.with(this).load(userInfo.getIcon()).into(icon);
            break;
        case 2:
            ToastUtil.showShortMsg(this, ro.getDesc());
            mListFragment.doLoad();
            break;
        case 3:
            ToastUtil.showShortMsg(this, "屏蔽帖子成功");
            mListFragment.doLoad();
            break;
        case 4:
            ToastUtil.showShortMsg(this, ro.getDesc());
            mListFragment.doLoad();
            break;
        case 5:
            ToastUtil.showShortMsg(this, "分享帖子成功");
            mListFragment.doLoad();
            break;
        case 6:
            ToastUtil.showShortMsg(this, "取消喜欢成功");
            mListFragment.doLoad();
            break;
        case 9:
            ToastUtil.showShortMsg(this, "收藏帖子成功");
            mListFragment.doLoad();
            break;
        case 10:
            ToastUtil.showShortMsg(this, "已取消收藏");
            mListFragment.doLoad();
            break;
        case 11:
            ToastUtil.showShortMsg(this, "设置好友备注名成功");
            mListFragment.doLoad();
            // After a remark change, request 1 is sent again, so the profile views are rebuilt
            // from the fresh reply.
            initUserInfo();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.textView_add_friend) {
            // Both friend actions first pass Tools.checkLoginAndBlack; the call button has no such
            // check.
            if (Tools.checkLoginAndBlack(this)) {
                applyToFriend();
            }
        } else if (viewId == R.id.textView_phone) {
            phoneToParent();
        }else if(viewId == R.id.textView_had_add_friend){
            if (Tools.checkLoginAndBlack(this)) {
                mResultDialog.show();
            }
        }
    }

    
    private void phoneToParent(){
        // ACTION_DIAL opens the dialer with the number filled in, for example "tel:123"; it does
        // not place the call.
        Intent intent = new Intent("android.intent.action.DIAL");
        String phone = userInfo.getPhoneNo();
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
    
    public void applyToFriend() {
        // The friend-request screen opens only when hasLoginSkip(0) returns true, and it receives
        // the profile owner's id.
        if (super.hasLoginSkip(0)) {
            Intent intent = new Intent(this, FriendsAddActivity.class);
            intent.putExtra("userid", userid);
            startActivityForResult(intent, _ADD_FRIENDS);
        }
    }
    
    @Override
    public void response(int requestId,
            com.do1.minaim.parent.callback.ResultObject result) {
        // Replies from the chat-side callback close the wait dialog first, and every outcome shows
        // the server description.
        super.hideWaitDialog();
        if (result.isSuccess()) {
            if (ReceiviType.APPLY_ROSTER.equals(result.getCmdType())) {
                if (result.isSuccess()) {
                    // A successful friend application sets the shared
                    // StaticUtil.isNeedRefleshFriends flag.
                    StaticUtil.isNeedRefleshFriends = true;
                    ToastUtil.showShortMsg(this, result.getDesc());
                } else {
                    ToastUtil.showShortMsg(this, result.getDesc());
                }
            }
        } else {
            ToastUtil.showShortMsg(this, result.getDesc());
        }
    }
    
}
