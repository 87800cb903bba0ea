package unnamed;


public class LogTag {

    /**
     * Both arguments are ignored; instances carry no state.
     */
    public LogTag(int level, String tag) {

    }
}
