/*
 * Callback that receives the msg text of successful backend responses for display.
 */
package com.cyreza.jetpack.network.reactivex;

public interface GlobalHandler {
    /**
     * 处理后台响应里参的信息
     * 如：正常用吐司显示出来
     * @param msg          后台响应里的msg
     */
    void handlerResponseMessage(String msg);
}
