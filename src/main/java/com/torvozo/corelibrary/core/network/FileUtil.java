/*
 * Static helpers that read and write UTF-8 text files, unpack zip archives and keep a small
 * per-module cache in the app's internal files directory. Cached entries are stored and fetched by
 * key through writeCachedContent and readCachedContent. Each read first runs checkAndClearCache,
 * which maps the key's prefix to a module and compares the minutes since that module's last clear
 * with a threshold. When the threshold has passed, that module's files are deleted. Deletion works
 * from a semicolon-separated list of file names in the cached_files preference, which these
 * methods read but never write.
 */
package com.torvozo.corelibrary.core.network;

import android.os.Environment;
import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.commons.PreferenceUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";
    public static final String PREFERENCES = "com.brilalor.android.app.PREFERENCE_BRILALOR_FILE";
    /**
     * Preference keys for each module's cache lifetime, counted in minutes; when a key is unset,
     * checkAndClearCache uses 600 minutes.
     */
    public static final String PREF_BADGE_CACHE_INVALIDATION_TIME = "badge_invalidation_time";
    public static final String PREF_OBJECTIVES_CACHE_INVALIDATION_TIME = "objectives_invalidation_time";
    public static final String PREF_TEAM_WORK_CACHE_INVALIDATION_TIME = "team_work_invalidation_time";
    public static final String PREF_TODAY_CACHE_INVALIDATION_TIME = "today_invalidation_time";
    public static final String PREF_MEETINGS_CACHE_INVALIDATION_TIME = "meetings_invalidation_time";
    /**
     * Preference keys holding the epoch-millisecond time at which each module's cache was last
     * cleared or first checked.
     */
    private static final String PREF_LAST_CACHE_TIME_MEETING = "cache_time_meeting";
    private static final String PREF_LAST_CACHE_TIME_TODAY = "cache_time_today";
    private static final String PREF_LAST_CACHE_TIME_BADGES = "cache_time_badges";
    private static final String PREF_LAST_CACHE_TIME_OBJECTIVES = "cache_time_objectives";
    private static final String PREF_LAST_CACHE_TIME_TEAM_WORK = "cache_time_team_work";

    /**
     * Does nothing when either argument is empty. Any existing file of the same name under the
     * ottcache folder in external storage is deleted first, then rewritten from scratch. Write
     * errors propagate after the stream is closed.
     */
    public static void writeContentToFile(String toWrite, String fileName) throws IOException {
        if ((!TextUtils.isEmpty(toWrite)) && (!TextUtils.isEmpty(fileName))) {
            FileOutputStream out = null;
            try {
                File cacheDir = new File(Environment.getExternalStorageDirectory() + "/ottcache/");
                if (!cacheDir.exists()) {
                    // mkdir creates only this one level, so the external storage root must already
                    // exist.
                    cacheDir.mkdir();
                }
                File f = new File(Environment.getExternalStorageDirectory() + "/ottcache/" + fileName);
                if (f.exists()) {
                    f.delete();
                }
                f = new File(Environment.getExternalStorageDirectory() + "/ottcache/" + fileName);
                out = new FileOutputStream(f);

                byte[] data = AppUtil.getUTF8Bytes(toWrite);
                out.write(data, 0, data.length);
                out.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * The file is opened in "rw" mode, which creates it if missing. A new file therefore has
     * length 0 and the text lands at offset 0. An existing file gets the new bytes after its last
     * byte.
     */
    public static void appendContentToFile(String toWrite, File f) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(f.getAbsolutePath(),"rw");
        try {
        long length = 0;
        if(f.exists()){
            length = f.length();
        }
        byte[] data = AppUtil.getUTF8Bytes(toWrite);
        randomAccessFile.seek(length);
        randomAccessFile.write(data, 0, data.length);
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * Returns null for an empty asset name. Otherwise it copies the asset in 8 KB chunks into
     * memory and decodes the whole buffer as UTF-8, so a multi-byte character split across chunks
     * still decodes correctly.
     */
    public static String readContentFromAssetFile(String toRead) throws IOException {
        if (TextUtils.isEmpty(toRead))
            return null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String content = null;
        try {
            in = CoreApplication.getInstance().getAppContext().getAssets().open(toRead);
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (-1 != (n = in.read(buf))) {
                out.write(buf, 0, n);
            }
            in.close();
            content = out.toString("UTF-8");
            out.close();
        } catch (IOException e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
        return content;
    }

    /**
     * Reads the given stream to its end and closes it. A null stream yields null instead of an
     * exception.
     */
    public static String readContentFromAssetFile(InputStream in) throws IOException {
        ByteArrayOutputStream out = null;
        String content = null;
        try {
            if (in != null) {
                out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while (-1 != (n = in.read(buf))) {
                    out.write(buf, 0, n);
                }
                in.close();
                content = out.toString("UTF-8");
                out.close();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
        return content;
    }

    /**
     * Returns null when the file does not exist, and the empty string for an existing empty file.
     */
    public static String readContentFromFile(File f) throws IOException {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String content = null;
        try {
            if (!f.exists())
                return null;

            in = new FileInputStream(f);
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (-1 != (n = in.read(buf))) {
                out.write(buf, 0, n);
            }
            in.close();
            content = out.toString("UTF-8");
            out.close();
        } catch (IOException e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
        return content;
    }

    /**
     * Walks the desired path one segment at a time because mkdir creates only a single level. For
     * root "/sdcard" and desired "a/b/", it creates /sdcard/a and then /sdcard/a/b and returns
     * that absolute path. Empty segments such as the one in "a//b" are skipped, and directories
     * that already exist are reused.
     */
    public static String createFolder(String root, String desired) {
        String upperPath = root;

        StringTokenizer tokenizer = new StringTokenizer(desired, "/");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (!TextUtils.isEmpty(token)) {
                File file = new File(upperPath + "/" + token);
                if (!file.exists())
                    file.mkdir();
                upperPath = file.getAbsolutePath();
            }
        }
        return upperPath;
    }

    /**
     * path is joined directly to each entry name, so it must end with a separator. The method
     * returns false on any IOException, but entries extracted before the failure stay on disk.
     */
    public static boolean unpackZip(String path, String zipname) {
        InputStream is = null;
        ZipInputStream zis = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            String filename;
            is = new FileInputStream(path + zipname);
            bis = new BufferedInputStream(is);
            zis = new ZipInputStream(bis);
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // Rejects entries whose resolved location leaves the target folder. For path
                // "/data/out/", the entry "../x" resolves to /data/x, which fails the check. This
                // makes the whole unpack return false.
                if (!isInsideFolder(path, filename)) {
                    throw new IOException("Entry is outside of the target dir: " + filename);
                }

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File dir = new File(path + filename);
                    dir.mkdirs();
                    continue;
                }

                // Only directory entries are created explicitly; a file entry's parent folder must
                // already exist or come from an earlier directory entry.
                fos = new FileOutputStream(path + filename);
                int readCount;
                // Get Bytes from Zip Input Stream
                byte[] buffer = new byte[1024];
                while ((readCount = zis.read(buffer)) != -1) {
                    // Write the next set of bytes to the output file
                    fos.write(buffer, 0, readCount);
                }
                fos.close();
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                zis.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            try {
                bis.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            try {
                is.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            try {
                fos.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Appending "x" and taking the parent turns "/data/out/" into "/data/out". Both sides are then
     * canonicalised, so ".." segments and symbolic links are resolved before the prefix
     * comparison. Adding the separator to the prefix keeps a sibling such as "/data/outside" from
     * matching "/data/out".
     */
    private static boolean isInsideFolder(String path, String filename) throws IOException {
        File base = new File(path + "x").getParentFile();
        String basePath = (base != null ? base : new File(".")).getCanonicalPath();
        String target = new File(path + filename).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.equals(basePath) || target.startsWith(prefix);
    }

    /**
     * Returns null for an empty key, or when the file is missing or unreadable; read errors are
     * printed, not thrown. Expiry runs before the read, so a key whose module has just timed out
     * reads the cleared state.
     */
    public static String readCachedContent(String cacheKey) throws IOException {
        String content = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            checkAndClearCache(cacheKey);
            FileInputStream inputStream = null;
            ByteArrayOutputStream buffer = null;
            try {
                File cacheDir = CoreApplication.getInstance().getAppContext().getFilesDir();
                File actualFile = new File(cacheDir, cacheKey);
                inputStream = new FileInputStream(actualFile);
                buffer = new ByteArrayOutputStream();

                int n;
                byte[] buf = new byte[8192];
                while (-1 != (n = inputStream.read(buf))) {
                    buffer.write(buf, 0, n);
                }
                inputStream.close();
                content = buffer.toString("UTF-8");
                buffer.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
            }
        }
        return content;
    }

    private static void checkAndClearCache(String cacheKey) {
        // The prefixes are checked in this order and the first match wins. A key matching none of
        // them never expires through this path.
        if (cacheKey.startsWith("mee")) {
            checkCacheTimeDifference("mee", PREF_LAST_CACHE_TIME_MEETING, PreferenceUtil.getLong(PREF_MEETINGS_CACHE_INVALIDATION_TIME, 10 * 60));
        } else if (cacheKey.startsWith("badges")) {
            checkCacheTimeDifference("badges", PREF_LAST_CACHE_TIME_BADGES, PreferenceUtil.getLong(PREF_BADGE_CACHE_INVALIDATION_TIME, 10 * 60));
        } else if (cacheKey.startsWith("obj")) {
            checkCacheTimeDifference("obj", PREF_LAST_CACHE_TIME_OBJECTIVES, PreferenceUtil.getLong(PREF_OBJECTIVES_CACHE_INVALIDATION_TIME, 10 * 60));
        } else if (cacheKey.startsWith("tw")) {
            checkCacheTimeDifference("tw", PREF_LAST_CACHE_TIME_TEAM_WORK, PreferenceUtil.getLong(PREF_TEAM_WORK_CACHE_INVALIDATION_TIME, 10 * 60));
        } else if (cacheKey.startsWith("td")) {
            checkCacheTimeDifference("td", PREF_LAST_CACHE_TIME_TODAY, PreferenceUtil.getLong(PREF_TODAY_CACHE_INVALIDATION_TIME, 10 * 60));
        }
    }

    // Clears the module's cached files once the threshold (in minutes) since the last clear has passed.
    private static void checkCacheTimeDifference(String cacheKey, String prefName, long invalidationThreshold) {
        // The first check for a module only records the current time, so nothing is cleared on
        // that call unless the threshold is 0 or less.
        long currentTime = System.currentTimeMillis();
        long timeToCheck = PreferenceUtil.getLong(prefName, 0L);
        if (timeToCheck == 0) {
            PreferenceUtil.setLong(prefName, currentTime);
            timeToCheck = currentTime;
        }
        long diff = currentTime - timeToCheck;
        // Elapsed milliseconds are divided into whole minutes with truncation. For example,
        // 35,999,999 ms gives 599, which is not at least 600, while 36,000,000 ms gives 600 and
        // triggers a clear. The timestamp is reset only when a clear happens.
        if ((diff / (1000 * 60)) >= invalidationThreshold) {
            clearModuleFiles(cacheKey);
            PreferenceUtil.setLong(prefName, currentTime);
        }
    }

    /**
     * Deletes every listed file whose name starts with the module prefix. The cached_files list
     * itself is left unchanged, so deleted names stay listed.
     */
    private static void clearModuleFiles(String cacheKey) {
        String content = PreferenceUtil.getString("cached_files", "");
        StringTokenizer tokenizer = new StringTokenizer(content, ";");
        while (tokenizer.hasMoreTokens()) {
            String file_name = tokenizer.nextToken();
            if (!file_name.startsWith(cacheKey)) {
                continue;
            }
            File cacheDir = CoreApplication.getInstance().getAppContext().getFilesDir();
            File actualFile = new File(cacheDir, file_name);
            try {
                actualFile.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the file was written. Empty keys or content, and any exception, give
     * false. getBytes uses the platform default charset, which is UTF-8 on Android and matches the
     * UTF-8 decoding in readCachedContent. Writing here does not add the key to cached_files, so
     * only keys listed there by other code can be expired or cleared.
     */
    public static boolean writeCachedContent(String cacheKey, String content) {
        if ((!TextUtils.isEmpty(cacheKey)) && (!TextUtils.isEmpty(content))) {
            try {
                File cacheDir = CoreApplication.getInstance().getAppContext().getFilesDir();
                File actualFile = new File(cacheDir, cacheKey);
                FileOutputStream outputStream = new FileOutputStream(actualFile);
                try {
                    outputStream.write(content.getBytes());
                } finally {
                    outputStream.close();
                }
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Deletes every file named in cached_files regardless of module or age. Names whose files are
     * already gone are simply skipped by delete.
     */
    public static void clearAllCachedFiles() {
        String content = PreferenceUtil.getString("cached_files", "");
        StringTokenizer tokenizer = new StringTokenizer(content, ";");
        while (tokenizer.hasMoreTokens()) {
            String file_name = tokenizer.nextToken();
            File cacheDir = CoreApplication.getInstance().getAppContext().getFilesDir();
            File actualFile = new File(cacheDir, file_name);
            try {
                actualFile.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes only a listed file whose name equals the key exactly. An empty key, or a key absent
     * from cached_files, deletes nothing.
     */
    public static void clearCachedFile(String cacheKey) {
        String content = PreferenceUtil.getString("cached_files", "");
        StringTokenizer tokenizer = new StringTokenizer(content, ";");
        while (tokenizer.hasMoreTokens()) {
            String file_name = tokenizer.nextToken();
            if ((TextUtils.isEmpty(cacheKey)) || (!TextUtils.equals(cacheKey, file_name))) {
                continue;
            }
            File cacheDir = CoreApplication.getInstance().getAppContext().getFilesDir();
            File actualFile = new File(cacheDir, file_name);
            try {
                actualFile.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
