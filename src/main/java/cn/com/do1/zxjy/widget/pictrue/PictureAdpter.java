package cn.com.do1.zxjy.widget.pictrue;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The choices of the picture dialog: take a picture (id 1) or pick one from the gallery (id 2).
 */
public class PictureAdpter extends BaseAdapter {

    /** A choice's row; id is what the dialog sends to the handler. */
    public static class SharetHolder {
        public int id;
    }

    private static final String[] NAMES = {"拍照", "从相册选择"};

    private final Context mContext;
    private Handler mHandler;

    public PictureAdpter(Context context) {
        mContext = context;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView. Gravity, padding and text are set each
        // time so that a reused row matches a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(NAMES[position]);
        // The tag is set again on every call, because a reused row still carries the holder of the
        // position it last showed.
        SharetHolder holder = new SharetHolder();
        // Rows count from 1, so position 0 (take a picture) sends id 1 and position 1 (gallery)
        // sends id 2.
        holder.id = position + 1;
        view.setTag(holder);
        return view;
    }
}
