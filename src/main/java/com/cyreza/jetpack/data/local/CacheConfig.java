/*
 * Gives the app's cache locations. Most folders sit under the external files directory when
 * external storage is mounted and fall back to internal files otherwise; the local entity cache is
 * always in internal storage. Directory getters create their folder when it is missing, while file
 * getters only build a path and do not create the file.
 */
package com.cyreza.jetpack.data.local;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

/**
 * 应用所有的缓存
 */
@SuppressWarnings("all")
public final class CacheConfig {

    /**
     * 临时文件的缓存路径
     *
     * @return 临时文件路径
     */
    public static File getTempFilePath(Context pContext) {
        File tempDir = new File(pickCacheDirFromExternalOrInside(pContext), "temp");
        if (!tempDir.exists()) {
            // mkdirs also creates any missing parent folders.
            tempDir.mkdirs();
        }
        // A random UUID gives each call a new file name, such as temp/<uuid>.temp; the file itself
        // is not created.
        return new File(tempDir, UUID.randomUUID().toString() + ".temp");
    }

    /**
     * 获取拍照的图片目录，会根据情况决定放在那里
     */
    public static File getTackPhotoPictureCacheDir(Context pContext) {
        File tackCameraDir = new File(pickCacheDirFromExternalOrInside(pContext), "tack_photo_cache");
        if (!tackCameraDir.exists()) {
            tackCameraDir.mkdirs();
        }
        return tackCameraDir;
    }

    /**
     * 获取网络图片的缓存目录，会根据情况决定放在那里
     */
    public static File getNetPictureCacheDir(Context pContext) {
        File netPictureDir = new File(pickCacheDirFromExternalOrInside(pContext), "net_picture_cache");
        if (!netPictureDir.exists()) {
            netPictureDir.mkdirs();
        }
        return netPictureDir;
    }

    /**
     * 缓存错误日志信息的文件夹
     */
    public static File getNetLogCacheDir(Context pContext) {
        File netLogDir = new File(pickCacheDirFromExternalOrInside(pContext), "net_log_cache");
        if (!netLogDir.exists()) {
            netLogDir.mkdirs();
        }
        return netLogDir;
    }

    /**
     * 网络错误日志缓存文件
     *
     * @return 网络异常的日志
     */
    public static File getNetLogCacheFilePath(Context pContext) {
        return new File(getNetLogCacheDir(pContext), "net_log_cache.txt");
    }

    /**
     * 网络请求参数得缓存目录
     *
     * @return 缓存路径
     */
    public static File getNetRequestCacheFilePath(Context pContext) {
        // Sits in the net log folder and has no extension.
        return new File(getNetLogCacheDir(pContext), "net_request");
    }

    /**
     * 本地实体的缓存路径
     *
     * @return 本地实体的缓存路径
     */
    public static File getLocalEntityCacheDir(Context pContext) {
        // Uses internal storage whatever the storage state, so entity caches stay in one place
        // when external storage comes or goes.
        File localCacheDir = new File(pContext.getFilesDir(), "local_entity_cache");
        if (!localCacheDir.exists()) {
            localCacheDir.mkdirs();
        }
        return localCacheDir;
    }


    private static File pickCacheDirFromExternalOrInside(Context pContext) {
        // The choice is made on every call, so a path can switch between external and internal
        // storage as the state changes, and files written in one are not seen from the other.
        return isExternalStorageAvailable() ?
                pContext.getExternalFilesDir(null) : pContext.getFilesDir();
    }

    private static boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED, which means read-write, counts; a read-only mount falls back to
        // internal storage.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
