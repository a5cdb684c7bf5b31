/*
 * Lists topics page by page and opens the topic screen for the row the user taps. parseData reads
 * the top-level success flag and desc, then maps each entry of data.pageData into an AllTopicInfo,
 * and stores data.maxPage as the page total. initBaseAdapter shows that list through
 * AllTopicAdapter. A tap passes the topic's id, name and recUser to FamliyEducationTopicActivity.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.AllTopicInfo;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.AllTopicAdapter;
import cn.com.do1.zxjy.ui.famliyEducation.FamliyEducationTopicActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTopicListFragment extends BaseListFragment {

	@Override
	protected BaseAdapter initBaseAdapter(List list) {
		return new AllTopicAdapter(getActivity(), list);
	}

	@Override
	protected ResultObject parseData(int requestId, JSONObject json) {
		ResultObject ro = new ResultObject();
		try {

			JSONObject dataJObj = json.getJSONObject("data");
			ro.setSuccess(super.isSuccess(json));
			ro.setDesc(json.getString("desc"));
			// Items are read only on success; a failed reply still carries its desc for display.
			if (ro.isSuccess()) {
				JSONArray resultsJson = dataJObj.getJSONArray("pageData");
				List<AllTopicInfo> listData = new ArrayList<AllTopicInfo>();
				for (int i = 0; i < resultsJson.length(); i++) {
					JSONObject tmpJson = resultsJson.getJSONObject(i);
					AllTopicInfo allTopicInfo = JsonUtil.json2Bean(tmpJson,
							AllTopicInfo.class);
					listData.add(allTopicInfo);
				}
				ro.setListData(listData);
				ro.setTotalPage(dataJObj.getInt("maxPage"));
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
				FamliyEducationTopicActivity.class);
		// The row index is position minus one, so tapping position 3 sends the fields of
		// listMap[2].
		intent.putExtra("topicId",
				((AllTopicInfo) listMap.get(position - 1)).getTopicId());
		intent.putExtra("topicName",
				((AllTopicInfo) listMap.get(position - 1)).getTopicName());
		intent.putExtra("recUser",
				((AllTopicInfo) listMap.get(position - 1)).getRecUser());
		startActivity(intent);
	}
}
