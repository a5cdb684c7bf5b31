/*
 * Feeds a ListView with chat records from a caller-supplied list, which the adapter edits in
 * place, notifying the view after each change. getView uses the right-hand layout when the sender
 * id matches the current user and the left-hand layout otherwise. It then shows either HTML text
 * or an image. The user's own images come from memory or a local file; other senders' images come
 * through ViewHolder and the shared AsyncImageLoader. Tapping an image opens a local copy in the
 * system viewer.
 */
package com.zy.fmc.jpushmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.Config;
import com.zy2.fmc.R;

import java.io.File;
import java.util.List;

/*
 * 聊天记录列表适配器，按发送方区分左右布局，消息图片可点击查看
 * 当前用户信息隐藏在适配器内部
 */

public class DialogueAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private ListView listView;
	private List<Dialogue> list;
	private Activity activity;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Built once, when the adapter is created, from the user id UserConfigManager holds at that
	 * moment; that id decides which messages count as the user's own.
	 */
	private UserInfo user = new UserInfo(UserConfigManager.getInstance().getUser_NumberId());
	private UserInfo receiver;
	public DialogueAdapter(Activity activity, ListView listView, List<Dialogue> list, UserInfo receiver) {
		this.receiver=receiver;
		this.listView = listView;
		this.activity = activity; 
		this.list = list;
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = AsyncImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Dialogue> getData() {
		return list;
	}

	public void insertData(List<Dialogue> dialogue) {
		// Prepends the whole batch at index 0 in its given order, so the batch's first item
		// becomes row 0.
		list.addAll(0, dialogue);
		notifyDataSetChanged();
	}

	public void addMoreData(Dialogue dialogue) {
		list.add(dialogue);
		notifyDataSetChanged();
	}

	public void removeData(Dialogue entity) {
		// Removes only the first entry with an equal id and then breaks, so the loop never reads
		// past the shortened list; when nothing matches, the list and view stay untouched.
		for (int index = 0, len = list.size(); index < len; index++) {
			if (list.get(index).getId() == entity.getId()) {
				list.remove(index);
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void removeAllData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Dialogue entity = list.get(position);
		final ViewHolder viewHolder;
		
		//convertView可能是左右两种布局中的任意一个，必须判断

		if (convertView == null || convertView.getId()!=R.id.dialogue_list) {
			viewHolder = new ViewHolder();
			String avatarUrl;//发送方头像路径
			if (user.getUserId().equalsIgnoreCase(entity.getUserId())) {
				convertView = mInflater.inflate(R.layout.dialogue_list_item_right, null);
				avatarUrl = user.getPricturePath();
			} else {
				convertView = mInflater.inflate(R.layout.dialogue_list_item_left, null);
				avatarUrl = receiver.getPricturePath();
			}
			viewHolder.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.message = (TextView) convertView.findViewById(R.id.message);
			viewHolder.message_image = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.headPortrait=(ImageView) convertView.findViewById(R.id.headPortrait);

			// 显示发送时间
			viewHolder.tv_sendtime.setText(entity.getCreateDate());
			// 点击消息图片时用系统查看器打开本地图片
			viewHolder.message_image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String imagefileUrl=entity.getImageUrl();
					// Rewrites the path to the local copy: for the user's own message containing
					// fmc/images, or another sender's containing uploads/, only the last segment
					// is kept, so uploads/x/photo.jpg becomes /sdcard/fmc/images/avatar/photo.jpg.
					if(user.getUserId().equalsIgnoreCase(entity.getUserId())&&imagefileUrl.contains("fmc/images")){
						String fode="/sdcard/fmc/images/avatar/";
						imagefileUrl=fode+imagefileUrl.substring(imagefileUrl.lastIndexOf("/")+1);
					}
					else if(!user.getUserId().equalsIgnoreCase(entity.getUserId())&&imagefileUrl.contains("uploads/")){
						String fode="/sdcard/fmc/images/avatar/";
						imagefileUrl=fode+imagefileUrl.substring(imagefileUrl.lastIndexOf("/")+1);
					}
					File file = new File(imagefileUrl);
					// Only an existing regular file is opened, so a tap on a missing copy does
					// nothing.
					if (file != null && file.isFile())
					{
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						activity.startActivity(intent);
					}
				}
			});
			// Text that is empty or exactly "pic" marks an image message; any other text is
			// rendered as HTML and the image view is hidden.
			if (!TextUtils.isEmpty(entity.getMessage()) && !entity.getMessage().equals("pic"))
			{
				viewHolder.message.setText(Html.fromHtml(entity.getMessage()));
				viewHolder.message_image.setVisibility(View.GONE);
			}
			else
			{
				if (user.getUserId().equalsIgnoreCase(entity.getUserId()))
				{
					// The user's own image uses a bitmap the entity already holds and otherwise
					// decodes the image URL as a local path.
					if (entity.getImageBitmap() != null)
					{
						viewHolder.message_image.setImageBitmap(entity.getImageBitmap());
					}
					else
					{
						viewHolder.message_image.setImageBitmap(getLoacalBitmap(entity.getImageUrl()));
					}
				}
				else
				{
					viewHolder.setImageToMessageImage(entity.getImageUrl());
				}
				viewHolder.message.setVisibility(View.GONE);	
			}
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		convertView.setTag(viewHolder);
		return convertView;
	}
	

	public class ViewHolder {
		ImageView headPortrait;
		TextView message;
		ImageView message_image;
		TextView tv_sendtime;
		public void setImageToMessageImage(String imgurl)//设置消息图片
		{
			String url = "";
			// The literal text "null" means no image, so the view keeps whatever it showed before.
			if (imgurl.equals("null"))
			{
				return;
			}
			else
			{
				if (imgurl.startsWith("http://"))
				{
					url = imgurl;
				}
				else
				{
					url = Config.APP_HOST + imgurl;
				}
			}
			if (url != null)
			{
				if (url.contains("?"))
				{
					url = url.substring(0, url.indexOf("?"));
				}
				// A non-null return is shown at once below; the callback later sets the drawable
				// it delivers, or the personal_titile resource when it delivers null.
				Drawable cachedImage = asyncImageLoader.loadDrawable(ImageCacher.EnumImageType.Avatar, url, new AsyncImageLoader.ImageCallback()
				{
					public void imageLoaded(Drawable imageDrawable, String imageUrl)
					{
						if (imageDrawable != null)
						{
							message_image.setImageDrawable(imageDrawable);
						}
						else
						{
							try
							{
								message_image.setImageResource(R.drawable.personal_titile);
							}
							catch (Exception exp)
							{
							}
						}
					}
				});
				if (cachedImage != null)
				{
					message_image.setImageDrawable(cachedImage);
				}
			}
		}
		/**
		 * Builds the URL and loads the image the same way as setImageToMessageImage, but targets
		 * headPortrait and has no check for the text "null".
		 */
		public void setImageToHeadPortrait(String imgurl) {//设置头像
			String url ="";
			if (imgurl.startsWith("http://"))
			{
				url = imgurl;
			}
			else
			{
				url = Config.APP_HOST + imgurl;
			}
			
			if (url != null)
			{
				if (url.contains("?"))
				{
					url = url.substring(0, url.indexOf("?"));
				}
				Drawable cachedImage = asyncImageLoader.loadDrawable(ImageCacher.EnumImageType.Avatar, url, new AsyncImageLoader.ImageCallback()
				{
					public void imageLoaded(Drawable imageDrawable, String imageUrl)
					{
						if (imageDrawable != null)
						{
							headPortrait.setImageDrawable(imageDrawable);
						}
						else
						{
							try
							{
								headPortrait.setImageResource(R.drawable.personal_titile);
							}
							catch (Exception exp)
							{
							}
						}
					}
				});
				if (cachedImage != null)
				{
					headPortrait.setImageDrawable(cachedImage);
				}
			}
		}
	}

	public static Bitmap getLoacalBitmap(String url) {
		return AsyncImageLoader.getSmallBitmap(url);
	}
}
