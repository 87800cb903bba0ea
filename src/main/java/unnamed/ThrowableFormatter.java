/*
 * Formats a Throwable as its full stack trace text.
 */
package unnamed;

public class ThrowableFormatter implements Formatter {

    @Override
    public String format(Object data) {
        return ThrowableUtils.getStackTraceString((Throwable) data);
    }
}
