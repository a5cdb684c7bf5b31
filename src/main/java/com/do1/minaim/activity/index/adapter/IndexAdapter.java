/*
 * Binds a caller-supplied list of conversation maps to rows inflated from a caller-supplied layout
 * id. Each row shows exactly one of three avatar ImageViews, chosen by the "isGroup" value. "3"
 * loads the item's own picUri, "1" hands off to LogoUtil.indexFillImage for the group logo, and
 * anything else loads the user logo from BaseActivity.getUserLogoUrl. The "isTop" flag picks the
 * row background. The context is cast to Activity and BaseActivity, so it must be a BaseActivity.
 */
package com.do1.minaim.activity.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.activity.index.LogoUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexAdapter extends BaseAdapter{

	/**
	 * Replaced in the constructor by the caller's list itself, so later edits to that list show
	 * once the adapter is notified.
	 */
	List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	
	Context context ;
	int layoutResourceId;
	
	public IndexAdapter(Context context, List<Map<String, Object>> listMap, int resourceId) {
		super();
		this.listMap = listMap;
		this.layoutResourceId = resourceId;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listMap.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return listMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder mViewHolder;
		
		// Views are inflated only when no recycled row is given; recycled rows reuse the holder
		// stored on them.
		if (v == null) {
			mViewHolder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(layoutResourceId, null);
			mViewHolder.name = (TextView) v.findViewById(R.id.name);
			mViewHolder.date = (TextView) v.findViewById(R.id.date);
			mViewHolder.content = (TextView) v.findViewById(R.id.content);
			mViewHolder.unreads = (TextView) v.findViewById(R.id.unreads);
			mViewHolder.logoPersion = (ImageView) v.findViewById(R.id.logo_persion);
			mViewHolder.logoGroup = (ImageView) v.findViewById(R.id.logo_group);
			mViewHolder.logoService = (ImageView) v.findViewById(R.id.logo_service);
			mViewHolder.showLayout = (LinearLayout) v.findViewById(R.id.showLayout);
			mViewHolder.loadImage = (ImageView) v.findViewById(R.id.loadImage);
			// Stored and read back under key -1; both calls must use the same key.
			v.setTag(-1, mViewHolder);
		} else {
			mViewHolder = (ViewHolder) v.getTag(-1);
		}
		
		
		// Every item needs a "targetId" entry; a missing one makes toString throw
		// NullPointerException.
		String targetId = listMap.get(position).get("targetId").toString();
		// String comparison: an Integer 3 under "isGroup" does not match and falls through to the
		// personal-avatar branch.
		if ("3".equals(listMap.get(position).get("isGroup"))) {
			// Every branch sets all three visibilities because a recycled row still carries the
			// previous item's state.
			mViewHolder.logoService.setVisibility(View.VISIBLE);
			mViewHolder.logoPersion.setVisibility(View.GONE);
			mViewHolder.logoGroup.setVisibility(View.GONE);
			
			// An item without "picUri" loads from an empty path.
			String picUri = "";
			if (null != listMap.get(position).get("picUri")) {
				picUri = listMap.get(position).get("picUri").toString();
			}
			
			ImageViewTool.getIndexAsyncImageBg(picUri, mViewHolder.logoService, 0, true, 8, false);
		} else if ("1".equals(listMap.get(position).get("isGroup"))) {
			mViewHolder.logoService.setVisibility(View.GONE);
			mViewHolder.logoPersion.setVisibility(View.GONE);
			mViewHolder.logoGroup.setVisibility(View.VISIBLE);
			
			// Group avatars also reset LogoUtil.ctx to this adapter's context.
			LogoUtil.indexFillImage((Activity) context, targetId, mViewHolder.logoGroup);
			
		} else {
			mViewHolder.logoService.setVisibility(View.GONE);
			mViewHolder.logoPersion.setVisibility(View.VISIBLE);
			mViewHolder.logoGroup.setVisibility(View.GONE);
			String picPath = ((BaseActivity)context).getUserLogoUrl(targetId);
		
			ImageViewTool.getIndexAsyncImageBg(picPath, mViewHolder.logoPersion, 0, true, 8, false);
		}
		
		//置顶背景
		if ("1".equals(listMap.get(position).get("isTop"))) {
			mViewHolder.showLayout.setBackgroundResource(R.drawable.btn_index_item_bg_zd);
		} else {
			mViewHolder.showLayout.setBackgroundResource(R.drawable.btn_index_item_bg);
		}
		
		return v;
	}
	
	public static class ViewHolder {
		
		public ImageView logoPersion;
		public ImageView logoGroup;
		public ImageView logoService;
		
		public ImageView loadImage;
		
		public TextView name;
		public TextView date;
		public TextView content;
		public TextView unreads;
		
		public LinearLayout showLayout;
	}

}
