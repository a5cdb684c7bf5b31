/*
 * Shows a full-screen dialog holding a close button and a grid filled by PictureAdpter. Tapping a
 * grid cell posts a Message to the Handler given to the constructor, then dismisses the dialog.
 * The same Handler is also handed to the adapter, so both can talk to the caller. Views are looked
 * up in onCreate, so the fields are null until the dialog is first shown.
 */
package cn.com.do1.zxjy.widget.pictrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.com.do1.zxjy.R;

public class PictureDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Button closeBt;
	private PictureAdpter adpter;
	private GridView gridView;
	private Handler handler;
	private Context context;
    public PictureDialog(Context context,Handler handler) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_dialg);
        // Makes the dialog window fill the screen in both directions instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeBt = (Button) findViewById(R.id.dialog_exit_id);
        closeBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        adpter = new PictureAdpter(context);
        adpter.setHandler(handler);
        gridView = (GridView) findViewById(R.id.grid_view_id);
        gridView.setAdapter(adpter);
        gridView.setOnItemClickListener(this);
    }

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With a null handler, a tap only dismisses the dialog.
		if (handler!=null) {
			// Assumes each grid cell view carries a PictureAdpter.SharetHolder as its tag; that
			// holder's id becomes msg.what, which is how the receiver tells items apart.
			PictureAdpter.SharetHolder holder = (PictureAdpter.SharetHolder) view.getTag();
			Message msg = new Message();
			msg.what = holder.id;
			handler.sendMessage(msg);
		}
		dismiss();
	}
	
}
