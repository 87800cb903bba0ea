package unnamed;

/**
 * Relies entirely on the default behaviour of Formatter for objects, and writes a log line as
 * "timestamp|level|tag|message".
 */
public class DefaultFormatter implements Formatter, LogLineFormatter {

    /**
     * Fields are joined by '|'. With timestamp 42, tag "Main" and message "hi", the result is
     * "42|" + label + "|Main|hi". A null tag or message appears as "null".
     */
    @Override
    public CharSequence format(long timestamp, int level, String tag, String message) {
        return Long.toString(timestamp) + '|'
                + EngineUtils.INSTANCE.levelLabel(level) + '|'
                + tag + '|'
                + message;
    }
}
