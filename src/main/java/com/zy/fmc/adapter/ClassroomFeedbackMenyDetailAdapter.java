/*
 * Binds a list of row maps to item views showing the texts under row_0, row_1, row_2 and row_4, a
 * text color that depends on the feedback flag, a praise icon, and a horizontal strip of numbered
 * exam entries when a row has more than one exam. Each inflated row gets one
 * ClassExamReportChildEntryAdapter, and every getView call rebinds it with that row's position and
 * exam list. Each entry keeps {row position, entry index} in its root view's tag. A click passes
 * those two ints to the listener given to setExamEntryClickListener, which is read only at click
 * time.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ClassroomFeedbackMenyDetailAdapter extends BaseAdapter {
	/**
	 * Keys under which each row map supplies its texts; getView reads row_0, row_1, row_2 and
	 * row_4.
	 */
	public static String ItemKey_row0 = "row_0";
	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";
	public static String ItemKey_row3 = "row_3";

	public static String ItemKey_row4 = "row_4";
	public static String ItemKey_row5 = "row_5";
	private Activity activity;
	private List<Map> list;
	private LayoutInflater mInflater;

	private OnExamEntryClickListener examEntryClickListener;

	public ClassroomFeedbackMenyDetailAdapter(Activity activity, List<Map> list) {
		this.activity = activity;
		this.list = list;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list counts as empty, and getItem returns null for it in the same way.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view already carries the ViewHolder stored by setTag below, so the view
		// lookups and the RecyclerView setup run once per inflated view, not once per bind.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.classroom_feedback_meny_item, parent, false);

			viewHolder.classroom_fdbmeny_jiang = (TextView) convertView.findViewById(R.id.classroom_fdbmeny_jiang);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.classroom_fdbmeny_time);
			viewHolder.textView_zhou = (TextView) convertView.findViewById(R.id.classroom_fdbmeny_zhou);
			viewHolder.textView_kaoqin = (TextView) convertView.findViewById(R.id.classroom_fdbmeny_kaoqin);
			viewHolder.classroom_fdbmeny_imageview = (ImageView) convertView.findViewById(R.id.classroom_fdbmeny_imageview);
			viewHolder.entries = (RecyclerView) convertView.findViewById(R.id.class_exam_report_entries);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			viewHolder.entries.setLayoutManager(linearLayoutManager);
			viewHolder.entries.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
					// Offsets are in pixels: 30 on the left and right of every entry, so two
					// neighbouring entries sit 60 apart.
					outRect.set(30, 0, 30, 0);
				}
			});
			// This child adapter stays attached for the life of the view; getView only swaps its
			// data.
			viewHolder.entries.setAdapter(new ClassExamReportChildEntryAdapter(activity));
			convertView.setTag(viewHolder);
		}

		final Map entity = list.get(position);
		viewHolder.classroom_fdbmeny_jiang.setText(String.valueOf(entity.get(ItemKey_row0)));
		viewHolder.textView_time.setText(String.valueOf(entity.get(ItemKey_row1)));
		viewHolder.textView_zhou.setText(String.valueOf(entity.get(ItemKey_row2)));
		// Concatenating with "" turns a missing value into "null", which parseBoolean reads as
		// false; only a value whose text is "true", in any case, counts as having feedback.
		boolean hasFeedback = Boolean.parseBoolean("" + entity.get("hasFeedback"));
		viewHolder.textView_kaoqin.setTextColor(Color.parseColor((hasFeedback ? "#5f9eeb" : "#555555")));
		viewHolder.textView_kaoqin.setText(String.valueOf(entity.get(ItemKey_row4)));

		// 点赞
		boolean isPraised = Boolean.parseBoolean("" + entity.get("isPraised"));
		// INVISIBLE keeps the icon's space in the layout, unlike GONE.
		viewHolder.classroom_fdbmeny_imageview.setVisibility(isPraised ? View.VISIBLE : View.INVISIBLE);

		List<Map<String, Object>> examList = (List<Map<String, Object>>) entity.get("examList");
		// Zero or one exam removes the strip entirely; with three exams the strip shows three
		// entries labelled with numbers 1 to 3.
		if (examList == null || examList.size() <= 1) {
			viewHolder.entries.setVisibility(View.GONE);
		} else {
			viewHolder.entries.setVisibility(View.VISIBLE);
			ClassExamReportChildEntryAdapter childEntryAdapter = (ClassExamReportChildEntryAdapter) viewHolder.entries.getAdapter();
			// The group id must be set before notifyDataSetChanged so that rebinding writes this
			// row's position into each entry tag; otherwise a recycled row would report the
			// position it was last bound to.
			childEntryAdapter.setGroupId(position);
			childEntryAdapter.setExams((List<Map<String, Object>>) entity.get("examList"));
			childEntryAdapter.notifyDataSetChanged();
		}
		return convertView;
	}

	public class ViewHolder {
		TextView classroom_fdbmeny_jiang;
		TextView textView_time;
		TextView textView_zhou;
		TextView textView_kaoqin;
		ImageView classroom_fdbmeny_imageview;
		RecyclerView entries;
	}

	public interface OnExamEntryClickListener {
		/**
		 * groupId is the position in the outer list; childId is the index within that row's
		 * examList.
		 */
		void onReportClick(int groupId, int childId);
	}

	public void setExamEntryClickListener(OnExamEntryClickListener examEntryClickListener) {
		this.examEntryClickListener = examEntryClickListener;
	}

	static class EntryViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		View root;

		public EntryViewHolder(View itemView) {
			super(itemView);
			root = itemView.findViewById(R.id.exam_root);
			name = (TextView) itemView.findViewById(R.id.exam_name);
		}
	}

	class ClassExamReportChildEntryAdapter extends RecyclerView.Adapter<EntryViewHolder> implements View.OnClickListener {
		private LayoutInflater inflater;
		private List<Map<String, Object>> exams;
		private int groupId;

		public void setExams(List<Map<String, Object>> exams) {
			this.exams = exams;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public ClassExamReportChildEntryAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public EntryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			EntryViewHolder holder = new EntryViewHolder(inflater.inflate(R.layout.item_exam_report_child, viewGroup, false));
			// The adapter itself handles clicks for all entries and tells them apart only by the
			// tag.
			holder.root.setOnClickListener(this);
			// tag holds {groupId, child position}
			holder.root.setTag(new int[2]);
			return holder;
		}

		@Override
		public void onBindViewHolder(EntryViewHolder entryViewHolder, int i) {
			Map<String, Object> exam = exams.get(i);
			// The label comes from a format resource with a 1-based index, so entry 0 shows number
			// 1.
			entryViewHolder.name.setText(activity.getString(R.string.class_exam_format, i + 1));

			int[] tag = (int[]) entryViewHolder.root.getTag();
			tag[0] = groupId;
			tag[1] = i;
			entryViewHolder.root.setTag(tag);
		}

		@Override
		public int getItemCount() {
			return exams == null ? 0 : exams.size();
		}

		@Override
		public void onClick(View v) {
			int[] tag = (int[]) v.getTag();
			// Clicks are dropped when no listener has been set.
			if (tag != null && examEntryClickListener != null) {
				examEntryClickListener.onReportClick(tag[0], tag[1]);
			}
		}
	}

}
