/*
 * Shows a list of entries passed in through the launching intent, or a load-failure message when
 * none arrive. Tapping an entry that has a uid stores the whole list and the tapped position in
 * the application's user config manager. It then opens the media playing screen flagged as a new
 * play.
 */
package com.zy.fmc.activity.qiaowen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.adapter.TwoDirLyricesItemAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class TwoDirectoryLyricsActivity extends BaseActivity {
	
	/**
	 * Kept so the anonymous click listener and the intent builder can use the activity as a
	 * context.
	 */
	private Activity self = TwoDirectoryLyricsActivity.this;
	
	private ListView mListView;
	private TwoDirLyricesItemAdapter twoDirLyricesItemAdapter;
	List<Map<String, String>> lircylDatas; 
	private UserConfigManager userConfigManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_twodiraudio);
		
		userConfigManager = ((FrameworkApplication)
        		getApplicationContext()).getUserConfigManager();
		initViewLoadFail();
        mListView = (ListView) findViewById(R.id.qw_twodirectory_listview);
        // Unchecked cast of the serializable extra; each map is one row, and this same list is
        // later handed to the config manager.
        lircylDatas = (List<Map<String, String>>) getIntent().getSerializableExtra("LIRCYL_DATA");
        // Null and empty data are treated alike: the list is hidden and the load-fail text is
        // shown instead.
        if(lircylDatas == null || lircylDatas.isEmpty()){
        	setHideFooterResult();
        }else{
        	twoDirLyricesItemAdapter = new TwoDirLyricesItemAdapter(this, lircylDatas);
  	        mListView.setAdapter(twoDirLyricesItemAdapter);
            
  	      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
					Map<String, String> map = lircylDatas.get(position);
					// Rows without a uid entry do nothing when tapped.
					if(map.get("uid") != null){
						// The list and index are stored before launching, because the intent built
						// below carries only the new-play flag.
						userConfigManager.setMapMusicList(lircylDatas);
						userConfigManager.setMusicIndex(position);
						gotoMediaPlaying(map);
					}
			}
  		      });
        }
	}
	
	private void gotoMediaPlaying(Map<String, String> mapMedia) {
		Intent in = new Intent();
		in.putExtra("isNewObjectPlay", true);
		in.setClass(self, MediaPlayingActivity.class);
		startActivity(in);
	}
	
	private void setHideFooterResult(){
    	mListView.setVisibility(View.GONE);
    	setLoadFailVisible(true);
    	setLoadFailTextView(R.string.loadf_tv_classroomfeed_4);
    }
    private void setShowFooterResult(){
    	mListView.setVisibility(View.VISIBLE);
    	setLoadFailVisible(false);
    }

}
