/*
 * Paged banner of gadget icons. Each banner item is a Map whose "pager" entry holds the
 * List<Gadgets> for one page, shown in a GridView with its own adapter and a
 * GadgetsItemClientListener over the same list. Every adapter created is kept, so
 * refreshCountBadge can make all pages redraw their count badges after Constants.fbCount or
 * Constants.examCount changes. Looping is switched off through getIsLoopEnable.
 */
package cn.com.do1.zxjy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.ScreenUtils;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.Gadgets;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.util.GadgetsItemClientListener;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicaorBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GadgetsImageBanner0 extends BaseIndicaorBanner<Map, GadgetsImageBanner0> {
    /**
     * Holds every adapter built by onCreateItemView, in creation order; refreshCountBadge walks
     * it.
     */
    private List<GadgetsAdapter> gadgetsAdapters = new ArrayList<>();
    public GadgetsImageBanner0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public GadgetsImageBanner0(Context context) {
        this(context, null);
    }
    public GadgetsImageBanner0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.banner_gadgets_image0, null);

        GridView gv = (GridView) inflate.findViewById(R.id.gadgetsGridId);
        // The cast is unchecked: a "pager" value that is not a List<Gadgets> only fails later,
        // when the adapter reads an element. A missing key gives null, which the adapter counts as
        // an empty page.
        List<Gadgets> listData = (List<Gadgets>)list.get(position).get("pager");
        GadgetsAdapter mGadgetsAdapter = new GadgetsAdapter(context, listData);
        gadgetsAdapters.add(mGadgetsAdapter);
        gv.setAdapter(mGadgetsAdapter);

        gv.setOnItemClickListener(new GadgetsItemClientListener(context, listData));

        return inflate;
    }

    /**
     * Call after updating the Constants counters. notifyDataSetChanged makes each grid rebind its
     * cells, which rereads the counts in getView.
     */
    public void refreshCountBadge(){
        for(GadgetsAdapter itemAdapter: gadgetsAdapters){
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean getIsLoopEnable() {
        return false;
    }

    private class GadgetsAdapter extends BaseAdapter {
        private List<Gadgets> mListData;
        private Context mContext;
        private LayoutInflater mInflater;

        private int mWidth;

        public GadgetsAdapter(Context mContext, List<Gadgets> mListData) {
            super();
            this.mContext = mContext;
            this.mListData = mListData;
            this.mInflater = LayoutInflater.from(mContext);

            // Target size for both icon dimensions, converted from 50 by ScreenUtils.dpToPx once
            // per adapter.
            mWidth = ScreenUtils.dpToPx(mContext, 50);
        }

        @Override
        public int getCount() {
            return mListData != null ? mListData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mListData != null ? mListData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gadgets_grid_item0, null);
            }

            ImageView mImageView = ViewHolder.get(convertView, R.id.image_view);
            TextView tvName = ViewHolder.get(convertView, R.id.name);
            TextView tvCount = ViewHolder.get(convertView, R.id.count);

            Gadgets info = mListData.get(position);
            String imgUrl = info.getGadgetsIco();
            // Icon URLs are switched from the small to the big image path before loading. A null
            // icon is left as is and skipped by the empty check.
            if (imgUrl != null) imgUrl = imgUrl.replace("/small/", "/big/");
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(mContext).load(imgUrl)
                        .override(mWidth, mWidth)
                        .centerCrop()
                        .crossFade(200)
                        .into(mImageView);
            }
            // Concatenating with an empty string turns a null name into the text "null" rather
            // than throwing.
            tvName.setText("" + info.getGadgetsName());

            // Only two gadget ids carry a badge, each with its own counter. For example, id "3"
            // with fbCount 4 shows "4", while with fbCount 0 it falls through to hiding. The final
            // else must stay: cells are recycled via convertView, so a cell that last showed a
            // badge would otherwise keep it.
            if ("3".equals(info.getGadgetsId()) && Constants.fbCount > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("" + Constants.fbCount);
            } else if ("25".equals(info.getGadgetsId()) && Constants.examCount > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("" + Constants.examCount);
            } else {
                tvCount.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

}
