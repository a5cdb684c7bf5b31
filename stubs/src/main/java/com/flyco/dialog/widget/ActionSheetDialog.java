package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * Stand-in for the Flyco dialog library's ActionSheetDialog (not served here): a sheet at the
 * bottom of the screen with an optional title, the given items and a cancel button, built in code.
 * A click on an item goes to the OnOperItemClickL with the item's position; cancel closes the
 * sheet. The view to animate is not used: the sheet shows without animation.
 */
public class ActionSheetDialog extends BottomBaseDialog {
    private final String[] items;
    private final String title = "提示";
    private boolean titleShow = true;
    private OnOperItemClickL listener;

    private TextView titleView;
    private ListView listView;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }

    private TextView row(TextView row) {
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setTextColor(Color.parseColor("#1A73E8"));
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(0, dp(13), 0, dp(13));
        return row;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#E5E5E5"));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#8F8F8F"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setPadding(0, dp(10), 0, dp(10));
        root.addView(titleView);
        listView = new ListView(context);
        root.addView(listView);
        TextView cancel = row(new TextView(context));
        cancel.setText("取消");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        root.addView(cancel, lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public boolean setUiBeforShow() {
        titleView.setText(title);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView
                        : row(new TextView(getContext()));
                row.setText(getItem(position));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onOperItemClick(parent, view, position, id);
                }
            }
        });
        return false;
    }
}
