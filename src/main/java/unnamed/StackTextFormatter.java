package unnamed;

/**
 * A Formatter marker type with no members of its own.
 */
public interface StackTextFormatter extends Formatter {
}
