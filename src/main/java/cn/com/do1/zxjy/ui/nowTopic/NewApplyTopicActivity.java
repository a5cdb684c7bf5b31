/*
 * Lets a user propose a new topic with a title, a description, an optional cover image and a set
 * of grades. Grade toggles arrive from the grid adapter as Handler messages and are kept in a map.
 * Pressing apply either uploads the chosen cover first (request 1) and creates the topic once the
 * upload succeeds, or creates the topic straight away (request 0). A successful create shows a
 * toast and closes the screen.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.widget.NoScrollGridView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ImgLoadInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.ui.adapter.NewApplyTopicItemAdapter;
import cn.com.do1.zxjy.ui.multi.MultiImageSelectorActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ImageUtil;
import cn.com.do1.zxjy.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewApplyTopicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maps each selected grade label to its code string; only selected grades are present.
     */
    private HashMap<String,String> maps=new HashMap<>();
    /**
     * Request code for the image picker, checked again in onActivityResult.
     */
    public static final int REQUEST_IMAGES = 0x05;
    private NoScrollGridView gridView;
    private String grade;
    /**
     * Base64 of the picked cover. It stays null until an image is chosen, and that decides whether
     * apply uploads first.
     */
    private String imgdata;
    private File file;
    private ImageView mImageHead;
    private String userid;
    private String cover;
    private EditText topic_title,topic_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_apply_topic);
        userid=getUserId_2();
        gridView= (NoScrollGridView) findViewById(R.id.gridview);
        NewApplyTopicItemAdapter adapter = new NewApplyTopicItemAdapter(this, Arrays.asList(AppConfig.GRADES));
        gridView.setAdapter(adapter);
        adapter.setHandler(mghandler);
        mImageHead= (ImageView) findViewById(R.id.add_img_layout_id);
        topic_title= (EditText) findViewById(R.id.topic_title);
        topic_content= (EditText) findViewById(R.id.topic_content);
        ListenerHelper.bindOnCLickListener(this, R.id.add_img_layout_id,R.id.btn_apply,R.id.imageView_back);
    }

    private Handler mghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            grade= msg.obj.toString();
            // An arg2 of 0 means the grade was deselected. Otherwise arg1 is its index, stored
            // one-based with a "##" suffix, so index 2 becomes "3##".
            if (msg.arg2 == 0) {
                maps.remove(grade);
            } else {
                maps.put(grade,msg.arg1 + 1 + "##");
            }
        }
    };

    @Override
    public void onClick(View view) {
        // super.onClick runs first. Any id other than the two below, such as the back image,
        // closes the screen.
        super.onClick(view);
        if(view.getId() == R.id.add_img_layout_id){
            //选择封面图片
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, REQUEST_IMAGES);
        } else if(view.getId() == R.id.btn_apply) {
            if(imgdata!=null){
                uploadImage();
            }else{
                requestData();
            }

        }else {
            finish();
        }
    }

    private void uploadImage() {
        HttpApi.uploadFile(1, this, imgdata);
    }

    private void requestData() {
        // Joins the codes with no separator, for example "1##3##". HashMap iteration order is not
        // defined, so the order of the codes can vary. With no grade selected, the string is
        // empty.
        StringBuffer sb = new StringBuffer();
        Iterator iterator = maps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sb.append((String) entry.getValue());
        }
        String brief = topic_content.getText().toString();
        String topicName=topic_title.getText().toString();

        // cover is still null when no image was uploaded.
        HttpApi.createTopic(0, this, sb.toString(),cover,brief,topicName);
    }

    @Override
    public ResultObject parseData(int requestId, String rawData) {
        ResultObject ro = new ResultObject();
        switch (requestId) {
            // Only the upload response is parsed here. cover is taken from data.imgUrl and is
            // empty when the key is absent; parse failures are printed and the partial result is
            // returned.
            case 1:
                JSONObject dataJson;
                try {
                    JSONObject bodyJson = new JSONObject(rawData);
                    ro.setSuccess(Tools.isSuccess(bodyJson));
                    ro.setDesc(bodyJson.getString("desc"));
                    if (ro.isSuccess()) {
                        dataJson = bodyJson.getJSONObject("data");
                        ImgLoadInfo articleInfo = JsonUtil.json2Bean(dataJson, ImgLoadInfo.class);
                        ro.setDataObj(articleInfo);
                        cover = dataJson.optString("imgUrl", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                ro = super.parseData(requestId, rawData);
                break;
        }
        return ro;
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject resultObject) {
        switch (requestId) {
            case 0:
                ToastUtil.showLongMsg(this,"申请话题成功");
                finish();
                break;
            case 1:
                // Prefers imgUrl from the result's data map and falls back to the cover parsed
                // above, then goes on to the create request.
                cover = MapUtil.getValueFromMap(resultObject.getDataMap(), "imgUrl", cover);
                requestData();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_IMAGES == requestCode && RESULT_OK == resultCode) {
            // Only the first selected path is used.
            ArrayList<String> imagesList = data.getStringArrayListExtra("select_result");
            if (ListUtils.isEmpty(imagesList)) return;

            String path = imagesList.iterator().next();
            file = new File(path);
            Bitmap myBitmap = ImageUtil.getimage(file.getAbsolutePath());

            // If the image cannot be decoded, imgdata keeps its earlier value and the preview is
            // unchanged.
            if (myBitmap != null) {
                mImageHead.setImageBitmap(myBitmap);
                imgdata = ImageUtil.bitmapToBase64(myBitmap);
            }
        }
    }
    /**
     * Reads the stream to its end in 1024-byte chunks and returns all the bytes. It also closes
     * the input stream, so callers must not use that stream afterwards.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;

    }

}
