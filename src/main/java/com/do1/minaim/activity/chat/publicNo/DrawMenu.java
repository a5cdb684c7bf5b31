/*
 * Builds the bottom menu bar for a public-account chat from a list of menu maps, and opens a
 * second-level popup for entries that have sub-items. getMenu inflates one equal-width item per
 * top-level entry. Tapping an entry with sub-items calls itemClick, which sizes and positions the
 * popup and hands it to the hosting activity. Any other entry acts at once, usually by sending its
 * keyword as a text message. Every click casts the activity to ChatBaseActivity to call closePop,
 * showPop, sendChat or whatMenu, so the activity passed in must be one.
 */
package com.do1.minaim.activity.chat.publicNo;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.util.DensityUtil;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ToastUtil;

import java.util.List;
import java.util.Map;

public class DrawMenu {
	private Activity activity;
	/**
	 * Top-level menu entries, read for the keys title, subMenu, cmdType and, depending on cmdType,
	 * url or keyword.
	 */
	private List<Map<String, Object>> list;
	
	public DrawMenu(Activity context,List<Map<String, Object>> mlist){
		activity=context;
		list=mlist;
	}
	
	public View getMenu(String isSetMenu){
		View v=View.inflate(activity, R.layout.public_menu, null);
		
		LinearLayout itemLayout=(LinearLayout)v.findViewById(R.id.itemLayout);
		v.findViewById(R.id.turnMenu).setOnClickListener(onclic);
		// The turnMenu button is shown only when isSetMenu is "1"; any other value, including
		// null, hides it.
		if ("1".equals(isSetMenu)) {
			v.findViewById(R.id.turnMenu).setVisibility(View.VISIBLE);
		}else if ("2".equals(isSetMenu)) {
			v.findViewById(R.id.turnMenu).setVisibility(View.GONE);
		}else {
			v.findViewById(R.id.turnMenu).setVisibility(View.GONE);
		}
		
		Map<String, Object> map=null;
		for (int i = 0; i <list.size() ; i++) {
			final int position=i;
			map = list.get(i);
			View item=View.inflate(activity, R.layout.public_menu_item, null);
			
			((TextView)item.findViewById(R.id.itemName)).setText(map.get("title").toString());
			// Only the last item gets the alternate background public_item_bg2.
			if(i==list.size()-1){
				item.setBackgroundResource(R.drawable.public_item_bg2);
			}
			// subMenu is a JSON array string; a missing key makes toString throw a
			// NullPointerException, so each entry must carry it even when it has no sub-items.
			final List<Map<String, Object>> itemList = JsonUtil.jsonArray2List(map.get("subMenu").toString());
			// Without sub-items the arrow image is hidden, marking the item as a direct action.
			if(itemList==null||itemList.size()==0){
				item.findViewById(R.id.item_img).setVisibility(View.GONE);
			}
			// Copied into a final local so the click listener captures this entry rather than the
			// loop variable that the next iteration reassigns.
			final Map<String, Object> m = map;
			item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String cmdType=m.get("cmdType").toString();
					// With sub-items the tap only toggles the popup; otherwise any open popup is
					// closed before the entry acts.
					if (itemList!=null&&itemList.size()!=0) {
						itemClick(v,itemList,position);
					}else {
						((ChatBaseActivity) activity).closePop();
						// cmdType "3" entries are only checked for a url, with a toast when it is
						// empty; every other cmdType sends its keyword as a text chat message.
						if ("3".equals(cmdType)) {
							String url=m.get("url").toString();
							if (ValidUtil.isNullOrEmpty(url)) {
								ToastUtil.showLongMsg(activity, activity.getString(R.string.activity_chat_url_empty));
							}
						}else {
							String key=m.get("keyword").toString();
							if (ValidUtil.isNullOrEmpty(key)) {
								ToastUtil.showLongMsg(activity, activity.getString(R.string.activity_chat_msg_empty));
							}else {
								((ChatBaseActivity)activity).sendChat(MessageType.TYPE_TEXT, key, "");
							}
						}
					}
				}
			});
			
			
			// Width 0 with weight 1 makes the items share the bar equally; for example, three
			// entries take a third each.
			LayoutParams params=new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
			itemLayout.addView(item, params);
		}
		
		return v;
	}
	
	/**
	 * Builds the sub-menu popup for the tapped item and sizes it to the widest title; position
	 * identifies the top-level item so a repeat tap on the same item can close its popup instead
	 * of reopening it.
	 */
	public void itemClick(View parent,final List<Map<String, Object>> itemList,final int position){
		int[] location={0,0};
		// The tapped item's screen coordinates become the popup position; only x is adjusted
		// below.
		parent.getLocationOnScreen(location);
		System.out.println("parent--->x坐标:"+location[0]+"view--->y坐标:"+location[1]);
		
		View v=View.inflate(activity, R.layout.public_menu2, null);
		LinearLayout lin=(LinearLayout) v.findViewById(R.id.itemLayout);
		 float comparaDp=0;//相差的值
		float maxLen=0;//最大的长度
		for (int i = 0; i < itemList.size(); i++) {
			final Map<String, Object> m = itemList.get(i);
			View cv=View.inflate(activity, R.layout.public_menu_item2, null);
			TextView textview=(TextView) cv.findViewById(R.id.itemName);
			textview.setText(m.get("title").toString());
			
			TextPaint paint= textview.getPaint() ;
			String measureText = m.get("title").toString();
			// Titles longer than seven characters are measured as a fixed seven-character string,
			// so long titles cannot widen the popup past that string's width plus padding.
			if (measureText.length()>7) {
				measureText="我要报销理财通";
			}
			float comLen=paint.measureText(measureText);
			if (comLen>maxLen) {
				maxLen=comLen;
			}
			// The divider is hidden under the last sub-item.
			cv.findViewById(R.id.itemLine).setVisibility(i==itemList.size()-1?View.GONE:View.VISIBLE);
			cv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					childClick(m);
				}
			});
			lin.addView(cv);
		}
		
		// 10dp of padding is added to the widest measured title.
		maxLen=maxLen+ DensityUtil.dip2px(activity, 10);
		
		int popbg = R.drawable.public_item_bg_middle;
		// A popup narrower than the item is widened to match it and shifted 5dp left.
		if(maxLen<parent.getWidth()){  //弹框的宽度最小与父view宽度一致
			maxLen=parent.getWidth();
			location[0]-=  DensityUtil.dip2px(activity, 5);
		}else {
			// Otherwise the popup is centred on the item: with x=300, an item width of 200 and a
			// popup width of 260, comparaDp is 60, x becomes 270 and maxX 530. A left overflow
			// pins the popup to 0 with the left background, a right overflow aligns its right edge
			// with the screen width using the right background, and a centred popup is nudged 5dp
			// further left.
			comparaDp=maxLen-parent.getWidth();
			
			float x = location[0] - comparaDp/2;
			float maxX = location[0] + parent.getWidth() + comparaDp/2;
			if(x<0){
				location[0] = 0;
				popbg = R.drawable.public_item_bg_left;
			}else if(maxX>Constants.SCR_WIDTH){
				location[0] = (int) (Constants.SCR_WIDTH-maxLen);
				popbg = R.drawable.public_item_bg_right;
			}else{
				location[0] = (int) (x -  DensityUtil.dip2px(activity, 5));
				popbg = R.drawable.public_item_bg_middle;
			}
		}
		
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = (int) maxLen;
		lin.setLayoutParams(layoutParams);
		((ChatBaseActivity)activity).closePop();
		// closePop runs first; the popup is shown only when popup does not already hold this
		// position with a window still showing, otherwise popup is reset to -1.
		if (position==((ChatBaseActivity)activity).popup && ((ChatBaseActivity)activity).popupWindow != null && ((ChatBaseActivity)activity).popupWindow.isShowing()){
			((ChatBaseActivity)activity).popup = -1;
		}else {
			((ChatBaseActivity) activity).showPop(v,position,location[0],location[1],popbg);
		}
	}
	
	/**
	 * Handles a tap on a sub-item: an entry whose cmdType is not "3" sends its keyword, or shows a
	 * toast when the keyword is empty, and a cmdType "3" entry does nothing here.
	 */
	public void childClick(Map<String, Object> m){
		String cmdType=m.get("cmdType").toString();
		if (!"3".equals(cmdType)) {
			String key=m.get("keyword").toString();
			if (ValidUtil.isNullOrEmpty(key)) {
				ToastUtil.showLongMsg(activity, activity.getString(R.string.activity_chat_msg_empty));
			}else {
				((ChatBaseActivity)activity).sendChat(MessageType.TYPE_TEXT, key, "");
			}
		}
	}
	
	
	/**
	 * 关闭菜单
	 */
	OnClickListener onclic=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only turnMenu uses this listener; a tap closes any popup and calls whatMenu(false).
			switch (v.getId()) {
			case R.id.turnMenu:
				((ChatBaseActivity)activity).closePop();
				((ChatBaseActivity) activity).whatMenu(false);
				break;

			default:
				break;
			}
			
		}
	};
	
}
