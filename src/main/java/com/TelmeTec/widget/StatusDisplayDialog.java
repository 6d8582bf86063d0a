/*
 * Shows a status message in a dialog that a touch outside cannot close. It closes itself 2000 ms
 * later after a successful set_status_text, or after dialog_show with isWifi true. tipes_text is
 * looked up only when dialog_show first opens the dialog, so set_status_text depends on an earlier
 * dialog_show.
 */
package com.TelmeTec.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelmeTec.R;

public class StatusDisplayDialog extends Dialog {
	private TextView tipes_text;
	private ImageView status_image;
	private AnimationDrawable animationDrawable;
	public StatusDisplayDialog(Context context){
		super(context,R.style.Dialog);
		setTitle("");
		this.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View group = inflater.inflate(R.layout.status_display_dialog, null,
		false);		
		setContentView(group);
		
	}

	public void dialog_show(boolean isWifi,String text){				
		// If the dialog is already showing, only the text changes, but each isWifi call posts
		// another delayed dismiss.
		if ( isShowing() == false ) {
			tipes_text = (TextView) findViewById(R.id.tipes_text);
			show();			
		}
		tipes_text.setText(text);
		if(isWifi){
			delay_dismiss();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public void set_status_text(boolean success, String status_text) {
		tipes_text.setText(status_text);				
		// A false success only updates the text and leaves the dialog open.
		if(success){
			// the animation is never set up, so it may be missing
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			delay_dismiss();
		}
	}

	private void delay_dismiss() {

		Runnable delay_task = new Runnable() {
			public void run() {
				dismiss();
			}
		};
		new Handler().postDelayed(delay_task, 2000);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();		
		
	}
}
