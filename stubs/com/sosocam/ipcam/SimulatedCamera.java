// Stand-in for the Wi-Fi camera itself, a device, which the IPCam stand-in talks to. There is one
// camera on the access point, so every IPCam shares the one held here. It lives in memory and
// touches no network. A run chooses its kind (MJPEG or not, UDP or not, battery or not) and whether
// it can be reached through the public fields; factory_reset gives a new camera in its factory
// state.
package com.sosocam.ipcam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class SimulatedCamera {
    private static SimulatedCamera current = new SimulatedCamera();

    /** The camera's parameters as key/value text, as get_params and set_params see them. */
    public final Map<String, String> params = new HashMap<>();
    public boolean mjpg = true;
    public boolean voudp = false;
    /** Battery level in percent; -1 for a camera without a battery. */
    public int battery = -1;
    public int wifi_power = 100;
    public String fw_version = "1.0.0";
    /** False while the phone cannot reach the camera: a log-in then ends in IDLE, not connected. */
    public boolean reachable = true;

    private SimulatedCamera() {
        params.put("ap_wpapsk", "88888888");
        params.put("user1", "admin");
        params.put("pwd1", "");
        params.put("resolution", "4");
        params.put("alias", "IPCAM");
    }

    public static SimulatedCamera get() {
        return current;
    }

    public static SimulatedCamera factory_reset() {
        current = new SimulatedCamera();
        return current;
    }

    /**
     * The picture the camera sends on a stream: an MJPEG camera's size follows its resolution
     * parameter (6 is HD), the others' the stream index (1 is HD). A bar moves with the clock.
     */
    Bitmap frame(int stream) {
        boolean hd = mjpg ? "6".equals(params.get("resolution")) : stream == 1;
        int w = hd ? 1280 : 640, h = hd ? 720 : 360;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(hd ? Color.rgb(30, 60, 90) : Color.rgb(60, 90, 30));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        int x = (int) (SystemClock.uptimeMillis() / 10 % w);
        canvas.drawRect(x, 0, x + w / 20, h, paint);
        return frame;
    }
}
