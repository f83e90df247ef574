/*
 * Builder for a fixed-layout confirm dialog. The setters store a title, a message and OK and
 * Cancel listeners, then return this so calls can be chained. show() builds a fresh MyDialog from
 * dialog_custom on every call and wires the buttons from whatever has been set. A missing OK
 * listener makes OK simply dismiss, and a missing Cancel listener hides Cancel. MyDialog sizes its
 * window to seven-eighths of the screen width.
 */
package com.brilalor.android.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brilalor.android.app.BrilaLorApplication;
import com.zenry.android.app.R;

/**
 * Used to create custom dialog which contains ok and cancel button.
 * 
 */

public class WBDialog {

	private String message;
	/**
	 * Replaced on each show(), so listeners always receive the most recently shown dialog.
	 */
	MyDialog dialog;
	DialogInterface.OnClickListener okClickListener;
	private int titleResourceId;
	private int messageResourceId;
	private Context context;
	private DialogInterface.OnClickListener cancelClickListener;

	public WBDialog(Context context) {
		this.context = context;
	}

	public WBDialog setTitle(int resourceId) {
		titleResourceId = resourceId;
		return this;
	}

	public WBDialog setMessage(int resourceId) {
		messageResourceId = resourceId;
		return this;
	}

	public WBDialog setMessage(String msg) {
		message = msg;
		return this;
	}

	public WBDialog setOnOkClickListener(
			DialogInterface.OnClickListener oKClickListener) {
		this.okClickListener = oKClickListener;
		return this;
	}

	public WBDialog setOnCancelListener(
			DialogInterface.OnClickListener CancelClickListener) {
		this.cancelClickListener = CancelClickListener;
		return this;
	}

	public void show() {
		dialog = new MyDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancel disabled, back or an outside tap won't close it; only the buttons can.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_custom);
		TextView title_view = (TextView) dialog
				.findViewById(R.id.text_view_dialog_title);
		// The title must be set before show(), since the stored id is passed to setText whatever
		// its value.
		title_view.setText(titleResourceId);
		TextView message_view = (TextView) dialog
				.findViewById(R.id.text_view_dialog_message);
		// A message resource id overrides a message string; with neither set, the layout's own
		// text stays.
		if (messageResourceId != 0) {
			message_view.setText(messageResourceId);
		} else if (message != null) {
			message_view.setText(message);
		}
		// Without an ok listener the ok button just closes the dialog.
		if (okClickListener != null) {
			Button ok_button = (Button) dialog
					.findViewById(R.id.dialog_button_ok);
			ok_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The dialog isn't dismissed automatically; the listener must dismiss it if
					// needed.
					okClickListener.onClick(dialog, DialogInterface.BUTTON1);

				}
			});
		} else {
			Button ok_button = (Button) dialog
					.findViewById(R.id.dialog_button_ok);
			ok_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();

				}
			});
		}
		if (cancelClickListener != null) {
			Button cancel_button = (Button) dialog
					.findViewById(R.id.dialog_button_cancel);
			cancel_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					cancelClickListener.onClick(dialog, DialogInterface.BUTTON2);

				}
			});
		} else {
			Button cancel_button = (Button) dialog
					.findViewById(R.id.dialog_button_cancel);
			// GONE rather than INVISIBLE, so the hidden button takes no layout space.
			cancel_button.setVisibility(View.GONE);
		}
		dialog.show();

	}

	class MyDialog extends Dialog {

		public MyDialog(Context context, int theme) {
			super(context, theme);
		}

		public MyDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Multiplying before dividing keeps integer precision: a screenWidth of 800 gives 700,
			// whereas 7 / 8 first would give 0.
			getWindow().setLayout(7 * BrilaLorApplication.screenWidth / 8,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	}

}
