/*
 * Lists the gallery's pictures in a three-column grid and returns the chosen file paths. onCreate
 * reads the limit and mode, builds a title bar with a done button, fills mImages once and attaches
 * the adapter. In single mode a tap finishes at once with that path. Otherwise taps toggle paths
 * in mSelected, which both the done button's label and the grid's dimming read. finishWith returns
 * RESULT_OK with the paths under "select_result".
 */
package cn.com.do1.zxjy.ui.multi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the phone's gallery, newest first. "select_count_mode" 0 picks one picture
 * with a tap; otherwise taps mark up to "max_select_count" (9) pictures and "完成" returns them.
 * The result carries the picked files' paths as "select_result".
 */
public class MultiImageSelectorActivity extends Activity {

    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_RESULT = "select_result";
    private static final int MODE_SINGLE = 0;

    private final List<String> mImages = new ArrayList<String>();
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private int mMaxCount;
    private boolean mSingle;
    private Button mDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The limit defaults to 9. The mode defaults to 1, so a caller that sends no mode gets
        // multi-pick.
        mMaxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mSingle = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1) == MODE_SINGLE;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0x2E, 0x7B, 0xD6));
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mDone = new Button(this);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(mSelected);
            }
        });
        // In single mode a tap already returns the picture, so the done button is hidden.
        mDone.setVisibility(mSingle ? View.GONE : View.VISIBLE);
        bar.addView(mDone);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setVerticalSpacing(4);
        grid.setHorizontalSpacing(4);
        // A height of 0 with weight 1 makes the grid take all the height left under the bar.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // mImages is filled once, synchronously, before the adapter is attached. Nothing reloads
        // it while the screen is open.
        loadImages();
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                if (mSingle) {
                    ArrayList<String> one = new ArrayList<String>();
                    one.add(path);
                    finishWith(one);
                } else if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (mSelected.size() >= mMaxCount) {
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    mSelected.add(path);
                }
                // Refreshes the count on the button and redraws the grid so the dimmed cells
                // follow the selection.
                updateDone();
                mAdapter.notifyDataSetChanged();
            }
        });
        // Sets the starting label, for example "完成(0/9)", with the button disabled.
        updateDone();
    }

    /**
     * Asks MediaStore only for the file-path column, newest first by DATE_ADDED. Rows whose path
     * is null or is not an existing regular file are skipped. A null cursor leaves the list empty,
     * and the cursor is closed even if reading throws.
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    mImages.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        // Done is enabled only while at least one picture is picked, so it never returns an empty
        // list.
        mDone.setEnabled(!mSelected.isEmpty());
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        // The returned paths keep the order in which they were tapped.
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView
                    : new ImageView(MultiImageSelectorActivity.this);
            // Each cell is a third of the grid's width tall. Before the grid has been measured the
            // width is 0, so 200 px is used instead.
            int size = parent.getWidth() / 3;
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size > 0 ? size : 200));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = mImages.get(position);
            // Picasso loads the file off the main thread and fits it to the cell, cropping to fill
            // it.
            Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).fit().centerCrop().into(image);
            // Picked pictures are drawn at half opacity. Alpha is set on every bind, so a recycled
            // cell never keeps an old mark.
            image.setAlpha(mSelected.contains(path) ? 0.5f : 1f);
            return image;
        }
    }
}
