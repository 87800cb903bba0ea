package unnamed;

/**
 * Something that keeps a cache and writes it out when flushed (FlushTask ticks it).
 */
public interface CacheHost {

    void flush();

    /**
     * False when value is null; a non-null value against a null expected is also false.
     */
    static boolean matches(String value, String expected) {
        return value != null && value.equals(expected);
    }
}
