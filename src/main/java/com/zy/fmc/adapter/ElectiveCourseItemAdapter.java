/*
 * Binds a list of string-keyed maps to course rows, each showing five texts taken from keys row_1
 * to row_5, a picture and a seat count. getView recycles rows through a ViewHolder kept in each
 * view's tag, sets a stock picture chosen by position, then lets Glide replace it when the map
 * holds an http teacherImgUrl. The list is the caller's own object, held by reference. insertData
 * appends to it, refreshData redraws it or swaps in a new list, and each calls
 * notifyDataSetChanged so the list view asks getCount and getView again.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ElectiveCourseItemAdapter extends BaseAdapter {
    /**
     * 树节点的字段.
     */
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    public static String ItemKey_row4 = "row_4";
    public static String ItemKey_row5 = "row_5";

    /**
     * 上下文.
     */
    private Context context;
    /**
     * One map per row, from which getView reads row_1 to row_5, teacherImgUrl and seats. It may be
     * null for getCount and getItem, but insertData needs it non-null.
     */
    private List<Map<String, Object>> list;
    /**
     * Fixed for the adapter's life: true hides the seat block on every row, and false fills the
     * seat text instead.
     */
    private boolean seatVisible;

    /**
     * 为此适配器提供布局.
     */
    private LayoutInflater mInflater;

    /**
     * The list is kept, not copied, so changes the caller makes to it appear after a refreshData
     * call.
     */
    public ElectiveCourseItemAdapter(Context _context, List<Map<String, Object>> list,boolean isVisible) {
        this.context = _context;

        this.list = list;

        this.seatVisible =isVisible;

        // 得到当前适配器的布局服务(系统自带).
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getView on it.
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.list != null ? this.list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void insertData(Map map) {
        // Appends at the end, the same as add(map); the list must be non-null and modifiable.
        this.list.add(this.list.size(), map);
        this.notifyDataSetChanged();
    }

    public void refreshData() {
        this.notifyDataSetChanged();
    }

    public void refreshData(List<Map<String, Object>> list) {
        // Replaces the backing list; passing null leaves the adapter with zero rows.
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled row already carries its ViewHolder in the tag, so its child views are not
        // looked up again; a new row is inflated and its holder stored with setTag.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();

            // 载入布局.
            convertView = mInflater
                    .inflate(R.layout.elective_course_item, null);

            // 找到布局中的UI控件.
            viewHolder.elective_course_item_name = (TextView) convertView
                    .findViewById(R.id.elective_course_item_name);

            viewHolder.elective_course_item_price = (TextView) convertView
                    .findViewById(R.id.elective_course_item_price);

            viewHolder.elective_course_item_grade = (TextView) convertView
                    .findViewById(R.id.elective_course_item_grade);

            viewHolder.elective_course_item_datetime = (TextView) convertView
                    .findViewById(R.id.elective_course_item_datetime);

            viewHolder.elective_course_item_xiaoqu = (TextView) convertView
                    .findViewById(R.id.elective_course_item_xiaoqu);

            viewHolder.elective_course_item_imgurl = (ImageView) convertView
                    .findViewById(R.id.elective_course_item_imgurl);
            viewHolder.elective_course_item_seart=(TextView)convertView.findViewById(R.id.elective_course_item_seart);

            viewHolder.linearlayout_item_seart=(LinearLayout)convertView.findViewById(R.id.linearlayout_item_seart);
            convertView.setTag(viewHolder);
        }


        // Cancels any Glide load still pending on this recycled image view, so a picture requested
        // for an earlier row cannot land over this row's picture.
        Glide.clear(viewHolder.elective_course_item_imgurl);
        // Picks one of the stock pictures by position modulo 10, so they repeat every ten rows;
        // position 23 gives 3 and shows elective_course_4.
        if (position % 10 == 0) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_1);
        } else if (position % 10 == 1) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_2);
        } else if (position % 10 == 2) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_3);
        } else if (position % 10 == 3) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_4);
        } else if (position % 10 == 4) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_5);
        } else if (position % 10 == 5) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_6);
        } else if (position % 10 == 6) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_7);
        } else if (position % 10 == 7) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_8);
        } else if (position % 10 == 8) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_9);
        } else if (position % 10 == 9) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_10);
        } else if (position % 10 == 10) {
            viewHolder.elective_course_item_imgurl.setImageResource(R.drawable.elective_course_11);
        }
        // 得到树节点数据.
        Map entity = list.get(position);
        String tree_row1 = this.getItemKey_row1(entity);
        String tree_row2 = this.getItemKey_row2(entity);
        String tree_row3 = this.getItemKey_row3(entity);
        String tree_row4 = this.getItemKey_row4(entity);
        String tree_row5 = this.getItemKey_row5(entity);

        // String.valueOf lets any value type be tested, and the http prefix also matches https;
        // any other value keeps the stock picture.
        if(entity.get("teacherImgUrl")!=null&&String.valueOf(entity.get("teacherImgUrl")).startsWith("http")) {

            try {
                // Fades in over 500 ms; if an exception is thrown it is printed and the stock
                // picture stays.
                Glide.with(this.context).load(entity.get("teacherImgUrl").toString()).crossFade(500).into(viewHolder.elective_course_item_imgurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every text view is set on each call, with a single space when the value was an empty
        // string, so a recycled row never shows text from its earlier item.
        if (tree_row1 != null) {
            viewHolder.elective_course_item_name.setText(tree_row1);
        } else {
            viewHolder.elective_course_item_name.setText(" ");
        }

        if (tree_row2 != null) {
            viewHolder.elective_course_item_price.setText(tree_row2);
        } else {
            viewHolder.elective_course_item_price.setText(" ");
        }

        if (tree_row3 != null) {
            viewHolder.elective_course_item_grade.setText(tree_row3);
        } else {
            viewHolder.elective_course_item_grade.setText(" ");
        }

        if (tree_row4 != null) {
            viewHolder.elective_course_item_datetime.setText(tree_row4);
        } else {
            viewHolder.elective_course_item_datetime.setText(" ");
        }

        if (tree_row5 != null) {
            viewHolder.elective_course_item_xiaoqu.setText(tree_row5);
        } else {
            viewHolder.elective_course_item_xiaoqu.setText(" ");
        }

        // INVISIBLE keeps the seat block's space in the layout. Otherwise the seat text is built
        // by string concatenation, so a missing seats value shows the word null.
        if(seatVisible){
            viewHolder.linearlayout_item_seart.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.elective_course_item_seart.setText("" + entity.get("seats"));
        }
        return convertView;
    }

    /**
     * 该类用于加载进来并载入数据的布局元素.
     *
     */
    public class ViewHolder {
        TextView elective_course_item_name;
        TextView elective_course_item_price;
        TextView elective_course_item_grade;
        TextView elective_course_item_datetime;
        TextView elective_course_item_xiaoqu;
        ImageView elective_course_item_imgurl;
        LinearLayout linearlayout_item_seart;
        TextView elective_course_item_seart;
    }

    /**
     * 得到字段值.
     */
    private String getItemKey_row1(Map item) {
        // Gives null only for an empty string and toString of anything else, so 120 becomes "120";
        // the key must be present, since toString runs on the value.
        return "".equals(item.get(ItemKey_row1)) ? null : item.get(ItemKey_row1)
                .toString();
    }

    private String getItemKey_row2(Map item) {
        return "".equals(item.get(ItemKey_row2)) ? null : item.get(ItemKey_row2)
                .toString();
    }

    private String getItemKey_row3(Map item) {
        return "".equals(item.get(ItemKey_row3)) ? null : item.get(ItemKey_row3)
                .toString();
    }

    private String getItemKey_row4(Map item) {
        return "".equals(item.get(ItemKey_row4)) ? null : item.get(ItemKey_row4)
                .toString();
    }

    private String getItemKey_row5(Map item) {
        return "".equals(item.get(ItemKey_row5)) ? null : item.get(ItemKey_row5)
                .toString();
    }
}
