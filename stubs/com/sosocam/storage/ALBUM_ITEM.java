// Stand-in for the camera SDK's ALBUM_ITEM (com.sosocam.storage), which no registry serves: one
// picture or recording in an album folder, as Storage lists them.
package com.sosocam.storage;

import android.widget.ImageView;

public class ALBUM_ITEM {
    public boolean selected;
    public ImageView image_view;
    private final String path;
    private final boolean image;
    private String duration;

    public ALBUM_ITEM(String path, boolean image) {
        this.path = path;
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public boolean getImage() {
        return image;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
