package unnamed;

/**
 * Formatter marker type; adds no members.
 */
public interface ThrowableTextFormatter extends Formatter {
}
