package se.cyreno.labyrinth2.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeSet;

import se.cyreno.labyrinth2.levelpack.LevelsDB;

/**
 * The app's level files, under its files folder: imported and downloaded packs live in
 * base/zipfiles.
 */
public final class FileSystemUtil {

    private static final String ZIP_FOLDER = "zipfiles";

    public static String getBaseDir() {
        return LevelsDB.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Every asset file below path, folders walked, as paths relative to the assets root.
     */
    public static TreeSet<String> listAssets(final Context context, final String path) {
        TreeSet<String> result = new TreeSet<String>();
        try {
            for (String name : context.getAssets().list(path)) {
                String child = path.length() == 0 ? name : path + "/" + name;
                String[] children = context.getAssets().list(child);
                if (children != null && children.length > 0) {
                    result.addAll(listAssets(context, child));
                } else {
                    result.add(child);
                }
            }
        } catch (IOException e) {
            Log.e("FileSystemUtil", "Failed to list assets in " + path, e);
        }
        return result;
    }

    /**
     * Copies the asset to the same relative name below the base folder.
     */
    public static void copyAsset(final Context context, final String name) {
        File target = new File(getBaseDir(), name);
        target.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(name);
            OutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            Log.e("FileSystemUtil", "Failed to copy asset " + name, e);
        }
    }

    public static void moveToFolder(final String name, final String folder) {
        File target = new File(new File(getBaseDir(), folder), name);
        target.getParentFile().mkdirs();
        new File(getBaseDir(), name).renameTo(target);
    }

    /**
     * Full paths of the level pack files in base/zipfiles.
     */
    public static TreeSet<String> listLevelZips() {
        TreeSet<String> result = new TreeSet<String>();
        File[] files = new File(getBaseDir(), ZIP_FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    result.add(file.getAbsolutePath());
                }
            }
        }
        return result;
    }

    /**
     * Removes the pack's file; true when it is gone.
     */
    public static boolean deleteLevelFiles(final String levelId) {
        File file = new File(new File(getBaseDir(), ZIP_FOLDER), levelId);
        file.delete();
        return !file.exists();
    }

    /**
     * Removes the folders that the import emptied by moving packs out of them.
     */
    public static void cleanup() {
        File[] files = new File(getBaseDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.getName().equals(ZIP_FOLDER)) {
                    removeEmptyFolders(file);
                }
            }
        }
    }

    private static void removeEmptyFolders(final File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    removeEmptyFolders(file);
                }
            }
        }
        folder.delete(); // Fails, and keeps the folder, while anything is left in it.
    }
}
