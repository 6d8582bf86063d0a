// Stand-in for the camera SDK's Storage (com.sosocam.storage), which no registry serves. It keeps
// each user's albums as folders in the app's external files: <user>/<album id>/, holding pictures
// (.jpg) and recordings (.3gp, .mp4).
package com.sosocam.storage;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Storage {
    private static File root;
    private static String current_user;

    public static void init(Context context) {
        root = context.getExternalFilesDir(null);
    }

    /** Creates the user's folder, or keeps the one it has. */
    public static void update_user(String user, String password, String token, int flags, String info) {
        new File(root, user).mkdirs();
    }

    public static void set_current_user(String user) {
        current_user = user;
    }

    public static String get_album_folder(String id) {
        File folder = new File(new File(root, current_user), id);
        folder.mkdirs();
        return folder.getPath();
    }

    /** The album's pictures and recordings, newest first. */
    public static ArrayList<ALBUM_ITEM> get_local_records_list(String id) {
        File[] files = new File(get_album_folder(id)).listFiles();
        ArrayList<File> records = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".3gp") || name.endsWith(".mp4"))
                records.add(file);
        }
        Collections.sort(records, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int by_time = Long.compare(b.lastModified(), a.lastModified());
                return by_time != 0 ? by_time : b.getName().compareTo(a.getName());
            }
        });
        ArrayList<ALBUM_ITEM> list = new ArrayList<>();
        for (File file : records)
            list.add(new ALBUM_ITEM(file.getPath(), file.getName().toLowerCase().endsWith(".jpg")));
        return list;
    }

    public static boolean delete_local_records_list_file(String path) {
        return new File(path).delete();
    }
}
