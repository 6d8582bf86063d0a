/*
 * Runs a settings dialog for the shared camera object WingedCamApplication.m_cam. Five tab buttons
 * switch which panel is visible, and two forms send either the admin account password or the
 * access point Wi-Fi key to the camera through set_params. The constructor only inflates the
 * layout. onCreate then registers the dialog as a camera listener and calls main_group_show, which
 * sets the content view and wires every control. The text watcher on wifi_pwd writes pwdStrong and
 * the Wi-Fi save button reads it. dismiss unregisters the listener, and any camera status change
 * closes the dialog.
 */
package com.TelmeTec.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.TelmeTec.ExitApplication;
import com.TelmeTec.R;
import com.TelmeTec.WingedCamApplication;
import com.sosocam.ipcam.IPCam;
import com.sosocam.rcipcam.IR_FRAME;
import com.sosocam.rcipcam.VIDEO_FRAME;
import com.sosocam.util.Tools;

import org.json.JSONObject;

/**
 * Implements the camera listener interfaces, but only on_status_changed does any work; every other
 * callback has an empty body.
 */
public class SettingDialog extends Dialog implements IPCam.IPCam_Listener,IPCam.get_params_listener{
	private LayoutInflater inflater;
	private View main_group,play_paraView;
	private Activity m_context;
	private ScrollView help_view;
	private LinearLayout detail_content_set,detail_quit,detail_content_alias,detail_help,detail_content_pwd;
	private EditText alias, account_mima2,wifi_pwd,wifi_pwd_confirm,account_mima;
	/**
	 * Taken from WingedCamApplication.m_cam in the constructor. Listener registration, removal and
	 * every set_params call in this class go through it.
	 */
	private IPCam m_cam;
	private Button btn_pwd,btn_quit,btn_help, btn_alias, setting,alias_save,pwd_save;
	private IPCam.SENSOR_CAPABILITY capability;
	private boolean horizon_ing, vertical_ing;
	private int BRIGHTNESS, CONTRAST;
	public ImageView horizon, vertical;
	private String pwd = "";
	private ImageView pwd_editext_Check,confirm_editext_Check,account_mima_Check,account_mima2_Check;
	private TextView help_tipes,pwd_strong_text;
	private String aboutString = "@2017 Example Design Ltd \n100 Example Street, Example City \n@2016 Example. All Rights Reserved \n\nWebsite:www.vendor.example \nContact us: support@vendor.example";
	private String helpString  = "1.Turn on the camera light of Siime Eye. \n2.Go to the Wi-Fi settings on your device. \n3.Select and connect to “Siime Eye” Wi-Fi signal. \n4.Open the installed Siime Eye App on your device.";
	/**
	 * Written only by passwordStrength and read only by pwd_save's handler, which will not send
	 * the Wi-Fi key while it is false.
	 */
	private boolean pwdStrong;	
	/**
	 * Only inflates the layout here. Views are looked up later, in main_group_show, after
	 * setContentView has attached main_group to the dialog.
	 */
	public SettingDialog(Activity context) {
		super(context, R.style.Dialog);
        setTitle("");
        m_cam = WingedCamApplication.m_cam;
        m_context = context;
        inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        main_group = inflater.inflate(R.layout.dialog_setting, null, false);
    }

	/**
	 * Runs from onCreate, after the camera listener is registered. It starts with
	 * detail_content_pwd as the only visible panel. It then wires the exit buttons, the four
	 * show/hide eye icons, both save buttons, the wifi_pwd watchers and the five tab buttons.
	 */
	private void main_group_show() {
		setContentView(main_group);
		// The view with id yes_activity exits the whole application, and the one with id
		// no_activity only closes this dialog.
		Button yes = (Button) findViewById(R.id.yes_activity);
		Button no = (Button) findViewById(R.id.no_activity);
		yes.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((WingedCamApplication)m_context.getApplication()).exit();				
			}
		});
		// Dismisses when the finger is lifted, not on a click. Returning false leaves the touch to
		// the button's own handling as well.
		no.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
                }
				return false;
			}
		});
					
        detail_content_set = (LinearLayout) findViewById(R.id.detail_content_set);	
        detail_content_set.setVisibility(View.GONE);
        detail_content_alias = (LinearLayout) findViewById(R.id.detail_content_alias);	
        detail_content_alias.setVisibility(View.GONE);
        help_view = (ScrollView) findViewById(R.id.help_view);	
        help_view.setVisibility(View.GONE);
        detail_content_pwd = (LinearLayout) findViewById(R.id.detail_content_pwd);
        // This is the panel that opens first, and it is the same one the btn_set tab brings back.
        detail_content_pwd.setVisibility(View.VISIBLE);
        detail_quit = (LinearLayout) findViewById(R.id.detail_quit);	
        detail_quit.setVisibility(View.GONE);
        detail_help	=(LinearLayout)findViewById(R.id.detail_help);
        detail_help.setVisibility(View.GONE);
        help_tipes	=(TextView)findViewById(R.id.help_tipes);
       
        pwd_strong_text	=(TextView)findViewById(R.id.pwdStrongTipes);
        pwd_strong_text.setText(m_context.getString(R.string.pwd_length_tipes));
        pwd_strong_text.setTextColor(Color.WHITE);
        // Hidden until the first text change in wifi_pwd, where passwordStrength replaces this text.
        pwd_strong_text.setVisibility(View.GONE);
        alias = (EditText) findViewById(R.id.alias_editext); 
        account_mima	=(EditText)findViewById(R.id.account_mimadetial);
        account_mima_Check = (ImageView) findViewById(R.id.account_off);
        // account_mimaflag starts true, so the first tap takes the else branch and shows the text
        // in plain. For these two account fields, true means the next tap reveals the text, the
        // opposite of what pwd_editextflag means.
        account_mima_Check.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				
				if (!account_mimaflag) {
					account_mima.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					account_mima_Check.setImageResource(R.drawable.account_off);
				} else {
					account_mima.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					account_mima_Check.setImageResource(R.drawable.account_on);
				}
				account_mimaflag = !account_mimaflag;
				account_mima.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = account_mima.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
        
        account_mima2	=(EditText)findViewById(R.id.account_mimadetial2);
        account_mima2_Check = (ImageView) findViewById(R.id.account_off2);
        // Same toggle as account_mima's, driven by account_mima2flag, which also starts true, so
        // the first tap reveals the text.
        account_mima2_Check.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				
				if (!account_mima2flag) {
					account_mima2.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					account_mima2_Check.setImageResource(R.drawable.account_off);
				} else {
					account_mima2.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					account_mima2_Check.setImageResource(R.drawable.account_on);
				}
				account_mima2flag = !account_mima2flag;

				account_mima2.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = account_mima2.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
        
        wifi_pwd = (EditText) findViewById(R.id.pwd_editext);
        pwd_editext_Check = (ImageView) findViewById(R.id.editext_wifi_off);
        pwd_editext_Check.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				
				// Here a true pwd_editextflag means wifi_pwd is shown in plain text, so the first tap
				// reveals it.
				if (!pwd_editextflag) {
					wifi_pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					pwd_editext_Check.setImageResource(R.drawable.account_on);
				} else {
					wifi_pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					pwd_editext_Check.setImageResource(R.drawable.account_off);
				}
				pwd_editextflag = !pwd_editextflag;

				wifi_pwd.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = wifi_pwd.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
        
        wifi_pwd_confirm = (EditText) findViewById(R.id.confirm_pwd_editext);
        confirm_editext_Check = (ImageView) findViewById(R.id.editext_confirm_off);
        // Same toggle as wifi_pwd's, driven by confirm_editexflag, which starts false, so the
        // first tap reveals the text.
        confirm_editext_Check.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				
				if (!confirm_editexflag) {
					wifi_pwd_confirm.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					confirm_editext_Check.setImageResource(R.drawable.account_on);
				} else {
					wifi_pwd_confirm.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					confirm_editext_Check.setImageResource(R.drawable.account_off);
				}
				confirm_editexflag = !confirm_editexflag;

				wifi_pwd_confirm.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = wifi_pwd_confirm.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
        
        // The camera's current alias is only put in as a hint; the field's text is not filled from
        // it.
        if (m_cam != null) {
            alias.setHint(m_cam.alias());				
		}
        pwd_strong_text.setVisibility(View.GONE);      
        alias_save=(Button)findViewById(R.id.alias_save);
        // Despite the button's id, this handler sends the admin password typed in account_mima and
        // account_mima2, not an alias.
        alias_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Match is checked before length. So "abc" against "abcd" gets the mismatch toast,
				// and only equal texts reach the length check.
				if(!account_mima.getText().toString().equals(account_mima2.getText().toString()))
					{
						Tools.showShortToast(m_context, m_context.getString(R.string.confirm_password_failed));
						return;
					}
				// The two texts are equal by now, so this is really one length test: 5 characters
				// fail, 6 pass.
				if(account_mima.getText().toString().length()<6 || account_mima2.getText().toString().length()<6)
				{
					Tools.showShortToast(m_context, m_context.getString(R.string.siime_pwd_set_tipes));
					return;
				}
				else
				{
					if(account_mima.getText().toString().length()>=6 )
					{
						// The password is appended to the command text URL-encoded, so that '&',
						// '=' or '%' in it stay part of it, and the user is always sent as admin.
						String cmd="save=1&user1=admin&pwd1="+Uri.encode(account_mima.getText().toString());
						// The reply comes back through this listener. The dismiss just below does
						// not wait for it, and the callback still reads account_mima's text to
						// store it.
						m_cam.set_params(cmd,new IPCam.set_params_listener() {
							
							@Override
							public void on_result(IPCam cam, IPCam.ERROR error) {
								Log.e("wingedcam", "--set --pwd--user---result-" + error);
								if (error  == IPCam.ERROR.NO_ERROR) {
									m_cam.set_pwd(account_mima.getText().toString());
									m_cam.start_connect("192.168.1.1",80, true, 1);
							    	Tools.showShortToast(m_context,m_context.getString(R.string.alias_setting_success));
									}  else if (error== IPCam.ERROR.BAD_PARAM) {
										Log.e("wingedcam", "--set --pwd--user---result-" + error);
							    		Tools.showShortToast(m_context, m_context.getString(R.string.alias_setting_failed));
									}  else { 
										Log.e("wingedcam", "--set --pwd--user---result-" + error);
							    		Tools.showShortToast(m_context, m_context.getString(R.string.alias_setting_failed));
									}
							}
						});
						 SettingDialog.this.dismiss();
					} 
					
				}				
				
			}
		});
        
        pwd_save	=(Button)findViewById(R.id.pwd_save);
        pwd_save.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				
				// Length is checked before the match. So "abc" against "abcdefgh" gets the length
				// toast, and a match is only tested once both have at least 8 characters.
				if(wifi_pwd.getText().toString().length()<8 || wifi_pwd_confirm.getText().toString().length()<8)
				{
					Tools.showShortToast(m_context, m_context.getString(R.string.siime_wifi_set_tipes));
					return;
				}
				else
				{
					if(!wifi_pwd.getText().toString().equals(wifi_pwd_confirm.getText().toString())){
						Tools.showShortToast(m_context, m_context.getString(R.string.confirm_password_failed));
						return;
					}
					
					// pwdStrong is recomputed on every text change of wifi_pwd, so it always reflects
					// wifi_pwd's current text. It stays false if nothing has been typed.
					if (!pwdStrong) {					
				Tools.showShortToast(m_context,m_context.getString(R.string.wifi_pwd_tip));					
					}
					else {
						
						// This command carries reboot=1 and save=1, and the key URL-encoded. The
						// dialog is not dismissed here; on_status_changed closes it when the
						// camera's status changes.
						String wifi_psk= "reboot=1&ap_safe=1&save=1&ap_wpapsk="+Uri.encode(wifi_pwd.getText().toString());
						
						// The toasts differ between success and failure, but nothing else changes.
						// The fields and pwdStrong keep their values, so the button can be pressed
						// again.
						m_cam.set_params(wifi_psk,new IPCam.set_params_listener() {
							@Override
							public void on_result(IPCam cam, IPCam.ERROR error) {
								Log.e("wingedcam", "set ap psk pwd on_result: "+error);
								if(error == IPCam.ERROR.NO_ERROR)
								{
									Tools.showShortToast(m_context,m_context.getString(R.string.pwd_setting_success));
								}
								else if(error == IPCam.ERROR.BAD_PARAM)
								{
									Tools.showShortToast(m_context,m_context.getString(R.string.pwd_setting_failed));
								}
								else
								{
									Tools.showShortToast(m_context,m_context.getString(R.string.pwd_setting_failed));
								}
							}
						});
					}					
				}
								
			}
		});
        
        
		// Every branch ends with the text hidden. Any focus change, gained or lost, hides the
		// rating until the next keystroke calls passwordStrength.
		wifi_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				pwd_strong_text.setVisibility(View.VISIBLE);	
				if (hasFocus) {
					pwd_strong_text.setVisibility(View.GONE);

				}else {
					
					pwd_strong_text.setVisibility(View.GONE);

				}
			}
		});
		

		// Rates on every change, deletions included, so pwdStrong always follows the current text.
		// s+"" turns the CharSequence into a String for matches. The log shows only positions and
		// counts, never the text.
		wifi_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("wingedcam", "--------------------onTextChanged:"+count+", "+start+","+before);
				passwordStrength(s+"");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		

		// Each tab handler paints its own button 0xFF00A5FF and the other four 0xFF7401A7, then
		// sets panel visibility. They use btn_alias and other fields that are only assigned
		// further down, which works because no click can arrive before this method returns.
		setting = (Button) findViewById(R.id.btn_set);
		setting.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				System.out.println("--------->>set btn");
				setting.setBackgroundColor(0xFF00A5FF);
				btn_alias.setBackgroundColor(0xFF7401A7);
				btn_pwd.setBackgroundColor(0xFF7401A7);
				btn_help.setBackgroundColor(0xFF7401A7);
				btn_quit.setBackgroundColor(0xFF7401A7);
				detail_content_pwd = (LinearLayout) findViewById(R.id.detail_content_pwd);		
				detail_content_pwd.setVisibility(View.VISIBLE);
				detail_content_alias = (LinearLayout) findViewById(R.id.detail_content_alias);	
				detail_content_alias.setVisibility(View.GONE);
				help_view.setVisibility(View.GONE);
		        detail_quit = (LinearLayout) findViewById(R.id.detail_quit);	
		        detail_quit.setVisibility(View.GONE);
		        detail_help	=(LinearLayout)findViewById(R.id.detail_help);
		        detail_help.setVisibility(View.GONE);
			}
		});
		// Shows only detail_content_alias. It leaves help_view alone, which keeps it hidden, since
		// no code in this class ever makes help_view visible.
		btn_alias = (Button) findViewById(R.id.btn_name);
		btn_alias.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				setting.setBackgroundColor(0xFF7401A7);
				btn_alias.setBackgroundColor(0xFF00A5FF);
				btn_pwd.setBackgroundColor(0xFF7401A7);
				btn_help.setBackgroundColor(0xFF7401A7);
				btn_quit.setBackgroundColor(0xFF7401A7);
				detail_content_alias = (LinearLayout) findViewById(R.id.detail_content_alias);	
				detail_content_alias.setVisibility(View.VISIBLE);
				detail_content_pwd = (LinearLayout) findViewById(R.id.detail_content_pwd);	
				detail_content_pwd.setVisibility(View.GONE);
		        detail_quit = (LinearLayout) findViewById(R.id.detail_quit);	
		        detail_quit.setVisibility(View.GONE);
		        detail_help	=(LinearLayout)findViewById(R.id.detail_help);
		        detail_help.setVisibility(View.GONE);
			} 
		});
		// Shows the shared detail_help panel with the Wi-Fi connection help text. It does not set
		// a text colour, so once the btn_help tab has set black, the text stays black here too.
		btn_pwd	=	(Button)findViewById(R.id.btn_pwd);
		btn_pwd.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				setting.setBackgroundColor(0xFF7401A7);
				btn_alias.setBackgroundColor(0xFF7401A7);
				btn_pwd.setBackgroundColor(0xFF00A5FF);
				btn_help.setBackgroundColor(0xFF7401A7);
				btn_quit.setBackgroundColor(0xFF7401A7);
				detail_content_pwd = (LinearLayout) findViewById(R.id.detail_content_pwd);	
				detail_content_pwd.setVisibility(View.GONE);
				detail_content_alias = (LinearLayout) findViewById(R.id.detail_content_alias);	
				detail_content_alias.setVisibility(View.GONE);
				help_view.setVisibility(View.GONE);
		        detail_quit = (LinearLayout) findViewById(R.id.detail_quit);	
		        detail_quit.setVisibility(View.GONE);
		        detail_help	=(LinearLayout)findViewById(R.id.detail_help);
		        detail_help.setVisibility(View.VISIBLE);
		        help_tipes.setTextSize(13);
		        help_tipes.setText(R.string.siime_wifi_connect_help);
			}
		});

		btn_help	=	(Button)findViewById(R.id.btn_help);
		// Reuses detail_help and help_tipes with the about text. Whichever of the btn_pwd and
		// btn_help tabs was tapped last decides what the panel shows.
		btn_help.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				setting.setBackgroundColor(0xFF7401A7);
				btn_alias.setBackgroundColor(0xFF7401A7);
				btn_pwd.setBackgroundColor(0xFF7401A7);
				btn_help.setBackgroundColor(0xFF00A5FF);
				btn_quit.setBackgroundColor(0xFF7401A7);
				detail_content_set = (LinearLayout) findViewById(R.id.detail_content_set);	
				detail_content_set.setVisibility(View.GONE);
				detail_content_pwd = (LinearLayout) findViewById(R.id.detail_content_pwd);	
				detail_content_pwd.setVisibility(View.GONE);
				detail_content_alias = (LinearLayout) findViewById(R.id.detail_content_alias);	
				detail_content_alias.setVisibility(View.GONE);
				help_view.setVisibility(View.GONE);
				help_tipes.setTextSize(13);
				help_tipes.setText(R.string.siime_about_string);
				help_tipes.setTextColor(m_context.getResources().getColor(R.color.black));
		        detail_quit = (LinearLayout) findViewById(R.id.detail_quit);	
		        detail_quit.setVisibility(View.GONE);
		        detail_help	=(LinearLayout)findViewById(R.id.detail_help);
		        detail_help.setVisibility(View.VISIBLE);
			}
		});
      // Shows only detail_quit. detail_content_set is hidden here as well; it starts hidden and no
      // handler in this class ever shows it.
      btn_quit	=	(Button)findViewById(R.id.btn_quit);
      btn_quit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setting.setBackgroundColor(0xFF7401A7);
				btn_alias.setBackgroundColor(0xFF7401A7);
				btn_pwd.setBackgroundColor(0xFF7401A7);
				btn_help.setBackgroundColor(0xFF7401A7);
				btn_quit.setBackgroundColor(0xFF00A5FF);
				detail_content_set = (LinearLayout) findViewById(R.id.detail_content_set);	
				detail_content_set.setVisibility(View.GONE);
				detail_content_pwd = (LinearLayout) findViewById(R.id.detail_content_pwd);	
				detail_content_pwd.setVisibility(View.GONE);
				detail_content_alias = (LinearLayout) findViewById(R.id.detail_content_alias);	
				detail_content_alias.setVisibility(View.GONE);
				help_view.setVisibility(View.GONE);
		        detail_quit = (LinearLayout) findViewById(R.id.detail_quit);	
		        detail_quit.setVisibility(View.VISIBLE);
		        detail_help	=(LinearLayout)findViewById(R.id.detail_help);
		        detail_help.setVisibility(View.GONE);
			} 
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_cam.add_listener(this);
        capability = m_cam.get_sensor_capability();
        // Hands the host activity, not the dialog, to the shared ExitApplication instance.
        ExitApplication.getInstance().addActivity(m_context);
		main_group_show();
	}

	/**
	 * Reached from the no button's release, from the account save handler right after its request,
	 * and from on_status_changed.
	 */
	@Override
	public void dismiss() {
		Log.e("wingedcam", "SettingDialog dimss");
		// A closed dialog no longer listens to the shared camera.
		m_cam.remove_listener(this);
		super.dismiss();
	}
	
	//密码相关
		// 密码是否以明文显示
		boolean pwd_editextflag = false,confirm_editexflag = false,account_mimaflag=true,account_mima2flag=true;
		/**
		 * Rates wifi_pwd's text and shows the result. A strong rating needs at least one digit, one
		 * uppercase and one lowercase letter, and 8 to 100 characters overall. For example,
		 * "Abcdefg1" is strong, while "abcdefg1" (no uppercase), "Ab1" (too short), and any text
		 * over 100 characters are not. Because '.' does not match line terminators, text
		 * containing a newline is never strong.
		 */
		private void passwordStrength(String password) {
			// Made visible on every rating, which undoes the hiding done on focus changes.
			pwd_strong_text.setVisibility(View.VISIBLE);
			// matches needs the whole text to fit. The three lookaheads each need one character of
			// their class somewhere, and .{8,100} sets the total length.
			if (password.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,100}$")) {
				// A strong result shows pwd_level_5 in black; a weak one shows pwd_level_1 in
				// 0xFFFF9966.
				pwd_strong_text.setText(R.string.pwd_level_5);
				pwd_strong_text.setTextColor(Color.BLACK);
				pwdStrong = true;
			} else {
				pwdStrong = false;
				pwd_strong_text.setText(R.string.pwd_level_1);
				pwd_strong_text.setTextColor(0xFFFF9966);
			}
		}
	/**
	 * Raw data from the camera is ignored by this dialog.
	 */
	@Override
	public void on_comm_data(IPCam cam, byte[] data) {
	}
	
	/**
	 * Required by get_params_listener. The body is empty, so a parameter reply delivered here is
	 * ignored.
	 */
	@Override
	public void on_result(IPCam cam, IPCam.ERROR err, JSONObject params) {
	}
	
	/**
	 * Any status change while the dialog is open closes it, such as the reboot after a Wi-Fi key
	 * change. The account password save closes it itself, before the reconnect.
	 */
	@Override
	public void on_status_changed(IPCam cam) {
		SettingDialog.this.dismiss();
	}

	/**
	 * Alias changes are not shown; the hint is read only once, in main_group_show.
	 */
	@Override
	public void on_alias_changed(IPCam cam) {
	}

	@Override
	public void on_local_record_status_changed(IPCam cam) {
	}

	@Override
	public void on_tf_record2_progress(IPCam cam, int progress) {
	}

	@Override
	public void on_audio_status_changed(IPCam cam) {
	}

	@Override
	public void on_video_status_changed(IPCam cam) {
	}

	@Override
	public void on_tf_record_status_changed(IPCam cam) {
	}

	@Override
	public void on_speak_status_changed(IPCam cam) {
	}

	@Override
	public void on_camera_sessions_changed(IPCam cam) {
	}
	
	@Override
	public void on_camera_wifi_changed(IPCam cam) {
	}

	@Override
	public void on_ir_video_status_changed(IPCam cam) {
	}

	@Override
	public void on_camera_motor_changed(IPCam cam) {
	}

	@Override
	public void on_camera_recording_changed(IPCam cam) {
	}

	@Override
	public void on_camera_alarm_changed(IPCam cam) {
	}

	@Override
	public void on_camera_arm_changed(IPCam cam) {
	}

	@Override
	public void on_camera_tf_changed(IPCam cam) {
	}

	@Override
	public void on_camera_tf_capacity(IPCam cam) {
	}

	@Override
	public void on_camera_rf_changed_changed(IPCam cam) {
	}

	@Override
	public void on_camera_bell_changed(IPCam cam) {
	}

	@Override
	public void on_camera_power_down_changed(IPCam cam) {
	}

	@Override
	public void on_camera_temperature_changed(IPCam cam) {	
	}

	@Override
	public void on_camera_juyang_led_changed(IPCam cam) {
	}

	@Override
	public void on_camera_can_upgrade(IPCam cam) {
	}

	@Override
	public void on_cover_changed(IPCam cam) {		
	}

	/**
	 * Frame callbacks do nothing here; the dialog shows no picture.
	 */
	@Override
	public void on_camera_video_yuv420p(IPCam cam, byte[] data, int width,
			int height) {
	}

	@Override
	public void on_camera_ir_frame(IPCam cam, IR_FRAME frame) {
	}

	@Override
	public void on_camera_meijing_play_changed(IPCam cam) {
	}

	@Override
	public void on_camera_meijing_led_changed(IPCam cam) {
	}

	@Override
	public void on_camera_ewig_status_changed(IPCam cam) {		
	}

	@Override
	public void on_camera_working_scenes_changed(IPCam cam) {		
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

	/**
	 * TF record events, including a low-space flag, are ignored.
	 */
	@Override
	public void on_tf_record_event(IPCam cam, boolean status, int result,
			boolean space_low) {	
	}

	@Override
	public void on_camera_video_bgra(IPCam cam, int[] colors,
			int width, int height) {
	}

	@Override
	public void on_camera_video_data(IPCam cam, VIDEO_FRAME frame) {
	}

	@Override
	public void on_monitored_status_changed(IPCam cam, String type, int action) {
	}

	@Override
	public void on_statistic(IPCam cam) {
	}

	/**
	 * Results of writes to the comm channel and of registering for its data are ignored; this
	 * class starts neither kind of request.
	 */
	@Override
	public void on_write_comm_result(IPCam cam, IPCam.ERROR error, int length) {
	}

	@Override
	public void on_register_comm_data_event_result(IPCam cam, IPCam.ERROR error) {
	}

}
