/*
 * Preprocesses backend responses for RxJava chains and supplies the io-to-main-thread scheduling
 * used by network calls. Response codes are compared as strings: "200" is success, any other code
 * becomes an error, and "400" gets its own message format. On success, a non-empty msg is passed
 * to the handler registered through init, so init should run before any request whose messages
 * must be shown; until then those messages are skipped. singlePreProcess serves the flatMap
 * classes, while RxMap suits map operators.
 */
package com.cyreza.jetpack.network.reactivex;

import android.text.TextUtils;

import com.cyreza.jetpack.network.model.BaseResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 系列操作工具类，预处理网络请求响应结果
 * 通用错误码
 *      成功                      200
 *      服务器错误                400
 *      需要登录                  101
 */
public class RxUtil {
    /**
     * Static and shared by every chain; null until init is called.
     */
    private static GlobalHandler globalHandler;

    /**
     * 成功
     */
    private static final String SUCCESS_CODE = "200";
    /***
     * 服务器错误
     * 后台服务出错
     */
    private static final String SERVER_ERROR_CODE = "400";
    /***
     * 需要登录
     */
    private static final String NEED_LOGIN_CODE = "101";

    public static void init(GlobalHandler globalHandler) {
        RxUtil.globalHandler = globalHandler;
    }

    /**
     * 线程调度
     */
    public static <T> Observable<T> SCHEDULER(Observable<T> observable){
       // Work runs on the io pool and results are delivered on the Android main thread; the Single
       // and Completable overloads below do the same.
       return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 线程调度带Single
     */
    public static <T> Single<T> SCHEDULER(Single<T> single) {
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 线程调度带Completable
     */
    public static <T> Completable SCHEDULER(Completable completable){
        return completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 基类 错误码预处理
     * 第一个泛型限定为BaseResponse
     * 成功时返回null
     */
    public static <T extends BaseResponse,T1> SingleSource<T1> singlePreProcess(T baseRx){
        // A null code fails TextUtils.equals, so it falls through to the RxServiceException branch
        // below.
        if (!isSuccess(baseRx.code)) {
            if (isServer400(baseRx.code)) {
                String msg = baseRx.msg;
                String functionId = baseRx.mid;
                // Example: mid "A1" and msg "fail" give the error message "A1_fail"; if either one
                // is empty, the message is just the code, "400".
                if (!TextUtils.isEmpty(functionId) && !TextUtils.isEmpty(msg)) {
                    //抛给后续的异常处理函数使用
                    return Single.error(new Throwable(functionId.concat("_").concat(msg)));
                } else {

                    return Single.error(new Throwable(baseRx.code));
                }
            } else {
                return Single.error(new RxServiceException(baseRx.msg, baseRx.code, null));
            }
        }else {
            if (!TextUtils.isEmpty(baseRx.msg) && globalHandler != null) {
                globalHandler.handlerResponseMessage(baseRx.msg);
            }
        }
        // Null signals success, and callers must substitute their own result, because RxJava 2
        // fails a flatMap whose mapper returns null.
        return null;
    }

    /**
     * map 错误码处理
     */
    public static <T extends BaseResponse> Function<T,T> RxMap(){
        return t -> {
            if (!isSuccess(t.code)) {
                // Thrown inside map, this ends the stream with onError, and the handler is never
                // called.
                throw new RxServiceException(t.msg,t.code, null);
            }
            isNeedLogin(t.code);
            if (!TextUtils.isEmpty(t.msg) && globalHandler != null) {
                globalHandler.handlerResponseMessage(t.msg);
            }
            return t;
        };
    }

    /**
     * 是否成功
     */
    private static boolean isSuccess(String code){
        return TextUtils.equals(SUCCESS_CODE, code);
    }

    /***
     * 是否是服务器错误异常
     */
    private static boolean isServer400(String code){
        return TextUtils.equals(SERVER_ERROR_CODE,code);
    }

    /***
     * 是否要登录
     */
    private static boolean isNeedLogin(String code){
        return TextUtils.equals(NEED_LOGIN_CODE,code);
    }
}
