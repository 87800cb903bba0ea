package unnamed;

/**
 * One link in LogSettings.interceptors; it may change the entry's fields or return another entry.
 */
public interface LogInterceptor {

    /**
     * Returns the log to print, changed or not, or null to drop it.
     */
    LogEntry intercept(LogEntry log);
}
