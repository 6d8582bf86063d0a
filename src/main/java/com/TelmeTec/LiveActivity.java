/*
 * Runs the full-screen live view of the shared application camera: it attaches a video view,
 * starts playback and offers snapshot, local recording, album, settings, fullscreen scaling and
 * SD/HD switching. The camera object is shared through WingedCamApplication.m_cam; this activity
 * registers as its listener in onCreate and, unless an album recording flow is in progress, tears
 * the camera down in onDestroy. Camera callbacks drive the exit dialog and the power icon, and
 * video-view clicks toggle the toolbars. While recording, a Timer thread counts seconds into
 * shared fields that a UI-thread Handler turns into the elapsed-time label.
 */
package com.TelmeTec;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelmeTec.widget.SettingDialog;
import com.sosocam.ipcam.IPCam;
import com.sosocam.ipcam.IPCamVideoView;
import com.sosocam.rcipcam.IR_FRAME;
import com.sosocam.rcipcam.VIDEO_FRAME;
import com.sosocam.storage.Storage;
import com.sosocam.util.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends Activity implements
		IPCam.IPCam_Listener,
		IPCamVideoView.IPCamVideoView_Listener {

	// codes requesting permissions
	private static final int SDK_PERMISSION_FIRST_LAUNCH = 1001;
	/**
	 * Only the code passed to showGetPermissionDialog reaches requestPermissions; the photograph
	 * button passes SDK_PERMISSION_RECORD.
	 */
	private static final int SDK_PERMISSION_PICTURE = 1002;
	private static final int SDK_PERMISSION_RECORD = 1003;
	private static final int SDK_PERMISSION_ALBUM = 1004;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this
	 * activity is alive.
	 */
	public static LiveActivity context;
	private ImageView record, photograph, fullscreen;
	private RelativeLayout relative_live, top_tools_layout, bottom_tools_layout;
	private LinearLayout toolbar;
	/**
	 * True from a successful start-record click until any stop path: the record button, the photo
	 * button, back, or onDestroy's timer stop.
	 */
	public boolean isRecording = false;
	private String m_local_record_filepath;
	private TextView record_time;
	private WingedCamApplication app;

	// local recording time
	private int hour = 0, min = 0, sec = 0;
	private Timer timer;
	private final int TIME_UPDATE = 100;
	private Handler UI_Handler;	// handler for recording time
	private ImageView siime_time_stamp; 

	// for playing video
	private IPCam m_cam;
	private IPCamVideoView m_video_view;
	private boolean toolbar_show = true;
	private boolean first_init = false;
	/**
	 * 2 means the SD label is shown and 1 means HD; onClick flips it and get_reslution sets it
	 * from the camera.
	 */
	private int reslution_model = 2;
	private ImageView wifi_signal,power_signal;
	/**
	 * Zero-padded text of hour, min and sec, written by the timer thread just before it posts
	 * TIME_UPDATE for the handler to read.
	 */
	private String h,m,s;
	/**
	 * Set once the exit dialog has been shown, so later status changes do not open another;
	 * nothing here resets it.
	 */
	public boolean isExit;
	public boolean isFulling;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_live);
		app = (WingedCamApplication) getApplication();
		record = (ImageView) findViewById(R.id.record);
		fullscreen=(ImageView) findViewById(R.id.full_screen);
		record_time = (TextView)findViewById(R.id.record_time);
		// siime
		siime_time_stamp = (ImageView)findViewById(R.id.siime_time_stamp);
		record_time.setVisibility(View.GONE);
		// siime
		siime_time_stamp.setVisibility(View.GONE);
		top_tools_layout = (RelativeLayout)findViewById(R.id.top_tools_layout);
		bottom_tools_layout = (RelativeLayout)findViewById(R.id.bottom_tools_layout);
		toolbar = (LinearLayout)findViewById(R.id.toolbar);
		photograph = (ImageView)findViewById(R.id.photograph);
		wifi_signal=(ImageView)findViewById(R.id.wifi_signal);wifi_signal.setVisibility(View.GONE);
		power_signal=(ImageView)findViewById(R.id.power_signal);power_signal.setVisibility(View.GONE);
		m_video_view = (IPCamVideoView)findViewById(R.id.LiveVideoView);
		// The view's background is set before the listener and camera are attached, so it is in
		// place before the first frame arrives.
		m_video_view.BackgroudColor = Color.BLACK;
		m_video_view.set_listener(this);
		m_cam =  WingedCamApplication.m_cam;
		m_cam.add_listener(this);
		// The fullscreen toggle is hidden only for firmware versions with this prefix; every other
		// version shows it.
		if(m_cam.current_fw_version().startsWith("101.15.2.4"))
		{
			fullscreen.setVisibility(View.INVISIBLE);
		}else{
			fullscreen.setVisibility(View.VISIBLE);
		}
		// The camera reports whether its video should go over UDP, and playback starts with
		// argument 0 on either transport, which is the same argument reslution_sd uses.
		if(m_cam.voudp())
		{
			m_cam.play_video_over_udp(0);
		}else
			m_cam.play_video(0);

		context = this;
		ExitApplication.getInstance().addActivity(context);
		// Created on the UI thread, so timer ticks from the background Timer thread reach the
		// label through this handler rather than touching the view directly.
		UI_Handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==TIME_UPDATE)
					record_time.setText(h + ":" + m+ ":" + s);
			}
		};
		// Runs after the listener is registered so the SD/HD label reflects the camera's current
		// setting on entry.
		get_reslution();

	}

	/****
	 * 多个按钮的监听事件
	 * 
	 * @param v
	 *            View
	 */
	public void onClick(View v) {
		// Every action that needs the camera returns early unless it is CONNECTED, leaving the UI
		// unchanged.
		switch (v.getId()) {// 通过Id来为各个按钮添加不同的操作
			case R.id.full_screen:
				// isFulling true means the image is stretched, with keep-ratio off; the icon shows
				// the state a further click would switch to.
				if (isFulling) {
					fullscreen.setImageResource(R.drawable.siime_full_screen);
					isFulling =false;
					m_video_view.set_keep_image_radio(true);
				}else
				{
					fullscreen.setImageResource(R.drawable.siime_unfull_screen);
					isFulling =true;
					m_video_view.set_keep_image_radio(false);
				}
				break;
			case R.id.photo:
				if (m_cam.status() != IPCam.CONN_STATUS.CONNECTED)
					return;

				// An active recording is stopped first, so the album dialog never opens while a
				// file is still being written.
				if (isRecording) {
					record.setImageResource(R.drawable.siime_rec);
					isRecording=false;
					// stop record
					m_cam.stop_local_record();
					record_time.setVisibility(View.GONE);
					siime_time_stamp.setVisibility(View.GONE);
					StopTimerTask();
				}
				AlbumDialog dialog = new AlbumDialog(this);
				dialog.show();
				break;
			case R.id.record: {
				if (m_cam.status() != IPCam.CONN_STATUS.CONNECTED) {
					return;
				}
				if (isRecording) {
					// stop record
					record.setImageResource(R.drawable.siime_rec);
					isRecording=false;
					m_cam.stop_local_record();
					record_time.setVisibility(View.GONE);
					siime_time_stamp.setVisibility(View.GONE);
					StopTimerTask();
				} else {
					// start record
					m_local_record_filepath = Storage.get_album_folder(WingedCamApplication.SIIME_EYE_ID) + "/"
							+ DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + ".3gp";
					record.setImageResource(R.drawable.siime_recing);
					// The timer starts only after the record call, and the label is shown
					// afterwards, so its first tick already displays 00:00:01.
					m_cam.start_local_record_with_ipcamvideoview(m_local_record_filepath, 1280, 720, 2048*1024, 25, 25);
					isRecording=true;
					StartTimerTask();
					Tools.showShortToast(this,getString(R.string.record));
					record_time.setVisibility(View.VISIBLE);
					siime_time_stamp.setVisibility(View.VISIBLE);
					Log.e("log", "m_local_record_filepath: "+m_local_record_filepath);
				}
			}
				break;

			/****
			 * 监听拍照按钮的操作
			 */
			case R.id.photograph: {
				if (m_cam.status() != IPCam.CONN_STATUS.CONNECTED)
					return;

				// Snapshots need external storage write access; without it the user gets the
				// explanation dialog and no file is taken.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
						PackageManager.PERMISSION_GRANTED) {
					// show dialog
					showGetPermissionDialog(SDK_PERMISSION_RECORD);
				} else {
					String filepath = Storage
							.get_album_folder(WingedCamApplication.SIIME_EYE_ID)
							+ "/"
							+ DateFormat.format(
							"yyyyMMddkkmmss", System.currentTimeMillis())
							+ ".jpg";

					m_cam.snapshot(filepath, new IPCam.Snapshot_Listener() {
						@Override
						public void on_snapshot_result(String s) throws InterruptedException {
							// The video view is hidden and shown again 100 ms later, giving a
							// brief blink as visual feedback for the capture.
							m_video_view.setVisibility(View.GONE);
							Log.e("live", "m_video_view gone");
							final Runnable r = new Runnable() {
								public void run() {
									m_video_view.setVisibility(View.VISIBLE);
								}
							};

							Handler handler = new Handler();
							handler.postDelayed(r, 100);
							Tools.showShortToast(LiveActivity.this, getString(R.string.snapshot));

						}
					});
				}


			}
				break;
			case R.id.reslution:
				// Example: with the label on SD (model 2), a click calls reslution_hd, shows black
				// HD and stores 1; the next click reverses it. The label changes at once, without
				// waiting for the camera's result.
				if (reslution_model == 2){
					reslution_hd();
					((TextView)v).setText("HD");
					((TextView)v).setTextColor(Color.BLACK);
					reslution_model = 1;
				}else
				{
					reslution_sd();
					((TextView)v).setText("SD");
					((TextView)v).setTextColor(Color.GREEN);
					reslution_model = 2;
				}
				break;
			case R.id.set:
				new SettingDialog(this).show();
				break;
		}

	}
	/**
	 * Despite the name, this fades from fully opaque to transparent over 2 seconds;
	 * getAlphaAnimationOut does the reverse.
	 */
	public Animation getAlphaAnimationIn() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation.setDuration(2000);
		return alphaAnimation;
	}

	public Animation getAlphaAnimationOut() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation.setDuration(2000);
		return alphaAnimation;
	}
	/**
	 * Both buttons close the dialog; only the negative one acts, and the positive one does
	 * nothing.
	 */
	private void showGetPermissionDialog(final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.permission_tips));
		builder.setMessage(getResources().getString(R.string.permission_of_storage));
		builder.setNegativeButton(getResources().getString(R.string.permission_agree), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// When the system gives no rationale to show, including after "don't ask again",
				// the only route left is the app's settings page, so it opens that; otherwise it
				// asks again with the caller's request code.
				if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// open the app's settings page
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivity(intent);
				} else {// request permission
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
				}
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears isAlbumRecord before finishing, so onDestroy will run its full camera
		// shutdown instead of returning early.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (isRecording){
				m_cam.stop_local_record();
				StopTimerTask();
			}
			WingedCamApplication.isAlbumRecord = false;
			finish();
			app.exit();
			return true;
		}
		return false;	
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("wingedcam", "onResume");
		// The camera renders into the view only while the activity is in the foreground; onPause
		// detaches it again.
		m_cam.set_video_view(m_video_view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("wingedcam", "onPause");
		m_cam.set_video_view(null);
	}


	@Override
	protected void onDestroy() {
		Log.e("wingedcam", "onDestroy -- " + WingedCamApplication.isAlbumRecord);
		super.onDestroy();

		context = null;
		// A recording's timer would go on posting to this destroyed activity.
		if (isRecording) StopTimerTask();

		// When an album recording flow is active the camera connection, listener and stream are
		// left running for it.
		if (WingedCamApplication.isAlbumRecord) return;

		// The view and listener are detached before stopping video and the connection, so no
		// further callbacks or frames reach this destroyed activity.
		m_cam.set_video_view(null);
		m_cam.remove_listener(this);
		m_cam.stop_video();
		m_cam.stop_connect();
	}


	@Override
	public void on_status_changed(IPCam cam) {
		Log.e("wingedcam", "--------LiveActivity--------on_status_changed----------"+cam.status());
		Log.e("wingedcam", "--------LiveActivity--------isExit----------"+isExit);
		if(isExit)return;
		// Any status other than CONNECTED, on the first such change, marks the session as exited
		// and asks the user through ExitDialog.
		if (cam.status() != IPCam.CONN_STATUS.CONNECTED)
		{
			isExit=true;
			WingedCamApplication.isFromLive=true;
			new ExitDialog(this).show();
		}
		
	}

	@Override
	public void on_local_record_status_changed(IPCam cam) {
		Log.e("wingedcam","on_local_record_result error: " + cam.error());
	}

	@Override
	public void on_monitored_status_changed(IPCam cam, String type, int action) {

	}

	@Override
	public void on_comm_data(IPCam cam, byte[] data) {

	}

	@Override
	public void on_tf_record_event(IPCam cam, boolean is_search, int record_id, boolean finished) {

	}

	@Override
	public void on_tf_record_status_changed(IPCam cam) {

	}

	@Override
	public void on_tf_record2_progress(IPCam cam, int accomplished) {

	}

	@Override
	public void on_audio_status_changed(IPCam cam) {

	}

	@Override
	public void on_video_status_changed(IPCam cam) {
	}

	@Override
	public void on_alias_changed(IPCam cam) {

	}

	@Override
	public void on_camera_power_down_changed(IPCam cam) {

	}

	@Override
	public void on_camera_video_bgra(IPCam cam, int[] frame_data, int video_width, int video_height) {

	}

	@Override
	public void on_camera_video_yuv420p(IPCam cam, byte[] frame_data, int video_width, int video_height) {

	}

	@Override
	public void on_statistic(IPCam cam) {

	}

	@Override
	public void on_camera_wifi_changed(IPCam cam) {
		cam.wifi_power();
	}

	@Override
	public void on_camera_dijia_power_changed(IPCam cam) {
		// -1 hides the icon; every other value shows the same power_3 image, so the level itself
		// is only logged.
		int power = cam.dijia_power();
		Log.e("wingedcam","power signal: "+power);
		if (power==-1)
			power_signal.setVisibility(View.GONE);
		else
		{
			power_signal.setVisibility(View.VISIBLE);
			power_signal.setImageResource(R.drawable.power_3);
		}
	}

	@Override
	public void on_camera_dijia_speed_changed(IPCam cam) {

	}

	@Override
	public void on_camera_dijia_mute_changed(IPCam cam) {

	}

	@Override
	public void on_camera_dijia_status_changed(IPCam cam) {

	}

	@Override
	public void on_camera_arm_changed(IPCam cam) {

	}

	@Override
	public void on_camera_rf_changed_changed(IPCam cam) {

	}

	@Override
	public void on_camera_working_scenes_changed(IPCam cam) {

	}

	@Override
	public void on_camera_alarm_changed(IPCam cam) {

	}

	@Override
	public void on_camera_bell_changed(IPCam cam) {

	}

	@Override
	public void on_camera_recording_changed(IPCam cam) {

	}

	@Override
	public void on_camera_tf_changed(IPCam cam) {

	}

	@Override
	public void on_camera_tf_capacity(IPCam cam) {

	}

	@Override
	public void on_camera_sessions_changed(IPCam cam) {

	}

	@Override
	public void on_camera_ewig_status_changed(IPCam cam) {

	}

	@Override
	public void on_touch_event(IPCamVideoView.IPCamVideoView_Listener.TOUCH_EVENT e) {
		switch (e)
		{
			case CLICK:
				// Each click swaps both the bottom toolbar and the top tools; the animation is
				// attached before the visibility change so it plays as the view hides or appears.
				if (toolbar_show){
					toolbar_show=false;
					toolbar.setAnimation(hide_up_anim());
					toolbar.setVisibility(View.GONE);
					top_tools_layout.setVisibility(View.GONE);
				}else{
					toolbar.setAnimation(show_down_anim());
					toolbar_show=true;
					toolbar.setVisibility(View.VISIBLE);
					top_tools_layout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void on_cover_changed(IPCam cam) {
		
	}

	@Override
	public void on_register_comm_data_event_result(IPCam cam, IPCam.ERROR error) {

	}

	@Override
	public void on_camera_can_upgrade(IPCam cam) {
		
	}

	@Override
	public void on_write_comm_result(IPCam cam, IPCam.ERROR error, int length_written) {
		
	}

	@Override
	public void on_camera_meijing_led_changed(IPCam cam) {

	}

	@Override
	public void on_camera_meijing_play_changed(IPCam cam) {

	}

	@Override
	public void on_camera_juyang_led_changed(IPCam cam) {

	}

	@Override
	public void on_camera_motor_changed(IPCam cam) {
	}

	@Override
	public void on_camera_temperature_changed(IPCam cam) {

	}

	@Override
	public void on_speak_status_changed(IPCam cam) {


	}

	@Override
	public void on_ir_video_status_changed(IPCam cam) {}

	@Override
	public void on_camera_ir_frame(IPCam cam, IR_FRAME frame) {}

	@Override
	public void on_camera_video_data(IPCam cam, VIDEO_FRAME frame) {}

	/**
	 * Resets the counters and strings so a new recording starts at zero, then ticks every 1000 ms
	 * with no initial delay.
	 */
	private void StartTimerTask() {
		sec = 0;min = 0;hour = 0;s=null;m=null;h=null;
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				sec++;
				// Carries happen in order: at 00:59:59 the next tick makes sec 60, which becomes 0
				// with min 60, which in turn becomes 0 with hour 1, giving 01:00:00.
				if (sec == 60) {
					sec = 0;
					min++;
				}
				if (min == 60) {
					min = 0;
					hour++;
				}

				// Each part is padded to two digits; hour has no upper limit, so past 99 it simply
				// grows to three digits.
				if (hour<10)
					h = "0"+hour;
				else
					h = "" + hour;
				if (min<10)
					m = "0"+min;
				else
					m = ""+min;

				if(sec<10)
					s = "0"+sec;
				else
					s = ""+sec;

				Message msg = new Message();
				msg.what = TIME_UPDATE;
				UI_Handler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	private void StopTimerTask() {
		// Called only while isRecording is true, so a Timer from StartTimerTask exists; a
		// cancelled Timer cannot be reused, so each start builds a new one.
		timer.cancel();
	}


	/**
	 * Slides the view from its place down by its own full height in 500 ms, the Y delta being
	 * relative to the view itself.
	 */
	private TranslateAnimation hide_up_anim(){
		TranslateAnimation transAnim =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f);
		transAnim.setDuration(500);
		return transAnim;
	}

	/**
	 * The mirror of hide_up_anim: starts one view height below and slides back into place in 500
	 * ms.
	 */
	private TranslateAnimation show_down_anim(){
		TranslateAnimation transAnim =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
		transAnim.setDuration(500);
		return transAnim;
	}
	
	public void reslution_hd() {
		if (m_cam == null) return;
		// MJPEG cameras switch by writing a parameter with reinit and save, leaving the result
		// unchecked; other cameras restart the stream with argument 1.
		if(m_cam.mjpg())
		{
			m_cam.set_params("resolution=6&reinit_camera=1&save=1", new IPCam.set_params_listener() {
				@Override
				public void on_result(IPCam cam, IPCam.ERROR error) {

				}
			});
		}
		else
		{
			m_cam.stop_video();
			m_cam.play_video(1);
		}

	}

	public void reslution_sd() {
		if (m_cam == null) return;
		// Same split as reslution_hd, writing resolution 4 for MJPEG cameras or restarting the
		// stream with argument 0.
		if(m_cam.mjpg())
		{
			m_cam.set_params("resolution=4&reinit_camera=1&save=1", new IPCam.set_params_listener() {
				@Override
				public void on_result(IPCam cam, IPCam.ERROR error) {

				}
			});
		}
		else
		{
			m_cam.stop_video();
			m_cam.play_video(0);
		}

	}

	public void get_reslution() {
		if (m_cam == null) return;
		// Only MJPEG cameras are queried; any other camera is shown as SD with model 2, which
		// matches the play_video(0) start in onCreate.
		if(m_cam.mjpg())
		{
			m_cam.get_params("resolution=", new IPCam.get_params_listener() {
				@Override
				public void on_result(IPCam cam, IPCam.ERROR error, JSONObject params) {
					Log.e("NMW", "------get_params----->" + " " + params);

					// A null reply leaves the default label and model unchanged.
					if (params == null) return;
					try {
						// Example: {"resolution":6} sets HD in black with model 1; any other
						// integer gives SD in green with model 2; a missing or non-integer key
						// throws JSONException, which is printed and leaves the label as it was.
						if (params.getInt("resolution") == 6){
							// The reply can arrive off the UI thread, so the view and model are
							// updated through runOnUiThread.
							LiveActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									reslution_model = 1;
									TextView text = (TextView) LiveActivity.this.findViewById(R.id.reslution);
									text.setTextColor(Color.BLACK);
									text.setText("HD");
								}
							});

						}else
							LiveActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									reslution_model = 2;
									TextView text = (TextView) LiveActivity.this.findViewById(R.id.reslution);
									text.setTextColor(Color.GREEN);
									text.setText("SD");
								}
							});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else
		{
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					reslution_model = 2;
					TextView text = (TextView) LiveActivity.this.findViewById(R.id.reslution);
					text.setTextColor(Color.GREEN);
					text.setText("SD");
				}
			});
		}
	}

}
