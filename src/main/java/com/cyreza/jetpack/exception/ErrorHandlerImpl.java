/*
 * Turns a request failure into a user toast and reports whether it counts as handled. Only
 * RxServiceException returns true; connection, timeout and HTTP errors get a toast but return
 * false, and any other throwable is only printed.
 */
package com.cyreza.jetpack.exception;

import android.content.Context;
import android.text.TextUtils;

import com.cyreza.jetpack.common.utils.ToastKit;
import com.cyreza.jetpack.network.reactivex.RxServiceException;
import com.qqc.jetpack.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 *
 * 做网络请求错误处理
 */
public class ErrorHandlerImpl implements ErrorHandler {
    @Override
    public boolean handle(Context context, Throwable throwable) {
        // Service errors: an empty message falls back to the formatted server-error string with
        // the error code, a message under 40 characters such as "Token expired" (13) is shown as
        // is, and a longer one shows no toast while still returning true.
        if (throwable instanceof RxServiceException) {
            String msg = throwable.getMessage();
            if (TextUtils.isEmpty(msg)) {
                ToastKit.showToast(context, String.format(context.getString(R.string.server_error_format), ((RxServiceException) throwable).getCode()));
            }else if(msg.length() < 40){
                ToastKit.showToast(context, msg);
            }
            ((RxServiceException) throwable).getCode();
            return true;
        } else if (throwable instanceof UnknownHostException ||
                throwable instanceof ConnectException) {
            ToastKit.showToast(context, "Connection failed.Please check the network");
        } else if (throwable instanceof SocketTimeoutException) {
            ToastKit.showToast(context, "Connection timeout");
        } else if (throwable instanceof HttpException) {
            ToastKit.showToast(context, String.format("Server error [%1$d]", ((HttpException) throwable).code()));
        } else {
            throwable.printStackTrace();
        }
        return false;
    }
}
