/*
 * Shows the downloaded tasks that DLManager returns for one groupId and type as an expandable
 * list, with one group per distinct secondName and every group kept expanded. lazyLoad queries the
 * tasks and builds the group order and group-to-items map for the adapter. For type 0 it also
 * builds audioMapList, a parallel list of string maps that a child click hands to
 * UserConfigManager before opening MediaPlayingActivity. For type 1 a child click builds a single
 * map from the tapped DLInfo and opens MovePlayActivity instead. A long press offers to delete the
 * record through the download DAO, and then lazyLoad runs again to rebuild the list.
 */
package com.zy.fmc.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.zy.download.bizs.DLInfo;
import com.zy.download.bizs.DLManager;
import com.zy.fmc.activity.qiaowen.MediaPlayingActivity;
import com.zy.fmc.activity.qiaowen.MovePlayActivity;
import com.zy.fmc.adapter.QwenDLRsListAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor takes parameters instead of reading an arguments Bundle, so the lint check for
 * fragments with non-default constructors is silenced here.
 */
@SuppressLint("ValidFragment")
public class QwenDLResFragmentPage extends LazyBaseFragment
{
	/**
	 * The click handlers and lazyLoad act only on 0 and 1; with any other value tasks are still
	 * listed, but tapping a child opens nothing.
	 */
	private int type = 0;
	private View rootView;
	private ExpandableListView audioListView;
	private QwenDLRsListAdapter mQwenDLRsListAdapter;
	private String groupId;
	/**
	 * Rebuilt only when a load finds tasks, and filled only for type 0, in the order DLManager
	 * returned them; items with an empty secondName are included here even though they get no
	 * group in the list.
	 */
	private List<Map<String, String>> audioMapList;
	private LinearLayout failTipsView;
	private TextView failTipsTxt;
	private UserConfigManager userConfigManager;

	private List<DLInfo> dLInfos;

	public QwenDLResFragmentPage(int type, String groupId)
	{
		this.type = type;
		this.groupId = groupId;
		this.userConfigManager = FrameworkApplication.getFmAppInstance()
				.getUserConfigManager();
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
		// The view is inflated once and reused, so initView and the first load run only on the
		// first call; later calls return the same tree with its current data.
		if (null == rootView)
		{
			rootView = inflater.inflate(R.layout.fragment_qwendl, null);
			initView();
			lazyLoad(null);
		}

		// A cached view may still be attached to the container from an earlier pass, and Android
		// will not add a view that already has a parent, so it is detached first.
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
		failTipsTxt.setText("暂无数据");
		audioListView = (ExpandableListView) rootView
				.findViewById(R.id.resListViewId);
		mQwenDLRsListAdapter = new QwenDLRsListAdapter(getActivity(), type);
		audioListView.setAdapter(mQwenDLRsListAdapter);
		// 取消分组点击事件
		audioListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id)
			{
				// Returning true consumes the tap, so groups cannot be collapsed; together with
				// the expand loop in lazyLoad, every group stays open.
				return true;
			}
		});
		// 描述：添加子项点击事件
		audioListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id)
			{
				Object object = mQwenDLRsListAdapter.getChild(groupPosition,
						childPosition);
				if (null != object && object instanceof DLInfo)
				{
					DLInfo info = (DLInfo) object;
					if (type == 0)
					{
						// audioMapList is null until a load finds tasks, and in that case the tap
						// opens nothing.
						if (null != audioMapList && !audioMapList.isEmpty())
						{
							userConfigManager.setMapMusicList(audioMapList);
							// The player entry is chosen by the tapped item's resId rather than by
							// groupPosition or childPosition, because the grouped order can differ
							// from audioMapList order; for example, names A, B, A are shown as A,
							// A, B.
							userConfigManager.setMusicIndexByResId(info.resId);
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									MediaPlayingActivity.class);
							intent.putExtra("isNewObjectPlay", true);
							startActivity(intent);
						}

					}
					else if (type == 1)
					{
						Map<String, String> mapVideo = new HashMap<String, String>();
						mapVideo.put("uid", info.resId);
						mapVideo.put("name", info.resName);
						mapVideo.put("type", info.mimeType);
						mapVideo.put("size", "" + info.totalBytes);
						mapVideo.put("duration", info.duration);
						mapVideo.put("url", info.downLoadUrl);
						mapVideo.put("thumbnails", info.imgUrl);
						mapVideo.put("_chaptId", info.secondId);
						mapVideo.put("_chaptName", info.secondName);
						mapVideo.put("_chaptFlag", info.secondNo);
						// dLGroupInfo is dereferenced without a check, so every DLInfo reaching
						// this point must carry its group info.
						mapVideo.put("_bookId", info.dLGroupInfo.groupId);
						mapVideo.put("_bookName", info.dLGroupInfo.groupName);
						mapVideo.put("_bookpublisher",
								info.dLGroupInfo.groupDesName);
						mapVideo.put("_bookcover", info.dLGroupInfo.groupImgUrl);
						userConfigManager.setMapMove(mapVideo);
						Intent intentVideo = new Intent();
						intentVideo.setClass(getActivity(),
								MovePlayActivity.class);
						startActivity(intentVideo);
					}
				}
				return false;
			}
		});
		audioListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The resId comes from the tag on the pressed row's nameTxtId view; string
				// concatenation turns a missing tag into the text "null".
				TextView nameTxt = (TextView) view
						.findViewById(R.id.nameTxtId);
				String resId = "" + nameTxt.getTag();
				showDelTips(resId);
				return true;
			}
		});
	}

	private void showDelTips(final String resId)
	{
		final ArrayList<DialogMenuItem> testItems = new ArrayList<>();
		// This is the dialog's only entry, so position 0 is the only choice the handler acts on.
		testItems.add(new DialogMenuItem("删除此文件", 0));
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
					// 删除文件
					try
					{
						// Deletes by the resId column; a SQLException is only printed, and the
						// list is reloaded anyway.
						DLManager.getInstance().getDLInfoDao()
								.delete("resId", resId);
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
					// 刷新列表
					lazyLoad(null);
				}
			}
		});
	}

	@Override
	public void lazyLoad(Object dataObject)
	{
		// dataObject is ignored; the tasks always come from DLManager for this fragment's groupId
		// and type.
		dLInfos = DLManager.getInstance()
				.getTypeTasks(groupId, type);
		if (dLInfos != null && !dLInfos.isEmpty())
		{
			// A HashMap keeps no order, so unitList records each secondName the first time it is
			// seen and gives the adapter its group order; for example, names A, B, A yield groups
			// [A, B], with A holding the first and third items.
			Map<String, List<DLInfo>> unitDLinfos = new HashMap<String, List<DLInfo>>();
			List<String> unitList = new ArrayList<String>();
			audioMapList = new ArrayList<Map<String, String>>();
			for (DLInfo info : dLInfos)
			{
				String secondName = info.secondName;
				// Items that StringUtil.isEmpty1 rejects are not put in any group, so they do not
				// appear in the list.
				if (!StringUtil.isEmpty1(secondName))
				{
					List<DLInfo> unitInfos = unitDLinfos.get(secondName);
					if (unitInfos == null)
					{
						unitList.add(secondName);
						unitInfos = new ArrayList<DLInfo>();
						unitDLinfos.put(secondName, unitInfos);
					}
					unitInfos.add(info);
				}
				if (type == 0)
				{
					Map<String, String> mapAudio = new HashMap<String, String>();
					mapAudio.put("uid", info.resId);
					mapAudio.put("name", info.resName);
					mapAudio.put("type", info.mimeType);
					mapAudio.put("size", "" + info.totalBytes);
					mapAudio.put("duration", info.duration);
					mapAudio.put("url", info.downLoadUrl);
					mapAudio.put("thumbnails", info.imgUrl);
					mapAudio.put("_chaptId", info.secondId);
					mapAudio.put("_chaptName", info.secondName);
					mapAudio.put("_chaptFlag", info.secondNo);
					mapAudio.put("_bookId", info.dLGroupInfo.groupId);
					mapAudio.put("_bookName", info.dLGroupInfo.groupName);
					mapAudio.put("_bookpublisher", info.dLGroupInfo.groupDesName);
					mapAudio.put("_bookcover", info.dLGroupInfo.groupImgUrl);
					audioMapList.add(mapAudio);
				}
			}
			audioListView.setVisibility(View.VISIBLE);
			failTipsView.setVisibility(View.GONE);
			mQwenDLRsListAdapter.updateDataList(unitList, unitDLinfos);
		}
		else
		{
			audioListView.setVisibility(View.GONE);
			failTipsView.setVisibility(View.VISIBLE);
			mQwenDLRsListAdapter.updateDataList(null, null);
		}
		// 默认展开全部分组
		for (int i = 0; i < mQwenDLRsListAdapter.getGroupCount(); i++)
		{
			// This runs after every load, so newly added groups open too.
			audioListView.expandGroup(i);
		}
	}
}
