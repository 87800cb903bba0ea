package unnamed;

/**
 * Base of sources that can be loaded, such as PageSource.
 */
public interface Loadable {
}
