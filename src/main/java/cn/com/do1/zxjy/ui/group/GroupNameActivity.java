/*
 * Asks for a name for a group whose members were picked on the previous screen, creates it over
 * HTTP, then opens the admin-setting screen for the new group. _SET_ADMIN serves both as the HTTP
 * request id and as the activity request code. An OK result from the admin screen is passed on to
 * the caller.
 */
package cn.com.do1.zxjy.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.do1.minaim.parent.util.ViewUtil;

import java.util.ArrayList;

public class GroupNameActivity extends BaseActivity
{

    public static final int _SET_ADMIN = 1;

    /**
     * NewGroupActivity puts the picked ids under the key userIds, which matches this field.
     */
    @Extra
    private ArrayList<String> userIds;

    private HeadBuilder mHeadBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.group_name);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("群名称");

        ListenerHelper.bindOnCLickListener(this, new int[]{R.id.button_finish});
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.button_finish:
                String groupName = ViewUtil.getText(this, R.id.groupName)
                                           .trim();

                // The name is trimmed first, so " ab " becomes "ab" with length 2 and is refused
                // with a toast.
                if (groupName.length() < 3)
                { // 3~12个字符
                    ToastUtil.showShortMsg(this, "请输入3~12个字符");
                }
                else
                {
                    HttpApi.createGroup(_SET_ADMIN, this, groupName, userIds);
                }
                break;
            default:
                break;
        }
    }

    // http
    @Override
    public void onExecuteSuccess(int requestId,
                                 cn.com.do1.component.parse.ResultObject result)
    {
        switch (requestId)
        {
            case _SET_ADMIN:
                // The new group's id is read from the reply's data map and handed to
                // GroupAdminSetActivity.
                String groupId = result.getDataMap().get("groupId").toString();
                ToastUtil.showShortMsg(this, "新建群组成功");
                Intent intent = new Intent(GroupNameActivity.this,
                                           GroupAdminSetActivity.class);
                intent.putExtra("groupId", groupId);
                // RESULT_OK is set right after launching, so the caller sees OK even if the admin
                // screen is left without OK.
                startActivityForResult(intent, _SET_ADMIN);

                // 成功刷新
                this.setResult(RESULT_OK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Finishing only on an OK result keeps this screen open when the admin screen is backed
        // out of.
        if (GroupNameActivity._SET_ADMIN == requestCode
                && RESULT_OK == resultCode)
        { // 群管理返回
            setResult(RESULT_OK);
            finish();
        }
    }
}
