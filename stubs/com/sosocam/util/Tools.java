// Stand-in for the camera SDK's Tools (com.sosocam.util), which no registry serves: the phone's
// language, toasts, and adding a picture or recording to the phone's gallery.
package com.sosocam.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;

public class Tools {
    /** The phone's language code, with Japanese as "jp". */
    public static String check_language() {
        String language = Locale.getDefault().getLanguage();
        return language.equals("ja") ? "jp" : language;
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Copies the file into the gallery, a picture among MediaStore's images and a recording among
     * its videos, and gives the new entry's URI; a file that the gallery already holds under its
     * name is not copied again, and gives that entry's URI.
     */
    public static Uri add_media(Context context, String path) {
        File file = new File(path);
        String name = file.getName().toLowerCase();
        boolean image = name.endsWith(".jpg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, image ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : "video/3gpp");
        ContentResolver resolver = context.getContentResolver();
        Uri table = image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor entry = resolver.query(table, new String[] {MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[] {file.getName()}, null)) {
            if (entry != null && entry.moveToFirst())
                return ContentUris.withAppendedId(table, entry.getLong(0));
        }
        Uri uri = resolver.insert(table, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
        } catch (IOException e) {
            Log.e("Tools", "add_media " + path, e);
        }
        return uri;
    }
}
