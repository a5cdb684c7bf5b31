/*
 * Builds the grid for one page of the face picker. The constructor takes this page's slice of the
 * application's ordered face table, and getView draws each cell. Every page has the same number of
 * cells, so the delete key stays in the last cell even on a short last page.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.AbsListView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the face picker: {@link Constants#NUM} faces of that page, then the delete key.
 */
public class FaceAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Integer> mFaces;

    public FaceAdapter(Context context, int page) {
        mContext = context;
        List<Integer> all = new ArrayList<Integer>(Constants.getInstance().getFaceMap().values());
        // The face table is copied into a list so it can be sliced by index. Both ends are clamped
        // to its size: with 107 faces, page 5 covers indices 100 to 107 (7 faces), and any later
        // page gets an empty slice.
        int from = Math.min(page * Constants.NUM, all.size());
        mFaces = all.subList(from, Math.min(from + Constants.NUM, all.size()));
    }

    @Override
    public int getCount() {
        // This is always NUM + 1 (21) cells, however many faces the page holds, so the delete key
        // sits at index NUM.
        return Constants.NUM + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < mFaces.size() ? mFaces.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        int size = (int) (30 * mContext.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        if (position == Constants.NUM) {
            image.setImageResource(R.drawable.emotion_del_normal);
        } else if (position < mFaces.size()) {
            image.setImageResource(mFaces.get(position));
        } else {
            // A recycled view may still show a face, so cells past the slice are cleared.
            image.setImageDrawable(null);
        }
        return image;
    }
}
