package com.cyreza.jetpack.mvvm;

/**
 *
 * 一般稍微复杂点的列表初始化都需要很复杂的操作
 * 不如直接写在各自的ViewModel里好管理
 * 不继承这个类，直接在ViewModel中进行例表管理
 */
public interface ListViewModel {
}
