package com.TelmeTec;

import android.app.Application;
import android.os.Process;

import com.sosocam.ipcam.IPCam;

/**
 * Holds what the screens share: the camera, the camera's Wi-Fi name and the album id. exit()
 * ends the whole app.
 */
public class WingedCamApplication extends Application {
    // The album that snapshots and recordings are written to and listed from.
    public static final String SIIME_EYE_ID = "camera";
    public static IPCam m_cam;
    public static boolean g_offline_mode;
    // While set, LiveActivity keeps the camera session when it is destroyed.
    public static boolean isAlbumRecord;
    // Set when the live view lost the camera, so ExitDialog shows "not connected".
    public static boolean isFromLive;
    private static String ssid;

    public static IPCam create_cam() {
        m_cam = new IPCam();
        return m_cam;
    }

    public static void set_ssid(String camera_ssid) {
        ssid = camera_ssid;
    }

    public static String get_ssid() {
        return ssid;
    }

    /**
     * Finishes every activity that ExitApplication holds, then ends the process, which also ends
     * MainActivity.
     */
    public void exit() {
        ExitApplication.getInstance().exit();
        Process.killProcess(Process.myPid());
    }
}
