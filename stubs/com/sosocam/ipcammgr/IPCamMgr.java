// Stand-in for the camera SDK's IPCamMgr (com.sosocam.ipcammgr), which no registry serves.
// The simulated camera in com.sosocam.ipcam needs no set-up, so init only keeps its arguments.
package com.sosocam.ipcammgr;

import android.content.Context;

public class IPCamMgr {
    public static int init_flag;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
