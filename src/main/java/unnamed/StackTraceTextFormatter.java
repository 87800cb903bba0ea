package unnamed;

/**
 * Marker subtype of Formatter; declares nothing beyond it.
 */
public interface StackTraceTextFormatter extends Formatter {
}
