package com.tencent.ngg.wupdata.utils;

import android.content.Context;

import com.tencent.nbf.AppContextHolder;
import com.tencent.ngg.utils.AppContext;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * File helpers over the app's private storage. Directory getters create the directory and end
 * with a separator where callers append a name directly (getFilesDir, getInternalCachePath).
 */
public class FileUtil {
    private static final String COMMON_ROOT = "ngg";
    /** The app's root under its private files directory. */
    public static final String APP_SDCARD_UNAMOUNT_ROOT_PATH = "/" + COMMON_ROOT;

    public static Context getApplicationContext() {
        Context context = AppContext.getContext();
        return context != null ? context : AppContextHolder.getAppContext();
    }

    private static File baseDir(boolean cache) {
        Context context = getApplicationContext();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"), cache ? "ngg-cache" : "ngg-files");
        }
        return cache ? context.getCacheDir() : context.getFilesDir();
    }

    private static String dir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The files directory, ending with a separator. */
    public static String getFilesDir() {
        return dir(baseDir(false)) + File.separator;
    }

    public static String getCacheDir() {
        return dir(baseDir(true));
    }

    /** The cache directory, ending with a separator. */
    public static String getInternalCachePath() {
        return getCacheDir() + File.separator;
    }

    public static String getCommonRootDir() {
        return dir(new File(baseDir(false), COMMON_ROOT));
    }

    /** A directory under the common root; null or empty gives the root itself. */
    public static String getCommonPath(String sub) {
        if (sub == null || sub.isEmpty()) {
            return getCommonRootDir();
        }
        return dir(new File(getCommonRootDir(), sub));
    }

    /** The file at path, its parent directory created; null for an empty path. */
    public static File getFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file;
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && !path.isEmpty() && new File(path).delete();
    }

    public static void deleteFileOrDir(String path) {
        if (path != null && !path.isEmpty()) {
            deleteRecursively(new File(path));
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Copies the whole file into out; false when it can't be read. */
    public static boolean readFile(String path, OutputStream out) {
        if (!isFileExists(path) || out == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readFromFile(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return readFile(path, out) ? out.toByteArray() : null;
    }

    /** The file as UTF-8 text, or null when it can't be read. */
    public static String read(String path) {
        byte[] data = readFromFile(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Replaces the file's content with the text as UTF-8. */
    public static boolean write(String path, String content) {
        File file = getFile(path);
        if (file == null || content == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads "key=value" lines; a missing file gives an empty map. */
    public static Map<String, String> readConfigFile(String path) {
        Map<String, String> map = new HashMap<>();
        if (!isFileExists(path)) {
            return map;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (Exception e) {
            // what was read so far is returned
        }
        return map;
    }

    public static boolean writeObj2File(Object obj, String path) {
        File file = getFile(path);
        if (file == null) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Object readObjFromFile(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
