/*
 * Formats and emits log lines. Each instance copies the global LogHolder settings into its own
 * LogSettings, takes the tag and thread option from a Config, and uses the Config's printer or
 * falls back to the global one. The print methods drop entries below the configured level and turn
 * the payload into text. printLog then adds thread and call-site text, runs the interceptor chain
 * and hands the result to the printer. LogHolder.init must have run first, both because Config
 * checks it and because the builder starts from LogHolder.settings.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;


public class XLogger {

    public LogSettings settings;
    public LogPrinter printer;

    public static class Config {

        public boolean stackEnabled;
        public boolean threadEnabled;
        public String tag;
        public LogPrinter printer;



        /**
         * Throws IllegalStateException if LogHolder.init has not run.
         */
        public Config() {
            LogHolder.checkInitialized();
        }

        public static int getLevel(Config config) {
            return 0;
        }

        public static boolean isDebug(Config config) {
            return false;
        }

        public static boolean isStackEnabled(Config config) {
            return config.stackEnabled;
        }

        public static boolean isThreadEnabled(Config config) {
            return config.threadEnabled;
        }

        public static String getTag(Config config) {
            return config.tag;
        }

        public static ObjectTextFormatter getObjectFormatter(Config config) {
            return null;
        }

        public static BorderTextFormatter getBorderFormatter(Config config) {
            return null;
        }

        public static StackTraceTextFormatter getStackTraceFormatter(Config config) {
            return null;
        }

        public static ThrowableTextFormatter getThrowableFormatter(Config config) {
            return null;
        }

        public static StackElementFormatter getStackElementFormatter(Config config) {
            return null;
        }

        public static StackTextFormatter getStackFormatter(Config config) {
            return null;
        }

        public static Map getFlattenerMap(Config config) {
            return null;
        }

        public static List getInterceptors(Config config) {
            return null;
        }

        public static LogPrinter getPrinter(Config config) {
            return config.printer;
        }

        public static boolean isAsync(Config config) {
            return false;
        }
    }

    public XLogger(Config config) {
        LogSettings.Builder builder = new LogSettings.Builder(LogHolder.settings);

        Config.getLevel(config);
        String tag = Config.getTag(config);
        // A null tag keeps the tag inherited from the global settings.
        if (tag != null) {
            builder.tag(tag);
        }

        Config.isAsync(config);
        Config.isDebug(config);

        boolean stackEnabled = Config.isStackEnabled(config);
        // The thread option is applied only when stackEnabled is set; otherwise the global thread
        // setting stays in place.
        if (stackEnabled) {
            boolean threadEnabled = Config.isThreadEnabled(config);
            if (threadEnabled) {
                builder.enableThread();
            } else {
                builder.disableThread();
            }
        }


        Config.getObjectFormatter(config);
        Config.getBorderFormatter(config);
        Config.getStackTraceFormatter(config);
        Config.getThrowableFormatter(config);
        Config.getStackElementFormatter(config);
        Config.getStackFormatter(config);
        Config.getFlattenerMap(config);
        Config.getInterceptors(config);


        settings = builder.build();

        LogPrinter printer = Config.getPrinter(config);
        // A Config without a printer shares LogHolder's printer, so it reaches the same outputs as
        // every other default logger.
        if (printer != null) {
            this.printer = printer;
        } else {
            this.printer = LogHolder.printer;
        }
    }

    public final <T> void printObject(int level, T object) {
        // Entries below settings.level are dropped before any formatting work.
        if (level < settings.level) {
            return;
        }
        String message;
        if (object != null) {
            ObjectFlattener flattener;
            if (settings.flattenerMap != null) {
                // look up a flattener for the object's class, then for its superclasses
                Class<?> temp = object.getClass();
                // For an ArrayList with a flattener registered only for AbstractList, the loop
                // tries ArrayList, then AbstractList, and stops there. With nothing registered it
                // climbs up to Object and the object's toString is used.
                do {
                    flattener = (TypeHandler<?>) settings.flattenerMap.get(temp);
                    temp = temp.getSuperclass();
                } while (flattener == null && temp != null);
            } else {
                flattener = null;
            }

            if (flattener != null) {
                message = flattener.format(object);
            } else {
                message = object.toString();
            }
        } else {
            // A null object prints as the text "null".
            message = "null";
        }
        printLog(level, message);

    }

    /**
     * Does no level check of its own; callers filter by level first.
     */
    public final void printLog(int level, String message) {

        String tag = settings.tag;
        String threadStr = null;
        if (settings.threadEnabled) {
            threadStr = settings.threadFormatter.format(Thread.currentThread());
        }
        String stackTraceStr = null;
        if (settings.stackEnabled) {
            StackElementFormatter stackFormatter = settings.stackFormatter;


            // A new Throwable captures the current call stack, with index 0 being this method and
            // higher indices being outer callers.
            StackTraceElement[] element = new Throwable().getStackTrace();
            String packagePrefix = settings.packagePrefix;
            int stackDepth = settings.stackDepth;
            // skip every frame up to the last one that belongs to the logging code or the configured prefix
            int start = 0;
            // Example: 10 frames whose outermost logging frame is index 3 give start 4 and leave 6
            // caller frames, which a stackDepth of 2 cuts to frames 4 and 5. If no frame matches,
            // start stays 0 and the whole stack is kept. A stackDepth of 0 or less means no limit.
            for (int index = element.length - 1; index >= 0; index--) {
                String className = element[index].getClassName();
                if (className.startsWith(ThrowableUtils.LIBRARY_PACKAGE)
                        || packagePrefix != null && className.startsWith(packagePrefix)) {
                    start = index + 1;
                    break;
                }
            }
            int length = element.length - start;
            StackTraceElement[] result = new StackTraceElement[length];
            System.arraycopy(element, start, result, 0, length);
            if (stackDepth > 0) {
                length = Math.min(stackDepth, length);
            }
            StackTraceElement[] temp = new StackTraceElement[length];
            System.arraycopy(result, 0, temp, 0, length);
            stackTraceStr = stackFormatter.format(temp);


        }
        int _level;
        String _tag;
        String _threadStr;
        String _stackTraceStr;
        String _message;

        List<LogInterceptor> interceptors = settings.interceptors;
        if (interceptors != null) {
            LogEntry chain = new LogEntry(level, tag, threadStr, stackTraceStr, message);
            // Each interceptor gets the previous one's output. Returning null silently drops the
            // entry. Clearing the tag or the message logs an error and drops the entry too.
            for (Iterator<LogInterceptor> interceptor = interceptors.iterator(); interceptor.hasNext(); ) {
                LogInterceptor next = interceptor.next();
                chain = next.intercept(chain);
                if (chain == null) {
                    return;
                } else if (chain.tag == null || chain.message == null) {
                    LogPlatform.INSTANCE.logError("Interceptor " + next + " should not remove the tag or message of a log, " +
                            "if you don't want to print this log, just return a null when intercept.");
                    return;
                }
            }
            _level = chain.level;
            _tag = chain.tag;
            _threadStr = chain.threadInfo;
            _stackTraceStr = chain.stackTraceInfo;
            _message = chain.message;
        } else {
            _level = level;
            _tag = tag;
            _threadStr = threadStr;
            _stackTraceStr = stackTraceStr;
            _message = message;
        }


        Boolean flattener = settings.flatten;
        // When flatten is on, the flattener gets thread, stack and message as one array. Otherwise
        // the non-null thread and stack texts each take their own line ahead of the message.
        String flattenerMsg = flattener ?
                settings.flattener.format(new String[]{_threadStr, _stackTraceStr, _message}) :
                ((_threadStr != null ? (_threadStr + LineSeparators.lineSeparator) : "") + (_stackTraceStr != null ? (_stackTraceStr + LineSeparators.lineSeparator) : "") + _message);

        // The level and tag that reach the printer are the ones after interception, which may
        // differ from the arguments.
        printer.println(_level, _tag, flattenerMsg);
    }

    public void printString(int level, String message) {
        if (level < settings.level) {
            return;
        }
        if (message == null) {
            // A null message prints as empty text, unlike printObject, which prints "null".
            message = "";
        }
        printLog(level, message);
    }

    public final void printThrowable(int level, String message, Throwable t) {
        if (level < settings.level) {
            return;
        }
        StringBuilder throwableStr = new StringBuilder();
        // A non-empty message goes on its own line above the stack trace text; a null or empty one
        // leaves only the trace.
        if (message != null && message.length() != 0) {
            throwableStr.append(message);
            throwableStr.append(LineSeparators.lineSeparator);
        }
        message = throwableStr.append(ThrowableUtils.getStackTraceString(t)).toString();
        printLog(level, message);

    }
}
