package cn.com.do1.zxjy.widget.plus;

import android.widget.BaseAdapter;

/**
 * A {@link Holder} whose items come from an adapter.
 */
public interface HolderAdapter extends Holder{

    /**
     * Will set the adapter on current view.
     */
    void setAdapter(BaseAdapter adapter);

    /**
     * Sets the listener invoked when an item in the dialog is clicked.
     */
    void setOnItemClickListener(OnHolderListener listener);
}
