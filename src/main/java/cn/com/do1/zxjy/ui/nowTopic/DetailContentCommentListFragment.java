/*
 * Shows the comments on one piece of detail content in a non-scrolling list, reusing the loading
 * and paging of BaseListFragment. parseData turns each server page into PageData items with their
 * nested replies, and initBaseAdapter hands that list to DetailContentCommentAdapter. A row tap
 * passes the chosen PageData to the host through a Handler the host supplies.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.PageData;
import cn.com.do1.zxjy.bean.ReplyList;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.DetailContentCommentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailContentCommentListFragment extends BaseListFragment {

    /**
     * Handed to each new adapter in initBaseAdapter.
     */
    private String userId;

    /**
     * Set by the host through setHandler; while it is null, row taps do nothing.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused, so creating the fragment's view again
        // returns the same layout instead of inflating a new one.
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.fragment_noscroll_list, container, false);
        }
        return rootView;
    }

    @Override
    protected BaseAdapter initBaseAdapter(List list) {
        return new DetailContentCommentAdapter(userId, getActivity(), list);
    }

    @Override
    protected ResultObject parseData(int requestId, JSONObject bodyJson) {
        ResultObject ro = new ResultObject();
        try {
            // A missing "data" or "desc" key throws, is caught below, and the method still returns
            // the ResultObject with whatever fields were set before the failure.
            JSONObject dataJson = bodyJson.getJSONObject("data");
            ro.setSuccess(super.isSuccess(bodyJson));
            ro.setDesc(bodyJson.getString("desc"));
            // Items are parsed only on success and only when a pageData array exists; otherwise
            // the result carries no list data.
            if (ro.isSuccess() && dataJson.has("pageData")) {
                JSONArray resultsJson = dataJson.getJSONArray("pageData");
                List<PageData> pdList = new ArrayList<PageData>();
                for (int i = 0; i < resultsJson.length(); i++) {
                    JSONObject itemJson = resultsJson.getJSONObject(i);
                    PageData pageData = JsonUtil.json2Bean(
                            itemJson, PageData.class);
                    // Each item must contain a replyList array. For a page of three items, the
                    // list gets three PageData, each with its own parsed replies.
                    List<ReplyList> replyList = JsonUtil.jsonArray2Beans(
                            itemJson.getJSONArray("replyList"), ReplyList.class);
                    pageData.setReplyList(replyList);
                    pdList.add(pageData);
                }
                ro.setListData(pdList);
                // maxPage becomes the total page count that the base class uses for paging.
                ro.setTotalPage(dataJson.getInt("maxPage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ro;
    };

    @Override
    protected void onListItemClick(ListView l, List<?> listMap, View v,
            int position, long id) {
        if (handler != null) {
            Message msg = new Message();
            // The row position runs one ahead of the data index, so position 1 maps to item 0. A
            // new Message carries the PageData in obj, and its what field stays 0.
            msg.obj = (PageData) listMap.get(position-1);
            handler.sendMessage(msg);
        }
    }

}
