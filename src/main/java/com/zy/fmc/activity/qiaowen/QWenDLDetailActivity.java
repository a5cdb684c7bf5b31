/*
 * Shows one download group in two tabs, audio and video, each a QwenDLResFragmentPage built with
 * the tab index and the groupId read from the launching intent's extras. groupName from the same
 * extras becomes the toolbar title. mTitles, mIconSelectIds and mIconUnselectIds are indexed
 * together, so tab i takes entry i of each. ResPagerAdapter serves the fragments created in
 * initView to the ViewPager that the SlidingTabLayout follows.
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

import com.zy.fmc.activity.BaseFragmentActivity;
import com.zy.fmc.fragment.QwenDLResFragmentPage;
import com.zy.fmc.tablayout.SlidingTabLayout;
import com.zy.fmc.tablayout.TabEntityImpl;
import com.zy.fmc.tablayout.listener.TabEntity;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;

public class QWenDLDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
    private String[] mTitles = {"音频", "视频"};
    private int[] mIconUnselectIds = {
            R.drawable.icon_zy_music_grey, R.drawable.icon_zy_video_grey};
    private int[] mIconSelectIds = {
            R.drawable.icon_zy_music_green, R.drawable.icon_zy_video_green};
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TabEntity> mTabEntities = new ArrayList<>();
    private String groupId;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_qwendl_res_detail);
        initSystemBarTintColor(R.color.systembar_tint);
        Bundle bundle = this.getIntent().getExtras();
        groupId = bundle.getString("groupId");
        groupName = bundle.getString("groupName");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Does not call super, so the base class writes nothing into outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initView(){
        ImageView toolbarBack = (ImageView) findViewById(R.id.toolbarBackId);
        toolbarBack.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitleId);
        toolbarTitle.setText(groupName + "");
        // The loop runs over mTitles.length, so both icon arrays need at least as many entries;
        // index 0 gives the audio page and 1 the video page.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntityImpl(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
            mFragments.add(new QwenDLResFragmentPage(i, groupId));
        }
        ViewPager resVp = (ViewPager)findViewById(R.id.resVpId);
        resVp.setAdapter(new ResPagerAdapter(getSupportFragmentManager()));
        SlidingTabLayout tabLayout = (SlidingTabLayout)findViewById(R.id.tabLayoutId);
        tabLayout.setViewPager(resVp, mTabEntities);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbarBackId) {
            onBackPressed();
        }
    }

    /**
     * Returns the fragments built in initView rather than creating them per position, so the page
     * count is mFragments.size() and getPageTitle reads mTitles at the same index.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

}
