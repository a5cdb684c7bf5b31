/*
 * Drives the download-manager list: each row shows a task's name, byte counts, a progress control
 * and, in edit mode, a delete checkbox. The list entries only supply a resId; every bind, click
 * and bulk action looks up the live task in FrameworkApplication's task store by that id, and each
 * download callback writes the task back into the same store. Callbacks arrive over EventBus,
 * which the constructor registers for and unregister() releases, so the owning screen must call
 * unregister() when it is done. During callbacks only rows currently on screen are patched in
 * place through getViewHolderByDLInfo; other rows pick up the stored state the next time getView
 * binds them.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalTipDialog;
import com.zy.download.bizs.DLInfo;
import com.zy.download.bizs.DLManager;
import com.zy.fmc.eventPost.DLOnErrorEvent;
import com.zy.fmc.eventPost.DLOnFinishEvent;
import com.zy.fmc.eventPost.DLOnProgressEvent;
import com.zy.fmc.eventPost.DLOnStartEvent;
import com.zy.fmc.eventPost.DLOnStopEvent;
import com.zy.fmc.eventPost.DLUpdateViewEvent;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.DownloadProgressBar;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.FileUtil;
import com.zy.fmc.util.NetWorkUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 千问下载列表的适配器
 */
public class QwenDLAdapter extends BaseAdapter {
    private Context context;

    /**
     * Rows as last passed to updateDataList; null until then, which getCount and getItem treat as
     * an empty list.
     */
    private List<DLInfo> dLInfos;
    /**
     * Tasks ticked for deletion, keyed by resId, so ticking the same task twice keeps one entry;
     * filled by the checkbox listener and setAllItemCheck, emptied whenever edit mode is switched,
     * and handed out through getDelDLinfoMap.
     */
    private HashMap<String, DLInfo> delDLInfoMap = new HashMap<String, DLInfo>();

    private boolean isEditMode = false;
    /**
     * The list this adapter fills; download callbacks use it to map a task to the view of its
     * visible row.
     */
    private ListView dLlistView;
    private Activity activity;

    /**
     * One event instance reused for every checkbox change instead of a new one per change.
     */
    private DLUpdateViewEvent mDLUpdateDelEvent = new DLUpdateViewEvent();

    public QwenDLAdapter(Context context, ListView dLlistView) {
        this.context = context;
        this.dLlistView = dLlistView;
        // The context must be an Activity, since any other Context fails this cast; the Activity
        // is kept so callbacks can skip view work once it is finishing.
        this.activity = (Activity) context;
        // Registration starts delivery of the onEventMainThread callbacks below and lasts until
        // unregister() is called.
        EventBus.getDefault().register(QwenDLAdapter.this);
    }

    public void updateDataList(List<DLInfo> dLInfos) {
        this.dLInfos = dLInfos;

        // The same list is also handed to the application-wide store, which getDLTask later
        // searches by resId.
        FrameworkApplication.getFmAppInstance().setAllDLTasks(dLInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dLInfos != null ? dLInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dLInfos != null ? dLInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_manager_list, null);
            viewHolder = new ViewHolder();
            viewHolder.dLTitleTxt = (TextView) convertView.findViewById(R.id.dLTitleTxtId);
            viewHolder.dLScaleTxt = (TextView) convertView.findViewById(R.id.dLScaleTxtId);
            viewHolder.delCheckBox = (CheckBox) convertView.findViewById(R.id.delCheckBoxId);
            viewHolder.dLProgressBar = (DownloadProgressBar) convertView.findViewById(R.id.dLProgressBarId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DLInfo dLInfo = dLInfos.get(position);
        // The list entry only supplies the id; what is shown comes from the stored task, and a row
        // whose id is not in the store keeps whatever the recycled view last displayed.
        DLInfo info = FrameworkApplication.getFmAppInstance().getDLTask(dLInfo.resId);

        if (info != null) {
            Log.i("xxa", "info id:" + info.resId + " state:" + info.state);

            //控制删除选择框的显示和不显示
            if (isEditMode) {
                viewHolder.delCheckBox.setVisibility(View.VISIBLE);
                // The listener is attached before setChecked, so a checked-state change made
                // during binding is reported against this row's own task and keeps delDLInfoMap in
                // step with it.
                viewHolder.delCheckBox.setOnCheckedChangeListener(new CheckBoxListener(info));
                if (info.isCheckFlag) {
                    viewHolder.delCheckBox.setChecked(true);
                } else {
                    viewHolder.delCheckBox.setChecked(false);
                }

            } else {
                viewHolder.delCheckBox.setVisibility(View.GONE);
                viewHolder.delCheckBox.setChecked(false);
            }

            viewHolder.dLTitleTxt.setText("" + info.resName);

            int value = 0;

            if (info.totalBytes > 0) {
                String downladScale = FileUtil.generateFileSize(info.currentBytes) + "/" + FileUtil.generateFileSize(info.totalBytes);
                viewHolder.dLScaleTxt.setText(downladScale);

                // The float division avoids integer truncation to zero: 512 of 2048 bytes gives
                // 0.25 * 100 = 25. With an unknown total, value stays 0 and the size text is
                // cleared.
                value = (int) ((float) info.currentBytes / (float) info.totalBytes * 100);

            } else {
                viewHolder.dLScaleTxt.setText("");
            }

            if (info.state == 0 || info.state == 1) { //无状态
                viewHolder.dLProgressBar.setIdleState();
            } else if (info.state == 2) { //下载中
                viewHolder.dLProgressBar.setProgress(value);

            } else if (info.state == 3) { //暂停
                // A paused row keeps its percentage on the bar.
                viewHolder.dLProgressBar.setPauseState(value);

            } else if (info.state == 4) { //完成
                viewHolder.dLProgressBar.setSuccessResultState();

            } else if (info.state == 5) { //失败
                viewHolder.dLProgressBar.setErrorResultState();

            }


            // A fresh listener per bind captures this row's holder, so a tap acts on the view
            // currently showing the task.
            viewHolder.dLProgressBar.setOnClickListener(new OperateButtonClickListener(viewHolder, dLInfo, position));
        }

        return convertView;
    }

    /**
     * Handles taps on a row's progress control: a running task (state 2) is stopped, a task in
     * state 0, 1, 3 or 5 is started, and a finished task is left alone.
     */
    private class OperateButtonClickListener implements View.OnClickListener {
        ViewHolder mHelper;
        DLInfo dLInfo;
        int position;

        public OperateButtonClickListener(ViewHolder helper, DLInfo dLInfo, int position) {
            mHelper = helper;
            this.dLInfo = dLInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The stored task is read again at tap time, because the bound row may hold state from
            // before the latest callback.
            DLInfo info = FrameworkApplication.getFmAppInstance().getDLTask(dLInfo.resId);

            if (info != null) {
                Log.i("xxa", "点击按钮时的下载状态=" + info.state);

                int value = 0;
                if (info.totalBytes > 0) {
                    value = (int) ((float) info.currentBytes / (float) info.totalBytes * 100);
                }

                // The first single-item tap after startAllDL cleared the flag sets it again and
                // posts an update event with message type 1; later taps find the flag set and post
                // nothing.
                if (!DLManager.getInstance().getAllPauseFlag()) {
                    DLManager.getInstance().setAllPauseFlag(true);
                    DLUpdateViewEvent mDLUpdateViewEvent = new DLUpdateViewEvent();
                    mDLUpdateViewEvent.setMsgType(1);
                    EventBus.getDefault().post(mDLUpdateViewEvent);
                }

                if (info.state == 2) { //停止下载
                    DLManager.getInstance().dlStop(info.resId);
                    // The bar switches to paused at once instead of waiting for the stop callback,
                    // which repeats the same change for a visible row.
                    mHelper.dLProgressBar.setPauseState(value);

                } else if (info.state == 3 || info.state == 5 || info.state == 0 || info.state == 1) { //开始下载

                    startDL(info, value);
                }
            }
        }

        /**
         * Starts a task according to the network state: with no connection a tip dialog is shown
         * and nothing starts, in the mobile-data state a confirm dialog starts the download only
         * from its right button, and on WIFI it starts at once. Any other state value does
         * nothing.
         */
        private void startDL(final DLInfo info, final int value) {
            int netState = NetWorkUtil.getNetWorkState();

            if (netState == 0) { //无网络连接
                final NormalTipDialog dialog = DialogUtil.getNetTipsDialog(context);
                dialog.show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });

            } else if (netState == 2) { //2G/3G
                final NormalDialog dialog = DialogUtil.getFlowTipsDialog(context);
                dialog.show();
                dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        dialog.dismiss();

                        // The save directory is reassigned before each start, so the task writes
                        // to whatever getSaveAVFileDir returns at that moment.
                        info.dirPath = FrameworkApplication.getFmAppInstance().getSaveAVFileDir();
                        DLManager.getInstance().dlNowStart(info, null);
                        mHelper.dLProgressBar.setProgress(value);
                    }
                });

            } else if (netState == 1) { //WIFI连接
                info.dirPath = FrameworkApplication.getFmAppInstance().getSaveAVFileDir();
                DLManager.getInstance().dlNowStart(info, null);
                mHelper.dLProgressBar.setProgress(value);
            }
        }
    }

    /**
     * Finds the holder of a task's on-screen row by walking the visible positions and matching
     * resId; child views are indexed from the first visible position, so position 12 with 10 first
     * visible is child 2. Returns null when there is no list, the id is empty or the task is
     * scrolled off.
     */
    private ViewHolder getViewHolderByDLInfo(DLInfo eDLInfo) {
        ViewHolder helper = null;

        if (dLlistView != null) {
            int firstListItemPosition = dLlistView.getFirstVisiblePosition();
            int lastListItemPosition = dLlistView.getLastVisiblePosition();

            for (int i = firstListItemPosition; i <= lastListItemPosition; i++) {
                Object object = dLlistView.getItemAtPosition(i);
                if ((object != null) && (object instanceof DLInfo)) {
                    DLInfo dlInfo = (DLInfo) object;

                    if (!StringUtil.isEmpty1(eDLInfo.resId) && eDLInfo.resId.equals(dlInfo.resId)) {
                        View convertView = dLlistView.getChildAt(i - firstListItemPosition);
                        helper = (ViewHolder) convertView.getTag();
                        break;
                    }
                }
            }
        }

        return helper;
    }

    public HashMap<String, DLInfo> getDelDLinfoMap() {
        return delDLInfoMap;
    }

    /**
     * Switching mode in either direction drops the deletion map and rebinds every row, which shows
     * or hides the checkboxes.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;

        delDLInfoMap.clear();

        notifyDataSetChanged();
    }

    /**
     * Ticks or unticks every task by setting isCheckFlag on its stored copy; ticking adds each
     * found task to the deletion map, unticking empties it. updateDataList must have run first,
     * since the loop reads dLInfos directly.
     */
    public void setAllItemCheck(boolean isCheck) {
        for (DLInfo dLInfo : dLInfos) {
            DLInfo info = FrameworkApplication.getFmAppInstance().getDLTask(dLInfo.resId);

            if (info != null) {
                info.isCheckFlag = isCheck;
            }

            if (isCheck && info != null) {
                delDLInfoMap.put(info.resId, info);
            }
        }

        if (!isCheck) {
            delDLInfoMap.clear();
        }

        notifyDataSetChanged();
    }


    /**
     * 开始下载全部
     */
    public void startAllDL() {
        // Clearing the flag means the next single-item tap sets it again and posts its update
        // event.
        DLManager.getInstance().setAllPauseFlag(false);

        for (DLInfo dLInfo : dLInfos) {
            DLInfo info = FrameworkApplication.getFmAppInstance().getDLTask(dLInfo.resId);

            // Finished tasks (state 4) and ids missing from the store are skipped; every other
            // task, running ones included, goes to dlStart with a refreshed save directory.
            if (info != null && info.state != 4) {
                info.dirPath = FrameworkApplication.getFmAppInstance().getSaveAVFileDir();
                DLManager.getInstance().dlStart(info, null);
            }

        }
    }

    /**
     * 暂停下载全部
     */
    public void pauseAllDL() {
        DLManager.getInstance().setAllPauseFlag(true);

        for (DLInfo dLInfo : dLInfos) {
            DLInfo info = FrameworkApplication.getFmAppInstance().getDLTask(dLInfo.resId);
            // Only unfinished tasks found in the store are stopped.
            if (info != null && info.state != 4) {

                DLManager.getInstance().dlStop(info.resId);
            }

        }
    }


    /**
     * Bound to one stored task per bind; mirrors the checkbox into isCheckFlag, the store and
     * delDLInfoMap, then posts the shared event with message type 0.
     */
    private class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        DLInfo dLInfo;

        public CheckBoxListener(DLInfo dLInfo) {
            this.dLInfo = dLInfo;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            dLInfo.isCheckFlag = isChecked;

            FrameworkApplication.getFmAppInstance().updateDLTask(dLInfo);

            if (isChecked) {
                delDLInfoMap.put(dLInfo.resId, dLInfo);
            } else {
                delDLInfoMap.remove(dLInfo.resId);
            }

            mDLUpdateDelEvent.setMsgType(0);
            EventBus.getDefault().post(mDLUpdateDelEvent);
        }
    }

    /**
     * Views of one row, kept as the row's tag so recycled rows and callback lookups skip
     * findViewById.
     */
    public class ViewHolder {
        TextView dLTitleTxt;
        TextView dLScaleTxt;
        CheckBox delCheckBox;
        DownloadProgressBar dLProgressBar;
    }

    //下载回调方法处理
    public void onEventMainThread(DLOnStartEvent event) {
        // EventBus runs onEventMainThread handlers on the main thread, so each callback below can
        // touch views directly.
        onStart(event.getData());
    }

    public void onEventMainThread(DLOnProgressEvent event) {
        onProgress(event.getData());
    }

    public void onEventMainThread(DLOnStopEvent event) {
        onStop(event.getData());
    }

    public void onEventMainThread(DLOnFinishEvent event) {
        onFinish(event.getData());
    }

    public void onEventMainThread(DLOnErrorEvent event) {
        onError(event.getStatus(), event.getError(), event.getData());
    }

    private void onStart(DLInfo info) {
        // Each callback writes the task into the store first, even while the screen is finishing,
        // so later binds show the newest state; only the view patch is skipped.
        FrameworkApplication.getFmAppInstance().updateDLTask(info);

        if (!isFinishing()) {
            ViewHolder viewHolder = getViewHolderByDLInfo(info);

            if (viewHolder != null) {
                String downladScale = FileUtil.generateFileSize(info.currentBytes) + "/" + FileUtil.generateFileSize(info.totalBytes);
                viewHolder.dLScaleTxt.setText("" + downladScale);
            }
        }
    }

    private void onProgress(DLInfo info) {
        FrameworkApplication.getFmAppInstance().updateDLTask(info);

        if (!isFinishing()) {
            // Progress is drawn only while the task reports state 2, so a progress event arriving
            // after a stop does not redraw a paused bar.
            if (info.state == 2) {
                ViewHolder viewHolder = getViewHolderByDLInfo(info);
                if (viewHolder != null) {
                    String downladScale = FileUtil.generateFileSize(info.currentBytes) + "/" + FileUtil.generateFileSize(info.totalBytes);

                    int value = 0;
                    if (info.totalBytes > 0) {
                        value = (int) ((float) info.currentBytes / (float) info.totalBytes * 100);
                    }

                    viewHolder.dLProgressBar.setProgress(value);
                    viewHolder.dLScaleTxt.setText("" + downladScale);
                }
            }
        }


    }

    private void onStop(DLInfo info) {
        FrameworkApplication.getFmAppInstance().updateDLTask(info);

        if (!isFinishing()) {
            if (info.state == 3) {
                ViewHolder viewHolder = getViewHolderByDLInfo(info);

                if (viewHolder != null) {
                    int value = 0;

                    if (info.totalBytes > 0) {
                        value = (int) ((float) info.currentBytes / (float) info.totalBytes * 100);
                    }

                    viewHolder.dLProgressBar.setPauseState(value);
                }
            }
        }
    }

    private void onFinish(DLInfo info) {
        FrameworkApplication.getFmAppInstance().updateDLTask(info);

        if (!isFinishing()) {
            if (info.state == 4) {
                ViewHolder viewHolder = getViewHolderByDLInfo(info);

                if (viewHolder != null) {
                    // A finished task shows totalBytes on both sides of the slash, whatever
                    // currentBytes holds.
                    String downladScale = FileUtil.generateFileSize(info.totalBytes) + "/" + FileUtil.generateFileSize(info.totalBytes);

                    viewHolder.dLScaleTxt.setText("" + downladScale);
                    viewHolder.dLProgressBar.playToSuccess();
                }
            }
        }
    }

    private void onError(int status, String error, DLInfo info) {
        FrameworkApplication.getFmAppInstance().updateDLTask(info);

        if (!isFinishing()) {
            if (info.state == 5) {
                ViewHolder viewHolder = getViewHolderByDLInfo(info);

                if (viewHolder != null) {
                    viewHolder.dLProgressBar.setErrorResultState();
                }
            }
        }
    }

    /**
     * A missing activity counts as finishing, so callbacks leave views alone in both cases.
     */
    private boolean isFinishing() {
        return activity == null || activity.isFinishing();
    }

    /**
     * Must be called by the owner when finished with the adapter; until then EventBus keeps
     * delivering events to it and holds a reference to it and its Activity.
     */
    public void unregister() {
        EventBus.getDefault().unregister(QwenDLAdapter.this);
    }
}
