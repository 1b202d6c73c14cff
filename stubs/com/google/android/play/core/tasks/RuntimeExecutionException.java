package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's task failure, with the store's error code.
 */
public class RuntimeExecutionException extends RuntimeException {
    private final int errorCode;

    public RuntimeExecutionException(int errorCode) {
        super("Review flow failed with error code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
