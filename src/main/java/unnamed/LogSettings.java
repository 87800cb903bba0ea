package unnamed;

import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * What XLogger reads for each log. LogHolder.init holds the global settings; each XLogger copies
 * them through a Builder.
 */
public class LogSettings {

    /**
     * VERBOSE, android.util.Log's lowest level, is the default.
     */
    public int level = Log.VERBOSE;
    public String tag = "XLog";
    public boolean threadEnabled;
    public Formatter threadFormatter = new DefaultFormatter();
    public boolean stackEnabled;
    public StackElementFormatter stackFormatter = new StackTraceFormatter();
    public String packagePrefix;
    public int stackDepth;
    public List<LogInterceptor> interceptors;
    public Boolean flatten = Boolean.FALSE;
    public Formatter flattener;
    /**
     * Defaults to the platform's handlers: Bundle and Intent on Android, none elsewhere.
     */
    public Map<Class<?>, TypeHandler<?>> flattenerMap = LogPlatform.INSTANCE.getHandlers();

    public LogSettings() {
    }

    private LogSettings(LogSettings base) {
        level = base.level;
        tag = base.tag;
        threadEnabled = base.threadEnabled;
        threadFormatter = base.threadFormatter;
        stackEnabled = base.stackEnabled;
        stackFormatter = base.stackFormatter;
        packagePrefix = base.packagePrefix;
        stackDepth = base.stackDepth;
        // A shallow copy: the interceptor list, formatters and handler map are shared with base,
        // not duplicated.
        interceptors = base.interceptors;
        flatten = base.flatten;
        flattener = base.flattener;
        flattenerMap = base.flattenerMap;
    }

    public static class Builder {

        private final LogSettings settings;

        public Builder(LogSettings base) {
            // The builder edits its own copy, so base is never changed.
            settings = new LogSettings(base);
        }

        public Builder tag(String tag) {
            settings.tag = tag;
            return this;
        }

        public Builder enableThread() {
            settings.threadEnabled = true;
            return this;
        }

        public Builder disableThread() {
            settings.threadEnabled = false;
            return this;
        }

        public LogSettings build() {
            // Each build returns a fresh copy, so later builder calls do not change settings
            // already built.
            return new LogSettings(settings);
        }
    }
}
