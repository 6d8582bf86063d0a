// Stand-in for the camera SDK's client, IPCam (com.sosocam.ipcam), which no registry serves. It
// talks to the one SimulatedCamera in memory and sends nothing over a network: the host and port
// given to start_connect are never contacted. Results and callbacks arrive on the main thread.
package com.sosocam.ipcam;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sosocam.rcipcam.IR_FRAME;
import com.sosocam.rcipcam.VIDEO_FRAME;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPCam {
    public static int hw_decode;
    public int model;

    public enum CONN_STATUS { IDLE, CONNECTING, CONNECTED }

    public enum ERROR { NO_ERROR, BAD_AUTH, BAD_PARAM, NOT_CONNECTED }

    public static class SENSOR_CAPABILITY {
    }

    public interface IPCam_Listener {
        void on_status_changed(IPCam cam);
        void on_alias_changed(IPCam cam);
        void on_audio_status_changed(IPCam cam);
        void on_camera_sessions_changed(IPCam cam);
        void on_camera_wifi_changed(IPCam cam);
        void on_camera_tf_capacity(IPCam cam);
        void on_camera_motor_changed(IPCam cam);
        void on_camera_arm_changed(IPCam cam);
        void on_camera_alarm_changed(IPCam cam);
        void on_camera_tf_changed(IPCam cam);
        void on_camera_rf_changed_changed(IPCam cam);
        void on_camera_ewig_status_changed(IPCam cam);
        void on_camera_working_scenes_changed(IPCam cam);
        void on_camera_ir_frame(IPCam cam, IR_FRAME frame);
        void on_camera_power_down_changed(IPCam cam);
        void on_camera_meijing_play_changed(IPCam cam);
        void on_camera_meijing_led_changed(IPCam cam);
        void on_camera_juyang_led_changed(IPCam cam);
        void on_camera_dijia_mute_changed(IPCam cam);
        void on_camera_dijia_power_changed(IPCam cam);
        void on_camera_dijia_speed_changed(IPCam cam);
        void on_camera_dijia_status_changed(IPCam cam);
        void on_camera_recording_changed(IPCam cam);
        void on_camera_temperature_changed(IPCam cam);
        void on_camera_can_upgrade(IPCam cam);
        void on_camera_bell_changed(IPCam cam);
        void on_speak_status_changed(IPCam cam);
        void on_ir_video_status_changed(IPCam cam);
        void on_monitored_status_changed(IPCam cam, String type, int action);
        void on_write_comm_result(IPCam cam, ERROR error, int length);
        void on_comm_data(IPCam cam, byte[] data);
        void on_video_status_changed(IPCam cam);
        void on_cover_changed(IPCam cam);
        void on_local_record_status_changed(IPCam cam);
        void on_tf_record_status_changed(IPCam cam);
        void on_statistic(IPCam cam);
        void on_register_comm_data_event_result(IPCam cam, ERROR error);
        void on_camera_video_data(IPCam cam, VIDEO_FRAME frame);
        void on_camera_video_bgra(IPCam cam, int[] rgb, int width, int height);
        void on_camera_video_yuv420p(IPCam cam, byte[] yuv, int width, int height);
        void on_tf_record_event(IPCam cam, boolean start, int status, boolean fixed);
        void on_tf_record2_progress(IPCam cam, int progress);
    }

    public interface get_params_listener {
        void on_result(IPCam cam, ERROR error, JSONObject params);
    }

    public interface set_params_listener {
        void on_result(IPCam cam, ERROR error);
    }

    public interface Snapshot_Listener {
        void on_snapshot_result(String path) throws InterruptedException;
    }

    /** Keys of set_params that are commands to the camera, not parameters it keeps. */
    private static final List<String> COMMANDS = Arrays.asList("save", "reboot", "reinit_camera", "ap_safe");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IPCam_Listener> listeners = new CopyOnWriteArrayList<>();
    private String user = "";
    private String pwd = "";
    private CONN_STATUS status = CONN_STATUS.IDLE;
    private ERROR error = ERROR.NO_ERROR;
    private int attempt;
    private int stream = -1;
    private IPCamVideoView view;
    private DataOutputStream record;
    private int record_width, record_height;

    public CONN_STATUS status() {
        return status;
    }

    public ERROR error() {
        return error;
    }

    public void add_listener(IPCam_Listener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void remove_listener(IPCam_Listener listener) {
        listeners.remove(listener);
    }

    public void set_user(String user) {
        this.user = user;
    }

    public void set_pwd(String pwd) {
        this.pwd = pwd;
    }

    public String pwd() {
        return pwd;
    }

    /** The camera answers the log-in on the main thread; a later call or stop_connect cancels it. */
    public void start_connect(String host, int port, boolean reconnect, int timeout) {
        final int this_attempt = ++attempt;
        final String login_user = user, login_pwd = pwd;
        status = CONN_STATUS.CONNECTING;
        error = ERROR.NO_ERROR;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (this_attempt != attempt)
                    return;
                Map<String, String> params = SimulatedCamera.get().params;
                if (!SimulatedCamera.get().reachable) {
                    status = CONN_STATUS.IDLE;
                    error = ERROR.NOT_CONNECTED;
                } else if (login_user.equals(params.get("user1")) && login_pwd.equals(params.get("pwd1"))) {
                    status = CONN_STATUS.CONNECTED;
                } else {
                    status = CONN_STATUS.IDLE;
                    error = ERROR.BAD_AUTH;
                }
                notify_status();
            }
        });
    }

    public void stop_connect() {
        disconnect();
        main.post(new Runnable() {
            @Override
            public void run() {
                notify_status();
            }
        });
    }

    /** Drops the connection and cancels a log-in that is still pending. */
    private void disconnect() {
        attempt++;
        stop_video();
        status = CONN_STATUS.IDLE;
    }

    private void notify_status() {
        for (IPCam_Listener listener : listeners)
            listener.on_status_changed(this);
    }

    public ERROR get_params(String query, final get_params_listener listener) {
        final ERROR err = status == CONN_STATUS.CONNECTED ? ERROR.NO_ERROR : ERROR.NOT_CONNECTED;
        final JSONObject result = err == ERROR.NO_ERROR ? new JSONObject() : null;
        if (result != null) {
            Map<String, String> params = SimulatedCamera.get().params;
            for (String key : query.split("&")) {
                key = key.endsWith("=") ? key.substring(0, key.length() - 1) : key;
                try {
                    if (params.containsKey(key))
                        result.put(key, params.get(key));
                } catch (JSONException e) {
                    Log.e("IPCam", "get_params", e);
                }
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.on_result(IPCam.this, err, result);
            }
        });
        return err;
    }

    /**
     * Stores "key=value&..." on the camera, each value URL-decoded as a web form's; with reboot=1
     * the camera drops the connection after answering.
     */
    public ERROR set_params(String cmd, final set_params_listener listener) {
        final Map<String, String> values = new LinkedHashMap<>();
        ERROR err = status == CONN_STATUS.CONNECTED ? ERROR.NO_ERROR : ERROR.NOT_CONNECTED;
        for (String pair : cmd.split("&")) {
            int eq = pair.indexOf('=');
            String value = null;
            try {
                value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // a '%' that starts no escape
            }
            if (eq <= 0 || value == null) {
                if (err == ERROR.NO_ERROR)
                    err = ERROR.BAD_PARAM;
                break;
            }
            values.put(pair.substring(0, eq), value);
        }
        if (err == ERROR.NO_ERROR) {
            for (Map.Entry<String, String> value : values.entrySet())
                if (!COMMANDS.contains(value.getKey()))
                    SimulatedCamera.get().params.put(value.getKey(), value.getValue());
            if ("1".equals(values.get("reinit_camera")))
                show_frame();
        }
        final ERROR result = err;
        final boolean reboot = err == ERROR.NO_ERROR && "1".equals(values.get("reboot"));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.on_result(IPCam.this, result);
                if (reboot && status == CONN_STATUS.CONNECTED) {
                    disconnect();
                    notify_status();
                }
            }
        });
        return err;
    }

    public void play_video(int stream) {
        if (status != CONN_STATUS.CONNECTED)
            return;
        this.stream = stream;
        show_frame();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IPCam_Listener listener : listeners) {
                    listener.on_video_status_changed(IPCam.this);
                    listener.on_camera_dijia_power_changed(IPCam.this);
                }
            }
        });
    }

    /** The simulated camera sends the same pictures over UDP as over TCP. */
    public void play_video_over_udp(int stream) {
        play_video(stream);
    }

    public void stop_video() {
        stream = -1;
        show_frame();
    }

    public void set_video_view(IPCamVideoView view) {
        this.view = view;
        show_frame();
    }

    private void show_frame() {
        if (view != null)
            view.show_frame(stream < 0 ? null : SimulatedCamera.get().frame(stream));
    }

    public boolean voudp() {
        return SimulatedCamera.get().voudp;
    }

    public boolean mjpg() {
        return SimulatedCamera.get().mjpg;
    }

    public String current_fw_version() {
        return SimulatedCamera.get().fw_version;
    }

    public String alias() {
        return SimulatedCamera.get().params.get("alias");
    }

    public int wifi_power() {
        return SimulatedCamera.get().wifi_power;
    }

    public int dijia_power() {
        return SimulatedCamera.get().battery;
    }

    public SENSOR_CAPABILITY get_sensor_capability() {
        return new SENSOR_CAPABILITY();
    }

    /** Writes the picture now on the stream as a JPEG file at path. */
    public void snapshot(final String path, final Snapshot_Listener listener) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            SimulatedCamera.get().frame(Math.max(stream, 0)).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("IPCam", "snapshot " + path, e);
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.on_snapshot_result(path);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    /**
     * Starts a 3GP file at path with its file-type box; stop_local_record adds the last picture,
     * scaled to width x height, as its media data.
     */
    public void start_local_record_with_ipcamvideoview(String path, int width, int height, int bitrate, int fps, int gop) {
        try {
            record = new DataOutputStream(new FileOutputStream(path));
            record.writeInt(24);
            record.writeBytes("ftyp3gp4");
            record.writeInt(0);
            record.writeBytes("3gp4isom");
            record.flush();
            record_width = width;
            record_height = height;
        } catch (IOException e) {
            Log.e("IPCam", "record " + path, e);
            record = null;
        }
    }

    public void stop_local_record() {
        if (record == null)
            return;
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(SimulatedCamera.get().frame(Math.max(stream, 0)), record_width, record_height, true)
                    .compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            record.writeInt(8 + jpeg.size());
            record.writeBytes("mdat");
            jpeg.writeTo(record);
            record.close();
        } catch (IOException e) {
            Log.e("IPCam", "stop record", e);
        }
        record = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IPCam_Listener listener : listeners)
                    listener.on_local_record_status_changed(IPCam.this);
            }
        });
    }
}
