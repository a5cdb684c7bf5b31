/*
 * Lists the user's favourite articles and opens one on click. parseData reads data.articleList
 * into MyCollectionContextaArticleInfo beans, filling each bean's topic list from its own
 * topicList array, and takes the page count from data.maxPage. onListItemClick passes the clicked
 * article's id, column id and column name to DetailsOfColumnsActivity.
 */
package cn.com.do1.zxjy.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.MyCollectionContextaArticleInfo;
import cn.com.do1.zxjy.bean.TopicList;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.MyCollectionArticleAdapter;
import cn.com.do1.zxjy.ui.nowTopic.DetailsOfColumnsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**

 * My favorites Article List
 * 
 */

public class MyCollectionContextListFragment extends BaseListFragment {
    @Override
    protected BaseAdapter initBaseAdapter(List list) {
        return new MyCollectionArticleAdapter(getActivity(), list);
    }

    @Override
    protected ResultObject parseData(int requestId, JSONObject bodyJson) {
        ResultObject ro = new ResultObject();
        try {
            // Reading "data" first means a body that lacks it throws before success or desc are
            // set, and the caught exception leaves ro at its defaults.
            JSONObject dataJson = bodyJson.getJSONObject("data");
            ro.setSuccess(super.isSuccess(bodyJson));
            ro.setDesc(bodyJson.getString("desc"));
            if (ro.isSuccess()) {
                JSONArray resultsJson = dataJson.getJSONArray("articleList");
                List<MyCollectionContextaArticleInfo> listData = new ArrayList<MyCollectionContextaArticleInfo>();
                for (int i = 0; i < resultsJson.length(); i++) {
                    JSONObject tmpJson = resultsJson.getJSONObject(i);
                    MyCollectionContextaArticleInfo myCollectionContext=JsonUtil.json2Bean(tmpJson,MyCollectionContextaArticleInfo.class);
                    // Each item must carry a topicList array. If one lacks it, getJSONArray
                    // throws, the loop stops and ro is returned with success set but with no list
                    // data or page count.
                    List<TopicList> topicList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("topicList"),TopicList.class);
                    myCollectionContext.setTopicList(topicList);
                    listData.add(myCollectionContext);
                }
                ro.setListData(listData);
                // The page total comes from maxPage here, not from totalPage.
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
        Intent intent
                = new Intent(getActivity(), DetailsOfColumnsActivity.class);
        // position - 1 maps the clicked row to the data index, so row 1 opens listMap.get(0); the
        // same index is read three times, once for each extra.
        intent.putExtra("articleid", ((MyCollectionContextaArticleInfo) listMap.get(position-1))
                .getId());
        intent.putExtra("columnid", ((MyCollectionContextaArticleInfo) listMap.get(position-1))
                .getColumnId());
        intent.putExtra("columnTitle", ((MyCollectionContextaArticleInfo) listMap.get(position-1))
                .getColumnName());
        startActivity(intent);
    }
}
