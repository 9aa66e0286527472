/*
 * Builds the app's cache locations. Temp files, photo and network picture caches and network logs
 * sit under external app storage when it is mounted and fall back to internal files otherwise,
 * while entity caches always stay in internal storage. Each directory getter calls mkdirs on first
 * use without checking its result.
 */
package com.cyreza.vpn.data.local;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

/**
 * 缓存目录配置。
 */
public final class CacheConfig {

    /**
     * 获取临时文件。
     *
     * @param context 上下文
     * @return 指定临时文件，文件所在目录可能不存在
     */
    public static File getTempFilePath(Context context) {
        File cacheDir = new File(pickCacheDirFromExternalOrInside(context), "temp");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // A random UUID name makes each call return a distinct file, which is not created here.
        return new File(cacheDir, UUID.randomUUID().toString() + ".temp");
    }

    /**
     * 获取拍照图片缓存目录。
     *
     * @param context 上下文
     * @return 指定目录，目录可能不存在
     */
    public static File getTackPhotoPictureCacheDir(Context context) {
        File cacheDir = new File(pickCacheDirFromExternalOrInside(context), "tack_photo_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取网络图片缓存目录。
     *
     * @param context 上下文
     * @return 指定目录，目录可能不存在
     */
    public static File getNetPictureCacheDir(Context context) {
        File cacheDir = new File(pickCacheDirFromExternalOrInside(context), "net_picture_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getNetLogCacheDir(Context context) {
        File cacheDir = new File(pickCacheDirFromExternalOrInside(context), "net_log_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getNetLogCacheFilePath(Context context) {
        // The log file and the request cache path both sit inside the same net_log_cache
        // directory.
        return new File(getNetLogCacheDir(context), "net_log_cache.txt");
    }

    public static File getNetRequestCacheFilePath(Context context) {
        return new File(getNetLogCacheDir(context), "net_request");
    }

    /**
     * 获取实体缓存目录。
     */
    public static File getLocalEntityCacheDir(Context context) {
        // Uses internal storage whatever the external storage state is, so cached entities stay in
        // one place whether or not external storage is mounted.
        File cacheDir = new File(context.getFilesDir(), "local_entity_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    private static File pickCacheDirFromExternalOrInside(Context context) {
        File rootDir;
        // Only the MEDIA_MOUNTED state picks external storage; read-only or removed storage takes
        // the internal branch, so the chosen root can differ between calls.
        if (isExternalStorageAvailable()) {
            rootDir = context.getExternalFilesDir(null);
        } else {
            rootDir = context.getFilesDir();
        }
        return rootDir;
    }

    private static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
