/*
 * File helpers built on java.io: the app's cache and files folders, folder checks, recursive
 * deletion, copying, moving, reading and writing whole files, MD5 hashing and zipping a folder.
 * Reading, copying and zipping share the private copy loop with an 8 KB buffer, and readAll
 * collects a stream into memory through it. I/O failures are not thrown: depending on the method
 * they become false, null or "", so callers must check the result. getFile reads the Application
 * from GlobalApplicationContext, so that must be set before getFile is called.
 */
package com.brirolin.base.toolkit;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    /**
     * The app's cache folder: on external storage when mounted, else internal.
     */
    public static String getDiskFileDir(Context context) {
        File dir = null;
        // The external cache is used only when the external volume is mounted read-write.
        // getExternalCacheDir can still return null, hence the second check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static File getDiskFileDir(Context context, String fileName) {
        return new File(getDiskFileDir(context), fileName);
    }

    /**
     * fileName in the given folder of the app's external files (its parent folders created).
     */
    public static File getFile(String fileName, String folder) {
        Context context = GlobalApplicationContext.application();
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and the
        // internal files folder is used then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, folder);
        // The result of mkdirs is ignored because an existing folder also gives false, so a
        // failure only shows when the returned file is written.
        dir.mkdirs();
        return new File(dir, fileName);
    }

    public static boolean isFolderExists(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    public static boolean createFolder(String path) {
        File file = new File(path);
        // True when the folder already exists or has just been made. A regular file at that path
        // gives false because mkdirs fails.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean delete(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return deleteDirectory(path);
        }
        return deleteFile(path);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as deleted.
        return !file.exists() || file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return dir == null || deleteDirectory(dir.getAbsolutePath());
    }

    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return true;
        }
        // listFiles returns null when the path cannot be listed as a folder, so the loop is
        // skipped and dir.delete() alone decides the result.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // The results of the children's deletes are ignored. A child left behind makes
                    // the final dir.delete() fail, so only the top-level result reports it.
                    deleteDirectory(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean copyFile(File source, File target) {
        if (source == null || !source.exists()) {
            return false;
        }
        // Parent folders are made first so that FileOutputStream can create the target, and an
        // existing target is truncated and overwritten.
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves source (a file or a folder's contents) into the target folder; overwrite replaces
     * files of the same name.
     */
    public static boolean moveData(File source, File target, boolean overwrite) {
        if (!source.exists()) {
            return false;
        }
        if (source.isDirectory()) {
            target.mkdirs();
            File[] children = source.listFiles();
            boolean ok = true;
            if (children != null) {
                for (File child : children) {
                    // A sub-folder gets a matching folder under target, while a file goes straight
                    // into target because the file branch appends its name. Moving a/x.txt and
                    // a/b/y.txt into t gives t/x.txt and t/b/y.txt. One failing child makes ok
                    // false for good.
                    ok &= moveData(child, child.isDirectory() ? new File(target, child.getName()) : target, overwrite);
                }
            }
            // The source folder can only be deleted once all its children have moved out, and the
            // result of this delete is not part of ok.
            source.delete();
            return ok;
        }
        target.mkdirs();
        File destination = new File(target, source.getName());
        if (destination.exists()) {
            if (!overwrite) {
                return false;
            }
            destination.delete();
        }
        // renameTo fails across file systems, such as between internal and external storage, so
        // the fallback is to copy and then delete.
        if (source.renameTo(destination)) {
            return true;
        }
        return copyFile(source, destination) && source.delete();
    }

    public static byte[] readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is held in memory.
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFileFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean wirteFile(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Existing content is replaced, not appended to.
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The MD5 of the file's bytes in lower-case hex, or "" when it can't be read.
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so each byte gives two digits and the 16-byte digest
                // gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Zips the files of a folder (and its sub-folders) into zipPath.
     */
    public static boolean zip(String folderPath, String zipPath) {
        File folder = new File(folderPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // Entry names start below the folder itself, so the archive holds the folder's
            // contents without its name on top: folder/a/b.txt becomes entry "a/b.txt".
            zipInto(out, folder, "");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void zipInto(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Names are joined with "/" whatever the platform separator is, as zip entries
                    // require. A folder adds no entry of its own, so empty folders are left out.
                    zipInto(out, child, entryName.isEmpty() ? child.getName() : entryName + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        // The try block closes only the file's input stream. The zip stream stays open for the
        // next entry.
        out.closeEntry();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream, and each round writes exactly the bytes
        // it read, up to 8192.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
