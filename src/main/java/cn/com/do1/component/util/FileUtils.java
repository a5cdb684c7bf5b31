package cn.com.do1.component.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * The file name in folder dir, created (with its folder) when it does not exist yet.
     */
    public static File createFile(String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // An existing file is returned as it is, not emptied; missing parent folders are all
        // created.
        File file = new File(folder, name);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }
}
