/*
 * Handles a password reset opened from a link. onCreate takes the activation key and email from
 * the URI of a VIEW intent and settles which host mUrl points at. onResetPasswordClick checks the
 * two password fields and, if every check passes, starts ResetPasswordTask with the handler below.
 * The handler turns the task's messages into either the next ViewAnimator child or an error
 * dialog. activeKey, email and mUrl are written only in onCreate and read only at click time, so
 * the task always receives the values fixed when the screen was created.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.task.ResetPasswordTask;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

public class ResetPasswordActivity extends WBSuperActivity {

	private EditText passwordEditText;
	private EditText verifyPasswordEditText;
	private String activeKey;
	private String email;

	private static final String TAG = ResetPasswordActivity.class
			.getSimpleName();
	ViewAnimator viewAnimator;
	private String endPoint = "/wb/index.php/api/resetPassword";
	private String mHostName = "https://www.host.example";
	/**
	 * Field initializers run in declaration order, so this builds the URL from the default host.
	 * onCreate rebuilds it once a link may have changed mHostName.
	 */
	private String mUrl = mHostName+endPoint;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		hideNavigationDrawer();
		BrilaLorApplication.sendScreenTracker("Reset Password");
		passwordEditText = (EditText) findViewById(R.id.edit_text_password);
		verifyPasswordEditText = (EditText) findViewById(R.id.edit_text_verify_password);
		viewAnimator = (ViewAnimator) findViewById(R.id.view_animator);

		Intent intent = getIntent();
		Uri uri = null;
		String intentAction = intent.getAction();
		// Only a VIEW intent supplies the URI. Launched any other way, uri stays null, activeKey
		// and email stay null, and mUrl keeps the default host.
		if (Intent.ACTION_VIEW.equals(intentAction)) {
			uri = intent.getData();
		}

		if (uri != null) {
			// getQueryParameter returns null when the parameter is absent, and that null is passed
			// on to the task unchanged.
			activeKey = uri.getQueryParameter("activkey");
			email = uri.getQueryParameter("email");
			AppLog.d(TAG, "activeKey received, email: " + email);
			// The reset request goes to the host the link came from only when it is one of the region hosts
			for (String host : new String[] {AppConstants.HOST_US, AppConstants.HOST_EU}) {
				Uri trustedHost = Uri.parse(host);
				// The scheme must match exactly, while the authority, including any port, is
				// compared ignoring case. A link to the same host with a different port does not
				// match, and mHostName then keeps its previous value.
				if (trustedHost.getScheme().equals(uri.getScheme())
						&& trustedHost.getEncodedAuthority().equalsIgnoreCase(uri.getEncodedAuthority())) {
					mHostName = uri.getScheme()+"://"+uri.getEncodedAuthority();
				}
			}
			// Runs whether or not a host matched, so mUrl always reflects the final mHostName.
			mUrl = mHostName+endPoint;
		}
	}

	/**
	 * getProgressDialog returns null, and any message code not handled here, such as 204 from the
	 * click handler, falls through to BrilaLorHandler.
	 */
	private Handler handler = new BrilaLorHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 630:
				// Moves the ViewAnimator to its next child view.
				viewAnimator.showNext();
				break;
			case 631:
				new WBDialog(ResetPasswordActivity.this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.text_message_reset_password_error)
						.setOnOkClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		};

		@Override
		public Activity getCurrentActivity() {
			return ResetPasswordActivity.this;
		}

		@Override
		public ProgressDialog getProgressDialog() {
			return null;
		}
	};

	/**
	 * The checks run in a fixed order: both fields non-empty, first field valid, second field
	 * valid, both match, then connectivity. The first failing check shows its own dialog and
	 * stops. The match compares trimmed text, so "abc " and "abc" pass, while the task receives
	 * the untrimmed text of both fields.
	 */
	public void onResetPasswordClick(View v) {
		if (!WBUtils.isEmpty(passwordEditText)
				&& !WBUtils.isEmpty(verifyPasswordEditText)) {
			if (WBUtils.isPasswordValid(passwordEditText)) {
				if (WBUtils.isPasswordValid(verifyPasswordEditText)) {
					if (passwordEditText.getText().toString().trim()
							.equals(verifyPasswordEditText.getText().toString()
									.trim())) {
						if (WBUtils.isInternetConnected()) {
							ResetPasswordTask task = new ResetPasswordTask(
									this, handler, email, activeKey,
									passwordEditText.getText().toString(),
									verifyPasswordEditText.getText()
											.toString(),mUrl);
							task.execute();
						} else {
							// No task is started without a connection; the handler's default
							// branch deals with 204.
							handler.sendEmptyMessage(204);
						}
					} else {
						new WBDialog(ResetPasswordActivity.this)
								.setTitle(R.string.app_name)
								.setMessage(R.string.text_message_verify_password_match)
								.setOnOkClickListener(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
					}
				} else {
					new WBDialog(ResetPasswordActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(R.string.text_message_verify_password_short)
							.setOnOkClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				}
			} else {
				new WBDialog(ResetPasswordActivity.this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.text_message_password_short)
						.setOnOkClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}

		} else if (WBUtils.isEmpty(passwordEditText)) {
			// Reached when at least one field is empty. If both are empty, the blank-password
			// message is the one shown.
			new WBDialog(ResetPasswordActivity.this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.text_message_password_blank)
					.setOnOkClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else {
			// Here only the verify field is empty.
			new WBDialog(ResetPasswordActivity.this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.text_message_verify_password_blank)
					.setOnOkClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	public void onBackToLoginClick(View v) {
		Intent loginIntent = new Intent(this, WBLoginActivity.class);
		startActivity(loginIntent);
		// Finishing removes this screen, so Back from the login screen does not return to it.
		finish();
	}
}
