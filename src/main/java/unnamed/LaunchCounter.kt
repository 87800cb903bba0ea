/*
 * Keeps a most-recent-first launch history in a multi-process MMKV store and ranks apps by how
 * often they appear among the latest 50 launches.
 */
package unnamed

import android.util.Log
import com.tencent.mmkv.MMKV

/**
 * 应用启动次数统计
 */
object LaunchCounter {

    private val launchStore = MMKV.mmkvWithID("f_launch_count", MMKV.MULTI_PROCESS_MODE)

    fun recordLaunch(pkg: String, userId: Int) {

        // Entries are "userId#pkg" joined with "@"; getTopLaunched splits them on "#" back into
        // package and user.
        val key = "$userId#$pkg"
        val launchHistory = mutableListOf(key)

        // The new launch goes first, then the earlier ones in their old order.
        launchStore.decodeString("launch_count")?.split("@")?.forEach {
            if (it.isNotEmpty()) launchHistory.add(it)
        }

        launchStore.encode("launch_count", launchHistory.joinToString("@"))
    }

    fun getTopLaunched(count: Int): List<Pair<String, Int>> {
        if (count <= 0) return emptyList()
        //最近要启动的应用
        val launchHistory = launchStore.decodeString("launch_count")?.split("@")?.filter { it.isNotEmpty() } ?: return emptyList()

        LoggerFactory.forTag(null).log(Log.ERROR, launchStore.decodeString("launch_count"))
        // Only the 50 newest entries count, and ties keep first-seen order, so "0#a@10#b@0#a" with
        // count 1 gives [("a", 0)].
        return launchHistory.take(50).groupingBy { it }.eachCount().toList()
            .sortedByDescending { it.second }.take(count).map {
                val parts = it.first.split("#")
                val userId = parts[0].toInt()
                parts[1] to userId
            }
    }


}
