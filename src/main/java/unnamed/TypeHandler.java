package unnamed;

/**
 * The flattener for one class, held in LogSettings.flattenerMap under that class.
 */
public interface TypeHandler<T> extends ObjectFlattener<T> {
}
