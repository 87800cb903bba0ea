package unnamed;

/**
 * Hands every line to each of its printers in turn.
 */
public class CompositePrinter implements LogPrinter {

    /**
     * The array passed in is kept as is, not copied.
     */
    private final LogPrinter[] printers;

    public CompositePrinter(LogPrinter... printers) {
        this.printers = printers;
    }

    @Override
    public void println(int level, String tag, String msg) {
        // Printers run in array order; one that throws stops the line from reaching those after
        // it.
        for (LogPrinter printer : printers) {
            printer.println(level, tag, msg);
        }
    }
}
