/*
 * Shows one grid cell per exercise, numbered from 1 and colored by whether that exercise is
 * finished. onCreateView inflates the layout and finds the grid and the button, and
 * setUiBeforShow, which depends on those views, attaches the adapter and the click handlers.
 * Tapping a cell dismisses the dialog and reports its 0-based position. The button dismisses and
 * then asks the same listener to submit, so both actions reach the caller through one interface.
 */
package com.zy.fmc.libraryviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.zy.fmc.exercise.model.MultipleExerciseDataInfo;
import com.zy.fmc.util.QtConfig;
import com.zy2.fmc.R;

import java.util.List;

/**
 * 题号网格对话框，按是否已做完显示各题背景色
 */
public class QtWidgetDialog extends BaseDialog {
    private Context context;
    private GridView gridView;
    private QtNumberApter qtNumberApter;
    private OnQidgetGridItemClickListener mOnGridItemClickListener;
    /**
     * Held by reference; a null list gives an empty grid.
     */
    private List<MultipleExerciseDataInfo> exerciseDataList;
    /**
     * 关闭按钮
     */
    private Button okBtn;

    public QtWidgetDialog(Context context, List<MultipleExerciseDataInfo> exerciseDataList) {
        super(context);

        this.context = context;
        this.exerciseDataList = exerciseDataList;
    }

    @Override
    public View onCreateView() {
        // The dialog width is set to 0.93 of the screen width before the view is built.
        widthScale(0.93f);
        View inflate = View.inflate(context, R.layout.qt_widgetinfo_dialog, null);
        gridView = (GridView) inflate.findViewById(R.id.qtWidgetGridId);
        okBtn = (Button)inflate.findViewById(R.id.dialogWidgetBtnId);
        return inflate;
    }

    @Override
    public boolean setUiBeforShow() {
        qtNumberApter = new QtNumberApter(context);
        gridView.setAdapter(qtNumberApter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener is told which cell was chosen.
                dismiss();
                if(mOnGridItemClickListener != null) {
                    mOnGridItemClickListener.onGridItemClickListener(view, position);
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button closes the dialog and then fires onSubmitExercise, if a listener is
                // set.
                dismiss();
                if(mOnGridItemClickListener != null) {
                    mOnGridItemClickListener.onSubmitExercise();
                }
            }
        });
        return false;
    }

    public void setOnGridItemClickListener(OnQidgetGridItemClickListener onGridItemClickListener) {
        this.mOnGridItemClickListener = onGridItemClickListener;
    }

    /**
     * adapter
     */
    private class QtNumberApter extends BaseAdapter{

        private LayoutInflater inflater;
        public QtNumberApter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return exerciseDataList == null ? 0 : exerciseDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return exerciseDataList == null ? null : exerciseDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every item reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only for
            // new rows.
            if(null == convertView) {
                convertView = inflater.inflate(
                        R.layout.qt_qtdialog_number_item, null);
                holder = new ViewHolder();
                holder.mqtDialogNumberTxt = (TextView)convertView.findViewById(
                        R.id.qtDialogNumberId);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            MultipleExerciseDataInfo multipleExerciseDataInfo = exerciseDataList.get(position);
            // QtConfig.getWidgetColor maps the finished flag to the cell's background.
            boolean isDoQt = multipleExerciseDataInfo.isDoFinish();
            // 设置背景颜色
            holder.mqtDialogNumberTxt.setBackgroundColor(QtConfig.getWidgetColor(isDoQt));
            // Labels are 1-based, while positions stay 0-based.
            holder.mqtDialogNumberTxt.setText((position + 1) + "");
            return convertView;
        }

        private class ViewHolder {
            private TextView mqtDialogNumberTxt;
        }
    }

    /**
     * The grid callback receives the tapped cell's 0-based position, and onSubmitExercise fires
     * from the dialog's button.
     */
    public interface OnQidgetGridItemClickListener {
        public void onGridItemClickListener(View view, int position);
        public void onSubmitExercise();
    }
}
