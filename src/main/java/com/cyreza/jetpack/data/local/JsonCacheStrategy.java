/*
 * Disk cache strategy that stores one object per class as fastjson text, in a file named after the
 * class's full name inside the internal local entity folder. A failed write deletes the file and
 * tries once more. A failed read deletes the file and returns null, so a corrupt entry is dropped
 * rather than read again. Removal works on single files or on the whole folder.
 */
package com.cyreza.jetpack.data.local;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

@SuppressWarnings("all")
public class JsonCacheStrategy implements ICacheStrategy {

    @Override
    public boolean isCached(Context pContext, Class<?> pClass) {
        // Does a full read and parse, so a corrupt file answers false and is deleted along the
        // way.
        return getCache(pContext, pClass) != null;
    }

    @Override
    public void cache(Context pContext, Object pObject) {
        cacheImpl(pContext, pObject, false);
    }

    private void cacheImpl(Context pContext, Object pObject, boolean pHaveTried) {
        // The file is named after the runtime class, for example com.example.User, so getCache
        // must be given that same class to find it.
        File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(pContext), pObject.getClass().getName());

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(cacheFile);
            // Written as one line in the platform default charset, which getCache reads back with
            // readLine and the same default.
            outputStream.write(JSON.toJSONString(pObject).getBytes());
        } catch (Exception e) {
            if (!pHaveTried) {
                Logger.d("对象缓存失败，尝试重试");
                deleteCache(pContext, pObject.getClass());
                // Passing true ends the recursion after a single retry.
                cacheImpl(pContext, pObject, true);
            } else {
                Logger.d("对象缓存失败，重试失败");
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    Logger.d("对象缓存失败，管道关闭失败");
                }
            }
        }
    }

    @Override
    public <T> T getCache(Context pContext, Class<T> pClass) {
        File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(pContext), pClass.getName());
        if (cacheFile.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile)));
                return JSON.parseObject(bufferedReader.readLine(), pClass);
            } catch (Exception e) {
                Logger.d("获取对象缓存失败，删除历史缓存");
                // Any read or parse failure deletes the file, then falls through to return null.
                deleteCache(pContext, pClass);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        Logger.d("获取对象缓存失败，管道关闭失败");
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void deleteCache(Context pContext, Class<?> pClass) {
        File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(pContext), pClass.getName());
        cacheFile.delete();
    }

    @Override
    public void deleteAllCache(Context pContext) {
        // Deletes only the files directly inside the folder; the folder itself stays.
        File[] files = CacheConfig.getLocalEntityCacheDir(pContext).listFiles();
        for (File f : files) {
            f.delete();
        }
    }
}
