/*
 * Static helpers shared across the app: they format timestamps, turn packed IPv4 ints into dotted
 * strings, check external storage, tell network failures apart from other errors by matching text,
 * build AlertDialogs, and read and write text, bytes and serialized objects under a "thcache"
 * folder on external storage or in the app's files directory. The file helpers all turn spaces in
 * the file name into underscores, so a reader finds what a writer stored only when both get the
 * same name. Text goes to and from bytes through getUTF8Bytes and getUTF8String. Many methods get
 * the app context from CoreApplication.getInstance(), so that singleton must be set up before they
 * run.
 */
package com.torvozo.corelibrary.core.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;

import com.torvozo.corelibrary.core.network.OperationError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, and the private constructor below stops anyone from creating an
 * instance.
 */
public class AppUtil {

    private final static String TAG = "AppUtil";

    private AppUtil() {
    }

    /**
     * Compares the timestamp with the current moment in the default time zone. A timestamp from
     * today gives only the 12-hour clock time, such as 21:15 shown as "09:15 PM". Any other day
     * gives "dd-MM-yyyy". Any exception or error is caught, and the empty string set at the start
     * is returned.
     */
    public static String getTimeFromTimeStamp(long timestamp) {
        String date = "";
        try {
            Calendar c2 = Calendar.getInstance(); //Current date
            Calendar c1 = Calendar.getInstance(); //get the Date to be formatted
            c2.setTime(new Date());

            Date formattedDate = new Date(timestamp);
            c1.setTime(formattedDate);

            // Both YEAR and DAY_OF_YEAR must match. Comparing the day of year alone would show the
            // same day of a different year as a bare time.
            boolean sameDay = c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR) && c2.get(Calendar.DAY_OF_YEAR) == c1.get(Calendar.DAY_OF_YEAR);
            if (sameDay) {
                // "hh" is the 12-hour clock with a leading zero, and "a" is the AM/PM marker in
                // the default locale.
                SimpleDateFormat postFormater = new SimpleDateFormat("hh:mm a");
                date = postFormater.format(formattedDate);
            } else {
                SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
                date = postFormater.format(formattedDate);
            }


        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable e) {
        }

        return date;
    }

    /**
     * Unlike getTimeFromTimeStamp, this always gives both parts, as "dd-MM-yyyy hh:mm a" joined by
     * one space, and has no exception handling.
     */
    public static String getTimeAndDateFromTimeStamp(long timestamp) {
        Calendar c1 = Calendar.getInstance(); //get the Date to be formatted
        Date formattedDate = new Date(timestamp);
        c1.setTime(formattedDate);
        SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
        String date = postFormater.format(formattedDate);
        postFormater = new SimpleDateFormat("hh:mm a");
        date = date.concat(" " + postFormater.format(formattedDate));
        return date;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * dataSize must be in bytes. The block count and block size are multiplied as doubles, so a
     * large card cannot overflow int; for example, 1,000,000 blocks of 4096 bytes is 4.096e9. The
     * check is strict, so a size exactly equal to the free space returns false.
     */
    public static boolean doesSdcardHasEnufSpace(double dataSize) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
        return dataSize < sdAvailSize;
    }

    /**
     * Only MEDIA_MOUNTED counts as present. A read-only mount or any other state returns false.
     */
    public static boolean isSdcardPresent() {

        String state = Environment.getExternalStorageState();
        String errorMessage = "storage state = " + Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Builds one text from the error and looks for any of these markers in it as a case-sensitive
     * substring. The first hit returns true. A null error, or an error with no text, returns
     * false.
     */
    public static boolean isThisNetworkError(OperationError error) {
        String messageStrings[] = {"java.net.SocketTimeoutException",
                "Communication with the service provider failed",
                "Network is unreachable",
                "Connection timed out",
                "java.net.UnknownHostException",
                "java.net.SocketException",
                "The connection to the server was unsuccessful.",
                "Connection refused",
                "java.net.ConnectException",
                "volley.TimeoutError"};

        String allText = "";
        Exception exception = null;
        VolleyError volleyException = null;
        if (error != null) {
            exception = error.getException();
            volleyException = error.getVolleyError();

            // The wrapped exception wins over the VolleyError. Its full stack trace includes the
            // "Caused by" lines, so a cause nested deep in the chain, such as
            // java.net.UnknownHostException, still matches.
            if (exception != null) {
                allText = AppUtil.getExceptionStackTrace(exception);

            } else if (volleyException != null) {
                // A VolleyError with a null message leaves allText null, and the isEmpty check
                // below then treats it as no match.
                allText = volleyException.getMessage();

            }
        }
        boolean status = false;
        if (!TextUtils.isEmpty(allText)) {
            for (int i = 0; i < messageStrings.length; i++) {
                if (allText.contains(messageStrings[i])) {
                    status = true;
                    break;
                }
            }
        }
        return status;
    }

    /**
     * Prints the trace into an in-memory buffer and decodes it as UTF-8. This matches the default
     * charset that PrintWriter uses on Android. A null exception gives "".
     */
    public static String getExceptionStackTrace(Exception exception) {
        String exceptionInText = "";
        if (exception != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            PrintWriter printer = new PrintWriter(stream);
            exception.printStackTrace(printer);
            // The flush pushes the text held inside PrintWriter into the byte stream. Without it,
            // toByteArray could come back short or empty.
            printer.flush();
            printer.close();
            exceptionInText = AppUtil.getUTF8String(stream.toByteArray());
        }
        return exceptionInText;
    }

    /**
     * Builds a dialog that the back key and outside touches cannot dismiss. It is built but not
     * shown, so the caller must call show(). Title, message and custom view are set only when
     * given. Each button is added when either its label or its listener is present.
     */
    public static AlertDialog getAlertDialog(Context mContext, String title, String message, String positiveBtnName, DialogInterface.OnClickListener postiveClickListener,
                                             String negativeBtnName, DialogInterface.OnClickListener negativeClickListener, View customView) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setCancelable(false);

        if (!TextUtils.isEmpty(title)) {
            alertDialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            alertDialog.setMessage(message);
        }

        if ((postiveClickListener != null) || !TextUtils.isEmpty(positiveBtnName)) {
            alertDialog.setPositiveButton(positiveBtnName, postiveClickListener);
        }
        if ((negativeClickListener != null) || !TextUtils.isEmpty(negativeBtnName)) {
            alertDialog.setNegativeButton(negativeBtnName, negativeClickListener);
        }

        if (customView != null) {
            alertDialog.setView(customView);
        }

        AlertDialog alert = alertDialog.create();

        // With no title, the title area is removed. requestWindowFeature works only before the
        // dialog's content is installed, which happens on show, so it runs here on the unshown
        // dialog.
        if (TextUtils.isEmpty(title)) {
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return alert;

    }

    /**
     * Same dialog plus a cancel listener. The dialog is not cancelable by the user, so this
     * listener runs when code calls cancel() on it.
     */
    public static AlertDialog getAlertDialog(Context mContext, String title, String message, String positiveBtnName, DialogInterface.OnClickListener postiveClickListener,
                                             String negativeBtnName, DialogInterface.OnClickListener negativeClickListener, View customView, DialogInterface.OnCancelListener cancelListener) {

        AlertDialog alert = getAlertDialog(mContext, title, message, positiveBtnName, postiveClickListener,
                negativeBtnName, negativeClickListener, customView);
        alert.setOnCancelListener(cancelListener);

        return alert;
    }


    /**
     * Adds data to the end of the named file, followed by "\r\n\r\n", so that entries are set
     * apart by a blank line. "rwd" mode writes content to storage on each write. Failing to open
     * the file, for example when storage is not mounted, throws FileNotFoundException to the
     * caller. Errors while writing are only printed.
     */
    public static void appendTextToFile(String fileName, String data) throws FileNotFoundException {
        // Example: "my log.txt" becomes "my_log.txt". Every helper here does the same, so the
        // names of writers and readers line up.
        fileName = fileName.replaceAll(" ", "_");
        File file;
        File folder = new File(Environment.getExternalStorageDirectory() + "/thcache/");
        // mkdir creates only this one folder directly under the storage root. If that fails,
        // opening the file fails too.
        if (!folder.exists())
            folder.mkdir();

        file = new File(Environment.getExternalStorageDirectory() + "/thcache/" + fileName);


        RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        try {
            long length = file.length();
            // Seeking to the current length places new bytes after the old content. A new file has
            // length 0, so writing starts at the beginning.
            raf.seek(length); //place pointer at end of file
            raf.write(getUTF8Bytes(data));
            raf.write(getUTF8Bytes("\r\n\r\n"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Replaces the file with the UTF-8 bytes of data. Errors are printed, not thrown. The stream
     * is closed in the try block and again in finally; a second close of a FileOutputStream has no
     * effect.
     */
    public static void writeTextToFile(String fileName, String data) {
        fileName = fileName.replaceAll(" ", "_");
        FileOutputStream fOut = null;
        File file;
        File folder = new File(Environment.getExternalStorageDirectory() + "/thcache/");
        if (!folder.exists())
            folder.mkdir();

        file = new File(Environment.getExternalStorageDirectory() + "/thcache/" + fileName);
        try {
            if (file.exists())
                file.delete();
            fOut = new FileOutputStream(file);
            fOut.write(getUTF8Bytes(data));
            fOut.close();


        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Same as writeTextToFile but writes raw bytes. With null data, the FileOutputStream has
     * already created the file, so the caught NullPointerException leaves an empty file behind.
     */
    public static void writeBufferToFile(String fileName, byte[] data) {
        fileName = fileName.replaceAll(" ", "_");
        FileOutputStream fOut = null;
        File file;
        File folder = new File(Environment.getExternalStorageDirectory() + "/thcache/");
        if (!folder.exists())
            folder.mkdir();

        file = new File(Environment.getExternalStorageDirectory() + "/thcache/" + fileName);
        try {
            if (file.exists())
                file.delete();
            fOut = new FileOutputStream(file);
            fOut.write(data);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Writes into the app's own files directory instead of shared storage.
     * readTextFromInternalFile reads this folder back and decodes the bytes as UTF-8.
     */
    public static void writeBufferToInternalFile(String fileName, byte[] data) {
        fileName = fileName.replaceAll(" ", "_");
        FileOutputStream fOut = null;
        File file;
        File folder = new File(CoreApplication.getInstance().getAppContext().getFilesDir() + "/thcache/");
        if (!folder.exists())
            folder.mkdir();

        file = new File(CoreApplication.getInstance().getAppContext().getFilesDir() + "/thcache/" + fileName);
        try {
            if (file.exists())
                file.delete();
            fOut = new FileOutputStream(file);
            fOut.write(data);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Stores the object with Java serialization. A class that is not Serializable throws
     * NotSerializableException, which is printed, and a partial file may stay behind. Objects
     * written here are read back only by readObjectFromFile, whose class check rejects any class
     * outside the listed prefixes. An object graph that holds such a class can be written here but
     * not read back.
     */
    public static void writeObjectToFile(String fileName, Object object) {
        fileName = fileName.replaceAll(" ", "_");
        FileOutputStream fOut = null;
        ObjectOutputStream outObject = null;
        File file;
        File folder = new File(Environment.getExternalStorageDirectory() + "/thcache/");
        if (!folder.exists())
            folder.mkdir();

        file = new File(Environment.getExternalStorageDirectory() + "/thcache/" + fileName);
        try {
            if (file.exists())
                file.delete();
            fOut = new FileOutputStream(file);
            outObject = new ObjectOutputStream(fOut);
            outObject.writeObject(object);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outObject != null) {
                try {
                    outObject.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns null when the file is missing, a class is rejected, or reading fails in any way.
     * Callers must check for null and cast the result themselves.
     */
    public static Object readObjectFromFile(String fileName) {
        fileName = fileName.replaceAll(" ", "_");
        FileInputStream fIn = null;
        ObjectInputStream objInputStream = null;
        File file;
        Object object = null;
        file = new File(Environment.getExternalStorageDirectory() + "/thcache/" + fileName);
        try {
            fIn = new FileInputStream(file);
            // The folder is on shared storage, where another app can replace a file: only the
            // classes that this app writes there (its own, and java.lang / java.util ones) are
            // read back.
            objInputStream = new ObjectInputStream(fIn) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Strips leading '[' marks followed by 'L', so an object array is checked by
                    // its element class. For example, "[Ljava.util.Date;" becomes
                    // "java.util.Date;" and passes. Primitive arrays such as "[I" have no 'L',
                    // keep their '[', and pass the first test.
                    String name = desc.getName().replaceFirst("^\\[+L", "");
                    if (!name.startsWith("[") && !name.startsWith("java.lang.") && !name.startsWith("java.util.")
                            && !name.startsWith("com.brilalor.") && !name.startsWith("com.torvozo.")) {
                        // The exception stops readObject. The catch below prints it, and the
                        // method returns null.
                        throw new InvalidClassException(name, "not read from the object cache");
                    }
                    return super.resolveClass(desc);
                }
            };
            object = objInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (objInputStream != null) {
                try {
                    objInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8. A missing file or any checked
     * exception gives "". RuntimeExceptions are rethrown to the caller, after finally has closed
     * the streams.
     */
    public static String readTextFromFile(String fileName) {
        fileName = fileName.replaceAll(" ", "_");
        FileInputStream fIn = null;
        File file;
        ByteArrayOutputStream bArrayOutStream = null;
        String data = "";
        file = new File(Environment.getExternalStorageDirectory() + "/thcache/" + fileName);
        try {

            fIn = new FileInputStream(file);
            bArrayOutStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];

            int count;
            // read returns -1 only at end of file, and it may fill less than the buffer, so
            // exactly count bytes are copied. Example: a 10000-byte file reads 4096, then 4096,
            // then 1808.
            while ((count = fIn.read(buffer)) != -1) {
                bArrayOutStream.write(buffer, 0, count);

            }
            data = getUTF8String(bArrayOutStream.toByteArray());


        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        } finally {
            try {
                if (fIn != null) {
                    fIn.close();
                }
                if (bArrayOutStream != null) {
                    bArrayOutStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Unlike readTextFromFile, this catches every exception, runtime ones included, and returns ""
     * for all of them.
     */
    public static String readTextFromInternalFile(String fileName) {
        fileName = fileName.replaceAll(" ", "_");
        FileInputStream fIn = null;
        File file;
        ByteArrayOutputStream bArrayOutStream = null;
        String data = "";
        file = new File(CoreApplication.getInstance().getAppContext().getFilesDir() + "/thcache/" + fileName);

        try {

            fIn = new FileInputStream(file);
            bArrayOutStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];

            int count;
            while ((count = fIn.read(buffer)) != -1) {
                bArrayOutStream.write(buffer, 0, count);

            }
            data = getUTF8String(bArrayOutStream.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
            data = "";
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        } finally {
            try {
                if (fIn != null) {
                    fIn.close();
                }
                if (bArrayOutStream != null) {
                    bArrayOutStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Same as writeObjectToFile, but in the app's files directory. It pairs with
     * readObjectFromInternalFile.
     */
    public static void writeObjectToInternalFile(String fileName, Object object) {
        fileName = fileName.replaceAll(" ", "_");
        FileOutputStream fOut = null;
        ObjectOutputStream outObject = null;
        File file;
        File folder = new File(CoreApplication.getInstance().getAppContext().getFilesDir() + "/thcache/");
        if (!folder.exists())
            folder.mkdir();

        file = new File(CoreApplication.getInstance().getAppContext().getFilesDir() + "/thcache/" + fileName);
        try {
            if (file.exists())
                file.delete();
            fOut = new FileOutputStream(file);
            outObject = new ObjectOutputStream(fOut);
            outObject.writeObject(object);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outObject != null) {
                try {
                    outObject.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Uses a plain ObjectInputStream with no class check, so any Serializable class on the
     * classpath is accepted. Returns null on any failure.
     */
    public static Object readObjectFromInternalFile(String fileName) {
        fileName = fileName.replaceAll(" ", "_");
        FileInputStream fIn = null;
        ObjectInputStream objInputStream = null;
        File file;
        Object object = null;
        file = new File(CoreApplication.getInstance().getAppContext().getFilesDir() + "/thcache/" + fileName);
        try {
            fIn = new FileInputStream(file);
            objInputStream = new ObjectInputStream(fIn);
            object = objInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (objInputStream != null) {
                try {
                    objInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }


    /**
     * toggleSoftInput switches the keyboard's current state. It hides the keyboard only when the
     * keyboard is showing, and it can bring the keyboard up when it is hidden.
     */
    public static void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) CoreApplication.getInstance().getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * The window token comes from the view, so the view must be attached to a window for its
     * keyboard to be found.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) CoreApplication.getInstance().getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses the decor view's token, so the caller need not know which view has focus.
     */
    public static void hideKeyboard(Context context, Window window) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, IBinder token) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the string's UTF-8 bytes. A null input makes
     * getUTF8Bytes throw NullPointerException, which is caught here and gives null.
     */
    public static String getMd5Hash(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(AppUtil.getUTF8Bytes(md5));
            // Signum 1 makes the value non-negative, so toString(16) has no minus sign. It does
            // drop leading zeros: a digest whose first byte is 0x0A gives 31 digits, and the loop
            // adds the missing "0".
            BigInteger bi = new BigInteger(1, array);
            String hashtext = bi.toString(16);

            while (hashtext.length() < 32) { //md5 hash is always 32 hex digits
                hashtext = "0" + hashtext;
            }

            return hashtext;

        } catch (NoSuchAlgorithmException e) {

            return null;
        } catch (Exception e) {


            return null;
        }


    }

    /**
     * The division truncates toward zero. Example: 100 px at density 2.625 is 38.09, which returns
     * 38.
     */
    public static int pxtoDp(int px) {
        int dp = (int) (px / CoreApplication.getInstance().getAppContext().getResources().getDisplayMetrics().density);
        return dp;
    }


    /**
     * to unbind and remove background
     * bitmaps when open/closing
     * an activity to free up memory
     */
    public static void unbindDrawables(View view) {
        // Clears the tag and detaches the background's callback, so the drawable stops pointing
        // back at this view. This is done for every view in the tree.
        if (view == null) {
            return;
        }

        view.setTag(null);

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        // Adapter views are left alone; AdapterView.removeAllViews throws
        // UnsupportedOperationException. Children are handled before removeAllViews runs, because
        // after removal the loop would find no children.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) { //these view wil get recycled so dont set callback=null
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * widthPixels is divided by a float density, so the result keeps its fraction. Example: 1080 /
     * 2.625 = 411.43.
     */
    public static float getWindowWidthInDP(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return dpWidth;

    }

    /**
     * Returns height in dp, not pixels, in the same way. Example: 2340 / 2.625 = 891.43.
     */
    public static float getWindowHeight(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;

        return dpHeight;

    }

    /**
     * Example: "hello" becomes "Hello". Null or empty input makes substring throw, which is
     * caught, so null is returned. Upper-casing uses the default locale, so in Turkish "i" becomes
     * "İ".
     */
    public static String capitalizeFirstLetter(String string) {
        String firstLetterCapString = null;
        try {
            firstLetterCapString = string.substring(0, 1).toUpperCase(Locale.getDefault()) + string.substring(1);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return firstLetterCapString;
    }

    /**
     * Never returns null: null or empty input gives "".
     */
    public static String trim(String string) {
        String trimmedString = "";
        if (!TextUtils.isEmpty(string)) {
            trimmedString = string.trim();
        }

        return trimmedString;
    }

    public static void isValidCommand(StringBuffer buffer) {

    }

    public static boolean validatePassword() {

        return true;
    }

    /**
     * matches() needs the whole string to fit Patterns.EMAIL_ADDRESS, not just part of it. Null or
     * empty input gives false.
     */
    public static boolean validateEmail(String emailId) {
        boolean flag = false;
        if (TextUtils.isEmpty(emailId)) {
            return flag;
        } else {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Matcher emailMatcher = emailPattern.matcher(emailId);
            return emailMatcher.matches();
        }
    }

    /**
     * type picks the exact digit count: "number" needs 7, while "area" and "country" need 3. The
     * whole string must be digits, so "5551234" passes and "555-1234" fails. An unknown or empty
     * type, or any other case of the type word, returns false.
     */
    public static boolean validatePhone(String phone, String type) {

        if (TextUtils.isEmpty(phone)) {
            return false;
        } else if (!TextUtils.isEmpty(type) && type.equals("number")) {
            Pattern pattern = Pattern.compile("[0-9]{7}");
            Matcher matcher = pattern.matcher(phone);
            return matcher.matches();
        } else if (!TextUtils.isEmpty(type) && type.equals("area")) {
            Pattern pattern = Pattern.compile("[0-9]{3}");
            Matcher matcher = pattern.matcher(phone);
            return matcher.matches();
        } else if (!TextUtils.isEmpty(type) && type.equals("country")) {
            Pattern pattern = Pattern.compile("[0-9]{3}");
            Matcher matcher = pattern.matcher(phone);
            return matcher.matches();
        } else {
            return false;
        }

    }

    /**
     * Checks only the 4-2-2 digit shape, not whether the date exists, so "9999-99-99" passes. This
     * is the shape that getFormattedDate(long) produces. Java's \d matches ASCII digits only.
     */
    public static boolean validateDate(String date) {

        if (TextUtils.isEmpty(date)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");
            Matcher matcher = pattern.matcher(date);
            return matcher.matches();
        }

    }

    public static void setEdittextMaxCharLength(EditText editText, int maxLength) {
        // Replaces all existing input filters with this one length filter. Any filter set earlier
        // is dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * format follows SimpleDateFormat pattern rules, and the default time zone and locale apply.
     * An invalid pattern throws IllegalArgumentException to the caller.
     */
    public static String getFormattedDate(long timestamp, String format) {
        Date formattedDate = new Date(timestamp);
        SimpleDateFormat postFormater = new SimpleDateFormat(format);
        String date = postFormater.format(formattedDate);
        return date;
    }

    public static String getFormattedDate(long timestamp) {
        Date formattedDate = new Date(timestamp);
        SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
        String date = postFormater.format(formattedDate);
        return date;
    }

    /**
     * A null array throws NullPointerException to the caller. Only the encoding exception is
     * caught, and UTF-8 is always supported.
     */
    public static String getUTF8String(byte[] bytes) {
        String string = null;
        try {
            string = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * A null string throws NullPointerException to the caller. getMd5Hash relies on its own catch
     * for that case.
     */
    public static byte[] getUTF8Bytes(String string) {
        byte[] utf8Bytes = null;
        try {
            utf8Bytes = string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return utf8Bytes;
    }

    public static int getOpacityColor(int color, int opacityPercentage) {
        // The opacity is expected in 0..100. Integer math scales it to an alpha byte, which
        // replaces the color's top byte. Example: 50 gives 50*255/100 = 127 = 0x7F, so 0xFF336699
        // becomes 0x7F336699.
        return (((int) (opacityPercentage * 255 / 100)) << 24) | (color & 0x00ffffff);
    }

    /**
     * Returns null for null or empty input, not an empty map. Values are not URL-decoded, and a
     * repeated key keeps its last value.
     */
    public static HashMap<String, String> extractGetParams(String params) {
        HashMap<String, String> getParameters = null;
        if (!TextUtils.isEmpty(params)) {

            params = params.replace("\n", "");
            getParameters = new HashMap<String, String>();
            String eachGetPara[] = params.split("&");
            if (eachGetPara != null) {
                for (int count = 0; count < eachGetPara.length; count++) {
                    String key_valuePair[] = eachGetPara[count].split("=");
                    // Only pieces that split into exactly two non-empty parts are kept. Example:
                    // "a=1&b=&c=x=y&d=4" gives {a=1, d=4}. "b=" splits to ["b"] because split
                    // drops trailing empty strings, and "c=x=y" has three parts.
                    if (key_valuePair != null && key_valuePair.length == 2) {
                        if (!TextUtils.isEmpty(key_valuePair[0]) && !TextUtils.isEmpty(key_valuePair[1])) {
                            getParameters.put(key_valuePair[0], key_valuePair[1]);
                        }

                    }


                }
            }

        }

        return getParameters;
    }

    public static String getGatewayIP() {

        WifiManager manager = (WifiManager) CoreApplication.getInstance().getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = manager.getDhcpInfo();

        return AppUtil.intToIp(info.gateway);

    }

    public static String getMyIpAddress() {

        WifiManager wm = (WifiManager) CoreApplication.getInstance().getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = AppUtil.intToIp(wm.getConnectionInfo().getIpAddress());
        return ip;

    }

    public static String getFileMimeType(String filePath) {
        String mimeType = "";
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // Takes everything after the last '.' as the extension. With no dot the index is -1, so
        // the whole path is used; "/dir.v2/file" yields "v2/file". If the platform map returns
        // nothing, MimeUtil is asked next, and that result may still be null.
        int index = filePath.lastIndexOf(".");
        String newMime = filePath.substring(index + 1);
        mimeType = myMime.getMimeTypeFromExtension(newMime);
        if (TextUtils.isEmpty(mimeType))
            mimeType = MimeUtil.getInstance().getMimeTypeFromExtension(newMime);

        return mimeType;

    }

    /**
     * Returns the upper-cased top-level MIME type. Example: "photo.jpg" maps to "image/jpeg",
     * which gives "IMAGE". When nothing resolves, the result is "UNKNOWN".
     */
    public static String getFileType(String filePath) {
        String fileType = "";
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        int index = filePath.lastIndexOf(".");
        String newMime = filePath.substring(index + 1);
        String mimeType = myMime.getMimeTypeFromExtension(newMime);

        if (TextUtils.isEmpty(mimeType)) {
            mimeType = MimeUtil.getInstance().getMimeTypeFromExtension(newMime);
        }

        if (!TextUtils.isEmpty(mimeType)) {
            int slashIndex = mimeType.indexOf("/");

            if (slashIndex != -1) {
                fileType = mimeType.substring(0, slashIndex);
            }
        }

        if (TextUtils.isEmpty(fileType)) {
            fileType = "Unknown";
        }


        return fileType.toUpperCase();

    }

    /**
     * Returns the text after the last '/'. A path with no slash comes back whole, a path ending in
     * '/' gives "", and null or empty gives "NoName".
     */
    public static String getFileNameFromPath(String path) {
        String fileName = "NoName";
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf("/");
            fileName = path.substring(index + 1);
        }

        return fileName;

    }

    public static float getCurrentBatteryLevel() {


        // Registering a null receiver for this sticky broadcast registers nothing. It only returns
        // the last battery intent the system sent.
        Intent batteryStatus = CoreApplication.getInstance().getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        //Extract the current level of the battery from the Intent.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // 50 is returned when the level or scale extra is missing.
        float batteryPct = 50;

        if (level != -1 && scale != -1) {
            // The float cast avoids integer division, which would give 0 for any level below
            // scale. Example: level 3 of scale 5 gives 60.0.
            batteryPct = (level / (float) scale) * 100;
        }

        return batteryPct;
    }

}
