package unnamed;

/**
 * Formats the call-site frames (a StackTraceElement array) when the stack is enabled.
 */
public interface StackElementFormatter extends Formatter {
}
