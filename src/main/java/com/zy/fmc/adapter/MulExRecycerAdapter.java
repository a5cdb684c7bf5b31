/*
 * Draws numbered question buttons, one per MultipleExerciseDataInfo, with the entry at selectPos
 * highlighted. Callers set the list with updateDataList and then call notifyDataSetChanged(int) to
 * choose the selection and redraw. Each tap passes its position to the OnReItemClickListener.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.fmc.exercise.model.MultipleExerciseDataInfo;
import com.zy2.fmc.R;

import java.util.List;

public class MulExRecycerAdapter extends RecyclerView.Adapter<MulExRecycerAdapter.ViewHolder> {
    /**
     * Index of the highlighted item; 0 until notifyDataSetChanged(int) changes it.
     */
    private int selectPos = 0;
    /**
     * Start as dp values and are converted to pixels in the constructor, e.g. 52 dp becomes 104 px
     * at density 2.
     */
    private int itemWidth = 52;
    private int itemHeight = 35;

    private List<MultipleExerciseDataInfo> qtMulExInfos;
    private OnReItemClickListener mOnReItemClickListener;

    public MulExRecycerAdapter(Context context) {
        itemWidth=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,itemWidth,context.getResources().getDisplayMetrics());
        itemHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,itemHeight,context.getResources().getDisplayMetrics());
    }

    /**
     * Takes pixels, since these values go straight into LayoutParams without conversion.
     */
    public void setItemWh(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    /**
     * Stores the list without redrawing; notifyDataSetChanged(int) must follow for the new list to
     * show.
     */
    public void updateDataList(List<MultipleExerciseDataInfo> qtMulExInfos, int selectPos) {
        this.qtMulExInfos = qtMulExInfos;
    }

    public void notifyDataSetChanged(int selectPos) {
        this.selectPos = selectPos;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(),R.layout.ct_qt_number_item,null);
        // Every item gets the same fixed size in pixels.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Only the item at selectPos gets the highlight colours; every other item is reset, so a
        // recycled holder does not keep an old highlight.
        if (selectPos == position) {
            viewHolder.mqtNumberTxt.setBackgroundColor(Color.parseColor("#fff2ac"));
            viewHolder.mqtNumberTxt.setTextColor(Color.parseColor("#666666"));
        } else {
            viewHolder.mqtNumberTxt.setBackgroundColor(Color.parseColor("#E6E6E6"));
            viewHolder.mqtNumberTxt.setTextColor(Color.parseColor("#ffffff"));
        }

        // Numbers are 1-based: position 0 shows 1.
        viewHolder.mqtNumberTxt.setText(""+(position + 1));

        // A listener is attached only if it was set before binding, and the click reports the
        // position captured at bind time.
        if (mOnReItemClickListener != null) {
            viewHolder.mqtNumberTxt.setOnClickListener(new View.OnClickListener() {//设置recycleview的点击事件
                @Override
                public void onClick(View v) {
                    mOnReItemClickListener.onReItemClickListener(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return qtMulExInfos==null?0:qtMulExInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mqtNumberTxt;
        public ViewHolder(View itemView) {
            super(itemView);
            mqtNumberTxt = (TextView) itemView.findViewById(R.id.qtNumberId);
        }
    }

    public interface OnReItemClickListener {
        void onReItemClickListener(View view,int pos);
    }

    public void setOnReItemClickListener(OnReItemClickListener mOnReItemClickListener) {
        this.mOnReItemClickListener = mOnReItemClickListener;
    }
}
