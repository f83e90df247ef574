package com.brilalor.android.app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brilalor.android.app.BrilaLorApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class WBUtils {
    private static final String TAG = WBUtils.class.getSimpleName();

    private static final long MINUTE_MILLIS = 60 * 1000L;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Passwords shorter than this are refused with the "password too short" message.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * True when the device has a connected network. Uses the application context, so it can be
     * called from anywhere once the application has started.
     */
    public static boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BrilaLorApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Hides the soft keyboard of the view that has the focus in the activity, if any.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * True when the field's text, as typed, is one e-mail address.
     */
    public static boolean isEditTextContainEmail(EditText editText) {
        return isStringContainEmail(editText.getText().toString());
    }

    /**
     * True when the whole text is one e-mail address.
     */
    public static boolean isStringContainEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the password in the field is long enough.
     */
    public static boolean isPasswordValid(EditText editText) {
        return editText.getText().toString().length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern in the default time zone,
     * e.g. "yyyy-MM-dd".
     */
    public static String getDateString(long timeInMillis, String format) {
        return new SimpleDateFormat(format).format(new Date(timeInMillis));
    }

    /**
     * True when the time in milliseconds falls on the current calendar day.
     */
    public static boolean isDueDateToday(long timeInMillis) {
        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeInMillis);
        return today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole days from the second time to the first, both in milliseconds; positive when the
     * second lies in the past of the first. For example (now, a time 8.5 days ago) gives 8.
     */
    public static long getDaysDiffernece(long fromTimeInMillis, long toTimeInMillis) {
        return (fromTimeInMillis - toTimeInMillis) / DAY_MILLIS;
    }

    /**
     * Relative time with the date and time of day for anything older than a week.
     */
    public static String getWBFriendlyTime(Date date) {
        return getWBFriendlyTime(date, true);
    }

    /**
     * Relative time since the date: "Just now" under a minute (or in the future), then
     * "N minute(s) ago", "N hour(s) ago", "N day(s) ago" up to a week, then the date as
     * "MMM dd, yyyy", followed by " at hh:mm a" when withTime is true.
     */
    public static String getWBFriendlyTime(Date date, boolean withTime) {
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE_MILLIS) {
            return "Just now";
        } else if (diff < HOUR_MILLIS) {
            long minutes = diff / MINUTE_MILLIS;
            return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        } else if (diff < DAY_MILLIS) {
            long hours = diff / HOUR_MILLIS;
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        } else if (diff < 7 * DAY_MILLIS) {
            long days = diff / DAY_MILLIS;
            return days + (days == 1 ? " day ago" : " days ago");
        }
        String pattern = withTime ? "MMM dd, yyyy 'at' hh:mm a" : "MMM dd, yyyy";
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Parses HTML text for display.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Drops every script element (tag and content) that a host may have added around a JSON
     * reply. A null reply stays null.
     */
    public static String removeJavaScriptTags(String response) {
        if (response == null) {
            return null;
        }
        return response.replaceAll("(?is)<script[^>]*>.*?</script>", "");
    }

    /**
     * Java-serializes an object (which must be Serializable, or null) for a database blob; null
     * when it cannot be written.
     */
    public static byte[] serializeObject(Object object) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteStream);
            out.writeObject(object);
            out.close();
            return byteStream.toByteArray();
        } catch (Exception e) {
            AppLog.e(TAG, "serializeObject", e);
            return null;
        }
    }

    /**
     * Reads back an object written by serializeObject; null when the bytes are null or unreadable.
     */
    public static Object deSerializeObject(byte[] bytes) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            AppLog.e(TAG, "deSerializeObject", e);
            return null;
        }
    }

    /**
     * The directory at the given path on external storage, created if needed; the application's
     * cache directory when external storage is not mounted or the directory cannot be made.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /** Runs the task and waits for its background work, so that a service's job and wake lock outlast it. */
    public static void executeAndWait(AsyncTask<Void, Void, Void> task) {
        try {
            task.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            AppLog.e("WBUtils", "task interrupted", e);
        }
    }
}
