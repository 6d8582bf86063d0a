// Stand-in for the camera SDK's Tools (com.sosocam.util), which no registry serves: the phone's
// language, toasts, and adding a picture or recording to the phone's gallery.
package com.sosocam.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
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

    /** Adds the file to the gallery: pictures to MediaStore's images, anything else to its videos. */
    public static Uri add_media(Context context, String path) {
        File file = new File(path);
        boolean image = file.getName().toLowerCase().endsWith(".jpg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, image ? "image/jpeg" : "video/3gpp");
        return context.getContentResolver().insert(image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
