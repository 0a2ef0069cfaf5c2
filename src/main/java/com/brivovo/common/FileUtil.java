package com.brivovo.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * 打开文件: hands a file to whatever app on the phone views its kind.
 */
public class FileUtil {

	/**
	 * 打开文件, its kind told by its own name.
	 */
	public static void openFile(File file, Context context) {
		openFile(file, file.getName(), context);
	}

	/**
	 * 打开文件, its kind told by the name it came under (a copy in the cache is named by a hash of
	 * its url and has no extension).
	 */
	public static void openFile(File file, String name, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required to start an activity from a context that is not an Activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(name));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Shown when no app handles this type, instead of letting the exception escape.
			Toast.makeText(context, "\u6ca1\u6709\u80fd\u6253\u5f00\u6b64\u6587\u4ef6\u7684\u5e94\u7528", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The MIME type of a name's extension, e.g. "a.JPG" gives image/jpeg; "*&#47;*" when unknown.
	 */
	private static String getMimeType(String name) {
		// Takes the text after the last dot. With no dot, lastIndexOf gives -1 and this is the
		// whole name, which the next line then ignores.
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		// MimeTypeMap is keyed by lowercase extensions without the dot.
		String type = name.contains(".") ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : null;
		return type != null ? type : "*/*";
	}
}
