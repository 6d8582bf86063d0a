/*
 * Drives the album dialog from the start screen over a folder seeded with two JPEG pictures and
 * one empty 3gp recording, whose length and frame exist only in Robolectric's metadata shadow.
 * Each test opens the dialog and takes the container's last child as the view shown. It then walks
 * from the grid to the pager: a cell tap swaps in a pager, Save copies the file into MediaStore, a
 * page tap starts a viewer intent, and Delete goes through DeleteDialog. AsyncTask work runs
 * inline, and the main looper is idled between steps.
 */
package com.TelmeTec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sosocam.storage.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AlbumTest extends AppTest {
    private MainActivity main;
    private File folder;

    @Before
    public void album() throws IOException {
        main = start(CAMERA_AP);
        // Files go straight into the folder Storage gives for the album id, the same folder the
        // dialog lists.
        folder = new File(Storage.get_album_folder(WingedCamApplication.SIIME_EYE_ID));
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (String name : new String[] {"20260101120000.jpg", "20260102120000.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The recording is zero bytes, so its length of 125000 ms (2 min 5 s, shown as 02:05) and
        // its frame come only from the shadow, keyed by this path.
        File video = new File(folder, "20260103120000.3gp");
        new FileOutputStream(video).close();
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500, picture);
        // AsyncTask work now runs on the calling thread, so it has finished by the time the call
        // that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private AlbumDialog open() {
        main.findViewById(R.id.album).performClick();
        idle(200);
        return (AlbumDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The container's last child is taken as the view in front, whether that is the grid or a
     * pager.
     */
    private static View shown(Dialog album) {
        LinearLayout container = album.findViewById(R.id.container);
        return container.getChildAt(container.getChildCount() - 1);
    }

    /** The video grid, after a tap on the video tab. */
    private static GridView videoGrid(Dialog album) {
        album.findViewById(R.id.btn_video).performClick();
        idle(200);
        return (GridView) shown(album);
    }

    /**
     * Cells are found by child index, so this holds only while child index equals adapter
     * position, as it does with the grid at its top.
     */
    private static void tapCell(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void picturesOpenInThePagerSaveToTheGalleryAndOpenInAViewer() throws IOException {
        AlbumDialog album = open();
        GridView grid = (GridView) shown(album);
        assertEquals(2, grid.getChildCount());
        // Cell 1 holds the picture with the lower name, as the save below shows, so the grid lists
        // later names first; the pager opens on index 1, shown 1-based as 2/2.
        tapCell(grid, 1);
        View pager = shown(album);
        assertEquals("2/2", text(pager.findViewById(R.id.image_number)));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.snapshot_viewPager)).getCurrentItem());

        pager.findViewById(R.id.save).performClick();
        assertEquals(string(R.string.save_album), toast());
        Uri entry = onlyGalleryEntry("20260101120000.jpg");
        try (InputStream copy = app.getContentResolver().openInputStream(entry)) {
            assertEquals(new File(folder, "20260101120000.jpg").length(), copy.readAllBytes().length);
        }

        idle(100);
        ViewPager pages = pager.findViewById(R.id.snapshot_viewPager);
        // Two taps followed by a check for a single gallery entry show that the viewer reuses the
        // saved entry rather than inserting another copy.
        for (int open = 0; open < 2; open++) {
            // Pages are matched by their tag, which holds their position, because a ViewPager also
            // keeps neighbour pages as children and child order need not follow page order.
            for (int i = 0; i < pages.getChildCount(); i++)
                if ((int) pages.getChildAt(i).getTag() == 1)
                    pages.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each round checks the
            // intent from its own tap.
            Intent viewer = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("image/*", viewer.getType());
            assertEquals(entry, viewer.getData());
        }
        assertEquals(entry, onlyGalleryEntry("20260101120000.jpg"));

        pager.findViewById(R.id.back).performClick();
        assertSame(grid, shown(album));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheCell() {
        AlbumDialog album = open();
        GridView grid = (GridView) shown(album);
        // Cell 0 is the picture with the higher name, the one found gone below.
        tapCell(grid, 0);
        idle(100);
        ViewPager pages = shown(album).findViewById(R.id.snapshot_viewPager);
        // Both pages are children, the one on view and its neighbour; page 0 is kept to show later
        // that the pager was rebuilt.
        assertEquals(2, pages.getChildCount());
        View deletedPage = pages.getChildAt(0);
        shown(album).findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DeleteDialog);
        ask.findViewById(R.id.cancel).performClick();
        idle(100);
        assertEquals(2, folder.list((dir, name) -> name.endsWith(".jpg")).length);

        shown(album).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The grid shrinks at once; the file is checked only after the looper has idled.
        assertEquals(1, grid.getCount());
        idle(100);
        assertFalse(new File(folder, "20260102120000.jpg").exists());
        assertTrue(new File(folder, "20260101120000.jpg").exists());
        assertSame(grid, shown(album));
        assertEquals(1, grid.getChildCount());

        tapCell(grid, 0);
        idle(100);
        assertEquals("1/1", text(shown(album).findViewById(R.id.image_number)));
        // pages is the pager from before the delete, so the same pager is shown again while its
        // one page is a new view.
        assertEquals(1, pages.getChildCount());
        assertNotSame(deletedPage, pages.getChildAt(0));
    }

    @Test
    public void deletingARecordingRemovesTheFileAndTheCell() {
        AlbumDialog album = open();
        GridView grid = videoGrid(album);
        tapCell(grid, 0);
        shown(album).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(0, grid.getCount());
        idle(100);
        assertFalse(new File(folder, "20260103120000.3gp").exists());
        assertSame(grid, shown(album));
    }

    @Test
    public void videosShowTheirLengthAndOpenInAViewer() {
        AlbumDialog album = open();
        GridView grid = videoGrid(album);
        assertEquals(1, grid.getChildCount());
        assertEquals("02:05", text(grid.getChildAt(0).findViewById(R.id.tv_video_length)));

        tapCell(grid, 0);
        View pager = shown(album);
        assertEquals("1/1", text(pager.findViewById(R.id.image_number)));
        pager.findViewById(R.id.save).performClick();
        assertEquals(string(R.string.save_album), toast());
        Uri entry = onlyGalleryEntry("20260103120000.3gp");
        idle(100);
        for (int open = 0; open < 2; open++) {
            ((ViewPager) pager.findViewById(R.id.recordViewPager)).getChildAt(0).performClick();
            Intent viewer = shadowOf(main).getNextStartedActivity();
            assertEquals("video/*", viewer.getType());
            assertEquals(entry, viewer.getData());
        }
        assertEquals(entry, onlyGalleryEntry("20260103120000.3gp"));
    }

    /** The URI of the one gallery entry that holds the named file. */
    private Uri onlyGalleryEntry(String name) {
        // The table is picked by the .jpg suffix alone; any other name is looked up among the
        // videos.
        Uri table = name.endsWith(".jpg") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor gallery = app.getContentResolver().query(table, new String[] {MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[] {name}, null)) {
            // Exactly one row must match the display name, so a second copy of the file in the
            // gallery fails here.
            assertEquals(1, gallery.getCount());
            gallery.moveToFirst();
            return ContentUris.withAppendedId(table, gallery.getLong(0));
        }
    }

    @Test
    public void lengthsAreMinutesAndSecondsWithHoursLeftOut() {
        AlbumDialog album = open();
        // Milliseconds are cut to whole seconds, so 999 shows 00:00 and 59999 shows 00:59; 3725000
        // ms is 1 h 2 min 5 s and shows as 02:05, with the hour dropped.
        assertEquals("00:00", album.stringForTime(999));
        assertEquals("00:59", album.stringForTime(59999));
        assertEquals("02:05", album.stringForTime(125000));
        assertEquals("02:05", album.stringForTime(3725000));
    }
}
