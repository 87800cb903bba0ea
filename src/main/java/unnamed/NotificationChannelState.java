/*
 * Holds notification channels and channel groups keyed by string, plus a set of integer ids; all
 * three are mutable, unsynchronized collections created empty with the object.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class NotificationChannelState {
    public final Map<String, NotificationChannel> channels = new HashMap<>();
    public final Map<String, NotificationChannelGroup> channelGroups = new HashMap<>();
    public final Set<Integer> enabledChannelIds = new HashSet<>();
}
