/*
 * Bottom sheet with favor, report, dislike and cancel buttons, built on DialogPlus around a layout
 * inflated in the constructor. Because the dialog and the lookups are done at construction, the
 * setters and toggle can be used before show. Cancel only dismisses; each of the other three, once
 * given a listener, dismisses the sheet and then calls that listener with the clicked view.
 */
package cn.com.do1.zxjy.widget.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.widget.plus.DialogPlus;
import cn.com.do1.zxjy.widget.plus.ViewHolder;

public class OtherDialog {
    private LayoutInflater mInflater;
    private View viewHolder;
    private TextView btnFavor;
    private TextView btnReport;
    private TextView btnDislike;
    private TextView btnCancel;
    private DialogPlus dialogPlus;

    public OtherDialog(Context context) {

        mInflater = LayoutInflater.from(context);
        viewHolder = mInflater.inflate(R.layout.other_dialog, null);
        // The inflated view is handed to DialogPlus through a ViewHolder and placed at the bottom
        // of the screen.
        dialogPlus = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(viewHolder))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .create();

        btnFavor = (TextView) viewHolder.findViewById(R.id.btn_favor);
        btnReport = (TextView) viewHolder.findViewById(R.id.btn_report);
        btnDislike = (TextView) viewHolder.findViewById(R.id.btn_dislike);
        btnCancel = (TextView) viewHolder.findViewById(R.id.btn_cancel);

        // Cancel is wired here with no caller hook; it closes the sheet and does nothing else.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

    }

    public void show() {
        dialogPlus.show();
    }

    public void dismiss() {
        dialogPlus.dismiss();
    }

    public void setButton(final View.OnClickListener listener) {
        TextView btnFover = (TextView) viewHolder.findViewById(R.id.btn_favor);
        btnFover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the listener, so the listener runs with the sheet already
                // being closed.
                dialogPlus.dismiss();
                listener.onClick(v);
            }
        });
    }

    public void setButton2(final View.OnClickListener listener) {
        TextView btnRoport = (TextView) viewHolder.findViewById(R.id.btn_report);
        btnRoport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                listener.onClick(v);
            }
        });
    }

    public void setButton3(final View.OnClickListener listener) {
        TextView btnDislike = (TextView) viewHolder.findViewById(R.id.btn_dislike);
        btnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                listener.onClick(v);
            }
        });
    }

    /**
     * Only the favor button is recoloured: state 0 gives black_3, and any other value, such as 1
     * or -1, gives blue_2.
     */
    public void toggle(Context context, int state) {
        if (state == 0) {
            ColorStateList color1 = context.getResources().getColorStateList(R.color.black_3);
            btnFavor.setTextColor(color1);
        } else {
            btnFavor.setTextColor(context.getResources().getColorStateList(R.color.blue_2));
        }
    }

}
