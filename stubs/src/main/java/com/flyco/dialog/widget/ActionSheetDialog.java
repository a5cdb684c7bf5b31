package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;

import java.util.ArrayList;

/**
 * Stand-in for the Flyco dialog library's ActionSheetDialog (not served here): the list dialog of
 * NormalListDialog with the given items, as wide as the screen at its bottom, and a cancel button
 * that closes it. The view to animate is not used: the sheet shows without animation.
 */
public class ActionSheetDialog extends NormalListDialog {

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, menuItems(items));
        widthScale(1f);
    }

    private static ArrayList<DialogMenuItem> menuItems(String[] items) {
        ArrayList<DialogMenuItem> list = new ArrayList<DialogMenuItem>();
        for (String item : items) {
            list.add(new DialogMenuItem(item, 0));
        }
        return list;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = (LinearLayout) super.onCreateView();
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#1A73E8"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, dp(13), 0, dp(13));
        root.addView(cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
