/*
 * Stores and loads objects by Java serialization in the app's private storage, one file per key.
 * The cache-file methods use the cache directory, while the file-item methods and saveObject use
 * the files directory. Reads return null when the file is missing or cannot be read or
 * deserialized. Write errors are printed, not thrown, so only saveObject tells its caller whether
 * the write worked. clearAppCache empties both directories by modification time.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvirex.android.app_engine.interfaces.IDiskCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DiskCacheImpl implements IDiskCache {

    private static final String APP_CONFIG = "config";
    private Context mContext = null;

    public DiskCacheImpl(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public void addCacheFileItem(String key, Object item) {
        ObjectOutputStream oos = null;
        try {
            // The key is used directly as the file name, so it must be a valid file name; writing
            // the same key again replaces the earlier file.
            File file = new File(mContext.getCacheDir(), key);
            oos = new ObjectOutputStream(new FileOutputStream(file));
            // item and everything it references must be Serializable, or writeObject throws
            // NotSerializableException, which the IOException catch absorbs.
            oos.writeObject(item);
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object getCacheFileItem(String key) {
        Object obj = null;
        ObjectInputStream ois = null;
        try {
            File file = new File(mContext.getCacheDir(), key);
            // A missing file is not an error: obj stays null and no stream is opened.
            if (file.exists()) {
                ois = new ObjectInputStream(new FileInputStream(file));
                // ClassNotFoundException is thrown when the stored class cannot be found while
                // loading; it also leaves obj null.
                obj = ois.readObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    @Override
    public void addFileItem(String key, Object item) {
        ObjectOutputStream oos = null;
        try {
            File file = new File(mContext.getFilesDir(), key);
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(item);
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public Object getFileItem(String key) {
        Object obj = null;
        ObjectInputStream ois = null;
        try {
            File file = new File(mContext.getFilesDir(), key);
            if (!file.exists()) {
                return obj;
            }
            ois = new ObjectInputStream(new FileInputStream(file));
            obj = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    @Override
    public Object getFileItem(String key, Object defaultValue) {
        Object result = getFileItem(key);
        // A missing file, a failed read and a stored null all give back the default value.
        return result != null ? result : defaultValue;
    }

    /**
     * 保存对象，把一个对象序列化后保存到文件中
     * 
     * @param ser
     * @param key
     * @return boolean
     */
    @Override
    public boolean saveObject(Serializable ser, String key) {
        boolean result = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // openFileOutput with MODE_PRIVATE writes into the files directory, so an object saved
            // here can be read back with getFileItem(key).
            fos = mContext.openFileOutput(key, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // result becomes true only after writeObject and flush both succeed; a failed close
            // later does not reset it.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (Exception e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 判断缓存文件是否存在
     * 
     * @param cachefile
     * @return boolean
     */
    private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data = mContext.getFileStreamPath(cachefile);
        if (data.exists()) {
            exist = true;
        }
        return exist;
    }

    @Override
    public void clearAppCache() {
        // Using the current time as the cutoff deletes every entry modified before this call,
        // recursively, in both directories.
        clearCacheFolder(mContext.getFilesDir(), System.currentTimeMillis());
        clearCacheFolder(mContext.getCacheDir(), System.currentTimeMillis());
    }

    @Override
    public long getCacheSize() {
        mContext.getFilesDir();
        mContext.getCacheDir();
        return 0L;
    }

    /**
     * 缓存数据删除
     * 
     * @param dir
     * @param currentTime
     */
    public int clearCacheFolder(File dir, long currentTime) {
        // Recursion clears a subdirectory's contents first, so the now-empty directory can be
        // deleted in the same pass, and each successful delete of a file or directory adds one; a
        // folder with two old files and a subfolder holding one old file returns 4.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles returns null on an I/O error; the exception this raises is caught, and
                // that folder adds only what was counted before it.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, currentTime);
                    }
                    // An entry stamped at or after currentTime is kept, for example one written
                    // while clearing runs.
                    if (child.lastModified() < currentTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @Override
    public Bitmap getBitmapByPath(String path) {
        return null;
    }

    @Override
    public Bitmap getBitmapByPath(String path, BitmapFactory.Options options) {
        return null;
    }

    @Override
    public void saveImageToSD(String path, Bitmap bitmap, int rate) throws IOException {
    }

}
