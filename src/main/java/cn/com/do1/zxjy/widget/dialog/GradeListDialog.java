/*
 * Puts a ListView of AppConfig.GRADES in a DialogPlus anchored to the bottom and passes each tap
 * on to a listener set with setOnItemClickListener.
 */
package cn.com.do1.zxjy.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.widget.plus.DialogPlus;
import cn.com.do1.zxjy.widget.plus.OnItemClickListener;
import cn.com.do1.zxjy.widget.plus.ViewHolder;

/**
 * A bottom sheet listing the grades ({@link AppConfig#GRADES}); a tap reports the grade and its
 * position.
 */
public class GradeListDialog {

    private final DialogPlus dialogPlus;
    private OnItemClickListener listener;

    public GradeListDialog(Context context) {
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        // The adapter is built over GRADES itself, so a tapped position indexes that same array.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, AppConfig.GRADES));
        dialogPlus = new DialogPlus.Builder(context).setContentHolder(new ViewHolder(list))
                .setGravity(DialogPlus.Gravity.BOTTOM).create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so it may be set after construction; with none
                // set a tap does nothing. The dialog does not close itself here, so the listener
                // is given dialogPlus in order to close it.
                if (listener != null) {
                    listener.onItemClick(dialogPlus, AppConfig.GRADES[position], view, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialogPlus.show();
    }
}
