/*
 * Static logging front that writes each message to logcat and can also append it to a log file. A
 * level logs only while its flag is on. File output also needs both fileLevelEnabled and
 * fileOutputEnabled, and the tag filter, when on, limits file entries to allowed tags. writeLog
 * opens the file lazily, starts a new timestamped file when the current one is missing or has
 * reached 20 MB, and then writes through the single shared instance. The writer, time format and
 * path are static and shared by every caller.
 */
package com.welravia.common.util;

import android.os.Build;
import android.util.Log;

import com.welravia.common.base.AppInfo;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LogWriter {

	private static LogWriter instance;
	private static String logFilePath;
	private static String tag = "LogWriter";
	private static String debugLevel = "D";
	private static String warnLevel = "W";
	private static String infoLevel = "I";
	private static String errorLevel = "E";
	private static Writer writer;
	private static SimpleDateFormat timeFormat;

	private static ArrayList<String> allowedTags = new ArrayList<>();
	private static boolean fileLevelEnabled;
	private static boolean fileOutputEnabled;
	private static boolean tagFilterEnabled;
	private static boolean infoEnabled;
	private static boolean warnEnabled;
	private static boolean debugEnabled;
	private static boolean errorEnabled;

	/**
	 * Only open creates the instance, and creating it also adds these two tags to the allowed
	 * list.
	 */
	private LogWriter(String fileName) {
		logFilePath = fileName;
		writer = null;
		allowTag("PrintAlertUtils");
		allowTag("SystemBroadcastReceiver");
	}

	/**
	 * Returns null for a null throwable; otherwise it captures the printStackTrace output as a
	 * string.
	 */
	private static String stackTraceToString(Throwable e) throws IOException {
		String result = null;

		if (e == null)
			return null;

		ByteArrayOutputStream bytearray = new ByteArrayOutputStream();
		try {
			e.printStackTrace(new PrintStream(bytearray));
		} finally {
			bytearray.close();
		}
		result = bytearray.toString();

		return result;
	}

	/**
	 * Duplicates are ignored, so each tag appears once in the list.
	 */
	public static void allowTag(String tag) {
		if (!allowedTags.contains(tag)) {
			allowedTags.add(tag);
		}
	}

	public static void debug(String tag, String message) {
		if (debugEnabled) {
			if (message == null)
				Log.d(tag, "null");
			else
				Log.d(tag, message);
			// The original message goes to writeLog even when null, and writeEntry then skips it.
			writeLog(debugLevel, tag, message, null);
		}
	}

	public static void debug(String tag, String message, Throwable e) {
		if (debugEnabled) {
			Log.d(tag, message, e);
			writeLog(debugLevel, tag, message, e);
		}
	}

	public static void setFileOutput(boolean enabled) {
		fileOutputEnabled = enabled;
	}

	public static LogWriter open(String fileName) {
		try {
			if (instance == null) {
				instance = new LogWriter(fileName);
			}
			// Each call reopens the shared writer in append mode on the given path, even when the
			// instance already exists.
			logFilePath = fileName;
			
			File file = new File(logFilePath);
			FileUtils.createDir(file.getParent());
			// Existence is checked before FileWriter creates the file, so the device and app
			// header goes only into new files.
			boolean existing = file.exists();

			// Uses a 2048-character buffer, and writeEntry flushes after every entry.
			writer = new BufferedWriter(new FileWriter(logFilePath, true), 2048);

			// writes a basic header if this is a new logfile
			if (!existing) {
				writer.write("[Build.MODEL]: " + Build.MODEL + "\n");
				writer.write("[Build.VERSION.SDK_INT]: " + Build.VERSION.SDK_INT + "\n");
				writer.write("[Build.VERSION.RELEASE]: " + Build.VERSION.RELEASE + "\n");
				
				writer.write("[APP.VERSION.CODE]: " + AppInfo.getVersionCode() + "\n");
				writer.write("[APP.VERSION.NAME]: " + AppInfo.getVersionName() + "\n");

				writer.write("[SCREEN.Density]: " + PhoneInfoUtils.getDensity() + "\n"); // 像素密度
				writer.write("[SCREEN.WIDTH.PX]: " + PhoneInfoUtils.getWidthPx() + "\n");
				writer.write("[SCREEN.HEIGHT.PX]: " + PhoneInfoUtils.getHeightPx() + "\n");
				writer.write("[SCREEN.WIDTH.DP]: " + PhoneInfoUtils.getWidthDp() + "\n");
				writer.write("[SCREEN.HEIGHT.DP]: " + PhoneInfoUtils.getHeightDp() + "\n");
				
				writer.write("\n");
			}

			timeFormat = new SimpleDateFormat(
					"[yy-MM-dd HH:mm:ss.SSS]: ", Locale.CHINA);
		} catch (IOException e1) {
			// On IOException the error is logged and the instance is still returned.
			Log.e(tag, null, e1);
		}
		return instance;
	}

	public static void error(String tag, String message) {
		if (errorEnabled) {
			if (message == null)
				Log.e(tag, "null");
			else
				Log.e(tag, message);
			writeLog(errorLevel, tag, message, null);
		}
	}

	private static void writeLog(String label, String tag, String message, Throwable e) {

		if (fileLevelEnabled && fileOutputEnabled) {
			// Reopens when there is no instance, the file was removed, open never set the time
			// format, or the file reached the size limit.
			if (instance == null || !instance.fileExists() || timeFormat == null || instance.isFileTooLarge()) {

				if (instance != null) {
					try {
						instance.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				// Builds the name from the log directory, phoneDir, the current time and the
				// device model, so each rotation starts a new file.
				instance = LogWriter
						.open(AppInfo.getLogDir() + AppInfo.phoneDir + "_"
								+ new SimpleDateFormat("yyyyMMdd HHmmss", Locale.CHINA).format(new Date()) + "_"
								+ Build.MODEL + ".log");

				// Writes the same entry again now that a file is open.
				writeLog(label, tag, message, e);

			} else {
				// With the tag filter on, only tags added through allowTag reach the file; logcat
				// output above is not filtered.
				if (!tagFilterEnabled || allowedTags.contains(tag)) {
					instance.writeEntry(label, tag, message, e);
				}
			}
		}
	}

	public static void error(String tag, String message, Throwable e) {
		if (errorEnabled) {
			Log.e(tag, message, e);
			writeLog(errorLevel, tag, message, e);
		}
	}

	private boolean fileExists() {
		File logFile = new File(logFilePath);
		return logFile.exists();
	}

	public static void info(String tag, String message) {
		if (infoEnabled) {
			if (message == null)
				Log.i(tag, "null");
			else
				Log.i(tag, message);
			writeLog(infoLevel, tag, message, null);
		}
	}

	public static void warn(String tag, String message) {
		// Passes a null throwable on to the three-argument form.
		warn(tag, message, null);
	}

	public static void warn(String tag, String message, Throwable e) {
		if (warnEnabled) {
			Log.w(tag, message, e);
			writeLog(warnLevel, tag, message, e);
		}
	}

	private boolean isFileTooLarge() {
		File file = new File(logFilePath);
		// A missing file also counts as too large; the limit is 10*2*1024*1024 = 20,971,520 bytes.
		return !file.exists() || (file.exists() && file.length() >= 10 * 2 * 1024 * 1024); //最大记录20M log
	}

	/**
	 * Turns off every level and the file level; fileOutputEnabled keeps its value.
	 */
	public static void resetLevels() {
		fileLevelEnabled = false;
		tagFilterEnabled = false;
		infoEnabled = false;
		debugEnabled = false;
		warnEnabled = false;
		errorEnabled = false;
	}

	public void close() throws IOException {
		if (writer != null) {
			writer.close();
		}
	}

	/**
	 * Writes one line such as "[yy-MM-dd HH:mm:ss.SSS]: D MyTag message", followed by any stack
	 * trace, and then flushes. It needs open to have set the writer and time format first.
	 */
	public void writeEntry(String label, String tag, String message, Throwable e) {
		try {
			writer.write(timeFormat.format(new Date()));
			writer.write(label + " ");
			if (tag != null)
				writer.write(tag + " ");
			if (message != null)
				writer.write(message);
			if (e != null)
				writer.write(stackTraceToString(e));
			writer.write("\n");
			writer.flush();
		} catch (IOException e1) {
			Log.e(LogWriter.tag, null, e1);
		}
	}
	
}
