/*
 * Shows the pictures of an ImageBean passed in by intent in a swipeable pager, lets the user
 * choose which ones to send (up to max_choose_count) and whether to send originals, and returns
 * the bean as the activity result with code 100. Each page is a prebuilt ImageView, and
 * pageSetView redraws the title, check box, size label and bitmap on every page change. Send
 * copies the selected children into imageBeanSend; the handler then posts a job that sets each
 * child's file and a timer that polls uploadProgress once a second. Message 2 merges the prepared
 * children back by picture name and finishes.
 */
package com.do1.minaim.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.widght.ImageCompress;
import com.do1.minaim.activity.common.adapter.ImageBean;
import com.do1.minaim.activity.common.adapter.ImageChildBean;
import com.do1.minaim.activity.common.adapter.NativeImageLoader;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *图片预览，可选择要发送的图片及是否发送原图
 *
 */
public class PicCommonPriviewActivity extends BaseActivity{

	//点击查看大图传参数时键
	public static final String IS_SEND = "is_send";
	/**
	 * One ImageView per child picture, in the same order as imageBean's child list; the adapter
	 * hands these views out directly.
	 */
	private List<View> mListViews;
	PicCommonPriviewAdapter picPriviewAdapter;
	ViewPager viewPager;
	int type = 0;
	/**
	 * Whether to send originals instead of compressed copies; the original-image row toggles it,
	 * and it is returned in the result.
	 */
	boolean is_send_basic = false;
	ImageBean imageBean;
	//选择的需要发送的文件
	ImageBean imageBeanSend;
	//允许发送的最大图片数量
	int maxChooseCount = 1;
	//当前上传进度
	int uploadProgress = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_choose_priview);
		// Each extra is read only when present, so a missing key keeps the field default: no bean,
		// originals off, limit 1.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("send_body_files")){
			imageBean= (ImageBean) getIntent().getSerializableExtra("send_body_files");
		}
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("is_send_basic")){
			is_send_basic= getIntent().getBooleanExtra("is_send_basic",false);
		}
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("max_choose_count")){
			maxChooseCount= getIntent().getIntExtra("max_choose_count",1);
		}
		// 初始化标题
		int count = getSendCount();
		// The send button starts disabled when nothing is selected; with 3 already selected the
		// header reads the send text plus (3).
		aq.id(R.id.rightImage).enabled(count==0?false:true);
		setHeadView(findViewById(R.id.headLayout), R.drawable.back, "",
				"1/"+imageBean.getChildPicList().size(), R.drawable.btn_contact_head2,
				count==0?getString(R.string.send):getString(R.string.send)+"("+count+")", this, this);
		// initView must run after imageBean is read, because it sizes the page list from its
		// children.
		initView();
		aq.id(R.id.progressLayout).gone();
	}

	void initView(){
		viewPager = (ViewPager) aq.id(R.id.viewPager).getView();
		picPriviewAdapter = new PicCommonPriviewAdapter();
		viewPager.setAdapter(picPriviewAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				pageSetView();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Views are created up front, one per picture, so position i in mListViews always matches
		// child i.
		mListViews = new ArrayList<View>();
		for(int i = 0;i<imageBean.getChildPicList().size();i++){
			mListViews.add(getPageView());
		}

		ListenerHelper.bindOnCLickListener(this, this, R.id.pic_priview_is_basic_layout,R.id.pic_priview_choose_check_layout);
		// Called once here, because the listener above only reacts to later page changes.
		pageSetView();
	}

	ImageView getPageView() {
		return new ImageView(this);
	}

	void pageSetView() {
		// Type 1 only mirrors the stored state into the UI and toggles nothing.
		refreshPicIsChoose(1);
		refreshPicSizeDesc(1);
		aq.id(R.id.centerTitle).text((viewPager.getCurrentItem()+1)+"/"+imageBean.getChildPicList().size());
		// 获得图片缓存中的文件
		final int position = viewPager.getCurrentItem();
		Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(this,
				imageBean.getChildPicList().get(viewPager.getCurrentItem()).getPicPath(), new NativeImageLoader.NativeImageCallBack() {
			@Override
			public void onImageLoader(Bitmap bitmap, String path) {
				// The view is looked up by the page that requested the load, so the bitmap lands
				// on that page's view even if the user has swiped away.
				ImageView mImageView = aq.id(
						mListViews.get(position))
						.getImageView();
				if (bitmap != null) {
					if (mImageView != null) {
						mImageView.setImageBitmap(bitmap);
					}
				}
			}
		});
		// A non-null return is shown at once; otherwise the failure placeholder is shown, and the
		// callback above replaces it if a bitmap arrives later.
		if (bitmap != null) {
			aq.id(mListViews.get(viewPager.getCurrentItem()))
			.image(bitmap);
		} else {
			aq.id(mListViews.get(viewPager.getCurrentItem()))
			.image(R.drawable.load_fail_hor);
		}
	}

	/**
	 * 
	 * 类描述：pagerAdapter
	 */
	private class PicCommonPriviewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * The prebuilt view for the position is added and returned as its own key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null means the pager keeps no state of its own across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 页面调用刷新图片大小
	 * 2:手动点击
	 */
	void refreshPicSizeDesc(int type){
		List<ImageChildBean> listchildBeans = imageBean.getChildPicList();
		String picSize;
		float speed;
		float speed2;
		// The size string is parsed as bytes, and a non-numeric value throws
		// NumberFormatException. Above 1 MiB it is shown with one decimal in M, e.g. 1572864 gives
		// 1.5M; otherwise it is shown in KB, e.g. 204800 gives 200KB.
		Long length=Long.parseLong(listchildBeans.get(viewPager.getCurrentItem()).getPicSize());
		if (length>(1024*1024)) {
			speed=length/(1024f*1024f);
			picSize=String.format("%1$.1f", speed)+"M";
		}else {
			// length/1024 is long division, so the KB value is truncated before formatting; 1535
			// bytes shows 1KB.
			speed2=length/1024;
			picSize=String.format("%1$.0f", speed2)+"KB";
		}
		// Type 2, a tap on the original-image row, flips the flag before the label is redrawn.
		if(2==type){
			is_send_basic = is_send_basic?false:true;
		}

		aq.id(R.id.pic_priview_is_basic).getImageView().setSelected(is_send_basic);
		// The size suffix appears only while originals are chosen.
		aq.id(R.id.pic_priview_is_basic_desc).text(is_send_basic?(getString(R.string.pic_choose_original_img)+"("+picSize+")"):getString(R.string.pic_choose_original_img));
	}

	/**
	 * 页面调用刷新图片选择状态
	 * 2:手动点击
	 */
	void refreshPicIsChoose(int type){
		List<ImageChildBean> listchildBeans = imageBean.getChildPicList();
		boolean isSelect = listchildBeans.get(viewPager.getCurrentItem()).isSelected();
		// Type 1 mirrors the stored selection; any other type is a user tap that toggles it.
		if(1==type){
			aq.id(R.id.pic_priview_choose_check).getImageView().setSelected(isSelect);
		}else{
			int count = getSendCount();
			// Selecting is blocked once the limit is reached, while deselecting is always allowed.
			// With maxChooseCount 1 and one picture chosen, tapping another shows the toast and
			// changes nothing.
			if(!isSelect&&count>=maxChooseCount){
				ToastUtil.showShortMsg(this, String.format(getString(R.string.tip_max_photo_choose), maxChooseCount));
			}else{
				isSelect = isSelect?false:true;
				// The count is adjusted locally rather than recounted, to match the toggle written
				// on the next lines.
				count = isSelect?count+1:count-1;
				aq.id(R.id.pic_priview_choose_check).getImageView().setSelected(isSelect);
				listchildBeans.get(viewPager.getCurrentItem()).setSelected(isSelect);
				aq.id(R.id.rightImage).text(count<=0?getString(R.string.preview):getString(R.string.preview)+"("+count+")");
				aq.id(R.id.rightImage).enabled(count<=0?false:true);
				imageBean.setChildPicList(listchildBeans);
			}
		}
	}

	/**
	 * Counts selected children with a full scan; returns 0 for an empty list.
	 */
	int getSendCount(){
		int count = 0;
		for(int i = 0;i<imageBean.getChildPicList().size();i++){
			if(imageBean.getChildPicList().get(i).isSelected()){
				count ++;
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Header back returns the current bean with is_send false, so the caller keeps selection
		// changes without sending; onKeyDown does the same for the hardware back key.
		if (id == R.id.leftImage) {
			Intent intent = new Intent();
			intent.putExtra("send_body_files", imageBean);
			intent.putExtra("is_send_basic", is_send_basic);
			intent.putExtra("is_send", false);
			this.setResult(100, intent);
			finish();
		} else if (id == R.id.pic_priview_is_basic_layout) {
			refreshPicSizeDesc(2);
		} else if (id == R.id.pic_priview_choose_check_layout) {
			refreshPicIsChoose(2);
		} else if (id == R.id.rightImage) {
			// Shows the progress overlay, then builds imageBeanSend holding only the selected
			// children, in their original order.
			aq.id(R.id.progressLayout).visible();
			imageBeanSend = new ImageBean();
			List<ImageChildBean> listchildBeans = new ArrayList<ImageChildBean>();
			for(int i = 0;i<imageBean.getChildPicList().size();i++){
				ImageChildBean imageChildBean = imageBean.getChildPicList().get(i);
				if(imageChildBean.isSelected()){
					listchildBeans.add(imageChildBean);
				}
			}
			imageBeanSend.setChildPicList(listchildBeans);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The handler is created with the activity and runs messages on that thread's looper. Message
	 * 1 starts preparing the files, and message 2 delivers the result.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Both runnables run on this handler, and runnable is posted first, so the
					// poll sees the counter after it has been reset.
					handler.post(runnable);
					handler.post(runaRunnableTimer);
					break;
				case 2:
					// Overwrites each entry in imageBean that has the same picture name as a
					// prepared child, so the result carries the files that were set. Names are
					// compared pair by pair, so every matching duplicate is replaced.
					for(int i = 0;i<imageBeanSend.getChildPicList().size();i++){
						for(int j=0;j < imageBean.getChildPicList().size();j++){
							if(imageBeanSend.getChildPicList().get(i).getPicName().equals(imageBean.getChildPicList().get(j).getPicName())){
								imageBean.getChildPicList().set(j, imageBeanSend.getChildPicList().get(i));
							}
						}
					}
					// Result code 100 with is_send true tells the caller to send.
					Intent intent = new Intent();
					intent.putExtra("send_body_files", imageBean);
					intent.putExtra("is_send_basic", is_send_basic);
					intent.putExtra("is_send", true);
					PicCommonPriviewActivity.this.setResult(100, intent);
					aq.id(R.id.progressLayout).gone();
					finish();
					break;
			}
		}
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Reset so that a repeated send starts counting from zero.
			uploadProgress = 0;
			for(int i = 0;i<imageBeanSend.getChildPicList().size();i++){
				final ImageChildBean childBean = imageBeanSend.getChildPicList().get(i);
				// In original mode each child points at its source file at once; in compressed
				// mode one thread is started per picture.
				if(is_send_basic){//发送原图
					imageBeanSend.getChildPicList().get(i).setPicFile(new File(childBean.getPicPath()));
					uploadProgress ++;
				}else{//发送压缩图
					// The output path joins the photo directory path, the picture name and a
					// generated file name as plain strings.
					final String picPhotoPath = SDCardUtil.getPhotoDir().getAbsolutePath() + childBean.getPicName() + SDCardUtil.getPhotoFileName();
					new Thread(){
						public void run() {
							try {
								// Compresses the cached bitmap for the path. On any exception the
								// child falls back to its original file, so each thread still
								// counts once.
								File _file = ImageCompress.compressImage2(aq.getCachedImage(childBean.getPicPath()),picPhotoPath, false);
								childBean.setPicFile(_file);
							} catch (Exception e) {
								Log.d("图片生成新的file"+e.getMessage());
								childBean.setPicFile(new File(childBean.getPicPath()));
							}
							// Updates are guarded by the activity monitor, the same lock the timer
							// reads under.
							synchronized (PicCommonPriviewActivity.this) {
								uploadProgress ++;
							}
						};
					}.start();
				}
			}
		}
	};

	Runnable runaRunnableTimer = new Runnable() {
		@Override
		public void run() {
			int done;
			synchronized (PicCommonPriviewActivity.this) {
				done = uploadProgress;
			}
			// Finishes when the count equals the number of selected children and otherwise checks
			// again in one second; with zero selected, it finishes at once.
			if(done==imageBeanSend.getChildPicList().size()){//全部处理完成
				handler.sendEmptyMessage(2);
			}else{
				handler.postDelayed(runaRunnableTimer, 1000);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result =false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("send_body_files", imageBean);
			intent.putExtra("is_send_basic", is_send_basic);
			intent.putExtra("is_send", false);
			this.setResult(100, intent);
			finish();
		}else{
			// Any other key gets the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}



}
