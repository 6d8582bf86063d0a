/*
 * Shows the locally stored album of one camera as two grids, snapshots and recordings, and swaps
 * the children of a single container between a grid and a full-screen pager for the chosen item.
 * Loading runs once, shortly after onCreate: the items come from Storage, and getImage() splits
 * them into snapshot_list and record_list. All four adapters read those lists directly, so each
 * change to them is followed by notifyDataSetChanged. Tapping a grid cell marks that item selected
 * and clears the rest, and the pager's save and delete buttons act on the selected item. Recording
 * frames and durations are worked out off the UI thread and handed back through UI_Handler or
 * AsyncTask progress.
 */
package com.TelmeTec;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sosocam.storage.ALBUM_ITEM;
import com.sosocam.storage.Storage;
import com.sosocam.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AlbumDialog extends Dialog {
    /**
     * The owning Activity, used to inflate views, start viewer activities, show toasts and reach
     * the content resolver.
     */
    private Activity m_context;

    /**
     * Inflated once in the constructor with no parent, and set as the dialog content in
     * main_album_show.
     */
    private View main_album;
    /**
     * The one area whose children are swapped: a 40-pixel spacer plus a grid, or one of the two
     * pager screens.
     */
    private LinearLayout container;
    private LayoutInflater inflater;
    private Button Btnpic, Btnvideo;
    /**
     * Created on the UI thread in onCreate. Worker threads started by RecordGridViewAdapter post
     * finished frames through it, so it must exist before any record cell is drawn.
     */
    private Handler UI_Handler;
    private GridView GridPic, GridVideo;
    private int task_num = 0;
    private AlbumPicAdapter albumPicAdapter;
    private RecordGridViewAdapter recordGridViewAdapter;
    private RecordViewPageAdapter record_adapter;
    private SnapshotViewPageAdapter snapshot_adapter;
    /**
     * Holds every item returned by Storage. snapshot_list and record_list split it, and adapters
     * index the two by position, so positions shift after a delete.
     */
    private ArrayList<ALBUM_ITEM> list = new ArrayList<>();
    private ArrayList<ALBUM_ITEM> snapshot_list = new ArrayList<>();
    private ArrayList<ALBUM_ITEM> record_list = new ArrayList<>();
    private View record_gridview;
    private View snapshot_gridview;
    private ViewPager record_viewPage;
    private ViewPager snapshot_viewPage;
    /**
     * Pager screens inflated once in init_snapshot_view and init_record_view, then added to and
     * removed from container as the user moves between grid and pager.
     */
    private View snapshot_view;
    private View record_view;
    /**
     * Shows the current page as "n/total"; the grid tap and the pager's page-change listener keep
     * it updated.
     */
    private TextView snapshot_pageNum;
    private TextView record_pageNum;

    public AlbumDialog(Activity context) {
        super(context, R.style.Dialog);
        setTitle("");
        m_context = context;
        inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated here rather than in onCreate so main_album_show can set it straight away and
        // look views up in it.
        main_album = inflater.inflate(R.layout.album_dialog, null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader's memory cache holds the record grid's scaled frames, so the loader
        // must be set up before any record cell is bound.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(m_context));
        container = (LinearLayout) findViewById(R.id.container);
        UI_Handler = new Handler();
        // Fetches the items again and splits them. The runnable is posted, so it runs after
        // onCreate returns, and by then main_album_show has built albumPicAdapter, which it
        // notifies.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                list.clear();
                snapshot_list.clear();
                record_list.clear();
                // The list is replaced by the one Storage returns. The loop then sorts each item
                // by getImage(): for example three images and two videos give snapshot_list size 3
                // and record_list size 2.
                list = Storage.get_local_records_list(WingedCamApplication.SIIME_EYE_ID);
                for (ALBUM_ITEM item : list) {
                    if (item.getImage()) {
                        snapshot_list.add(item);
                    } else {
                        record_list.add(item);
                    }
                }
                // Only the picture grid is shown at this point. The record grid reads record_list
                // when the video tab attaches it.
                albumPicAdapter.notifyDataSetChanged();
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(r, 100);

        main_album_show();
    }

    /**
     * Builds both pager screens, both grids and the tab button handlers, then leaves the picture
     * grid showing with a spacer above it.
     */
    private void main_album_show() {
        setContentView(main_album);
        container = (LinearLayout) findViewById(R.id.container);

        // The pager screens are built first, so the fields the grid click listeners read
        // (snapshot_view, snapshot_adapter, the page labels) are set before any tap.
        init_record_view();
        init_snapshot_view();

        Btnpic = (Button) findViewById(R.id.btn_picture);
        albumPicAdapter = new AlbumPicAdapter(m_context);
        GridPic = new GridView(m_context);
        GridPic.setNumColumns(4);
        GridPic.setVerticalSpacing(40);
        // A transparent selector hides the default highlight. A selected cell shows instead as its
        // icon inset by 5 pixels of padding, set in each adapter's getView.
        GridPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final View topView = new View(m_context);
        container.removeAllViews();
        // A fresh 40-pixel-high spacer goes above the grid. The same spacer-then-grid pair is
        // rebuilt wherever a grid is shown again.
        container.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, 40);
        container.addView(GridPic);
        GridPic.setAdapter(albumPicAdapter);
        // Opens the snapshot pager at the tapped item. The item becomes the only selected one,
        // which is what save and delete act on.
        GridPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("log", "onItemClick: " + position);
                // In the picture grid the cell's tag is the ImageView itself, set by
                // AlbumPicAdapter.getView. Padding it here shows the selection before the grid
                // redraws.
                ImageView icon = ((ImageView) view.getTag());
                icon.setPadding(5, 5, 5, 5);
                snapshot_list.get(position).selected = true;
                for (int i = 0; i < snapshot_list.size(); i++) {
                    if (position != i) {
                        ALBUM_ITEM item = snapshot_list.get(i);
                        item.selected = false;
                    }
                }
                // Integer addition happens before the string join, so tapping position 2 of 7
                // items shows "3/7".
                snapshot_pageNum.setText(position + 1 + "/" + snapshot_list.size());
                // Notifying before setCurrentItem brings the pager's count up to date with
                // snapshot_list, which the delayed load may have filled after the pager was
                // created.
                snapshot_adapter.notifyDataSetChanged();
                snapshot_viewPage.setCurrentItem(position);
                container.removeAllViews();
                container.addView(snapshot_view);
                albumPicAdapter.notifyDataSetChanged();
                snapshot_adapter.notifyDataSetChanged();
            }
        });

        recordGridViewAdapter = new RecordGridViewAdapter(m_context);
        GridVideo = new GridView(m_context);
        GridVideo.setNumColumns(4);
        GridVideo.setVerticalSpacing(40);
        GridVideo.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GridVideo.setAdapter(recordGridViewAdapter);
        GridVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("log", "onItemClick: " + position);
                // In the record grid the tag is a ViewHolder, unlike the picture grid, so the icon
                // is reached through holder.mIcon.
                ViewHolder holder = (ViewHolder) view.getTag();
                ImageView imageView = holder.mIcon;
                imageView.setPadding(5, 5, 5, 5);
                record_list.get(position).selected = true;
                for (int i = 0; i < record_list.size(); i++) {
                    {
                        if (position != i) {
                            ALBUM_ITEM item = record_list.get(i);
                            item.selected = false;
                        }
                    }
                }
                // Same label rule as the picture grid: position 0 of 4 recordings gives "1/4".
                record_pageNum.setText(position + 1 + "/" + record_list.size());
                record_adapter.notifyDataSetChanged();

                // The record pager screen replaces the grid before the pager is moved to the
                // tapped page.
                container.removeAllViews();
                container.addView(record_view);
                record_viewPage.setCurrentItem(position);
                recordGridViewAdapter.notifyDataSetChanged();
                record_adapter.notifyDataSetChanged();
            }
        });
        Btnpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed tab gets 0xFFA029D3 and the other gets 0xFF7401A7; the video button
                // swaps the two values.
                Btnpic.setBackgroundColor(0xFFA029D3);
                Btnvideo.setBackgroundColor(0xFF7401A7);
                // The grid swap is delayed by 100 ms on the UI thread, while the colour change
                // above happens at once.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();
                        View topView = new View(m_context);
                        container.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, 40);
                        container.addView(GridPic);
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(r, 100);

            }
        });
        // Btnvideo is only looked up here, after Btnpic's listener is attached. That listener
        // reads the field only when clicked, so by then it is set.
        Btnvideo = (Button) findViewById(R.id.btn_video);
        Btnvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Btnpic.setBackgroundColor(0xFF7401A7);
                Btnvideo.setBackgroundColor(0xFFA029D3);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        final View topView = new View(m_context);
                        container.removeAllViews();
                        container.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, 40);
                        container.addView(GridVideo);
                        // Each switch to the video tab starts a new task that reads the duration
                        // of every recording again.
                        AsyncLoadedDuration task = new AsyncLoadedDuration();
                        task.execute();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(r, 100);
            }
        });
    }

    /**
     * Reads each recording's duration on a background thread, stores it as "mm:ss" in the item,
     * and asks the record grid to redraw after each one.
     */
    private class AsyncLoadedDuration extends AsyncTask<Void, String, Void> {
        // Taken on the UI thread when the task is made, so a delete there while the task runs
        // does not change the list it walks; a recording deleted since then is skipped.
        private final ArrayList<ALBUM_ITEM> records = new ArrayList<>(record_list);

        @Override
        protected Void doInBackground(Void... params) {
            for (ALBUM_ITEM item : records) {
                if (!new File(item.getPath()).exists()) {
                    continue;
                }
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // The duration metadata is a string of milliseconds. It is null when the file does
                // not carry the key, and then the item gets no duration.
                mmr.setDataSource(item.getPath());
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (duration != null) {
                    // For example "75500" becomes 75 seconds, so stringForTime gives "01:15".
                    String time = stringForTime(Integer.parseInt(duration));
                    item.setDuration(time);
                    // The published value is not read. Each call simply makes onProgressUpdate
                    // redraw the grid, once per recording that has a duration.
                    publishProgress(time);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, so the grid can rebind its cells and show the new duration
            // labels.
            recordGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the snapshot pager screen and wires its page label and its back, save and delete
     * buttons. All of them act on snapshot_list and the item marked selected.
     */
    private void init_snapshot_view() {
        snapshot_view = ((LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.snapshot_view, null);
        snapshot_viewPage = (ViewPager) snapshot_view.findViewById(R.id.snapshot_viewPager);
        snapshot_adapter = new SnapshotViewPageAdapter();
        snapshot_viewPage.setAdapter(snapshot_adapter);
        // snapshot_list may still be empty here because loading runs later. The grid tap notifies
        // the adapter again before it opens the pager.
        snapshot_adapter.notifyDataSetChanged();
        snapshot_pageNum = (TextView) snapshot_view.findViewById(R.id.image_number);
        snapshot_viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("log", "select: " + position);
                // Keeps the "n/total" label in step with swiping. Swiping does not change which
                // item is selected, so save and delete still act on the tapped item.
                snapshot_pageNum.setText(position + 1 + "/" + snapshot_list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ImageView back = (ImageView) snapshot_view.findViewById(R.id.back);
        // Returns to the picture grid. The pager is cleared of leftover children and its cache,
        // and because getItemPosition returns POSITION_NONE, the notify rebuilds every page.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View topView = new View(m_context);
                container.removeAllViews();
                container.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, 40);
                container.addView(GridPic);
                snapshot_viewPage.clearDisappearingChildren();
                snapshot_viewPage.destroyDrawingCache();

                snapshot_adapter.notifyDataSetChanged();
            }
        });
        ImageView save = (ImageView) snapshot_view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a grid tap only the tapped item is selected, so each save normally copies
                // one file through Tools.add_media and shows one toast.
                for (int i = 0; i < snapshot_list.size(); i++) {
                    ALBUM_ITEM item = snapshot_list.get(i);
                    if (item.selected) {
                        Tools.add_media(m_context, item.getPath());
                        Tools.showLongToast(m_context, m_context.getResources().getString(R.string.save_album));
                    }
                }
            }
        });
        ImageView delete = (ImageView) snapshot_view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the first selected snapshot and asks for confirmation. The break means at
                // most one dialog opens per click. The list position is handed to the dialog, and
                // the callback's index is used for the removal.
                for (int i = 0; i < snapshot_list.size(); i++) {
                    ALBUM_ITEM item = snapshot_list.get(i);
                    if (item.selected) {
                        DeleteDialog delete_dialog = new DeleteDialog(m_context, new DeleteDialog.delete_dialog_listener() {
                            @Override
                            public void on_delete_dialog_listener(boolean delete, int index) {
                                if (delete) {
                                    final View topView = new View(m_context);
                                    container.removeAllViews();
                                    container.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, 40);
                                    container.addView(GridPic);
                                    snapshot_viewPage.clearDisappearingChildren();
                                    snapshot_viewPage.destroyDrawingCache();

                                    // The path is read from the list entry before that entry is
                                    // removed, so the file on disk and the list entry are deleted
                                    // in that order.
                                    Storage.delete_local_records_list_file(snapshot_list.get(index).getPath());
                                    snapshot_list.remove(index);
                                    albumPicAdapter.notifyDataSetChanged();
                                }
                            }
                        }, i, false);
                        delete_dialog.show();

                        break;
                    }
                }
                // This notify runs as soon as the dialog is shown, before any answer; the callback
                // notifies again after it removes the item.
                albumPicAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds the recording pager screen with the same page label, back, save and delete wiring as
     * the snapshot screen, but on record_list and GridVideo.
     */
    private void init_record_view() {
        record_view = ((LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.record_view, null);
        record_viewPage = (ViewPager) record_view.findViewById(R.id.recordViewPager);
        record_adapter = new RecordViewPageAdapter();
        record_viewPage.setAdapter(record_adapter);
        record_adapter.notifyDataSetChanged();
        record_pageNum = (TextView)record_view.findViewById(R.id.image_number);
        record_viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same "n/total" rule as the snapshot pager, counted over record_list.
                record_pageNum.setText(position + 1 + "/" + record_list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ImageView back = (ImageView) record_view.findViewById(R.id.back);
        // Returns to the video grid. Pages are rebuilt on the next notify because getItemPosition
        // returns POSITION_NONE.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View topView = new View(m_context);
                container.removeAllViews();
                container.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, 40);
                container.addView(GridVideo);
                record_viewPage.clearDisappearingChildren();
                record_viewPage.destroyDrawingCache();

                record_adapter.notifyDataSetChanged();
            }
        });
        ImageView save = (ImageView) record_view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies each selected recording through Tools.add_media with a toast, as the
                // snapshot save does.
                for (int i = 0; i < record_list.size(); i++) {
                    ALBUM_ITEM item = record_list.get(i);
                    if (item.selected) {
                        Tools.add_media(m_context, item.getPath());
                        Tools.showLongToast(m_context, m_context.getResources().getString(R.string.save_album));
                    }
                }
            }
        });
        ImageView delete = (ImageView) record_view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens one delete confirmation for the first selected recording. The callback
                // deletes the file, removes the entry at the index and redraws the video grid.
                for (int i = 0; i < record_list.size(); i++) {
                    ALBUM_ITEM item = record_list.get(i);
                    if (item.selected) {
                        DeleteDialog delete_dialog = new DeleteDialog(m_context, new DeleteDialog.delete_dialog_listener() {
                            @Override
                            public void on_delete_dialog_listener(boolean delete, int index) {
                                if (delete) {
                                    final View topView = new View(m_context);
                                    container.removeAllViews();
                                    container.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, 40);
                                    container.addView(GridVideo);
                                    record_viewPage.clearDisappearingChildren();
                                    record_viewPage.destroyDrawingCache();

                                    Storage.delete_local_records_list_file(record_list.get(index).getPath());
                                    record_list.remove(index);
                                    recordGridViewAdapter.notifyDataSetChanged();
                                }
                            }
                        }, i, true);
                        delete_dialog.show();
                        break;
                    }
                }
                recordGridViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each page shows a recording's frame as the background of an ImageView, with the play icon as
     * its image; tapping the page opens the file in an external video player.
     */
    public class RecordViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return record_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is built again on notifyDataSetChanged, so after a delete no page shows
            // the removed item or keeps a position tag from before it.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.e("log", "destroyItem: " + position);
            // The view removed here is the page's own view, handed back as object. After a delete
            // the position may no longer index record_list, or index another item.
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * getFrameAtTime takes microseconds, so this asks for the sync frame nearest 0.5 ms. If
         * there is none, it falls back to a MINI_KIND thumbnail from ThumbnailUtils.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            Log.e("log", "instantiateItem: " + position);
            final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            ALBUM_ITEM item = record_list.get(position);
            String path = item.getPath();
            mmr.setDataSource(new File(path).getAbsolutePath());
            Bitmap bitmap = mmr.getFrameAtTime(500, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            Log.e("viewp", "bitmap :" + bitmap);

            BitmapDrawable bd = new BitmapDrawable(m_context.getResources(), bitmap);
            // A new view is made each time a page is built, so item.image_view always refers to
            // the most recent page view for that item.
            item.image_view = new ImageView(m_context);
            item.image_view.setBackground(bd);

            item.image_view.setImageResource(R.drawable.video_play_small);

            ((ViewPager) container).addView(item.image_view);
            container.setTag(item.image_view);
            // The position tag lets the click handler find the item. Pages are rebuilt after each
            // notify, so the tag matches record_list as it stands after any delete.
            item.image_view.setTag(position);
            item.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From Android 7 on, the file is shared as a FileProvider URI under the
                    // authority "<package>.provider". When the resolver reports a video MIME type,
                    // that URI is replaced with the MediaStore URI that getVideoContentUri finds
                    // or creates.
                    int index = (int) v.getTag();
                    ALBUM_ITEM item = record_list.get(index);
                    File video = new File(item.getPath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于等于7.0
                        Uri videoUri = FileProvider.getUriForFile(m_context, m_context.getPackageName() + ".provider", video);
                        ContentResolver contentResolver = m_context.getContentResolver();
                        if (videoUri != null && !TextUtils.isEmpty(videoUri.toString())) {
                            String mimeType = contentResolver.getType(videoUri);
                            if (!TextUtils.isEmpty(mimeType)) {
                                if (mimeType.contains("video/")) {
                                    videoUri = getVideoContentUri(m_context, video);
                                }

                            }
                        }
                        intent.setDataAndType(videoUri, "video/*");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                        // The grant has to come after setDataAndType, because the grant resolves
                        // matching activities from the intent's data and type.
                        grantUriPermission(m_context, videoUri, intent);
                    } else {
                        // Before Android 7 a plain file URI is passed to the player without any
                        // grant.
                        intent.setDataAndType(Uri.fromFile(video), "video/*");
                    }
                    m_context.startActivity(intent);
                }
            });
            return item.image_view;
        }
    }

    /**
     * Each page shows the whole snapshot file stretched to the page with FIT_XY; tapping it opens
     * the image in an external viewer.
     */
    public class SnapshotViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return snapshot_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.e("log", "destroyItem: " + position);
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The full image is decoded on the UI thread each time the page is built. A read
            // failure leaves the bitmap null and the page blank.
            ALBUM_ITEM item = snapshot_list.get(position);
            Bitmap bitmap = null;

            try (FileInputStream in = new FileInputStream(item.getPath())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }

            item.image_view = new ImageView(m_context);
            item.image_view.setScaleType(ImageView.ScaleType.FIT_XY);
            item.image_view.setImageBitmap(bitmap);
            ((ViewPager) container).addView(item.image_view);
            container.setTag(item.image_view);
            item.image_view.setTag(position);
            item.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    ALBUM_ITEM item = snapshot_list.get(index);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于等于7.0
                        File file = new File(item.getPath());
                        uri = getImageContentUri(file);
                    } else {
                        uri = Uri.parse("file://" + item.getPath());
                    }
                    intent.setDataAndType(uri, "image/*");
                    m_context.startActivity(intent);
                }
            });


            return item.image_view;
        }
    }

    /**
     * Cached views of one record grid cell, kept as the cell's tag so recycled cells and the grid
     * click listener can reach the icon and duration label.
     */
    private static class ViewHolder {
        ImageView mIcon;
        TextView tv_video_length;
    }

    public class RecordGridViewAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public RecordGridViewAdapter(Context context) {
            this.mContext = context;
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return record_list.size();
        }

        @Override
        public Object getItem(int pos) {
            return record_list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Binds one recording cell: the selection padding, a cached or freshly extracted frame,
         * and the duration once AsyncLoadedDuration has filled it in.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            if (record_list.size() <= 0) {
                return convertView;
            }
            ALBUM_ITEM item = record_list.get(pos);
            // Holder pattern
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.record_grid_item, null);
                holder = new ViewHolder();
                holder.mIcon = (ImageView) convertView.findViewById(R.id.image);
                holder.tv_video_length = (TextView) convertView.findViewById(R.id.tv_video_length);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A selected item is inset by 5 pixels. Resetting to 0 otherwise matters because a
            // recycled cell may have been padded for another item.
            if (!item.selected) {
                holder.mIcon.setPadding(0, 0, 0, 0);
            } else {
                holder.mIcon.setPadding(5, 5, 5, 5);
            }
            procCover(holder.mIcon, item);

            // The duration is null until the background task has processed this recording.
            if (item.getDuration() != null) {
                holder.tv_video_length.setText(item.getDuration());
            }

            return convertView;
        }

        /**
         * Shows a cached 160x90 frame at once if there is one. Otherwise it starts one thread per
         * bind that extracts a frame, scales it, caches it, and posts it to the icon.
         */
        private void procCover(ImageView iv, ALBUM_ITEM item) {

            final String filePath = item.getPath();
            final ImageView icon = iv;
            // The key depends on the icon's current size as well as the path, so the same file
            // bound at another size misses the cache.
            final String key = getMemoryCacheKey(filePath, icon);
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(key);
            // The path tag lets a worker thread tell whether this icon still shows the same file
            // when its frame is ready. It is set on a cache hit too, so that a worker still
            // running for the icon's earlier file does not overwrite this frame.
            icon.setTag(item.getPath());
            if (bitmap != null) {
                Log.e("showImageThread", " 22222222222:" + item.getPath());
                icon.setImageBitmap(bitmap);
            } else {
                Log.e("showImageThread", " 333333333:" + item.getPath());

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        final String path = filePath;
                        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        File file = new File(path);
                        // A missing file ends the worker, and the icon keeps whatever it showed
                        // before.
                        if (!file.exists()) {
                            return;
                        }
                        Log.e("showImageThread", "showImageThread33333333 : ");
                        mmr.setDataSource(file.getAbsolutePath());

                        if (bitmap == null) {
                            bitmap = mmr.getFrameAtTime(500, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if (bitmap == null) {
                                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                            }
                            // When the icon has been reused for another path in the meantime, the
                            // frame is neither cached nor shown. For example, scrolling rebinds
                            // the cell to recording B while A's frame is still being extracted.
                            if (bitmap != null && icon.getTag().equals(path)) {
                                final Bitmap finalFrameAtTime = getSmallFrame(bitmap);
                                final String key = getMemoryCacheKey(path, icon);
                                ImageLoader.getInstance().getMemoryCache().put(key, finalFrameAtTime);

                                // The view update has to run on the UI thread, so it goes through
                                // UI_Handler rather than the worker.
                                UI_Handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("showImageThread", " 更新:" + path);
                                        icon.setImageBitmap(finalFrameAtTime);
                                    }
                                });
                            }

                        } else {
                            final Bitmap finalFrameAtTime = bitmap;
                            UI_Handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("showImageThread", " 更新:" + path);
                                    icon.setImageBitmap(finalFrameAtTime);
                                }
                            });
                        }
                        try {
                            mmr.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(runnable).start();
            }
        }

    }

    /**
     * Grid adapter for snapshots. Each cell's tag is its ImageView, which the picture grid's click
     * listener casts back.
     */
    public class AlbumPicAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public AlbumPicAdapter(Context context) {
            this.mContext = context;
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return snapshot_list.size();
        }

        @Override
        public Object getItem(int pos) {
            return snapshot_list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            if (snapshot_list.size() <= 0) {
                return convertView;
            }
            ALBUM_ITEM item = snapshot_list.get(pos);
            // Holder pattern
            ImageView holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.album_grid_item, null);
                holder = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {

                holder = (ImageView) convertView.getTag();
            }
            if (!item.selected) {
                holder.setPadding(0, 0, 0, 0);
            } else {
                holder.setPadding(5, 5, 5, 5);
            }
            procCover(holder, item);

            return convertView;
        }

        /**
         * Decodes the whole snapshot on the UI thread for every bind and scales it to the cell.
         * Before layout the view reports 0 for width and height, so 80x80 is used instead.
         */
        private void procCover(ImageView iv, ALBUM_ITEM item) {
            Bitmap bitmap = null;

            int album_gridView_image_width = iv.getWidth();
            if(album_gridView_image_width <= 0){
                album_gridView_image_width = 80;
            }else {
                album_gridView_image_width = iv.getWidth();
            }
            int album_gridView_image_height = iv.getHeight();
            if(album_gridView_image_height <=0){
                album_gridView_image_height = 80;
            }else {
                album_gridView_image_height = iv.getHeight();
            }

            // A missing or unreadable file raises an IOException here. That is caught, the bitmap
            // stays null, and the camera_defaut drawable is shown instead.
            try (FileInputStream in = new FileInputStream(item.getPath())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // Scaling happens only after a successful decode. For example, a 1920x1080
                // snapshot in an 80x80 cell becomes 80x80, ignoring aspect ratio.
                Bitmap bit = Bitmap.createScaledBitmap(bitmap, album_gridView_image_width, album_gridView_image_height, true);
                iv.setImageBitmap(bit);
            } else {
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.camera_defaut);
                iv.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Builds the image loader's memory cache key from the file URI and the target size worked out
     * for this view, so lookups and stores use the same key for one file at one size.
     */
    private String getMemoryCacheKey(String path, ImageView imageView) {
        File file = new File(path);
        Uri imageUri = Uri.fromFile(file);
        ImageViewAware imageViewAware = new ImageViewAware(imageView);
        ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(imageViewAware, new ImageSize(imageView.getWidth(), imageView.getHeight()));
        return MemoryCacheUtils.generateKey(imageUri + "", targetSize);
    }

    /**
     * Returns null for a null path or a file that cannot be opened, and otherwise whatever
     * BitmapFactory decodes from the descriptor, which is null for data it cannot decode.
     */
    public Bitmap get_bitmap(String filepath) {
        if (filepath == null) {
            return null;
        }

        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(filepath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        try {
            bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD());
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Scales every frame to exactly 160x90 whatever its shape. A 1280x720 frame scales by 0.125
     * both ways, but a 640x480 frame scales by 0.25 and 0.1875, so it is squashed.
     */
    public Bitmap getSmallFrame(Bitmap bitmap) {

        int bm_width = bitmap.getWidth();
        int bm_height = bitmap.getHeight();
        Log.e("showImageThread", "width : " + bm_width + " height :" + bm_height);

        Matrix matrix = new Matrix();
        matrix.postScale(160 / (float) bm_width, 90 / (float) bm_height);
        // 创建并返回新的Bitmap对象
        return Bitmap.createBitmap(bitmap, 0, 0, bm_width, bm_height, matrix, true);
    }

    private void select_item(int index) {
        ALBUM_ITEM item = snapshot_list.get(index);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        uri = Uri.parse("file://" + item.getPath());
        if (item.getImage()) {
            intent.setDataAndType(uri, "image/*");
        }

    }

    /**
     * Gives read and write access to the URI to every package with an activity that can handle the
     * intent under MATCH_DEFAULT_ONLY, so the chosen player can open it.
     */
    private static void grantUriPermission(Context context, Uri fileUri, Intent intent) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (videoFile.exists()) {
                // MediaStore refuses a given _data path since Android 10, so the file is added
                // to it as a copy.
                return Tools.add_media(context, filePath);
            } else {
                // Returns null when the file is not on disk.
                return null;
            }
        }
    }

    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = m_context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                return Tools.add_media(m_context, filePath);
            } else {
                return null;
            }
        }
    }

    /**
     * Turns milliseconds into "mm:ss" using the default locale. Only minutes and seconds are
     * printed, with minutes taken modulo 60: 75500 gives "01:15", and 3725000 gives "02:05".
     */
    public String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();

    }

}
