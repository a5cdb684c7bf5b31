/*
 * Fragment that turns the list response into ProgaramInfo rows, shows them through ProgaramAdapter
 * and opens ScreeningFocusedInformationActivity for a tapped row. parseData expects a body with
 * "desc" and a "data" object. On success, "data" holds "informationList", whose entries are mapped
 * one by one into beans, and "maxPage", which becomes the total page count.
 */
package cn.com.do1.zxjy.ui.progaram;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.ProgaramInfo;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.adapter.ProgaramAdapter;
import cn.com.do1.zxjy.ui.famliyEducation.ScreeningFocusedInformationActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgaramListFragment extends BaseListFragment {

    @SuppressWarnings("rawtypes")
    @Override
    protected BaseAdapter initBaseAdapter(List data) {
        return new ProgaramAdapter(getActivity(), data);
    }

    @Override
    protected ResultObject parseData(int requestId, JSONObject bodyJson) {
        ResultObject ro = new ResultObject();
        try {
            // "data" is read before success is checked, so a body without a data object throws
            // here and the catch returns the result as first constructed.
            JSONObject dataJson = bodyJson.getJSONObject("data");
            ro.setSuccess(super.isSuccess(bodyJson));
            ro.setDesc(bodyJson.getString("desc"));
            if (ro.isSuccess()) {
                JSONArray resultsJson = dataJson.getJSONArray("informationList");
                List<ProgaramInfo> listData = new ArrayList<ProgaramInfo>();
                for (int i = 0; i < resultsJson.length(); i++) {
                    JSONObject tmpJson = resultsJson.getJSONObject(i);
                    ProgaramInfo progaramInfo = JsonUtil.json2Bean(tmpJson,ProgaramInfo.class);
                   listData.add(progaramInfo);
                }
                ro.setListData(listData);
                // Set only after every entry has been converted, so a failing entry leaves both
                // the list and the page count unset.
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
        Intent intent = new Intent(getActivity(), ScreeningFocusedInformationActivity.class);
        // The tapped position is shifted down by one to index listMap, so the row at position 1
        // reads element 0. The id and the column name are passed on as "columnid" and
        // "columnName".
        intent.putExtra("columnid", ((ProgaramInfo)listMap.get(position - 1)).getId()); 
        intent.putExtra("columnName", ((ProgaramInfo)listMap.get(position - 1)).getColumnName());
        startActivity(intent); 
    }
}
