/*
 * Drives LiveActivity as AppTest.live() leaves it after a login. It covers the battery and
 * full-screen icons, hiding the tool bars, loss of the camera, snapshots and recordings written to
 * the album folder, the resolution label and each tab of the settings dialog. Checks read state
 * back from three places: drawable resource ids through the image shadow, files in the album
 * folder, and the simulated camera's params. Exits are seen through ShadowProcess and the
 * activity's finishing state.
 */
package com.TelmeTec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelmeTec.widget.SettingDialog;
import com.sosocam.storage.Storage;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class LiveTest extends AppTest {
    private File[] album(String suffix) {
        return new File(Storage.get_album_folder(WingedCamApplication.SIIME_EYE_ID)).listFiles((dir, name) -> name.endsWith(suffix));
    }

    private static int image(LiveActivity live, int id) {
        // Gives the drawable resource an ImageView was last set from, so a test can tell which
        // icon is on view.
        return shadowOf(((ImageView) live.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveViewTogglesFullScreenAndToolBarsShowsBatteryAndExitsWhenTheCameraIsLost() {
        camera.battery = 80;
        LiveActivity live = live();
        assertEquals(View.VISIBLE, live.findViewById(R.id.power_signal).getVisibility());
        // A battery level of 80 shows the power_3 icon.
        assertEquals(R.drawable.power_3, image(live, R.id.power_signal));

        live.findViewById(R.id.full_screen).performClick();
        // Each tap swaps the full-screen icon between its two states.
        assertEquals(R.drawable.siime_unfull_screen, image(live, R.id.full_screen));
        live.findViewById(R.id.full_screen).performClick();
        assertEquals(R.drawable.siime_full_screen, image(live, R.id.full_screen));

        // A tap on the video hides both tool bars, and a second tap brings them back.
        live.findViewById(R.id.LiveVideoView).performClick();
        assertEquals(View.GONE, live.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.top_tools_layout).getVisibility());
        live.findViewById(R.id.LiveVideoView).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.top_tools_layout).getVisibility());

        // Ending the shared camera's connection loses the camera; the exit dialog then shows the
        // not-connected text and hides the Wi-Fi key message.
        WingedCamApplication.m_cam.stop_connect();
        idle(100);
        Dialog lost = ShadowDialog.getLatestDialog();
        assertTrue(lost instanceof ExitDialog);
        assertEquals(string(R.string.device_notconnected), text(lost.findViewById(R.id.inconnected_text)));
        assertEquals(View.GONE, lost.findViewById(R.id.wifi_pwd_set_text).getVisibility());
        lost.findViewById(R.id.sure).performClick();
        assertExited();
        // The live view is finishing as well as the process being ended.
        assertTrue(live.isFinishing());
    }

    @Test
    public void toolBarControlsShowWholeOnTheScreenWithWordsBesideTheImages() {
        LiveActivity live = live();
        TextView record = wordBeside(live.findViewById(R.id.record)), snapshot = wordBeside(live.findViewById(R.id.photograph)),
                fullScreen = wordBeside(live.findViewById(R.id.full_screen));
        assertEquals("Record", text(record));
        assertEquals("Snapshot", text(snapshot));
        assertEquals("Full screen", text(fullScreen));
        // Each control, words included, must lie wholly on screen: its visible rect matches its
        // size, and it is no narrower than its minimum width.
        for (View control : new View[] {live.findViewById(R.id.reslution), live.findViewById(R.id.full_screen), fullScreen,
                live.findViewById(R.id.photo), live.findViewById(R.id.record), record, live.findViewById(R.id.photograph), snapshot,
                live.findViewById(R.id.set)}) {
            Rect shown = new Rect();
            assertTrue(control.getGlobalVisibleRect(shown));
            assertEquals(control.getWidth(), shown.width());
            assertEquals(control.getHeight(), shown.height());
            assertTrue(control.getWidth() >= control.getMinimumWidth());
        }
    }

    @Test
    public void cameraWithoutBatteryOrWithFirmware101_15_2_4HidesThoseIcons() {
        // With this firmware and the default battery setting, the battery icon is gone and the
        // full-screen icon is invisible but keeps its space.
        camera.fw_version = "101.15.2.4.7";
        LiveActivity live = live();
        assertEquals(View.GONE, live.findViewById(R.id.power_signal).getVisibility());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.full_screen).getVisibility());
    }

    @Test
    public void snapshotLandsInTheAlbumWithStoragePermission() {
        LiveActivity live = live();
        live.findViewById(R.id.photograph).performClick();
        // Without storage permission the tap only asks for it, and nothing is written.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.permission_of_storage), shadowOf(ask).getMessage().toString());
        assertEquals(0, album(".jpg").length);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        live.findViewById(R.id.photograph).performClick();
        idle(200);
        File[] pictures = album(".jpg");
        assertEquals(1, pictures.length);
        // The name is 14 digits plus .jpg, the same form the album seeds use.
        assertTrue(pictures[0].getName(), pictures[0].getName().matches("\\d{14}\\.jpg"));
        assertTrue(pictures[0].length() > 0);
        assertEquals(string(R.string.snapshot), toast());
        assertEquals(View.VISIBLE, live.findViewById(R.id.LiveVideoView).getVisibility());
    }

    @Test
    public void recordingWritesA3gpWithARunningTimerAndBackStopsItAndExits() throws Exception {
        LiveActivity live = live();
        // The 3gp exists at once, before any idling.
        live.findViewById(R.id.record).performClick();
        File[] videos = album(".3gp");
        assertEquals(1, videos.length);
        assertEquals(string(R.string.record), toast());
        assertEquals(View.VISIBLE, live.findViewById(R.id.record_time).getVisibility());
        // The pause is real time, and idle only runs looper work, so a timer reading one or two
        // seconds shows that it follows the wall clock.
        Thread.sleep(1300);
        idle(10);
        assertTrue(text(live.findViewById(R.id.record_time)).matches("00:00:0[12]"));
        // The file's size at this point is the mark that the later checks compare against.
        long started = videos[0].length();

        // A second tap stops the recording: the timer is hidden, the icon is back to siime_rec,
        // and the file has grown.
        live.findViewById(R.id.record).performClick();
        assertEquals(View.GONE, live.findViewById(R.id.record_time).getVisibility());
        assertEquals(R.drawable.siime_rec, image(live, R.id.record));
        assertTrue(videos[0].length() > started);

        live.findViewById(R.id.record).performClick();
        assertEquals(R.drawable.siime_recing, image(live, R.id.record));
        // A third tap started a new recording; Back stops it and exits, leaving two files that
        // both grew past the mark.
        assertTrue(live.onKeyDown(back().getKeyCode(), back()));
        assertEquals(2, album(".3gp").length);
        for (File video : album(".3gp"))
            assertTrue(video.length() > started);
        assertTrue(live.isFinishing());
        assertExited();
    }

    @Test
    public void albumFromLiveViewStopsTheRecordingFirst() {
        LiveActivity live = live();
        live.findViewById(R.id.record).performClick();
        // Opening the album while recording stops the recording first: the timer hides and the
        // file has data.
        live.findViewById(R.id.photo).performClick();
        assertEquals(View.GONE, live.findViewById(R.id.record_time).getVisibility());
        assertTrue(album(".3gp")[0].length() > 24);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlbumDialog);
    }

    @Test
    public void resolutionOfAnMjpegCameraIsReadAndSetThroughItsParameter() {
        // On an MJPEG camera the param value 6 reads as HD and 4 as SD; each tap writes the other
        // value back.
        camera.params.put("resolution", "6");
        LiveActivity live = live();
        View label = live.findViewById(R.id.reslution);
        assertEquals("HD", text(label));
        label.performClick();
        idle(10);
        assertEquals("SD", text(label));
        assertEquals("4", camera.params.get("resolution"));
        label.performClick();
        idle(10);
        assertEquals("HD", text(label));
        assertEquals("6", camera.params.get("resolution"));
    }

    @Test
    public void resolutionOfOtherCamerasSwitchesTheStream() {
        // With a non-MJPEG stream the label starts at SD although the param holds 6, and a tap
        // switches to HD with the param still 6.
        camera.mjpg = false;
        camera.params.put("resolution", "6");
        LiveActivity live = live();
        View label = live.findViewById(R.id.reslution);
        assertEquals("SD", text(label));
        label.performClick();
        idle(10);
        assertEquals("HD", text(label));
        assertEquals("6", camera.params.get("resolution"));
    }

    private SettingDialog settings(LiveActivity live) {
        live.findViewById(R.id.set).performClick();
        return (SettingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void wifiKeyTabChecksTheKeyThenSendsItAndTheRebootClosesTheDialog() {
        LiveActivity live = live();
        SettingDialog dialog = settings(live);
        View save = dialog.findViewById(R.id.pwd_save);
        assertEquals("Show", text(wordBeside(dialog.findViewById(R.id.editext_wifi_off))));
        assertEquals("Show", text(wordBeside(dialog.findViewById(R.id.editext_confirm_off))));
        // Abc1234 is 7 characters, so the key tip shows.
        type(dialog, R.id.pwd_editext, "Abc1234");
        type(dialog, R.id.confirm_pwd_editext, "Abc1234");
        save.performClick();
        assertEquals(string(R.string.siime_wifi_set_tipes), toast());
        // A strong 8-character key still gets the same tip, not the mismatch toast, while the
        // confirm field holds the 7-character text.
        type(dialog, R.id.pwd_editext, "Abcdefg1");
        save.performClick();
        assertEquals(string(R.string.siime_wifi_set_tipes), toast());
        // Two 8-character keys that differ give the mismatch toast.
        type(dialog, R.id.confirm_pwd_editext, "Abcdefg2");
        save.performClick();
        assertEquals(string(R.string.confirm_password_failed), toast());
        // abcdefgh has no capital or digit, so the strength tip shows; after idling the camera
        // still has its old key and the dialog stays open.
        type(dialog, R.id.pwd_editext, "abcdefgh");
        type(dialog, R.id.confirm_pwd_editext, "abcdefgh");
        save.performClick();
        assertEquals(string(R.string.wifi_pwd_tip), toast());
        idle(100);
        assertEquals("Other123", camera.params.get("ap_wpapsk"));
        assertTrue(dialog.isShowing());

        // The accepted key reaches the camera with &, = and % intact; the settings dialog closes
        // and the exit dialog follows.
        type(dialog, R.id.pwd_editext, "Ab&c=d%1");
        type(dialog, R.id.confirm_pwd_editext, "Ab&c=d%1");
        save.performClick();
        idle(100);
        assertEquals("Ab&c=d%1", camera.params.get("ap_wpapsk"));
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void accountTabChecksThePasswordThenSendsItAndReconnects() {
        LiveActivity live = live();
        SettingDialog dialog = settings(live);
        // The btn_name tab shows the account pane and hides the key pane.
        dialog.findViewById(R.id.btn_name).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.detail_content_alias).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.detail_content_pwd).getVisibility());
        View save = dialog.findViewById(R.id.alias_save);
        assertEquals("Show", text(wordBeside(dialog.findViewById(R.id.account_off))));
        assertEquals("Show", text(wordBeside(dialog.findViewById(R.id.account_off2))));
        type(dialog, R.id.account_mimadetial, "newpw1");
        type(dialog, R.id.account_mimadetial2, "newpw2");
        save.performClick();
        assertEquals(string(R.string.confirm_password_failed), toast());
        // abc12 matches its confirmation but gets the password tip, and the dialog stays open.
        type(dialog, R.id.account_mimadetial, "abc12");
        type(dialog, R.id.account_mimadetial2, "abc12");
        save.performClick();
        assertEquals(string(R.string.siime_pwd_set_tipes), toast());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.account_mimadetial, "new&pw=1%");
        type(dialog, R.id.account_mimadetial2, "new&pw=1%");
        save.performClick();
        // The dialog closes at once, before the looper runs the send.
        assertFalse(dialog.isShowing());
        idle(100);
        assertEquals("new&pw=1%", camera.params.get("pwd1"));
        assertEquals(string(R.string.alias_setting_success), toast());
        // After idling, the camera holds the new password, the shared camera uses it and is
        // connected again, and the live view is not exiting.
        assertEquals("new&pw=1%", WingedCamApplication.m_cam.pwd());
        assertEquals(com.sosocam.ipcam.IPCam.CONN_STATUS.CONNECTED, WingedCamApplication.m_cam.status());
        assertFalse(live.isExit);
        // The closed dialog no longer hears the camera: the reconnect does not reach it.
        assertEquals(1, ShadowLog.getLogsForTag("wingedcam").stream().filter(log -> log.msg.equals("SettingDialog dimss")).count());
    }

    @Test
    public void helpAboutAndQuitTabs() {
        LiveActivity live = live();
        SettingDialog dialog = settings(live);
        // btn_pwd shows the help pane with the connect help; btn_help keeps the pane and swaps in
        // the about text.
        dialog.findViewById(R.id.btn_pwd).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.detail_help).getVisibility());
        assertEquals(string(R.string.siime_wifi_connect_help), text(dialog.findViewById(R.id.help_tipes)));
        dialog.findViewById(R.id.btn_help).performClick();
        assertEquals(string(R.string.siime_about_string), text(dialog.findViewById(R.id.help_tipes)));
        dialog.findViewById(R.id.btn_quit).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.detail_quit).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.detail_help).getVisibility());

        long now = SystemClock.uptimeMillis();
        // The no_activity view acts on release: after the down touch the dialog is still open, and
        // after the up touch it is closed.
        dialog.findViewById(R.id.no_activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no_activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(dialog.isShowing());

        // On a fresh settings dialog, the quit tab's yes_activity ends the app and finishes the
        // live view.
        SettingDialog again = settings(live);
        again.findViewById(R.id.btn_quit).performClick();
        again.findViewById(R.id.yes_activity).performClick();
        assertExited();
        assertTrue(live.isFinishing());
    }
}
