/*
 * Shows a single reusable recording prompt dialog and switches what it displays while a recording
 * runs. The constructor builds the dialog once from qt_record_dialog, turns off cancel on outside
 * touch, and keeps references to its icon, volume image, tip text and countdown text.
 * showRecordingDialog places the dialog, resets every view to the recording look and shows it.
 * recording, wantToCancel, tooShort and updateVoiceLevel only change the views while the dialog is
 * showing, and dimissDialog hides it. Because the same Dialog object is reused, each call to
 * showRecordingDialog has to set the position and visibility again.
 */
package com.zy.fmc.exercise.manager;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy2.fmc.R;

/**
 * 描述：录音的提示框
 */
public class RecordDialogManager {
    private Dialog dialog;
    private ImageView dialogIconView;
    /**
     * The volume image. updateVoiceLevel swaps its drawable, and the cancel and too-short states
     * hide it.
     */
    private ImageView recordValuesView;
    private TextView mLableTxtView;

    /**
     * The countdown text. It starts at limitTime and is changed by updateCountTime.
     */
    private TextView timeCountTxt;
    private Context mContext;

    public RecordDialogManager(Context context) {
        super();
        mContext = context;
        dialog = new Dialog(mContext, R.style.Theme_RecordDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.qt_record_dialog, null);
        dialog.setContentView(view);
        // 屏幕外点击无效
        dialog.setCanceledOnTouchOutside(false);

        dialogIconView = (ImageView) view.findViewById(R.id.recDialogiconId);
        recordValuesView = (ImageView) view.findViewById(R.id.recordValuesId);
        mLableTxtView = (TextView) view.findViewById(R.id.recorder_dialogtext);
        timeCountTxt = (TextView) view.findViewById(R.id.recordTimeTxtId);

    }


    /**
     * 显示录音对话框
     */
    public void showRecordingDialog(int limitTime ,int y) {


        Window window= dialog.getWindow();
        WindowManager.LayoutParams lp= window.getAttributes();

        // This converts 304dp to pixels for the current screen. At density 2.0 it gives 608px.
        int dialogP= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 304, mContext.getResources().getDisplayMetrics());
        // If y is smaller than that height, the dialog falls back to the screen centre, and any
        // earlier lp.y is reset to 0.
        if(y>=dialogP){
            window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
            // y is given by the caller. With TOP gravity, lp.y is measured from the top edge, so
            // the dialog's top sits 304dp above y. At density 2.0, y = 1000 gives lp.y = 392.
            lp.y=(y-dialogP);
        }else{
            window.setGravity(Gravity.CENTER);
            lp.y=0;
        }
        window.setAttributes(lp);

        // All four views are made visible again, because an earlier wantToCancel or tooShort on
        // this reused dialog may have hidden the volume image and the countdown.
        dialogIconView.setVisibility(View.VISIBLE);
        recordValuesView.setVisibility(View.VISIBLE);
        mLableTxtView.setVisibility(View.VISIBLE);
        timeCountTxt.setVisibility(View.VISIBLE);


        dialogIconView.setImageResource(R.drawable.qt_record_dialog_icon);
        mLableTxtView.setText(R.string.record_tips);
        // The limit is shown as plain text, so 60 appears as "60".
        timeCountTxt.setText(limitTime + "");
        dialog.show();

    }


    /**
     * 更新时间
     */
    public void updateCountTime(String time) {
        // Unlike the state methods, this has no isShowing check, so it updates the text even while
        // the dialog is hidden.
        timeCountTxt.setText(time);
    }



    // 正常录音显示
    public void recording() {
        if (dialog != null && dialog.isShowing()) {
            dialogIconView.setVisibility(View.VISIBLE);
            recordValuesView.setVisibility(View.VISIBLE);
            mLableTxtView.setVisibility(View.VISIBLE);
            timeCountTxt.setVisibility(View.VISIBLE);


            dialogIconView.setImageResource(R.drawable.qt_record_dialog_icon);
            mLableTxtView.setText(R.string.record_tips);
        }
    }

    // 取消录音
    public void wantToCancel() {

        if (dialog != null && dialog.isShowing()) {
            dialogIconView.setVisibility(View.VISIBLE);
            // In the cancel state the volume image and the countdown are hidden. recording() or
            // showRecordingDialog makes them visible again.
            recordValuesView.setVisibility(View.GONE);
            mLableTxtView.setVisibility(View.VISIBLE);
            timeCountTxt.setVisibility(View.GONE);

            dialogIconView.setImageResource(R.drawable.qt_record_short_warn);
            mLableTxtView.setText(R.string.record_cancle_tips);
        }
    }

    // 录音时间太短
    public void tooShort() {

        if (dialog != null && dialog.isShowing()) {
            dialogIconView.setVisibility(View.VISIBLE);
            recordValuesView.setVisibility(View.GONE);
            mLableTxtView.setVisibility(View.VISIBLE);
            timeCountTxt.setVisibility(View.GONE);



            // This uses the same warning icon as the cancel state, and only the tip text tells the
            // two apart.
            dialogIconView.setImageResource(R.drawable.qt_record_short_warn);
            mLableTxtView.setText(R.string.record_tooshort_tips);
        }
    }

    // 隐藏对话框
    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 根据声音的大小，更换图片
     *
     * @param level
     */
    public void updateVoiceLevel(int level) {

        if (dialog != null && dialog.isShowing()) {
            // 通过资源名来获取资源下面的id
            int resId = mContext.getResources().getIdentifier(
                    "qt_record_v" + level, "drawable",
                    mContext.getPackageName());
            recordValuesView.setImageResource(resId);
        }
    }

}
