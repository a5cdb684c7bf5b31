/*
 * Paged gadget banner with the same page model as GadgetsImageBanner0. Each item's "pager" entry
 * supplies a List<Gadgets> rendered in a GridView, clicks go to GadgetsItemClientListener, and all
 * created adapters are kept so refreshCountBadge can redraw count badges. It differs in its
 * layouts, banner_gadgets_image1 and gadgets_grid_item1, in loading icon URLs exactly as given,
 * and in a 500 ms cross-fade.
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

public class GadgetsImageBanner1 extends BaseIndicaorBanner<Map, GadgetsImageBanner1> {
    /**
     * Every adapter built by onCreateItemView is added here in creation order and walked by
     * refreshCountBadge.
     */
    private List<GadgetsAdapter> gadgetsAdapters = new ArrayList<>();
    public GadgetsImageBanner1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GadgetsImageBanner1(Context context) {
        this(context, null);
    }

    public GadgetsImageBanner1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.banner_gadgets_image1, null);
        GridView gv = (GridView) inflate.findViewById(R.id.gadgetsGridId);
        // Unchecked cast of the page list; a missing "pager" key yields null, which getCount turns
        // into an empty grid.
        List<Gadgets> listData = (List<Gadgets>)list.get(position).get("pager");
        GadgetsAdapter mGadgetsAdapter = new GadgetsAdapter(context, listData);
        gadgetsAdapters.add(mGadgetsAdapter);
        gv.setAdapter(mGadgetsAdapter);

        gv.setOnItemClickListener(new GadgetsItemClientListener(context, listData));

        return inflate;
    }

    /**
     * Call after Constants.fbCount or Constants.examCount changes, so every grid rebinds and
     * rereads the counters in getView.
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

            // Icons are requested at this square size, computed once per adapter from 50 through
            // ScreenUtils.dpToPx, and center-cropped into it.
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
                convertView = mInflater.inflate(R.layout.gadgets_grid_item1, null);
            }

            ImageView mImageView = ViewHolder.get(convertView, R.id.image_view);
            TextView tvName = ViewHolder.get(convertView, R.id.name);
            TextView tvCount = ViewHolder.get(convertView, R.id.count);

            Gadgets info = mListData.get(position);
            String imgUrl = info.getGadgetsIco();
            // The URL is used unchanged; a null or empty URL skips the load.
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(mContext).load(imgUrl)
                        .override(mWidth, mWidth)
                        .centerCrop()
                        .crossFade(500)
                        .into(mImageView);
            }
            // A null name is displayed as the text "null" because of the string concatenation.
            tvName.setText("" + info.getGadgetsName());

            // Badge rule: id "3" shows fbCount and id "25" shows examCount, each only when above
            // zero; for example, examCount 2 on id "25" shows "2". Every other case hides the
            // badge, which recycled cells need so an old count does not linger.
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
