// Stand-in for the camera SDK's IPCamMgr (com.sosocam.ipcammgr), which no registry serves.
// The simulated camera in com.sosocam.ipcam needs no set-up, so init has nothing to do.
package com.sosocam.ipcammgr;

import android.content.Context;

public class IPCamMgr {
    public static int init_flag;

    public static void init(Context context) {
    }
}
