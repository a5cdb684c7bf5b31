package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager (v7, not served here): whether a
 * RecyclerView places its items in a row (HORIZONTAL) or a column (VERTICAL, the default).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Any value is kept here; the library throws IllegalArgumentException on others.
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
