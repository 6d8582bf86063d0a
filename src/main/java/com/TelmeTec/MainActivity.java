/*
 * Shows a welcome screen, then after three seconds a start screen that checks whether the phone is
 * on a camera's Wi-Fi network and, if so, offers that camera for connection. Tapping the camera
 * item registers this activity as listener on the shared IPCam and starts a connection. A Handler
 * loop then polls the connection status while it fills the progress bar. Once connected, the loop
 * reads the camera's ap_wpapsk parameter and opens Before_SettingDialog or PwdInputDialog; if the
 * attempt falls back to idle, it restores the camera item and opens PwdInputDialog only on a
 * bad-auth error. The connecting flag stops a second tap, and the rescan in onResume, from running
 * during an attempt.
 */
package com.TelmeTec;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelmeTec.widget.Before_SettingDialog;
import com.TelmeTec.widget.MyProgressBar;
import com.TelmeTec.widget.PwdInputDialog;
import com.sosocam.ipcam.IPCam;
import com.sosocam.ipcammgr.IPCamMgr;
import com.sosocam.rcipcam.IR_FRAME;
import com.sosocam.rcipcam.VIDEO_FRAME;
import com.sosocam.storage.Storage;
import com.sosocam.util.Tools;
import com.sosocam.util.Wifi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPCam_Listener so it can be added to m_cam while connecting; of the callbacks, only
 * on_status_changed does anything, and it only logs.
 */
public class MainActivity extends Activity implements IPCam.IPCam_Listener {
    /**
     * Request codes: only SDK_PERMISSION_FIRST_LAUNCH is passed to requestPermissions; the others
     * appear only in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_FIRST_LAUNCH=1001;
    private static final int SDK_PERMISSION_PICTURE=1002;
    private static final int SDK_PERMISSION_RECORD=1003;
    private static final int SDK_PERMISSION_ALBUM=1004;
    private static final int SDK_PERMISSION_CAMERA=1005;
    private LinearLayout camera_item;
    private LinearLayout wifi_tipes;
    private LinearLayout load;
    private TextView m_ssid;
    /**
     * True while a connection attempt runs. It goes back to false when the attempt fails, when a
     * tap starts none, and in wifi_scan when a camera network is found.
     */
    private boolean connecting=false;//connect camera button click only once
    private static TextView search_tipes;
    /**
     * Last ap_wpapsk value read from the camera; static, so it outlives this activity instance.
     */
    private static String ap_wpapsk;
    /**
     * Shared camera, created in start_main; static, so it outlives this activity instance.
     */
    private static IPCam m_cam;
    private WingedCamApplication app;
    private MyProgressBar progressBar;
    /**
     * Assigned in start_main, so it stays null for the first three seconds after onCreate.
     */
    public static MainActivity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//set keep_on
        setContentView(R.layout.welcome_activity);
        app=(WingedCamApplication) getApplication();
        // The views start_main looks up exist only in activity_start, so wifi_scan must run after
        // it; until the delay ends, camera_item is null.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                start_main();
                wifi_scan();
            }
        };
        new Handler().postDelayed(runnable, 3000);


       Log.e("winged","check_language----->"+Tools.check_language());

        // A fixed local user is added and made the current one.
        Storage.init(getApplicationContext());
        Storage.update_user("local@localhost", "", "", 0, "");
        Storage.set_current_user("local@localhost");

        WingedCamApplication.g_offline_mode=true;
        IPCamMgr.init_flag=0x8;
        IPCam.hw_decode=1;
        IPCamMgr.init(getApplicationContext());

        Wifi.init(getApplicationContext());

        // checkSelfPermission and requestPermissions exist only from API 23, so older versions
        // skip the runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("testsdk","Build.VERSION.SDK_INT---->>"+Build.VERSION.SDK_INT);
            getPermissions();
        }
    }

    /**
     * Replaces the welcome layout, binds the views, hides the loading view and creates the camera;
     * it is called only from the delayed runnable in onCreate.
     */
    private void start_main(){
        setContentView(R.layout.activity_start);
        progressBar=(MyProgressBar) findViewById(R.id.progressBar);
        context=this;
        camera_item=(LinearLayout)findViewById(R.id.camera_item);
        wifi_tipes=(LinearLayout)findViewById(R.id.wifi_tipes);
        load=(LinearLayout)findViewById(R.id.loading);
        load.setVisibility(View.GONE);
        m_ssid=(TextView)findViewById(R.id.id);
        m_cam=WingedCamApplication.create_cam();
    }

    /**
     * Hides the camera item, shows the loading view and starts a loop on the main thread; each
     * tick checks the status before it touches the bar.
     */
    private void show_progress() {
        progressBar.setProgress(0);
        camera_item.setVisibility(View.INVISIBLE);
        load.setVisibility(View.VISIBLE);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The loop ends with the activity, so it opens no dialog on a destroyed one.
                if (isDestroyed()) return;
                int progress = progressBar.getProgress();
                Log.e("m_cam.status()--->>> ", String.valueOf(m_cam.status()));
                // Connected: the loop stops and the camera's parameters decide which dialog opens;
                // connecting stays true on this path.
                if (m_cam != null && m_cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                    get_ap_wpapsk();
                      return;
                }else if(m_cam.status()== IPCam.CONN_STATUS.IDLE){
                    // The attempt has ended: the loading view goes and the camera item can be
                    // tapped again.
                    connecting=false;
                    load.setVisibility(View.GONE);
                    camera_item.setVisibility(View.VISIBLE);
                    if (m_cam.error()== IPCam.ERROR.BAD_AUTH){
                        m_cam.remove_listener(MainActivity.this);
                        new PwdInputDialog(MainActivity.this,m_cam).show();
                        return;
                    }
                    // Any other failure, such as an unreachable camera, ends the loop too.
                    m_cam.remove_listener(MainActivity.this);
                    return;
                }
                // Trace from 0: +5 every 180 ms up to 50 (10 ticks), +3 every second up to 80 (10
                // ticks, since 80 leaves the 50–79 band), +5 every 180 ms up to 95, then it holds
                // at 95 and polls every 180 ms until the status is CONNECTED or IDLE. The bar
                // never reaches 100 here.
                if (progress >= 50 && progress < 80) {
                    progress = progress + 3;
                    progressBar.setProgress(progress);
                    new Handler().postDelayed(this, 1000);
                } else if (progress >= 95) {
                    new Handler().postDelayed(this, 180);
                } else {
                    progress = progress + 5;
                    progressBar.setProgress(progress);
                    new Handler().postDelayed(this, 180);
                }
            }
        };
        // The first tick runs after 150 ms; each later tick schedules the next one itself.
        new Handler().postDelayed(r, 150);
    }

    /**
     * Tells camera networks apart by name: RCAM-123456-ABCDE fits the first pattern (six digits,
     * five capitals), and IPCAM_0a1b2c fits the second. Any name containing Siime or SKYVIPER__
     * also counts. Matching is case-sensitive, and String.matches needs the whole name to fit.
     */
    private static boolean is_camera_ap(String ssid){
        if(ssid.matches("^RCAM-\\d{6}-[A-Z]{5}$"))
            return true;
        if(ssid.matches("^IPCAM_[0-9,a-f,A-F]{6}$"))
            return true;
        if(ssid.contains("Siime"))
            return true;
        if(ssid.contains("SKYVIPER__"))
            return true;
        return false;
    }
    /**
     * Quotes are stripped first, so a name read as "IPCAM_0a1b2c" still fits the anchored pattern.
     * A match shows the camera item with the name and stores it through
     * WingedCamApplication.set_ssid; anything else shows the Wi-Fi hint instead.
     */
    private void wifi_scan() {
        String ssid=Wifi.get_9_ssid().replace("\"", "");
        boolean exist=is_camera_ap(ssid);
        Log.e("-----------exsit--->>> ", "ssid: "+ssid+exist);
        if(exist){
            WingedCamApplication.set_ssid(ssid);
            connecting=false;
            camera_item.setVisibility(View.VISIBLE);
            wifi_tipes.setVisibility(View.GONE);
            m_ssid.setText(ssid);
        }else{
            camera_item.setVisibility(View.INVISIBLE);
            wifi_tipes.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Asks the connected camera for ap_wpapsk and picks the next dialog from the answer. The
     * listener is removed before either dialog opens, so this activity stops getting callbacks for
     * the camera handed to the dialog.
     */
    private void get_ap_wpapsk(){
        m_cam.get_params("ap_wpapsk=", new IPCam.get_params_listener() {
            @Override
            public void on_result(IPCam cam, IPCam.ERROR err, JSONObject params) {
                Log.e("CC","------get_params-----> "+err);
                // A null params ends here, whatever err holds: no dialog opens and the loading
                // view stays shown.
                if (params==null){
                    return;
                }
                try {
                    ap_wpapsk=params.getString("ap_wpapsk");
                    Log.e("CC","------get_params----->");
                    // A value equal to this fixed string leads to Before_SettingDialog; any other
                    // value leads to PwdInputDialog.
                    if(ap_wpapsk.equals("88888888")){
                            Log.e("CC","------get_params2----->");
                            m_cam.remove_listener(MainActivity.this);
                            new Before_SettingDialog(MainActivity.this,m_cam).show();
                    }else{
                            m_cam.remove_listener(MainActivity.this);
                            new PwdInputDialog(MainActivity.this,m_cam).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Back from the Wi-Fi settings, the network may have changed. Before start_main, and
        // while a connection attempt runs, there is nothing to scan for.
        if (camera_item != null && !connecting) wifi_scan();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Removing the listener keeps the static camera, which outlives this activity, from calling
     * back into it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("wingedcam", "onDestroy");
        if (m_cam != null) m_cam.remove_listener(this);
    }


    /**
     * Handles taps on the camera item, album and help views; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_item:
                Log.e("wingedcam", "camera_item clicked");
                // A tap during an attempt is dropped. The flag is set before anything else, so a
                // quick second tap is dropped too.
                if(connecting)return;
                connecting=true;

                // User admin with an empty password, set before start_connect is called.
                m_cam.set_user("admin");
                m_cam.set_pwd("");
                m_cam.model=1;
                // Connects only from IDLE. Otherwise nothing starts, and a later tap may try again.
                if(m_cam!=null && m_cam.status()==IPCam.CONN_STATUS.IDLE&&connecting) {
                    // The listener is added before start_connect; show_progress then follows the
                    // attempt by polling the status.
                    m_cam.add_listener(this);
                    m_cam.start_connect("192.168.1.1", 80, true, 1);
                    show_progress();
                } else {
                    connecting=false;
                }
                break;
            case R.id.album:
                new AlbumDialog(this).show();
                break;
            case R.id.help:
                new helpDialog(this).show();
                break;

        }
    }

    /**
     * Back calls app.exit and consumes the key; every other key returns false, without a call to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                app.exit();
                return true;
        }
        return false;
    }
    /**
     * Called only under the API check in onCreate; collects the permissions still missing and asks
     * for all of them in one request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions(){
        List<String> list=new ArrayList<>();
        // When storage and location are already granted, nothing else is checked or requested.
        // Location is needed to read the Wi-Fi name.
        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
            return;
        }
        // Example: storage granted, location missing: the else-if is false, so location, audio and
        // camera are each checked and only the missing ones are listed.
        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if(checkSelfPermission(Manifest.permission.RECORD_AUDIO)!=PackageManager.PERMISSION_GRANTED){
            list.add(Manifest.permission.RECORD_AUDIO);
        }
        if(checkSelfPermission(Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
            list.add(Manifest.permission.CAMERA);
        }
        // With nothing missing, no request is made and onRequestPermissionsResult is not called.
        if(list.size()>0){
            requestPermissions(list.toArray(new String[list.size()]),SDK_PERMISSION_FIRST_LAUNCH);
        }
    }

    /**
     * Every code this class defines ends in break with no action, so a denial changes nothing
     * here; only other codes reach super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case SDK_PERMISSION_FIRST_LAUNCH:
                break;
            case SDK_PERMISSION_PICTURE:
                break;
            case SDK_PERMISSION_RECORD:
                break;
            case SDK_PERMISSION_ALBUM:
                break;
            case SDK_PERMISSION_CAMERA:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only logs the new status; show_progress reads the status by polling, not from this callback.
     */
    @Override
    public void on_status_changed(IPCam cam) {
        Log.e("wingedcam", "on_status_changed: "+cam.status());
    }

    /**
     * The callbacks from here to the end of the class do nothing.
     */
    @Override
    public void on_alias_changed(IPCam cam) {

    }

    @Override
    public void on_audio_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_sessions_changed(IPCam cam) {

    }

    @Override
    public void on_camera_wifi_changed(IPCam cam) {

    }

    @Override
    public void on_camera_tf_capacity(IPCam cam) {

    }

    @Override
    public void on_camera_motor_changed(IPCam cam) {

    }

    @Override
    public void on_camera_arm_changed(IPCam cam) {

    }

    @Override
    public void on_camera_alarm_changed(IPCam cam) {

    }

    @Override
    public void on_camera_tf_changed(IPCam cam) {

    }

    @Override
    public void on_camera_rf_changed_changed(IPCam cam) {

    }

    @Override
    public void on_camera_ewig_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_working_scenes_changed(IPCam cam) {

    }

    @Override
    public void on_camera_ir_frame(IPCam cam, IR_FRAME frame) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam cam) {

    }

    @Override
    public void on_camera_meijing_play_changed(IPCam cam) {

    }

    @Override
    public void on_camera_meijing_led_changed(IPCam cam) {

    }

    @Override
    public void on_camera_juyang_led_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_recording_changed(IPCam cam) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam cam) {

    }

    @Override
    public void on_camera_can_upgrade(IPCam cam) {

    }

    @Override
    public void on_camera_bell_changed(IPCam cam) {

    }

    @Override
    public void on_speak_status_changed(IPCam cam) {

    }

    @Override
    public void on_ir_video_status_changed(IPCam cam) {

    }

    @Override
    public void on_monitored_status_changed(IPCam cam, String s, int i) {

    }

    @Override
    public void on_write_comm_result(IPCam cam, IPCam.ERROR error, int len) {

    }

    @Override
    public void on_comm_data(IPCam cam, byte[] bytes) {

    }

    @Override
    public void on_video_status_changed(IPCam cam) {

    }

    @Override
    public void on_cover_changed(IPCam cam) {

    }

    @Override
    public void on_local_record_status_changed(IPCam cam) {

    }

    @Override
    public void on_tf_record_status_changed(IPCam cam) {

    }

    @Override
    public void on_statistic(IPCam cam) {

    }

    @Override
    public void on_register_comm_data_event_result(IPCam cam, IPCam.ERROR error) {

    }

    /**
     * Video frames, whether raw, BGRA or YUV420P, are ignored here.
     */
    @Override
    public void on_camera_video_data(IPCam cam, VIDEO_FRAME frame) {

    }

    @Override
    public void on_camera_video_bgra(IPCam cam, int[] rgb, int w, int h) {

    }

    @Override
    public void on_camera_video_yuv420p(IPCam cam, byte[] yuv, int w, int h) {

    }

    @Override
    public void on_tf_record_event(IPCam cam, boolean start, int status, boolean fixed) {

    }

    @Override
    public void on_tf_record2_progress(IPCam cam, int progress) {

    }
}
