/*
 * Full-screen, bottom-styled dialog around a CityPicker. Tapping the close button sends the
 * picker's city string to the Handler given at construction in a Message with what set to 100,
 * then dismisses; receivers identify the result by that code.
 */
package cn.com.do1.zxjy.widget.city;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.com.do1.zxjy.R;

public class CityDialog extends Dialog implements View.OnClickListener {

    private CityPicker cityPicker;
    private Context context;
    private Button closeBt;
    private Handler handler;

    public CityDialog(Context context,Handler handler) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.handler=handler;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_dialog);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        closeBt = (Button) findViewById(R.id.dialog_exit_id);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null handler is allowed: the dialog then closes without reporting a selection.
                if(handler!=null){
                    Message msg = new Message();
                    msg.obj = cityPicker.getCity_string();
                    // Handlers receiving this dialog's result match on 100 and read the string
                    // from msg.obj.
                    msg.what = 100;
                    handler.sendMessage(msg);
                }
                dismiss();
            }
        });

    }


    @Override
    public void onClick(View v) {

    }
}
