/*
 * Generic envelope of a reply: code, msg, mid and a typed payload.
 */
package com.cyreza.jetpack.network.model;

/**
 * 网络接口返回
 */
public class BaseResponse<T> {

    public String code;
    public String msg;
    public String mid;
    public T      data;
}
