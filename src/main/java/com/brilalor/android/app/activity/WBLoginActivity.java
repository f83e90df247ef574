/*
 * Runs the login screen: it checks the email and password fields, then looks the email up in the
 * "US" region and, if the user is not found there, in the "EU" region before it starts a
 * LoginTask. The lookup controller reports back through a lazily built UICallback, and fetchRegion
 * chooses the next step on the UI thread. Background tasks report to the Handler by message code,
 * after the aware setters have stored their results in fields. After login succeeds, the handler
 * saves the session, then waits until both the profile flag and the work stream flag are set
 * before it opens the next screen.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.aware.LoginAware;
import com.brilalor.android.app.aware.ProfileAware;
import com.brilalor.android.app.aware.WorkStreamMemberDataAware;
import com.brilalor.android.app.common.Encryptor;
import com.brilalor.android.app.controllers.LookUpController;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.controllers.WBDataFactory.EntryType;
import com.brilalor.android.app.model.Login;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.task.LoginTask;
import com.brilalor.android.app.task.ProfileTask;
import com.brilalor.android.app.task.WorkStreamAndMemberTask;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class WBLoginActivity extends Activity implements OnClickListener,LoginAware, ProfileAware,WorkStreamMemberDataAware {

	private static final String TAG = WBLoginActivity.class.getSimpleName();
	/**
	 * Both fields show a cursor only while they have focus and the soft keyboard is open; the
	 * listeners in onCreate keep that in step.
	 */
	EditText passwordEditText,emailEditText;
    ProgressDialog progressDialog;
    BrilaLorApplication application;
    Login login;
    /**
     * Set to true once the handler gets the login-succeeded message.
     */
    boolean isLoginDone = false;
    Profile profile;
    WorkStreamMemberData workStreamMemberData;
	View mBottomBG;
    private View mPasswordArrow;
	/**
	 * Filled by setSSOUrl and read when the handler gets code 503 to open the company login page.
	 */
	String mSSOUrl;
	View mPasswordLayout,mEmailArrow;
	/**
	 * Holds the controller of the latest lookup, US or EU; fetchRegion reads it to see whether
	 * that lookup found the user.
	 */
	LookUpController mLookUpController;
	/**
	 * Built once by getUICallbackStub and then reused for every lookup request.
	 */
	private UICallback mUiCallback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wblogin);
        BrilaLorApplication.sendScreenTracker("Login");
		application =(BrilaLorApplication)getApplication();
        Intent intent = getIntent();
		// These two extras say whether a deep link brought the user here and which action item to
		// open. Default values are false and 0. They are passed on to company login and used to
		// pick the screen shown after login.
		isFromUriToApp = intent.getBooleanExtra("is_for_uri_to_app_notification",false);
		actionItemId = intent.getIntExtra("action_item_id",0);

		mPasswordLayout = findViewById(R.id.password_layout);
		mEmailArrow = findViewById(R.id.email_arrow);
		mEmailArrow.setOnClickListener(this);

		mPasswordArrow = findViewById(R.id.password_arrow);
		mPasswordArrow.setOnClickListener(this);

        emailEditText = findViewById(R.id.login_email_edit_text);
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b)
                    emailEditText.setCursorVisible(true);
                else emailEditText.setCursorVisible(false);
            }
        });
        passwordEditText =  findViewById(R.id.login_password_edit_text);
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b)
                    passwordEditText.setCursorVisible(true);
                else passwordEditText.setCursorVisible(false);
            }
        });
        // Hides the password cursor until that field gains focus.
        passwordEditText.setCursorVisible(false);
        passwordEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Login starts on the keyboard's Done action, or on a key-down event that comes
                // with an unspecified action. It returns true in every case, so the editor action
                // is always consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onLoginClick();
                }
                return true;
            }
        });
		findViewById(R.id.signUp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSignUpClicked(v);
			}
		});
		mBottomBG = findViewById(R.id.bottom_bg);
		// Hides the bottom background while the keyboard is open, so it does not crowd the fields.
		// When the keyboard closes, both cursors are hidden and the background comes back.
		KeyboardVisibilityEvent.setEventListener(WBLoginActivity.this, new KeyboardVisibilityEventListener() {
			@Override
			public void onVisibilityChanged(boolean isOpen) {
				if(isOpen) {
					if(emailEditText.hasFocus()){
						emailEditText.setCursorVisible(true);
					}else if(passwordEditText.hasFocus()){
						passwordEditText.setCursorVisible(true);
					}
					mBottomBG.setVisibility(View.GONE);
				}else{
					emailEditText.setCursorVisible(false);
					passwordEditText.setCursorVisible(false);
					mBottomBG.setVisibility(View.VISIBLE);
				}
			}
		});

    }
	/**
	 * Reads "message" and "actId" from extras and posts a notification that opens
	 * ActionDetailsNotificationActivity in a cleared, new task. Request code 0 with
	 * FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras. The fixed notification
	 * id means each new post replaces the previous one.
	 */
	public void generateNotification(Bundle extras) {
		String message = extras.getString("message");
		String actId = extras.getString("actId");
		NotificationManager notificationManager;

		String channelId = getString(R.string.default_notification_channel_id);
		String channelName = getString(R.string.default_notification_channel_title);
		Intent intent = new Intent(this, ActionDetailsNotificationActivity.class);
		intent.putExtra("message",message);
		intent.putExtra("actId",actId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(this, channelId);
		mBuilder.setContentTitle("Comment")
				.setSmallIcon(getNotificationIcon())
				.setContentText(message)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setColor(ContextCompat.getColor(this, R.color.background_team))
				.setContentIntent(pendingIntent)
				.setVibrate(new long[]{100,200,300,400,500,400,300,200,400});

		// Notification channels exist only from Android O on. Creating a channel whose id already
		// exists does not reset the user's settings for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel mChannel =new NotificationChannel(channelId, channelName, importance);
			mChannel.setDescription("Action Item comments");
			notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(mChannel);
		}

		Notification notification = mBuilder.build();
		NotificationManagerCompat notificationManagerCompat =
				NotificationManagerCompat.from(this);
		int notificationId = 126523;
		notificationManagerCompat.notify(notificationId, notification);

	}

	/**
	 * Uses wb_noti on Lollipop and later; older versions fall back to the launcher icon.
	 */
	private static int getNotificationIcon() {
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			return R.drawable.wb_noti;
		return R.drawable.ic_launcher;
	}
	/**
	 * Request code 122 is matched in onActivityResult, so a successful company login also closes
	 * this screen. The deep-link extras go along so that flow can open the action item itself.
	 */
	final void startCompanyLoginWebPage(String ssoUrl) {
		Intent intent = new Intent(WBLoginActivity.this,WBCompanyLoginActivity.class);
		intent.putExtra("hide_navigation_drawer", true);
		intent.putExtra("is_for_uri_to_app_notification",isFromUriToApp);
		intent.putExtra("action_item_id",actionItemId);
		intent.putExtra("sso_url", ssoUrl);
		startActivityForResult(intent, 122);



	}
	boolean isFromUriToApp;
	int actionItemId;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Request 122 is company login and 123 is sign-up. A RESULT_OK from either one finishes
		// this activity; any other result leaves the user on the login screen.
		if (requestCode == 122 || requestCode == 123) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	/**
	 * Checks run in this order: email present, email well formed, network up, then a password if
	 * the password field is showing. The first check that fails shows its dialog, and only when
	 * all pass does the US lookup start under a progress dialog.
	 */
	public void onLoginClick() {
		WBUtils.hideSoftKeyboard(WBLoginActivity.this);
		if (!WBUtils.isEmpty(emailEditText)) {
			if(WBUtils.isEditTextContainEmail(emailEditText)){
                if (WBUtils.isInternetConnected()) {
                    // The password is only required once the password layout is visible, which
                    // happens after code 504. Before that, the lookup goes ahead with whatever the
                    // password field holds, even an empty one.
                    if (mPasswordLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(passwordEditText.getText().toString())) {
						new WBDialog(WBLoginActivity.this)
								.setTitle(R.string.app_name)
								.setMessage(R.string.text_message_login_password_error)
								.setOnOkClickListener(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.show();
                    } else {
                        progressDialog = ProgressDialog.show(WBLoginActivity.this, "", getString(R.string.text_wait));
                        sendLookUpRequest("US");
                    }

                } else {
                    // internet error
                    handler.sendEmptyMessage(202);
                    AppLog.d(TAG, "Sending message: MessageCode.INTERNET_ERROR");
                }
			}else{
				new WBDialog(WBLoginActivity.this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.text_message_login_email_invalid)
						.setOnOkClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}

		} else if (WBUtils.isEmpty(emailEditText)){
			new WBDialog(WBLoginActivity.this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.text_message_login_email_error)
					.setOnOkClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
		}
    }
	/**
	 * Builds a lookup request for the typed email, keyed by region: "US" uses filter_look_up_us
	 * and "EU" uses filter_look_up_eu. Any other region leaves the key null. The filter inside the
	 * key is how the callback later tells which region answered.
	 */
	final void sendLookUpRequest(String requestSenderRegion) {
		String email = emailEditText.getText().toString();
		mLookUpController = (LookUpController) WBDataFactory
				.getController(EntryType.LOOK_UP);
		CompositeKey lookUpCompositeKey = null;
		if (requestSenderRegion.equals("US")) {
			lookUpCompositeKey = new CompositeKey("type_lookup",
					"filter_look_up_us");
		} else if (requestSenderRegion.equals("EU")) {
			lookUpCompositeKey = new CompositeKey("type_lookup",
					"filter_look_up_eu");
		}
		HashMap<String, Object> params = new HashMap<>();
		params.put("email_address", email);
		mLookUpController.setParams(params);
		mLookUpController.setCompositeKey(lookUpCompositeKey);
		// The callback is created on the first lookup only. Both the US request and the EU request
		// then share the same instance.
		if(mUiCallback == null){
			getUICallbackStub();
		}
		mLookUpController.setUICallBack(mUiCallback);
		mLookUpController.makeRequest(true);
	}
    @Override
    public void setWorkStreamMemberData(WorkStreamMemberData workStreamMemberData) {
        this.workStreamMemberData = workStreamMemberData;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WBUtils.hideSoftKeyboard(WBLoginActivity.this);
		// Returns false so the touch is not consumed after the keyboard is hidden.
		return false ;
	}

	/**
	 * Gives BrilaLorHandler this activity and the current progress dialog through the two
	 * overrides. Each case that ends the wait dismisses the dialog itself.
	 */
	Handler handler = new BrilaLorHandler() {
		@Override
		public Activity getCurrentActivity() {
			return WBLoginActivity.this;
		}

		@Override
		public ProgressDialog getProgressDialog() {
			return progressDialog;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// login error
				case 501:
					if(progressDialog!=null && progressDialog.isShowing())
						progressDialog.dismiss();

					final Dialog customDialog = new Dialog(WBLoginActivity.this);
					customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					customDialog.setContentView(R.layout.custom_dialog);

					TextView textMessage = customDialog.findViewById(R.id.text);
					textMessage.setText(R.string.text_message_login_error);

					Button button = customDialog.findViewById(R.id.button_ok);
					button.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							customDialog.dismiss();
						}
					});
					customDialog.show();

					break;

				// login succeeded
				case 502:
					isLoginDone = true;
					// The session flag, the encrypted password and both tokens go to private
					// preferences. commit writes them before the profile and work stream tasks
					// start.
					SharedPreferences preferences = getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("logged_in", true);
					// If encryption throws, only the password entry is skipped; the flag and the
					// tokens are still saved.
					try {
						editor.putString("logged_in_password", Encryptor.encryptStrAndToBase64("ABCDEF", "abcdef", passwordEditText.getText().toString()));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reads the Login stored earlier by setLogin; this message depends on that
					// call having come first.
					editor.putString("auth_token", login.getAccessToken());
					editor.putString("refresh_token", login.getRefreshToken());
					editor.commit();

					// If the login response already carries a profile, it is stored and the
					// profile flag is set here. In that case no ProfileTask runs, and only the
					// work stream message (520) can trigger navigation.
					if(login.getProfile()!=null){
						application.setProfile(login.getProfile());
						application.setProfileFetched(true);
						BrilaLorApplication.wbDB.createProfile(login.getProfile());
						application.identifyUser();
					}
					new WorkStreamAndMemberTask(WBLoginActivity.this, handler).execute();
					if(!application.isProfileFetched()) {
						new ProfileTask(WBLoginActivity.this, null, handler).execute();
					}
					break;

				// profile fetched
				case 510:
					application.setProfile(profile);
					application.setProfileFetched(true);
					// The profile flag was just set, so in practice navigation here depends only
					// on whether the work stream data has already arrived. Whichever of 510 or 520
					// comes second opens the next screen.
					if(application.isProfileFetched() && application.isWorkStreamMemberDataFetched()) {
						if(progressDialog!=null && progressDialog.isShowing())
							progressDialog.dismiss();
						if(isFromUriToApp) {
							Intent i = new Intent(WBLoginActivity.this, ActionItemDetailsActivity.class);
							i.putExtra("is_for_uri_to_app_notification",true);
							// The action item id is sent as a String, even though it was read from
							// the intent as an int.
							i.putExtra("action_item_id",String.valueOf(actionItemId));
							i.putExtra("mode","update_mode");
							startActivity(i);
							finish();
						} else {
							startActivity(new Intent(WBLoginActivity.this, TodayActivity.class).putExtra("from_index", 1));
							finish();
						}
					}
					break;

				// work stream and member data fetched
				case 520:
					// Reads the field that setWorkStreamMemberData filled before this message was
					// sent.
					application.setWorkStreamMemberData(workStreamMemberData);
					application.setWorkStreamMemberDataFetched(true);
					if (application.isProfileFetched() && application.isWorkStreamMemberDataFetched()) {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						if (isFromUriToApp) {
							Intent i = new Intent(WBLoginActivity.this, ActionItemDetailsActivity.class);
							i.putExtra("is_for_uri_to_app_notification", true);
							i.putExtra("action_item_id", String.valueOf(actionItemId));
							i.putExtra("mode", "update_mode");
							startActivity(i);
							finish();
						} else {
							startActivity(new Intent(WBLoginActivity.this, TodayActivity.class).putExtra("from_index", 1));
							finish();
						}
					}
					break;

				// profile or work stream data fetch failed
				case 511:
				case 521:
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					new WBDialog(WBLoginActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(R.string.text_message_login_failed)
							.setOnOkClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.show();
					break;

				// password required
				case 504:
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					// Shows the password field and hides the email arrow, so the next login goes
					// through the password arrow. From then on an empty password is caught by
					// onLoginClick.
					mPasswordLayout.setVisibility(View.VISIBLE);
					mEmailArrow.setVisibility(View.GONE);
					break;

				// invalid email
				case 505:
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					new WBDialog(WBLoginActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(R.string.text_message_login_email_invalid)
							.setOnOkClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.show();
					break;

				// company login through SSO
				case 503:
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					// Opens the company login page with the URL stored by setSSOUrl.
					startCompanyLoginWebPage(mSSOUrl);
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

	public void onForgotPasswordLinkClick(View view) {
        startActivity(new Intent(WBLoginActivity.this, ForgotPasswordActivity.class));
    }

	@Override
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

	public void onSignUpClicked(View view) {
		startActivityForResult(new Intent(WBLoginActivity.this, RegisterActivity.class), 123);
	}

	@Override
    public void setLogin(Login login) {
        this.login = login;
    }

	@Override
	public void setSSOUrl(String ssoUrl) {
		mSSOUrl = ssoUrl;
	}

	@Override
	public void onBackPressed() {
		// Finishes the screen outright instead of using the default back handling.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both arrows start the same validated login as the keyboard's Done action.
		switch (v.getId()){
			case R.id.email_arrow:
			case R.id.password_arrow:
				onLoginClick();
				break;

			default:
				break;
		}
	}

	private void getUICallbackStub() {
		mUiCallback = new UICallback_Stub() {
			@Override
			public void operationCompleted(Object result) {
				// The result is the CompositeKey of the finished request, and its filter tells
				// which region answered. Example: a result with filter_look_up_eu leads to
				// fetchRegion("EU"). Any other filter is ignored.
				CompositeKey key = (CompositeKey) result;
				String requestSenderRegion;
				String filterString = key.getFilter();
				if ("filter_look_up_us".equals(filterString)) {
					requestSenderRegion = "US";
					fetchRegion(requestSenderRegion);
				} else if ("filter_look_up_eu".equals(filterString)) {
					requestSenderRegion = "EU";
					fetchRegion(requestSenderRegion);
				}

			}

			@Override
			public void operationStarted() {
			}

			@Override
			public void operationFailed(OperationError error, Object request) {

				// A network error gets a check-internet dialog. Any other failure gets the lookup
				// error dialog, but only when the request is a CompositeKey carrying one of the
				// two region filters. In every case the progress dialog is dismissed afterwards.
				if (AppUtil.isThisNetworkError(error)) {

					// runOnUiThread makes sure the dialog is built on the main thread, whichever
					// thread delivers the callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WBDialog wbDialog = new WBDialog(WBLoginActivity.this);
								wbDialog.setTitle(R.string.app_name)
										.setMessage(R.string.text_message_check_internet)
										.setOnOkClickListener(new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								wbDialog.show();
						}
					});
				} else {
					String filterString = "";
					if (request instanceof CompositeKey) {
						filterString = ((CompositeKey) request).getFilter();

						if ("filter_look_up_us".equals(filterString)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									WBDialog wbDialog = new WBDialog(WBLoginActivity.this);
									wbDialog.setTitle(R.string.app_name)
											.setMessage(R.string.look_up_error)
											.setOnOkClickListener(new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									wbDialog.show();
								}
							});
						} else if (("filter_look_up_eu".equals(filterString))) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									WBDialog wbDialog = new WBDialog(WBLoginActivity.this);
									wbDialog.setTitle(R.string.app_name)
											.setMessage(R.string.look_up_error)
											.setOnOkClickListener(new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									wbDialog.show();
								}
							});
						}
					}
				}
				// Runs after every failure, so no failure path leaves the progress dialog showing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
					}
				});
			}
		};
	}
	/**
	 * Runs on the UI thread and acts on the lookup result for the given region. Example: a user
	 * known only in EU gets a US result with isUserUSNotFound true, so an EU lookup is sent. That
	 * lookup finds the user, so a LoginTask starts. The progress dialog stays up across both
	 * lookups.
	 */
	final void fetchRegion(final String requestSenderRegion) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLookUpController != null) {

					if (requestSenderRegion.equals("US")) {
						if (mLookUpController.isUserUSNotFound()) {
							// User Not found
							sendLookUpRequest("EU");
						} else {
							new LoginTask(WBLoginActivity.this, handler, emailEditText.getText().toString(), passwordEditText.getText().toString()).execute();
						}
					} else if (requestSenderRegion.equals("EU")) {
						// A miss in EU is final: the progress dialog is closed and a
						// user-not-found dialog is shown, with no further lookup.
						if (mLookUpController.isUserEUNotFound()) {
							// User not found
							if (progressDialog != null && progressDialog.isShowing())
								progressDialog.dismiss();

							WBDialog wbDialog = new WBDialog(WBLoginActivity.this);
							wbDialog.setTitle(R.string.app_name)
									.setMessage(R.string.user_not_found)
									.setOnOkClickListener(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							wbDialog.show();

						} else {
							new LoginTask(WBLoginActivity.this, handler,emailEditText.getText().toString(), passwordEditText.getText().toString()).execute();
						}
					}
				}
			}
		});
	}
}
