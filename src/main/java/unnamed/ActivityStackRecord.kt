/*
 * Holds task state for one package and user: its launch intent, process name, pid and an ordered
 * list of ProxyBinder records with the newest last. Slot lookups scan that list by proxy class
 * name, matching when the name contains a launch-mode word (Standard, SingleTop, SingleTask) and
 * ends with the slot digit.
 */
package unnamed

import android.content.Intent
import android.content.pm.ActivityInfo
import java.util.LinkedList

class ActivityStackRecord(
    val packageName: String,
    val userId: Int
) {
    var intent: Intent? = null
    var processName: String? = null
    val records: MutableList<ProxyBinder> = LinkedList<ProxyBinder>()
    var launchCount = 0
    private var cycleIndex = 0
    var pid = 0
    var createdTime: Long = System.currentTimeMillis()

    /**
     * Advances through the cycle 0..3 and returns the new value. From a fresh record the calls
     * give 1, 2, 3, 0, 1, so slot 0 first comes on the fourth call.
     */
    fun nextIndex(): Int {
        if (cycleIndex == 3) {
            cycleIndex = 0
        } else {
            cycleIndex++
        }
        return cycleIndex
    }

    fun hasStandardRecord(info: ActivityInfo, index: Int): Boolean {
        for (binder in records) {
            // The slot is read from the end of the proxy class name. For example, index 2 matches
            // a name containing Standard and ending in 2, for the same activity name.
            if (info.name == binder.info.name
                && binder.proxyComponentName.className.contains("Standard")
                && binder.proxyComponentName.className.endsWith(index.toString())
            ) {
                return true
            }
        }
        return false
    }

    fun findProxyIntent(intent: Intent): Intent? {
        records.forEach {
            // Only the component is compared, so intents for the same activity with different
            // extras get the same proxy intent. The first match in list order wins.
            if (it.intent.component == intent.component) {
                return it.proxyIntent
            }
        }
        return null
    }

    fun hasSingleTopRecord(info: ActivityInfo, index: Int): Boolean {
        for (binder in records) {
            if (info.name == binder.info.name
                && binder.proxyComponentName.className.contains("SingleTop")
                && binder.proxyComponentName.className.endsWith(index.toString())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the lowest of slots 0..3 that no SingleTask proxy in records uses. When all four are
     * taken it returns 0, which is a slot already in use.
     */
    fun findFreeSingleTaskIndex(): Int {
        var i = 0
        while (i < 4) {
            var has = false
            for (binder in records) {
                val className = binder.proxyComponentName.className
                if (className.contains("SingleTask") && className.endsWith(i.toString())) {
                    has = true
                }
            }
            if (!has) return i
            i++
        }
        return 0
    }

    fun findTopActive(): ProxyBinder? {
        // Walks from the newest record back and returns the first one whose started flag is false.
        // Returns null on an empty list or when every record has started.
        for (i in records.indices.reversed()) {
            if (!records[i].started) return records[i]
        }
        return null
    }

}
