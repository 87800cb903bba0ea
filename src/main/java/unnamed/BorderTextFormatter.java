package unnamed;

/**
 * Adds no members to Formatter.
 */
public interface BorderTextFormatter extends Formatter {
}
