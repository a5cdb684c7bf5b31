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

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;

/**
 * Stand-in for the Flyco dialog library's NormalListDialog (not served here): a centred dialog with
 * an optional title over a list of items (text and optional icon), built in code. A click on an
 * item goes to the OnOperItemClickL, with the item's position. ActionSheetDialog is the same list
 * at the bottom of the screen.
 */
public class NormalListDialog extends BaseDialog {
    private final ArrayList<DialogMenuItem> items;
    private String title = "提示";
    private boolean titleShow = true;
    private float itemTextSize = 15;
    private OnOperItemClickL listener;

    private TextView titleView;
    private ListView listView;

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context);
        this.items = items;
    }

    public NormalListDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalListDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public NormalListDialog itemTextSize(float sp) {
        this.itemTextSize = sp;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(dp(16), dp(12), dp(16), dp(12));
        root.addView(titleView);
        listView = new ListView(context);
        root.addView(listView);
        return root;
    }

    @Override
    public boolean setUiBeforShow() {
        titleView.setText(title);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<DialogMenuItem>(getContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView
                        : new TextView(getContext());
                DialogMenuItem item = getItem(position);
                row.setText(item.operName);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
                row.setTextColor(Color.parseColor("#303030"));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(16), dp(12), dp(16), dp(12));
                row.setCompoundDrawablePadding(dp(10));
                row.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0);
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
