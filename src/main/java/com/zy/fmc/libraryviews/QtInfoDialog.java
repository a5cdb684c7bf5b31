/*
 * Shows one grid cell per result entry, numbered from 1 and colored by its result state through
 * QtConfig. onCreateView inflates the layout and finds the grid and the button, and
 * setUiBeforShow, which depends on those views, attaches the adapter and the click handlers.
 * Tapping a cell dismisses the dialog and then passes the 0-based position to the listener, if one
 * is set; the button only dismisses.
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
import com.zy.fmc.exercise.model.ExResultDataInfo;
import com.zy.fmc.util.QtConfig;
import com.zy2.fmc.R;

import java.util.List;

/**
 * 题号网格对话框，按答题结果显示各题背景色
 */
public class QtInfoDialog extends BaseDialog {
    /**
     * Kept for inflating the layout and for building the adapter.
     */
    private Context context;
    private GridView gridView;
    private QtNumberApter qtNumberApter;
    private OnGridItemClickListener mOnGridItemClickListener;
    /**
     * Held by reference, so the grid shows the list's contents at the time the adapter reads them;
     * a null list gives an empty grid.
     */
    private List<ExResultDataInfo> qtExResultInfos;
    /**
     * 关闭按钮
     */
    private Button okBtn;

    public QtInfoDialog(Context context, List<ExResultDataInfo> qtExResultInfos) {
        super(context);

        this.context = context;
        this.qtExResultInfos = qtExResultInfos;
    }



    @Override
    public View onCreateView() {
        // The dialog width is set to 0.93 of the screen width before the view is built.
        widthScale(0.93f);
        View inflate = View.inflate(context, R.layout.qt_qtinfo_dialog, null);
        gridView = (GridView) inflate.findViewById(R.id.qtGridId);
        okBtn = (Button)inflate.findViewById(R.id.dialogOkBtnId);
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
                dismiss();
            }
        });
        return false;
    }

    public void setOnGridItemClickListener(OnGridItemClickListener onGridItemClickListener) {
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
            return qtExResultInfos == null ? 0 : qtExResultInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return qtExResultInfos == null ? null : qtExResultInfos.get(position);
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
            ExResultDataInfo dataInfo = qtExResultInfos.get(position);
            int resultState = dataInfo.getIs_right();
            // The entry's is_right value is mapped to a background color by QtConfig.
            holder.mqtDialogNumberTxt.setBackgroundColor(QtConfig.getColorByState(resultState));
            // Labels are 1-based, while positions stay 0-based.
            holder.mqtDialogNumberTxt.setText((position + 1) + "");
            return convertView;
        }

        private class ViewHolder {
            private TextView mqtDialogNumberTxt;
        }
    }

    public interface OnGridItemClickListener {
        public void onGridItemClickListener(View view, int position);
    }
}
