/*
 * Puts every adapter item's view into one LinearLayout inside a ScrollView or
 * HorizontalScrollView. The support library's RecyclerView differs: it extends ViewGroup, creates
 * views only for items in view and recycles them. Here each position keeps its own holder, created
 * once and bound again on every refresh.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView (v7, not served here), a plain implementation: it
 * lays out every item of its adapter in a row or a column (as its LinearLayoutManager says) inside
 * a scroll view. Each item gets a ViewHolder from the adapter, kept and bound again when the data
 * changes; the item decorations' offsets become the items' margins.
 */
public class RecyclerView extends FrameLayout {
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    /** The layout params each holder's view came with, before margins were added. */
    private final List<ViewGroup.LayoutParams> givenParams = new ArrayList<ViewGroup.LayoutParams>();
    private LayoutManager layoutManager;
    private Adapter adapter;
    private FrameLayout scroller;
    private LinearLayout items;
    private int pendingScrollPosition = -1;

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        scroller = null;
        refresh();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        refresh();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        givenParams.clear();
        if (items != null) {
            items.removeAllViews();
        }
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        refresh();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Scrolls, at the next layout, just far enough for the item at position to be in view. */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int position = pendingScrollPosition;
        pendingScrollPosition = -1;
        if (items == null || position < 0 || position >= items.getChildCount()) {
            return;
        }
        View child = items.getChildAt(position);
        if (isHorizontal()) {
            int x = scroller.getScrollX();
            if (child.getLeft() < x) {
                x = child.getLeft();
            } else if (child.getRight() > x + scroller.getWidth()) {
                x = child.getRight() - scroller.getWidth();
            }
            scroller.scrollTo(x, 0);
        } else {
            int y = scroller.getScrollY();
            if (child.getTop() < y) {
                y = child.getTop();
            } else if (child.getBottom() > y + scroller.getHeight()) {
                y = child.getBottom() - scroller.getHeight();
            }
            scroller.scrollTo(0, y);
        }
    }

    private boolean isHorizontal() {
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private void ensureContainer() {
        if (scroller != null) {
            return;
        }
        removeAllViews();
        boolean horizontal = isHorizontal();
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.setVerticalScrollBarEnabled(false);
        items = new LinearLayout(getContext());
        items.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(items, new FrameLayout.LayoutParams(
                horizontal ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                horizontal ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (ViewHolder holder : holders) {
            detach(holder.itemView);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        ensureContainer();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            givenParams.remove(holders.size() - 1);
            detach(holders.remove(holders.size() - 1).itemView);
        }
        boolean horizontal = isHorizontal();
        for (int position = 0; position < count; position++) {
            if (position == holders.size()) {
                // Passes view type 0 for every item because this Adapter has no getItemViewType;
                // the support library asks the adapter for each position's type.
                ViewHolder created = adapter.onCreateViewHolder(items, 0);
                holders.add(created);
                givenParams.add(created.itemView.getLayoutParams());
            }
            ViewHolder holder = holders.get(position);
            adapter.onBindViewHolder(holder, position);
            View view = holder.itemView;
            ViewGroup.LayoutParams given = givenParams.get(position);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    given != null ? given.width : (horizontal ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT),
                    given != null ? given.height : LayoutParams.WRAP_CONTENT);
            Rect offsets = new Rect();
            if (given instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) given;
                offsets.set(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            for (ItemDecoration decoration : decorations) {
                Rect one = new Rect();
                decoration.getItemOffsets(one, position, this);
                offsets.left += one.left;
                offsets.top += one.top;
                offsets.right += one.right;
                offsets.bottom += one.bottom;
            }
            lp.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
            if (view.getParent() != items) {
                detach(view);
                items.addView(view, position, lp);
            } else {
                view.setLayoutParams(lp);
            }
        }
    }

    /** Says how items are placed; the one placement here is LinearLayoutManager's. */
    public abstract static class LayoutManager {
    }

    /** Adds space around each item: the offsets it sets in outRect. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Binds the items of every RecyclerView that shows this adapter again. */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<RecyclerView>(recyclerViews)) {
                // Binds every item again at once, while the support library only marks its data as
                // changed and binds at the next layout.
                recyclerView.refresh();
            }
        }
    }
}
