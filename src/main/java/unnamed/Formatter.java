package unnamed;

/**
 * Turns a value into log text. By default that is its toString, or "null".
 */
public interface Formatter {

    /**
     * Never throws on null: it gives the text "null".
     */
    default String format(Object data) {
        return String.valueOf(data);
    }
}
