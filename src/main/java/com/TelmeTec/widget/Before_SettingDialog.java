/*
 * Shows a modal dialog for setting a new camera password and sending it with IPCam.set_params as
 * ap_wpapsk. The view is inflated in the constructor but attached only in onCreate, which first
 * registers the dialog as an IPCam listener and adds the host activity to ExitApplication. dismiss
 * unregisters it. Each edit of the password field reruns passwordStrength, which sets pwdStrong
 * and the level label. The underlined confirm text checks pwdStrong, the length and the confirm
 * field before sending. The camera's reply arrives in on_result, which opens an ExitDialog on
 * success, and the Back key exits the whole application.
 */
package com.TelmeTec.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.TelmeTec.ExitApplication;
import com.TelmeTec.ExitDialog;
import com.TelmeTec.R;
import com.TelmeTec.WingedCamApplication;
import com.sosocam.ipcam.IPCam;
import com.sosocam.rcipcam.IR_FRAME;
import com.sosocam.rcipcam.VIDEO_FRAME;
import com.sosocam.util.Tools;

import org.json.JSONObject;

/**
 * Of all the camera callbacks below, only the two-argument on_result does any work.
 */
public class Before_SettingDialog extends Dialog implements
		IPCam.set_params_listener, IPCam.IPCam_Listener,
		IPCam.get_params_listener {

	/**
	 * Host activity, used for strings, toasts, the ExitDialog and the application object reached
	 * on Back.
	 */
	private Activity m_context;

	/**
	 * Camera the new password is sent to; the dialog registers on it in onCreate and unregisters
	 * in dismiss.
	 */
	private IPCam m_cam;

	private LayoutInflater inflater;
	private View play_paraView;
	private View main_group;
	private LinearLayout detail_content_set, detail_content_pwd,detail_content_alias;

	private LinearLayout changed_to_password,sure_to_change;
	private TextView new_connection_word;

	private TextView m_textview_pwd_level;
	private TextView pwd_strong_text;

	private EditText wifi_pwd,wifi_pwd_confirm;
	private Button pwd_save,alias_save;
	private ImageView pwd_editext_Check, confirm_editext_Check;
	private String pwd="";

	private Button btn_alias,btn_pwd, btn_help, btn_quit,setting;
	
	
	private Button Bri_min,Bri_add,Con_min,Con_add;
	
	private ScrollView help_view;
	private TextView help_tipes;
	private LinearLayout detail_help, detail_quit;

	private int CONTRAST = 0;
	private int BRIGHTNESS = 0;

	private int mirror = 0;
	private int flip = 0;
	private int m_mirror = 0;
	private int f_flip = 0;
	private int value;
	public ImageView horizon;
	public ImageView vertical;

	private SeekBar play_para_contrast, play_para_brightness;

	private boolean horizon_ing = false;
	private boolean vertical_ing = false;
	
    /**
     * Result of the last passwordStrength run; it stays false until the first text change, so
     * submitting an untouched field is refused.
     */
    private boolean pwdStrong=false;

	/**
	 * false means the next tap on the eye icon reveals the text and true means it masks it again;
	 * confirm_editexflag does the same for the confirm field.
	 */
	boolean pwd_editextflag = false;
	boolean confirm_editexflag = false;

	/**
	 * Inflates the layout here but does not attach it; main_group_show does that when onCreate
	 * runs.
	 */
	public Before_SettingDialog(Activity context, IPCam cam) {
		super(context, R.style.Dialog);
		setTitle("");
		m_cam = cam;
		m_context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_group = inflater.inflate(
				R.layout.before_dialog_setting, null, false);
		// Only touches outside the dialog are ignored here; Back is caught separately in
		// onKeyDown.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Attaches main_group and wires the password, confirm and submit views; called once, from
	 * onCreate.
	 */
	private void main_group_show() {
		
		// Must run before the findViewById calls below, which search the dialog's content and
		// would return null without it.
		setContentView(main_group);

		detail_content_pwd = (LinearLayout) findViewById(R.id.detail_content_pwd);
		detail_content_pwd.setVisibility(View.VISIBLE);

		new_connection_word = (TextView) findViewById(R.id.new_connection_word);
		changed_to_password = (LinearLayout) findViewById(R.id.changed_to_password);
		changed_to_password.setVisibility(View.VISIBLE);

		sure_to_change = (LinearLayout) findViewById(R.id.sure_to_change);
		sure_to_change.setVisibility(View.VISIBLE);

		m_textview_pwd_level=(TextView)findViewById(R.id.textview_pwd_level);
        // Same orange ARGB colour that passwordStrength gives a weak password, so the label starts
        // in the weak style.
        m_textview_pwd_level.setTextColor(0xFFFF9966);
        pwd_strong_text=(TextView) findViewById(R.id.pwdStrongTipes);
        pwd_strong_text.setText(m_context.getString(R.string.pwd_length_tipes));
        pwd_strong_text.setTextColor(Color.WHITE);
		// The tip text is set but hidden; the focus listener below keeps it GONE.
		pwd_strong_text.setVisibility(View.GONE);
		
		wifi_pwd = (EditText) findViewById(R.id.set_wifi_pwd);
		
		pwd_editext_Check = (ImageView) findViewById(R.id.editext_wifi_off);
		pwd_editext_Check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between plain text (HideReturnsTransformationMethod) and dots
				// (PasswordTransformationMethod) and swaps the icon to match.
				if (!pwd_editextflag) {
					wifi_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
					pwd_editext_Check.setImageResource(R.drawable.account_on);
				} else {
					wifi_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
					pwd_editext_Check.setImageResource(R.drawable.account_off);
				}
				pwd_editextflag = !pwd_editextflag;
				wifi_pwd.postInvalidate();
				//切换后将EditText光标置于末尾
				CharSequence charSequence = wifi_pwd.getText();
				// Selection.setSelection needs a Spannable, and this check guards the cast.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		
		wifi_pwd_confirm = (EditText) findViewById(R.id.confirm_wifi_pwd);
		confirm_editext_Check = (ImageView) findViewById(R.id.editext_confirm_off);
		// Mirrors the toggle above for the confirm field, using its own flag.
		confirm_editext_Check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!confirm_editexflag) {
					wifi_pwd_confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
					confirm_editext_Check.setImageResource(R.drawable.account_on);
				} else {
					wifi_pwd_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
					confirm_editext_Check.setImageResource(R.drawable.account_off);
				}
				confirm_editexflag = !confirm_editexflag;
				wifi_pwd_confirm.postInvalidate();
				//切换后将EditText光标置于末尾
				CharSequence charSequence = wifi_pwd_confirm.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		
		pwd_save = (Button) findViewById(R.id.pwd_save);
		// Both branches hide the tip, so a focus change never shows it.
		wifi_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
				    pwd_strong_text.setVisibility(View.GONE);
				}
				else{
					pwd_strong_text.setVisibility(View.GONE);
				}
			}
			
		});
		wifi_pwd.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("wingedcam", "--------------------onTextChanged:"+count+", "+start+","+before);
				// Re-rates the text after each change, so pwdStrong follows the current text; s+""
				// turns the CharSequence into a String.
				passwordStrength(s+"");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		TextView surech = (TextView) findViewById(R.id.sure_to_changxx);
		// Underlines the text so it reads as a link; its click submits the new password.
		surech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		surech.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Checks run in order (strength, length, match); each failure shows its own toast
				// and returns before anything is sent.
				if(!pwdStrong){
					Tools.showShortToast(
							m_context,
							m_context.getString(R.string.wifi_pwd_tip));
					return;
				}
				
				if(wifi_pwd.getText().toString().length()<8||wifi_pwd.toString().length()<8){
				    Tools.showShortToast(
						m_context,
						m_context.getString(R.string.siime_wifi_set_tipes));
				    return;
				}
				// The confirm field must hold exactly the same string, with case and spaces
				// counted.
				if(!wifi_pwd.getText().toString().equals(wifi_pwd_confirm.getText().toString())){
					Tools.showShortToast(
							m_context,
							m_context.getString(R.string.confirm_password_failed));
            		return;
				}
				
				// reboot=1 and save=1 are sent together with the new key, which is URL-encoded so
				// that '&', '=' or '%' in it stay part of it. A non-NO_ERROR return stops here.
				// Otherwise a success toast appears at once, and on_result reports the camera's
				// answer later.
				if(	m_cam.set_params("reboot=1&ap_safe=1&save=1&ap_wpapsk="+Uri.encode(wifi_pwd.getText().toString()),
						Before_SettingDialog.this)!=IPCam.ERROR.NO_ERROR){
            		Tools.showShortToast(
        					m_context,
        					m_context.getString(R.string.pwd_setting_failed));
            		return;
            	}
            	Tools.showShortToast(
    					m_context,
    					m_context.getString(R.string.pwd_setting_success));
			}
		});
	}

	/**
	 * Sets pwdStrong and the level label's text and colour from one regex test; the else branch
	 * restores the starting weak style.
	 */
	private void passwordStrength(String pwd){
		// matches() tests the whole string. The lookaheads demand at least one digit, one
		// uppercase and one lowercase ASCII letter, and .{8,100} demands 8 to 100 characters with
		// no line breaks. For example, "Abcdefg1" passes, "abcdefg1" fails for lack of an
		// uppercase letter, and "Ab1" fails as too short.
		if(pwd.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,100}$")){
                m_textview_pwd_level.setText(R.string.pwd_level_5);
                m_textview_pwd_level.setTextColor(Color.BLACK);  
		        pwdStrong=true;
        }
        else{
        	pwdStrong=false;
		    m_textview_pwd_level.setText(R.string.pwd_level_1);
	        m_textview_pwd_level.setTextColor(0xFFFF9966);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers for the IPCam_Listener callbacks; dismiss is the only place that removes this
		// registration.
		m_cam.add_listener(this);

		ExitApplication.getInstance().addActivity(m_context);
		// Builds the UI last, after the listener and the activity have been registered.
		main_group_show();
	}

	/**
	 * Unregisters before the base dismiss so that listener callbacks stop reaching the closing
	 * dialog.
	 */
	@Override
	public void dismiss() {
		Log.e("wingedcam", "PwdSetDialog dimss");
		m_cam.remove_listener(this);
		super.dismiss();
	}

	/**
	 * Reply to the set_params call made on submit. Success shows the success toast again (after
	 * the one shown at submit) and opens an ExitDialog. BAD_PARAM and every other error show the
	 * same failure toast.
	 */
	@Override
	public void on_result(IPCam cam, IPCam.ERROR error) {
		Log.e("wingedcam", "set pwd on_result: " + error);
		if (error == IPCam.ERROR.NO_ERROR) {
			Tools.showShortToast(m_context, m_context.getString(R.string.pwd_setting_success));
			new ExitDialog(m_context).show();
		} else if (error == IPCam.ERROR.BAD_PARAM) {
			Tools.showShortToast(m_context, m_context.getString(R.string.pwd_setting_failed));
		} else {
			Tools.showShortToast(m_context, m_context.getString(R.string.pwd_setting_failed));
		}
	}
	
	/**
	 * Back exits the whole application through WingedCamApplication.exit instead of closing the
	 * dialog, and returning true marks the key as handled. Other keys return false without calling
	 * the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    ((WingedCamApplication) m_context.getApplication()).exit();
			return true;
		} 
		return false;
	}

	/**
	 * From here down the IPCam_Listener callbacks are empty: the dialog registers for them but
	 * acts on no event.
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
	public void on_camera_ir_frame(IPCam cam, IR_FRAME ir) {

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
	public void on_camera_video_bgra(IPCam cam, int[] rgb, int width,
			int height) {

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
	public void on_register_comm_data_event_result(IPCam cam, IPCam.ERROR error) {

	}

	@Override
	public void on_speak_status_changed(IPCam cam) {

	}

	@Override
	public void on_statistic(IPCam cam) {

	}

	@Override
	public void on_status_changed(IPCam cam) {

	}

	@Override
	public void on_tf_record2_progress(IPCam cam, int progress) {

	}

	@Override
	public void on_tf_record_event(IPCam cam, boolean success,
			int tf_status, boolean sdkerror) {

	}

	@Override
	public void on_tf_record_status_changed(IPCam cam) {

	}

	@Override
	public void on_video_status_changed(IPCam cam) {

	}

	/**
	 * The three-argument on_result carrying a JSONObject is empty; this dialog makes no get_params
	 * request.
	 */
	@Override
	public void on_result(IPCam cam, IPCam.ERROR error, JSONObject json) {

	}

	/**
	 * Empty as well; nothing in this dialog writes comm data.
	 */
	@Override
	public void on_write_comm_result(IPCam cam, IPCam.ERROR error,
			int bytes_written) {

	}
}
