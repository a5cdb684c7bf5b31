/*
 * Lists the media entries passed in the "AUDIO_DATA" extra. Tapping an entry that has a "uid"
 * stores it in UserConfigManager and opens MovePlayActivity. Missing or empty data hides the list
 * and shows the load-fail panel with a message instead.
 */
package com.zy.fmc.activity.qiaowen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.adapter.TwoDirAudioItemAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class TwoDirectoryAudioActivity extends BaseActivity {

	private Activity self = this;

	private UserConfigManager userConfigManager;
	private TwoDirAudioItemAdapter twoDirAudioItemAdapter;
	private ListView mListView;

	List<Map<String, String>> audioDatas; // 资源列表

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_twodiraudio);
		userConfigManager = ((FrameworkApplication) this.getApplicationContext()).getUserConfigManager();
		initViewLoadFail(); // 初始化断网
		mListView = (ListView) findViewById(R.id.qw_twodirectory_listview);
		// May be null when the extra is absent; that case takes the empty branch below.
		audioDatas = (List<Map<String, String>>) this.getIntent().getSerializableExtra("AUDIO_DATA");
		if (audioDatas != null && !audioDatas.isEmpty()) {
			twoDirAudioItemAdapter = new TwoDirAudioItemAdapter(TwoDirectoryAudioActivity.this, audioDatas);
			mListView.setAdapter(twoDirAudioItemAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map<String, String> map = audioDatas.get(position);
					// Entries without "uid" are ignored on tap.
					if (map.get("uid") != null) {
						gotoMovePlaying(map);
					}
				}
			});
		} else {
			setHideFooterResult();
		}
	}

	// 播放视频
	private void gotoMovePlaying(Map<String, String> mapMedia) {
		// The entry is stored before the player starts, because the player is passed no extras
		// here.
		userConfigManager.setMapMove(mapMedia);
		startActivity_ToClass(MovePlayActivity.class, null); // 视频播放
	}

	/**
	 * Hides the list and shows the fail panel with the no-resource message.
	 */
	private void setHideFooterResult() {
		mListView.setVisibility(View.GONE);
		setLoadFailVisible(true);
		setLoadFailTextView(R.string.loadf_tv_classroomfeed_4);
	}

	private void setShowFooterResult() {
		mListView.setVisibility(View.VISIBLE);
		setLoadFailVisible(false);
	}
}
