package unnamed;

/**
 * Relies entirely on the default behaviour of Formatter.
 */
public class DefaultFormatter implements Formatter {
}
