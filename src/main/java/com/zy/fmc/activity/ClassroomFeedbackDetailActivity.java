/*
 * Shows one classroom feedback record. It either fetches the record from a server or shows only
 * the schedule passed in the launching intent. initView reads the intent extras into fields, and
 * onCreate then picks a path from isFeedbacked. On the fetch path, a background POST fills mapStr,
 * and a Runnable posted to the main handler copies mapStr into the views, then starts
 * LoadImageTask for the teacher image. The click handlers read mapStr and the intent bundle to
 * open the cached image, the evaluation screen or a chat with the teacher.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.fmc.adapter.ClassroomBeedbackAdapter;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.jpushmessage.AsyncImageLoader;
import com.zy.fmc.jpushmessage.DialogueActivity;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy2.fmc.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 上课反馈详情
 */
public class ClassroomFeedbackDetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout title_image_next, title_image_back;
	private TextView textView_week, textView_time, textView_keshi, textView_kechengzhuti, textView_isfinish, textView_notfinish, textView_kazuo,
			textView_teacher_message;
	private TextView textView_bentangfankui, textView_bencizuoye;
	private ImageView imageView, imageView_teacher_imgUrl;
	private TextView title_text, title_next_textview;
	private SpinerPopWindow spinerPopWindow;
	private Button button_toteacher;

	/**
	 * Not read anywhere in this class.
	 */
	private boolean text_row_falg = true;
	/**
	 * Built in onCreate from the extras, or in runnable_message from server data. Reused as the
	 * time part of the lesson name sent to the evaluation screen.
	 */
	private String sToeTime;// 显示的时间信息
	/**
	 * Chooses between loading the detail from the server (true) and showing only the schedule from
	 * the extras behind the load-fail placeholder (false).
	 */
	private boolean isFeedbacked = false;
	private Long startLong;// 开始时间
	private String lessonHour; // 课时
	private Long endDate;

	private ClassroomBeedbackAdapter classroomBeedbackAdapter;
	/**
	 * Shared by the background call, the callback, runnable_message and onClick. It is reset to
	 * null at the start of each request and holds the response's "data" object after a successful
	 * parse.
	 */
	private Map<String, Object> mapStr = null;
	private Bundle bundle;

	private ScrollView scrollView;
	private Activity self = this;
	/**
	 * Created with the activity on the main thread, so runnable_message runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_classroom_beedback_detail);
		// Must run first, because it copies the extras into startLong, endDate, lessonHour and
		// isFeedbacked, which the branch below reads.
		initView();
		if (isFeedbacked) {
			// A fresh bundle carrying only lessonNo is the request body; the bundle field keeps
			// the full extras for the evaluation screen.
			Bundle bundle = makeBundleParams("lessonNo", getIntent().getExtras().getString("lessonNo"));
			loadInterfaceData(bundle);
		} else {
			textView_week.setText(DateUtil.one_to_one_getWeek(startLong));
			// Date and hour range are joined by two spaces, and the same string is later reused in
			// the lesson name.
			sToeTime = DateUtil.one_to_one_getYearMouthDay(startLong) + "  " + DateUtil.one_to_one_getHourTime_From_to(startLong, endDate);
			textView_time.setText(sToeTime); // 时间
			textView_keshi.setText(lessonHour + "课时"); // 课时

		}
	}

	private void initView() {

		// This is the same object that onClick later extends with evaType and lessonName.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing startDate or endDate falls back to a fixed numeric string, so parseLong
			// always gets text; a non-numeric value would throw NumberFormatException.
			startLong = Long.parseLong(bundle.get("startDate") == null ? "1407121884" : bundle.get("startDate").toString());
			endDate = Long.parseLong(bundle.get("endDate") == null ? "1407121884" : bundle.get("endDate").toString());
			// Concatenating with "" turns the stored value into text, so a missing key yields the
			// string "null".
			lessonHour = bundle.get("lessonHour") + "";
			isFeedbacked = bundle.getBoolean("isFeedbacked");
		}
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		// Sets up the shared load-fail view from BaseActivity, which the branch below either hides
		// or fills with the feedback placeholder text and image.
		initViewLoadFail();
		if (isFeedbacked) {
			scrollView.setVisibility(View.VISIBLE);
			setLoadFailVisible(false);
		} else {
			setLoadFailTextView(R.string.loadf_tv_classroomfeed_2);
			setLoadFailImage(R.drawable.loadf_feedback_xxhdpi);
			scrollView.setVisibility(View.GONE);
			setLoadFailVisible(true);
		}
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_text = (TextView) findViewById(R.id.title_text);
		title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		title_text.setText(R.string.classroom_feedback_title);
		title_next_textview.setText(R.string.evaluation_teacher);
		button_toteacher = (Button) findViewById(R.id.button_toteacher);

		title_image_next.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
		button_toteacher.setOnClickListener(this);

		textView_week = (TextView) findViewById(R.id.textView_week);
		textView_time = (TextView) findViewById(R.id.textView_time);
		textView_keshi = (TextView) findViewById(R.id.textView_keshi);
		textView_kazuo = (TextView) findViewById(R.id.textView_kazuo);
		textView_kechengzhuti = (TextView) findViewById(R.id.textView_kechengzhuti);
		textView_isfinish = (TextView) findViewById(R.id.textView_isfinish);
		textView_notfinish = (TextView) findViewById(R.id.textView_notfinish);

		textView_bentangfankui = (TextView) findViewById(R.id.textView_bentangfankui);
		textView_bencizuoye = (TextView) findViewById(R.id.textView_bencizuoye);

		textView_teacher_message = (TextView) findViewById(R.id.textView_teacher_message);
		// Temporary label from the extras; runnable_message replaces it with a "老师:" prefix once
		// server data arrives.
		textView_teacher_message.setText(getIntent().getExtras().getString("TEACHERNAME"));
		imageView_teacher_imgUrl = (ImageView) findViewById(R.id.imageView_teacher_imgUrl);
		imageView_teacher_imgUrl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView_teacher_imgUrl) {
			// Only URLs starting with "http" count; the file name and folder below repeat
			// getImagePath's rule without creating the folder. Nothing happens until LoadImageTask
			// has saved the file.
			if (mapStr != null && mapStr.get("imageUrl") != null && (mapStr.get("imageUrl") + "").startsWith("http")) {
				String _imageUrl = mapStr.get("imageUrl") + "";
				int lastSlashIndex = _imageUrl.lastIndexOf("/");
				String imageName = _imageUrl.substring(lastSlashIndex + 1);
				String imageDir = Environment.getExternalStorageDirectory().getPath() + "/fmc/";
				String imagePath = imageDir + imageName;
				File file = new File(imagePath);
				if (file != null && file.isFile()) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri uri = Uri.fromFile(file);
					intent.setDataAndType(uri, "image/*");
					startActivity(intent);
				}
			}
		} else if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		} else if (v.getId() == R.id.title_image_next) { // 评价老师
			Intent intent = new Intent();
			intent.setClass(this, EvaluationTeacherActivity.class);
			// Writes into the activity's extras bundle, so the keys stay there on later clicks and
			// are overwritten each time.
			bundle.putInt("evaType", 1); // 上课反馈页
			// For example "Math-Grade 5 <date>  <hours> 2课时": course and grade joined by "-", then
			// the time text and hour count.
			String lessonNameInfo = bundle.getString("topCourseName") + "-" + bundle.getString("gradeName") + " " + sToeTime + " " + lessonHour
					+ "课时";
			bundle.putString("lessonName", lessonNameInfo);
			intent.putExtras(bundle);
			startActivity(intent);

		} else if (v.getId() == R.id.button_toteacher) {
			// A null value and the literal text "null" both become "null" after concatenation, so
			// either one blocks the chat.
			if (mapStr == null || mapStr.get("bizTeacherId") == null || "null".equals(mapStr.get("bizTeacherId") + "")) {
				ToastUtil.showShort(this, "找不到老师,无法聊天");
			} else {
				Intent intent = new Intent();
				intent.setClass(this, DialogueActivity.class);
				intent.putExtra("teacherName", mapStr.get("teacherName") + ""); // 老师名称
				intent.putExtra("teacherId", mapStr.get("bizTeacherId") + ""); // bizTeacherId
																				// 老师userId
				intent.putExtra("photoUrl", "images/pic/a5.jpg"); // 老师图片
				startActivity(intent);
			}
		}

	}

	/**
	 * Copies mapStr into the views; it must run on the main thread and does nothing if mapStr was
	 * cleared.
	 */
	Runnable runnable_message = new Runnable() {
		@Override
		public void run() {
			if (mapStr != null) {
				// The dates are read through their text form, so the JSON values must print as
				// plain integers for parseLong to accept them.
				Long lessonStartDate = Long.parseLong(mapStr.get("lessonStartDate") + "");
				Long lessonEndDate = Long.parseLong(mapStr.get("lessonEndDate") + "");
				textView_week.setText(DateUtil.one_to_one_getWeek(lessonStartDate));
				sToeTime = DateUtil.one_to_one_getYearMouthDay(lessonStartDate) + "  "
						+ DateUtil.one_to_one_getHourTime_From_to(lessonStartDate, lessonEndDate);

				textView_time.setText(sToeTime); // 时间
				lessonHour = mapStr.get("lessonHour").toString();
				textView_keshi.setText(lessonHour + "课时"); // 课时
				// A missing seatName also reads as "null" here, so the label then shows without a
				// seat name.
				if ("null".equals(mapStr.get("seatName") + "")) {
					textView_kazuo.setText("卡座");
				} else {
					textView_kazuo.setText("卡座" + mapStr.get("seatName")); // 卡座
				}

				textView_bentangfankui.setText(mapStr.get("teachingFeedbackMsg") + ""); // 本堂反馈
				textView_teacher_message.setText("老师:  " + mapStr.get("teacherName"));

				// The image view is hidden unless the URL starts with "http"; otherwise a new task
				// loads the bitmap off the main thread.
				if (mapStr.get("imageUrl") != null && (mapStr.get("imageUrl") + "").startsWith("http")) {
					imageView_teacher_imgUrl.setVisibility(View.VISIBLE);
					LoadImageTask task = new LoadImageTask(imageView_teacher_imgUrl);
					task.execute(mapStr.get("imageUrl") + "");
				} else {
					imageView_teacher_imgUrl.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * 加载页面数据
	 */
	private void loadInterfaceData(final Bundle bundle) {
		// A network state of 0 aborts before any request, leaving the views as initView set them.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
			return;
		}
		super.doAsync(this, new CallEarliest<String>() {

			@Override
			public void onCallEarliest() throws Exception {
			}

		}, new Callable<String>() {

			@Override
			public String call() throws Exception {
				long start = System.currentTimeMillis();
				// Clearing here means a failed or empty response leaves mapStr null, which
				// disables the chat button and the image click.
				mapStr = null;
				// Posts the lessonNo bundle to interface 101; the callback below reads the raw
				// response text.
				String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(101), bundle);
				L.i(resString);
				L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
				return resString;
			}
		}, new Callback<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onCallback(String pCallbackValue) {
				// An empty string and "NETWORK_EXC" are handled as separate results from the
				// request before any JSON parsing.
				if ("".equals(pCallbackValue)) {
					ToastUtil.showLong(self, "没有课堂反馈信息");
					return;
				} else if ("NETWORK_EXC".equals(pCallbackValue)) {
					ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
					return;
				} else {
					try {
						Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
						if (map.get("data") == null || "null".equals(map.get("data") + "")) {
							ToastUtil.showLong(self, "没有课堂反馈信息");
							return;
						} else {
							mapStr = (Map<String, Object>) map.get("data");
							// An empty data object ends silently, with no toast and no view
							// update.
							if (mapStr.size() == 0) {
								return;
							} else {
								// Posting through the handler runs the view update on the main
								// thread after this callback returns.
								handler.post(runnable_message); // 更新界面数据
							}
						}

					} catch (Exception e) {
						ToastUtil.showShort(self, "解析数据异常");
					}
				}
			}
		});
	}

	/**
	 * Resolves a bitmap in three steps: the shared memory cache, then the file under external
	 * storage, then a download into that file.
	 */
	class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

		private ImageView mImageView;
		private String mImageUrl;

		public LoadImageTask() {
		}

		public LoadImageTask(ImageView imageView) {
			mImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			mImageUrl = params[0];
			Bitmap imageBitmap = AsyncImageLoader.getInstance().getBitmapFromMemoryCache(mImageUrl);
			if (imageBitmap == null) {
				imageBitmap = loadImage(mImageUrl);
			}
			return imageBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed load leaves the view's current image unchanged.
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			}
		}

		/**
		 * Downloads only when the cache file is missing, then decodes from the file path and adds
		 * the bitmap to the memory cache under the URL.
		 */
		private Bitmap loadImage(final String imageUrl) {
			Bitmap bitmap = null;
			File imageFile = new File(getImagePath(imageUrl));
			if (!imageFile.exists()) {
				downloadImage(imageUrl);
			}
			if (imageUrl != null) {
				bitmap = AsyncImageLoader.decodeSampledBitmapFromResource(imageFile.getPath(), 0);
				if (bitmap != null) {
					AsyncImageLoader.getInstance().addBitmapToMemoryCache(imageUrl, bitmap);
				}
			}
			return bitmap;
		}

		/**
		 * Streams the URL body into the cache file in 1 KB chunks. The connect timeout is 5 s and
		 * the read timeout is 15 s. Any failure is logged and the cache file is deleted, and the
		 * streams and connection are closed either way.
		 */
		private void downloadImage(String imageUrl) {
			HttpURLConnection con = null;
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			File imageFile = null;
			try {
				// The storage state is only logged; the download goes ahead either way.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Log.d("TAG", "monted sdcard");
				} else {
					Log.d("TAG", "has no sdcard");
				}
				URL url = new URL(imageUrl);
				con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(5 * 1000);
				con.setReadTimeout(15 * 1000);
				con.setDoInput(true);
				con.setDoOutput(true);
				in = new BufferedInputStream(con.getInputStream());
				imageFile = new File(getImagePath(imageUrl));
				out = new BufferedOutputStream(new FileOutputStream(imageFile));
				byte[] b = new byte[1024];
				int len;
				while ((len = in.read(b)) != -1) {
					out.write(b, 0, len);
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (imageFile != null) {
					imageFile.delete();
				}
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
					if (con != null) {
						con.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// After the streams close, the written file is decoded and cached under the URL, so
			// loadImage's later decode and cache step finds the same bitmap.
			if (imageFile != null) {
				Bitmap bitmap = AsyncImageLoader.decodeSampledBitmapFromResource(imageFile.getPath(), 0);
				if (bitmap != null) {
					AsyncImageLoader.getInstance().addBitmapToMemoryCache(imageUrl, bitmap);
				}
			}
		}

		private String getImagePath(String imageUrl) {
			int lastSlashIndex = imageUrl.lastIndexOf("/");
			String imageName = imageUrl.substring(lastSlashIndex + 1);
			String imageDir = Environment.getExternalStorageDirectory().getPath() + "/fmc/";
			File file = new File(imageDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			return imageDir + imageName;
		}

	}
}
