/*
 * Shows a confirm-or-cancel dialog built from an inflated layout and reports the user's answer
 * when the dialog closes. The sure and cancel buttons set state to true or false and then dismiss.
 * The dismiss override passes state, together with the out_value given at construction, to the
 * listener.
 */
package com.TelmeTec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class DeleteDialog extends AlertDialog {

	private delete_dialog_listener m_listener;
	private Activity m_context;
	/**
	 * Starts false, so a dismissal that bypasses both buttons reports false unless sure was
	 * pressed earlier.
	 */
	private boolean state = false;
	/**
	 * Returned unchanged as the listener's index argument, so the caller can tell which item the
	 * answer concerns.
	 */
	private int out_value;
	private boolean m_model;
	private LayoutInflater inflater;
	public DeleteDialog(Activity context, delete_dialog_listener listener,
			int out_value,boolean model) {
		super(context, R.style.AppTheme);
		setTitle("");
		m_listener = listener;
		m_context = context;
		inflater = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainView = inflater.inflate(
				R.layout.delete_dialog, null, false);
		this.out_value = out_value;
		setView(mainView);
		m_model= model;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button sure = (Button) findViewById(R.id.sure);
		// When the model flag is set, the sure button shows the video-delete string instead of the
		// layout's own text.
		if(m_model){
			sure.setText(R.string.siime_delete_video);
		}
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				state = true;
				dismiss();
			}
		});

		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				state = false;
				dismiss();
			}
		});

	}

	@Override
	public void dismiss() {

		// The listener runs after every dismissal, including button clicks, each time with the
		// current state.
		super.dismiss();
		m_listener.on_delete_dialog_listener(state, out_value);
	}

	public static interface delete_dialog_listener {
		public void on_delete_dialog_listener(boolean state, int index);
	}
	 
}
