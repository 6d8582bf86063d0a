/*
 * Shows a password prompt for a camera and, after a connect is started, swaps to a status view
 * until the camera reports the result. When the camera's last error is a bad authentication, a
 * remaining-attempts counter kept in shared preferences is shown and decremented, and once it
 * falls below zero the input is hidden and only the exit button remains. If the camera is already
 * connected and reports an empty "pwd1", the prompt turns into a set-password form whose confirm
 * button saves the new password and reconnects. The dialog registers itself as a camera listener
 * before each connect, and on_status_changed either opens the live view or rebuilds the prompt two
 * seconds after the status drops to idle.
 */
package com.TelmeTec.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelmeTec.LiveActivity;
import com.TelmeTec.MainActivity;
import com.TelmeTec.R;
import com.TelmeTec.WingedCamApplication;
import com.TelmeTec.connect_helpDialog;
import com.sosocam.ipcam.IPCam;
import com.sosocam.ipcam.IPCam.CONN_STATUS;
import com.sosocam.ipcam.IPCam.ERROR;
import com.sosocam.ipcam.IPCam.get_params_listener;
import com.sosocam.ipcam.IPCam.set_params_listener;
import com.sosocam.rcipcam.IR_FRAME;
import com.sosocam.rcipcam.VIDEO_FRAME;
import com.sosocam.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdInputDialog extends Dialog implements IPCam.IPCam_Listener {

	/**
	 * True while the password field shows plain text. The eye icon's click handler flips it after
	 * choosing the new display mode.
	 */
	boolean Checkboxflag = false;
	/**
	 * Same display-mode flag for the confirm field, kept apart so each field can be revealed on
	 * its own.
	 */
	boolean Confirm_Checkboxflag = false;
	private WingedCamApplication app;
	private ImageView confirm_pwdCheck;
	private AnimationDrawable animationDrawable;
	private IPCam m_cam;
	private EditText pwd;
	private EditText confirm_pwd;
	private EditText account_user;
	private ImageView pwdCheck;
	private TextView sure;
	private TextView cancel;
	private TextView exit;
	private TextView tipes_text;
	private LinearLayout lconfirm_password;
	private TextView pwd_once_sure;
	private TextView pwd_input_text_show;
	private TextView pwd_set_count_tip;
	private int pwd_input_count = 0;
	private TextView pwd_set_text_title;
	private TextView pwd_set_text_tip;
	private Activity m_context;
	private LayoutInflater inflater;
	private View state_group;
	private View main_group;
	private LinearLayout pwd_blank;
	private LinearLayout layout_pwd_input;
	/**
	 * Remaining login attempts read from "PwdCountFile". It is 5 when nothing has been stored yet.
	 */
	private int PwdCount;
	/**
	 * Static, so every instance of this dialog shares it. It holds the last "pwd1" value fetched
	 * from the camera.
	 */
	private static String user_pwd1;
	private TextView sure_to_exit;

	/**
	 * Both layouts are inflated once here, so the two show methods can swap them with
	 * setContentView without inflating again. Views are looked up after each swap because
	 * findViewById searches only the current content view.
	 */
	public PwdInputDialog(Activity context, IPCam cam) {
		super(context, R.style.Dialog);
		setTitle("");
		m_cam = cam;
		m_context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		state_group = inflater.inflate(R.layout.status_display_dialog, null,
				false);
		main_group = inflater.inflate(R.layout.dialog_pwd_input, null, false);
		this.setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// exit's click handler calls app.exit(), so the application object is resolved before the
		// prompt is built.
		app = (WingedCamApplication) getContext().getApplicationContext();		
		main_group_show();				
	}

	/**
	 * Runs again after every failed connect. Each run re-reads the attempt counter, rebinds all
	 * click listeners and asks the camera for its password state again.
	 */
	private void main_group_show() {
		setContentView(main_group);
		pwd_blank = (LinearLayout)findViewById(R.id.pwd_blank);
		layout_pwd_input = (LinearLayout)findViewById(R.id.layout_pwd_input);
		sure = (TextView) findViewById(R.id.sure_to_login);
		sure.setVisibility(View.VISIBLE);
		pwd_input_text_show = (TextView)findViewById(R.id.pwd_input_text_show);
		pwd_input_text_show.setVisibility(View.GONE);
		pwd_set_count_tip = (TextView)findViewById(R.id.pwd_set_count_tip);
		pwd_set_count_tip.setVisibility(View.GONE);
		pwd_set_text_title = (TextView)findViewById(R.id.pwd_set_text_title);
		pwd_set_text_title.setText(R.string.pwd_input_title);
		pwd_set_text_tip = (TextView)findViewById(R.id.pwd_set_text_tip);
		pwd_set_text_tip.setVisibility(View.GONE);
		exit = (TextView) findViewById(R.id.sure_to_exit);
		sure = (TextView) findViewById(R.id.sure_to_login);
		pwd = (EditText) findViewById(R.id.pwd);
		// Worked example: stored 5 shows "5" and stores 4; then 4 shows "4" and stores 3, and so
		// on, until 0 shows "0" and becomes -1, which triggers the lock-out branch below.
		if(m_cam.error() == ERROR.BAD_AUTH){
			PwdCount = m_context.getSharedPreferences("PwdCountFile",Context.MODE_PRIVATE).getInt("pwdcount", 5);
			pwd_set_count_tip.setVisibility(View.VISIBLE);
			Log.e("pwdcount", "pwdcount is -111-  >> " + PwdCount);	
			if(PwdCount >=0 ){
				pwd_set_count_tip.setText(
						String.format(m_context.getResources().getString(R.string.pwd_input_count_tip),PwdCount));			
			}else{
				pwd_set_count_tip.setText(
						String.format(m_context.getResources().getString(R.string.pwd_input_count_tip),0));				
			}
			PwdCount --;
			
			Editor editor = m_context.getSharedPreferences("PwdCountFile",Context.MODE_PRIVATE).edit();
			editor.putInt("pwdcount", PwdCount);
			Log.e("pwdcount", "pwdcount is -222-  >> " + PwdCount);
			editor.commit();
			// Below zero the counter is written back as 0. Every later bad-auth prompt then shows
			// 0, drops to -1 again and stays locked with only exit visible.
			if(PwdCount < 0){
				Editor mEditor = m_context.getSharedPreferences("PwdCountFile",Context.MODE_PRIVATE).edit();
				mEditor.putInt("pwdcount", 0);
				Log.e("pwdcount", "pwdcount is -222-  >> " + PwdCount);
				mEditor.commit();			
				layout_pwd_input.setVisibility(View.GONE);
				pwd_input_text_show.setVisibility(View.VISIBLE);
				exit.setVisibility(View.VISIBLE);
				sure.setVisibility(View.GONE);
			}
		}

		lconfirm_password = (LinearLayout) findViewById(R.id.confirm_password);
		lconfirm_password.setVisibility(View.GONE);
		pwd_once_sure = (TextView) findViewById(R.id.pwd_once_sure);
		pwd_once_sure.setVisibility(View.GONE);
		account_user = (EditText) findViewById(R.id.account_userha);
		pwdCheck = (ImageView) findViewById(R.id.account_off);

		// The flag is flipped after the branch, so it always records the mode just applied.
		pwdCheck.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {


				if (Checkboxflag == false) {
					// 显示密码
					pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					pwdCheck.setImageResource(R.drawable.account_on);
				} else {
					// 隐藏密码
					pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					pwdCheck.setImageResource(R.drawable.account_off);
				}
				Checkboxflag = !Checkboxflag;
				// 刷新,更新view
				pwd.postInvalidate();
				// 切换后将光标定位到末尾
				CharSequence charSequence = pwd.getText();
				if (charSequence instanceof Spannable) {
					Spannable spannable = (Spannable) charSequence;
					Selection.setSelection(spannable, charSequence.length());
				}

			}

		});
		confirm_pwd = (EditText) findViewById(R.id.confirm_pawd);
		confirm_pwdCheck = (ImageView) findViewById(R.id.confirm_account_off);

		confirm_pwdCheck.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {


				if (Confirm_Checkboxflag == false) {
					// 显示密码
					confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					confirm_pwdCheck.setImageResource(R.drawable.account_on);
				} else {
					// 隐藏密码
					confirm_pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					confirm_pwdCheck.setImageResource(R.drawable.account_off);
				}
				Confirm_Checkboxflag = !Confirm_Checkboxflag;
				// 刷新,更新view
				confirm_pwd.postInvalidate();
				// 切换后将光标定位到末尾
				CharSequence charSequence = confirm_pwd.getText();
				if (charSequence instanceof Spannable) {
					Spannable spannable = (Spannable) charSequence;
					Selection.setSelection(spannable, charSequence.length());
				}

			}

		});
		cancel = (TextView) findViewById(R.id.cancell);
		cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		//cancel
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button opens a help dialog on top of this one instead of closing it.
				new connect_helpDialog(getContext()).show();
			}
		});

		sure.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// The listener is registered before start_connect so the status change that ends
				// this attempt reaches on_status_changed. Unlike the set-password path, the typed
				// password is not length-checked here.
				m_cam.add_listener(PwdInputDialog.this);
				m_cam.set_user("admin");
				m_cam.set_pwd(pwd.getText().toString());
				m_cam.start_connect("192.168.1.1", 80, true, 1);
				// Showing the status layout also assigns tipes_text, which on_status_changed
				// writes the error text into when the status turns idle.
				state_group_show();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				app.exit();
			}
		});
		pwd_once_sure = (TextView)findViewById(R.id.pwd_once_sure);
		pwd_once_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields need at least six characters, must match each other and must differ
				// from the camera's current password before anything is sent. Example: "abc123" in
				// both fields while the camera's password is "abc123" only shows the same-password
				// toast.
				if(pwd.getText().toString().length()>=6&&confirm_pwd.getText().toString().length()>=6){
					if(!pwd.getText().toString().equals(confirm_pwd.getText().toString())){
						//密码修改失败
						Tools.showShortToast(m_context,m_context.getString(R.string.confirm_password_failed));
						return;
					}
					if(pwd.getText().toString().equals(m_cam.pwd())){
						Tools.showShortToast(m_context, m_context.getString(R.string.set_pwd_same));
						return;
					}
					// URL-encoded, so that '&', '=' or '%' in the password stay part of it.
					m_cam.set_params("save=1&user1=admin" +
							"&pwd1=" + Uri.encode(pwd.getText().toString()), new set_params_listener(){

								@Override
								public void on_result(IPCam cam, ERROR error) {

									Log.e("wingedcam", "--set --pwd--user---result-"+error);
									// On success the old connection is stopped and the stored
									// password replaced. The dialog then re-registers and connects
									// again, in the same order as the login button.
									if(error == ERROR.NO_ERROR){
										m_cam.stop_connect();
										m_cam.set_pwd(pwd.getText().toString());
										m_cam.add_listener(PwdInputDialog.this);
										m_cam.start_connect("192.168.1.1", 80, true, 1);
										// on_status_changed reports the reconnect in the status view.
										state_group_show();
										Log.e("wingedcam", "--set --pwd- connect-"+m_cam.status());
										Tools.showShortToast(m_context, m_context.getString(R.string.alias_setting_success));
									}else if(error == ERROR.BAD_PARAM){
										Log.e("wingedcam", "--set --pwd--user---result-"+error);
										Tools.showShortToast(m_context, m_context.getString(R.string.alias_setting_failed));
									}
									else{
										Log.e("wingedcam", "--set --pwd--user---result-"+error);
										Tools.showShortToast(m_context, m_context.getString(R.string.alias_setting_failed));
									}
								}
					});
					
				}
				else if(pwd.getText().toString().length()<6||confirm_pwd.getText().toString().length()<6){
					Tools.showShortToast(m_context, m_context.getString(R.string.siime_pwd_set_tipes));		
					return;
				}

			}
		});
		// Called last, after all views are bound, because its callback changes their visibility.
		get_user_pwd1();
	}


	private void get_user_pwd1(){

		// The camera is asked only when it is already connected; otherwise the plain login prompt
		// stays as built.
		if( m_cam == null || m_cam.status() != CONN_STATUS.CONNECTED){
			return;
		}
		m_cam.get_params("pwd1=", new get_params_listener(){

			@Override
			public void on_result(IPCam cam, ERROR error, JSONObject params) {
				// With no params the prompt is left unchanged; the error argument is not checked
				// otherwise.
				if(params == null){
					return;
				}
				try {
					// A missing "pwd1" key throws JSONException, which is caught below and also
					// leaves the prompt unchanged.
					user_pwd1 = params.getString("pwd1");
					// An empty value resets the attempt counter to 5 and swaps the login button
					// for the confirm field and the set-password button.
					if(user_pwd1.equals("")){
						Editor editor = m_context.getSharedPreferences("PwdCountFile",Context.MODE_PRIVATE).edit();
						editor.putInt("pwdcount", 5);
						editor.commit();					
						pwd_blank = (LinearLayout)findViewById(R.id.pwd_blank);
						pwd_blank.setVisibility(View.VISIBLE);
						sure = (TextView) findViewById(R.id.sure_to_login);
						sure.setVisibility(View.GONE);
						lconfirm_password = (LinearLayout) findViewById(R.id.confirm_password);
						lconfirm_password.setVisibility(View.VISIBLE);
						pwd_once_sure = (TextView) findViewById(R.id.pwd_once_sure);
						pwd_once_sure.setVisibility(View.VISIBLE);
						pwd_set_text_tip.setVisibility(View.VISIBLE);
						pwd_set_text_tip.setText(R.string.pwd_set_first_tip_top);
						pwd_set_text_title.setText(R.string.pwd_set_first_title);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	
	}

	private void state_group_show() {
		setContentView(state_group);
		tipes_text = (TextView) findViewById(R.id.tipes_text);
		tipes_text.setText(m_context.getString(R.string.connecting_to_device));
	}

	@Override
	public void on_status_changed(IPCam cam) {
		Log.e("wingedcam", "connect state: " + cam.status());
		if (cam.status() == CONN_STATUS.CONNECTED) {
			Runnable delay_task = new Runnable() {
				public void run() {
					m_cam.remove_listener(PwdInputDialog.this);
				}
			};			
			Editor editor = m_context.getSharedPreferences("PwdCountFile",Context.MODE_PRIVATE).edit();
			editor.putInt("pwdcount", 5);
			editor.commit();
			Log.e("pwdcount", "pwdcount is -conn-  >> " + PwdCount);
			// Listener removal is posted, so it runs after this callback returns rather than
			// inside it. The no-argument Handler binds to the looper of the thread running this
			// callback.
			new Handler().post(delay_task);

			Intent intent = new Intent(m_context, LiveActivity.class);
			// The live view is started through MainActivity.context rather than through this
			// dialog's own activity.
			MainActivity.context.startActivity(intent);
			dismiss();
		}else if (cam.status() == CONN_STATUS.IDLE) {
			Log.e("pwdcont", "ipcam.status-->>"+cam.status());
			Log.e("wingedcam", "ipcam.error-->>"+cam.error());
			// Removed at once so a later status change from this attempt cannot rebuild the prompt
			// a second time.
			cam.remove_listener(this);
			tipes_text.setText(m_context.getString(R.string.pwd_error));
			Runnable delay_task = new Runnable() {
				public void run() {
					main_group_show();
				}
			};
			// The 2000 ms delay keeps the error text visible before the prompt replaces the status
			// view.
			new Handler().postDelayed(delay_task, 2000);
		}
		
	}

	/**
	 * Dismisses this dialog 2500 ms after the call, on the calling thread's looper.
	 */
	private void delay_dismiss() {

		Runnable delay_task = new Runnable() {
			public void run() {
				dismiss();
			}
		};
		new Handler().postDelayed(delay_task, 2500);
	}

	/**
	 * The remaining callbacks below satisfy the listener interface and do nothing here.
	 */
	@Override
	public void on_alias_changed(IPCam cam) {
	}

	@Override
	public void on_audio_status_changed(IPCam cam) {

	}

	@Override
	public void on_camera_alarm_changed(IPCam cam) {

	}

	@Override
	public void on_camera_arm_changed(IPCam cam) {

	}

	@Override
	public void on_camera_bell_changed(IPCam cam) {

	}

	@Override
	public void on_camera_can_upgrade(IPCam cam) {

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
	public void on_camera_ewig_status_changed(IPCam cam) {

	}

	@Override
	public void on_camera_ir_frame(IPCam cam, IR_FRAME frame) {

	}

	@Override
	public void on_camera_juyang_led_changed(IPCam cam) {

	}

	@Override
	public void on_camera_meijing_led_changed(IPCam cam) {

	}

	@Override
	public void on_camera_meijing_play_changed(IPCam cam) {

	}

	@Override
	public void on_camera_motor_changed(IPCam cam) {

	}

	@Override
	public void on_camera_power_down_changed(IPCam cam) {

	}

	@Override
	public void on_camera_recording_changed(IPCam cam) {

	}

	@Override
	public void on_camera_rf_changed_changed(IPCam cam) {

	}

	@Override
	public void on_camera_sessions_changed(IPCam cam) {

	}

	@Override
	public void on_camera_temperature_changed(IPCam cam) {

	}

	@Override
	public void on_camera_tf_capacity(IPCam cam) {

	}

	@Override
	public void on_camera_tf_changed(IPCam cam) {

	}

	@Override
	public void on_camera_video_bgra(IPCam cam, int[] rgb, int width, int height) {

	}

	@Override
	public void on_camera_video_data(IPCam cam, VIDEO_FRAME frame) {

	}

	@Override
	public void on_camera_video_yuv420p(IPCam cam, byte[] yuv, int width,
			int height) {

	}

	@Override
	public void on_camera_wifi_changed(IPCam cam) {

	}

	@Override
	public void on_camera_working_scenes_changed(IPCam cam) {

	}

	@Override
	public void on_comm_data(IPCam cam, byte[] data) {

	}

	@Override
	public void on_cover_changed(IPCam cam) {

	}

	@Override
	public void on_ir_video_status_changed(IPCam cam) {

	}

	@Override
	public void on_local_record_status_changed(IPCam cam) {

	}

	@Override
	public void on_monitored_status_changed(IPCam cam, String type, int action) {

	}

	@Override
	public void on_register_comm_data_event_result(IPCam cam, ERROR error) {

	}

	@Override
	public void on_speak_status_changed(IPCam cam) {

	}

	@Override
	public void on_statistic(IPCam cam) {

	}

	@Override
	public void on_tf_record2_progress(IPCam cam, int progress) {

	}

	@Override
	public void on_tf_record_event(IPCam cam, boolean start, int status,
			boolean fixed) {

	}

	@Override
	public void on_tf_record_status_changed(IPCam cam) {

	}

	@Override
	public void on_video_status_changed(IPCam cam) {

	}

	@Override
	public void on_write_comm_result(IPCam cam, ERROR error, int length) {

	}

}
