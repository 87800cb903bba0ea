/*
 * A timer task that calls flush on its CacheHost each time it fires.
 */
package unnamed;

import java.util.TimerTask;

public class FlushTask extends TimerTask {

    public final CacheHost owner;

    public FlushTask(CacheHost o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.flush();
    }
}
