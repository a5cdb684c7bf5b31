/*
 * Shows a group's members as a paged list parsed from the server reply, opens a member's personal
 * data screen on tap, and on long press uses member types to decide whether the logged-in user may
 * remove the pressed member. The group type comes from the fragment arguments. The logged-in user
 * id and request sending come from the host GroupMemberActivity, and the member list is the base
 * class's mListData. A confirmed removal sends a delete request through the host and does not edit
 * the list here.
 */
package cn.com.do1.zxjy.ui.group;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.GroupMemberInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.GroupMemberAdapter;
import cn.com.do1.zxjy.ui.my.PersonalDataActivity;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

import com.do1.minaim.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the app builds it with the group type; a system-recreated fragment uses
 * the no-arg constructor and reads the group type back from its arguments.
 */
@SuppressLint("ValidFragment")
public class GroupMemberListFragment extends BaseListFragment
{

    @Override
    protected BaseAdapter initBaseAdapter(List listData)
    {
        return new GroupMemberAdapter(getActivity(), listData);
    }

    @Override
    protected ResultObject parseData(int requestId, JSONObject bodyJson)
    {
        ResultObject ro = new ResultObject();
        try
        {
            // The data object is read before success and desc are set. A reply without data
            // therefore throws here, and the returned ResultObject carries nothing from this
            // reply.
            JSONObject dataJson = bodyJson.getJSONObject("data");
            ro.setSuccess(super.isSuccess(bodyJson));
            ro.setDesc(bodyJson.getString("desc"));

            if (ro.isSuccess())
            { // 返回成功，解析数据
                JSONArray resultsJson = dataJson.getJSONArray("memberList");
                List<GroupMemberInfo> listData = new ArrayList<GroupMemberInfo>();
                JSONObject tmpJson;
                GroupMemberInfo groupMemberInfo;

                // Each entry goes through JsonUtil into a GroupMemberInfo. setListData runs only
                // after the loop, so one bad entry drops the whole page.
                for (int i = 0; i < resultsJson.length(); i++)
                {
                    tmpJson = resultsJson.getJSONObject(i);
                    groupMemberInfo = JsonUtil.json2Bean(tmpJson,
                                                         GroupMemberInfo.class);
                    listData.add(groupMemberInfo);
                }

                ro.setListData(listData);
                // If maxPage is missing, the exception comes after setListData, so the list is
                // kept while the page total stays unset.
                ro.setTotalPage(dataJson.getInt("maxPage"));
            }
        }
        catch (JSONException e)
        {
            // Parse failures are only printed; ro is returned either way.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ro;
    }

    @Override
    protected void onListItemClick(ListView l, List<?> listMap, View v,
                                   int position, long id)
    {
        // The tapped row maps to listMap at position - 1, so position 1 is the first member; that
        // member's userId is passed under the extra key userid.
        Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
        // 跳转userId
        intent.putExtra("userid",
                        ((GroupMemberInfo) listMap.get(position - 1)).getUserId());
        startActivity(intent);
    }

    /**
     * For the system, which re-creates the fragment with its arguments.
     */
    public GroupMemberListFragment()
    {
    }

    /**
     * The group type decides whether members may be removed; "1" blocks removal below. It is kept
     * in the arguments, so a re-created fragment has it too.
     */
    public GroupMemberListFragment(String groupType)
    {
        // onCreate reads the type back from the arguments and overwrites this field, so the
        // arguments are what count.
        this.groupType = groupType;
        Bundle args = new Bundle();
        args.putString("groupType", groupType);
        setArguments(args);
    }

    private GroupMemberActivity mBase;
    private PromptDialog mPrompt;
    private String groupType;
    private GroupMemberInfo loginMember;

    private String loginUserId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reading the arguments lets a fragment re-created through the no-arg constructor keep its
        // group type.
        groupType = getArguments().getString("groupType");
        // The host must be a GroupMemberActivity or this cast throws; the prompt dialog and the
        // logged-in user id are both taken from it once, here.
        mBase = (GroupMemberActivity) getActivity();
        mPrompt = new PromptDialog(mBase);
        loginUserId = mBase.getUserId_2();
    }

    @Override
    protected void onListItemLongClick(ListView l, List<?> listMap, View v,
                                       int position, long id)
    {
        // 获取当前登录用户信息
        if (this.loginMember == null)
        {
            GroupMemberInfo mem = null;
            // The logged-in member is searched for in the loaded list, ignoring case, and then
            // cached. If nobody matches, loginMember stays null and the search repeats on the next
            // long press.
            for (int i = 0; i < mListData.size(); i++)
            {
                mem = (GroupMemberInfo) mListData.get(i);
                if (this.loginUserId.equalsIgnoreCase(mem.getUserId()))
                {
                    this.loginMember = mem;
                    break;
                }

            }
        }

        final GroupMemberInfo info = (GroupMemberInfo) listMap.get(position - 1);
        // A long press on one's own row, or with no cached entry for the logged-in user, ends
        // silently.
        if (this.loginUserId.equals(info.getUserId()) || loginMember == null)
        {
            // 同一个人 或者当前登录用户信息为空
            return;
        }

        // Type 1 may remove any other member, type 2 only members of type 3, and other types never
        // get the dialog. Group type 1 turns each permitted removal into a toast. For example, a
        // type 2 user pressing a type 1 member gets no reaction at all.
        if ("1".equals(loginMember.getMemberType()))
        { // 当前登录用户为群主
            if ("1".equals(this.groupType))
            { // 卓越班群
                ToastUtil.showShortMsg(mBase, "卓越班级群不能踢除群成员");

            }
            else
            {
                showDialog(info);
            }
        }
        else if ("2".equals(loginMember.getMemberType()))
        { // 当前登录用户为管理员
            if ("3".equals(info.getMemberType()))
            { // 当前操作用户为非群主与管理员
                if ("1".equals(this.groupType))
                { // 卓越班群
                    ToastUtil.showShortMsg(mBase, "卓越班级群不能踢除群成员");
                }
                else
                {
                    showDialog(info);
                }
            }
        }
        else
        { // 当前登录用户为普通成员
            if ("1".equals(this.groupType))
            { // 卓越班群
                ToastUtil.showShortMsg(mBase, "卓越班级群不能踢除群成员");
            }
        }
    }

    private void showDialog(final GroupMemberInfo info)
    {
        // One PromptDialog, made in onCreate, is reused, so the message and both buttons are set
        // again on each call for the pressed member.
        this.mPrompt.setMessage("小主，你确定要删除群成员【"
                + info.getMemberName() + "】？");

        // 狠心删除
        this.mPrompt.setButton("狠心删除", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // 调用删除接口
                try
                {
                    String body = new JSONObject().accumulate("groupId",
                                                              info.getGroupId())
                                                  .accumulate("userId",
                                                              info.getUserId())
                                                  .toString();
                    // The target user id is handed to the host before the request with request id
                    // 0 is sent.
                    mBase.setDelTargetId(info.getUserId());
                    mBase.doRequestBody(0,
                                        AppConfig.Method.DELETE_GROUP_MEMBER,
                                        body);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // 我点错了
        this.mPrompt.setButton2("我点错了",
                                new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which)
                                    {
                                        dialog.dismiss();
                                    }
                                });
        this.mPrompt.show();
    }
}
