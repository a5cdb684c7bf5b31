/*
 * Shows a dialog, sized by scale factors, with a title and a grid of person entries built from a
 * list of maps. Callers set the title and items before showing it. onCreateView inflates the
 * layout and caches the title and grid views, then setUiBeforShow writes the title and attaches a
 * fresh adapter. The adapter reads the infoItems field each time the grid asks for rows, so it
 * uses whatever list is set at that moment.
 */
package com.zy.fmc.libraryviews;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.flyco.dialog.widget.base.BaseDialog;
import com.zy.fmc.util.GlideCircleTransform;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class SurveyMoreBaseDialog extends BaseDialog {
	private String title;
	private List<Object> infoItems;
	private SurveyAdpter mSurveyAdpter;
	private GridView scheduleGrid;
	private Context context;

	private TextView titleTxt;

	public SurveyMoreBaseDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setSurveyTitle(String title) {
		this.title = title;
	}

	public void setItemDatas(List<Object> infoItems) {
		this.infoItems = infoItems;
	}

	@Override
	public View onCreateView() {
		// Sizes the dialog at 0.95 scale for width and 0.8 for height before the layout is
		// inflated.
		widthScale(0.95f);
		heightScale(0.8f);
		View inflate = View.inflate(context, R.layout.schedule_survey_more, null);
		titleTxt = (TextView) inflate.findViewById(R.id.surveyTitleId);
		scheduleGrid = (GridView) inflate.findViewById(R.id.scheduleGridId);

		return inflate;
	}

	@Override
	public boolean setUiBeforShow() {
		titleTxt.setText(title);
		// A new adapter is made on every show, so rows are rebuilt from the current infoItems.
		mSurveyAdpter = new SurveyAdpter(context);
		scheduleGrid.setAdapter(mSurveyAdpter);
		scheduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		return false;
	}

	private class SurveyAdpter extends BaseAdapter {
		private LayoutInflater inflater;

		public SurveyAdpter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null item list gives an empty grid rather than an error.
			return null != infoItems ? infoItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// With no list, getItem returns the boxed Integer 0 rather than null.
			return null != infoItems ? infoItems.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles row views: a new row is inflated and its child views are cached in a
			// ViewHolder stored as its tag, while a reused row takes the holder back from that
			// tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_icon_title, null);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.iconImgViewId);
				holder.stateView = (ImageView) convertView.findViewById(R.id.iconStateViewId);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.titleTxtId);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Object object = infoItems.get(position);
			// Only Map entries are bound to the row; any other entry returns the row view without
			// touching its text or image.
			if (object != null && object instanceof Map<?, ?>) {
				Map<?, ?> map = (Map<?, ?>) object;
				// Both flags must be present as Boolean values, since the cast unboxes them and a
				// missing key fails with a NullPointerException.
				boolean isParentFlag = (boolean) map.get("isParentFlag");
				boolean isRegisterFlag = (boolean) map.get("isRegisterFlag");
				String name = null;
				if (isParentFlag) {
					name = map.get("studentName") + "家长";
				} else {
					name = "" + map.get("studentName");
				}
				// Registered entries get dark gray text and unregistered ones light gray, so the
				// two states are distinguishable in the grid.
				if (isRegisterFlag) {
					holder.txtTitle.setTextColor(Color.parseColor("#666666"));
				} else {
					holder.txtTitle.setTextColor(Color.parseColor("#d9d9d9"));
				}

				// Strips the text null that string concatenation produces for a missing
				// studentName; for example, a missing name with the parent flag gives null家长,
				// which is shown as 家长.
				holder.txtTitle.setText(name.replace("null", ""));
				try {
					// Loads headImageUrl cropped to a circle, shows the default head image until
					// it arrives and fades it in over 500 ms. Any exception is printed, and the
					// row keeps its text.
					Glide.with(context).load("" + map.get("headImageUrl"))// 图片加载路径
							.transform(new BitmapTransformation[] { new GlideCircleTransform(context) })
							.placeholder(R.drawable.icon_zy_head) // 加载等待图片
							.crossFade(500).into(holder.imgIcon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private ImageView imgIcon;
			private ImageView stateView;
			private TextView txtTitle;
		}
	}

}
