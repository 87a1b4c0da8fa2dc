/*
 * Sends each log call to logcat when enabled is set, and appends it to a per-day file when
 * fileLogEnabled is set. init sets both flags and removes log files older than seven days. All
 * file output goes through the synchronized writeLog, which shares one static FileWriter. writeLog
 * opens that writer lazily and reopens it after any write failure. Files live under <external
 * storage>/<package>/Log/ngg_log_file_<yyyy-MM-dd>. File logging needs AppContext.setContext to
 * have been called first.
 */
package com.tencent.ngg.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * file logger will write logs into file.
 */
public class FileLogger {  
    /**
     * Both flags are volatile because every level method reads them without taking the class lock.
     */
    private static volatile boolean enabled = false; 
    private static volatile boolean fileLogEnabled = false;
    /**
     * Accessed only inside writeLog and closeWriter, which writeLog calls, so the class lock held
     * by writeLog guards it.
     */
    private static FileWriter writer = null;
    
    /**
     * @param isEnabled  whether this log is printed in DDMS. 
     * @param isWriteLogEnabled  whether log should be written in file.
     */
    public static void init(boolean isEnabled, boolean isWriteLogEnabled) {
        enabled = isEnabled;
        fileLogEnabled = isWriteLogEnabled;
        // Old files are pruned on every init call, even when file logging is turned off.
        deleteOldLogs();
    }

    static String getLogDir()
    {
        // A package-visible accessor for the same root directory used for writing and pruning.
        return resolveLogDir();
    }
    /**
     * Returns "" when external storage is not mounted or the package name is empty. In that case
     * callers build the path "/Log".
     */
    private static String resolveLogDir()
    {
        final String sdRoot;
        if (NggUtils.isExternalStorageMounted()) {
        	String packageName = NggUtils.getPackageName();
        	if(TextUtils.isEmpty(packageName)) {
				return "";
			}
        	 sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                     + packageName;
        } else {
        	sdRoot = "";
        }
        return sdRoot;
    }

    /**
     * Each level method tests the logcat flag and the file flag independently, so a message can go
     * to either, both or neither. The first argument to writeLog is the level letter, which
     * becomes the first column in the file.
     */
    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
        if (fileLogEnabled) {
            writeLog("V", tag, msg, null);
        }
    }
    
	public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
        if (fileLogEnabled) {
            writeLog("D", tag, msg, null);
        }
	}
	
	public static void debugWithThrowable(String tag, String msg, Throwable tr) {
	    if(enabled) {
	        Log.d(tag, msg, tr);
	    }
        if (fileLogEnabled) {
            writeLog("D", tag, msg, tr);
        }
	}
	
    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
        if (fileLogEnabled) {
            writeLog("I", tag, msg, null);
        }
    }
    
    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
        if (fileLogEnabled) {
            writeLog("W", tag, msg, null);
        }
    }
    
    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.w(tag, msg, tr);
        }
        if (fileLogEnabled) {
            writeLog("W", tag, msg, tr);
        }
    }

    public static void warnThrowable(String tag, Throwable tr) {
        if (enabled) {
            Log.w(tag, tr);
        }
        if (fileLogEnabled) {
            // Passing a null message makes writeLog leave out the [MSG] column and record only the
            // stack trace.
            writeLog("W", tag, null, tr);
        }
    }
    
    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
        if (fileLogEnabled) {
            writeLog("E", tag, msg, null);
        }
    }
    
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(tag, msg, tr);
        }
        if (fileLogEnabled) {
            writeLog("E", tag, msg, tr);
        }
    }
    
    private static synchronized void writeLog(String logLevel, String tag, String msg, Throwable tr) {
    	
    	// This early return is needed because the permission check below calls a method on the
    	// context.
    	if (AppContext.getContext() == null) {
			Log.w("NGG-SDK-FileLog", "AstApp.self() is null, writeLog return;");
			return;
		}
    	// Each line has the form level, time, tag, then an optional [MSG]text and an optional
    	// [Throwable]stack trace, separated by tabs and ending in CRLF.
    	StringBuilder sb = new StringBuilder(logLevel + "\t");
        sb.append(currentTime() + "\t");
        sb.append(tag + "\t");
        if(msg != null) {
            sb.append("[MSG]" + msg + "\t");
        }
        if(tr != null) {
            sb.append("[Throwable]" + Log.getStackTraceString(tr));
        }
        
        sb.append("\r\n");

    	// The open writer is tried first. On an IOException it is closed and set to null, so the
    	// block below reopens the file and writes the same line again.
    	if(writer != null) {
            try {
                writer.write(sb.toString());
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    writer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                
                writer = null;
            }
        }

    	if(writer == null) {
            // The file name is fixed when the writer is opened, from the date at that moment. An
            // already-open writer keeps writing to that same file.
            String curDate = currentDate();
            String logfileName = new StringBuilder("ngg_log_file").append("_").append(curDate).toString();
    		// From Android M onward, the runtime write permission must be granted. Otherwise, or
    		// when storage is unmounted, the line is dropped with a warning.
    		if(NggUtils.isExternalStorageMounted() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
					AppContext.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                String root =  resolveLogDir();
            	String path = root + "/" + "Log";
    			File logFile = null;
    			File pathFile = new File(path);
                if (pathFile == null || !pathFile.exists()) {
                    // If the directory cannot be created, the line is dropped and writer stays
                    // null, so the next call tries again.
                    if (!pathFile.mkdirs()){
                        Log.w("NGG-SDK", "path = " + path + ", logfileName = " + logfileName + ", mkdirs failed, please open permission in setting, return..." );
                        return;
                    }
                }
                logFile = new File(path, logfileName);
                // A directory occupying the log file's path is deleted first so that createNewFile
                // can succeed.
                if(logFile.isDirectory()) {
                    logFile.delete();
                }
                if(!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        closeWriter();
                        return;
                    }
                }
                try {
                    // FileWriter in append mode keeps earlier content of that day's file.
                    writer = new FileWriter(logFile, true);
                    writer.write(sb.toString());
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Resetting writer to null makes the next call attempt to open the file again.
                    closeWriter();
                }
            } else {
            	Log.w("NGG-SDK-FileLog", "sdcard is not ready, logs will not be saved.");
            }
    		
    	}
    }
    
    private static String currentTime() {
        // A fresh formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);    
        return sf.format(new Date(System.currentTimeMillis()));
    }
    
    private static String currentDate() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);    
        return sf.format(new Date(System.currentTimeMillis()));
    }
    
    private static void closeWriter() {
		if(writer != null) {
			try {
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			writer = null;
		}
	}
    
    /**
     * Takes the text after the last underscore of each file name and parses it as yyyy-MM-dd. A
     * file is deleted when that date is earlier than NggUtils.getPreviousDate(7). Names that fail
     * to parse are logged and left in place.
     */
    private static void deleteOldLogs() {
        Date prevDate = NggUtils.getPreviousDate(7);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.US); 
        String root =  resolveLogDir();
        String path = root + "/" + "Log";
        File logDir = new File(path);
        if (logDir != null && logDir.isDirectory()) {
            File[] files = logDir.listFiles();
            if (files != null) {
                Log.d("NGG-SDK-FileLog", "cur log file count = " + files.length);
                for (File file : files) {
                    if (file != null) {
                        String fileName = file.getName();
                        if (!TextUtils.isEmpty(fileName)) {
                            // For "ngg_log_file_<date>", this extracts the text after the final
                            // underscore, that is, the date part.
                            String curFileDateStr = fileName.substring(fileName.lastIndexOf('_') + 1);
                            Log.d("NGG-SDK-FileLog", "curFileDateStr = " + curFileDateStr);
                            try {
                                Date curFileDate = sf.parse(curFileDateStr);
                                if (curFileDate.getTime() < prevDate.getTime()) {
                                    final boolean deleteRet = file.delete();
                                    Log.d("NGG-SDK-FileLog", "delete file = " + fileName + ", deleteRet = " + deleteRet);
                                }
                            } catch (ParseException e) {
                                Log.w("NGG-SDK-FileLog", "parse data error, curFileDateStr = " + curFileDateStr);
                            }
                        }
                    }
                }
            }
        }
    }
}
