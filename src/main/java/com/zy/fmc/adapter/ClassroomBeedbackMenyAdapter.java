/*
 * Fills a plain list of feedback rows, one per map, each showing a title and a three-line content
 * text built from numbered row keys. refreshData swaps in a new list and insertData appends to the
 * current one. getView caches each row's views in a ViewHolder kept in the row's tag.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ClassroomBeedbackMenyAdapter extends BaseAdapter {

    // 内容列表
    private List<Map> list;
    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * Keys read by getView: row_0 gives the title, and row_2, row_1 and row_4 to row_7 make up the
     * content text.
     */
    public static String ItemKey_row0 = "row_0";
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    public static String ItemKey_row4 = "row_4";
    public static String ItemKey_row5 = "row_5";
    public static String ItemKey_row6 = "row_6";
    public static String ItemKey_row7 = "row_7";
    public static String ItemKey_row8 = "row_8";

    public ClassroomBeedbackMenyAdapter(Activity activity, List<Map> list) {
        this.activity = activity;
        this.list = list;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getView is not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {

        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Map> getData() {
        return list;
    }

    /**
     * Appends at index list.size(), which is the end of the list, then redraws.
     */
    public void insertData(Map map) {
        list.add(list.size(), map);
        notifyDataSetChanged();
    }

    /**
     * 刷新
     *
     * @param list 新的内容列表
     */
    public void refreshData(List<Map> list) {
        // Replaces the adapter's list reference instead of copying into it, so later insertData
        // calls add to the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 通过ViewHolder进行的优化处理
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.classroom_feedback_listview_item_meny, null);
            viewHolder.feedBackTitleTxt = (TextView) convertView.findViewById(R.id.feedBackTitleId);
            viewHolder.feedBackContentTxt = (TextView) convertView.findViewById(R.id.feedBackContentId);
            convertView.setTag(viewHolder);
        }
        Map entity = list.get(position);
        /*
         * 内层展示
		 */
        String tree_row0 = getItemKeyByRow(entity, ItemKey_row0);//反馈标题
        String tree_row1 = getItemKeyByRow(entity, ItemKey_row1);//反馈人
        String tree_row2 = getItemKeyByRow(entity, ItemKey_row2);//反馈内容
        String tree_row3 = getItemKeyByRow(entity, ItemKey_row3);//教师user
        String tree_row4 = getItemKeyByRow(entity, ItemKey_row4);//时间
        String tree_row5 = getItemKeyByRow(entity, ItemKey_row5);
        String tree_row6 = getItemKeyByRow(entity, ItemKey_row6);
        String tree_row7 = getItemKeyByRow(entity, ItemKey_row7);//课程
        //设置标题标题
        viewHolder.feedBackTitleTxt.setText(tree_row0);
        //时间与课程
        String lectureInfo = tree_row4 + "  " + tree_row5 + "  " + tree_row6 + "  " + tree_row7;
        // Content comes first, then the row_1 value, then the four time and course values joined
        // by two spaces. Empty values still leave their separators, so row_4 "Mon" alone gives
        // "Mon" followed by six spaces.
        String feedBackContent = tree_row2 + "\n" + tree_row1 + "\n" + lectureInfo;
        //设置内容信息
        viewHolder.feedBackContentTxt.setText(feedBackContent);
        return convertView;
    }

    /**
     * 获取指定key对应的value
     *
     * @param item 条目map
     * @param key  键值
     * @return 值
     */
    private String getItemKeyByRow(Map item, String key) {
        // Null and "" both become "", so a missing key never shows up as the text "null".
        Object object = item.get(key);
        if (object == null || "".equals(object)) {
            return "";
        }
        return object.toString();

    }

    public class ViewHolder {
        TextView feedBackTitleTxt;
        TextView feedBackContentTxt;
    }

}
