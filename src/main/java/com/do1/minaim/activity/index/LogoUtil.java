/*
 * Keeps group avatar views in step with server pushes of group member lists. response() takes a
 * successful LIST_GROUP_HEADER result and posts work to the static handler. That work parses the
 * "person" JSON array into userId maps, queues message 0 carrying the request id and group id, and
 * replaces that group's logo rows in Constants.dbManager. Message 0 reloads the logo of the view
 * registered in chatView under that request id, using the activity last stored in ctx, then queues
 * message 2 to drop the view from chatView. The handler casts ctx to BaseActivity, so
 * indexFillImage must have set it before a registered view is found.
 */
package com.do1.minaim.activity.index;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.IndexLogo;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 生成ccid头像
 */
public class LogoUtil {

	//头像view的map集合（key：请求标识；value：头像view）
	public static Map<Integer, View> chatView = new HashMap<Integer, View>();

	public static boolean indexPause = false;
	
	/**
	 * Last activity passed to indexFillImage. The handler reuses it to build the group logo path,
	 * so it must be a BaseActivity.
	 */
	public static Activity ctx = null;
	
	/**
	 * Records the activity for the handler, resolves the group's logo path through
	 * BaseActivity.getGroupLogo, and loads it into imageView asynchronously.
	 */
	public static void indexFillImage(Activity ctx,String targetId,ImageView imageView){
		LogoUtil.ctx = ctx;
		String picPath = ((BaseActivity)ctx).getGroupLogo(targetId);
		ImageViewTool.getIndexAsyncImageBg(picPath, imageView, 0, true, 10, false);	
	}
	
	/**
	 * Adds one IndexLogo row per map for ccid without deleting earlier rows for that group, unlike
	 * response(), which clears first.
	 */
	public static void initLogo(String ccid, List<Map<String, Object>> list) {
		for (Map<String, Object> map : list) {
			IndexLogo logo = new IndexLogo();
			logo.userId = "" + map.get("userId");
			logo.targetId = ccid;
			Constants.dbManager.addLogo(logo);
		}
	}

	/**
	 * 返回服务器响应
	 * 
	 * @param requestId 请求标识
	 * @param result 服务器响应结果
	 */
	public static void response(final int requestId, final ResultObject result) {
		//推送用户头像信息
		if (ReceiviType.LIST_GROUP_HEADER.equals(result.getCmdType())) {
			// Failed results are dropped: nothing is posted and chatView keeps the waiting view.
			if (result.isSuccess()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							//群id
							String ccid = result.getDataMap().get("groupId").toString();
							//头像信息
							String listjson = result.getDataMap().get("person").toString();
							//将json解析成map集合
							List<Map<String, Object>> personList = new ArrayList<Map<String, Object>>();
							// A "person" value that is not a JSON array throws here. The catch
							// below swallows it, so no message is sent and the database is left
							// unchanged.
							JSONArray jsonArray = new JSONArray(listjson);
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("userId", jsonArray.getString(i));
								personList.add(map);
							}
							// Queued, not run inline: the handler only sees this message after the
							// whole runnable returns, so the database rows below are already
							// replaced when the logo is rebuilt.
							handler.obtainMessage(0, requestId, 0, ccid).sendToTarget();
							// An empty group id skips the database update, but the message above
							// has already been queued.
							if (!ValidUtil.isNullOrEmpty(ccid)) {
								//更新到数据库
								Constants.dbManager.delLogoById(ccid);
								for (Map<String, Object> map : personList) {
									IndexLogo logo = new IndexLogo();
									logo.userId = "" + map.get("userId");
									logo.targetId = ccid;
									Constants.dbManager.addLogo(logo);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		}

	}
	
	/**
	 * 主线程异步
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//生成头像
			if (msg.what == 0) {
				String ccid = msg.obj.toString();
				// A request id with no registered view skips the image load but still goes on to
				// the removal message.
				final View view = chatView.get(msg.arg1);
				if (view != null) {
					String picPath = ((BaseActivity) LogoUtil.ctx).getGroupLogo(ccid);
					ImageView imageView = (ImageView) view.findViewById(R.id.logo);
					ImageViewTool.getAsyncImageBg(picPath, imageView, R.drawable.logo_default, true);
				}
				// Removal runs as a separate message after this one, whether or not a view was
				// found.
				handler.obtainMessage(2, msg.arg1, 0).sendToTarget();
			}
			//从map中移除view
			else if (msg.what == 2) {
				chatView.remove(Integer.valueOf(msg.arg1));
			}

		}
	};
}
