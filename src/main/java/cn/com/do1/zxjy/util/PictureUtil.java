package cn.com.do1.zxjy.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.do1.minaim.parent.util.SDCardUtil;

import java.io.File;

/**
 * Takes a picture with the camera or picks one from the gallery, for the calling screen's
 * onActivityResult.
 */
public class PictureUtil {

    /**
     * These are the request codes the caller matches in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 11;
    public static final int REQUEST_LIBRARY = 12;

    /** Opens the camera; the picture is written to the returned file. */
    public static File openCamera(Activity activity) {
        // A millisecond time stamp names each photo, e.g. IMG_<millis>.jpg.
        File file = new File(SDCardUtil.getImageCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        // The caller has to keep this file, because the camera writes the picture there.
        return file;
    }

    /** Opens the gallery to pick one picture. */
    public static void openLibrary(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_LIBRARY);
    }
}
