/*
 * Caches one object per class as a Java-serialized file in the local entity cache directory, with
 * the class's fully qualified name as the file name. Writing replaces that file. Reading
 * deserializes it and casts it to the requested type. A read that fails deletes the file, so the
 * next call sees no cache. isCached works by doing a full read, so it can also remove a broken
 * file.
 */
package com.cyreza.jetpack.data.local;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化缓存
 */
@SuppressWarnings(value = {"unchecked"})
public class SerializableCacheStrategy implements ICacheStrategy {
    @Override
    public boolean isCached(Context context, Class<?> clazz) {
        return getCache(context, clazz) != null;
    }

    @Override
    public void cache(Context context, Object object) {
        cacheImpl(context, object, false);
    }

    // haveTryed limits retries to one: after the first failure the file for the object's class is
    // deleted and the write runs once more with true, and a second failure is only logged.
    private void cacheImpl(Context context, Object object, boolean haveTryed) {
        // The file name comes from the runtime class, so a subclass instance is stored under its
        // own name and getCache finds it only when asked for that exact class.
        File file = new File(CacheConfig.getLocalEntityCacheDir(context),object.getClass().getName());
        ObjectOutputStream oos = null;
        try {
            oos=new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(object);
        }catch (Exception e){
            if(!haveTryed){
                Logger.d("对象缓存失败，尝试重试");
                deleteCache(context,object.getClass());
                cacheImpl(context,object,true);
            }else
                Logger.d("对象缓存失败，重试失败");
        }finally {
            if(oos!=null){
                try {
                    oos.close();
                }catch (Exception e){
                    Logger.d("对象缓存失败，管道关闭失败");
                }
            }
        }
    }

    @Override
    public <T> T getCache(Context context, Class<T> clazz) {
        File file = new File(CacheConfig.getLocalEntityCacheDir(context),clazz.getName());
        if(file.exists()){
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try{
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                return (T)ois.readObject();
            }catch (Exception e){
                Logger.d("获取对象缓存失败，删除历史缓存");
                deleteCache(context,clazz);
            }finally {
                // The file stream is closed on its own when the object stream could not be made.
                if(ois!=null || fis!=null){
                    try {
                        (ois != null ? ois : fis).close();
                    }catch (Exception e){
                        Logger.d("获取对象缓存失败，管道关闭失败");
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void deleteCache(Context context, Class<?> clazz) {
        new File(CacheConfig.getLocalEntityCacheDir(context),clazz.getName()).delete();
    }

    @Override
    public void deleteAllCache(Context context) {
        File[] files = CacheConfig.getLocalEntityCacheDir(context).listFiles();
        for (File file : files) {
            file.delete();
        }
    }
}
