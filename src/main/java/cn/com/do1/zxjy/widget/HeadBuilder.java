/*
 * Drives a shared title bar found by R.id.head in the activity's window, setting title texts,
 * icons, visibility and click handlers on fixed child ids, and tracks an edit mode. By default the
 * back view and rightImage share one listener that leaves edit mode if it is on and otherwise
 * finishes the hosting activity. It also acts as the subject for IKeyWorkChangedObserver
 * instances, calling updateLoading on each when notifyUpdate runs.
 */
package cn.com.do1.zxjy.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class HeadBuilder implements IKeyWordChangedSubject {

    private Activity mAct;
    private String title;
    private String rightTitle;
    private View mHeaderView;
    private boolean editMode = false;
    private List<IKeyWordChangedSubject.IKeyWorkChangedObserver> mObservers =
            new ArrayList<IKeyWordChangedSubject.IKeyWorkChangedObserver>();


    /**
     * Construct only after the activity's content view is set; before that R.id.head is not found
     * and wiring the default listeners fails.
     */
    public HeadBuilder(Activity act) {
        mAct = act;
        View parent = act.getWindow().getDecorView();
        mHeaderView = parent.findViewById(R.id.head);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap only ends editing; a second tap then finishes the activity.
                if (editMode) {
                    setEditMode(false);
                } else {
                    if (mHeaderView.getContext() instanceof Activity) {
                        ((Activity) mHeaderView.getContext()).finish();
                    }
                }
            }
        };
        setBackClickListener(listener);
        setRight1ClickListener(listener);
    }

    public void setTitle(String title) {
        this.title = title;
        TextView v = (TextView) mHeaderView.findViewById(R.id.btn_title);
        v.setText(title);

    }

    public void setTitle(String title, String rightTitle) {
        this.title = title;
        this.rightTitle = rightTitle;
        TextView v = (TextView) mHeaderView.findViewById(R.id.btn_title);
        v.setText(title);

        TextView rv = (TextView) mHeaderView.findViewById(R.id.rightText);
        rv.setText(rightTitle);
    }

    /**
     * Triggers whatever listener is currently on btn_back, so a listener set later via
     * setBackClickListener replaces the default edit-mode handling.
     */
    public void backPressed() {
        mHeaderView.findViewById(R.id.btn_back).performClick();
    }

    private void setVisible(int id, boolean visible) {
        View view = mHeaderView.findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        View back = mHeaderView.findViewById(R.id.btn_back);
        // btn_back may be an ImageView (see setBackIcon), so the text is applied only when it is a
        // TextView: the stored title outside edit mode, and nothing while editing.
        if (back instanceof TextView) {
            ((TextView) back).setText(!editMode ? title : "");
        }
    }

    public boolean getEditMode() {
        return editMode;
    }

    private void setOnClickListener(int id, View.OnClickListener listener) {
        View view = mHeaderView.findViewById(id);
        view.setOnClickListener(listener);
    }

    public void setRightTxtClickListener(View.OnClickListener listener) {
        setOnClickListener(R.id.rightText, listener);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        setOnClickListener(R.id.btn_back, listener);
    }

    public void setBackVisible(boolean visible) {
        setVisible(R.id.btn_back, visible);
    }

    public void setBackIcon(int icon) {
        ImageView image = (ImageView) mHeaderView.findViewById(R.id.btn_back);
        image.setImageResource(icon);
    }

    public void setRight1Icon(int icon) {
        ImageView image = (ImageView) mHeaderView.findViewById(R.id.rightImage);
        image.setImageResource(icon);
    }

    public void setRight1ClickListener(View.OnClickListener listener) {
        setOnClickListener(R.id.rightImage, listener);
    }

    public void setRightVisible(boolean visible) {
        setVisible(R.id.rightImage, visible);
    }

    @Override
    public void addObserver(IKeyWorkChangedObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void removeObserver(IKeyWorkChangedObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyUpdate() {
        // Observers must not add or remove themselves from updateLoading, since changing the
        // ArrayList during this loop makes the iteration throw ConcurrentModificationException.
        for (IKeyWorkChangedObserver observer : mObservers) {
            observer.updateLoading();
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect which observers notifyUpdate
     * reaches.
     */
    public List<IKeyWordChangedSubject.IKeyWorkChangedObserver> getChangedObservers() {
        return mObservers;
    }

}
