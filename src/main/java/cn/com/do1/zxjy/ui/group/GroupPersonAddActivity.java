/*
 * Adds people to an existing group. It asks the IM session for the roster and shows it with
 * current members marked. The user toggles people who are not yet members, and the chosen ids go
 * to the server. Roster replies arrive through response, and HTTP replies through
 * onExecuteSuccess. selectUserIds is shared by the adapter, the item click handler and the submit
 * path. After the server confirms, the chosen roster entries are also stored locally under the
 * group id, and the screen closes with RESULT_OK.
 */
package cn.com.do1.zxjy.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.session.IMBroadcastType;
import cn.com.do1.zxjy.ui.adapter.GroupPersonAdapter;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPersonAddActivity extends BaseActivity
{

    @Extra
    private String groupId;
    @Extra
    private ArrayList<String> memberList;

    /**
     * The adapter is given this same list object, so changes made here reach it when
     * notifyDataSetChanged is called.
     */
    private ArrayList<String> selectUserIds = new ArrayList<String>();

    public static final int _REQ_CREATE = 1;

    private HeadBuilder mHeadBuilder;

    private ListView newGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_group_listview);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("添加新成员");

        newGroup = (ListView) findViewById(R.id.listView_new_group);

        ListenerHelper.bindOnCLickListener(this, new int[]{R.id.button1});

        Map<String, Object> dataMap = new HashMap<String, Object>();
        // The roster is requested with an empty payload; response acts only on replies whose
        // command type is ROSTER.
        send(ReceiviType.ROSTER, getCmdId(), IMBroadcastType.GroupPerson,
             dataMap);
    }

    /**
     * Stays null until a roster reply arrives; onExecuteSuccess checks for that before filtering.
     */
    private List<Map<String, Object>> dataMapList = null;

    @Override
    public void response(int requestId, com.do1.minaim.parent.callback.ResultObject result)
    {
        if (ReceiviType.ROSTER.equals(result.getCmdType()))
        { // 名册数据
            dataMapList = result.getListMap();
            final BaseAdapter mAdapter1 = new GroupPersonAdapter(this,
                                                                 dataMapList,
                                                                 memberList,
                                                                 selectUserIds);
            newGroup.setAdapter(mAdapter1);
            newGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {
                    // Positions index dataMapList directly. A tap on an existing member is ignored
                    // and leaves the count unchanged.
                    if (memberList.contains(dataMapList.get(position)
                                                       .get("userId")
                                                       .toString()))
                    { // 已经存在的群成员
                        return;
                    }

                    ImageView mImgOn = (ImageView) ViewHolder.get(view,
                                                                  R.id.imageView_on);
                    ImageView mImgOff = (ImageView) ViewHolder.get(view,
                                                                   R.id.imageView_off);
                    String userId = dataMapList.get(position)
                                               .get("userId")
                                               .toString();
                    // Each tap flips the person's membership in selectUserIds and swaps the two
                    // icons of the tapped row at once. Tapping the same person twice restores both
                    // the selection and the count.
                    if (selectUserIds.contains(userId))
                    { // 取消选中
                        mImgOn.setVisibility(View.GONE);
                        mImgOff.setVisibility(View.VISIBLE);
                        selectUserIds.remove(userId);
                    }
                    else
                    { // 添加选中项
                        mImgOn.setVisibility(View.VISIBLE);
                        mImgOff.setVisibility(View.GONE);
                        selectUserIds.add(userId);
                    }
                    ViewUtil.setText(getActivity(), R.id.textView_had_select,
                                     String.format("已选%d人",
                                                   selectUserIds.size()));
                    mAdapter1.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.button1:
                // At least one person is needed; with none, the label shows the count and a hint,
                // and nothing is sent.
                if (selectUserIds.size() < 1)
                {
                    ViewUtil.setText(this, R.id.textView_had_select,
                                     String.format("已选%d人，至少1人",
                                                   selectUserIds.size()));
                }
                else
                {
                    // Request id 0 ties this call to case 0 in onExecuteSuccess.
                    HttpApi.addGroupMember(0, this, groupId,
                                           selectUserIds);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onExecuteSuccess(int requestId, cn.com.do1.component.parse.ResultObject ro)
    {
        switch (requestId)
        {
            case 0:
                List<Map<String, Object>> personList = new ArrayList<Map<String, Object>>();
                // Only roster entries whose userId was selected are kept. For example, roster A, B
                // and C with B and C picked yields the maps of B and C, which are saved locally
                // for the group.
                if (!ListUtils.isEmpty(dataMapList))
                {
                    for (Map<String, Object> map : dataMapList)
                    {
                        if (selectUserIds.contains(map.get("userId").toString()))
                        {
                            personList.add(map);
                        }
                    }
                }
                Constants.dbManager.addPersonByGroupId(groupId, personList);
                // The server's desc is shown as the toast text.
                ToastUtil.showShortMsg(this, ro.getDesc());
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
