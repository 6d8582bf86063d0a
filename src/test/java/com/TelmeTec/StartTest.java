package com.TelmeTec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.TelmeTec.widget.StatusDisplayDialog;
import com.sosocam.ipcam.IPCam;
import com.sosocam.ipcammgr.IPCamMgr;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {
    @Test
    public void startShowsWelcomeThenStartScreenAndAsksForPermissionsOnce() {
        MainActivity main = launch(CAMERA_AP);
        // camera_item is not in the welcome layout, so a null lookup shows that the start layout
        // is not yet set.
        assertNull("welcome layout first", main.findViewById(R.id.camera_item));
        assertTrue(new File(app.getExternalFilesDir(null), "local@localhost").isDirectory());
        assertEquals(0x8, IPCamMgr.init_flag);
        assertEquals(1, IPCam.hw_decode);
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        // Arrays.asList equality depends on order, so the four permissions must be requested in
        // exactly this order, in one request with code 1001.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));

        // Only after this idle does the start layout replace the welcome one, hide the loading
        // view and set m_cam.
        idle(3000);
        assertNotNull(main.findViewById(R.id.camera_item));
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        assertNotNull(WingedCamApplication.m_cam);
    }

    @Test
    public void grantedStorageStillAsksForLocationUntilThatIsGrantedToo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(launch(CAMERA_AP)).getLastRequestedPermission().requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // RECORD_AUDIO and CAMERA are still not granted here, yet there is no request: once
        // storage and location are both granted, launch requests nothing.
        assertNull(shadowOf(launch(CAMERA_AP)).getLastRequestedPermission());
    }

    @Test
    public void cameraAccessPointShowsTheCameraItemWithItsName() {
        MainActivity main = start(CAMERA_AP);
        assertEquals(View.VISIBLE, main.findViewById(R.id.camera_item).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.wifi_tipes).getVisibility());
        // The id view shows the SSID as text, and get_ssid returns the same value.
        assertEquals(CAMERA_AP, text(main.findViewById(R.id.id)));
        assertEquals(CAMERA_AP, WingedCamApplication.get_ssid());
    }

    @Test
    public void otherNetworkShowsTheWifiTips() {
        MainActivity main = start("HomeNetwork");
        // INVISIBLE rather than GONE, so the camera item keeps its space in the layout while the
        // tips show.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.camera_item).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.wifi_tipes).getVisibility());
    }

    @Test
    public void joiningTheCameraNetworkAndComingBackShowsTheCameraItem() {
        MainActivity main = start("HomeNetwork");
        joinWifi(CAMERA_AP);
        // Joining the camera network alone is not enough; only after a pause and resume does the
        // screen show the camera item.
        started.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.camera_item).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.wifi_tipes).getVisibility());
        assertEquals(CAMERA_AP, text(main.findViewById(R.id.id)));
    }

    @Test
    public void cameraAccessPointNames() {
        String[] cameras = {"RCAM-000001-QWERT", "IPCAM_1a2B3c", "My Siime 2", "SKYVIPER__99"};
        // Each rejected name differs from an accepted one: five digits instead of six, a lowercase
        // letter in the last RCAM group, a 'g' in the IPCAM part, one character too many,
        // lowercase with no number, and a single underscore before a one-digit number.
        String[] others = {"RCAM-12345-ABCDE", "RCAM-123456-ABCDe", "IPCAM_1a2B3g", "IPCAM_1a2B3c4", "my siime", "SKYVIPER_1"};
        for (String ssid : cameras)
            assertEquals(ssid, View.VISIBLE, start(ssid).findViewById(R.id.camera_item).getVisibility());
        for (String ssid : others)
            assertEquals(ssid, View.VISIBLE, start(ssid).findViewById(R.id.wifi_tipes).getVisibility());
    }

    @Test
    public void helpShowsTheConnectHelpAndOkClosesIt() {
        start(CAMERA_AP).findViewById(R.id.help).performClick();
        // The help click must have shown a new dialog; getLatestDialog returns the most recently
        // shown one.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof helpDialog);
        assertEquals(string(R.string.siime_wifi_connect_help), text(help.findViewById(R.id.help)));
        help.findViewById(R.id.ok).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void backOnTheStartScreenExitsTheApp() {
        MainActivity main = start(CAMERA_AP);
        // onKeyDown must return true, meaning the activity handled back itself instead of falling
        // back to the default behaviour.
        assertTrue(main.onKeyDown(back().getKeyCode(), back()));
        assertExited();
    }

    @Test
    public void statusDisplayDialogClosesItselfAfterTwoSecondsOnWifiOrSuccess() {
        MainActivity main = start(CAMERA_AP);
        StatusDisplayDialog wifi = new StatusDisplayDialog(main);
        wifi.dialog_show(true, "Connected");
        assertEquals("Connected", text(wifi.findViewById(R.id.tipes_text)));
        // With true the dialog closes itself about 2000 ms after showing: it is still open at 1900
        // ms and gone by 2100 ms.
        idle(1900);
        assertTrue(wifi.isShowing());
        idle(200);
        assertFalse(wifi.isShowing());

        StatusDisplayDialog status = new StatusDisplayDialog(main);
        status.dialog_show(false, "Working");
        // With false, set_status_text changes only the text; the dialog stays open even after 2500
        // ms.
        status.set_status_text(false, "Still working");
        idle(2500);
        assertTrue(status.isShowing());
        assertEquals("Still working", text(status.findViewById(R.id.tipes_text)));
        // Switching to true updates the text at once and starts the same 2000 ms countdown, so the
        // dialog is gone after a further 2100 ms.
        status.set_status_text(true, "Done");
        assertEquals("Done", text(status.findViewById(R.id.tipes_text)));
        idle(2100);
        assertFalse(status.isShowing());
    }
}
