/*
 * Adapts the generic list fragment to received mail. It gives the list transparent 20-pixel
 * dividers, turns each response page into ReceiverMailInfo beans for ReceiverMailParentAdapter,
 * and opens MailDetailsParentActivity with the clicked mail's id.
 */
package cn.com.do1.zxjy.ui.mail;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.ReceiverMailInfo;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.ReceiverMailParentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverMailParentListFragment extends BaseListFragment {

	@Override
	protected BaseAdapter initBaseAdapter(List data) {
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(20);
		return new ReceiverMailParentAdapter(getActivity(), data);
	}


	@Override
	protected ResultObject parseData(int requestId, JSONObject bodyJson) {
		ResultObject ro = new ResultObject();
		try {
			JSONObject dataJson = bodyJson.getJSONObject("data");
			ro.setSuccess(super.isSuccess(bodyJson));
			ro.setDesc(bodyJson.getString("desc"));
			if (ro.isSuccess()) {
				JSONArray resultsJson = dataJson.getJSONArray("pageData");
				List<ReceiverMailInfo> listData = new ArrayList<ReceiverMailInfo>();
				for (int i = 0; i < resultsJson.length(); i++) {
					JSONObject tmpJson = resultsJson.getJSONObject(i);
					ReceiverMailInfo receiverMailParentInfo = JsonUtil.json2Bean(tmpJson, ReceiverMailInfo.class);

					listData.add(receiverMailParentInfo);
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
		Intent intent = new Intent(getActivity(), MailDetailsParentActivity.class);
		// The code reads listMap entry position minus one, so position 1 reads entry 0; the mail's
		// master message id is passed as the id extra.
		intent.putExtra("id",  ((ReceiverMailInfo)listMap.get(position - 1)).getMastermessageId() );
		startActivity(intent);
	}


}
