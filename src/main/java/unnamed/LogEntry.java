package unnamed;

/**
 * One log on its way through the interceptors.
 */
public class LogEntry {

    /**
     * Public and mutable so an interceptor can change an entry in place before it is printed.
     */
    public int level;
    public String tag;
    public String threadInfo;
    public String stackTraceInfo;
    public String message;

    public LogEntry(int level, String tag, String threadInfo, String stackTraceInfo, String message) {
        this.level = level;
        this.tag = tag;
        this.threadInfo = threadInfo;
        this.stackTraceInfo = stackTraceInfo;
        this.message = message;
    }
}
