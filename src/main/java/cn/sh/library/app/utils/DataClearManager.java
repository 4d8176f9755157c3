package cn.sh.library.app.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's stored data.
 */
public class DataClearManager {

    /**
     * Deletes everything in the app's cache folders, internal and external; the folders stay.
     */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
