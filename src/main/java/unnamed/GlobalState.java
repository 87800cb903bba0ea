/*
 * Process-wide static fields, plus a StateHolder created when the class loads.
 */
package unnamed;

public final class GlobalState {
    public static boolean debugEnabled;
    public static StateHolder state = new StateHolder();
    public static String userName;
    public static String appTag;
}
