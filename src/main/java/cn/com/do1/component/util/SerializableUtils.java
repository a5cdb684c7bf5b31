package cn.com.do1.component.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Keeps serializable objects (the cached user profile, visited articles, list caches) in files of
 * the app's private folder, one file a name.
 */
public class SerializableUtils {

    /**
     * Writes obj under name. Returns false when it could not be written.
     */
    public static boolean saveObject(Context context, Object obj, String name) {
        ObjectOutputStream out = null;
        try {
            // The file under getFilesDir is replaced; a non-serializable obj throws here, and the
            // method returns false.
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)));
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            Log.e("saveObject " + name, e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The object saved under name, or null when there is none or it can't be read.
     */
    public static Serializable readObject(Context context, String name) {
        // A null or empty name, or no file, gives null before any read.
        if (!isExistDataCache(context, name)) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), name)));
            return (Serializable) in.readObject();
        } catch (Exception e) {
            // Unreadable content, such as a class that changed since it was saved, is logged and
            // gives null.
            Log.e("readObject " + name, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The list saved under name, or null.
     */
    @SuppressWarnings("rawtypes")
    public static List readList(Context context, String name) {
        Serializable obj = readObject(context, name);
        // A saved object that is not a List gives null too.
        return obj instanceof List ? (List) obj : null;
    }

    public static boolean isExistDataCache(Context context, String name) {
        // A folder of that name doesn't count.
        return name != null && name.length() > 0 && new File(context.getFilesDir(), name).isFile();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // nothing left to do
            }
        }
    }
}
