package cn.com.do1.zxjy.widget.download;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads downloaded files.
 */
public class FileUtil {

    /** The bytes of the file at path, or null when there is no such file. */
    public static byte[] fileToByte(String path) {
        File file = new File(path);
        // A directory and a missing path both give null.
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int len; (len = in.read(buf)) != -1;) {
                    out.write(buf, 0, len);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read error also gives null. An empty file gives an empty array, not null.
            return null;
        }
    }
}
