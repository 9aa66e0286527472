/*
 * Contract for a per-class object store: save, load and test one class's entry, delete it, or
 * clear everything.
 */
package com.cyreza.vpn.data.local;

import android.content.Context;

public interface ICacheStrategy {

    boolean isCached(Context context, Class<?> clz);

    void cache(Context context, Object object);

    <T> T getCache(Context context, Class<T> clz);

    void deleteCache(Context context, Class<?> clz);

    void deleteAllCache(Context context);
}
