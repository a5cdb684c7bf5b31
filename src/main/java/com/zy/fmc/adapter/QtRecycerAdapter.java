/*
 * Shows the numbered questions of an exercise as fixed-size cells. The selected cell is pale
 * yellow with grey text, and every other cell gets white text on a colour that QtConfig picks from
 * its getIs_right state. Callers set the data with updateDataList, then call
 * notifyDataSetChanged(int) to choose the highlighted position and redraw. A click on a cell is
 * passed with its position to the registered OnReItemClickListener.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.fmc.exercise.model.ExResultDataInfo;
import com.zy.fmc.util.QtConfig;
import com.zy2.fmc.R;

import java.util.List;

public class QtRecycerAdapter extends RecyclerView.Adapter<QtRecycerAdapter.ViewHolder> {

	//当前选中的序号
	private int selectPos=0;
	private List<ExResultDataInfo> qtExResultInfos;
	
	private Context context;
	/**
	 * Width and height start in dp, and the constructor converts both to pixels; for example, 52
	 * dp at a density of 2.0 becomes 104 px.
	 */
	private int itemWidth=52;
	private int itemHeight=35;
	
	private OnReItemClickListener mOnReItemClickListener;
	
	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mqtNumberTxt;

		public ViewHolder(View itemView) {
			super(itemView);
			
			mqtNumberTxt=(TextView) itemView.findViewById(R.id.qtNumberId);
			
		}
	}
	
	public QtRecycerAdapter(Context context){
		this.context=context;
		itemWidth=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemWidth, context.getResources().getDisplayMetrics());
		itemHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight, context.getResources().getDisplayMetrics());
	}

	/**
	 * Takes pixels, not dp, and only affects cells created afterwards in onCreateViewHolder.
	 */
	public void setItemWh(int width,int height){
		this.itemWidth=width;
		this.itemHeight=height;
	}
	
	/**
	 * Only stores the list and does not redraw, so follow it with notifyDataSetChanged(int).
	 */
	public void updateDataList(List<ExResultDataInfo> qtExResultInfos,int selectPos){
		this.qtExResultInfos=qtExResultInfos;
	}
	
	public void notifyDataSetChanged(int selectPos) {
		this.selectPos=selectPos;
		this.notifyDataSetChanged();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = View.inflate(viewGroup.getContext(), R.layout.qt_number_item, null);
		
		// The fixed layout params give every cell the same pixel size whatever the parent's own
		// size is.
		v.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,itemHeight));
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		int resultState=qtExResultInfos.get(position).getIs_right();
		if(selectPos==position){
			//选中
			viewHolder.mqtNumberTxt.setBackgroundColor(Color.parseColor("#fff2ac"));
			viewHolder.mqtNumberTxt.setTextColor(Color.parseColor("#666666"));
		}else{
			viewHolder.mqtNumberTxt.setBackgroundColor(QtConfig.getColorByState(resultState));
			viewHolder.mqtNumberTxt.setTextColor(Color.parseColor("#ffffff"));
		}
		
		viewHolder.mqtNumberTxt.setText(""+qtExResultInfos.get(position).getOrderNo());
		//添加点击事件
		if(mOnReItemClickListener != null) {
			viewHolder.mqtNumberTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnReItemClickListener.onReItemClickListener(v, position);
                }
            });
        }
	}

	@Override
	public int getItemCount() {
		// Until a list is set the count is zero, so onBindViewHolder is never called with a null
		// list.
		return qtExResultInfos ==null?0: qtExResultInfos.size();
	}
	
	public void setOnReItemClickListener(OnReItemClickListener mOnReItemClickListener) {
        this.mOnReItemClickListener = mOnReItemClickListener;
    }
	public interface OnReItemClickListener{
		public void onReItemClickListener(View v, int position);
	}
}
