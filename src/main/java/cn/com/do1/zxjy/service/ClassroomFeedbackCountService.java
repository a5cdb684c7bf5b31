/*
 * When started while a user is logged in, posts the operator's teacher number to the classroom
 * feedback endpoint. It stores the length of the returned data array in Constants.fbCount and
 * broadcasts INTENT_ACTION_FEEDBACK so that listeners can read the new count. The service stops
 * itself after either response callback.
 */
package cn.com.do1.zxjy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.do1.component.core.HttpUtil;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.Constants;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomFeedbackCountService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// When no user is logged in, no request is sent and nothing calls stopSelf, so the service
		// stays started.
		if (Constants.isLogin()) {
			// 按老师编号查询课堂反馈
			RequestParams params = new RequestParams();
			params.put("vipTeacherNo", Constants.getInstance().getOperator().getVipTeacherNo());
			HttpUtil.post(AppConfig.TEA.CLASSROOM_FEEDBACK, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					boolean flag = false;
					try {
						JSONObject obj = new JSONObject(responseString);
						flag = obj.getBoolean("success");
						// The count changes only when success is true and data is present. A false
						// success or a null data value leaves fbCount as it was and sends no
						// broadcast.
						if (flag && !obj.isNull("data")) {
							// A data array holding three feedback entries sets fbCount to 3.
							int fbCount = obj.getJSONArray("data").length();
							Constants.fbCount = fbCount;
							Intent intent = new Intent("INTENT_ACTION_FEEDBACK");
							sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}  catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after parsing even if parsing threw, so every successful response ends
					// the service.
					ClassroomFeedbackCountService.this.stopSelf();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					ClassroomFeedbackCountService.this.stopSelf();
				}
			});
			
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
