/*
 * Lets a student answer a subjective question with typed text plus photos placed in a fixed grid
 * of five slots, and uploads everything on commit. Tapping a slot records its index in selectPos
 * and opens an action sheet: an empty slot offers camera or gallery, and a filled slot offers
 * preview or delete. The camera or gallery result returns through onActivityResult, which stores
 * the image path in picFilePathMap under the slot index and refreshes the adapter, which reads
 * that same map. commitAnswer then sends the text, a timeout flag and every image file that still
 * exists in one upload.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.exercise.model.ExerciseDataInfo;
import com.zy.fmc.util.BitmapUtil;
import com.zy.fmc.util.FileUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class QtPhotoSubjectiveFragment extends ExBaseFragment implements AdapterView.OnItemClickListener{
	private GridView gridView;
	private QtPhotodapter mQtPhotodapter;
	private EditText editAnswerView;
	
	/**
	 * Output location handed to the camera. It is kept across the round trip because the path is
	 * read back from it in onActivityResult, and it is cleared once read or on cancel.
	 */
	private Uri picFileUri;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int GALLERY_REQUEST_CODE = 2;
	/**
	 * Maps a slot index, as a decimal string such as "3", to an image file path. The adapter holds
	 * this same map instance, so changes appear after notifyDataSetChanged.
	 */
	private Map<String,String> picFilePathMap = new HashMap<String, String>();
	/**
	 * Slot tapped last, or -1 for none. It is reset after every activity result so a later result
	 * cannot land in a stale slot.
	 */
	private int selectPos = -1;
	
	public QtPhotoSubjectiveFragment(ExerciseDataInfo mExerciseDataModel) {
		super(mExerciseDataModel);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.qt_photo_subjective_fragment, container, false);
		initView(view);
		return view;
	}
	
	@Override
	protected void initView(View v) {
		super.initView(v);
		playQtAnimView = (ImageView) v.findViewById(R.id.playQtAnimViewId);
		editAnswerView = (EditText) v.findViewById(R.id.editAnswerId);
		gridView = (GridView) v.findViewById(R.id.photoGridId);
		gridView.setOnItemClickListener(this);
		mQtPhotodapter = new QtPhotodapter(getActivity(),picFilePathMap);
		gridView.setAdapter(mQtPhotodapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void setAnswerable(boolean answerable){
		// Text box and photo grid are switched on or off together.
		editAnswerView.setEnabled(answerable);
		gridView.setEnabled(answerable);
	}
	
	@Override
	public String commitAnswer(Map<String, String> mapParams){
		super.commitAnswer(mapParams);
		
		String answer = editAnswerView.getText().toString();
		// mapParams must hold a numeric "time", because parseInt throws on a missing or
		// non-numeric value.
		int time = Integer.parseInt(mapParams.get("time"));
		int limitTime = getAnswerLimitTime();
		
		// A timeout is reported only when nothing was given at all. For example, blank text, an
		// empty map, time 120 and limit 120 yield "true", while any text or any photo yields
		// "false" whatever the time.
		if(StringUtil.isBlank(answer) && picFilePathMap.size() == 0 && time >= limitTime){
			mapParams.put("isTimeout", "true");
		}else{
			mapParams.put("isTimeout", "false");
		}
		mapParams.put("studentAnswer", answer);
		// This answer type has no audio, so the duration is always zero.
		mapParams.put("recordDuration", "0");
		
		//文件
		File[] fileArr ;
		List<File> fileList = new ArrayList<File>();
		if(picFilePathMap !=null){
			Iterator<Map.Entry<String, String>> iter = picFilePathMap.entrySet().iterator();  
			while (iter.hasNext()) {  
				Map.Entry<String, String> entry = iter.next();
				String picFilePath = entry.getValue();
				File file = new File(picFilePath);
				// Paths whose file no longer exists are left out of the upload.
				if(file.exists()){
					fileList.add(file);
				}
			}
		}
		fileArr = fileList.toArray(new File[0]);
		return HttpUtil.upload(BaseActivity.getInterfaceUrl(154), fileArr, mapParams);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		selectPos = position;
		// Whether the slot holds a path decides which two actions the sheet offers.
		String picPath = picFilePathMap.get(String.valueOf(selectPos));
		if(StringUtil.isBlank(picPath)){
			showTipsDialog("拍照", "相册");
		}else{
			showTipsDialog("预览", "删除");
		}
	}
	
	private void picByCamera(){
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		picFileUri = FileUtil.getPicOutFileUri(null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, picFileUri);
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}
	
	private void picByGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, GALLERY_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery share this callback, and a cancel from either only clears the pending
		// state.
		if (resultCode != Activity.RESULT_OK) {//取消拍照或相册回来
			picFileUri = null;
			selectPos = -1;
		}else{  //拍照或选择相册回来
			String picPath = null;
			if(requestCode == CAMERA_REQUEST_CODE){
				// The camera has already written the image to picFileUri, so only its path is
				// needed.
				picPath = picFileUri.getPath();
				picFileUri = null;
			}else if(requestCode == GALLERY_REQUEST_CODE){
				// FileUtil resolves the picked gallery item from the result Intent into a file
				// path.
				picPath = FileUtil.getPicPathByGallery(data,getActivity().getApplicationContext());
			}
			// An unknown request code leaves picPath null, and refreshPicItemView then changes
			// nothing.
			refreshPicItemView(picPath,selectPos);
			selectPos = -1;
		}
	}
	
	private void refreshPicItemView(String picPath,int selectPos){
		if(selectPos != -1 && !StringUtil.isBlank(picPath)){
			// put replaces any earlier picture in the same slot.
			picFilePathMap.put(String.valueOf(selectPos), picPath);
			mQtPhotodapter.notifyDataSetChanged();
		}
	}
	
	private void delPicItemView(int selectPos){
		if(selectPos != -1){
			picFilePathMap.remove(String.valueOf(selectPos));
			mQtPhotodapter.notifyDataSetChanged();
		}
	}
	
	private void showTipsDialog(String... params){
		// Items are listed in the order of params, so the clicked position indexes straight into
		// it.
		final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), params, null);
		dialog.isTitleShow(false).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,int position, long id) {
				dialog.dismiss();
				
				String items = params[position];
				if(StringUtil.isBlank(items)){
					return;
				}
				// Dispatch goes by label text, so the labels passed from onItemClick must match
				// these literals exactly.
				if(items.equals("拍照")){
					picByCamera();
				}else if(items.equals("相册")){
					picByGallery();
				}else if(items.equals("预览")){
					// 预览暂无操作
				}else if(items.equals("删除")){
					// Uses the selectPos set by the tap that opened this sheet.
					delPicItemView(selectPos);
				}
			}
		});
	}
	
	private class QtPhotodapter extends BaseAdapter {
	
		private LayoutInflater inflater;
		private Map<String,String> picFilePathMap;
		/**
		 * The grid always shows five slots, filled or not.
		 */
		private int num = 5;
		
		public QtPhotodapter(Context context,Map<String,String> picFilePathMap) {
			inflater = LayoutInflater.from(context);
			this.picFilePathMap = picFilePathMap;
		}
	
		@Override
		public int getCount() {
			return num;
		}
	
		@Override
		public Object getItem(int position) {
			// Slots are looked up by their position string, so an unfilled slot returns null.
			return picFilePathMap.get(String.valueOf(position));
		}
	
		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.qt_photo_item, null);
				holder = new ViewHolder();
				holder.photoItem = (ImageView) convertView.findViewById(R.id.photoItemId);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String picFilePath = picFilePathMap.get(String.valueOf(position));
			if(!StringUtil.isBlank(picFilePath)){
				File file = new File(picFilePath);
				// Decodes the file at the ImageView's current size. A filled slot is stretched to
				// fit, and an empty one shows the centred add icon.
				Bitmap bmp = BitmapUtil.getBitmapFromFile(file,holder.photoItem.getWidth(),holder.photoItem.getHeight());
				holder.photoItem.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.photoItem.setImageBitmap(bmp);
			}else{
				holder.photoItem.setScaleType(ImageView.ScaleType.CENTER);
				holder.photoItem.setImageResource(R.drawable.qt_pic_add_xxhpdi);
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView photoItem;
		}
	}
}
