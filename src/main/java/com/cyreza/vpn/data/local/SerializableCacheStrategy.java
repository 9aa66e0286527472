/*
 * Stores one Java-serialized object per class in the local entity cache directory, naming each
 * file after the fully qualified class name, so each class has at most one cached instance and a
 * new write replaces the old one. isCached reads the whole object back through getCache, and any
 * failed read deletes that file, so later lookups return null. A failed write deletes the file and
 * tries once more before giving up.
 */
package com.cyreza.vpn.data.local;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableCacheStrategy implements ICacheStrategy {

    @Override
    public boolean isCached(Context context, Class<?> clsObjectType) {
        // Presence is tested by fully deserializing the file, so an unreadable file counts as not
        // cached and is removed as a side effect.
        return getCache(context, clsObjectType) != null;
    }

    @Override
    public void cache(Context context, Object obj) {
        cacheImpl(context, obj, false);
    }

    /**
     * haveTryed limits the recursion to one retry: the first failure deletes the file and calls
     * again with true, and a second failure is only logged.
     */
    private void cacheImpl(Context context, Object obj, boolean haveTryed) {
        // The key is the runtime class of obj, so a subclass instance is stored under the subclass
        // name and a lookup by its superclass will not find it.
        File file = new File(CacheConfig.getLocalEntityCacheDir(context), obj.getClass().getName());
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(obj);
        } catch (Exception e) {
            if (!haveTryed) {
                Logger.d("对象缓存失败，尝试重试");
                deleteCache(context, obj.getClass());
                cacheImpl(context, obj, true);
            } else {
                Logger.d("对象缓存失败，重试失败");
            }
        } finally {
            // Closing in finally releases the stream on both success and failure; a close error is
            // only logged.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Exception ee) {
                    Logger.d("对象缓存失败，管道关闭失败");
                }
            }
        }
    }

    @Override
    public <T> T getCache(Context context, Class<T> clsObjectType) {
        // 获取文件
        File fileEntity = new File(CacheConfig.getLocalEntityCacheDir(context),
                clsObjectType.getName());
        if (fileEntity.exists()) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(
                        fileEntity));
                return (T) objectInputStream.readObject();
            } catch (Exception e) {
                Logger.d("获取对象缓存失败，删除历史缓存");
                // Any read failure, such as a bad stream header or a class that cannot be loaded,
                // deletes the file, so the next call returns null without reading again.
                deleteCache(context, clsObjectType);
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (Exception e) {
                        Logger.d("获取对象缓存失败，管道关闭失败");
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void deleteCache(Context context, Class<?> clsObjectType) {
        File fileEntity = new File(CacheConfig.getLocalEntityCacheDir(context),
                clsObjectType.getName());
        // The delete result is ignored, so deleting a missing entry does nothing.
        fileEntity.delete();
    }

    @Override
    public void deleteAllCache(Context context) {
        File localEntityCacheDir = CacheConfig.getLocalEntityCacheDir(context);
        // Every entry in the directory is deleted, not only files written for a known class.
        File files[] = localEntityCacheDir.listFiles();
        for (File childFile : files) {
            childFile.delete();
        }
    }

}
