/*
 * A loadable source that reports a page count and returns a page's text by id and index.
 */
package unnamed;

public interface PageSource extends Loadable {

    int getCount();

    String readPage(String id, int index);
}
