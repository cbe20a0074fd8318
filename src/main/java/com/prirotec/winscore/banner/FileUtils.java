package com.prirotec.winscore.banner;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file at path. Returns false for a null path or when nothing was deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * A null path counts as missing.
     */
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
