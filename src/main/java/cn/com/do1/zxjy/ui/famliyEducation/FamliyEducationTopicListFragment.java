/*
 * List fragment for the posts in a family-education topic. parseData turns data.pageData into
 * FamliyEducationTopicInfo beans, attaches each post's imgList and likeUserList, and stores
 * maxPage as the total page count. initBaseAdapter styles the list and wraps the data in a
 * FamliyEducationTopicAdapter. Tapping a row opens DetailContentCommentActivity for that post.
 */
package cn.com.do1.zxjy.ui.famliyEducation;

import android.content.Intent;
import android.graphics.Color;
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

public class FamliyEducationTopicListFragment extends BaseListFragment {

	@Override
	protected BaseAdapter initBaseAdapter(List listData) {
		// The divider is set first because ListView.setDivider resets the divider height, so the
		// 20-pixel gap must be set after it or it is lost.
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));  
		mListView.setDividerHeight(20);  
		return new FamliyEducationTopicAdapter(getActivity(), listData);
		
	}

	@Override
	protected ResultObject parseData(int requestId, JSONObject bodyJson) {
		ResultObject ro = new ResultObject();
		try {
			// As in ArticlePagerListFragment, a missing data object throws before success is
			// recorded.
			JSONObject dataJson = bodyJson.getJSONObject("data");
			ro.setSuccess(super.isSuccess(bodyJson));
			ro.setDesc(bodyJson.getString("desc"));
			if(ro.isSuccess()){
				JSONArray resultsJson = dataJson.getJSONArray("pageData");
				List<FamliyEducationTopicInfo> listData = new ArrayList<FamliyEducationTopicInfo>();
				for(int i=0;i<resultsJson.length();i++){
					JSONObject tmpJson = resultsJson.getJSONObject(i);
					//json 转成 Bean类
					FamliyEducationTopicInfo nowTopicInfo = JsonUtil.json2Bean(tmpJson, FamliyEducationTopicInfo.class);
					//解析imglist
					List<ImgList> imgList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("imgList"), ImgList.class);
					nowTopicInfo.setImgList(imgList);
					//解析喜欢排行人员列表
					List<LikeUserList> likeUserList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("likeUserList"), LikeUserList.class);
					// Each post needs both an imgList and a likeUserList array; if either is
					// missing, the whole page fails to parse and no list data is set.
					nowTopicInfo.setLikeUserList(likeUserList);
					
					listData.add(nowTopicInfo);
				}
				ro.setListData(listData);
				
				ro.setTotalPage(dataJson.getInt("maxPage"));
			}
		} catch (JSONException e) {
			// Failures are only printed, and ro is returned anyway.
			e.printStackTrace();
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return ro;
	}

	@Override
	protected void onListItemClick(ListView listView, List<?> listMap, View v,
			int position, long id) {
		Intent intent = new Intent(getActivity(), DetailContentCommentActivity.class);
	     // position-1 skips the row before the first item, so position 1 opens listMap item 0;
	     // comNum carries the post's comment count.
	     intent.putExtra("postsId", ((FamliyEducationTopicInfo) listMap.get(position-1)).getPostsId());//帖子id
	     intent.putExtra("comNum", ((FamliyEducationTopicInfo) listMap.get(position-1)).getCommentsCount());
		 startActivity(intent);
	}
	
}
