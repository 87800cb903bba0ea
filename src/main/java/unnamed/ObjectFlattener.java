package unnamed;

/**
 * Turns an object into its log text.
 */
public interface ObjectFlattener<T> {

    /**
     * Called with an object of type T; the result is used as its log text.
     */
    String format(T object);
}
