/*
 * Composes and uploads a post for one topic: text typed in an EditText, emoji faces picked from a
 * four-page grid panel, and up to nine images chosen through MultiImageSelectorActivity. Chosen
 * images are decoded small for previews in a horizontal strip and recorded in listBtp; the strip's
 * child count drives the remaining-count label and the selector limit. On send, each recorded path
 * becomes a thumbnail file in the image cache, and the files plus a JSON params string go out in
 * one multipart upload; the thumbnails are deleted when the success callback runs. The face panel
 * and relativeLayout1 are swapped by the two face buttons, with isFaceShow tracking which one
 * shows.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.core.HttpUtil;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.Base64;
import cn.com.do1.component.util.ImageUtils;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.adapter.FaceAdapter;
import cn.com.do1.zxjy.ui.adapter.FacePageAdeapter;
import cn.com.do1.zxjy.ui.multi.MultiImageSelectorActivity;
import cn.com.do1.zxjy.util.PictureUtil;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.SimpleDataParser;
import cn.com.do1.zxjy.widget.face.CirclePageIndicator;
import cn.com.do1.zxjy.widget.face.JazzyViewPager;
import cn.com.do1.zxjy.widget.face.JazzyViewPager.TransitionEffect;
import cn.com.do1.zxjy.widget.face.Util;

import com.do1.minaim.parent.util.EmojiUtil;
import com.do1.minaim.parent.util.SDCardUtil;
import com.loopj.android.http.MulitRequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖
 */
public class PostMessageActivity extends BaseActivity {
    /**
     * Topic the post belongs to; sent as topicId in the upload params.
     */
    @Extra
    private String topicId;
    private TextView number;
    private TextView txt2;
    private EditText body;


    private LinearLayout hscrollView;
    /**
     * Holds the file returned by PictureUtil.openCamera when the handler takes the camera branch.
     */
    private File file;
    private String userid;
    private boolean isFaceShow = false;

    private LinearLayout face_ll;

    private JazzyViewPager face_pager;

    /**
     * Index of the face page in view, updated by the indicator's page listener; face picks use it
     * to turn a grid position into an index over the whole face map.
     */
    private int mCurrentPage = 0;

    /**
     * Routes clicks from the views bound in onCreate to their handlers by view id; an id with no
     * branch does nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textView1) {
            onTextView1(v);
        } else if (id == R.id.add_img_layout_id) {
            onImgLayoutClick(v);
        } else if (id == R.id.imageView_face) {
            onImgFaceClick(v);
        } else if (id == R.id.imageView_post_default) {
            onImgDefaultClick(v);
        }
    }

    void onTextView1(View view) {

        try {
            // Text is trimmed before the empty check, so input of only spaces counts as empty and
            // shows a notice instead of sending.
            postContent = body.getText().toString().trim();
            if (postContent.equals("")) {
                noDataView("内容输入不能为空");
            } else {
                // The body goes through EmojiUtil.imageExchangeName, then is packed with the user,
                // the topic and a fixed status of "1" into the params string.
                String str = new JSONObject().accumulate("userId", userid)
                        .accumulate("topicId", topicId)
                        .accumulate("body", EmojiUtil.imageExchangeName(postContent))
                        .accumulate("status", "1")
                        .toString();
                super.showWaitDialog();
                MulitRequestParams rp = new MulitRequestParams();

                // Cleared first so thumbnails from an earlier attempt are not uploaded again.
                fileList.clear();
                if (!ListUtils.isEmpty(listBtp)) {
                    for (Map map : listBtp) {
                        String path = map.get("path").toString();
                        // The thumbnail keeps the source file's name, taken after the last slash:
                        // /x/y/a.jpg becomes a.jpg in the image cache directory.
                        String imageName = path.substring(path.lastIndexOf("/") + 1, path.length());
                        File thumFile = new File(SDCardUtil.getImageCacheDir(), imageName);
                        ImageUtils.createImageThumbnail(this, path, thumFile.getPath(),
                                600, 100);
                        fileList.add(thumFile);
                    }
                    // The file part is added only when images were chosen; params is sent either
                    // way.
                    rp.put("file", fileList.toArray(new File[]{}));
                }
                rp.put("params", str);
                HttpUtil.uploadFile(AppConfig.Method.INSERT_WAP_POSTS, rp, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.showShortMsg(getActivity(), "新增帖子失败");
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        ResultObject ro = SimpleDataParser.getInstance().parseData(statusCode,
                                responseString);
                        ToastUtil.showShortMsg(getActivity(), ro.getDesc());
                        // Thumbnails are removed whether or not the server accepted the post,
                        // since each send rebuilds them from listBtp.
                        if (!ListUtils.isEmpty(fileList)) {
                            for (File file : fileList) {
                                file.delete();
                            }
                        }
                        // The activity closes with RESULT_OK only when the parsed result reports
                        // success; a refused post stays on screen to be sent again.
                        if (!ro.isSuccess()) {
                            hideWaitDialog();
                            return;
                        }
                        setResult(RESULT_OK);
                        hideWaitDialog();
                        finish();
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    void onImgLayoutClick(View view) {
        Intent intent = new Intent(PostMessageActivity.this, MultiImageSelectorActivity.class);
        // The selector is told how many more images fit: with three previews already in the strip
        // it allows six.
        intent.putExtra("max_select_count", 9 - hscrollView.getChildCount());
        startActivityForResult(intent, _MULTI_SELECTOR);
    }

    void onImgFaceClick(View view) {
        // Acts only while the panel is hidden: it hides the keyboard, sleeps 80 ms on the calling
        // thread, then shows the face panel in place of relativeLayout1.
        if (!isFaceShow) {
            ViewUtil.hideInputMethod(PostMessageActivity.this);
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            face_ll.setVisibility(View.VISIBLE);
            ViewUtil.hide(PostMessageActivity.this, R.id.relativeLayout1);
            isFaceShow = true;
        }
    }

    /**
     * Reverses onImgFaceClick, hiding the face panel and showing relativeLayout1 again so the face
     * button can reopen the panel.
     */
    void onImgDefaultClick(View view) {
        face_ll.setVisibility(View.GONE);
        ViewUtil.show(PostMessageActivity.this, R.id.relativeLayout1);
        isFaceShow = false;
    }

    public static final int _MULTI_SELECTOR = 1;
    private List<String> mKeyList;
    private String postContent;


    /**
     * The image limit is checked first, so once listBtp holds nine entries neither camera nor
     * library opens; what 1 opens the camera and any other value the library.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listBtp.size() >= 9) {
                noDataView("您选择的图片超过最大限度了");
            } else if (msg.what == 1) {
                file = PictureUtil.openCamera(PostMessageActivity.this);
            } else {
                PictureUtil.openLibrary(PostMessageActivity.this);
            }
        }
    };
    /**
     * Thumbnail files for the current upload, filled in onTextView1 and deleted in the success
     * callback.
     */
    private List<File> fileList = new ArrayList<File>();
    private HeadBuilder mHeadBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_message);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("发帖");

        userid = super.getUserId_2();
        number = (TextView) findViewById(R.id.number);
        txt2 = (TextView) findViewById(R.id.textView2);
        body = (EditText) findViewById(R.id.body);
        hscrollView = (LinearLayout) findViewById(R.id.img_list_layout_id);
        face_ll = (LinearLayout) findViewById(R.id.face_ll);
        face_pager = (JazzyViewPager) findViewById(R.id.face_pager);
        // The image count badge stays hidden until addImageView shows it.
        number.setVisibility(View.GONE);

        ListenerHelper.bindOnCLickListener(this, new int[]{R.id.textView1, R.id.body, R.id.add_img_layout_id, R.id.imageView_face, R.id.imageView_post_default});
        // mKeyList copies the face map's keys in iteration order; a face pick indexes it and the
        // map's values with the same number, so both rely on that order matching.
        Set<String> keySet = Constants.getInstance().getFaceMap().keySet();
        mKeyList = new ArrayList<String>();
        mKeyList.addAll(keySet);
        initFacePage();
    }

    private TransitionEffect mEffects[] = new TransitionEffect[]{

            TransitionEffect.Standard, TransitionEffect.Tablet,

            TransitionEffect.CubeIn, TransitionEffect.CubeOut,

            TransitionEffect.FlipVertical, TransitionEffect.FlipHorizontal,

            TransitionEffect.Stack, TransitionEffect.ZoomIn,

            TransitionEffect.ZoomOut, TransitionEffect.RotateUp,

            TransitionEffect.RotateDown, TransitionEffect.Accordion};

    private void initFacePage() {

        List<View> views = new ArrayList<View>();
        // Four grid pages are built, each given its page number so FaceAdapter can show that
        // page's faces.
        int presize = 4;
        for (int i = 0; i < presize; i++) {
            views.add(getGridView(i));
        }
        FacePageAdeapter facePageAdeapter = new FacePageAdeapter(views, face_pager);

        face_pager.setAdapter(facePageAdeapter);

        face_pager.setCurrentItem(mCurrentPage);

        // Index 7 of mEffects is ZoomIn.
        face_pager.setTransitionEffect(mEffects[7]);

        CirclePageIndicator indic = (CirclePageIndicator) findViewById(R.id.indicator);

        indic.setViewPager(face_pager);

        facePageAdeapter.notifyDataSetChanged();

        face_ll.setVisibility(View.GONE);

        indic.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The grid click handler's index math depends on this; a stale page would insert a
                // face from another page.
                mCurrentPage = arg0;
            }
        });

    }

    /**
     * Builds one six-column face grid for page i; a click either deletes before the cursor or
     * inserts a face.
     */
    private GridView getGridView(int i) {

        GridView gv = new GridView(this);

        gv.setNumColumns(6);

        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gv.setBackgroundColor(Color.TRANSPARENT);

        gv.setCacheColorHint(Color.TRANSPARENT);

        gv.setHorizontalSpacing(1);

        gv.setVerticalSpacing(5);

        gv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        gv.setGravity(Gravity.CENTER);

        gv.setAdapter(new FaceAdapter(this, i));

        gv.setOnTouchListener(forbidenScroll());

        gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                if (arg2 == Constants.NUM) {// 如果点击了最后一个回退按钮,则调用删除键事件

                    int selection = body.getSelectionStart();

                    String text = body.getText().toString();

                    if (selection > 0) {

                        // text2 is everything from one place before the cursor to the end, so it
                        // equals "]" only when the cursor sits at the very end right after a ']'.
                        // Then the range from the last '[' in the whole text to the cursor is
                        // deleted: "ok[a]" with the cursor at 5 gives start 2 and leaves "ok". Any
                        // other case removes one character.
                        String text2 = text.substring(selection - 1);

                        if ("]".equals(text2)) {

                            int start = text.lastIndexOf("[");

                            int end = selection;

                            body.getText().delete(start, end);

                            return;

                        }

                        body.getText().delete(selection - 1, selection);

                    }

                } else {// 这里开始判断点击的是否是笑脸图标，要将其转换

                    // The grid position plus the faces on earlier pages gives the index in the
                    // map: item 3 on page 1 is Constants.NUM + 3, as each page holds NUM faces
                    // before its delete slot.
                    int count = mCurrentPage * Constants.NUM + arg2;

                    defaultCount = count;

                    // The resource id comes from the map's values at the same index used on
                    // mKeyList below.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            (Integer) Constants.getInstance().getFaceMap()
                                    .values().toArray()[count]);

                    if (bmp != null) {

                        int rawHeigh = bmp.getHeight();
                        int rawWidth = bmp.getWidth();

                        int newHeight = 0;
                        int newWidth = 0;

                        // Both target sides are 30 dp in pixels, so the face becomes square
                        // whatever its shape: a 90x60 px bitmap where 30 dp is 60 px gets
                        // widthScale 0.67 and heightScale 1.0.
                        newHeight = Util.dip2px(getActivity(), 30);
                        newWidth = Util.dip2px(getActivity(), 30);

                        // 计算缩放因子
                        float heightScale = ((float) newHeight) / rawHeigh;
                        float widthScale = ((float) newWidth) / rawWidth;
                        // 新建立矩阵
                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        Bitmap newBitmap = Bitmap.createBitmap(bmp, 0, 0,
                                rawWidth, rawHeigh, matrix, true);
                        final ImageSpan imageSpan = new ImageSpan(
                                getActivity(), newBitmap);

                        String emojiStr = mKeyList.get(count);
                        SpannableString spannableString = new SpannableString(
                                emojiStr);
                        // The image covers the key from '[' through ']' inclusive, so the text
                        // still holds the key while the picture is shown.
                        spannableString.setSpan(imageSpan,
                                emojiStr.indexOf('['),
                                emojiStr.indexOf(']') + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The face is appended at the end of the text, not at the cursor.
                        body.append(spannableString);

                    } else {

                        // Without a bitmap the key goes in as plain text at the cursor, and the
                        // cursor moves just past it: a 4-character key inserted at index 2 leaves
                        // the cursor at 6.
                        String ori = body.getText().toString();

                        int index = body.getSelectionStart();

                        StringBuilder stringBuilder = new StringBuilder(ori);

                        stringBuilder
                                .insert(index, mKeyList.get(count));

                        body.setText(stringBuilder.toString());

                        body.setSelection(index
                                + mKeyList.get(count)
                                .length());

                    }

                }

            }

        });

        return gv;

    }

    // 拦截滑动事件，防止表情网格自身滚动
    private OnTouchListener forbidenScroll() {
        return new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only moves are consumed; other actions return false so taps still reach the item
                // click listener.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    return true;

                }

                return false;
            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for this request code with RESULT_OK; the paths come back under
        // select_result.
        if (_MULTI_SELECTOR == requestCode && RESULT_OK == resultCode) {
            ArrayList<String> imagesList = data.getStringArrayListExtra("select_result");
            if (!ListUtils.isEmpty(imagesList)) {
                // inSampleSize 8 divides each side by 8, so a 4000x3000 photo decodes as 500x375
                // for the preview; the upload later works from the path, not this bitmap.
                BitmapFactory.Options options = new BitmapFactory.Options();
                //表示加载图片的压缩质量
                options.inSampleSize = 8;//表示压缩的倍数,表示压缩为原图大小的1/8

                for (String path : imagesList) {
                    Bitmap bmp = BitmapFactory.decodeFile(path, options);
                    addImageView(bmp, path);
                }
                // The hint appears once per batch, after all chosen images are added.
                noDataView("长按图片删除");
            }
        }

    }

    /**
     * Set to the index of the last face picked.
     */
    public static int defaultCount = 0;
    /**
     * Grows with every added image and never goes down, so each preview's id stays unique after
     * removals.
     */
    private int length = 0;
    /**
     * One entry per preview: "img" holds the decoded bitmap, "path" the source file and "id" the
     * view id as a string.
     */
    private List<HashMap<String, Object>> listBtp = new ArrayList<HashMap<String, Object>>();


    private void addImageView(Bitmap map, String path) {
        length++;
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("img", map);
        maps.put("path", path);
        maps.put("id", "" + length);
        listBtp.add(maps);
        View view = LayoutInflater.from(this).inflate(R.layout.img_view, null);
        ImageView iview = (ImageView) view.findViewById(R.id.img_layout);
        iview.setImageBitmap(map);
        // The view id equals the entry's "id" string, which is how the long-click handler finds
        // the entry to remove.
        view.setId(length);
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                for (int i = 0; i < listBtp.size(); i++) {
                    HashMap<String, Object> maps = listBtp.get(i);
                    // Matching is by id, not list position, because earlier removals shift
                    // positions; the bitmap is recycled before the entry is dropped.
                    if (maps.get("id").equals("" + arg0.getId())) {
                        Bitmap bitmap = (Bitmap) maps.get("img");
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        listBtp.remove(maps);
                        break;
                    }
                }
                hscrollView.removeView(arg0);
                noDataView("删除成功");
                // Labels are refreshed from the strip's child count: with four previews left it
                // reads 5 remaining.
                txt2.setText("还可上传" + (9 - hscrollView.getChildCount()) + "张图片");
                number.setText("" + hscrollView.getChildCount());
                if (hscrollView.getChildCount() == 0) {
                    number.setVisibility(View.GONE);

                } else {
                    number.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        hscrollView.addView(view);
        hscrollView.invalidate();
        txt2.setText("还可上传" + (9 - hscrollView.getChildCount()) + "张图片");
        number.setText("" + hscrollView.getChildCount());
        if (hscrollView.getChildCount() == 0) {
            number.setVisibility(View.GONE);

        } else {
            number.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 从输入流中获取数据
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams;
        // an empty stream yields an empty array.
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

    @Override
    public void onExecuteSuccess(int requestId, ResultObject resultObject) {
        super.onExecuteSuccess(requestId, resultObject);
        // Only request 0 is handled here: it reports success, returns RESULT_OK and closes the
        // screen.
        switch (requestId) {
            case 0:
                ToastUtil.showLongMsg(this, "发布帖子成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    public String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        return encodeBase64File(file);
    }

    public String encodeBase64File(File file) {
        FileInputStream inputFile = null;
        String encodestr = "";
        try {
            inputFile = new FileInputStream(file);
            // The buffer is sized from the file's length and filled by one read, then
            // Base64-encoded; if opening or reading fails, the empty string set above is returned.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            encodestr = Base64.encode(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failed open leaves inputFile null, and the empty catches swallow the exception
            // close throws then.
            try {
                inputFile.close();
            } catch (Exception e) {
            }
            try {
                inputFile.close();
            } catch (Exception e) {
            }
        }
        return encodestr;
    }


}
