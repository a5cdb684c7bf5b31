/*
 * Shows every image of the conversation with targetId in a swipeable gallery, opened at the image
 * the user tapped. onCreate reads the intent extras and calls initItems, which loads the image
 * list from the database and attaches the listeners and the adapter. BaseAdapterWrapper calls
 * handleItemView back for each item, which loads that image asynchronously. One second later the
 * handler hides the progress layout and jumps to the tapped image's index; the title shows
 * "current/total".
 */
package com.do1.minaim.activity.chat.widght;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowImageActivity extends BaseActivity implements
		BaseAdapterWrapper.ItemViewHandler {
	private Gallery gallery = null;
	private Context context;
	private List<Map<String, Object>> imgList = new ArrayList<Map<String, Object>>();
	private  String targetId, clickImgurl;
	/**
	 * Index of the tapped image in imgList, or -1 when no entry matches clickImgurl.
	 */
	private int location = -1;
	/**
	 * Last position reported by the gallery's selection listener.
	 */
	public int sposition=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		context = this;
		aq = new AQuery(this);
		targetId = getIntent().getStringExtra("targetId");
		clickImgurl = getIntent().getStringExtra("clickImgurl");
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", "",
				0, "", null, null);
		initItems();
	}

	public void initItems() {
		imgList = Constants.dbManager.queryMapImage(uservo.userId, targetId);
		gallery = (Gallery) this.findViewById(R.id.mygallery);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sposition = position;
				// Position is wrapped by the list size before counting from one: with 5 images,
				// position 7 gives 7 % 5 + 1 = 3, shown as "3/5".
				aq.id(R.id.centerTitle).text(position%imgList.size()+1 + "/" + imgList.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  // A tap toggles the header bar, playing the slide-out animation before hiding it
				  // or the slide-in animation before showing it.
				  View view2 =  aq.id(R.id.headLayout).getView();
				if(view2.getVisibility()==View.VISIBLE){
					view2.setVisibility(View.INVISIBLE);
					aq.id(R.id.headLayout).animate(R.anim.push_top_out);
					view2.setVisibility(View.GONE);

				}else{
					aq.id(R.id.headLayout).animate(R.anim.push_top_in);
					view2.setVisibility(View.VISIBLE);

				}
			}
		});
		// Empty from and to arrays bind no fields, so the image is filled only in handleItemView.
		String from[] = new String[] {};
		int to[] = new int[] {};
		SimpleAdapterAdvance simpleAdapter = new SimpleAdapterAdvance(context,
				imgList, R.layout.image_item, from, to);
		BaseAdapterWrapper mAdapter = new BaseAdapterWrapper(simpleAdapter,
				this);
		gallery.setAdapter(mAdapter);
		for (int i = 0; i < imgList.size(); i++) {
			// The first entry whose "content" equals the tapped URL decides the starting index and
			// the first title.
			if (clickImgurl!=null&&clickImgurl.equals(imgList.get(i).get("content").toString())) {
				aq.id(R.id.centerTitle).text(i + 1 + "/" + imgList.size());
				location = i;
				break;
			}
		}
		// The handler ignores the message code; the 1000 ms delay is the only thing that matters.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			aq.id(R.id.progressLayout).gone();
			gallery.setSelection(location);
		};
	};

	@Override
	public void handleItemView(BaseAdapter adapter, int position,
			View itemView, ViewGroup parent) {
		ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The loading animation stays as a placeholder until asynForShowImage, which is passed
		// load_fail_hor as its drawable argument, replaces it.
		imageView.setImageResource(R.drawable.wap_loading_anim);
		ImageViewTool.asynForShowImage(imgList.get(position%imgList.size()).get("content")
				.toString(), imageView, R.drawable.load_fail_hor);
	}
}
