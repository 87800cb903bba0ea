package unnamed;

/**
 * Adds nothing to Formatter; it only gives a formatter this type.
 */
public interface ObjectTextFormatter extends Formatter {
}
