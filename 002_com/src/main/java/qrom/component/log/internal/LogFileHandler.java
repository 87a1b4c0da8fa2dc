/*
 * Writes log and trace text to files on one Looper thread, keeping each open writer, its file, its
 * running size and the day it was opened as handler state between messages. A MSG_LOG or MSG_TRACE
 * message carries a String in msg.obj, which is appended to a daily log file or a per-process
 * trace file. The file is reopened when the day of month changes and renamed aside once it passes
 * its size limit. Rotated log files are numbered with an index kept in a properties file, and
 * trimming deletes the oldest log and crash files by modification time. Other message codes close
 * writers, stop logging and quit the thread, or delete expired files.
 */
package qrom.component.log.internal;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Properties;

import qrom.component.log.QRomLog;
import qrom.component.log.QRomLogBaseConfig;

public final class LogFileHandler extends Handler {

	/**
	 * Reused calendar, set to the current time at the start of each write message so the day check
	 * and the stored day come from one reading.
	 */
	private Calendar calendar = null;
	private boolean traceOpen = false;
	private FileWriter traceWriter = null;
	private File traceFile = null;
	private long traceSize = 0L;
	/**
	 * Day of month the trace file was opened on, or -1 when none is open; a different day on the
	 * next write forces a reopen.
	 */
	private int traceDay = -1;
	private boolean logOpen = false;
	private FileWriter logWriter = null;
	private File logFile = null;
	private long logSize = 0L;
	/**
	 * Day of month the log file was opened on, or -1 when none is open.
	 */
	private int logDay = -1;
	private String processName = null;
	private QRomLogBaseConfig config = null;
	/**
	 * Number of directory entries above which trimLogFiles starts sorting and deleting.
	 */
	private int maxLogFiles = 4;
	/**
	 * Rotation index for log files; -1 means it has not yet been read from log.cfg.
	 */
	private int logIndex = -1;
	/**
	 * Refreshed on each log rotation from whether openLogConfigPath exists; while true, rotation
	 * does not continue the stored index and MSG_LOG skips trimming.
	 */
	private boolean openLogExists = false;

	public LogFileHandler(Looper looper, QRomLogBaseConfig config) {
		super(looper);
		this.config = config;
		this.calendar = Calendar.getInstance();
	}
	
	/**
	 * Caches the process name with every ':' replaced by '_', or "pid-" plus the process id when
	 * no name is found. Trace files get just that name, so there is one trace file per process.
	 * Log files add the year, two-digit month and two-digit day, so process "app:remote" gives
	 * "app_remote_" followed by eight digits, and a new log file begins each day.
	 */
	private String buildFileSuffix(boolean isTrace){
		if (processName == null) {
			processName = LogStorage.getProcessName();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.replaceAll(":", "_");
			}
		}
		
		if (TextUtils.isEmpty(processName)) {
			processName = "pid-" + android.os.Process.myPid();
		}
		
		if (isTrace) {
			return processName;
		}
		
		Calendar c = Calendar.getInstance();
		return String.format("%s_%d%02d%02d", 
				processName, c.get(Calendar.YEAR),
				(c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Resets every trace field including traceDay, so the next MSG_TRACE opens a file again; a
	 * close failure is only printed.
	 */
	private void closeTraceWriter() {
		if (traceWriter != null) {
			try {
				traceWriter.close();
			} catch (IOException ioe) {
				System.out.println(ioe.getMessage());
			}
			traceWriter = null;
		}
		traceOpen = false;
		traceSize = 0L;
		traceFile = null;
		traceDay = -1;
	}
	
	private void closeLogWriter() {
		if (logWriter != null) {
			try {
				logWriter.close();
			} catch (IOException ioe) {
				System.out.println(ioe.getMessage());
			}
			logWriter = null;
		}
		logOpen = false;
		logSize = 0L;
		logFile = null;
		logDay = -1;
	}
	
	/**
	 * Unlike closeTraceWriter, this also renames the current file through stampTraceFile, so the
	 * next MSG_TRACE creates a fresh file under the same trace name.
	 */
	private void rotateTraceFile() {
		if (traceWriter != null) {
			try {
				traceWriter.close();
			} catch (IOException ioe) {
				System.out.println(ioe.getMessage());
			}
			traceWriter = null;
			traceSize = 0L;
		}
		if (traceFile != null) {
			stampTraceFile(traceFile);
		}
		traceOpen = false;
		traceFile = null;
		traceDay = -1;
	}
	
	/**
	 * Only files named trace_*.txt are renamed: ".txt" becomes "_" plus a fourteen-digit
	 * year-to-second stamp plus ".log". If creating or renaming throws, both the original and the
	 * target are deleted and null is returned.
	 */
	private static File stampTraceFile(File trace) {
		if (trace.getName().startsWith("trace_") && trace.getName().endsWith(".txt")) {
			Calendar calendar = Calendar.getInstance();
			String suffix = String.format("%d%02d%02d%02d%02d%02d", 
					calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), 
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
			
			String filename = trace.getAbsolutePath().replace(".txt", "_" + suffix + ".log");
			File tf = new File(filename);
			try {
				tf.createNewFile();
				trace.renameTo(tf);
				return tf;
			} catch (Exception e) {
				trace.delete();
				if (tf.exists()) {
					tf.delete();
				}
			}
		}
		return null;
	}
	
	/**
	 * Closes the log writer and renames the current file to mainName(n).log. If the stored index
	 * is at least 4, exactly four files match mainName and there is no marker file, the index is
	 * incremented, so 4 becomes 5. Otherwise it becomes the number of matches, such as 2, or 1 if
	 * listing fails. The new index is saved to log.cfg.
	 */
	private void rotateLogFile() {
		if (logWriter != null) {
			try {
				logWriter.close();
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			logWriter = null;
		}
		
		if (logFile != null) {
			String mainName = logFile.getName().replace(".log", "");
			String[] logFiles = LogStorage.getLogDirectory(config.getPackageName(), false)
					.list(new LogFileFilter(this, mainName));
			openLogExists = new File(openLogConfigPath).exists();

			// On the first rotation the index is loaded from log.cfg; a missing or unreadable file
			// yields 4.
			if (logIndex == -1) {
				logIndex = readLogLimit(config.getPackageName(), 0);
			}

			if ((logIndex >= 4) && (logFiles != null) && (logFiles.length == 4)&& !openLogExists ) {
				logIndex += 1;
			} else {
				logIndex = logFiles == null ? 1 : logFiles.length;
			}
			File f1 = new File(logFile.getParent(), mainName + "(" + logIndex + ").log");
			logFile.renameTo(f1);

			writeLogLimit(config.getPackageName(), 0, logIndex);
		}
		logOpen = false;
		logFile = null;
	}
	
	/**
	 * Returns the integer stored under "dingdang_log" in log.cfg under the app's external files
	 * directory, or 4 if the file is missing, the key is absent or the value is not a number.
	 */
	private static int readLogLimit(String pkg, int defaultValue){
		try {
			String spath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + pkg + "/files/log.cfg";
			Properties properties = new Properties();
			InputStream in = new BufferedInputStream(new FileInputStream(spath));
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			//获取属性值
			Enumeration<?> e = properties.propertyNames();
			String strKey = null;
			String strValue = null;
			while(e.hasMoreElements()){
				strKey = (String)e.nextElement();
				if ("dingdang_log".equals(strKey)) {
					strValue = properties.getProperty(strKey);
					return Integer.parseInt(strValue);
				}
			}
		} catch (Exception e) {
			//do nothing
		}
		return 4;
	}
	
	/**
	 * Creates log.cfg and its directories if needed, loads the existing properties, sets
	 * "dingdang_log" to value and writes the whole set back; IO failures are ignored.
	 */
	private static void writeLogLimit(String pkg, int defaultValue,int value){
		try {
			  Properties pps = new Properties();
			  String spath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + pkg + "/files/log.cfg";
			  File f = new File(spath);
			  if (!f.getParentFile().exists())
			  {
			    f.getParentFile().mkdirs();
			  }
			  
			  if (!f.exists()) {
				  f.createNewFile();
			  }
			  InputStream in = new FileInputStream(spath);
			  pps.load(in);
			 // The properties are loaded before this stream is opened because opening it truncates
			 // the file.
			 OutputStream out =new FileOutputStream(spath);
			 pps.setProperty("dingdang_log" ,value+"");
			 pps.store(out, "saveTsrConfig value");
			 in.close();
			 out.close();
			} catch (IOException e) {
			 
			}
	}
			
	/**
	 * Deletes entries whose names begin with "log" or "crash" and whose last modification is more
	 * than expired milliseconds ago.
	 */
	private static void deleteExpiredFiles(File logDir, long expired) {
		if (logDir != null && logDir.exists()) {
			File[] files = logDir.listFiles();
			if (files != null && files.length > 0) {
				for (File File : files) {
					if ((File.getName().startsWith("log")|| File.getName().startsWith("crash")) && System.currentTimeMillis() - File.lastModified() > expired) {
						File.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Acts only when the directory holds more than maxLogFiles entries of any kind. It then
	 * gathers names starting with "log" or "crash", sorts them oldest first and deletes from the
	 * front, keeping the four newest. With six such files, k runs over 0 and 1, deleting the two
	 * oldest.
	 */
	private void trimLogFiles(File parentFiles) {
		if (parentFiles != null && parentFiles.exists()) {
			File[] files = parentFiles.listFiles();
			if (files != null && files.length > maxLogFiles) {
				QRomLog.d("QRomLogHandler", "checkDelExpiredLogFile:"
						+ parentFiles.getAbsolutePath());
				ArrayList<File> logFiles = new ArrayList<File>();
				for (File File : files) {
					if (File.getName().startsWith("log")|| File.getName().startsWith("crash")) {
						logFiles.add(File); 
					}
				}
				if (logFiles.size() > maxLogFiles) {
					Collections.sort(logFiles, new LastModifiedComparator());
					int logSize = logFiles.size();
					for (int k = 0; k < logSize -4; ++k) {
						File file = logFiles.get(k);
						if (file != null && file.exists()) {
							file.delete();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Orders files by last-modified time ascending, so the oldest comes first; equal times compare
	 * as 0.
	 */
	static final class LastModifiedComparator implements Comparator {

		@Override
		public final int compare(Object lhs, Object rhs) {
			return compareModified((File) lhs, (File) rhs);
		}

		private static int compareModified(File lhs, File rhs) {
			if (lhs.lastModified() > rhs.lastModified()) {
				return 1;
			} else if (lhs.lastModified() < rhs.lastModified()) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Drops pending trace messages, stamps and releases the trace file and closes the log writer.
	 * It then quits the looper if this runs on a HandlerThread, after which later messages are not
	 * processed.
	 */
	private void stopLogging(boolean quit) {
		removeMessages(MSG_TRACE);
		removeMessages(MSG_TRACE_CLOSE);
		
		rotateTraceFile();
		closeLogWriter();
		
		// Quits the looper thread whenever running on a HandlerThread.
		if (HandlerThread.class.isInstance(Thread.currentThread())) {
			HandlerThread thread = (HandlerThread) Thread.currentThread();
			thread.quit();
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		// Nonzero means a trim should follow; each write case clears it and sets it again only
		// when a file was opened or rotated.
		int nextCheckFile = 1;
		switch (msg.what) {
		case MSG_LOG:
			calendar.setTimeInMillis(System.currentTimeMillis());
			nextCheckFile = 0;
			try {
				// Reopens when nothing is open or the day of month changed, which also moves
				// writing to the new day's file name.
				if (!logOpen || (logDay != calendar.get(Calendar.DAY_OF_MONTH))) {
					closeLogWriter();
					File logDir = LogStorage.getLogDirectory(config.getPackageName(), false);
					if (logDir != null) {
						nextCheckFile = 1;
						logFile = LogStorage.createLogFile(logDir.getAbsolutePath(), "log_" + buildFileSuffix(false) + ".log");
						logDay = calendar.get(Calendar.DAY_OF_MONTH);
						if (logFile != null) {
							try {
								logWriter = new FileWriter(logFile, true);
								logOpen = true;
								logSize = logFile.length();
							} catch (IOException ioe) {
								logWriter = null;
								logSize = 0L;
							}
						}
					}
					// When no writer could be opened, a close is scheduled in 180000 ms (three
					// minutes) and this message's text is dropped; the finally block still runs on
					// this return.
					if (logWriter == null) {
						sendEmptyMessageDelayed(MSG_LOG_CLOSE, 180000L);
						return;
					}
				}
				if (logWriter != null) {
					try {
						logWriter.write((String) msg.obj);
						logWriter.flush();
						// Size is counted in characters of the message, not in encoded bytes.
						logSize += ((String) msg.obj).length();
					} catch (IOException ioe) {
						closeLogWriter();
					}
				}
				// Past 8 MiB the file is renamed aside; the next MSG_LOG finds logOpen false and
				// opens a fresh file under the day's name.
				if (logSize > 8 * 1024 * 1024L) {
					rotateLogFile();
					nextCheckFile = 1;
				}
			} catch (Exception e) {
				if (e.getMessage() != null) {
					QRomLog.w("TraceLog", e.getMessage());
				} else {
					QRomLog.w("TraceLog", "Write log catch a null exception!!!");
				}
			} finally {
				// Trim old files after a new log file was opened or the current one rotated.
				if (nextCheckFile != 0 && !openLogExists) {
					trimLogFiles(LogStorage.getLogDirectory(config.getPackageName(), false));
				}
			}
			break;
		case MSG_LOG_CLOSE:
			closeLogWriter();
			break;
		case MSG_TRACE:
			calendar.setTimeInMillis(System.currentTimeMillis());
			nextCheckFile = 0;
			// Same reopen rule as MSG_LOG, but the trace name has no date, so the same file is
			// reopened on a new day.
			if (!traceOpen || (traceDay != calendar.get(Calendar.DAY_OF_MONTH))) {
				closeTraceWriter();
				File logDir = LogStorage.getLogDirectory(
						config.getPackageName(), false);
				if (logDir != null) {
					traceFile = LogStorage.createLogFile(logDir.getAbsolutePath(), "trace_" + buildFileSuffix(true) + ".txt");
					if (traceFile != null) {
						traceDay = calendar.get(Calendar.DAY_OF_MONTH);
						try {
							traceWriter = new FileWriter(traceFile, true);
							traceOpen = true;
							traceSize = traceFile.length();
						} catch (IOException ioe) {
							closeTraceWriter();
						}
					}
					nextCheckFile = 1;
				}
				// Uses break rather than return, since this case has no finally block to reach.
				if (traceWriter == null) {
					sendEmptyMessageDelayed(MSG_TRACE_CLOSE, 180000L);
					break;
				}
			}
			if (traceWriter != null) {
				try {
					traceWriter.write((String) msg.obj);
					traceWriter.flush();
					traceSize += ((String) msg.obj).length();
				} catch (IOException ioe) {
					closeTraceWriter();
				}
			}
			// Past 1 MiB the trace file is stamped and renamed, and the next MSG_TRACE starts a
			// new one.
			if (traceSize > 1024 * 1024L) {
				rotateTraceFile();
				nextCheckFile = 1;
			}
			if (nextCheckFile != 0) {
				// Trims the directory from the one-argument getLogDirectory overload, as
				// MSG_TRIM_EXTERNAL_STORAGE also does.
				trimLogFiles(LogStorage.getLogDirectory(config.getPackageName()));
			}
			break;
		case MSG_TRACE_CLOSE:
			closeTraceWriter();
			break;
		case MSG_STORAGE_STATE_CHANGE:
			// Both branches stop logging in the same way.
			if (msg.obj == null) {
				stopLogging(false);
			} else {
				stopLogging(true);
			}
			break;
		case MSG_TRIM_LOG_FILES:
			// 259200000 ms is three days, applied in turn to each of the three log directories.
			deleteExpiredFiles(LogStorage.getLogDirectory(config.getPackageName(), true), 259200000L);
			deleteExpiredFiles(LogStorage.getLogDirectory(config.getPackageName(), false), 259200000L);
			deleteExpiredFiles(LogStorage.getLogDirectory(config.getPackageName()), 259200000L);
			break;
		case MSG_TRIM_EXTERNAL_STORAGE:
			trimLogFiles(LogStorage.getLogDirectory(config.getPackageName(), false));
			trimLogFiles(LogStorage.getLogDirectory(config.getPackageName()));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message codes read from msg.what; the write codes expect a String in msg.obj.
	 */
	private static final int MSG_LOG = 1;
	private static final int MSG_LOG_CLOSE = 2;
	private static final int MSG_TRACE = 3;
	private static final int MSG_TRACE_CLOSE = 4;
	private static final int MSG_STORAGE_STATE_CHANGE = 5;
	private static final int MSG_TRIM_LOG_FILES = 6;
	private static final int MSG_TRIM_EXTERNAL_STORAGE = 7;
	
	/**
	 * Resolved once when the class loads, from the external storage root.
	 */
	private static final String openLogConfigPath = Environment.getExternalStorageDirectory() + "/openlog.cfg";

}
