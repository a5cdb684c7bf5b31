/*
 * Begins creating a new group. It loads the roster from the IM session, lets the user pick at
 * least two people, and hands the chosen ids to GroupNameActivity. Selection lives only in
 * selectUserIds, which both getView and the click handler read, so the list redraws from that set.
 * An OK result from the naming step closes this screen with RESULT_OK too.
 */
package cn.com.do1.zxjy.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.session.IMBroadcastType;
import cn.com.do1.zxjy.ui.adapter.NewGroupAdapter;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGroupActivity extends BaseActivity
{

    /**
     * Request code for GroupNameActivity, checked again in onActivityResult.
     */
    public static final int _REQ_CREATE = 1;

    private HeadBuilder mHeadBuilder;
    /**
     * Ids picked so far, in tap order. There are no duplicates, since each tap either removes or
     * adds one id.
     */
    private ArrayList<String> selectUserIds = new ArrayList<String>();

    private ListView newGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_group_listview);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("新建群组");

        newGroup = (ListView) findViewById(R.id.listView_new_group);

        ListenerHelper.bindOnCLickListener(this, new int[]{R.id.button1});

        Map<String, Object> dataMap = new HashMap<String, Object>();
        // The roster is requested with an empty payload; only ROSTER replies in response build the
        // list.
        send(ReceiviType.ROSTER, getCmdId(), IMBroadcastType.NewGroup, dataMap);
    }

    @Override
    public void response(int requestId, ResultObject result)
    {
        if (ReceiviType.ROSTER.equals(result.getCmdType()))
        { // 名册数据
            final List<Map<String, Object>> dataMap = result.getListMap();
            final BaseAdapter mAdapter1 = new NewGroupAdapter(this, dataMap)
            {
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent)
                {
                    // Icons are set from selectUserIds each time a row is bound, so a recycled row
                    // view never keeps the check state of the person it showed before.
                    final View v = super.getView(position, convertView, parent);

                    ImageView mImgOn = (ImageView) ViewHolder.get(v,
                                                                  R.id.imageView_on);
                    ImageView mImgOff = (ImageView) ViewHolder.get(v,
                                                                   R.id.imageView_off);
                    String userId = dataMap.get(position).get("userId")
                                           .toString();
                    if (selectUserIds.contains(userId))
                    {
                        mImgOn.setVisibility(View.VISIBLE);
                        mImgOff.setVisibility(View.GONE);
                    }
                    else
                    {
                        mImgOn.setVisibility(View.GONE);
                        mImgOff.setVisibility(View.VISIBLE);
                    }
                    return v;
                }
            };
            newGroup.setAdapter(mAdapter1);

            newGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id)
                {
                    // A tap only edits selectUserIds and the count label; notifyDataSetChanged
                    // then makes getView redraw the icons.
                    String userId = dataMap.get(position).get("userId")
                                           .toString();
                    if (selectUserIds.contains(userId))
                    {
                        selectUserIds.remove(userId);
                    }
                    else
                    {
                        selectUserIds.add(userId);
                    }
                    // The label shows the count, e.g. three picks gives 已选3人.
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
                // With fewer than two picks the user stays here; one pick makes the label read
                // 已选1人，至少2人.
                if (selectUserIds.size() < 2)
                { // 创建群时(群成员个数>=2)
                    ViewUtil.setText(this, R.id.textView_had_select,
                                     String.format("已选%d人，至少2人",
                                                   selectUserIds.size()));
                }
                else
                {
                    Intent intent = new Intent(this, GroupNameActivity.class);
                    // The ids go under the key userIds, which matches GroupNameActivity's field of
                    // that name.
                    intent.putExtra("userIds", selectUserIds);
                    startActivityForResult(intent, _REQ_CREATE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK from the naming step closes this screen; backing out of it returns here with
        // the selection kept.
        if (NewGroupActivity._REQ_CREATE == requestCode
                && RESULT_OK == resultCode)
        { // 新建群组返回
            setResult(RESULT_OK);
            finish();
        }
    }

}
