/*
 * Unchecked exception that keeps the server's code as a string beside the message and the cause
 * passed to RuntimeException.
 */
package com.cyreza.jetpack.network.reactivex;

/**
 * A response whose code is not success: msg and code as the server sent them.
 */
public class RxServiceException extends RuntimeException {
    private final String code;

    public RxServiceException(String msg, String code, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
