/*
 * Shows the user's favorites in two tabs, audio and video, each backed by a QwenFavResFragmentPage
 * inside a ViewPager that a SlidingTabLayout drives. onCreate builds the tabs and fragments first,
 * then fetches the favorites list over HTTP while a progress dialog is shown. On the callback
 * thread the response is parsed and split by whether each item's type contains "video" or "audio",
 * and audio items are also turned into string maps. The callback then moves to the UI thread,
 * closes the dialog and hands each fragment the list that matches its getType value.
 */
package com.zy.fmc.activity.qiaowen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.activity.BaseFragmentActivity;
import com.zy.fmc.adapter.entity.QWenFavResEntity;
import com.zy.fmc.fragment.QwenFavResFragmentPage;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.tablayout.SlidingTabLayout;
import com.zy.fmc.tablayout.TabEntityImpl;
import com.zy.fmc.tablayout.listener.TabEntity;
import com.zy.fmc.util.NetWorkUtil;
import com.zy.fmc.util.ParserDataUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏
 */
public class QWenFavActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Supplies the user id appended to the request URL; when it is null the request is sent
     * without a userId parameter.
     */
    private UserConfigManager mUserConfigManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_qwendl_res_detail);
        initSystemBarTintColor(R.color.systembar_tint);
        mUserConfigManager = FrameworkApplication.getFmAppInstance().getUserConfigManager();
        // Must run before loadData, because the load callback reads mFragments and dataLoadDialog,
        // and both are created in initView.
        initView();

        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Because super is not called, nothing is written to outState, so the activity's views and
     * fragments keep no saved state here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Index order matters: loadData gives audio items to the fragment whose getType is 0 and video
     * items to the one whose getType is 1.
     */
    private String[] mTitles = {"音频", "视频"};

    /**
     * Parallel to mTitles by index; each icon array needs at least mTitles.length entries or the
     * loop in initView throws ArrayIndexOutOfBoundsException.
     */
    private int[] mIconUnselectIds = {
            R.drawable.icon_zy_music_grey, R.drawable.icon_zy_video_grey};
    private int[] mIconSelectIds = {
            R.drawable.icon_zy_music_green, R.drawable.icon_zy_video_green};

    /**
     * Built once in initView and returned by the adapter as is, so the load callback can cast
     * these same instances to QwenFavResFragmentPage and fill them.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<TabEntity> mTabEntities = new ArrayList<TabEntity>();

    private void initView() {
        dataLoadDialog = new CustomProgressDialog(this);
        ImageView toolbarBack = (ImageView) findViewById(R.id.toolbarBackId);
        toolbarBack.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitleId);
        toolbarTitle.setText("收藏");

        //初始化Tab内容
        for (int i = 0; i < mTitles.length; i++) {
            // Adds one tab entity and one fragment per title in the same pass, so tab, fragment
            // and title indices stay aligned.
            mTabEntities.add(new TabEntityImpl(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
            mFragments.add(QwenFavResFragmentPage.newInstance(i));
        }

        ViewPager resVp = (ViewPager) findViewById(R.id.resVpId);
        resVp.setAdapter(new ResPagerAdapter(getSupportFragmentManager()));
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayoutId);
        tabLayout.setViewPager(resVp, mTabEntities);
    }

    /**
     * Gets its page count from mFragments and its titles from mTitles at the same position, so
     * both lists must be the same length.
     */
    private class ResPagerAdapter extends FragmentPagerAdapter {
        public ResPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    private CustomProgressDialog dataLoadDialog;
    /**
     * Filled on the HTTP callback thread and read afterwards inside the runOnUiThread block, where
     * each list goes to the matching fragment.
     */
    private List<QWenFavResEntity> favAudioResList = new ArrayList<>();
    private List<QWenFavResEntity> favVideoResList = new ArrayList<>();

    private void loadData() {
        String url = BaseActivity.getInterfaceUrl(224);

        if (mUserConfigManager != null) {
            // With a manager present the URL becomes the base interface URL followed by "?userId="
            // and the user's number id.
            url = url + "?userId=" + mUserConfigManager.getUser_NumberId();
        }

        if (!NetWorkUtil.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
            // Returns before the dialog is shown and before any request is made, so the fragments
            // receive no data on this path.
            return;
        }
        // The isFinishing check keeps the dialog from being shown for an activity that is already
        // closing.
        if (null != dataLoadDialog && !this.isFinishing()) {
            dataLoadDialog.show();
        }
        OkHttpUtil.getASync(url, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The failure path only closes the dialog and shows a toast; the fragments are
                // left without data.
                QWenFavActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
                            dataLoadDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read and parsed off the UI thread, and only the finished lists are
                // handed over to the UI thread.
                String result = response.body().string();
                List<Map<String, String>> audioResMapList = new ArrayList<Map<String, String>>();

                List<QWenFavResEntity> favResList = ParserDataUtil.parseQwenFavList(result);

                // A null or empty parse result leaves every list empty; the fragments still get
                // lazyLoad calls with those empty lists.
                if (null != favResList && favResList.size() > 0) {
                    for (QWenFavResEntity itemEntity : favResList) {
                        String type = itemEntity.getType();
                        if (StringUtil.isEmpty1(type)) {
                            continue;
                        }
                        // The video test comes first, so a type containing both words counts as
                        // video. For example, "video/mp4" goes to the video list, "audio/mp3" goes
                        // to the audio list, and a type with neither word is dropped.
                        if (type.contains("video")) {
                            favVideoResList.add(itemEntity);
                        } else if (type.contains("audio")) {
                            favAudioResList.add(itemEntity);

                            // Each audio item is also copied into a string map, with chapter
                            // fields taken from the second-level getters and book fields from the
                            // group getters; setAudioMapList receives these maps.
                            Map<String, String> mapAudio = new HashMap<String, String>();

                            mapAudio.put("uid", itemEntity.getResId());
                            mapAudio.put("name", itemEntity.getName());
                            mapAudio.put("type", itemEntity.getType());
                            mapAudio.put("size", itemEntity.getSize());
                            mapAudio.put("duration", itemEntity.getDuration());
                            mapAudio.put("url", itemEntity.getUrl());
                            mapAudio.put("thumbnails", itemEntity.getThumbnails());
                            mapAudio.put("_chaptId", itemEntity.getSecondId());
                            mapAudio.put("_chaptName", itemEntity.getSecondName());
                            mapAudio.put("_chaptFlag", itemEntity.getOrderFlag());
                            mapAudio.put("_bookId", itemEntity.getGroupId());
                            mapAudio.put("_bookName", itemEntity.getGroupName());
                            mapAudio.put("_bookpublisher", itemEntity.getGroupDesName());//出版社
                            mapAudio.put("_bookcover", itemEntity.getGroupImgUrl());
                            audioResMapList.add(mapAudio);
                        }
                    }
                }

                // A final reference is needed so the anonymous Runnable below can capture the
                // list.
                final List<Map<String, String>> audioMapList = audioResMapList;

                QWenFavActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
                            dataLoadDialog.dismiss();
                        }

                        for (int i = 0; i < mFragments.size(); i++) {
                            QwenFavResFragmentPage favResFragmentPage = (QwenFavResFragmentPage) mFragments.get(i);
                            int type = favResFragmentPage.getType();
                            // Example: if the parsed types are "audio", "video" and an empty
                            // string, the type-0 fragment gets one item plus one map, the type-1
                            // fragment gets one item, and the untyped entry is skipped.
                            if (type == 0) {
                                favResFragmentPage.lazyLoad(favAudioResList);
                                // The map list is passed only when at least one audio item was
                                // found.
                                if (!audioMapList.isEmpty()) {
                                    favResFragmentPage.setAudioMapList(audioMapList);
                                }
                            } else if (type == 1) {
                                favResFragmentPage.lazyLoad(favVideoResList);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.toolbarBackId:
                // The toolbar back icon goes through the same onBackPressed path as the system
                // back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != dataLoadDialog) {
            // Once the reference is cleared, any callback that arrives later sees a null dialog
            // and skips the dismiss call.
            dataLoadDialog = null;
        }
    }
}
