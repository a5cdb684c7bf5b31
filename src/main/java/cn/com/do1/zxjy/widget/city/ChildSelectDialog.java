/*
 * Bottom-styled dialog that lets the user pick one entry from a list of strings shown in a
 * ScrollerNumberPicker. When the close button is tapped, the picker's current index and text are
 * wrapped in a ChildSelectEvent and posted on the default EventBus, so the choice reaches
 * subscribers rather than a callback passed in.
 */
package cn.com.do1.zxjy.widget.city;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.postevent.ChildSelectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChildSelectDialog extends Dialog implements View.OnClickListener {


    private Button closeBt;
    private ScrollerNumberPicker mScrollerNumberPicker;
    private ArrayList<String> datalist;
    private int pos;
    private String name;
    public ChildSelectDialog(Context context,ArrayList<String> datalist) {
        super(context, R.style.MyDialogStyleBottom);
        this.datalist=datalist;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_child);
        // The window fills the screen in both directions.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        closeBt = (Button) findViewById(R.id.dialog_exit_id);
        mScrollerNumberPicker = (ScrollerNumberPicker) findViewById(R.id.childSelectId);
        mScrollerNumberPicker.setData(datalist);
        mScrollerNumberPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {



            @Override
            public void endSelect(int id, String text) {
                // Keeps the index and text where scrolling stops; the close handler reads the
                // picker again, so these values are overwritten before use.
                pos=id;
                name=text;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name=mScrollerNumberPicker.getSelectedText();
                pos=mScrollerNumberPicker.getSelected();
                // The event copies pos and name before they are reset, so clearing the fields to
                // -1 and null does not change what is posted.
                ChildSelectEvent childSelectEvent = new ChildSelectEvent();
                childSelectEvent.setId(pos);
                childSelectEvent.setName(name);
                pos=-1;
                name=null;
                EventBus.getDefault().post(childSelectEvent);
                dismiss();
            }
        });

    }


    @Override
    public void onClick(View v) {

    }
}
