package com.cyreza.jetpack.data.local;

import android.content.Context;

/**
 * Storage backend used by CacheUtils. Every operation is keyed by class, so each class has one
 * stored object.
 */
@SuppressWarnings("all")
public interface ICacheStrategy {

    /**
     * 判断某个class是否已经被缓存在本地了
     *
     * @param pContext
     * @param pClass
     * @return
     */
    boolean isCached(Context pContext, Class<?> pClass);

    /**
     * 缓存一个对象
     *
     * @param pContext
     * @param pObject
     */
    void cache(Context pContext, Object pObject);

    /**
     * 读取一个class缓存的数据
     *
     * @param pContext
     * @param pClass
     * @return
     */
    <T> T getCache(Context pContext, Class<T> pClass);

    /**
     * 删除某个缓存
     *
     * @param pContext
     * @param pClass
     */
    void deleteCache(Context pContext, Class<?> pClass);

    /**
     * 删除所有缓存
     *
     * @param pContext
     */
    void deleteAllCache(Context pContext);

}
