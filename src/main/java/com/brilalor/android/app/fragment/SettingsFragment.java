/*
 * Shows and edits the signed-in user's profile on a settings screen, and handles logout.
 * onViewCreated wires the views and starts a ProfileTask. The task stores its result through
 * setProfile and reports back through the shared handler, whose message codes drive the later
 * steps: 510 fills the form and attaches change watchers, 512 applies a saved edit, and 610
 * finishes a logout. The isModified, profileUpdateCase and mEmailUpdate flags carry state between
 * the click listeners and the handler, so an update is submitted only after something has changed.
 * A successful save either re-fetches the profile or, after an email change, logs the user out,
 * and a captured or picked photo comes back through onActivityResult as a saved file whose name
 * goes out with the next update.
 */
package com.brilalor.android.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.FileUtil;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.aware.ProfileAware;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.Encryptor;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.task.LogoutTask;
import com.brilalor.android.app.task.ProfileTask;
import com.brilalor.android.app.task.UpdateProfileTask;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.ImageUtils;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own swipe-refresh listener and as the ProfileAware object handed to each
 * ProfileTask, which is how fetched profiles reach setProfile below.
 */
public class SettingsFragment extends Fragment implements OnRefreshListener, ProfileAware {

    static final String TAG = "SettingsFragment";
    private ImageLoader imageLoader;

    private NetworkImageView profileImageView;
    private TextView nameTextView;
    private TextView titleTextView;
    private TextView editProfileTextView;
    private WBTextView mAppVersion;

    /**
     * Replaced with a new dialog before most task launches; each handler branch that ends a task
     * dismisses it only when it is non-null and still showing, and getProgressDialog also exposes
     * it to the base handler.
     */
    ProgressDialog progressDialog;
    /**
     * Null until setProfile is first called; the update click checks for null before it compares
     * emails, and the handler's 510 and 512 branches read it as already loaded.
     */
    Profile profile;
    /**
     * Name of the last photo saved by onActivityResult; it stays null until a photo is taken or
     * picked, and only then is it attached to an UpdateProfileTask.
     */
    String profileImageFileName;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise the camera permission answer.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 23;


    EditText firstNameEditText;
    EditText lastNameEditText;
    EditText emailEditText;
    EditText retypeEmailEditText;
    EditText passwordEditText;
    EditText titleEditText;
    EditText companyEditText;

    /**
     * Pulling this layout calls onRefresh, which re-fetches the profile.
     */
    CustomSwipeToRefresh mSwipeRefreshLayout;

    /**
     * Shown by emailTextWatcher only while the email field differs from the loaded profile's
     * email, so a retyped address is asked for only on a real change.
     */
    ViewGroup retypeEmailView;
    ViewGroup retypeEmailDividerView;

    /**
     * The fragment owns this bitmap: it recycles the previous one before decoding a new photo and
     * recycles it again in onDestroy.
     */
    private Bitmap profileImageBitmap = null;

    /**
     * Cached in onViewCreated; the handler uses it to publish the profile and to clear stored data
     * on logout.
     */
    BrilaLorApplication application;

    /**
     * Inflates without a parent; all view lookups and listeners are set up afterwards in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, null);
    }

    /**
     * Set to true once an update succeeds, so a failed follow-up fetch (511) shows no error
     * dialog; the next 510 resets it.
     */
    boolean profileUpdateCase = false;

    /**
     * Set by the text watchers and by a new photo, and cleared after each load or save; the update
     * button submits only while it is true.
     */
    boolean isModified = false;

    /**
     * Remembers whether the pending update changes the email, so the 512 branch knows to log out
     * instead of re-fetching.
     */
    boolean mEmailUpdate = false;

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        BrilaLorApplication.sendScreenTracker("Settings");

        // On the root view, the keyboard is hidden only on ACTION_DOWN, and returning true
        // consumes the touch so it goes no further.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //hide soft keyboard on outside touch
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!(v instanceof EditText)) {
                        WBUtils.hideSoftKeyboard(getActivity());
                    }
                }
                return true;
            }
        });

        application = (BrilaLorApplication) getActivity().getApplication();
        //Get the appropriate Image loader singleton
        imageLoader = application.getImageLoader();

        ViewGroup container = (ViewGroup) contentView.findViewById(R.id.container);
        // The inner container hides the keyboard on any touch event but returns false, so the
        // touch still reaches its children.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //hide soft keyboard on outside touch
                if (!(v instanceof EditText)) {
                    WBUtils.hideSoftKeyboard(getActivity());
                }
                return false;
            }
        });

        mSwipeRefreshLayout = (CustomSwipeToRefresh) contentView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        final Button logoutButton = (Button) contentView.findViewById(R.id.button_logout);
        final Button profileButton = (Button) contentView.findViewById(R.id.button_profile);

        // Logout asks for confirmation first; the two buttons act as a two-part switch whose look
        // is flipped to the logout side while the dialog is open.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_left));
                logoutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_right));

                AlertDialog dialog =
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.app_name))
                                .setMessage(R.string.text_message_logout_confirmation)
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.text_button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // When offline no task starts and code 202 is posted
                                        // instead; the handler has no case for it, so it goes to
                                        // the base handler's handleMessage.
                                        if (WBUtils.isInternetConnected()) {
                                            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.text_wait));
                                            LogoutTask task = new LogoutTask(getActivity(), handler);
                                            task.execute();
                                            // Cached files are cleared as soon as the logout task
                                            // is launched, not after it reports back with 610 or
                                            // 611.
                                            FileUtil.clearAllCachedFiles();
                                        } else {
                                            handler.sendEmptyMessage(202);
                                        }
                                    }
                                })
                                .setNegativeButton(getString(R.string.text_button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Cancel restores the switch to the profile side, undoing
                                        // the look set when logout was tapped.
                                        profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_left));
                                        logoutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_right));
                                    }
                                })
                                .create();
                dialog.show();
            }
        });

        profileImageView = (NetworkImageView) contentView.findViewById(R.id.image_view_profile);
        nameTextView = (TextView) contentView.findViewById(R.id.text_view_profile_name);
        titleTextView = (TextView) contentView.findViewById(R.id.text_view_title);
        editProfileTextView = (TextView) contentView.findViewById(R.id.text_view_edit_profile_picture);

        firstNameEditText = (EditText) contentView.findViewById(R.id.edit_text_first_name);
        lastNameEditText = (EditText) contentView.findViewById(R.id.edit_text_last_name);
        emailEditText = (EditText) contentView.findViewById(R.id.edit_text_email);
        retypeEmailEditText = (EditText) contentView.findViewById(R.id.edit_text_retype_email);
        passwordEditText = (EditText) contentView.findViewById(R.id.edit_text_password);
        titleEditText = (EditText) contentView.findViewById(R.id.edit_text_title);
        companyEditText = (EditText) contentView.findViewById(R.id.edit_text_company);
        retypeEmailView = (ViewGroup) contentView.findViewById(R.id.retype_email_layout);
        retypeEmailDividerView = (ViewGroup) contentView.findViewById(R.id.retype_divider);

        mAppVersion = (WBTextView) contentView.findViewById(R.id.appVersion);

        mAppVersion.setText("App Version : " + "1.0");

        Button updateProfileButton = (Button) contentView.findViewById(R.id.button_update_profile);

        // Validation runs checks in a fixed order and keeps only the first failure, so the user
        // sees one message at a time.
        updateProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Zero means no check failed; any other value is the string id shown in the error
                // dialog.
                int errorMessageId = 0;

                if (WBUtils.isEmpty(firstNameEditText)) {
                    errorMessageId = R.string.text_message_first_name_blank;
                } else if (WBUtils.isEmpty(lastNameEditText)) {
                    errorMessageId = R.string.text_message_last_name_blank;
                } else if (WBUtils.isEmpty(emailEditText)) {
                    errorMessageId = R.string.text_message_email_blank;
                } else if (!WBUtils.isEditTextContainEmail(emailEditText)) {
                    errorMessageId = R.string.text_message_email_invalid;
                } else if (profile == null) {
                    errorMessageId = R.string.text_message_profile_fetch_failed;
                } else if (!profile.getEmail().equalsIgnoreCase(emailEditText.getText().toString().trim())
                        && !(emailEditText.getText().toString().trim()).equalsIgnoreCase(retypeEmailEditText.getText().toString().trim())) {
                    errorMessageId = R.string.text_message_retype_email_match;
                } else if (WBUtils.isEmpty(passwordEditText)) {
                    errorMessageId = R.string.text_message_password_blank;
                } else if (!WBUtils.isPasswordValid(passwordEditText)) {
                    errorMessageId = R.string.text_message_password_short;
                } else if (WBUtils.isEmpty(titleEditText)) {
                    errorMessageId = R.string.text_message_title_blank;
                } else if (WBUtils.isEmpty(companyEditText)) {
                    errorMessageId = R.string.text_message_company_blank;
                } else if (companyEditText.getText().toString().trim().length() < 3) {
                    errorMessageId = R.string.text_message_company_short;
                }

                if (errorMessageId != 0) {
                    WBDialog dialog =
                            new WBDialog(getActivity());
                    dialog.setTitle(R.string.app_name).setMessage(errorMessageId)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    return;
                }

                //Proceed update
                if (isModified) {

                    // All field values are copied into the task now, so later edits while a dialog
                    // is open do not affect this request.
                    final UpdateProfileTask updateProfileTask = new UpdateProfileTask(SettingsFragment.this, handler);

                    if (profileImageFileName != null) {
                        updateProfileTask.setImageFileName(profileImageFileName);
                    }

                    updateProfileTask.setFirstName(firstNameEditText.getText().toString());
                    updateProfileTask.setLastName(lastNameEditText.getText().toString());
                    updateProfileTask.setEmail(emailEditText.getText().toString());
                    updateProfileTask.setPassword(passwordEditText.getText().toString());
                    updateProfileTask.setTitle(titleEditText.getText().toString());
                    updateProfileTask.setCompany(companyEditText.getText().toString());
                    // The leader id is not editable here; it is carried over from the loaded
                    // profile.
                    updateProfileTask.setLeaderId(profile.getLeader());

                    // This comparison is exact and untrimmed, unlike the retype check above, so
                    // even a change in letter case counts as a new email and takes the warning
                    // path.
                    if (!TextUtils.equals(emailEditText.getText().toString(), profile.getEmail())) {
                        AlertDialog dialog =
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.app_name))
                                        .setMessage(R.string.text_message_email_change_logout_warning)
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.text_button_dialog_update), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The flag is set before the task runs so the 512
                                                // branch sees it and starts logout after saving.
                                                mEmailUpdate = true;
                                                progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.text_wait));
                                                updateProfileTask.execute();
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.text_button_dialog_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                        dialog.show();

                    } else {
                        // Clearing the flag keeps an earlier email-change choice from leaking into
                        // a plain update.
                        mEmailUpdate = false;
                        if (WBUtils.isInternetConnected()) {
                            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.text_wait));
                            updateProfileTask.execute();
                        } else {
                            handler.sendEmptyMessage(202);
                        }
                    }

                } else {
                    AlertDialog notifyDialog =
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.app_name))
                                    .setMessage(R.string.text_message_profile_not_modified)
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.text_button_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                    notifyDialog.show();
                }
            }
        });

        // Lets the user take a photo (index 0, request 1002) or pick one from the gallery (index
        // 1, request 1001); both results arrive in onActivityResult.
        editProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {getString(R.string.text_option_camera), getString(R.string.text_option_gallery)};

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.text_option_select)).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        switch (which) {
                            case 0:
                                // If the camera permission is missing, this call only requests it;
                                // the camera is then launched from onRequestPermissionsResult once
                                // it is granted.
                                if (checkAndRequestPermissions()) {
                                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intent, 1002);
                                }
                                break;
                            case 1:
                                intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                startActivityForResult(intent, 1001);
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        // The initial profile load; its result arrives as 510 or 511 in the handler.
        if (WBUtils.isInternetConnected()) {
            progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
            ProfileTask task = new ProfileTask(getActivity(), this, handler);
            task.execute();
        } else {
            handler.sendEmptyMessage(202);
        }
    }

    /**
     * Returns true only when the camera permission is already granted; otherwise it starts the
     * system request and returns false, leaving the caller to wait for onRequestPermissionsResult.
     */
    final boolean checkAndRequestPermissions() {
        int camera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Handles the answer to the camera request from checkAndRequestPermissions and launches the
     * camera with request 1002 when it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<>();
                // Seeding CAMERA means perms.get below always finds a value to unbox, even if the
                // results arrays do not name it.
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // An empty result array comes with an interrupted request; in that case nothing is
                // launched or shown.
                if (grantResults.length > 0) {

                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    boolean cameraPermission = perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

                    if (cameraPermission) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 1002);
                    } else {
                        String message = "";
                        String setting_message = "";

                        if (!cameraPermission) {
                            message = "Camera Permission required for this app";
                            setting_message = "Go to settings and enable camera permissions";
                        }

                        // The rationale dialog appears only when the system says an explanation
                        // should be shown; otherwise further requests are not expected to prompt,
                        // so the user is pointed to system settings with a toast.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                            showDialogOK(message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // OK asks again through the same path, which can lead
                                            // back into this method.
                                            checkAndRequestPermissions();
                                            break;
                                    }
                                }
                            });
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), setting_message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * OK and Cancel share one listener, so the listener must tell them apart by the which
     * argument; the caller acts only on BUTTON_POSITIVE.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    /**
     * Removing before adding keeps each field from collecting duplicate watchers when 510 arrives
     * more than once, such as after a refresh or a save.
     */
    final void setTextWatchers() {
        firstNameEditText.removeTextChangedListener(textWatcher);
        lastNameEditText.removeTextChangedListener(textWatcher);
        emailEditText.removeTextChangedListener(emailTextWatcher);
        passwordEditText.removeTextChangedListener(textWatcher);
        titleEditText.removeTextChangedListener(textWatcher);
        companyEditText.removeTextChangedListener(textWatcher);
        firstNameEditText.addTextChangedListener(textWatcher);
        lastNameEditText.addTextChangedListener(textWatcher);
        emailEditText.addTextChangedListener(emailTextWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
        titleEditText.addTextChangedListener(textWatcher);
        companyEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Any edit to the name, password, title or company fields marks the form as modified.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isModified = true;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Only attached after updateUI has filled the form from a loaded profile, which is why it can
     * read profile directly.
     */
    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Case-insensitive and trimmed, matching the retype check in the update click;
            // changing the email back hides the retype row again but does not clear isModified.
            if (!profile.getEmail().equalsIgnoreCase(emailEditText.getText().toString().trim())) {
                retypeEmailView.setVisibility(View.VISIBLE);
                retypeEmailDividerView.setVisibility(View.VISIBLE);
                isModified = true;
            } else {
                retypeEmailView.setVisibility(View.GONE);
                retypeEmailDividerView.setVisibility(View.GONE);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Copies the loaded profile into the header and the form; the setText calls fire any attached
     * watchers, so callers reset isModified afterwards.
     */
    final void updateUI() {

        String profileUrl = profile.getPicture();
        // A return of -1 leaves the view's default image unchanged.
        int imageResId = BrilaLorApplication.getLocalImageRes(profile.getFirstName());
        if (imageResId != -1) {
            profileImageView.setDefaultImageResId(imageResId);
        }
        if (!TextUtils.isEmpty(profileUrl)) {
            // A picture path without "http" is treated as relative to AppConstants.URL_MAIN; e.g.
            // "/img/p.png" becomes URL_MAIN + "/img/p.png".
            if (!profileUrl.contains("http")) {
                profileUrl = AppConstants.URL_MAIN + profileUrl;
            }
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(profileUrl, profileImageView);
        }

        nameTextView.setText(profile.getName());
        titleTextView.setText(profile.getMiniProfile().getTitle());
        firstNameEditText.setText(profile.getFirstName());
        lastNameEditText.setText(profile.getLastName());
        emailEditText.setText(profile.getEmail());

        SharedPreferences preferences = getActivity().getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", 0);
        // The password is not part of the profile; it is read from preferences, where the 512
        // branch stores it encrypted.
        String encryptedString = preferences.getString("logged_in_password", "");

        try {
            // Reverses encryptStrAndToBase64 in the 512 branch, which uses the same two arguments;
            // on failure the field keeps its current text and the error is printed.
            String passwordString = Encryptor.decryptStrAndFromBase64("ABCDEF", "abcdef", encryptedString);
            passwordEditText.setText(passwordString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleEditText.setText(profile.getMiniProfile().getTitle());
        companyEditText.setText(profile.getMiniProfile().getCompany());
    }

    /**
     * The single handler that receives results from ProfileTask, UpdateProfileTask and LogoutTask
     * as well as the 202 posted when offline.
     */
    Handler handler = new BrilaLorHandler() {
        @Override
        public Activity getCurrentActivity() {
            return getActivity();
        }

        @Override
        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Treated as a completed profile load: the profile set through setProfile is
                // published to the application before the form is filled.
                case 510:
                    application.setProfileFetched(true);
                    application.setProfile(profile);

                    updateUI();
                    // Cleared after updateUI, because its setText calls can fire watchers left
                    // attached from an earlier load.
                    isModified = false;
                    setTextWatchers();

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Re-enables the 511 error dialog once a fetch after a save has succeeded.
                    profileUpdateCase = false;
                    break;
                case 511:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // After a successful save the follow-up fetch fails silently, so the user is
                    // not shown a fetch error on top of the update success.
                    if (!profileUpdateCase) {
                        WBDialog dialog =
                                new WBDialog(getCurrentActivity());
                        dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_profile_fetch_failed)
                                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                    break;
                // Treated as a successful update: the edited values are copied into the in-memory
                // profile so it matches what was sent, without waiting for a new fetch.
                case 512: {
                    profileUpdateCase = true;
                    isModified = false;
                    profile.setFirstName(firstNameEditText.getText().toString());
                    profile.setLastName(lastNameEditText.getText().toString());
                    profile.setEmail(emailEditText.getText().toString());

                    SharedPreferences preferences = getActivity().getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", 0);
                    SharedPreferences.Editor editor = preferences.edit();

                    try {
                        // The new password replaces the stored one; if encryption throws, the old
                        // value is kept because nothing is put for that key.
                        String passwordString = Encryptor.encryptStrAndToBase64("ABCDEF", "abcdef", passwordEditText.getText().toString());
                        editor.putString("logged_in_password", passwordString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // commit writes synchronously, so the password is stored before a logout below
                    // clears preferences.
                    editor.commit();

                    profile.getMiniProfile().setTitle(titleEditText.getText().toString());
                    profile.getMiniProfile().setCompany(companyEditText.getText().toString());

                    application.setProfile(profile);
                    application.identifyUser();

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An email change ends the session through LogoutTask, whose 610 result clears
                    // data and opens the login screen; otherwise the profile is re-fetched and
                    // success is shown.
                    if (mEmailUpdate) {
                        if (WBUtils.isInternetConnected()) {
                            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.text_wait));
                            LogoutTask task = new LogoutTask(getActivity(), handler);
                            task.execute();
                            FileUtil.clearAllCachedFiles();
                        } else {
                            handler.sendEmptyMessage(202);
                        }
                    } else {
                        if (WBUtils.isInternetConnected()) {
                            // This fetch shows no progress dialog; its 510 resets
                            // profileUpdateCase and re-attaches the watchers.
                            ProfileTask task = new ProfileTask(getActivity(), SettingsFragment.this, handler);
                            task.execute();
                        } else {
                            handler.sendEmptyMessage(202);
                        }

                        WBDialog dialog =
                                new WBDialog(getCurrentActivity());
                        dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_profile_update_success)
                                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                    break;
                }
                // Treated as a failed update; isModified is left true, so the user can submit
                // again without editing.
                case 513:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    WBDialog dialog =
                            new WBDialog(getCurrentActivity());
                    dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_profile_update_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    break;
                // Shows success, and only when OK is tapped clears preferences and application
                // data and replaces this activity with the login screen.
                case 514:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    WBDialog completeDialog =
                            new WBDialog(getCurrentActivity());
                    completeDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_profile_update_success)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharedPreferences preferences = getActivity().getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", 0);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.clear();
                                    editor.commit();


                                    startActivity(new Intent(getCurrentActivity(), WBLoginActivity.class));
                                    application.clearData();
                                    getActivity().finish();
                                }
                            });
                    completeDialog.show();
                    break;
                // Treated as a finished logout: preferences are cleared first, then application
                // data, and only then is the login screen started and this activity finished.
                case 610: {

                    SharedPreferences preferences = getActivity().getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.commit();
                    AppLog.d(TAG, "Logout action completed");

                    application.clearData();
                    application.clearApplicationData();
                    application.clearPreferences();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ((WBSuperActivity) getActivity()).sendKillEvent("1");
                    startActivity(new Intent(getCurrentActivity(), WBLoginActivity.class));
                    getActivity().finish();
                    break;
                }
                // A failed logout only reports the error; the cached files cleared at launch stay
                // cleared.
                case 611:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    WBDialog logoutDialog =
                            new WBDialog(getCurrentActivity());
                    logoutDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_logout_error)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    logoutDialog.show();
                    break;
                // Codes not listed here, including 202, go to the base handler.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Request 1002 is the camera and 1001 the gallery; both decode a bitmap, save it under a new
     * file name, show it and mark the form modified even if saving fails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The previous bitmap is recycled before being replaced; any error while
                    // recycling is ignored so the new photo is still processed.
                    if (profileImageBitmap != null && !profileImageBitmap.isRecycled()) {
                        profileImageBitmap.recycle();
                    }
                } catch (Exception e) {
                    //Ignore
                }

                isModified = true;

                // With a small image in the "data" extra it is used directly; otherwise the image
                // is read from the returned URI like a gallery pick.
                if (data.hasExtra("data")) {
                    try {
                        profileImageBitmap = (Bitmap) data.getExtras().get("data");
                        // The timestamp keeps each saved photo's name distinct, e.g. "brilalor" +
                        // 1700000000000 + ".png".
                        profileImageFileName = "brilalor" + System.currentTimeMillis() + ".png";
                        ImageUtils.savePhoto(getActivity(), profileImageFileName, profileImageBitmap);
                        profileImageView.setImageBitmap(profileImageBitmap);
                    } catch (Exception e) {
                        AppLog.e(TAG, "Camera", e);
                    }
                } else {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 4 decodes a quarter of the width and height, so a 4000x3000
                        // image becomes 1000x750, one sixteenth of the pixels.
                        options.inSampleSize = 4;
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        profileImageBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        profileImageFileName = "brilalor" + System.currentTimeMillis() + ".png";
                        ImageUtils.savePhoto(getActivity(), profileImageFileName, profileImageBitmap);
                        profileImageView.setImageBitmap(profileImageBitmap);
                    } catch (Exception e) {
                        AppLog.e(TAG, " Error saving gallery image ", e);
                    }
                }
            }
        } else if (requestCode == 1001) {
            // The gallery result is always read from its URI with the same downscaling as above.
            if (resultCode == Activity.RESULT_OK) {
                isModified = true;
                try {
                    if (profileImageBitmap != null && !profileImageBitmap.isRecycled()) {
                        profileImageBitmap.recycle();
                    }
                } catch (Exception e) {
                    //Ignore
                }

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                    profileImageBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();

                    profileImageFileName = "brilalor" + System.currentTimeMillis() + ".png";
                    ImageUtils.savePhoto(getActivity(), profileImageFileName, profileImageBitmap);

                    profileImageView.setImageBitmap(profileImageBitmap);
                } catch (Exception e) {
                    AppLog.e(TAG, " Error saving gallery image ", e);
                }
            }
        }
    }

    /**
     * Called by ProfileTask with the fetched profile before the handler receives 510.
     */
    @Override
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onLowMemory() {
        AppLog.d(TAG, "onLowMemory called");
        super.onLowMemory();
    }

    /**
     * Releases the last decoded photo's pixel memory when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        AppLog.d(TAG, "onDestroy called");
        if (profileImageBitmap != null) {
            profileImageBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Stops the swipe spinner and re-fetches after a 50 ms delay, using the progress dialog
     * instead; results arrive through the same handler as the initial load.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (WBUtils.isInternetConnected()) {
                    progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                    ProfileTask task = new ProfileTask(getActivity(), SettingsFragment.this, handler);
                    task.execute();
                } else {
                    handler.sendEmptyMessage(202);
                }
            }
        }, 50L);
    }
}
