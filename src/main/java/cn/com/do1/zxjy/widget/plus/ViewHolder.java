/*
 * Wraps the content view, plus an optional header and footer, in a new vertical LinearLayout on
 * each getView call. The setters only record values, so they take effect on the next getView. Each
 * child is first detached from any former parent, so the same views can be placed again in a fresh
 * layout. getInflatedView returns the layout from the latest getView, or null before the first
 * call.
 */
package cn.com.do1.zxjy.widget.plus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A {@link Holder} of a ready content view, with optional header and footer views around it.
 */
public class ViewHolder implements Holder {

    private final View contentView;
    private View headerView;
    private View footerView;
    private View.OnKeyListener keyListener;
    /**
     * -1 is only a placeholder. hasBackgroundColor records whether a color was set, because any
     * int, -1 (opaque white) included, is a valid color.
     */
    private int backgroundColor = -1;
    private boolean hasBackgroundColor;
    private LinearLayout inflatedView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        inflatedView = new LinearLayout(inflater.getContext());
        inflatedView.setOrientation(LinearLayout.VERTICAL);
        if (hasBackgroundColor) {
            inflatedView.setBackgroundColor(backgroundColor);
        }
        if (headerView != null) {
            // A View can have only one parent; adding one that is still attached throws
            // IllegalStateException.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            inflatedView.addView(headerView);
        }
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // The column order is header, content, footer.
        inflatedView.addView(contentView);
        if (footerView != null) {
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            inflatedView.addView(footerView);
        }
        if (keyListener != null) {
            // The key listener goes on the content view only, so it hears keys only while that
            // view has focus.
            contentView.setOnKeyListener(keyListener);
        }
        return inflatedView;
    }

    @Override
    public View getInflatedView() {
        return inflatedView;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        hasBackgroundColor = true;
    }

    @Override
    public void addHeader(View view) {
        headerView = view;
    }

    @Override
    public void addFooter(View view) {
        footerView = view;
    }
}
