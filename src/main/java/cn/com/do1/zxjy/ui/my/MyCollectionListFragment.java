/*
 * Shows a list of topic posts as FamliyEducationTopicInfo items. parseData reads data.pageData,
 * attaches each item's imgList and likeUserList arrays as bean lists, and takes the page total
 * from data.maxPage. A click opens DetailContentCommentActivity with the post id, and
 * initBaseAdapter also restyles the list view before returning the adapter.
 */
package cn.com.do1.zxjy.ui.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.FamliyEducationTopicInfo;
import cn.com.do1.zxjy.bean.ImgList;
import cn.com.do1.zxjy.bean.LikeUserList;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.FamliyEducationTopicAdapter;
import cn.com.do1.zxjy.ui.nowTopic.DetailContentCommentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏列表
 */
public class MyCollectionListFragment extends BaseListFragment {
    @Override
    protected BaseAdapter initBaseAdapter(List list) {
        // A ColorDrawable of 0 is fully transparent, so the 20-pixel divider shows as empty space
        // between rows.
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(20);
        return new  FamliyEducationTopicAdapter(getActivity(), list);
    }
    @Override
    protected ResultObject parseData(int requestId, JSONObject bodyJson) {
        ResultObject ro = new ResultObject();
        try {
            // This follows the same order as the other list parsers: a missing "data" object
            // throws before setSuccess, leaving ro at its defaults.
            JSONObject dataJson = bodyJson.getJSONObject("data");
            ro.setSuccess(super.isSuccess(bodyJson));
            ro.setDesc(bodyJson.getString("desc"));
            if (ro.isSuccess()) {
                JSONArray resultsJson = dataJson.getJSONArray("pageData");
                List<FamliyEducationTopicInfo> listData = new ArrayList<FamliyEducationTopicInfo>();
                for (int i = 0; i < resultsJson.length(); i++) {
                    JSONObject tmpJson = resultsJson.getJSONObject(i);
                    FamliyEducationTopicInfo famliyEducationTopicInfo= JsonUtil.json2Bean(tmpJson,FamliyEducationTopicInfo.class);
                    // Both imgList and likeUserList must be present on every item. A missing one
                    // throws, aborts the loop and returns ro with success set but with no list or
                    // page total.
                    List<ImgList> imgList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("imgList"),ImgList.class);
                    famliyEducationTopicInfo.setImgList(imgList);
                    List<LikeUserList> likeUserList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("likeUserList"),LikeUserList.class);
                    famliyEducationTopicInfo.setLikeUserList(likeUserList);
                    listData.add(famliyEducationTopicInfo);
                }
                ro.setListData(listData);
                ro.setTotalPage(dataJson.getInt("maxPage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ro;
    }
    @Override
    protected void onListItemClick(ListView l, List<?> listMap, View v, int position, long id) {
        Intent intent=new Intent(getActivity(), DetailContentCommentActivity.class);
        // position - 1 gives the data index, so row 1 opens the post at listMap.get(0).
        intent.putExtra("postsId",((FamliyEducationTopicInfo)listMap.get(position-1)).getPostsId());
        startActivity(intent);

    }
}
