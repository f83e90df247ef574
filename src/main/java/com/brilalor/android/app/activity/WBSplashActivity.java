/*
 * Shows a splash layout for two seconds and then decides where the app goes next. After the delay,
 * a rooted device gets an error dialog whose OK wipes any saved session and closes the screen.
 * Otherwise the logged_in preference chooses between the login screen and the home screen. For a
 * logged-in user it restores the saved server URL and starts only the tasks whose data the
 * application object doesn't yet mark as fetched; their results come back through the setters and
 * the handler, which opens the home screen once both are fetched or shows a login-failed dialog
 * that closes this screen.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvozo.corelibrary.core.network.FileUtil;
import com.google.android.gcm.GCMRegistrar;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.aware.ProfileAware;
import com.brilalor.android.app.aware.WorkStreamMemberDataAware;
import com.brilalor.android.app.common.RootUtil;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.task.ProfileTask;
import com.brilalor.android.app.task.WorkStreamAndMemberTask;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

public class WBSplashActivity extends Activity implements ProfileAware, WorkStreamMemberDataAware {

    static final String TAG = WBSplashActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before the posted Runnable runs; onDestroy removes it if the activity
     * ends first.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    /**
     * Used only for the delayed start; task results come through handler below.
     */
    private final Handler splashHandler = new Handler();

    BrilaLorApplication application;
    Profile profile;
    WorkStreamMemberData workStreamMemberData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wbsplash);
        BrilaLorApplication.sendScreenTracker("Splash");

        application = (BrilaLorApplication) getApplication();
        WBDataFactory.destroy();
        splashHandler.postDelayed(new Runnable() {
            /* Showing splash screen with a timer. */

            @Override
            public void run() {
                final SharedPreferences settings = getSharedPreferences(
                        "com.brilalor.android.app.PREFERENCE_BRILALOR", 0);
                final boolean loggedIn = settings.getBoolean("logged_in", false);
                // The root check comes before the login check, and the return skips all routing
                // below, so a rooted device gets no further than this screen.
                if (RootUtil.isDeviceRooted()) {
                    new WBDialog(WBSplashActivity.this).setTitle(R.string.app_name).setMessage(R.string.text_message_device_root_error).setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only an existing session is wiped: cached files, push registration,
                            // application data and this preference file, including the token and
                            // the logged_in flag. Any exception is printed, and the screen
                            // finishes either way.
                            if (loggedIn) {
                                try {
                                    FileUtil.clearAllCachedFiles();
                                    GCMRegistrar.unregister(BrilaLorApplication.getContext());
                                    ((BrilaLorApplication) getApplication()).clearData();
                                    ((BrilaLorApplication) getApplication()).clearApplicationData();
                                    ((BrilaLorApplication) getApplication()).clearPreferences();
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.clear();
                                    editor.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            WBSplashActivity.this.finish();
                        }
                    });
                    return;
                }

                if (loggedIn) {
                    // The server base URL saved with the session replaces the current URL_MAIN
                    // before changeHostURL runs; with no saved value the current URL_MAIN is kept.
                    AppConstants.URL_MAIN = settings.getString("pref_url_main", AppConstants.URL_MAIN);
                    AppConstants.changeHostURL();

                    AppLog.d(TAG, "check if profile exists and work stream members exists");
                    // When both pieces are already marked fetched on the application object, the
                    // user goes straight to the home screen with no network call.
                    if (application.isProfileFetched() && application.isWorkStreamMemberDataFetched()) {
                        application.identifyUser();
                        Intent intent = new Intent(getApplicationContext(), TodayActivity.class);
                        intent.putExtra("from_index", 1);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                    } else if (WBUtils.isInternetConnected()) {
                        // Only missing pieces are requested; if one was fetched earlier, the
                        // other's success message alone completes the pair in the handler.
                        if (!application.isWorkStreamMemberDataFetched()) {
                            new WorkStreamAndMemberTask(WBSplashActivity.this, handler).execute();
                        }
                        if (!application.isProfileFetched()) {
                            new ProfileTask(WBSplashActivity.this, null, handler).execute();
                        }
                    } else {
                        // no internet connection
                        handler.sendEmptyMessage(204);
                    }

                } else {
                    // No saved session, so the user goes to the login screen and the splash
                    // finishes to drop out of the back stack.
                    Intent intent = new Intent(getApplicationContext(),
                            WBLoginActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_left);
                }
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    private void fetchDataFromDeepLink() {
        Uri data = this.getIntent().getData();
        if (data != null && data.isHierarchical()) {
            try {
                String uri = this.getIntent().getDataString();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setWorkStreamMemberData(WorkStreamMemberData workStreamMemberData) {
        this.workStreamMemberData = workStreamMemberData;
    }

    @Override
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Task results arrive here. BrilaLorHandler gets this activity through getCurrentActivity for
     * the codes it handles itself.
     */
    Handler handler = new BrilaLorHandler() {
        public Activity getCurrentActivity() {
            return WBSplashActivity.this;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // profile fetched
                case 510:
                    application.setProfile(profile);
                    application.setProfileFetched(true);
                    // Same pairing as on the company login screen: whichever success arrives
                    // second finds both flags set, identifies the user and opens TodayActivity.
                    if (application.isProfileFetched() && application.isWorkStreamMemberDataFetched()) {
                        application.identifyUser();
                        Intent intent = new Intent(getApplicationContext(), TodayActivity.class);
                        intent.putExtra("from_index", 1);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;

                // work streams and members fetched
                case 520:
                    application.setWorkStreamMemberData(workStreamMemberData);
                    application.setWorkStreamMemberDataFetched(true);
                    if (application.isProfileFetched() && application.isWorkStreamMemberDataFetched()) {
                        application.identifyUser();
                        Intent intent = new Intent(getApplicationContext(), TodayActivity.class);
                        intent.putExtra("from_index", 1);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;

                // profile fetch failed
                case 511:
                // work streams and members fetch failed: the splash has nothing to go on, so the
                // failure is shown and OK closes it, as for no connection (204)
                case 521:
                    new WBDialog(WBSplashActivity.this).setTitle(R.string.app_name).setMessage(R.string.text_message_login_failed).setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        public ProgressDialog getProgressDialog() {
            // Returns null because this screen shows no progress dialog while the tasks run.
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable keeps the routing from running after the activity is gone,
        // for example when the user leaves during the two-second delay.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
