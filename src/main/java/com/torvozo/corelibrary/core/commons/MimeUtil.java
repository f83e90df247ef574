/*
 * Resolves file extensions to mime types, and mime types to icon indices, through one shared
 * instance. The first getInstance call creates the instance and fills two static tables: one from
 * extension to mime type, and one from mime type to a MIME_ index. getMimeTypeFromExtension reads
 * only the extension table. Later getInstance calls return the same object without refilling
 * anything.
 */
package com.torvozo.corelibrary.core.commons;

import android.graphics.Bitmap;

import java.util.HashMap;

public class MimeUtil {

	private Bitmap mUknownMimeBitmap;
	
	private static MimeUtil INSTANCE = null;
	// Maps file extensions to mime types the platform does not resolve on its own
	public static HashMap<String, String> mPlatformUnsupportedMimeTypeMap = new HashMap<String, String>();
	
	private HashMap<String, Bitmap> mMimeIconCache = new HashMap<String, Bitmap>();

	public static final int MIME_TEXT = 0;

	/**
	 * Static initializers run in textual order, so each index++ hands out the next number: EXCEL
	 * gets 1, WORD 2, and so on up to APK 12, leaving index at 13. Because the values come from a
	 * running counter, they are not compile-time constants and cannot be used as switch case
	 * labels. Inserting a line here shifts every index after it.
	 */
	public static int index = 1;
	public static final int MIME_EXCEL = index++;
	public static final int MIME_WORD = index++;
	public static final int MIME_POWERPOINT = index++;
	public static final int MIME_VIDEO = index++;
	public static final int MIME_QUICKTIME = index++;
	public static final int MIME_AUDIO = index++;
	public static final int MIME_IMAGE = index ++;
	public static final int MIME_PDF = index++;
	public static final int MIME_ZIP = index++;
	public static final int MIME_HTML = index++;
	public static final int MIME_FLV = index++;
	public static final int MIME_APK = index++;
	/**
	 * Lists the indices in the order they were assigned, so MIME_BMP_INDEX[i] equals i for each of
	 * its 13 entries.
	 */
	public static int[] MIME_BMP_INDEX = {MIME_TEXT, MIME_EXCEL, MIME_WORD,
		MIME_POWERPOINT,MIME_VIDEO,MIME_QUICKTIME,MIME_AUDIO,MIME_IMAGE,MIME_PDF,MIME_ZIP,MIME_HTML,MIME_FLV,MIME_APK};

	/**
	 * Keys are exact, case-sensitive mime strings, and several aliases can share one index; for
	 * example, image/png and image/jpeg both give MIME_IMAGE (7).
	 */
	private static HashMap<String, Integer> mMimeToResourceIndexMap = new HashMap<String, Integer>();

	public static MimeUtil getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MimeUtil();
			// Both loaders write into static maps, so running them only inside this branch fills
			// each table once.
			loadMimeIcons();
			loadPlatformUnsupportedMimeTypeMap();
		}
		return INSTANCE;
	}

	private MimeUtil() {
	}

	private static void loadPlatformUnsupportedMimeTypeMap() {
		mPlatformUnsupportedMimeTypeMap.put("flv", "video/flv");
		mPlatformUnsupportedMimeTypeMap.put("mp4", "video/mp4");
	}	
	
	/**
	 * Maps mime types to the index of the icon used for them.
	 */
	private static void loadMimeIcons() {

		mMimeToResourceIndexMap.put("image/png", MIME_IMAGE);
		mMimeToResourceIndexMap.put("image/jpeg", MIME_IMAGE);
		mMimeToResourceIndexMap.put("image/pjpeg", MIME_IMAGE);
		mMimeToResourceIndexMap.put("text/plain", MIME_TEXT);
		mMimeToResourceIndexMap.put("text/x-audiosoft-intra", MIME_TEXT);
		mMimeToResourceIndexMap.put("text/x-c", MIME_TEXT);
		mMimeToResourceIndexMap.put("text/x-script", MIME_TEXT);
		mMimeToResourceIndexMap.put("text/x-h", MIME_TEXT);
		mMimeToResourceIndexMap.put("audio/mpeg", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/mpeg3", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/x-mpeg-3", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/x-mpeg", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/x-midi", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/x-mid", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/nspaudio", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/x-nspaudio", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/midi", MIME_AUDIO);
		mMimeToResourceIndexMap.put("audio/x-aiff", MIME_AUDIO); 
		mMimeToResourceIndexMap.put("audio/aiff", MIME_AUDIO);
		mMimeToResourceIndexMap.put("video/3gpp", MIME_VIDEO);
		// video/flv gets its own FLV index (11), while video/mp4 below falls under the general
		// VIDEO index (4); these are the two types the extension table produces.
		mMimeToResourceIndexMap.put("video/flv",MIME_FLV);
		mMimeToResourceIndexMap.put("application/vnd.android.package-archive", MIME_APK);
		mMimeToResourceIndexMap.put("video/mp4",MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/x-ms-asf", MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/x-ms-asf-plugin", MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/avi", MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/msvideo", MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/x-msvideo", MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/avs-video", MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/x-dv", MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/x-mpeq2a", MIME_VIDEO);
		mMimeToResourceIndexMap.put("video/mpeg", MIME_VIDEO);
		mMimeToResourceIndexMap.put("application/zip", MIME_ZIP);
		mMimeToResourceIndexMap.put("multipart/x-zip", MIME_ZIP);
		mMimeToResourceIndexMap.put("application/x-bzip", MIME_ZIP);
		mMimeToResourceIndexMap.put("application/x-bzip2", MIME_ZIP);
		mMimeToResourceIndexMap.put("application/pdf",MIME_PDF);
		mMimeToResourceIndexMap.put("application/mspowerpoint", MIME_POWERPOINT);
		mMimeToResourceIndexMap.put("application/vnd.ms-powerpoint", MIME_POWERPOINT);
		mMimeToResourceIndexMap.put("application/x-mspowerpoint", MIME_POWERPOINT);
		mMimeToResourceIndexMap.put("application/msword", MIME_WORD);
		mMimeToResourceIndexMap.put("application/excel", MIME_EXCEL);
		mMimeToResourceIndexMap.put("application/x-excel", MIME_EXCEL);
		mMimeToResourceIndexMap.put("application/vnd.ms-excel", MIME_EXCEL);	
	}	
	
	
	/**
	 * Looks the extension up exactly as given, with no leading dot and no case folding: "flv"
	 * gives "video/flv", but ".flv" or "FLV" gives the empty string. Any extension not in the
	 * table, including null, also gives the empty string.
	 */
	public String getMimeTypeFromExtension(String extension)
	{
		if(
			   (mPlatformUnsupportedMimeTypeMap != null)
			&& (mPlatformUnsupportedMimeTypeMap.containsKey(extension))
		 )
			return mPlatformUnsupportedMimeTypeMap.get(extension);
		else
			return "";
	}
	
}
