/*
 * Lists the current user's children, read as maps from UserConfigManager and converted to
 * MyChildInfo beans. loadData runs before initView, so the list is already filled when the adapter
 * wraps it. Tapping a child opens ChildDetailActivity with its fields as extras, and the bind
 * button opens AppendChildActivity. An AppandBindChildEvent received through EventBus rebuilds the
 * list in place. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.com.do1.zxjy.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.MyChildInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.postevent.AppandBindChildEvent;
import cn.com.do1.zxjy.ui.adapter.AllChildsItemAdapter;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.zy.fmc.framework.UserConfigManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的孩子列表
 */
public class AllChildsLvActivity extends BaseActivity {

    private HeadBuilder mHeadBuilder;
    private ListView my_allchilds_lv;
    private TextView failTipsTxt;
    /**
     * Raw child maps from the config manager, replaced on each load.
     */
    private List<Map<String, Object>> allChildInfoList;
    /**
     * Converted beans. The adapter holds this same list object and the item click handler indexes
     * it, so it is cleared and refilled but never replaced.
     */
    private List<MyChildInfo> childNameList = new ArrayList<>();
    private AllChildsItemAdapter allChildsItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_allchilds);
        // Registered here and unregistered in onDestroy, so onEventMainThread is called only while
        // the activity exists.
        EventBus.getDefault().register(this);
        loadData();
        initView();
    }

    private void initView() {
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("我的孩子");
        my_allchilds_lv = (ListView) findViewById(R.id.my_allchilds_lv);
        ListenerHelper.bindOnCLickListener(this, new int[]{R.id.analyzeBtnId});
        allChildsItemAdapter = new AllChildsItemAdapter(this, childNameList);
        // When childNameList is empty, the ListView shows the empty_child_list view instead.
        my_allchilds_lv.setEmptyView(findViewById(R.id.empty_child_list));
        my_allchilds_lv.setAdapter(allChildsItemAdapter);
        my_allchilds_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes childNameList directly, the same list the adapter draws; a null
                // entry is ignored.
                MyChildInfo myChildInfo = childNameList.get(position);
                if (myChildInfo != null) {
                    gotoChildInfoDetail(myChildInfo);
                }
            }
        });
    }


    private void gotoChildInfoDetail(MyChildInfo myChildInfo) {
        Intent intent = new Intent(AllChildsLvActivity.this, ChildDetailActivity.class);
        // Both campusName and center carry the training center name.
        intent.putExtra("childName", myChildInfo.getFullName());
        intent.putExtra("childPhone", myChildInfo.getMainPhoneNum());
        intent.putExtra("childAccount", myChildInfo.getAccountID());
        intent.putExtra("campusName", myChildInfo.getTrainingCenterName());
        intent.putExtra("studentNo", myChildInfo.getStmsStudentNo());
        intent.putExtra("grade", myChildInfo.getGradeName());
        intent.putExtra("memberId", myChildInfo.getMemberID());
        intent.putExtra("center", myChildInfo.getTrainingCenterName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.analyzeBtnId://绑定，添加孩子操作
                Intent intent = new Intent(AllChildsLvActivity.this, AppendChildActivity.class);
                // The eventBus extra is the text true, not a boolean.
                intent.putExtra("eventBus", "true");
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles AppandBindChildEvent on the main thread. The list is cleared first because loadData
     * appends, so without the clear every child would appear twice. The adapter is then told to
     * redraw.
     */
    public void onEventMainThread(AppandBindChildEvent event) {
        if (event != null) {
            if (childNameList != null && !childNameList.isEmpty()) {
                childNameList.clear();
            }
            loadData();
            if (allChildsItemAdapter != null) {
                allChildsItemAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Appends one bean per map to childNameList without clearing it; a null or empty map list adds
     * nothing.
     */
    private void loadData() {

        allChildInfoList = UserConfigManager.getInstance().getUSER_ALL_CHILDREN_MAP();
        if (allChildInfoList != null && allChildInfoList.size() > 0) {
            for (Map<String, Object> itemMap : allChildInfoList) {
                MyChildInfo myChildInfo = getMyChildInfoBean(itemMap);
                childNameList.add(myChildInfo);
            }
        }
    }

    /**
     * Builds a bean from one child map. Plain fields go through getStringValue. stmsStudentNo and
     * vipStudentNo are expected as maps whose string key holds a list of numbers, which are joined
     * into one text.
     */
    private MyChildInfo getMyChildInfoBean(Map<String, Object> dataMap) {

        String memberId = getStringValue(dataMap.get("memberID"));
        String childName = getStringValue(dataMap.get("fullName"));
        String childPhone = getStringValue(dataMap.get("mainPhoneNum"));
        String childAccount = getStringValue(dataMap.get("accountID"));
        String trainingCenterName = getStringValue(dataMap.get("trainingCenterName"));
        String grade = getStringValue(dataMap.get("gradeName"));
        String stmsNo= "";
        String vipNo = "";

        Map stmsNoMap = null;
        Object stmsNoObject = dataMap.get("stmsStudentNo");
        // Any value that is not a map, including null, leaves stmsNo empty.
        if(stmsNoObject instanceof Map){
        	stmsNoMap = (Map) stmsNoObject;
        }
        if (stmsNoMap != null) {
	        	List listStmsNo = (List)stmsNoMap.get("string");
	            if(listStmsNo != null){
		            // Each element is turned into text and every occurrence of null in it is
		            // removed; non-empty results are joined with a slash. For elements A, null, B,
		            // the null one becomes empty and is skipped, giving A/B.
		            for(int i=0; i< listStmsNo.size();i++){
		            	String items = listStmsNo.get(i)+"";
		                  items = items.replace("null", "");
		                if(!items.equals("")){
		                    if(stmsNo.equals("")){
		                        stmsNo = stmsNo+items;
		                    }else{
		                        stmsNo = stmsNo+"/"+items;
		                    }
		                }
		            }
	            }
        }


        Map vipNoMap = null;
        Object vipNoObject = dataMap.get("vipStudentNo");
        if(vipNoObject instanceof  Map){
        	vipNoMap = (Map)vipNoObject;
        }
        if (vipNoMap != null) {
        	List listVipNo =  (List)vipNoMap.get("string");

        	if(listVipNo != null){
        		for(int i=0;i<listVipNo.size();i++){
	            	String items = listVipNo.get(i)+"";
	                items = items.replace("null", "");
	                if(!items.equals("")){
	                    if(vipNo.equals("")){
	                        vipNo = vipNo+items;
	                    }else{
	                        // VIP numbers use a spaced separator, so the same elements give A / B.
	                        vipNo = vipNo+" / "+items;
	                    }
	                }
	            }
        	}
        }

        MyChildInfo myChildInfo = new MyChildInfo();
        myChildInfo.setAccountID(childAccount);
        myChildInfo.setFullName(childName);
        myChildInfo.setGradeName(grade);
        myChildInfo.setMainPhoneNum(childPhone);
        myChildInfo.setMemberID(memberId);
        myChildInfo.setStmsStudentNo(stmsNo);
        myChildInfo.setVipStudentNo(vipNo);
        myChildInfo.setTrainingCenterName(trainingCenterName);

        return myChildInfo;
    }

    /**
     * Returns an empty string for a null object and for one whose text is the word null, otherwise
     * its toString; for example, null and the string null both give empty, while 12 gives 12.
     */
    private String getStringValue(Object object) {
        String s = "";
        if (object != null) {
            s = object.toString();
            if (s == null || s.equals("") || s.equals("null")) {
                s = "";
            }
        }
        return s;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the finished activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
