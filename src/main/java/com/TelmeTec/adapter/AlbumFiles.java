/*
 * Groups media file entries under one date string; each entry holds a path and an image flag, and
 * the list starts empty.
 */
package com.TelmeTec.adapter;

import java.util.ArrayList;

public class AlbumFiles {
	public ArrayList<FilesItem> files_list;
	public String date;
	public class FilesItem {
		public String path = "";
		public boolean isImage = true;
    }
	public AlbumFiles() {
		files_list = new ArrayList<FilesItem>();
	}
}
