/*
 * Shows a list of favourite resources that a caller hands in through lazyLoad, and reacts to taps
 * and long presses on it. For type 0, a tap passes audioMapList, which the caller sets separately
 * with setAudioMapList, plus the tapped position to UserConfigManager, then opens
 * MediaPlayingActivity. For type 1, it builds a map from the tapped QWenFavResEntity and opens
 * MovePlayActivity. A long press offers deletion: the entry is removed from both lists and the
 * adapter at once, then a form POST asks the server to delete it, and a toast reports the reply's
 * success flag. Both lists are indexed by the same list position, so they must stay aligned.
 */
package com.zy.fmc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.activity.qiaowen.MediaPlayingActivity;
import com.zy.fmc.activity.qiaowen.MovePlayActivity;
import com.zy.fmc.adapter.QwenFavResListAdapter;
import com.zy.fmc.adapter.entity.QWenFavResEntity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.util.NetWorkUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QwenFavResFragmentPage extends LazyBaseFragment
{
	private int type = 0;
	private View rootView;
	private ListView audioListView;
	private QwenFavResListAdapter qwenFavResListAdapter;
	/**
	 * Set from outside through setAudioMapList and used as given for type 0 playback; a delete
	 * removes the entry at the same position as in favResList.
	 */
	private List<Map<String, String>> audioMapList;
	private List<QWenFavResEntity> favResList;
	private UserConfigManager userConfigManager;
	private LinearLayout failTipsView;
	private TextView failTipsTxt;

	/**
	 * Sets fields directly on the new instance rather than through an arguments Bundle;
	 * userConfigManager is fetched once here and used by the click and delete paths.
	 */
	public static QwenFavResFragmentPage newInstance(int _type)
	{
		QwenFavResFragmentPage newFragment = new QwenFavResFragmentPage();
		newFragment.type = _type;
		newFragment.userConfigManager = FrameworkApplication.getFmAppInstance()
				.getUserConfigManager();
		return newFragment;
	}

	public int getType()
	{
		return type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		if (null == rootView)
		{
			rootView = inflater.inflate(R.layout.fragment_qwenfav, null);
			initView();
			// lazyLoad(null) does nothing, so the list stays empty until a caller passes the
			// favourites list.
			lazyLoad(null);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView()
	{
		// 加载错误提示view
		failTipsView = (LinearLayout) rootView
				.findViewById(R.id.loadFailViewId);
		failTipsTxt = (TextView) rootView.findViewById(R.id.failTipsTxtId);
		failTipsTxt.setText("暂无收藏数据");
		audioListView = (ListView) rootView.findViewById(R.id.resFavListViewId);
		qwenFavResListAdapter = new QwenFavResListAdapter(getActivity(), type);
		audioListView.setAdapter(qwenFavResListAdapter);
		audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The row position indexes straight into audioMapList for type 0 and favResList
				// for type 1, so both must hold their entries in the adapter's order.
				if (type == 0)
				{
					if (null != audioMapList && !audioMapList.isEmpty())
					{
						userConfigManager.setMapMusicList(audioMapList);
						// Playback is picked by row position, not by resId; for example, the third
						// row passes index 2.
						userConfigManager.setMusicIndex(position);
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								MediaPlayingActivity.class);
						intent.putExtra("isNewObjectPlay", true);
						startActivity(intent);
					}
				}
				else if (type == 1)
				{
					// favResList is set only when lazyLoad receives a List; until then it is null.
					QWenFavResEntity favEntity = favResList.get(position);
					Map<String, String> mapVideo = new HashMap<String, String>();
					mapVideo.put("uid", favEntity.getResId());
					mapVideo.put("name", favEntity.getName());
					mapVideo.put("type", favEntity.getType());
					mapVideo.put("size", favEntity.getSize());
					mapVideo.put("duration", favEntity.getDuration());
					mapVideo.put("url", favEntity.getUrl());
					mapVideo.put("thumbnails", favEntity.getThumbnails());
					mapVideo.put("_chaptId", favEntity.getSecondId());
					mapVideo.put("_chaptName", favEntity.getSecondName());
					mapVideo.put("_chaptFlag", favEntity.getOrderFlag());
					mapVideo.put("_bookId", favEntity.getGroupId());
					mapVideo.put("_bookName", favEntity.getGroupName());
					mapVideo.put("_bookpublisher", favEntity.getGroupDesName());
					mapVideo.put("_bookcover", favEntity.getGroupImgUrl());
					userConfigManager.setMapMove(mapVideo);
					Intent intent = new Intent();
					intent.setClass(getActivity(), MovePlayActivity.class);
					startActivity(intent);
				}
			}
		});
		audioListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The resId and position are captured when the press happens, so the dialog acts
				// on that entry even if the list is replaced while it is open.
				final QWenFavResEntity favEntity = favResList.get(position);
				showDelTips(favEntity.getResId(), position);
				return true;
			}
		});
	}

	private void showDelTips(final String resId, final int pos)
	{
		final ArrayList<DialogMenuItem> testItems = new ArrayList<>();
		testItems.add(new DialogMenuItem("删除", 0));
		final NormalListDialog dialog = new NormalListDialog(getActivity(),
				testItems);
		dialog.isTitleShow(false).itemTextSize(15).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL()
		{
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				dialog.dismiss();
				if (position == 0)
				{
					// With no network, nothing is removed, either locally or on the server.
					if (!NetWorkUtil.isNetworkAvailable())
					{
						Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT)
								.show();
					}
					else
					{
						// Both removals use the same pos, so audioMapList and favResList must line
						// up; the local list changes before, and regardless of, the server reply.
						if (null != audioMapList && !audioMapList.isEmpty())
						{
							audioMapList.remove(pos);
						}
						if (null != favResList && !favResList.isEmpty())
						{
							favResList.remove(pos);
						}
						// 刷新界面
						qwenFavResListAdapter.updateDataList(favResList);
						// 删除
						delRes(resId);
					}
				}
			}
		});
	}

	/**
	 * Sends userId and resourceId as a form POST to the URL that BaseActivity returns for index
	 * 226; synchronized covers only starting the request, not the reply, which arrives later in
	 * the callback.
	 */
	private synchronized void delRes(String resId)
	{
		String url = BaseActivity.getInterfaceUrl(226);
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("userId", userConfigManager.getUser_NumberId());
		paramMap.put("resourceId", resId);
		OkHttpUtil.postAsyncFormMap(url, new Callback()
		{
			// A failed request shows nothing to the user.
			@Override
			public void onFailure(Request request, IOException e)
			{
			}

			@Override
			public void onResponse(Response response) throws IOException
			{
				// The body is read on the callback thread, before switching to the UI thread,
				// because reading it is blocking I/O.
				final String result = response.body().string();
				// 页面已关闭时不再提示
				final Activity activity = getActivity();
				// The Activity is captured once, so the Runnable shows its toasts on the same
				// non-null instance.
				if (activity == null)
				{
					return;
				}
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (!StringUtil.isEmpty1(result))
						{
							try
							{
								JSONObject retJSONObject = new JSONObject(
										result);
								// optBoolean yields false when "success" is missing, so such
								// replies show the failure toast; text that is not JSON throws,
								// and nothing is shown.
								boolean isSuccess = retJSONObject
										.optBoolean("success");
								if (isSuccess)
								{
									Toast.makeText(activity,
											"删除成功",
											Toast.LENGTH_SHORT).show();
								}
								else
								{
									Toast.makeText(activity,
											"删除失败",
											Toast.LENGTH_SHORT).show();
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				});
			}
		}, paramMap);
	}

	public void setAudioMapList(List<Map<String, String>> audioMapList)
	{
		this.audioMapList = audioMapList;
	}

	@Override
	public void lazyLoad(Object dataObject)
	{
		// Only a List argument replaces favResList; null or any other object leaves the current
		// list and views unchanged, while an empty list clears the adapter and shows the
		// no-favourites tip.
		if (dataObject != null && dataObject instanceof List)
		{
			// This cast is unchecked: elements are assumed to be QWenFavResEntity and are only
			// cast when read.
			favResList = (List<QWenFavResEntity>) dataObject;
			if (null != favResList && favResList.size() > 0)
			{
				failTipsView.setVisibility(View.GONE);
				audioListView.setVisibility(View.VISIBLE);
				qwenFavResListAdapter.updateDataList(favResList);
			}
			else
			{
				qwenFavResListAdapter.updateDataList(null);
				failTipsView.setVisibility(View.VISIBLE);
				audioListView.setVisibility(View.GONE);
			}
		}
	}
}
