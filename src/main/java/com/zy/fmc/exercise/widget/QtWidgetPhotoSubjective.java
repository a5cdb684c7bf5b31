/*
 * A question widget for a mixed text-and-photo answer: one text field per expected answer and a
 * fixed grid of three photo slots. Tapping a slot opens a sheet offering camera or gallery for an
 * empty slot, or preview or delete for a filled one. The chosen slot index waits in selectPos
 * until the host returns the picture through onActivityResult. saveAnswer joins the texts and the
 * photo paths with "#" and hands them to the exercise manager as type "6", and refreshQtView
 * splits a stored record back into the fields and slots.
 */
package com.zy.fmc.exercise.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.zy.download.bizs.TBMultipleExercise;
import com.zy.fmc.activity.exercise.ShowImageActivity;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy.fmc.util.BitmapUtil;
import com.zy.fmc.util.FileUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 功能说明: 图片文本混合题
 */
@SuppressLint("ViewConstructor")
public class QtWidgetPhotoSubjective extends QtWidget implements AdapterView.OnItemClickListener {
    private LinearLayout editAnswerParent;
    private GridView gridView;
    private QtPhotodapter mQtPhotodapter;
    /**
     * Holds the last non-empty answer string loaded by refreshQtView.
     */
    private String answerSubject = "";//答案
    /**
     * 图片集合
     */
    public static Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    /**
     * Maps slot index as text ("0" to "2") to a file path, and is the same map the adapter reads.
     * With only single-digit keys, the TreeMap's string order matches slot order.
     */
    private Map<String,String> picFilePathMap = new TreeMap<String,String>();
    /**
     * 图片参数
     */
    private Uri picFileUri;
    private int selectPos= -1;//选中的图片填充框位置 
    private Context context;
    private static final int CAMERA_REQUEST_CODE=1;
    private static final int GALLERY_REQUEST_CODE=2;
    /**
     * QtWidgetPhotoSubjective
     *
     * @param ct
     * @param childExDataInfo
     */
    public QtWidgetPhotoSubjective(Context ct, ExChildDataInfo childExDataInfo) {
        // context and childExDataInfo must be set before initView, because the adapter and
        // addEditView use both.
        super(ct);
        this.context=ct;
        this.childExDataInfo = childExDataInfo;
        // Any bitmaps left by an earlier instance are dropped here.
        if (bitmaps == null) {
            bitmaps = new HashMap<String, Bitmap>();
        }
        if (bitmaps != null) {
            if (!bitmaps.isEmpty()) {
                bitmaps.clear();
            }
        }
        LayoutInflater.from(ct).inflate(R.layout.qt_widget_photo_subjective, this, true);
        initView();
        loadQtContent();
    }
    @Override
    protected void initView() {
        super.initView();
        editAnswerParent = (LinearLayout) findViewById(R.id.qt_widget_editParentId);
        gridView=(GridView)findViewById(R.id.photoGridId);
        gridView.setOnItemClickListener(this);
        mQtPhotodapter=new QtPhotodapter(context,picFilePathMap);
        gridView.setAdapter(mQtPhotodapter);
        //添加填充项
        addEditView();
    }

    /**
     * 添加不定量填充线框
     */
    private void addEditView() {
        // One field per expected answer, so an answer_count of 0 adds no fields and saveAnswer
        // then stores an empty answer.
        int editNum = childExDataInfo.getAnswer_count();
        for (int i = 0; i < editNum; i++) {
            EditText editText = createEditView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only fields after the first get a 10dp top gap, so the stack has no gap above its
            // first field.
            if (i != 0) {
                lp.setMargins(0, dpTopx(10), 0, 0);
            }
            editText.setLayoutParams(lp);
            editAnswerParent.addView(editText);
        }
    }

    private EditText createEditView() {
        EditText editText = new EditText(context);
        editText.setEnabled(true);
        editText.setPadding(dpTopx(5), 0, 0, 0);
        editText.setMinHeight(dpTopx(46));
        editText.setBackgroundResource(R.drawable.qt_edit_answer_bg);
        return editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept for the whole round trip: the sheet actions and onActivityResult read it
        // afterwards.
        selectPos = position;
        String picPath = picFilePathMap.get(String.valueOf(position));
        // A slot with no stored path is treated as empty, whether or not it currently shows the
        // add icon.
        if (StringUtil.isBlank(picPath)) {
            //弹窗提示
                showTipsDialog("拍照", "相册");
        } else {
            //弹窗提示
                showTipsDialog("预览", "删除");
        }
    }
    /**
     * 拍照
     */
    private void picByCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name carries the current time, so a new photo never reuses the name of a stored
        // one.
        picFileUri = FileUtil.getPicOutFileUri(childExDataInfo.getSubject_id() + "_img_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picFileUri);
        // With no listener set, the camera is never started and picFileUri stays set until the
        // next result clears it.
        if(acForResultListener!=null){
            // The widget's tag goes along as text, and is "null" if no tag is set.
            acForResultListener.startActivityForResult(intent, CAMERA_REQUEST_CODE, getTag()+"");
        }
    }

    /**
     * 相册选取图片
     */
    private void picByGallery() {
        // 相册
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if(acForResultListener!=null){
            acForResultListener.startActivityForResult(intent, GALLERY_REQUEST_CODE, getTag()+"");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick clears the pending state, so a later result cannot land in a
        // stale slot.
        if(resultCode != Activity.RESULT_OK){
            //获取失败
            picFileUri = null;
            selectPos=-1;
            return;
        }
        String picPath = null;
        //获取照片成功
        if (requestCode == CAMERA_REQUEST_CODE) {
            // The camera wrote to the URI prepared in picByCamera, so that URI's path is the new
            // photo's path.
            picPath = picFileUri.getPath();
            picFileUri = null;
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            String imPpicPath = FileUtil.getPicPathByGallery(data, context);
            picPath = imPpicPath;
        }
        // For any other request code picPath stays null, and refreshPicItemView then ignores it.
        refreshPicItemView(picPath,selectPos);
        selectPos = -1;
    }
    /**
      *
      * 刷新获取到的图片
     */
    private void refreshPicItemView(String picPath,int selectPos) {
        if(selectPos==-1){
            return;
        }
        if (StringUtil.isBlank(picPath)) {
            return;
        }
        // Replaces any path already stored for this slot.
        picFilePathMap.put(String.valueOf(selectPos), picPath);
        mQtPhotodapter.notifyDataSetChanged();
    }
    /**
     * 删除选择的照片  
     * @param selectPos
     */
    private void delPicItemView(int selectPos) {
        if(selectPos==-1){
            return;
        }
        // The remaining paths are then renumbered from 0 in key order, so the filled slots stay at
        // the front. Example: {0:a,1:b,2:c} with slot 1 deleted becomes {0:a,1:c}.
        picFilePathMap.remove(String.valueOf(selectPos));
        Map<String,String> isHaveFile = new TreeMap<String,String>();
        int k = 0;
        Iterator<String> iterator = picFilePathMap.values().iterator();
        while (iterator.hasNext()) {
            String val = iterator.next();
            isHaveFile.put(String.valueOf(k), val);
            k++;
        }
        // If the last photo was deleted, the map is already empty, so only the grid is redrawn.
        if (!isHaveFile.isEmpty()) {
            picFilePathMap.clear();
            picFilePathMap.putAll(isHaveFile);
        }
        mQtPhotodapter.notifyDataSetChanged();
    }

    /**
     * 打开放大图片  
     * @param selectPos
     */
    private void showImage(int selectPos) {
        if(selectPos==-1){
            return;
        }
        // Nothing opens for a slot without a stored path.
        if(picFilePathMap.get(String.valueOf(selectPos))==null){
            return;
        }
        Intent intent = new Intent(context, ShowImageActivity.class);
        Bundle bundle =new Bundle();
        // ShowImageActivity receives the local file path under the key "url".
        bundle.putString("url", picFilePathMap.get(String.valueOf(selectPos)));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 显示弹窗提示 
     * @param params
     */
    private void showTipsDialog(final String... params) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context, params, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The tapped row indexes into the labels given to the dialog, and the action is
                // chosen by comparing that label's text. New labels need a matching branch here.
                String items=params[position];
                if(!StringUtil.isBlank(items)){
                    if(items.equals("拍照")){
                        //拍照
                       picByCamera();
                    }else if(items.equals("相册")){
                        //相册
                        picByGallery();
                    }else if(items.equals("预览")){
                        //预览
                        showImage(selectPos);
                    }else if(items.equals("删除")){
                        //删除
                        delPicItemView(selectPos);
                    }
                }
            }
        });
    }
    //保存答案
    @Override
    public void saveAnswer(Map<String, Object> saveAnswer) {
        super.saveAnswer(saveAnswer);
        String answer = "";
        int viewCount = editAnswerParent.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View view = editAnswerParent.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                String itemText = editText.getText().toString();
                // The first field is stored as it is, and each later one as "#" plus the text plus
                // a space. Example: "x","y","z" gives "x#y #z ". refreshQtView trims each piece
                // when it splits them.
                if (i == 0) {
                    answer = itemText;
                } else {
                    answer += "#" + itemText + " ";
                }
            }
        }
        saveAnswer.put("type", "6");
        saveAnswer.put("answer", answer);
        String answerFilePath = "";
        // The paths are read in key order, whatever slots they are stored under. Paths are joined
        // with "#".
        for (String path : picFilePathMap.values()) {
            if (path != null) {
                if (answerFilePath.length() == 0) {
                    answerFilePath = path;
                } else {
                    answerFilePath += "#" + path;
                }
            }
        }
        saveAnswer.put("filepath", answerFilePath.trim());
        // The map passed in carries "type", "answer" and "filepath", alongside whatever
        // super.saveAnswer put there.
        exerciseManager.saveOrUpdateChoice(saveAnswer);
        Log.i("devuser", "图片文本框题目提交");
    }
    //刷新数据
    @Override
    public void refreshQtView(Map<String, Object> _params) {
        super.refreshQtView(_params);
        // Uses the same type code as saveAnswer, so the lookup finds this widget's saved record.
        _params.put("type", "6");
        List<TBMultipleExercise> multipleExerciseList = exerciseManager
                .checkExerciseTable_IsHave(_params);
        if (multipleExerciseList != null && multipleExerciseList.size() > 0) {
            // Only the first matching record is used; its timeCount text is parsed into
            // lastDoTime.
            lastDoTime = Integer.valueOf(multipleExerciseList.get(0).timeCount);
            if (multipleExerciseList.get(0).answer != null
                    && !"".equals(multipleExerciseList.get(0).answer)) {
                answerSubject = multipleExerciseList.get(0).answer;
                String[] answerSplit = answerSubject.split("#");
                int viewCount = editAnswerParent.getChildCount();
                // Text is restored only when the piece count equals the field count; otherwise
                // every field is left as it is.
                if (answerSplit.length == viewCount) {
                    for (int i = 0; i < viewCount; i++) {
                        View view = editAnswerParent.getChildAt(i);
                        if (view instanceof EditText) {
                            EditText editText = (EditText) view;
                            editText.setText(answerSplit[i].trim());
                        }
                    }
                }
            }
            String _filePath = multipleExerciseList.get(0).filepath;
            if (_filePath != null && !"".equals(_filePath)) {
                // Pieces go to the slot with the same index, and empty pieces leave their slot
                // unset. The old paths are cleared only when the record has a non-empty path
                // string.
                String[] filePathSplit = _filePath.split("#");
                //清除
                if (picFilePathMap != null && !picFilePathMap.isEmpty()) {
                    picFilePathMap.clear();
                }
                for (int j = 0; j < filePathSplit.length; j++) {
                    if (filePathSplit[j] != null && !"".equals(filePathSplit[j])) {
                        picFilePathMap.put(String.valueOf(j), filePathSplit[j]);
                    }
                }
                mQtPhotodapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 图片适配器
     */
    private class QtPhotodapter extends BaseAdapter {
        /**
         * The grid always shows three cells, however many paths are stored.
         */
        private int num=3;//封装成3个图片填充项
        private Context _ct;
        private LayoutInflater inflater;
        private Map<String,String> picFilePathMap;
        public QtPhotodapter(Context context,Map<String,String> picFilePathMap) {
            this._ct = context;
            inflater = LayoutInflater.from(context);
            this.picFilePathMap = picFilePathMap;
        }

        @Override
        public int getCount() {
            return num;
        }

        @Override
        public Object getItem(int position) {
            return picFilePathMap.get(String.valueOf(position));
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0; cells are told apart by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.qt_photo_item,null);
                holder = new ViewHolder();
                holder.photoItem = ( ImageView ) convertView.findViewById(R.id.photoItemId);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String picFilePath = picFilePathMap.get(String.valueOf(position));
            // Recycled views may keep an earlier cell's image and background, so both are reset on
            // every bind.
            holder.photoItem.setBackgroundResource(R.drawable.qt_edit_answer_bg);
            if (!StringUtil.isBlank(picFilePath)) {
                try {
                    File file = new File(picFilePath.trim());
                    // The decoded bitmap is also cached in the static map under the untrimmed
                    // path. A failed decode is only printed, and the cell keeps its bordered
                    // background.
                    Bitmap bmp = BitmapUtil.getBackgroundDrawable(file);
                    QtWidgetPhotoSubjective.bitmaps.put(picFilePath, bmp);
                    holder.photoItem.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.photoItem.setImageBitmap(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int size = picFilePathMap.size();
                // The add icon appears only in the cell just after the stored count, and later
                // cells are blanked. Example: one photo in slot 0 gives icon in cell 1, blank cell
                // 2.
                if (position == size) {
                    holder.photoItem.setScaleType(ImageView.ScaleType.CENTER);
                    holder.photoItem.setImageResource(R.drawable.qt_pic_add_xxhpdi);
                } else {
                    holder.photoItem.setImageResource(0);
                    holder.photoItem.setBackgroundResource(0);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView photoItem;
        }
    }
}
