/*
 * Empties the app's internal cache, internal files and external cache directories while keeping
 * the directories themselves; the external one is touched only when storage is mounted.
 */
package com.evrivo.www.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存和文件
 */
public class DataCleanManager {

    /** 清除内部缓存 /data/data/包名/cache */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** 清除 /data/data/包名/files */
    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /** 清除外部缓存 /sdcard/Android/data/包名/cache */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; deleteContents returns at once for null.
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** 删除目录里的所有内容，目录本身保留 */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, which is treated as having nothing to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first because File.delete cannot remove a directory
                // that still has entries.
                deleteContents(file);
            }
            // The result of delete is not checked: a file that cannot be removed stays, and the
            // loop goes on with the rest.
            file.delete();
        }
    }
}
