/*
 * Shows a paged list of topic posts: it parses each page's JSON into NowTopicInfo beans, renders
 * them through NowTopicAdapter, and opens a post's detail-and-comment screen on tap.
 * BaseListFragment drives the flow, passing the response body to parseData and the parsed list to
 * initBaseAdapter.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.ImgList;
import cn.com.do1.zxjy.bean.LikeUserList;
import cn.com.do1.zxjy.bean.NowTopicInfo;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.NowTopicAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NowTopicListFragment extends BaseListFragment {
	
	
	
	@Override
	protected BaseAdapter initBaseAdapter(List resultList) {

		// A color of 0 is fully transparent, so rows are set apart by a 20-pixel gap instead of a
		// visible line.
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(20);
		
		return new NowTopicAdapter(getActivity(), resultList);
	}
	
	
	@Override
	protected ResultObject parseData(int requestId, JSONObject bodyJson) {
		ResultObject ro = new ResultObject();

		try {
			// data is read before the success flag, so a body without it throws at once and a bare
			// ResultObject with none of the setters below applied is returned.
			JSONObject dataJson = bodyJson.getJSONObject("data");
			
			ro.setSuccess(super.isSuccess(bodyJson));
			ro.setDesc(bodyJson.getString("desc"));

			if (ro.isSuccess()) {

				JSONArray resultsJson = dataJson.getJSONArray("pageData");

				List<NowTopicInfo> listData = new ArrayList<NowTopicInfo>();

				for (int i = 0; i < resultsJson.length(); i++) {
					JSONObject tmpJson = resultsJson.getJSONObject(i);
					NowTopicInfo nowTopicInfo = JsonUtil.json2Bean(tmpJson,NowTopicInfo.class);
					
					
					// Both nested arrays are required on every item; if either is missing,
					// getJSONArray throws, the loop stops, and no list or page count is set.
					List<ImgList> imgList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("imgList"),ImgList.class);
		            nowTopicInfo.setImgList(imgList);
		            
		            List<LikeUserList> likeUserList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("likeUserList"),LikeUserList.class);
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

		return ro;
	}
	
	
	@Override
	protected void onListItemClick(ListView l, List<?> listMap, View v,
			int position, long id) {
		Intent intent = new Intent(getActivity(), DetailContentCommentActivity.class);
		// The row position is one ahead of the list index, so position 1 maps to the first post.
		intent.putExtra("postsId",((NowTopicInfo) listMap.get(position-1)).getPostsId());
		startActivity(intent);
	}
	
	
}
