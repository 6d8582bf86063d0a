/*
 * Shows a dialog with a message and a single button that ends the whole app through the
 * application object. In onCreate, the static isFromLive flag picks the message. It is either a
 * plain not-connected warning or an HTML message that names the current SSID and asks the user to
 * reconnect with the new password. The language code from Tools.check_language selects the
 * translation. Clicking sure calls app.exit() and then dismiss.
 */
package com.TelmeTec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sosocam.util.Tools;

public class ExitDialog extends Dialog {

	private Activity m_context;
	/**
	 * Makes the sure button act only once, so app.exit() is not repeated if the button is tapped
	 * again before the dialog closes.
	 */
	private boolean isExit;
	private LayoutInflater inflater;
	WingedCamApplication app;
	
	public ExitDialog(Activity context) {
		super(context, R.style.Dialog);
		setTitle("");
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		m_context = context;
		app = (WingedCamApplication)m_context.getApplication();
		inflater = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainView = inflater.inflate(
				R.layout.exit_dialog, null, false);
		// The layout is set in the constructor, before onCreate runs, so the view lookups there
		// find their views.
		setContentView(mainView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView mwarn = (TextView)findViewById(R.id.inconnected_text); 
		TextView mWifi = (TextView)findViewById(R.id.wifi_pwd_set_text);   
		// When coming from live view, the password hint is hidden and only the not-connected
		// warning is shown.
		if(WingedCamApplication.isFromLive){
			mWifi.setVisibility(View.GONE);
			mwarn.setText(R.string.device_notconnected);
		}else{
			// The SSID is spliced into the message inside a font tag, so it stands out from the
			// surrounding text.
			String mssid=WingedCamApplication.get_ssid();
			String s;
			// Each branch calls check_language again and compares the code exactly. Any code not
			// listed, for example "zh", falls to the last branch.
			if (Tools.check_language().equals("en")) {
				s="</font>We will close the app, please reconnect with <font color='#43FFFF'>\""+mssid+" \" </font> with new password, and re-open the app";
			} else if (Tools.check_language().equals("pl")) {
				s="</font>Aplikacja zostanie zamknięta. Połącz się ponownie z urządzeniem <font color='#43FFFF'>\""+mssid+" \" </font> korzystając z nowego hasła, i ponownie otwórz aplikację";
			}else if(Tools.check_language().equals("it")){  
				s="</font> Stiamo per chiudere l’APP, si prega di riconnettere<font color='#43FFFF'>\" "+mssid+" \"</font>con una nuova password e riaprire l’APP"; 
			}else if(Tools.check_language().equals("fr")){
				s="</font> Nous allons fermer l'application, veuillez vous reconnecter <font color='#43FFFF'>\" "+mssid+" \"</font>avec le nouveau mot de passe"; 
			}else if(Tools.check_language().equals("de")){
				s ="</font> Wir werden die App schließen, bitte verbinde  dich mit dem neuen Passwort erneut mit dem Produkt<font color='#43FFFF'>\" "+mssid+" \"</font>und dann öffne die App"; 
			}else if(Tools.check_language().equals("ru")){
				s="</font> Приложение будет закрыто. Пожалуйста, установите соединение с <font color='#43FFFF'>\" "+mssid+" \"</font>с помощью нового пароля и откройте приложение.";
			}else if(Tools.check_language().equals("jp")){
				s="</font> アプリを終了します。に再接続し<font color='#43FFFF'>\" "+mssid+" \"</font>新しいパスワード使用して, アプリを開いてください";
			}else if(Tools.check_language().equals("es")){
				s="</font>Cerraremos la aplicación, vuelva a conectarse con el producto<font color='#43FFFF'>\" "+mssid+" \"</font>con la nueva contraseña y vuelva a abrir la aplicación";
			}else{
				s="</font> 我们将关闭应用程序，请用新的密码，跟<font color='#43FFFF'>\" "+mssid+" \"</font>重新连接，并重新打开本应用程序";
			}
			// The larger text size applies only in this reconnect branch.
			mWifi.setTextSize(18);
			// Html.fromHtml turns the font tags into styled text instead of showing them
			// literally.
			mWifi.setText(Html.fromHtml(s));
		}
		
		
		Button sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isExit){
					return;
				}
				isExit = true;
				// Exit is requested before the dialog is dismissed.
				app.exit();
				dismiss();
			}
		});

	}
}
