package unnamed;

public interface LogLineFormatter {

    /**
     * Builds one printed line from a log's time, level, tag and message.
     */
    CharSequence format(long timestamp, int level, String tag, String message);
}
