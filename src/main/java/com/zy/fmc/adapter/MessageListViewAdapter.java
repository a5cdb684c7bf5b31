/*
 * Lists news items with a title, source, date and a thumbnail fetched over HTTP. getView fills the
 * text views, then shows a placeholder, takes a bitmap from an in-memory cache keyed by URL, or
 * starts a MyAsyncTask that downloads it through getBitmapByUrl. The task stores its result in the
 * cache. It sets the bitmap only if the image view's tag still names the same URL and position, so
 * a recycled row does not show another item's picture.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.fmc.adapter.entity.News;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy2.fmc.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class MessageListViewAdapter extends BaseAdapter {

	private List<News> newss;
	private Context context;

	/**
	 * Thumbnails by URL; soft references let the garbage collector drop bitmaps under memory
	 * pressure, after which get returns null and the image is downloaded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> hashMap = new HashMap<String, SoftReference<Bitmap>>();

	public MessageListViewAdapter(List<News> newss, Context context) {
		super();
		this.newss = newss;
		this.context = context;

	}

	@Override
	public int getCount() {
		return newss.size();
	}

	@Override
	public Object getItem(int position) {
		return this.newss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshData(){
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 优化listview
		ViewHolder vh = null;

		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context,
					R.layout.message_listview_item, null);
			vh = new ViewHolder();
			vh.message_listview_text_title = (TextView) convertView
					.findViewById(R.id.message_listview_text_title);
			vh.message_listview_text_source = (TextView) convertView
					.findViewById(R.id.message_listview_text_source);
			vh.message_listview_text_date = (TextView) convertView
					.findViewById(R.id.message_listview_text_date);

			vh.message_listview_image = (ImageView) convertView
					.findViewById(R.id.message_listview_image);

			convertView.setTag(vh);
		}

		if (newss != null) {

			News ns = newss.get(position);

			String title;
			String source;
			String date;

			// A null title, source or date is shown as empty text.
			if (ns.getTitle() == null) {
				title = "";
			} else {
				title = ns.getTitle();
			}

			if (ns.getSource() == null) {
				source = "";
			} else {
				source = ns.getSource();
			}

			if (ns.getDate() == null) {
				date = "";
			} else {
				date = ns.getDate();
			}

			if (ns.getUrl() != null) {
				ns.getUrl();
			}

			vh.message_listview_text_title.setText(title);
			vh.message_listview_text_source.setText(source);
			vh.message_listview_text_date.setText(date);

			ImageView imageView = vh.message_listview_image;
			// Clearing the old bitmap stops a recycled row from showing the previous item's image
			// while a download runs.
			imageView.setImageBitmap(null);
			// URL plus position, e.g. a/b.png at position 3 gives a/b.png3; MyAsyncTask compares
			// against this tag before setting its result.
			imageView.setTag(newss.get(position).getUrl() + position);

			// With no usable URL, the row shows the placeholder and no download starts.
			if(newss.get(position).getUrl() == null || newss.get(position).getUrl().equals("") || newss.get(position).getUrl().equals("null")){
				vh.message_listview_image.setBackgroundResource(R.drawable.empty_photo);
				return convertView;
			}
			/*使用异步加载图片*/
			if (newss.get(position).getUrl() != null
					&& !newss.get(position).getUrl().equals("null")
					&& !newss.get(position).getUrl().equals("")) {

				// A cache hit shows the stored bitmap directly, while only a finished download
				// passes through AppUtil.compBitMap; each miss starts a new task, even when one
				// for the same URL is still running.
				if (hashMap.get(newss.get(position).getUrl()) != null
						&& hashMap.get(newss.get(position).getUrl()).get() != null) {
					imageView.setImageBitmap(hashMap.get(
							newss.get(position).getUrl()).get());
				} else {
					MyAsyncTask asyncTask = new MyAsyncTask();
					asyncTask.imageView = imageView;
					asyncTask.execute(position);
				}
			}
		}

		return convertView;
	}

	class MyAsyncTask extends AsyncTask<Integer, String, Bitmap> {

		int index = 0;
		ImageView imageView = null;

		@Override
		protected Bitmap doInBackground(Integer... params) {
			// Runs off the main thread; index is kept for onPostExecute, which runs on the main
			// thread.
			index = params[0];
			return getBitmapByUrl(newss.get(index).getUrl());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed download still stores a reference to null, which the cache check treats as
			// a miss the next time.
			hashMap.put(newss.get(index).getUrl(),
					new SoftReference<Bitmap>(result));
			// Sets the image only if this view still shows the same item; if the row was rebound,
			// the bitmap stays cached for later.
			if (imageView.getTag().toString()
					.equals(newss.get(index).getUrl() + index)) {
				imageView
						.setImageBitmap(AppUtil.compBitMap(hashMap.get(
								newss.get(index).getUrl()).get()));
			}
		}
	}

	private Bitmap getBitmapByUrl(String url) {
		Bitmap bitmap = null;
		try {
			// The stored URL is appended to Config.APP_HOST_2; a 3-second read timeout applies,
			// only status 200 is decoded, and any exception yields null.
			URL reqURl = new URL(Config.APP_HOST_2 + url);
			HttpURLConnection conn = (HttpURLConnection) reqURl
					.openConnection();
			conn.setReadTimeout(3000);
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public class ViewHolder {
		TextView message_listview_text_title;
		TextView message_listview_text_source;
		TextView message_listview_text_date;
		ImageView message_listview_image;
	}
}
