package unnamed;

/**
 * End of the chain: writes one log's text under its level and tag.
 */
public interface LogPrinter {

    void println(int level, String tag, String msg);
}
