/*
 * Builds one card row. It picks the right or left bubble layout by whether the message is the
 * user's own, parses the message JSON, and fills the content, time, sender name and head picture
 * through AQuery. The activity is cast to both ChatBaseActivity and BaseActivity, so it must be
 * both. The row is tagged with the message's cmdId.
 */
package com.do1.minaim.activity.chat.widght;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;

import java.util.Map;

/**
 * A card message row: its content is JSON {title, desc, url}; the title and text show in the
 * bubble, and a tap opens the card's address.
 */
public class DrawCardItemView {
	private final Activity activity;

	public DrawCardItemView(Activity activity) {
		this.activity = activity;
	}

	public View getItem(ChatDataVO vo, int type, String isGroupChat) {
		// Only isMyself "1" marks the user's own message; any other value, null included, gets the
		// left layout.
		boolean mine = "1".equals(vo.isMyself);
		View v = View.inflate(activity, mine ? R.layout.chatting_item_msg_text_right
				: R.layout.chatting_item_msg_text_left, null);
		AQuery aq = new AQuery(v);
		((ChatBaseActivity) activity).setCvo(vo);
		Map<String, Object> card = JsonUtil.json2Map(vo.message);
		// A missing url gives "", which leaves the content with no tap action.
		final String url = card.get("url") == null ? "" : card.get("url").toString();
		// desc, when present, goes on a new line under the title.
		String desc = card.get("desc") == null ? "" : "\n" + card.get("desc");
		aq.id(R.id.tv_chatcontent).text(card.get("title") + desc);
		aq.id(R.id.tv_sendtime).text(DateUtil.getDatestr(vo.createTime));
		// Sender names show only on other people's messages in group chats, where isGroupChat is
		// "1".
		aq.id(R.id.tv_username).text(mine || !"1".equals(isGroupChat) ? "" : vo.userName);
		ImageViewTool.getAsyncImageBg(((BaseActivity) activity).getUserLogoUrl(vo.userId),
				aq.id(R.id.iv_userhead).getImageView(), R.drawable.logo_default, true);
		if (url.length() > 0) {
			aq.id(R.id.tv_chatcontent).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			});
		}
		v.setTag(vo.cmdId);
		return v;
	}
}
