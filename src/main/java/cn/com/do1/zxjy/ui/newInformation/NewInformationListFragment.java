/*
 * Turns each article-list response into InformationInfo beans for the list and opens the column
 * detail screen for a tapped row. parseData reads data.articleList, attaches each article's
 * topicList as TopicList beans, and records data.maxPage as the page count. Any JSON or other
 * failure is printed, and the result is returned holding only what was set before the failure.
 */
package cn.com.do1.zxjy.ui.newInformation;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.InformationInfo;
import cn.com.do1.zxjy.bean.TopicList;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.NewInformationAdapter;
import cn.com.do1.zxjy.ui.nowTopic.DetailsOfColumnsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewInformationListFragment extends BaseListFragment {

	@Override
	protected BaseAdapter initBaseAdapter(List list) {
		return new NewInformationAdapter(getActivity(), list);
	}

	@Override
	protected ResultObject parseData(int requestId, JSONObject bodyJson) {
		ResultObject ro = new ResultObject();
		try {
			// Read before the success flag, so a body without a data object fails here even when
			// the server reports an error.
			JSONObject dataJson = bodyJson.getJSONObject("data");

			ro.setSuccess(super.isSuccess(bodyJson));
			ro.setDesc(bodyJson.getString("desc"));

			// On failure only the flag and desc are set and no list is attached.
			if (ro.isSuccess()) {
				JSONArray resultsJson = dataJson
						.getJSONArray("articleList");
				List<InformationInfo> mlistData = new ArrayList<InformationInfo>();
				for (int i = 0; i < resultsJson.length(); i++) {
					JSONObject tmpJson = resultsJson.getJSONObject(i);
					InformationInfo informationInfo = JsonUtil.json2Bean(
							tmpJson, InformationInfo.class);
					// Each article must carry a topicList array; one without it throws and ends
					// parsing of the whole page, leaving no list data.
					List<TopicList> topicList = JsonUtil.jsonArray2Beans(
							tmpJson.getJSONArray("topicList"),
							TopicList.class);
					informationInfo.setTopicList(topicList);
					mlistData.add(informationInfo);
				}
				ro.setListData(mlistData);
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
		Intent intent = new Intent(getActivity(),
				DetailsOfColumnsActivity.class);
		// Rows are read at position - 1, so row 1 maps to the first article at index 0; the extras
		// are that article's id, column name and column id.
		intent.putExtra("articleid",
				((InformationInfo) listMap.get(position - 1)).getId());
		intent.putExtra("columnTitle",
				((InformationInfo) listMap.get(position - 1)).getColumnName());
		intent.putExtra("columnid",
				((InformationInfo) listMap.get(position - 1)).getColumnId());
		startActivity(intent);

	}
}
