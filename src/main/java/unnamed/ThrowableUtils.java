package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtils {

    /**
     * Frames of classes whose names start with this belong to the logging code. The kit shares
     * the package with the engine, so it names the logger the engine logs through (LoggerFactory
     * and its tag loggers).
     */
    public static final String LIBRARY_PACKAGE = "unnamed.Logger";

    /**
     * Gives the whole trace, with causes and suppressed exceptions, as printStackTrace writes it.
     */
    public static String getStackTraceString(Throwable t) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
