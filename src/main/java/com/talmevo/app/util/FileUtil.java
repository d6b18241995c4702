/*
 * Reads text, streams and bitmaps from app assets, raw resources and the app's external files
 * directory, and writes streams there. Asset lookups go through getAsset. It prefers the language
 * folder that getAssetFolderForCurrentLanguage picks once from Helper.usedLocaleIdentifier, plus a
 * "loggedIn/" subfolder while the user is logged in, and falls back step by step to the plain
 * asset root. Writes to external storage only go ahead when the storage state is MEDIA_MOUNTED,
 * and the directory comes from getExternalStorageDirectory. Bitmaps are decoded with a source
 * density so that images made for a given resolution scale to the screen's densityDpi.
 */
package com.talmevo.app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talmevo.app.App;

import de.bellavo.android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FileUtil {

    private static final int BUFFER_LEN = 1024;
    /**
     * Cached for the whole process once it holds a value; a null left by a failed asset listing
     * means the next call tries again.
     */
    private static String assetLanguageFolder;

    /**
     * Reads straight from the asset root with no language or login lookup, using the platform
     * default charset; returns "" on IOException.
     */
    public static String readFileFromBaseAssets(String filename, Context context) {
        AssetManager assetManager = context.getAssets();
        String result = "";
        try {
            InputStream inputStream = assetManager.open(filename);
            // available() is taken as the whole asset length, and one read() call is relied on to
            // fill the buffer.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer);
        } catch (IOException e) {
            Log.d(e);
        }
        return result;
    }

    /**
     * Same as readFileFromBaseAssets, but language and loggedIn variants are found first through
     * getAsset.
     */
    public static String readFileFromAssets(String filename, Context context) {
        AssetManager assetManager = context.getAssets();
        String result = "";
        try {
            InputStream inputStream = getAsset(assetManager, filename);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer);
        } catch (IOException e) {
            Log.d(e);
        }
        return result;
    }

    /**
     * Returns null on IOException; otherwise the caller owns the stream and must close it.
     */
    public static InputStream getStreamFromAssets(String filename, Context context){
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = getAsset(assetManager, filename);
        } catch (IOException e) {
            Log.d(e);
        }
        return inputStream;
    }

    public static String readFileFromRawResources(String resName, Context context) {
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
        InputStream is = context.getResources().openRawResource(id);

        String string = inputStreamToString(is);
        try {
            if(is != null){
                is.close();
            }
        } catch (IOException e) {
            Log.d(e);
        }
        return string;
    }

    /**
     * Each line gets a "\n" appended, so "\r\n" endings become "\n" and non-empty output always
     * ends in a newline; on IOException the text read so far is returned. The stream is not closed
     * here.
     */
    public static String inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd;
        try {
            rd = new BufferedReader(new InputStreamReader(is));

            // Read response until the end
            while ((line = rd.readLine()) != null) {
                total.append(line);
                total.append("\n");
            }
        } catch (IOException e) {
            Log.e(e);
        }
        // Return full string
        return total.toString();
    }

    /**
     * isExternalStorageReadable also accepts MEDIA_MOUNTED, so this is true only when the state is
     * exactly MEDIA_MOUNTED.
     */
    public static boolean hasPermissionToWriteToExternalStorage() {
        return isExternalStorageWritable() && isExternalStorageReadable();
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns silently when storage is not mounted and throws when no directory can be resolved;
     * the result of mkdirs is ignored.
     */
    static public void createDirectoryOnExternalStorage(String subdirectory) {
        if (!hasPermissionToWriteToExternalStorage()) {
            return;
        }

        File path = getExternalStorageDirectory();
        if (path == null) {
            throw new RuntimeException("Can't write or read external storage");
        }
        File dirs = new File(path, subdirectory);
        dirs.mkdirs();
    }

    /**
     * Copies in BUFFER_LEN chunks; I/O errors are logged, not thrown, and the input stream is left
     * open for the caller.
     */
    private static void write(File file, InputStream stream) {
        try {
            OutputStream write = new BufferedOutputStream(new FileOutputStream(file), BUFFER_LEN);
            byte[] buffer = new byte[BUFFER_LEN];
            int readByte = -1;
            while ((readByte = stream.read(buffer)) != -1) {
                write.write(buffer, 0, readByte);
            }
            write.close();
        } catch (FileNotFoundException e) {
            Log.e(e);
        } catch (IOException e) {
            Log.e(e);
        }
    }

    /**
     * An existing file is left as it is and the stream is not read; a path that is already a
     * directory only gets mkdirs.
     */
    public static void writeToExternalStorageIfNotExists(String filename, InputStream stream) {
        if (!hasPermissionToWriteToExternalStorage()) {
            return;
        }

        File path = getExternalStorageDirectory();
        if (path == null) {
            throw new RuntimeException("Can't write or read external storage");
        }
        File file = new File(path, filename);
        if (file.isDirectory()) {
            file.mkdirs();
        } else {
            if (!file.exists()) {
                write(file, stream);
            }
        }
    }

    /**
     * Unlike writeToExternalStorageIfNotExists, this overwrites an existing file, because
     * FileOutputStream truncates it.
     */
    public static void writeToExternalStorage(String filename, InputStream stream) {
        if (!hasPermissionToWriteToExternalStorage()) {
            return;
        }

        File path = getExternalStorageDirectory();
        if (path == null) {
            throw new RuntimeException("Can't write or read external storage");
        }
        File file = new File(path, filename);
        if (file.isDirectory()) {
            file.mkdirs();
        } else {
            write(file, stream);
        }
    }

    /**
     * From API 8 on this is getExternalFilesDir(null), which can be null when storage is
     * unavailable. Older versions build Android/data/<package>/cache under the SD root, and return
     * null if it can't be created.
     */
    public static File getExternalStorageDirectory() {
        File ret = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            ret = App.getContext().getExternalFilesDir(null);
        } else {
            File sdDir = Environment.getExternalStorageDirectory();
            if (sdDir.exists()) {
                File cacheDirectory = new File(sdDir, "Android"
                        + File.separator + "data" + File.separator + App.getContext().getPackageName() + File.separator + "cache" + File.separator);
                boolean dirIsAvailable = false;
                if (cacheDirectory.exists() || cacheDirectory.mkdirs()) {
                    dirIsAvailable = true;
                }
                if (dirIsAvailable) {
                    ret = cacheDirectory;
                }
            }
        }
        return ret;
    }

    /**
     * Only builds the File object; it does not check that the file exists, and it returns null
     * when storage is not mounted or has no directory.
     */
    public static File getFileForFilename(String filename) {
        File ret = null;
        // Check if we're mounted
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File storageDirectory = getExternalStorageDirectory();
                if (storageDirectory != null) {
                    ret = new File(storageDirectory, filename);
                }
            } catch (Exception e) {
                Log.e(e);
            }
        }
        return ret;
    }

    /**
     * Returns null when storage is not mounted or the file is missing; the RuntimeException for a
     * null directory is not caught here.
     */
    public static InputStream getFromExternalStorage(String filename) {
        if (!hasPermissionToWriteToExternalStorage()) {
            return null;
        }
        try {
            File path = getExternalStorageDirectory();
            if (path == null) {
                throw new RuntimeException("Can't write or read external storage");
            }
            File file = new File(path, filename);
            FileInputStream fis = new FileInputStream(file);
            return fis;
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    public static Bitmap getBitmapDrawableFromExternalStorage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        // Files are treated as xhdpi (320 dpi) and scaled to the screen, so a 100 px image decodes
        // to 150 px on a 480 dpi screen.
        options.inDensity = DisplayMetrics.DENSITY_XHIGH;

        InputStream inputStream = getFromExternalStorage(path);
        Rect rect = new Rect();
        options.inTargetDensity = App.getContext().getResources().getDisplayMetrics().densityDpi;

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, rect, options);
        if (bitmap != null) {
            int size = bitmap.getByteCount();
            Log.d("size: " + size + " for " + path);
        }
        return bitmap;
    }

    public static String getAssetFolderForCurrentLanguage(Context context) {
        if (assetLanguageFolder == null) {
            try {
                // Helper only returns codes that have a language_ folder, or "en" when there are
                // none, so the fallbacks below run only in that "en" case.
                String usedLocaleIdentifier = Helper.usedLocaleIdentifier();

                String[] assets = context.getAssets().list("");
                Set<String> assetsSet = new HashSet<String>(Arrays.asList(assets));

                String suffix = "language_";

                assetLanguageFolder = suffix + usedLocaleIdentifier;
                if (!assetsSet.contains(assetLanguageFolder)) {

                    if (assetsSet.contains(suffix + "en")) {
                        assetLanguageFolder = suffix + "en";
                    } else {

                        // The loop prefers language_de whenever it exists; otherwise it takes the
                        // first language_ folder in HashSet order, which is unspecified. If none
                        // is found the value stays "".
                        assetLanguageFolder = "";
                        for (String asset : assetsSet) {
                            if (assetsSet.contains(suffix + "de")) {
                                assetLanguageFolder = suffix + "de";
                                break;
                            } else if (asset.startsWith(suffix)) {
                                assetLanguageFolder = asset;
                                break;
                            }
                        }

                    }
                }
            } catch (IOException e) {
                Log.e(e);
            }
        }
        // A missing folder throws IllegalStateException, and "" stays cached, so every later call,
        // and every getAsset call, throws too.
        if (assetLanguageFolder == null || assetLanguageFolder.equals("") || !assetLanguageFolder.contains("language_")) {
            throw new IllegalStateException("missing language folder!");
        }
        return assetLanguageFolder;
    }

    public static Bitmap getResolutionResolvedBitmap(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            return null;
        }

        Bitmap image = null;
        int lastPointIndex = resourceName.lastIndexOf(".");

        String fileType = "png";
        String fileName = resourceName;
        if (lastPointIndex > 0) {
            fileType = fileName.substring(lastPointIndex + 1);
            fileName = fileName.substring(0, lastPointIndex);
        }
        // Strips any @2x to @9x marker so the loop can add its own.
        fileName = fileName.replaceAll("@[2-9]x", "");

        // The density is rounded up and capped at 3, so only @3x, @2x and @1x suffixes are ever
        // asked for.
        int resolution = (int) Math.min(Math.ceil(App.getContext().getResources().getDisplayMetrics().density), 3);
        for (int r = resolution; r >= 0; r--) {
            String resName = fileName + (r > 0 ? "@" + r + "x" : "") + "." + fileType;
            image = getBitmapFromAsset(resName, r);
            if (image != null) {
                break;
            }
        }
        return image;
    }

    private static Bitmap getBitmapFromAsset(String resName, int resolution) {
        AssetManager assetManager = App.getContext().getAssets();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        // 1 maps to mdpi (160), 2 to xhdpi (320) and 3 to xxhdpi (480); 0 leaves inDensity at its
        // default.
        switch (resolution) {
            case (1):
                options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
                break;
            case (2):
                options.inDensity = DisplayMetrics.DENSITY_XHIGH;
                break;
            case (3):
                options.inDensity = DisplayMetrics.DENSITY_XXHIGH;
                break;
            default:
                break;
        }

        InputStream inputStream;
        Bitmap image = null;

        try {
            Rect rect = new Rect();
            options.inTargetDensity = App.getContext().getResources().getDisplayMetrics().densityDpi;
            inputStream = getAsset(assetManager, resName);
            image = BitmapFactory.decodeStream(inputStream, rect, options);
        } catch (IOException e) {

        }
        return image;
    }

    /**
     * Tries <lang>/loggedIn/<name>, then loggedIn/<name>, then <lang>/<name>, then <name>; only
     * the last IOException reaches the caller. When the user is logged out the first pair and last
     * pair are the same paths.
     */
    public static InputStream getAsset(AssetManager assetManager, String resName) throws IOException {
        String language = getAssetFolderForCurrentLanguage(App.getContext());
        language = language + "/";
        String loggedIn = App.getContext().getAuthenticationManager().isLoggedIn() ? "loggedIn/" : "";

        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(language + loggedIn + resName);
        } catch (IOException e) {
            try {
                inputStream = assetManager.open(loggedIn + resName);
            } catch (IOException e1) {
                try {
                    inputStream = assetManager.open(language + resName);
                } catch (IOException e2) {
                    inputStream = assetManager.open(resName);
                }
            }
        }
        return inputStream;
    }
}
