package cn.com.do1.zxjy.widget.plus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {

    /**
     * Will return the inflated view programmatically created by the container
     *
     * @return view
     */
    public View getView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Returns the view inflate from container
     */
    View getInflatedView();

    /**
     * Sets the key listener of the view.
     */
    void setOnKeyListener(View.OnKeyListener listener);

    void setBackgroundColor(int color);

    void addHeader(View headerView);

    void addFooter(View footerView);
}
