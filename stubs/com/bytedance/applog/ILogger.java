package com.bytedance.applog;

/** Stand-in for the AppLog log sink. */
public interface ILogger {
    void log(String message, Throwable error);
}
