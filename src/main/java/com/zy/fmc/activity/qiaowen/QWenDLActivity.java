/*
 * Shows the download tasks from DLManager.getInstance() in a QwenDLAdapter. It adds a button that
 * pauses or starts all of them, an edit mode for selecting and deleting tasks, and a bar showing
 * device storage use. onCreate registers with EventBus, builds the views, then loads the tasks and
 * may start them. Posted DLUpdateViewEvent messages then either refresh the delete count or reload
 * the list and the button state. The labels of operateBtn and rightBtn double as their state, and
 * starting downloads always goes through startAllDL, which checks the network and may ask the user
 * first.
 */
package com.zy.fmc.activity.qiaowen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalTipDialog;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zy.download.bizs.DLInfo;
import com.zy.download.bizs.DLManager;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.adapter.QwenDLAdapter;
import com.zy.fmc.eventPost.DLUpdateViewEvent;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.DensityUtil;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.FileSizeUtil;
import com.zy.fmc.util.NetWorkUtil;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QWenDLActivity extends BaseActivity implements View.OnClickListener{
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private ListView dLlistView;
    private QwenDLAdapter qwenDLAdapter;//缓存列表数据
    private LinearLayout operParent;
    private TextView operateBtn;
    private ProgressBar storageBar;
    private TextView storageTxt;
    private TextView rightBtn;
    private TextView failTipsTxt;
    private LinearLayout failTipsView;
    private LinearLayout bottomWidget;
    private CheckBox checkAllBox;
    private TextView delBtn;
    private Drawable startDrawable;
    private Drawable pauseDrawable;

    /**
     * Checking or unchecking select-all marks every row through the adapter, then reads back the
     * size of the adapter's delete map so the button count matches what is selected.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            qwenDLAdapter.setAllItemCheck(isChecked);
            int delCount = qwenDLAdapter.getDelDLinfoMap().size();
            delBtn.setText(getDelCountString(delCount));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_qwendl);
        initSystemBarTintColor(R.color.systembar_tint);
        // Must run before initView, which sizes the list footer with DensityUtil.dpTopx.
        DensityUtil.init(getApplicationContext());
        // Registered here and unregistered in onDestroy; onEventMainThread is the method that
        // receives the events.
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    private void initView(){
        failTipsView = (LinearLayout) findViewById(R.id.loadFailViewId);
        failTipsTxt = (TextView)findViewById(R.id.failTipsTxtId);
        failTipsTxt.setText("暂无下载任务");
        toolbarBack = (ImageView)findViewById(R.id.toolbarBackId);
        toolbarBack.setOnClickListener(this);
        toolbarTitle = (TextView)findViewById(R.id.toolbarTitleId);
        toolbarTitle.setText("正在缓存");
        rightBtn = (TextView)findViewById(R.id.rightBtnId);
        rightBtn.setText("编辑");
        rightBtn.setOnClickListener(this);
        dLlistView = (ListView)findViewById(R.id.dLlistViewId);
        qwenDLAdapter = new QwenDLAdapter(this, dLlistView);
        dLlistView.setAdapter(qwenDLAdapter);
        // An empty 60dp footer lets the last rows scroll clear of the bottom edit bar, which
        // slides up by the same 60dp in edit mode.
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpTopx(60)));
        dLlistView.addFooterView(footerView);
        operParent = (LinearLayout)findViewById(R.id.operParentId);
        operateBtn = (TextView)findViewById(R.id.operateBtnId);
        operateBtn.setOnClickListener(this);
        bottomWidget = (LinearLayout)findViewById(R.id.bottomWidgetId);
        checkAllBox = (CheckBox)findViewById(R.id.checkAllBoxId);
        checkAllBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        delBtn = (TextView)findViewById(R.id.delBtnId);
        delBtn.setOnClickListener(this);
        storageBar = (ProgressBar) findViewById(R.id.storageBarId);
        storageTxt = (TextView)findViewById(R.id.storageTxtId);
        showStorage();
        startDrawable = this.getResources().getDrawable(R.drawable.icon_zy_dl_start);
        // setCompoundDrawables draws each icon at its own bounds, so the bounds are set to the
        // minimum size here; without them the icons would have zero size.
        startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
        pauseDrawable = this.getResources().getDrawable(R.drawable.icon_zy_dl_stop);
        pauseDrawable.setBounds(0, 0, pauseDrawable.getMinimumWidth(), pauseDrawable.getMinimumHeight());
        // Runs after both drawables are loaded because it attaches one of them to operateBtn.
        updateOperateBtn();
    }

    /**
     * Loads every task into the adapter and switches between the list controls and the empty tip.
     * With at least one task and DLManager's global pause flag cleared, downloads are resumed
     * through startAllDL, so the network check still applies.
     */
    private void getData(){
        List<DLInfo> dLInfos = DLManager.getInstance().getAllTasks();
        qwenDLAdapter.updateDataList(dLInfos);
        if(dLInfos == null || dLInfos.size() == 0){
            operParent.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            failTipsView.setVisibility(View.VISIBLE);
        }else{
            operParent.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            failTipsView.setVisibility(View.GONE);
            if(!DLManager.getInstance().getAllPauseFlag()){
                startAllDL();
            }
        }
    }

    private void showStorage(){
        long sdFreeSize = FileSizeUtil.getSdAvailableSize();
        long sdTotalSize = FileSizeUtil.getSdTotalSize();
        // Percentage of space used, truncated by the int cast. Example: total 100 and free 40 give
        // (60 + 0.5) / 100 = 0.605, times 100 is 60.5, so the bar shows 60.
        int progress = (int)(100 * (((sdTotalSize - sdFreeSize) + 0.5f)/sdTotalSize));
        storageBar.setProgress(progress);
        String sdFreeSize_s = FileSizeUtil.getFormatFileSize(getApplicationContext(), sdFreeSize);
        String sdTotalSize_s = FileSizeUtil.getFormatFileSize(getApplicationContext(), sdTotalSize);
        String storageInfo = String.format("剩余空间%s/全部空间%s", sdFreeSize_s, sdTotalSize_s);
        storageTxt.setText(storageInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.operateBtnId) {
            // The label carries the run state: if it contains the pause text, downloads are
            // running, so this branch pauses them and flips the label to start. Otherwise
            // startAllDL decides whether anything starts.
            if(operateBtn.getText().toString().trim().contains("暂停")){
                operateBtn.setText("全部开始");
                operateBtn.setCompoundDrawables(startDrawable,null, null, null);
                qwenDLAdapter.pauseAllDL();
            }else{
                startAllDL();
            }
        } else if (id == R.id.toolbarBackId) {
            onBackPressed();
        } else if (id == R.id.rightBtnId) {
            // Entering edit mode switches the label to done, lets rows show selection, and slides
            // the bottom bar up 60dp over 100ms.
            if(rightBtn.getText().toString().trim().contains("编辑")){
                rightBtn.setText("完成");
                qwenDLAdapter.setEditMode(true);
                ObjectAnimator.ofFloat(bottomWidget, "translationY",  new float[]{DensityUtil.dp2px(-60.0f)})
                        .setDuration(100).start();
                // setChecked fires the listener only when the state changes, so the count is also
                // reset directly in case the box was already unchecked.
                checkAllBox.setChecked(false);
                delBtn.setText(getDelCountString(0));
            }else{
                rightBtn.setText("编辑");
                qwenDLAdapter.setEditMode(false);
                ObjectAnimator.ofFloat(bottomWidget, "translationY",  new float[]{0})
                        .setDuration(100).start();
            }
        } else if (id == R.id.delBtnId) {
            // Deleting also leaves edit mode, so the label and bar are restored before the
            // selected tasks are removed.
            rightBtn.setText("编辑");
            ObjectAnimator.ofFloat(bottomWidget, "translationY",  new float[]{0})
                    .setDuration(100).start();
            HashMap<String, DLInfo> delDLinfoMap = qwenDLAdapter.getDelDLinfoMap();
            Iterator<Map.Entry<String, DLInfo>> iter = delDLinfoMap.entrySet().iterator();
            // Each selected task is cancelled in DLManager by its resId and removed from the
            // application's task list; null entries are skipped.
            while(iter.hasNext()){
                Map.Entry<String, DLInfo> entry = iter.next();
                DLInfo dlInfo = entry.getValue();
                if(dlInfo != null){
                    String resId = dlInfo.resId;
                    DLManager.getInstance().dlCancel(resId);
                    FrameworkApplication.getFmAppInstance().removeDLTask(dlInfo);
                }
            }
            qwenDLAdapter.setEditMode(false);
            // Reloads from DLManager after the cancels. When no task is left, the controls are
            // hidden and the empty tip is shown; otherwise visibility stays as it was.
            List<DLInfo> dLInfos = DLManager.getInstance().getAllTasks();
            qwenDLAdapter.updateDataList(dLInfos);
            if(dLInfos == null || dLInfos.size() == 0){
                operParent.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                failTipsView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Set while a network check is in progress, so repeated calls to startAllDL do nothing until a
     * dialog button resets it or the wifi branch clears it at once.
     */
    private boolean isShowNetDialog = false;
    private void startAllDL(){
        int netState = NetWorkUtil.getNetWorkState();
        if(!isShowNetDialog) {
            isShowNetDialog = true;
            // 0: no network, 2: mobile data, 1: wifi
            if (netState == 0) {
                // With no network the label goes back to start and only a notice is shown; nothing
                // is started.
                operateBtn.setText("全部开始");
                operateBtn.setCompoundDrawables(startDrawable, null, null, null);
                final NormalTipDialog dialog = DialogUtil.getNetTipsDialog(QWenDLActivity.this);
                dialog.show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        isShowNetDialog = false;
                    }
                });
            } else if (netState == 2) {
                // On mobile data the user must confirm: the left button only dismisses, and the
                // right one starts every task and shows the pause label.
                final NormalDialog dialog = DialogUtil.getFlowTipsDialog(QWenDLActivity.this);
                dialog.show();
                dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        dialog.dismiss();
                        isShowNetDialog = false;
                    }
                });
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        dialog.dismiss();
                        isShowNetDialog = false;
                        operateBtn.setText("全部暂停");
                        operateBtn.setCompoundDrawables(pauseDrawable, null, null, null);
                        qwenDLAdapter.startAllDL();
                    }
                });
            } else if (netState == 1) {
                // On wifi the tasks start without a dialog, so the flag is cleared right away.
                isShowNetDialog = false;
                operateBtn.setText("全部暂停");
                operateBtn.setCompoundDrawables(pauseDrawable, null, null, null);
                qwenDLAdapter.startAllDL();
            }
        }
    }

    private String getDelCountString(int count){
        return String.format("删除(%d)", count);
    }

    /**
     * Handles events of type 0 by reading the current size of the adapter's delete map.
     */
    private void onUpdateDelCount(){
        int delCount = qwenDLAdapter.getDelDLinfoMap().size();
        delBtn.setText(getDelCountString(delCount));
    }

    /**
     * Mirrors DLManager's global pause flag. When the flag is cleared, downloads run, so the
     * button offers pause with the pause icon; when it is set, the button offers start.
     */
    private void updateOperateBtn(){
        if(!DLManager.getInstance().getAllPauseFlag()){
            operateBtn.setText("全部暂停");
            operateBtn.setCompoundDrawables(pauseDrawable, null, null, null);
        }else{
            operateBtn.setText("全部开始");
            operateBtn.setCompoundDrawables(startDrawable, null, null, null);
        }
    }

    /**
     * Handles events of type 1 by refreshing the button from the pause flag and reloading every
     * task into the adapter.
     */
    private void onUpdateAllDLState(){
        updateOperateBtn();
        List<DLInfo> dLInfos = DLManager.getInstance().getAllTasks();
        qwenDLAdapter.updateDataList(dLInfos);
    }
    public void onEventMainThread(DLUpdateViewEvent event) {
        if (event != null) {
            int msgType = event.getMsgType();
            // 0: selection count changed, 1: download states changed
            if(msgType == 0){
                onUpdateDelCount();
            }else if(msgType == 1){
                onUpdateAllDLState();
            }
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
        // The adapter holds its own registration, which is released here along with the EventBus
        // one.
        if(qwenDLAdapter != null)
            qwenDLAdapter.unregister();
        EventBus.getDefault().unregister(this);
    }

}
