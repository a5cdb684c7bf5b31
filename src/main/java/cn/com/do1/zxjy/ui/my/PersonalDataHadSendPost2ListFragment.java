/*
 * Shows the current user's posts in a list. parseData turns the response's data.postsList into
 * topic beans, each with its nested image and like-user lists, and passes the page count on from
 * maxPage. A click opens the post's detail screen by its postsId.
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
import cn.com.do1.zxjy.ui.adapter.FamliyEducationTopicMyCollectAdapter;
import cn.com.do1.zxjy.ui.nowTopic.DetailContentCommentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataHadSendPost2ListFragment extends BaseListFragment {
	@Override
	protected BaseAdapter initBaseAdapter(List list) {

		// A zero-colour (transparent) divider 20 pixels high leaves a blank gap between items.
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(20);
		return new FamliyEducationTopicMyCollectAdapter(getActivity(), list);
	}
	
	/**
	 * 解析服务器返回的帖子列表
	 * 
	 * @param requestId
	 * @param bodyJson
	 * @return 解析结果
	 */

	@Override
	@SuppressWarnings("unchecked")
	protected ResultObject parseData(int requestId, JSONObject bodyJson) {

		ResultObject ro = new ResultObject();

		try {
			// If "data" is missing this throws, and the catch returns ro with nothing set, so
			// success stays at its default.
			JSONObject dataJson = bodyJson.getJSONObject("data");

			// 解析成功或失败
			ro.setSuccess(super.isSuccess(bodyJson));

			// 解析是成功，失败提示是什么
			ro.setDesc(bodyJson.getString("desc"));

			if (ro.isSuccess()) {
				// A successful response without postsList leaves the list data and the total page
				// count unset.
				if (dataJson.has("postsList")) {
					JSONArray resultsJson = dataJson.getJSONArray("postsList");
					List<FamliyEducationTopicInfo> listData = new ArrayList<FamliyEducationTopicInfo>();
					for (int i = 0; i < resultsJson.length(); i++) {
						// Each post needs both "imgList" and "likeUserList"; if either is missing,
						// getJSONArray throws and no list is set, even for posts already parsed,
						// because setListData runs only after the loop.
						JSONObject tmpJson = resultsJson.getJSONObject(i);
						FamliyEducationTopicInfo nowTopicInfo = JsonUtil.json2Bean(tmpJson,
								FamliyEducationTopicInfo.class);
	
						List<ImgList> imgList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("imgList"),ImgList.class);
						nowTopicInfo.setImgList(imgList);
						
						List<LikeUserList> likeUserList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("likeUserList"), LikeUserList.class);
						nowTopicInfo.setLikeUserList(likeUserList);

						listData.add(nowTopicInfo);
					}
					ro.setListData(listData);
					// maxPage becomes the total page count.
					ro.setTotalPage(dataJson.getInt("maxPage"));
				}

			}
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return ro;
	}
	@Override
	protected void onListItemClick(ListView l, List<?> listMap, View v, int position, long id) {
		Intent intent =  new Intent(getActivity(), DetailContentCommentActivity.class);
		// The click position is shifted by one before indexing, so position 1 opens the first post
		// in listMap.
		intent.putExtra("postsId", ((FamliyEducationTopicInfo)listMap.get(position - 1)).getPostsId());
		startActivity(intent);
	}
}
