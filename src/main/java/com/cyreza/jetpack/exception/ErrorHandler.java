package com.cyreza.jetpack.exception;

import android.content.Context;

/**
 *
 * ErrorHandler
 */
public interface ErrorHandler {

    /**
     * Handles an error.
     *
     * @param context context to report error
     * @param throwable possible error details
     * @return true  if error was successfully handled
     */
    boolean handle(Context context, Throwable throwable);
}
