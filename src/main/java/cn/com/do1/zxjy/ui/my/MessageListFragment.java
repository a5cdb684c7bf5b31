/*
 * Shows a paged list of message tips. onCreate names the paging query keys before the base class
 * starts, and initBaseAdapter keeps the adapter it creates. parseData turns each response into
 * MessageTipsInfo rows plus a total page count. A row click posts a MessageUpdateEvent, marks the
 * row read through the stored adapter and opens the message detail.
 */
package cn.com.do1.zxjy.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.MessageTipsInfo;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.NewMessageTipsInfoAdapter;
import cn.com.do1.zxjy.util.SkipUtil;

import com.zy.fmc.eventPost.MessageUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListFragment extends BaseListFragment {
    private NewMessageTipsInfoAdapter messageTipsInfoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These paging settings are assigned before super.onCreate, so they are already set when
        // the base class's onCreate runs.
        pageNoKeyName = "pageIndex";
        pageSizeKeyName = "pageSize";
        pageParamType = 2;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseAdapter initBaseAdapter(List list) {
        // Kept in a field because onListItemClick later calls hadReadMessage on it, so clicks rely
        // on this method having run first.
        messageTipsInfoAdapter = new NewMessageTipsInfoAdapter(
                getActivity(), list);
        return messageTipsInfoAdapter;
    }

    @Override
    protected ResultObject parseData(int requestId, JSONObject bodyJson) {
        ResultObject ro = new ResultObject();
        try {
            // "data" is read before the success flag, so a body without it throws, lands in the
            // catch and returns ro with neither success nor desc set.
            JSONObject dataJson = bodyJson.getJSONObject("data");
            ro.setSuccess(super.isSuccess(bodyJson));
            ro.setDesc(bodyJson.getString("desc"));
            if (ro.isSuccess()) {
                JSONArray resultsJson = dataJson.getJSONArray("list");
                List<MessageTipsInfo> listData = new ArrayList<MessageTipsInfo>();
                for (int i = 0; i < resultsJson.length(); i++) {
                    JSONObject tmpJson = resultsJson.getJSONObject(i);
                    MessageTipsInfo messageTipsInfo = JsonUtil.json2Bean(tmpJson,
                            MessageTipsInfo.class);
                    listData.add(messageTipsInfo);
                }
                ro.setListData(listData);
                ro.setTotalPage(dataJson.getInt("totalPage"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ro;
    }

    @Override
    protected void onListItemClick(ListView l, List<?> listMap, View v, int position, long id) {
        // The list position is one ahead of the data index: position 1 selects listMap.get(0).
        int i = position-1;
        String messageId = ((MessageTipsInfo) listMap.get(i)).getId();
        MessageUpdateEvent messageUpdateEvent = new MessageUpdateEvent();
        messageUpdateEvent.setType(1);
        messageUpdateEvent.setPosition(i);
        messageUpdateEvent.setMessageId(messageId);
        // Posted before the row is marked read and before the detail opens; the event carries type
        // 1, the data index and the message id.
        EventBus.getDefault().post(messageUpdateEvent);
        messageTipsInfoAdapter.hadReadMessage(v);
        SkipUtil.openMessageDetail(getActivity(),messageId);
    }
}
