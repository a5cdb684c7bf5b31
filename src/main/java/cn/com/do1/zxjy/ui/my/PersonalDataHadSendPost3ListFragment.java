/*
 * Supplies the post list on a user's profile: it turns each server reply into a ResultObject of
 * topic beans and opens a post's detail screen when a row is tapped. parseData reads the
 * "postsList" array under "data", attaches each post's image list and like-user list, and takes
 * "maxPage" as the page count for BaseListFragment.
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
import cn.com.do1.zxjy.ui.adapter.FamliyEducationTopic3Adapter;
import cn.com.do1.zxjy.ui.nowTopic.DetailContentCommentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataHadSendPost3ListFragment extends BaseListFragment {

    @Override
    protected BaseAdapter initBaseAdapter(List list) {
        mListView.setDivider(new ColorDrawable(0));//ColorDrawable 可以为任意颜色，这里虽然将颜色设置为透明，但是仍然有效
        mListView.setDividerHeight(20);//这个很重要，写1、2都是可以的，只有这里才能真正的设置Item的间距
        return new FamliyEducationTopic3Adapter(getActivity(), list);
    }
    
    @Override
    protected ResultObject parseData(int requestId, JSONObject bodyJson) {
        ResultObject ro = new ResultObject();
        try {
            // "data" is read before success is set, so a reply without it throws and the returned
            // object keeps its defaults.
            JSONObject dataJson = bodyJson.getJSONObject("data");
            ro.setSuccess(super.isSuccess(bodyJson));
            ro.setDesc(bodyJson.getString("desc"));

            if (ro.isSuccess()) {
                JSONArray resultsJson = dataJson
                        .getJSONArray("postsList");
                List<FamliyEducationTopicInfo> listData =
                        new ArrayList<FamliyEducationTopicInfo>();
                // Each post must carry both an "imgList" and a "likeUserList" array; if either is
                // missing, the exception ends the loop and no list data is set on the result.
                for (int i = 0; i < resultsJson.length(); i++) {
                    JSONObject tmpJson = resultsJson.getJSONObject(i);
                    FamliyEducationTopicInfo nowTopicInfo =
                            JsonUtil.json2Bean(tmpJson,
                                    FamliyEducationTopicInfo.class);
                    
                    List<ImgList> imgList =
                            JsonUtil.jsonArray2Beans(
                                    tmpJson.getJSONArray("imgList"),
                                    ImgList.class);
                    

                    nowTopicInfo.setImgList(imgList);
                    
                    
                    List<LikeUserList> likeUserList =
                            JsonUtil.jsonArray2Beans(
                                    tmpJson.getJSONArray("likeUserList"),
                                    LikeUserList.class);
                    
                    nowTopicInfo.setLikeUserList(likeUserList);
                    
                    listData.add(nowTopicInfo);
                }
                ro.setListData(listData);
                ro.setTotalPage(dataJson.getInt("maxPage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parse errors are only printed; the caller always gets a ResultObject, possibly without
        // list data or page count.
        return ro;
    }
    
    //点评的详情
    @Override
    protected void onListItemClick(ListView l, List<?> listMap,
            View v, int position, long id) {
        Intent intent = 
                new Intent(getActivity(), DetailContentCommentActivity.class);
        // position is one ahead of listMap, so position 1 selects element 0; the post id is passed
        // as "postsId".
        intent.putExtra("postsId", ((FamliyEducationTopicInfo)listMap.get(position - 1)).getPostsId());
        startActivity(intent);
    }
}
