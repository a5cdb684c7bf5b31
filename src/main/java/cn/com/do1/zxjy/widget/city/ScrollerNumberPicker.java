package cn.com.do1.zxjy.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that picks one text of a list; the listener hears the texts passed while it turns and
 * the one it stops on.
 */
public class ScrollerNumberPicker extends NumberPicker {

    /** Told of the item under the wheel's mark. */
    public interface OnSelectListener {
        /** The wheel stopped on item id. */
        void endSelect(int id, String text);

        /** The wheel passes item id. */
        void selecting(int id, String text);
    }

    private List<String> data = new ArrayList<String>();
    private OnSelectListener listener;

    public ScrollerNumberPicker(Context context) {
        super(context);
        // Keeps focus off the picker's inner edit text, so the wheel can't be typed into and no
        // keyboard comes up.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<String> items) {
        // A copy: later changes to the caller's list don't reach the wheel. Null counts as an
        // empty list.
        data = items == null ? new ArrayList<String>() : new ArrayList<String>(items);
        // Cleared before the range changes, because NumberPicker throws when the displayed values
        // are fewer than the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        // An empty list shows one blank row, since the range 0..0 still needs one value.
        setDisplayedValues(data.isEmpty() ? new String[]{""} : data.toArray(new String[data.size()]));
        // Set after setMaxValue, which works out the wrap setting again.
        setWrapSelectorWheel(false);
        // setValue doesn't notify the value listener, so refilling a wheel fires no selecting
        // call.
        setValue(0);
    }

    public void setOnSelectListener(OnSelectListener l) {
        listener = l;
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.selecting(newVal, getSelectedText());
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                // endSelect fires once the wheel comes to rest, after the selecting calls for each
                // value passed.
                if (scrollState == SCROLL_STATE_IDLE && listener != null) {
                    listener.endSelect(getSelected(), getSelectedText());
                }
            }
        });
    }

    /** Position of the chosen item. */
    public int getSelected() {
        return getValue();
    }

    /** The chosen text, "" when the list is empty. */
    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(getValue());
    }
}
