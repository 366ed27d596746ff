/*
 * Turns a picture Uri from a picker into a file path. Media-document Uris are looked up in the
 * image media store by their id, other content Uris by their own data column, and file Uris give
 * their path directly. getDataColumn runs the query and closes the cursor, and null means no path
 * was found.
 */
package com.evrivo.www.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图后，由图片 Uri 得到图片的绝对路径
 */
public class QRCodeImageUtil {

    /**
     * 支持 file://、content:// 和媒体库文档 Uri。得不到路径时返回 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 媒体库文档 Uri，id 形如 "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Only the media provider's documents are resolved; the part after the colon is the
            // image row id used as the selection argument, and other document providers give null.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            // Asks for the single data column and reads only the first row.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            // Any failure of the query, including a missing data column from
            // getColumnIndexOrThrow, gives null, and the finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
