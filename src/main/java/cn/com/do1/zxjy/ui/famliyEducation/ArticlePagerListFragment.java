/*
 * List fragment that shows pages of articles. The base fragment hands each response body to
 * parseData, which turns data.articleList into ArticlePagerInfo beans, each with its own
 * topicList, and stores maxPage as the total page count. initBaseAdapter wraps the list in an
 * ArticlePagerAdapter, and tapping a row opens DetailsOfColumnsActivity with that article's id,
 * column id and column name.
 */
package cn.com.do1.zxjy.ui.famliyEducation;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.ArticlePagerInfo;
import cn.com.do1.zxjy.bean.TopicList;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.ArticlePagerAdapter;
import cn.com.do1.zxjy.ui.nowTopic.DetailsOfColumnsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePagerListFragment extends BaseListFragment{

	@Override
	protected BaseAdapter initBaseAdapter(List listData) {
		return new ArticlePagerAdapter(getActivity(), listData);
	}

	@Override
	protected ResultObject parseData(int requestId, JSONObject bodyJson) {
		ResultObject ro = new ResultObject();
		try {
			// data is read before the success check, so a body without it throws at once and the
			// returned object keeps its default fields.
			JSONObject dataJson = bodyJson.getJSONObject("data");
			ro.setSuccess(super.isSuccess(bodyJson));
			ro.setDesc(bodyJson.getString("desc"));
			if(ro.isSuccess()){
				JSONArray resultsJson = dataJson.getJSONArray("articleList");
				List<ArticlePagerInfo> listData = new ArrayList<ArticlePagerInfo>();
				for(int i=0;i<resultsJson.length();i++){
					JSONObject tmpJson = resultsJson.getJSONObject(i);
					ArticlePagerInfo articlePagerInfo = JsonUtil.json2Bean(tmpJson, ArticlePagerInfo.class);
					// Every article needs a topicList array; if one lacks it, the exception ends
					// the loop and setListData never runs for this page.
					List<TopicList> topicList = JsonUtil.jsonArray2Beans(tmpJson.getJSONArray("topicList"), TopicList.class);
					articlePagerInfo.setTopicList(topicList);
					listData.add(articlePagerInfo);
				}
				ro.setListData(listData);
				
				ro.setTotalPage(dataJson.getInt("maxPage"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return ro;
	}

	@Override
	protected void onListItemClick(ListView listView, List<?> listMap, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), DetailsOfColumnsActivity.class);
		// Positions are offset by one, so row position 1 maps to listMap item 0; the row before
		// the first item is not an article.
		intent.putExtra("articleid", ((ArticlePagerInfo) listMap.get(position-1)).getId());
		intent.putExtra("columnid", ((ArticlePagerInfo)listMap.get(position-1)).getColumnId());
		intent.putExtra("columnTitle", ((ArticlePagerInfo)listMap.get(position-1)).getColumnName());
		startActivity(intent);
	}

}
