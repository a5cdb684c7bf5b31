/*
 * Pop-up list of HadConcernColumn entries. The constructor configures the PopupWindow, then init
 * inflates column_concern_listview through the int setContentView overload and binds the inner
 * adapter to its ListView. Callers register row clicks via setOnItemClickListener, which forwards
 * ListView clicks unchanged. The list reference is handed to the adapter as is, and the adapter
 * shows each column name cut to at most six characters plus two dots.
 */
package cn.com.do1.zxjy.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.annotator.Extra;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.HadConcernColumn;

import java.util.List;

public class ColumnConcernWindow extends PopupWindow {

    private Context mContext;
    private View parent;
    private TextView columnName;
    private ListView listView;
    private List<HadConcernColumn> list;
    @Extra
    private String userid;//用户id

    public ColumnConcernWindow(Context context, List<HadConcernColumn> list) {
        super(context);
        // mContext must be set before init runs, since the int setContentView overload inflates
        // with it.
        this.mContext = context;
        this.list = list;
        this.setFocusable(true);// 设置PopupWindow可获得焦点
        this.setOutsideTouchable(true);// 设置PopupWindow可点击窗口以外
        // On older Android versions a PopupWindow reacts to outside touches and the back key only
        // when it has a non-null background drawable, so this is what lets a tap outside close the
        // window.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    private void init() {
        setContentView(R.layout.column_concern_listview);
        // 获取自定义布局的视图
        parent = this.getContentView();
        listView = (ListView) parent.findViewById(R.id.listView_concern);

        ColumnConcernAdapter adapter = new ColumnConcernAdapter(mContext, list);
        listView.setAdapter(adapter);
    }

    /**
     * Valid only after construction, since listView is created in init. The id passed on is always
     * 0 because getItemId returns 0, so callers should use position.
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * 设置弹窗内容布局
     */
    public void setContentView(int layoutResID) {
        this.setContentView(LayoutInflater.from(mContext).inflate(layoutResID, null));
    }

    public class ColumnConcernAdapter extends BaseAdapter {

        private List<HadConcernColumn> mListData;
        private Context mContext;
        private LayoutInflater mInflater;

        @Extra
        private String id_2;

        public ColumnConcernAdapter(Context mContext, List<HadConcernColumn> mListData) {
            super();
            this.mContext = mContext;
            this.mListData = mListData;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list shows an empty pop-up instead of failing.
            return mListData != null ? mListData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mListData != null ? mListData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.column_concern_list_item, null);
            }

            TextView title = ViewHolder.get(convertView, R.id.textView_title);
            HadConcernColumn info = mListData.get(position);

            String cname = info.getColumnName();
            // Names longer than six characters are cut and marked: a seven-character name keeps
            // its first six characters followed by "..". Names of six or fewer characters are
            // shown whole.
            if (cname.length() > 6) {
                cname = cname.substring(0, 6) + "..";
            }
            title.setText(cname);

            return convertView;
        }

    }


}
