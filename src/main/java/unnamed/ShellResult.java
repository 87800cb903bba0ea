package unnamed;


/**
 * What EngineUtils.execShell gives back for a command.
 */
public class ShellResult {

    /**
     * Both arguments are ignored; instances carry no state.
     */
    public ShellResult(int exitCode, String output) {

    }
}
