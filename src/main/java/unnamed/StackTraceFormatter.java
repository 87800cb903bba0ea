/*
 * Renders an array of stack trace elements as an indented tree with one element per line, using
 * branch glyphs so the final line closes the tree.
 */
package unnamed;

public class StackTraceFormatter implements StackElementFormatter {
    @Override
    public String format(Object data) {
        StackTraceElement[] stackTraceElements = (StackTraceElement[]) data;
        StringBuilder content = new StringBuilder(256);
        // An empty array yields null rather than an empty string.
        if (stackTraceElements.length == 0) {
            return null;
        }
        if (stackTraceElements.length == 1) {
            return "\t─ " + stackTraceElements[0].toString();
        }
        int size = stackTraceElements.length;
        for (int i = 0; i < size; i++) {
            // For three elements the lines start with ├, ├ and └. No separator follows the last
            // line.
            if (i != size - 1) {
                content.append("\t├ ").append(stackTraceElements[i].toString()).append(LineSeparators.lineSeparator);
            } else {
                content.append("\t└ ").append(stackTraceElements[i].toString());
            }
        }

        return content.toString();
    }
}
