package unnamed;

/**
 * Process-wide state object that GlobalState shares.
 */
public final class StateHolder {
}
