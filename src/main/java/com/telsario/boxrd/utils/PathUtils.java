/*
 * Maps an image Uri to a file path by asking the media store for its DATA column, with a shortcut
 * for file Uris.
 */
package com.telsario.boxrd.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PathUtils {

    /**
     * The file path behind a picked image's Uri (file, media or media document Uri); "" if there
     * is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like image:42, so the last piece, 42, is looked up by _ID among
            // external images; an id without a colon is used whole.
            String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            selectionArgs = new String[]{typeAndId[typeAndId.length - 1]};
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            // A null cursor or no matching row gives an empty string.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
