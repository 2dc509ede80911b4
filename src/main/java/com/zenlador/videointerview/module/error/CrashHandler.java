/*
 * Replaces the default uncaught-exception handler so a crash is written to a timestamped log file
 * before the process is torn down. init must run first, since it stores the Context that
 * collectDeviceInfo reads and registers this object. On a crash, uncaughtException gathers app
 * version and device fields into the shared deviceInfo map and adds the formatted stack trace.
 * When external storage is mounted, it writes the map's text to a file in the err_log folder under
 * the cache directory. It then waits a second, finishes all activities and kills the process.
 */
package com.zenlador.videointerview.module.error;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.util.AppManager;
import com.zenlador.videointerview.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	/**
	 * One map is reused across calls, so each key is overwritten on the next collection;
	 * exception_info is added only when storage is mounted.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * The hyphenated pattern keeps the timestamp usable in a file name, so names sort in time
	 * order to the second.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	/**
	 * Built once when the class loads, from the cache directory VideoCacheManager reports at that
	 * moment.
	 */
	private static String logDir = VideoCacheManager.getInstance().getCacheDir()+"/err_log";

	/**
	 * Set by saveCrashInfo and read by writeLog; both stay null until the first crash is saved.
	 */
	private String fileName;
	private String filePath;

	private CrashHandler() {

	}
	
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}
	
	/**
	 * 打入写入LOG内容
	 * @return log文件名称
	 */
	private String writeLog(String str){
		String name = null;
		try {
			// Opens in append mode, so a second crash within the same second adds to the same file
			// instead of replacing it.
			FileOutputStream fos = new FileOutputStream(filePath, true);
			PrintWriter pw = new PrintWriter(fos);
			pw.print(str);
			pw.close();
			// The name is returned only after a successful write; an IOException leaves it null.
			name = fileName;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return name;
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}
		if(ex != null) {
			// Device fields are refreshed before saveCrashInfo serializes the map.
			collectDeviceInfo(context);
			saveCrashInfo(ex);
		}
		return true;
	}

	private String saveCrashInfo(Throwable ex) {

	    // 判断存储卡是否存在
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		Calendar ca = Calendar.getInstance();
		// Gives a name of the form crash-<timestamp>.cr, which is placed under logDir only when
		// storage is mounted.
		fileName = "crash" + "-" + dateFormat.format(ca.getTime()) + ".cr";
		
		// Without mounted external storage nothing is written and the crash leaves no file.
		if (sdcardExist) {
			filePath = logDir + File.separator + fileName;
			File path = new File(filePath);
			// mkdirs also recreates the cache dir, which a finished interview may have deleted.
			if(!path.getParentFile().exists()) {
				path.getParentFile().mkdirs();
			}
			try {
					ex.printStackTrace();
					deviceInfo.put("exception_info", formatException(ex));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The HashMap text has the form {key=value, ...} in no set order, with the newlines of
			// exception_info kept inside it.
			writeLog(deviceInfo.toString());
		}
		return null;

	}

	/**
	 * Recurses down the getCause chain, one header line plus "\tat" frames per level. Each header
	 * starts with the class of the exception at that level.
	 */
	private String formatException(Throwable ex) {
		StringBuilder message = new StringBuilder();
		String localizedMessage = "";
		// A null or empty message falls back to toString, which for a message-less exception is
		// just the class name.
		if(TextUtils.isEmpty(ex.getLocalizedMessage())) {
			localizedMessage = ex.toString();
		} else {
			localizedMessage = ex.getLocalizedMessage();
		}
		message.append(ex.getClass().getName()).append(":")
		.append(localizedMessage)
		.append("\n");
		StackTraceElement[] stackTraceElements = ex.getStackTrace();
		if(stackTraceElements != null) {
			for(int i = 0; i < stackTraceElements.length; i ++) {
				message.append("\tat ")
				.append(stackTraceElements[i].toString())
				.append("\n");
			}
		}
		Throwable cause = ex.getCause();
		// Each nested cause adds another header and block of frames; recursion stops at the first
		// null cause.
		if(cause != null) {
			message.append(formatException(cause));
		}
		return message.toString();
	}

	public void init(Context context) {
		this.context = context;
		// The previous handler is read before this object replaces it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Package info comes from the context passed in, while the device fields use the Context
	 * stored by init.
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				deviceInfo.put("versionName", pi.versionName == null ? "not set"
						: pi.versionName);
				// versionCode is turned into a string by concatenation with the empty string.
				deviceInfo.put("versionCode", "" + pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		deviceInfo.put("manufacturer", DeviceInfo.getManufacturer());
		deviceInfo.put("sys_version", "" + DeviceInfo.getSdkVersion());
		deviceInfo.put("imei", DeviceInfo.getDeviceId(this.context));
		deviceInfo.put("model", DeviceInfo.getModel());
		deviceInfo.put("free_mem",
				"" + DeviceInfo.getAvailableMemory(this.context));
		deviceInfo.put("connect_type",
				DeviceInfo.getNetworkType(this.context));
		deviceInfo.put("channel", "000");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		handleException(ex);
		try {
            // Waits one second before shutdown; an interrupt only prints its trace and shutdown
            // goes on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
		AppManager.finishAllActivities();
		// Finishing activities first lets them close before the process is killed and System.exit
		// runs.
		Process.killProcess(Process.myPid());
		System.exit(1);
	}

	
}
