/*
 * Entry page for offline caching. It shows a badge with the number of unfinished download tasks,
 * which opens QWenDLActivity, and a list of download groups that have finished tasks, drawn by
 * QwenHistDLAdapter. Views are built once in onCreate, but data is read from DLManager in onStart.
 * The badge and list therefore refresh each time the page becomes visible again, such as after
 * returning from QWenDLActivity.
 */
package com.zy.fmc.activity.qiaowen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.download.bizs.DLGroupInfo;
import com.zy.download.bizs.DLManager;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.adapter.QwenHistDLAdapter;
import com.zy2.fmc.R;

import java.util.List;

public class QWenDLMainActivity extends BaseActivity implements View.OnClickListener{
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private LinearLayout failTipsView;
    private TextView failTipsTxt;
    private RelativeLayout dLTipBtn;
    private TextView dLCountTxt;
    private ListView histDLListView;
    private QwenHistDLAdapter mQwenHistDLAdapter;
    private List<DLGroupInfo> dLGroupInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_qwendl_main);
        initSystemBarTintColor(R.color.systembar_tint);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initView(){
        failTipsView = (LinearLayout) findViewById(R.id.loadFailViewId);
        failTipsTxt = (TextView)findViewById(R.id.failTipsTxtId);
        failTipsTxt.setText("暂无缓存数据");
        toolbarBack = (ImageView)findViewById(R.id.toolbarBackId);
        toolbarBack.setOnClickListener(this);
        toolbarTitle = (TextView)findViewById(R.id.toolbarTitleId);
        toolbarTitle.setText("离线缓存");
        histDLListView = (ListView) findViewById(R.id.histDLViewId);
        mQwenHistDLAdapter = new QwenHistDLAdapter(this);
        histDLListView.setAdapter(mQwenHistDLAdapter);
        dLCountTxt = (TextView)findViewById(R.id.dLCountTxtId);
        dLTipBtn = (RelativeLayout)findViewById(R.id.dLTipBtnId);
        dLTipBtn.setOnClickListener(this);
    }

    private void initData(){
        // A count above zero shows the badge with that number, so 3 shows "3"; zero or less clears
        // the text and hides the badge.
        int count = DLManager.getInstance().getUnfinishTaskCount();
        if(count > 0){
            dLCountTxt.setVisibility(View.VISIBLE);
            dLCountTxt.setText("" + count);
        }else{
            dLCountTxt.setText("");
            dLCountTxt.setVisibility(View.GONE);
        }
        dLGroupInfos = DLManager.getInstance().getHasFinishTaskGroupInfos();
        // A null or empty group list shows the empty tip and passes null to the adapter, so rows
        // from an earlier onStart are cleared.
        if(dLGroupInfos == null || dLGroupInfos.isEmpty()){
            failTipsView.setVisibility(View.VISIBLE);
            histDLListView.setVisibility(View.GONE);
            mQwenHistDLAdapter.updateDataList(null);
        }else{
            failTipsView.setVisibility(View.GONE);
            histDLListView.setVisibility(View.VISIBLE);
            mQwenHistDLAdapter.updateDataList(dLGroupInfos);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dLTipBtnId) {
            // Opens the list of running downloads by explicit class, using the application
            // context.
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), QWenDLActivity.class);
            startActivity(intent);
        } else if (id == R.id.toolbarBackId) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
