/*
 * Stores each object as fastjson text in a file named after its class's full name, inside the
 * internal entity cache directory. A read that fails to parse deletes the file, and a failed write
 * deletes it and retries once, so a broken entry is dropped rather than kept.
 */
package com.cyreza.vpn.data.local;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class JsonCacheStrategy implements ICacheStrategy {

    @Override
    public boolean isCached(Context context, Class<?> clz) {
        // Parses the whole file to answer, and deletes a corrupt file as a side effect.
        return getCache(context, clz) != null;
    }

    @Override
    public void cache(Context context, Object object) {
        cacheImpl(context, object, false);
    }

    private void cacheImpl(Context context, Object object, boolean haveTryed) {
        File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(context), object.getClass().getName());
        FileOutputStream cacheFileOutputStream = null;
        try {
            cacheFileOutputStream = new FileOutputStream(cacheFile);
            // The stream is opened without append, so each save replaces the previous content;
            // bytes use the platform default charset, as the reader does.
            cacheFileOutputStream.write(JSON.toJSONString(object).getBytes());
        } catch (Exception e) {
            // The flag limits recursion to one retry: the first failure removes the file and tries
            // again with the flag set, and a second failure only logs.
            if (!haveTryed) {
                Logger.d("对象缓存失败，尝试重试");
                deleteCache(context, object.getClass());
                cacheImpl(context, object, true);
            } else {
                Logger.d("对象缓存失败，重试失败");
            }
        } finally {
            if (cacheFileOutputStream != null) {
                try {
                    cacheFileOutputStream.close();
                } catch (Exception e) {
                    Logger.d("对象缓存失败，管道关闭失败");
                }
            }
        }
    }

    @Override
    public <T> T getCache(Context context, Class<T> clz) {
        File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(context), clz.getName());
        if (cacheFile.exists()) {
            BufferedReader cacheFileReader = null;
            T object = null;
            try {
                cacheFileReader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile)));
                // Only the first line is read, which holds the whole document because the JSON is
                // written without line breaks.
                object = JSON.parseObject(cacheFileReader.readLine(), clz);
            } catch (Exception e) {
                Logger.d("获取对象缓存失败，删除历史缓存");
                deleteCache(context, clz);
                object = null;
            } finally {
                if (cacheFileReader != null) {
                    try {
                        cacheFileReader.close();
                    } catch (Exception e) {
                        Logger.d("获取对象缓存失败，管道关闭失败");
                    }
                }
            }
            return object;
        }
        return null;
    }

    @Override
    public void deleteCache(Context context, Class<?> clz) {
        File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(context), clz.getName());
        cacheFile.delete();
    }

    @Override
    public void deleteAllCache(Context context) {
        File[] files = CacheConfig.getLocalEntityCacheDir(context).listFiles();
        // Deletes every file in the directory, not only ones this class wrote.
        for (File file : files) {
            file.delete();
        }
    }
}
