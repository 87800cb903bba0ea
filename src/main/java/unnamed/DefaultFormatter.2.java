package unnamed;

public class DefaultFormatter implements LogLineFormatter {

    /**
     * Fields are joined by '|'. With timestamp 42, tag "Main" and message "hi", the result is
     * "42|" + label + "|Main|hi". A null tag or message appears as "null".
     */
    @Override
    public CharSequence format(long timestamp, int level, String tag, String message) {
        return Long.toString(timestamp) + '|'
                + CommonUtils.levelLabel(level) + '|'
                + tag + '|'
                + message;
    }
}
