/*
 * Holds the single global log settings and printer that XLogger instances start from. init must
 * run before any XLogger.Config is created, because Config's constructor calls checkInitialized.
 */
package unnamed;


public class LogHolder {

    public static boolean initialized = false;
    public static LogSettings settings;
    public static LogPrinter printer;

    public static void init(LogSettings settings, LogPrinter... printers) {
        if (initialized) {
            // A second init only warns, then goes on to replace the settings and the printer.
            LogPlatform.INSTANCE.logWarning("XLog is already initialized, do not initialize again");
        }
        initialized = true;
        LogHolder.settings = settings;
        // All given printers are wrapped into one CompositePrinter, so each log line reaches every
        // one of them.
        LogHolder.printer = new CompositePrinter(printers);
    }

    public static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Do you forget to initialize XLog?");
        }
    }
}
